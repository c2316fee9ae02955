/*
 * Small working replacement for library Doodle: `e_2` is the doodle's touch gesture listener; it
 * maps touch points from view to picture coordinates and draws the stroke on its DoodleView.
 * Its selection listener (`e_2.c_2`) is the hook for selectable items; this replacement draws
 * strokes only, so no item is ever created or selected.
 */
package cn.longlong.doodle;

public class e_2 {

    public interface c_2 {

        void onCreateSelectableItem(u.a_2 model, float x, float y);

        void onSelectedItem(u.a_2 model, u.f_2 selectedItem, boolean selected);
    }

    private final DoodleView doodle;

    public e_2(DoodleView doodle, c_2 selectionListener) {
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
