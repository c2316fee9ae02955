package com.ellelor.lnkfun.entity.zitie;

/**
 * Declares no fields or methods, so an instance carries no data.
 */
public class GoodsLink {
}
