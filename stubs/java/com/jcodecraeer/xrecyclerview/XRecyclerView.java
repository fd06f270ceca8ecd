// Replacement for XRecyclerView (com.jcodecraeer.xrecyclerview): only what this app calls, on RecyclerView.
// Header views come before the adapter's rows; refresh() runs onRefresh, and scrolling down to the last
// row runs onLoadMore (once, until loadMoreComplete()) while loading more is enabled.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private final List<View> headers = new ArrayList<>();
    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                if (dy > 0 && loadingMoreEnabled && !loadingMore
                        && last == getAdapter().getItemCount() - 1) {
                    loadingMore = true;
                    loadingListener.onLoadMore();
                }
            }
        });
    }

    public void addHeaderView(View view) {
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headers.add(view);
    }

    // Wraps the adapter: positions below headers.size() are the headers (view types from
    // Integer.MIN_VALUE up), the rest are the adapter's rows.
    @Override
    public void setAdapter(final Adapter adapter) {
        final Adapter<ViewHolder> wrapper = new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return position < headers.size() ? Integer.MIN_VALUE + position : adapter.getItemViewType(position - headers.size());
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType < Integer.MIN_VALUE + headers.size()) {
                    return new ViewHolder(headers.get(viewType - Integer.MIN_VALUE)) {
                    };
                }
                return adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (position >= headers.size()) {
                    adapter.onBindViewHolder(holder, position - headers.size());
                }
            }

            @Override
            public int getItemCount() {
                return headers.size() + adapter.getItemCount();
            }
        };
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }
        });
        super.setAdapter(wrapper);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    // What a pull down does in the library.
    public void refresh() {
        loadingListener.onRefresh();
    }

    /**
     * Does nothing in this stub, which has no pull-to-refresh header; the library's
     * refreshComplete() ends the refresh header's loading state.
     */
    public void refreshComplete() {
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }
}
