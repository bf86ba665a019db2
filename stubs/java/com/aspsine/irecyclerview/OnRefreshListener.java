// Stand-in for the unserved IRecyclerView library: told when the user pulls the list down far enough to refresh.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
