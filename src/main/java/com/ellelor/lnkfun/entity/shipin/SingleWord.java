/*
 * Copybook attached to a lesson video, carrying only its image link.
 */
package com.ellelor.lnkfun.entity.shipin;

/**
 * 字帖
 */

public class SingleWord{
    public String  image;//字帖图片连接
}
