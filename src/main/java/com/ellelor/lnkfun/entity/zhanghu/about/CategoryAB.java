package com.ellelor.lnkfun.entity.zhanghu.about;

/**
 * Declares no fields, so an instance carries no data.
 */
public class CategoryAB {
}
