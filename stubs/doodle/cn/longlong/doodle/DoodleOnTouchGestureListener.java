/*
 * Small working replacement for library Doodle (DoodleOnTouchGestureListener): the doodle's touch
 * gesture listener; it maps touch points from view to picture coordinates and draws the stroke on
 * its DoodleView. Its selection listener is the hook for selectable items; this replacement draws
 * strokes only, so no item is ever created or selected.
 */
package cn.longlong.doodle;

import cn.longlong.doodle.core.IDoodle;
import cn.longlong.doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener {

    public interface ISelectionListener {

        void onCreateSelectableItem(IDoodle model, float x, float y);

        void onSelectedItem(IDoodle model, IDoodleSelectableItem selectedItem, boolean selected);
    }

    private final DoodleView doodle;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
    }

    void onStrokeStart(float x, float y) {
        doodle.startStroke(doodle.toBitmapX(x), doodle.toBitmapY(y));
    }

    void onStrokeMove(float x, float y) {
        doodle.continueStroke(doodle.toBitmapX(x), doodle.toBitmapY(y));
    }

    void onStrokeEnd() {
        doodle.endStroke();
    }
}
