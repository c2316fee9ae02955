/*
 * Small working replacement for library Doodle (DoodleView): shows a picture fitted and centred
 * in the view and lets the user draw free-hand strokes over it in the chosen colour and size;
 * undo() removes the last stroke, save() hands the picture with its strokes (at the picture's
 * own resolution) to the listener. With optimizeDrawing the finished strokes are kept drawn in
 * one buffer bitmap instead of being redrawn one by one.
 */
package cn.longlong.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.longlong.doodle.core.IDoodle;

public class DoodleView extends View implements IDoodle {

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(int color, float width) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(width);
        }
    }

    private final Bitmap bitmap;
    private final boolean optimizeDrawing;
    private final IDoodleListener listener;
    private DoodleTouchDetector touchDetector;
    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    private Bitmap buffer;
    private int color = 0xFFFF0000;
    private float size = 20;
    private float scale = 1;
    private float offsetX;
    private float offsetY;
    private boolean ready;

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener, DoodleTouchDetector defaultDetector) {
        super(context);
        this.bitmap = bitmap;
        this.optimizeDrawing = optimizeDrawing;
        this.listener = listener;
        this.touchDetector = defaultDetector;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        this.touchDetector = detector;
    }

    public void setColor(DoodleColor color) {
        this.color = color.getColor();
    }

    /** Stroke width in screen pixels at the current fit. */
    public void setSize(float size) {
        this.size = size;
    }

    /** Removes the last finished stroke; false when there is none. */
    public boolean undo() {
        if (strokes.isEmpty()) {
            return false;
        }
        strokes.remove(strokes.size() - 1);
        buffer = null;
        invalidate();
        return true;
    }

    /** Renders the picture with its strokes and hands it to the listener's onSaved. */
    public void save() {
        Bitmap result = render();
        if (listener != null) {
            // Unlike Doodle, which passes a Runnable to run once saving is done, this stub passes
            // null here, so a listener must check it before calling run().
            listener.onSaved(this, result, null);
        }
    }

    private Bitmap render() {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        return result;
    }

    float toBitmapX(float x) {
        return (x - offsetX) / scale;
    }

    float toBitmapY(float y) {
        return (y - offsetY) / scale;
    }

    void startStroke(float x, float y) {
        current = new Stroke(color, size / scale);
        current.path.moveTo(x, y);
        current.path.lineTo(x, y);
        invalidate();
    }

    void continueStroke(float x, float y) {
        if (current != null) {
            current.path.lineTo(x, y);
            invalidate();
        }
    }

    void endStroke() {
        if (current != null) {
            strokes.add(current);
            if (buffer != null) {
                new Canvas(buffer).drawPath(current.path, current.paint);
            }
            current = null;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        offsetX = (w - bitmap.getWidth() * scale) / 2;
        offsetY = (h - bitmap.getHeight() * scale) / 2;
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (listener != null) {
                listener.onReady(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector == null) {
            touchDetector = new DoodleTouchDetector(getContext(), new DoodleOnTouchGestureListener(this, null));
        }
        return touchDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (optimizeDrawing) {
            if (buffer == null) {
                buffer = render();
            }
            canvas.drawBitmap(buffer, 0, 0, null);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, null);
            for (Stroke stroke : strokes) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }
        if (current != null) {
            canvas.drawPath(current.path, current.paint);
        }
        canvas.restore();
    }
}
