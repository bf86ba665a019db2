// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x library: an item that tells its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
