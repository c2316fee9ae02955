/*
 * Recolors bitmaps by splitting them into two tones with OpenCV. Each bitmap method converts its
 * input to a gray Mat, compares the mean of a central region with the whole-image mean to choose
 * threshold polarity, binarizes, and forces a small bottom-right region to a fixed mask value. The
 * colorize and tint methods paint colors through the masks and return a new ARGB_8888 bitmap,
 * sometimes with a mask as alpha. computeContourScore reuses applyBinaryThreshold, draws the
 * contours it finds and writes results back into its argument bitmaps.
 */
package imaging;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class ImageProcessor {
    static {
        // Loads the native OpenCV library when the class is first used, before any static method
        // creates a Mat.
        nu.pattern.OpenCV.loadLocally();
    }

    /**
     * Returns a new bitmap the size of original, painted with linuxColor where brightMask is set
     * and windowsColor elsewhere; when linuxColor's alpha is 0, the linuxColor pixels become fully
     * transparent instead. original is only read.
     */
    public static Bitmap colorizeBitmap(Bitmap original, int linuxColor, int windowsColor) {
        boolean useTransparentBackground;
        int linuxR = android.graphics.Color.red(linuxColor);
        int linuxG = android.graphics.Color.green(linuxColor);
        int linuxB = android.graphics.Color.blue(linuxColor);
        int linuxA = android.graphics.Color.alpha(linuxColor);
        int windowsR = android.graphics.Color.red(windowsColor);
        int windowsG = android.graphics.Color.green(windowsColor);
        int windowsB = android.graphics.Color.blue(windowsColor);
        android.graphics.Color.alpha(windowsColor);
        // Only linuxColor's alpha picks the output mode: zero selects the four-channel result
        // below, and any other alpha gives an opaque three-channel result.
        if (linuxA == 0) {
            useTransparentBackground = true;
        } else {
            useTransparentBackground = false;
        }
        // The fourth component is ignored when filling the three-channel originalCopy, so
        // linuxColor's alpha never reaches the pixels directly.
        Scalar textColor = new Scalar(linuxR, linuxG, linuxB, linuxA);

        Scalar windowsColorScalar = new Scalar(windowsR, windowsG, windowsB, 255.0d);

        int width = original.getWidth();
        int height = original.getHeight();

        Mat grayMat = new Mat();
        Mat originalRgb = new Mat();
        Mat edgeMask = new Mat();
        Mat brightMask = new Mat();
        Mat darkMask = new Mat();

        // bitmapToMat yields four RGBA channels, so Color.red, green and blue map straight onto
        // channels 0 to 2 without swapping.
        Utils.bitmapToMat(original, grayMat);

        // Drops the alpha channel; the three channels are what split and matToBitmap use later.
        Imgproc.cvtColor(grayMat, originalRgb, 1);
        // The clone serves only as a same-sized three-channel canvas, since it is filled with
        // textColor before being read.
        Mat originalCopy = originalRgb.clone();
        originalRgb.channels();

        // Single-channel gray copy that feeds both the brightness comparison and the thresholds.
        Imgproc.cvtColor(grayMat, edgeMask, 7);

        new Rect(width / 3, height / 3, width / 3, height / 3);

        // Compare the mean of the central third with the mean of the whole image
        Scalar cornerAvg = Core.mean(edgeMask.submat(height / 3, (height * 2) / 3, width / 3, (width * 2) / 3));
        // cornerBrightness holds the central-region mean; centerBrightness, on the next line,
        // holds the whole-image mean.
        double cornerBrightness = cornerAvg.val[0];
        double centerBrightness = Core.mean(edgeMask).val[0];

        // With a darker central region brightMask marks pixels above the cut, otherwise pixels at
        // or below it, so in both branches brightMask marks the tone opposite the centre and
        // darkMask the rest.
        if (cornerBrightness < centerBrightness) {
            // Example: a central mean of 80 and a whole-image mean of 120 give (120 + 80) * 0.9 /
            // 2 = 90.
            double threshold = ((centerBrightness + cornerBrightness) * 0.9d) / 2.0d;
            // Same threshold with opposite polarity, so every pixel is set in exactly one of the
            // two masks.
            Imgproc.threshold(edgeMask, brightMask, threshold, 255.0d, 8);
            Imgproc.threshold(edgeMask, darkMask, threshold, 255.0d, 9);
        } else {
            // Equal means land here too; e.g. a central mean of 150 and a whole mean of 110 give
            // (110 + 150) * 1.1 / 2 = 143.
            double threshold = ((centerBrightness + cornerBrightness) * 1.1d) / 2.0d;
            Imgproc.threshold(edgeMask, brightMask, threshold, 255.0d, 9);
            Imgproc.threshold(edgeMask, darkMask, threshold, 255.0d, 8);
        }

        // Override the bottom-right corner of both masks
        double maskX = width * 0.78d;
        // For a 400x100 bitmap the region spans rows 95 to 99 and columns 312 to 399; the int
        // casts truncate below the full size, so the region is never empty for a non-empty bitmap.
        double maskY = height * 0.95d;
        Mat brightRegion = brightMask.submat((int) maskY, height, (int) maskX, width);
        // On a one-channel mask only the first component counts, so the corner joins brightMask
        // and leaves darkMask, and gets linuxColor whatever its content.
        brightRegion.setTo(new Scalar(255.0d, 0.0d, 0.0d, 0.0d));
        Mat darkRegion = darkMask.submat((int) maskY, height, (int) maskX, width);
        darkRegion.setTo(new Scalar(0.0d));

        // Fill both full canvases, then copy the linuxColor canvas over the windowsColor one only
        // where brightMask is nonzero.
        originalCopy.setTo(textColor);
        originalRgb.setTo(windowsColorScalar);

        originalCopy.copyTo(originalRgb, brightMask);

        // The new bitmap must match the Mat's size for matToBitmap to accept it.
        Bitmap outputBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

        // darkMask becomes alpha: pixels in brightMask get alpha 0 and all others 255, so only the
        // windowsColor area stays visible.
        if (useTransparentBackground) {
            List<Mat> channels = new ArrayList<>();
            List<Mat> mergeList = new ArrayList<>();

            // split gives channels in RGB order; re-merging them in that order with the mask lets
            // matToBitmap read the result as RGBA.
            Core.split(originalRgb, channels);
            mergeList.add(channels.get(0));
            mergeList.add(channels.get(1));
            mergeList.add(channels.get(2));
            mergeList.add(darkMask);

            Mat transparentMask = new Mat();
            Core.merge(mergeList, transparentMask);
            String filePath = "//sdcard//Pictures//t.jpg";
            Imgcodecs.imwrite(filePath, transparentMask);

            Utils.matToBitmap(transparentMask, outputBitmap);
        } else {
            String filePath = "//storage//emulated//0//Pictures//t.jpg";
            Imgcodecs.imwrite(filePath, originalRgb);
            // A three-channel Mat converts to a fully opaque bitmap.
            Utils.matToBitmap(originalRgb, outputBitmap);
        }

        return outputBitmap;
    }

    /**
     * Binarizes source and target with applyBinaryThreshold, finds contours in the source mask and
     * draws each onto source's pixels, filled, and onto the mask as an outline, then writes both
     * back: source is overwritten and mask receives the outlined source mask, so mask must match
     * source's size.
     */
    public static double computeContourScore(Bitmap source, Bitmap target, Bitmap mask) {
        Mat sourceMat = new Mat();
        Mat targetMat = new Mat();
        Mat edgeMat = new Mat();
        Mat sourceGray = new Mat();
        Mat sourceEdge = new Mat();
        Mat targetGray = new Mat();
        Mat targetEdge = new Mat();
        Mat maskMat = new Mat();

        Utils.bitmapToMat(source, sourceMat);
        Utils.bitmapToMat(target, targetMat);

        // Single-channel gray copies, the form applyBinaryThreshold needs for its means and
        // threshold.
        Imgproc.cvtColor(sourceMat, sourceGray, 7);
        Imgproc.cvtColor(targetMat, targetGray, 7);

        applyBinaryThreshold(sourceGray, sourceEdge);
        applyBinaryThreshold(targetGray, targetEdge);

        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        // Contours come from the binarized source only; the corner cleared by applyBinaryThreshold
        // adds no foreground to them.
        Imgproc.findContours(sourceEdge, contours, hierarchy, 1, 2);

        // Starts below any possible area, so the first contour always replaces it.
        double maxContourScore = -1.0d;
        // On the four-channel sourceMat this sets the third (blue) channel to 155 and the others,
        // alpha included, to 0; on the single-channel sourceEdge only the first component, 0, is
        // used, so outlines are drawn black.
        Scalar fillColor = new Scalar(0.0d, 0.0d, 155.0d);

        for (int i = 0; i < contours.size(); i++) {
            double score = Imgproc.contourArea(contours.get(i));
            if (score > maxContourScore) {
                maxContourScore = score;
            }
            // Thickness -1 fills the contour interior; 10 on the next line draws a 10-pixel
            // outline.
            Imgproc.drawContours(sourceMat, contours, i, fillColor, -1);
            Imgproc.drawContours(sourceEdge, contours, i, fillColor, 10);
        }

        // Results go back into the caller's bitmaps, whose sizes must match the Mats; source's
        // original pixels are lost.
        Utils.matToBitmap(sourceMat, source);
        Utils.matToBitmap(sourceEdge, mask);

        return 0.0d;
    }

    /**
     * Returns a new bitmap that keeps source's colors except where whiteMask is set, where it
     * takes color; when color's alpha is 0, those pixels become fully transparent instead.
     */
    public static Bitmap tintBitmap(Bitmap source, int color) {
        boolean useTransparentBackground;
        int red = android.graphics.Color.red(color);
        int green = android.graphics.Color.green(color);
        int blue = android.graphics.Color.blue(color);
        int alpha = android.graphics.Color.alpha(color);
        if (alpha == 0) {
            useTransparentBackground = true;
        } else {
            useTransparentBackground = false;
        }

        Scalar textColor;
        // With zero alpha the masked pixels get RGB 0,0,0 under the alpha of 0 that blackMask
        // supplies later.
        if (alpha == 0) {
            textColor = new Scalar(0.0d, 0.0d, 0.0d, 0.0d);
        } else {
            textColor = new Scalar(red, green, blue, alpha);
        }

        int width = source.getWidth();
        int height = source.getHeight();

        // The preset sizes and types are replaced as needed: bitmapToMat leaves graySource as
        // four-channel RGBA.
        Mat graySource = new Mat(height, width, CvType.CV_8UC3);
        Mat tempColor = new Mat(height, width, CvType.CV_8UC3);
        Mat grayMask = new Mat(height, width, CvType.CV_8UC1);
        Mat whiteMask = new Mat(height, width, CvType.CV_8UC1);
        Mat blackMask = new Mat(height, width, CvType.CV_8UC1);

        Utils.bitmapToMat(source, graySource);

        Imgproc.cvtColor(graySource, tempColor, 1);

        // Only a canvas for textColor; its copied pixels are overwritten before use.
        Mat colorCopy = tempColor.clone();
        tempColor.channels();

        Imgproc.cvtColor(graySource, grayMask, 7);

        new Rect(width / 3, height / 3, width / 3, height / 3);

        Scalar cornerAvg = Core.mean(grayMask.submat(height / 3, (height * 2) / 3, width / 3, (width * 2) / 3));
        // cornerBrightness holds the central-third mean; centerBrightness holds the whole-image
        // mean.
        double cornerBrightness = cornerAvg.val[0];
        double centerBrightness = Core.mean(grayMask).val[0];

        // Same polarity rule as colorizeBitmap: whiteMask marks the tone opposite the central
        // region and blackMask the rest, using one threshold.
        if (cornerBrightness < centerBrightness) {
            // Example: a central mean of 60 and a whole mean of 100 give (100 + 60) * 0.9 / 2 =
            // 72.
            double threshold = ((centerBrightness + cornerBrightness) * 0.9d) / 2.0d;
            Imgproc.threshold(grayMask, whiteMask, threshold, 255.0d, 8);
            Imgproc.threshold(grayMask, blackMask, threshold, 255.0d, 9);
        } else {
            double threshold = ((centerBrightness + cornerBrightness) * 1.1d) / 2.0d;
            Imgproc.threshold(grayMask, whiteMask, threshold, 255.0d, 9);
            Imgproc.threshold(grayMask, blackMask, threshold, 255.0d, 8);
        }

        double maskX = width * 0.78d;
        double maskY = height * 0.95d;
        // The corner is forced into whiteMask, so it is always recolored, or made transparent in
        // alpha-0 mode.
        Mat whiteRegion = whiteMask.submat((int) maskY, height, (int) maskX, width);
        whiteRegion.setTo(new Scalar(255.0d, 0.0d, 0.0d, 0.0d));
        Mat blackRegion = blackMask.submat((int) maskY, height, (int) maskX, width);
        blackRegion.setTo(new Scalar(0.0d));

        // Unlike colorizeBitmap, the base stays the source's own colors and only whiteMask pixels
        // are replaced.
        colorCopy.setTo(textColor);
        colorCopy.copyTo(tempColor, whiteMask);

        Bitmap outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        // blackMask as alpha keeps source-colored pixels opaque and puts the recolored ones at
        // alpha 0.
        if (useTransparentBackground) {
            List<Mat> channels = new ArrayList<>();
            List<Mat> mergeList = new ArrayList<>();

            Core.split(tempColor, channels);
            mergeList.add(channels.get(0));
            mergeList.add(channels.get(1));
            mergeList.add(channels.get(2));
            mergeList.add(blackMask);

            Mat transparentMask = new Mat();
            Core.merge(mergeList, transparentMask);
            Utils.matToBitmap(transparentMask, outputBitmap);
        } else {
            Utils.matToBitmap(tempColor, outputBitmap);
        }

        return outputBitmap;
    }

    /**
     * Reverse of tintBitmap's painting: pixels outside whiteMask become color and pixels in
     * whiteMask keep source's color. The result is always opaque, because color's alpha is
     * replaced by 255.
     */
    public static Bitmap tintBitmapOpaque(Bitmap source, int color) {
        int red = android.graphics.Color.red(color);
        int green = android.graphics.Color.green(color);
        int blue = android.graphics.Color.blue(color);
        android.graphics.Color.alpha(color);

        Scalar textColor = new Scalar(red, green, blue, 255.0d);

        int width = source.getWidth();
        int height = source.getHeight();

        Mat graySource = new Mat(height, width, CvType.CV_8UC3);
        Mat tempColor = new Mat(height, width, CvType.CV_8UC3);
        Mat grayMask = new Mat(height, width, CvType.CV_8UC1);
        Mat whiteMask = new Mat(height, width, CvType.CV_8UC1);
        Mat blackMask = new Mat(height, width, CvType.CV_8UC1);

        Utils.bitmapToMat(source, graySource);

        Imgproc.cvtColor(graySource, tempColor, 1);

        // Here the clone matters: it keeps the original colors after tempColor is flooded with
        // textColor.
        Mat colorCopy = tempColor.clone();
        tempColor.channels();

        Imgproc.cvtColor(graySource, grayMask, 7);

        new Rect(width / 3, height / 3, width / 3, height / 3);

        Scalar cornerAvg = Core.mean(grayMask.submat(height / 3, (height * 2) / 3, width / 3, (width * 2) / 3));
        double cornerBrightness = cornerAvg.val[0];
        double centerBrightness = Core.mean(grayMask).val[0];

        // Same polarity rule as the other tint methods: whiteMask marks the tone opposite the
        // central third.
        if (cornerBrightness < centerBrightness) {
            double threshold = ((centerBrightness + cornerBrightness) * 0.9d) / 2.0d;
            Imgproc.threshold(grayMask, whiteMask, threshold, 255.0d, 8);
            Imgproc.threshold(grayMask, blackMask, threshold, 255.0d, 9);
        } else {
            double threshold = ((centerBrightness + cornerBrightness) * 1.1d) / 2.0d;
            Imgproc.threshold(grayMask, whiteMask, threshold, 255.0d, 9);
            Imgproc.threshold(grayMask, blackMask, threshold, 255.0d, 8);
        }

        double maskX = width * 0.78d;
        double maskY = height * 0.95d;
        // The corner is forced into whiteMask, so it always keeps source's colors.
        Mat whiteRegion = whiteMask.submat((int) maskY, height, (int) maskX, width);
        whiteRegion.setTo(new Scalar(255.0d, 0.0d, 0.0d, 0.0d));
        Mat blackRegion = blackMask.submat((int) maskY, height, (int) maskX, width);
        blackRegion.setTo(new Scalar(0.0d));

        // Order matters: flood tempColor first, then copy the saved original back through
        // whiteMask; the reverse order would leave every pixel in color.
        tempColor.setTo(textColor);
        colorCopy.copyTo(tempColor, whiteMask);

        Bitmap outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Converting a three-channel Mat makes the output fully opaque.
        Utils.matToBitmap(tempColor, outputBitmap);

        return outputBitmap;
    }

    /**
     * Writes into target a 0/255 mask of the pixels sharing the central third's tone, the reverse
     * of the masks in the colorize and tint methods. Only the first channel's mean drives the
     * choice, and the shown callers pass single-channel gray Mats.
     */
    public static void applyBinaryThreshold(Mat source, Mat target) {
        int height = source.rows();
        int width = source.cols();

        new Rect(width / 3, height / 3, width / 3, height / 3);

        // The threshold direction depends on whether the central third is brighter than the whole image
        Scalar cornerAvg = Core.mean(source.submat(height / 3, (height * 2) / 3, width / 3, (width * 2) / 3));
        // cornerBrightness holds the central-third mean; centerBrightness holds the whole-image
        // mean.
        double cornerBrightness = cornerAvg.val[0];
        double centerBrightness = Core.mean(source).val[0];

        if (cornerBrightness > centerBrightness) {
            // Brighter centre marks pixels above the cut; e.g. a central mean of 160 and a whole
            // mean of 120 give (120 + 160) * 0.9 / 2 = 126.
            Imgproc.threshold(source, target, ((centerBrightness + cornerBrightness) * 0.9d) / 2.0d, 255.0d, 8);
        } else {
            // Equal means also land here, marking the pixels at or below the cut.
            Imgproc.threshold(source, target, ((centerBrightness + cornerBrightness) * 1.1d) / 2.0d, 255.0d, 9);
        }

        // Clear the bottom-right corner of the result
        double maskX = width * 0.78d;
        // Unlike the colorize masks, the corner is forced to 0, so it never counts as marked tone;
        // e.g. a 200x50 Mat clears rows 47 to 49 and columns 156 to 199.
        double maskY = height * 0.95d;
        Mat region = target.submat((int) maskY, height, (int) maskX, width);
        region.setTo(new Scalar(0.0d));
    }

    /**
     * Same two-color painting as colorizeBitmap, but the polarity test uses the central half in
     * each dimension rather than the central third. With linuxColor's alpha at 0, the transparent
     * pixels carry RGB 0,0,0 rather than linuxColor's RGB.
     */
    public static Bitmap colorizeBitmapCentered(Bitmap original, int linuxColor, int windowsColor) {
        boolean useTransparentBackground;
        int linuxR = android.graphics.Color.red(linuxColor);
        int linuxG = android.graphics.Color.green(linuxColor);
        int linuxB = android.graphics.Color.blue(linuxColor);
        int linuxA = android.graphics.Color.alpha(linuxColor);
        int windowsR = android.graphics.Color.red(windowsColor);
        int windowsG = android.graphics.Color.green(windowsColor);
        int windowsB = android.graphics.Color.blue(windowsColor);
        android.graphics.Color.alpha(windowsColor);

        Scalar textColor;
        if (linuxA == 0) {
            textColor = new Scalar(0.0d, 0.0d, 0.0d, 0.0d);
            useTransparentBackground = true;
        } else {
            textColor = new Scalar(linuxR, linuxG, linuxB, linuxA);
            useTransparentBackground = false;
        }

        Scalar windowsColorScalar = new Scalar(windowsR, windowsG, windowsB, 255.0d);

        int width = original.getWidth();
        int height = original.getHeight();

        Mat grayMat = new Mat(height, width, CvType.CV_8UC3);
        Mat originalRgb = new Mat(height, width, CvType.CV_8UC3);
        Mat edgeMask = new Mat(height, width, CvType.CV_8UC1);
        Mat brightMask = new Mat(height, width, CvType.CV_8UC1);
        Mat darkMask = new Mat(height, width, CvType.CV_8UC1);

        Utils.bitmapToMat(original, grayMat);

        Imgproc.cvtColor(grayMat, originalRgb, 1);
        Mat originalCopy = originalRgb.clone();
        originalRgb.channels();

        Imgproc.cvtColor(grayMat, edgeMask, 7);

        new Rect(width / 3, height / 3, width / 3, height / 3);

        // Central half: for a 400x200 bitmap, rows 50 to 149 and columns 100 to 299.
        Scalar cornerAvg = Core.mean(edgeMask.submat(height / 4, (height * 3) / 4, width / 4, (width * 3) / 4));
        double cornerBrightness = cornerAvg.val[0];
        // cornerBrightness holds the central-half mean; centerBrightness holds the whole-image
        // mean.
        double centerBrightness = Core.mean(edgeMask).val[0];

        // Same polarity rule: brightMask marks the tone opposite this central region, and darkMask
        // the rest.
        if (cornerBrightness < centerBrightness) {
            double threshold = ((centerBrightness + cornerBrightness) * 0.9d) / 2.0d;
            Imgproc.threshold(edgeMask, brightMask, threshold, 255.0d, 8);
            Imgproc.threshold(edgeMask, darkMask, threshold, 255.0d, 9);
        } else {
            double threshold = ((centerBrightness + cornerBrightness) * 1.1d) / 2.0d;
            Imgproc.threshold(edgeMask, brightMask, threshold, 255.0d, 9);
            Imgproc.threshold(edgeMask, darkMask, threshold, 255.0d, 8);
        }

        double maskX = width * 0.78d;
        double maskY = height * 0.95d;
        // The corner is forced into brightMask and cleared from darkMask, so it always takes the
        // linuxColor side.
        Mat brightRegion = brightMask.submat((int) maskY, height, (int) maskX, width);
        brightRegion.setTo(new Scalar(255.0d, 0.0d, 0.0d, 0.0d));
        Mat darkRegion = darkMask.submat((int) maskY, height, (int) maskX, width);
        darkRegion.setTo(new Scalar(0.0d));

        originalCopy.setTo(textColor);
        originalRgb.setTo(windowsColorScalar);

        // Paint linuxColor over the windowsColor canvas only where brightMask is set.
        originalCopy.copyTo(originalRgb, brightMask);

        Bitmap outputBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

        // darkMask as alpha hides the brightMask pixels and leaves the windowsColor area opaque.
        if (useTransparentBackground) {
            List<Mat> channels = new ArrayList<>();
            List<Mat> mergeList = new ArrayList<>();

            Core.split(originalRgb, channels);
            mergeList.add(channels.get(0));
            mergeList.add(channels.get(1));
            mergeList.add(channels.get(2));
            mergeList.add(darkMask);

            Mat transparentMask = new Mat();
            Core.merge(mergeList, transparentMask);
            Utils.matToBitmap(transparentMask, outputBitmap);
        } else {
            Utils.matToBitmap(originalRgb, outputBitmap);
        }

        return outputBitmap;
    }
}
