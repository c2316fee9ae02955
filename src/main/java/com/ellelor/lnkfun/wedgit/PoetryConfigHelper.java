/*
 * Static helpers that take a poetry config listener together with either an index number or a new
 * poetry string.
 */
package com.ellelor.lnkfun.wedgit;

public final class PoetryConfigHelper {

    public static void setupIndexConfig(PoetryFormDialog.PoetryConfigListener listener, int indexNum) {
    }

    public static void setupTextConfig(PoetryFormDialog.PoetryConfigListener listener, String newPoetryStr) {
    }
}
