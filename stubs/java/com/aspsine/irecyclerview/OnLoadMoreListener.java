// Stand-in for the unserved IRecyclerView library: told when the user scrolls to the end of the list.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
