package com.ellelor.lnkfun.entity.shipin;

/**
 * 字体选择
 */

public class FontBean {
    public int id;//字体id
    public String title;//字体标题
    public int weigh;//权重
    public boolean isSelected;
}
