/*
 * Subclasses supply the item count and each item's text; getItem turns an index into a view that
 * shows that text.
 */
package com.quateno.customview.wv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字适配器：每项由条目布局 itemResource 生成，文字写进其中 id 为 itemTextResource 的 TextView
 * （为 0 时条目本身就是 TextView）
 */
public abstract class AbstractWheelAdapter {
    protected final Context context;
    private final int itemResource;
    private int itemTextResource;

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        // A passed convertView is reused as is; otherwise the layout is inflated without
        // attaching, so the caller adds it to the parent.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        // If the id is missing, the lookup gives null and setText throws; a view that is not a
        // TextView fails at the cast.
        TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        textView.setText(getItemText(index));
        return view;
    }
}
