/*
 * Fills one phone card row: shows the card's phone number and gives the name container a rectangle
 * background made from the color_05 and color_16 resources. tv_name and ll_name are assigned by
 * VH_PhoneCard_List_ViewBinding before binding.
 */
package com.quateno.activity.home.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.bean.ring.BN_PhoneCard;
import com.quateno.project.R;

public class VH_PhoneCard_List extends BaseListViewHolder<BN_PhoneCard> {

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.ll_name)
    LinearLayout ll_name;

    private Context context;

    public VH_PhoneCard_List(Context context) {
        this.context = context;
    }


    @Override
    public void bindData(int position, BN_PhoneCard data) {
        tv_name.setText(data.getPhoneNum());

        // A background is requested on every bind, using the context kept from construction; the
        // two numeric arguments go to DrawableFactory as given.
        GradientDrawable white = DrawableFactory.create(context, DrawableFactory.Shape.RECTANGLE, context.getResources().getColor(R.color.color_05), context.getResources().getColor(R.color.color_16), 1, 22);
        ll_name.setBackgroundDrawable(white);

    }
}
