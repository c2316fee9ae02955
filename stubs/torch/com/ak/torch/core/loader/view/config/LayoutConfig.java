/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view.config;

public class LayoutConfig {
    public int type;
    public int height;
    public int imageWidth;
    public int imageHeight;
    public int textMargin;
    public int maxLines;
    public int paddingVertical;
    public int paddingHorizontal;
    public int logoMargin;
    public int logoBottomMargin;
}
