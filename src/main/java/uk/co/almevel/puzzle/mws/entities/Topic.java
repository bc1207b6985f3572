/*
 * Holds a fixed list of topic names filled by the static block and resolves the player's chosen
 * topic through GameData. When the stored topic equals the NONE marker, the first list entry is
 * saved to GameData and returned, so later calls read it from there.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.util.ArrayList;
import java.util.List;

import uk.co.almevel.puzzle.mws.data.GameData;

public class Topic {
    private static List<String> topicList = new ArrayList<String>();
    public static String NONE = "NONE";
    static {
    topicList.add("animals");
    topicList.add("countries");
    topicList.add("cities");
    topicList.add("food");
    topicList.add("fruits");
    topicList.add("dictionary");
    topicList.add("famous");
    topicList.add("hollywood");
    topicList.add("music");
    topicList.add("sport");
    topicList.add("brands");
    }

    public static List<String> getTopics() {
        // Returns the shared static list itself, so a caller that modifies it changes the topics
        // for every later caller.
        return topicList;
    }
    public static String getSelectedTopic() {
        String topic = GameData.getTopic();
        if(topic.equals(NONE)) {
            // what we wanna do here is set the first topic in the list.
            GameData.setTopic(topicList.get(0));
            return topicList.get(0);
        }
        return topic;
    }

}
