/*
 * Small working replacement for library ImagePicker (the ImagePicker settings singleton, used by
 * the app under the name j2.c_2): how the grid screen picks images. Short names as the app calls
 * them: n() instance, K image loader, L multi-select, P select limit, E crop (single-select
 * only), O save rectangle, R show camera, M/N crop output width/height, I/H crop frame width/height, d() clears
 * only), O save rectangle, R camera tile, M/N crop output width/height, I/H crop frame width/height, d() clears
 * the current selection.
 */
package j2;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.util.ArrayList;

public class c_2 {

    /** Result code and extra key under which ImageGridActivity returns the picked items. */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Extra key of the items selected before, handed to ImageGridActivity. */
    public static final String EXTRA_SELECTED_IMAGE_ITEMS = "IMAGES";

    private static c_2 sInstance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera;
    private int outPutX = 800;
    private int outPutY = 800;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private c_2() {
    }

    public static synchronized c_2 n() {
        if (sInstance == null) {
            sInstance = new c_2();
        }
        return sInstance;
    }

    public void K(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void L(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void P(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** Whether the grid offers a camera tile; this grid has none, so the flag is only kept. */
    public void R(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void E(boolean crop) {
        this.crop = crop;
    }

    /** The crop area here is always a rectangle, so either value saves the same image. */
    public void O(boolean saveRectangle) {
    }

    public void M(int outPutX) {
        this.outPutX = outPutX;
    }

    public void N(int outPutY) {
        this.outPutY = outPutY;
    }

    public void I(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void H(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void d() {
        selectedImages.clear();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }
}
