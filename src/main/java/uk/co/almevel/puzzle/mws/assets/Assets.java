/*
 * Loads every game texture from the images folder through one shared AssetManager, puts each into
 * a public static field for direct use, and makes two default fonts. The manager has to be set
 * before loadAll runs, because loadAll queues, loads and reads through it. getRandomBox picks only
 * from what loadAll put in boxes.
 */
package uk.co.almevel.puzzle.mws.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every texture and font of the game, loaded once through the game's AssetManager.
 */
public class Assets {
    /**
     * Set by the caller before loadAll; every load and lookup goes through it.
     */
    public static AssetManager manager;

    public static BitmapFont font;
    public static BitmapFont fontBlack;

    public static Texture blankGrayBox, blankBlueBox, blankYellowBox, blankWhiteBox;
    /**
     * Filled only by loadAll, with box1 and then box2.
     */
    public static List<Texture> boxes = new ArrayList<Texture>();
    public static Texture box, babyBlueRR, bg, none, shapeRectangle, shapeRectangleTransparent, blackSquare;
    public static Texture spinner, scroll, storeBg, exitMenuBtn, buyBtn, buyBtnPressed;
    public static Texture buttonNormal, buttonNormalPressed, backButton, backButtonPressed;
    public static Texture hintButton, hintButtonPressed, refreshButton, refreshButtonPressed;
    public static Texture letterCell, letterCellChecked;

    /**
     * Base names of every texture to load. Each name fetched in loadAll has to be in this list,
     * because AssetManager.get fails for an asset that was never loaded.
     */
    private static final String[] TEXTURES = {"blankGrayBox", "blankBlueBox", "blankYellowBox", "blankWhiteBox",
            "box1", "box2", "box", "babyBlueRR", "bg", "none", "shapeRectangle", "shapeRectangleTransparent",
            "blackSquare", "spinner", "scroll", "storeBg", "exitMenuBtn", "buyBtn", "buyBtnPressed", "buttonNormal",
            "buttonNormalPressed", "backButton", "backButtonPressed", "hintButton", "hintButtonPressed",
            "refreshButton", "refreshButtonPressed", "letterCell", "letterCellChecked"};

    public static void loadAll() {
        for (String name : TEXTURES) {
            manager.load(path(name), Texture.class);
        }
        // Blocks until every queued texture is loaded, so the lookups below find them.
        manager.finishLoading();

        blankGrayBox = get("blankGrayBox");
        blankBlueBox = get("blankBlueBox");
        blankYellowBox = get("blankYellowBox");
        blankWhiteBox = get("blankWhiteBox");
        // Cleared first, so a second loadAll leaves two entries rather than four.
        boxes.clear();
        boxes.add(get("box1"));
        boxes.add(get("box2"));
        box = get("box");
        babyBlueRR = get("babyBlueRR");
        bg = get("bg");
        none = get("none");
        shapeRectangle = get("shapeRectangle");
        shapeRectangleTransparent = get("shapeRectangleTransparent");
        blackSquare = get("blackSquare");
        spinner = get("spinner");
        scroll = get("scroll");
        storeBg = get("storeBg");
        exitMenuBtn = get("exitMenuBtn");
        buyBtn = get("buyBtn");
        buyBtnPressed = get("buyBtnPressed");
        buttonNormal = get("buttonNormal");
        buttonNormalPressed = get("buttonNormalPressed");
        backButton = get("backButton");
        backButtonPressed = get("backButtonPressed");
        hintButton = get("hintButton");
        hintButtonPressed = get("hintButtonPressed");
        refreshButton = get("refreshButton");
        refreshButtonPressed = get("refreshButtonPressed");
        letterCell = get("letterCell");
        letterCellChecked = get("letterCellChecked");

        // Both fonts are libGDX's default BitmapFont, and only fontBlack is given a colour.
        font = new BitmapFont();
        fontBlack = new BitmapFont();
        fontBlack.setColor(Color.BLACK);
    }

    public static Texture getRandomBox() {
        // MathUtils.random(n) includes n, so with two boxes this gives index 0 or 1.
        return boxes.get(MathUtils.random(boxes.size() - 1));
    }

    /**
     * For example, box1 becomes images/box1.png; load and get both build the path here, so the
     * lookup matches.
     */
    private static String path(String name) {
        return "images/" + name + ".png";
    }

    private static Texture get(String name) {
        return manager.get(path(name), Texture.class);
    }
}
