/*
 * Small working replacement for library Doodle (IDoodleListener): the doodle listener; onReady once
 * the view has its size, onSaved with the picture and its strokes after save().
 */
package cn.longlong.doodle;

import android.graphics.Bitmap;

import cn.longlong.doodle.core.IDoodle;

public interface IDoodleListener {

    void onReady(IDoodle model);

    void onSaved(IDoodle model, Bitmap bitmap, Runnable callback);
}
