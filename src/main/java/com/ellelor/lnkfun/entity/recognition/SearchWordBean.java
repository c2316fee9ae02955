package com.ellelor.lnkfun.entity.recognition;

/**
 * Declares no fields, so an instance carries no data.
 */
public class SearchWordBean {
}
