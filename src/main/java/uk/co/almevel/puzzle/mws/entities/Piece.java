package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of CharCells that move together. Each cell points back to the piece that holds it, and
 * addCharCell and addPiece keep that link.
 */
public class Piece implements Serializable {

    private static final long serialVersionUID = -9196750333436995395L;

    private List<CharCell> charCells = new ArrayList<CharCell>();

    /**
     * Shifts every cell by the offset that brings cellToMove to the target. Moving a cell from
     * (2,3) to (4,1) adds +2 to every row and -2 to every column.
     */
    public void moveCell(CharCell cellToMove,int rowIndex, int columnIndex) {
        int difRowIndex = rowIndex - cellToMove.getRowIndex();
        int difColumnIndex = columnIndex - cellToMove.getColumnIndex();
        //Now we need to change the row and column indexes of the charCells that
        //are part of this piece by the same difference.
        for(CharCell cc : charCells) {
            cc.setRowColumnIndex(cc.getRowIndex()+difRowIndex,cc.getColumnIndex()+difColumnIndex);
        }
    }

    /**
     * Find the left and down CharCell that are next to cc.
     */
    public List<CharCell> findLeftDownCharCells(CharCell cc) {
        // The result starts with cc. The search then starts only from its left and lower
        // neighbours, and from each cell found it spreads in all four directions. So cells joined
        // to cc only through its upper or right side are left out.
        List<CharCell> ccs = new ArrayList<CharCell>();
        HashMap<String,Boolean> visited = new HashMap<String,Boolean>();
        //First add the cc passed in
        ccs.add(cc);
        //Explore left
        findAndAddCells(ccs, visited, cc.getRowIndex(), cc.getColumnIndex() - 1);

        //Explore down
        findAndAddCells(ccs, visited, cc.getRowIndex() - 1, cc.getColumnIndex());


        return ccs;
    }

    private void findAndAddCells(List<CharCell> ccs, Map<String,Boolean> visited, int row, int column) {
        //If we've already visited this one, stop.
        String key = row + "_" + column;
        Boolean isVisited = visited.get(key);
        if(isVisited != null && isVisited) {
            return;
        }
        //We find the cell at the current position
        CharCell cc = findCharCell(row,column);
        //If we found a cc and it is not part of the list...
        if(cc != null && !ccs.contains(cc)) {
            //We add it to the list and explore further
            ccs.add(cc);
            visited.put(key, true);
            findAndAddCells(ccs,visited, row, column-1);
            findAndAddCells(ccs,visited, row-1, column);
            findAndAddCells(ccs,visited, row, column+1);
            findAndAddCells(ccs,visited, row+1, column);
        }
    }

    /**
     * Finds the CharCell by row and column.
     */
    private CharCell findCharCell(int rowIndex, int columnIndex) {
        // Linear scan, so each probe in the flood search costs one pass over all cells.
        for(CharCell cc : charCells) {
            if(cc.getRowIndex() == rowIndex &&
                cc.getColumnIndex() == columnIndex) {
                return cc;
            }
        }
        return null;
    }

    public void moveCells(float xChange, float yChange) {
        for (CharCell cc : charCells) {
            cc.movePosition(xChange, yChange);
        }
    }

    public List<CharCell> getCharCells() {
        return charCells;
    }

    public void addCharCell(CharCell cc) {
        if(!charCells.contains(cc)) {
            charCells.add(cc);
            cc.setPiece(this);
        }
    }

    /**
     * Merges the given piece into this piece.
     */
    public void addPiece(Piece piece) {
        // No duplicate check is done here, unlike addCharCell. The other piece keeps its own list
        // of the same cells.
        for (CharCell cell : piece.getCharCells()) {
            cell.setPiece(this);
        }
        charCells.addAll(piece.getCharCells());
    }

    public void draw(Batch batch) {
        for (CharCell cc : charCells) {
            cc.draw(batch);
        }
    }

    public Indexes findIndexes() {
        //Find the bounds
        int maxRowIndex = Integer.MIN_VALUE;
        int minRowIndex = Integer.MAX_VALUE;
        int maxColumnIndex = Integer.MIN_VALUE;
        int minColumnIndex = Integer.MAX_VALUE;
        for (CharCell cc : charCells) {
            if (cc.getRowIndex() < minRowIndex) minRowIndex = cc.getRowIndex();
            if (cc.getRowIndex() > maxRowIndex) maxRowIndex = cc.getRowIndex();
            if (cc.getColumnIndex() < minColumnIndex) minColumnIndex = cc.getColumnIndex();
            if (cc.getColumnIndex() > maxColumnIndex) maxColumnIndex = cc.getColumnIndex();
        }
        Indexes indexes = new Indexes();
        indexes.minRowIndex = minRowIndex;
        indexes.maxRowIndex = maxRowIndex;
        indexes.minColumnIndex = minColumnIndex;
        indexes.maxColumnIndex = maxColumnIndex;
        return indexes;
    }

    public void rearrangeCharCells(int difRowIndex, int difColumnIndex) {
        for (CharCell cc : charCells) {
            cc.setRowColumnIndex(cc.getRowIndex()+difRowIndex,cc.getColumnIndex()+difColumnIndex);
        }
    }
}
