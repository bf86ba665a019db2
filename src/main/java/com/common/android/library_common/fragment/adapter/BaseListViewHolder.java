package com.common.android.library_common.fragment.adapter;

/**
 * 列表行的 holder：BaseListAdapter 用 ButterKnife 把行布局绑定到它的 @BindView 字段，再调用 bindData。
 */
public abstract class BaseListViewHolder<T>
{
    public abstract void bindData(int position, T data);
}
