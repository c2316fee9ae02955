package com.ellelor.lnkfun.entity.zitie.share;

/**
 * Declares no fields or methods, so an instance carries no data.
 */
public class ShareEntity {
}
