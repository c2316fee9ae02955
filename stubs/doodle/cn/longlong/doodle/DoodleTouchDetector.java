/*
 * Small working replacement for library Doodle (DoodleTouchDetector): the touch detector of a
 * DoodleView; it turns one-finger touches into the start, moves and end of a stroke for its
 * gesture listener.
 */
package cn.longlong.doodle;

import android.content.Context;
import android.view.MotionEvent;

public class DoodleTouchDetector {

    private final DoodleOnTouchGestureListener listener;
    private boolean drawing;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
    }

    boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing = true;
                listener.onStrokeStart(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // a second finger ends the stroke instead of drawing with two fingers
                if (drawing) {
                    drawing = false;
                    listener.onStrokeEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        listener.onStrokeMove(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    listener.onStrokeMove(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    listener.onStrokeEnd();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
