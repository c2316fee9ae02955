/*
 * Mutable settings for one picture: two colours, a line-type code and a boolean flag, each with a
 * plain getter and setter. Both colours start at -10 until a setter runs.
 */
package com.ellelor.lnkfun.entity;

public class MakePictureItem {
    /**
     * 背景颜色
     */
    private int backgroundColor = -10;
    /**
     * 前景颜色
     */
    private int foregroundColor = -10;
    /**
     * Starts at -1, the same value getLineTypeByName returns for an empty name.
     * LineType.getLineTypeEnum resolves -1 to wu.
     */
    private int lineType = -1;
    private boolean isShuangGou = false;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public boolean isShuangGou() {
        return isShuangGou;
    }

    public void setShuangGou(boolean shuangGou) {
        isShuangGou = shuangGou;
    }
}
