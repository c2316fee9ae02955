package com.ellelor.lnkfun.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import imaging.ImageProcessor;

/**
 * 字图处理：按笔画/背景二值化后重新上色
 */
public class ImageUtil {

    /**
     * 笔画涂成 wordColor，其余涂成 backgroundColor（OpenCV 实现见 ImageProcessor.colorizeBitmap）
     */
    public static Bitmap getChangedBitmapByOpenCV(Bitmap bitmap, int wordColor, int backgroundColor) {
        // A null bitmap gives null.
        if (bitmap == null) {
            return null;
        }
        return ImageProcessor.colorizeBitmap(bitmap, wordColor, backgroundColor);
    }

    /**
     * 对列表中的每张图做同样的处理，返回新列表
     */
    public static List<Object> getChangedBitmapByOpenCV(List<?> bitmaps, int wordColor, int backgroundColor) {
        // This always returns a new list in input order and never null. A null input gives an
        // empty list, and null items are kept as null.
        List<Object> result = new ArrayList<>();
        if (bitmaps == null) {
            return result;
        }
        // 集字的列表里缺字的格子是文字（String），原样保留
        for (Object item : bitmaps) {
            result.add(item instanceof Bitmap ? getChangedBitmapByOpenCV((Bitmap) item, wordColor, backgroundColor) : item);
        }
        return result;
    }

    /**
     * 接近白色的像素改为透明
     */
    public static Bitmap getTransparentBgBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // All pixels are read at once, so a 1000×1000 image needs a 4 MB int array on top of the
        // new bitmap.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // All three channels must be strictly above 200, and alpha is not tested. For example,
            // (201,201,201) turns transparent while (200,255,255) stays.
            if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        // This creates a new bitmap and leaves the input unchanged. Kept pixels keep their own
        // alpha.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
