/*
 * Small working replacement for library Doodle: `m_2` is the doodle listener; onReady once the
 * view has its size, onSaved with the picture and its strokes after save().
 */
package cn.longlong.doodle;

import android.graphics.Bitmap;

public interface m_2 {

    void onReady(u.a_2 model);

    void onSaved(u.a_2 model, Bitmap bitmap, Runnable callback);
}
