/*
 * Adapts a List to a ListView or GridView and recycles rows. A new row is inflated from
 * getLayoutId, given a holder from createViewHolder, bound with ButterKnife and tagged with that
 * holder. Later reuses of the row fetch the holder from the tag. Each getView ends with bindData
 * for the row's position and item.
 */
package com.common.android.library_common.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * ListView/GridView 的适配器基类：每行用 getLayoutId() 的布局，由 createViewHolder 造的 holder 绑定并显示数据。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{
    protected Context mContext;

    protected List<T> mData = new ArrayList<>();

    public BaseListAdapter(Context context)
    {
        mContext = context;
    }

    protected abstract BaseListViewHolder<T> createViewHolder(Context context);

    protected abstract int getLayoutId();

    public List<T> getData()
    {
        return mData;
    }

    public void setData(List<T> data)
    {
        // Null becomes an empty list so getCount never fails. The list passed in is kept, not
        // copied, so changing it later needs another notify.
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public T getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change when items shift.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BaseListViewHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = createViewHolder(mContext);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseListViewHolder<T>) convertView.getTag();
        }
        holder.bindData(position, getItem(position));
        return convertView;
    }
}
