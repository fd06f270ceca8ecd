// Replacement for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore.tkrefreshlayout).
package com.lcodecore.tkrefreshlayout;

/**
 * Only onRefresh and onLoadMore are here; the library's adapter also has pulling, releasing,
 * finish and cancel callbacks.
 */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
