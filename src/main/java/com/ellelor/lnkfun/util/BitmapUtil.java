package com.ellelor.lnkfun.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具类
 */
public class BitmapUtil {

    /**
     * 上传图片的大小上限（字节）
     */
    private static final int MAX_UPLOAD_SIZE = 500 * 1024;

    /**
     * 上传图片的最长边
     */
    private static final int MAX_UPLOAD_SIDE = 1920;

    /**
     * 显示大图时的最长边
     */
    private static final int MAX_DISPLAY_SIDE = 3000;

    /**
     * 超过上限的图片就地压缩为 JPEG（先缩小尺寸再降质量），返回压缩后的位图；文件无法解码时返回 null
     */
    public static Bitmap compressBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels. On a file that cannot be
        // decoded the sizes are -1, so the loop below ends at once.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        // The sample size doubles until the longest side fits. For example, 4000 px goes 4000,
        // then 2000, then stops at 1000 with sampleSize 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_UPLOAD_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        // A file under 500 KB that needed no downsampling is returned untouched and not rewritten.
        if (file.length() <= MAX_UPLOAD_SIZE && sampleSize == 1) {
            return bitmap;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 100, 90, ... 10 and stops at 10 even if the JPEG is still over 500 KB.
        while (baos.size() > MAX_UPLOAD_SIZE && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        FileOutputStream out = null;
        try {
            // The source file is overwritten with the JPEG bytes under its old name. The returned
            // bitmap is the decoded, possibly downsampled one, not the re-encoded JPEG.
            out = new FileOutputStream(file);
            baos.writeTo(out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 按 View 当前大小绘制成位图
     */
    public static Bitmap convertViewToBitmap(View view) {
        // A view with no size yet still yields a 1x1 bitmap, since createBitmap rejects zero
        // sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 把 View 按 scale 倍绘制成位图，先铺满 backgroundColor
     */
    public static Bitmap getViewBitmap(View view, float scale, int backgroundColor) {
        // Sizes are truncated, never below 1 px; for example, 101 px at scale 0.5 gives 50.
        int width = Math.max((int) (view.getWidth() * scale), 1);
        int height = Math.max((int) (view.getHeight() * scale), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        // The scale is applied after the fill, so the view draws in its own unscaled coordinates.
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 双钩：取笔画的轮廓线，白底黑线
     */
    public static Bitmap doContour(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // 按平均亮度分成两类，像素较少的一类是笔画
        int[] gray = new int[pixels.length];
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Fully transparent pixels count as white. The others use 0.299/0.587/0.114 luminance
            // weights; for example, pure red gives 76.
            gray[i] = Color.alpha(p) == 0 ? 255
                    : (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            sum += gray[i];
        }
        // The threshold is the mean gray; 128 only stands in for an empty bitmap.
        int threshold = pixels.length == 0 ? 128 : (int) (sum / pixels.length);
        int darkCount = 0;
        for (int g : gray) {
            if (g < threshold) {
                darkCount++;
            }
        }
        // When exactly half the pixels are dark, the dark class is taken as the stroke.
        boolean strokeIsDark = darkCount <= pixels.length / 2;
        boolean[] stroke = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            stroke[i] = strokeIsDark ? gray[i] < threshold : gray[i] >= threshold;
        }

        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                // The border tests come first, so the short-circuit keeps i-1, i+1 and i±width
                // inside the array and off the neighbouring row. A stroke pixel on the border, or
                // with any background 4-neighbour, is an edge.
                boolean edge = stroke[i] && (x == 0 || y == 0 || x == width - 1 || y == height - 1
                        || !stroke[i - 1] || !stroke[i + 1] || !stroke[i - width] || !stroke[i + width]);
                out[i] = edge ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 把 foreground（如边框图）拉伸到 background 的大小后画在其上，返回新位图
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        if (foreground != null) {
            // The null source rectangle stretches the whole foreground to the background size
            // without keeping its aspect ratio.
            canvas.drawBitmap(foreground, null, new Rect(0, 0, background.getWidth(), background.getHeight()), null);
        }
        return result;
    }

    /**
     * 显示大图的缩放比例：最长边不超过 3000 像素，不放大
     */
    public static float getScale(Bitmap bitmap) {
        int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // For example, 6000x4000 gives 3000/6000 = 0.5.
        return maxSide > MAX_DISPLAY_SIDE ? (float) MAX_DISPLAY_SIDE / maxSide : 1f;
    }

    public static Bitmap resizeLargeBitmap(Bitmap bitmap) {
        return resizeLargeBitmap(bitmap, getScale(bitmap));
    }

    public static Bitmap resizeLargeBitmap(Bitmap bitmap, float scale) {
        if (scale >= 1f) {
            return bitmap;
        }
        // Both sides are kept at 1 px or more.
        int width = Math.max((int) (bitmap.getWidth() * scale), 1);
        int height = Math.max((int) (bitmap.getHeight() * scale), 1);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
