/*
 * One callback carrying idChanged and hasMore flags, a long id, and page and pageSize.
 */
package com.selnora.tuchao.listener;

public interface PageListener {
    void onPageChanged(boolean idChanged, long id, boolean hasMore, int page, int pageSize);
}
