package com.ellelor.lnkfun.manager;

import com.ellelor.lnkfun.entity.MakePictureItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit history of the copybook maker (MakePictureActivity): each change (background colour,
 * stroke colour, outline, border) records the whole resulting state, so undo and redo hand back
 * the state to show.
 */
public class MakePictureManager {

    private static MakePictureManager instance;

    private final List<MakePictureItem> items = new ArrayList<>();
    /** Index of the state shown now; -1 is the unedited picture. */
    private int current = -1;

    public static synchronized MakePictureManager getInstance() {
        if (instance == null) {
            instance = new MakePictureManager();
        }
        return instance;
    }

    private MakePictureItem next() {
        // With no states recorded, or everything undone, the fresh item is the unedited default.
        MakePictureItem last = current >= 0 ? items.get(current) : new MakePictureItem();
        // A change made after undo drops the undone states.
        while (items.size() > current + 1) {
            items.remove(items.size() - 1);
        }
        // Every field is copied, so the new state differs from the last one only in the field the
        // caller sets next.
        MakePictureItem item = new MakePictureItem();
        item.setBackgroundColor(last.getBackgroundColor());
        item.setForegroundColor(last.getForegroundColor());
        item.setLineType(last.getLineType());
        item.setShuangGou(last.isShuangGou());
        items.add(item);
        // Example: with states 0, 1 and 2 and two undos, current is 0. A new change removes states
        // 1 and 2 and becomes state 1.
        current = items.size() - 1;
        return item;
    }

    public void changeBackgroundColor(int color) {
        next().setBackgroundColor(color);
    }

    public void changeForegroundColor(int color) {
        next().setForegroundColor(color);
    }

    public void changeLineType(int lineType) {
        next().setLineType(lineType);
    }

    public void setShuangGou(boolean shuangGou) {
        next().setShuangGou(shuangGou);
    }

    /** The state before the current one (the unedited state at the start), or null when there is none. */
    public MakePictureItem undo() {
        if (current < 0) {
            return null;
        }
        current--;
        // Undoing the first change returns a fresh default item rather than null. Null comes only
        // when current is already -1.
        return current >= 0 ? items.get(current) : new MakePictureItem();
    }

    /** The state after the current one, or null when nothing was undone. */
    public MakePictureItem redo() {
        if (current + 1 >= items.size()) {
            return null;
        }
        current++;
        return items.get(current);
    }

    /**
     * The singleton keeps its history across screens until this is called.
     */
    public void clear() {
        items.clear();
        current = -1;
    }

    public void delete() {
        clear();
    }
}
