/*
 * Utility class with one static entry point that receives a search-history click listener and a
 * history id.
 */
package com.ellelor.lnkfun.adapter.beitie;

public final class SearchHistoryClickHelper {
    public static void bindHistoryClick(final DictionarySearchHistoryAdapter.OnClickListener listener, final int historyId) {
    }
}
