package io.galvafen.library.ui.adapter.v7;

/**
 * Told when a list has shown its last item and may load more.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
