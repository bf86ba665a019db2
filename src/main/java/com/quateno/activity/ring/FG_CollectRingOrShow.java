/*
 * Hosts two collection lists, shows and rings, as child fragments in one container and switches
 * between them by showing one and hiding the other. The ring list is only built the first time its
 * tab is selected. After a recreation the existing children are looked up again rather than added
 * a second time.
 */
package com.quateno.activity.ring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quateno.activity.FG_Tab;
import com.quateno.project.R;

/**
 * 我的收藏：来电秀和铃声两个标签，各放一个收藏列表
 */
public class FG_CollectRingOrShow extends FG_Tab implements View.OnClickListener {

    private TextView tv_collect_show;
    private TextView tv_collect_ring;
    private Fragment showCollect;
    private Fragment ringCollect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fg_collect_ring_or_show, container, false);
        tv_collect_show = view.findViewById(R.id.tv_collect_show);
        tv_collect_ring = view.findViewById(R.id.tv_collect_ring);
        tv_collect_show.setOnClickListener(this);
        tv_collect_ring.setOnClickListener(this);
        // The view returned by addChildView, not the inflated layout, is what onCreateView hands
        // back, so the tabs and list sit inside whatever it builds around them with the title
        // string.
        View parent = addChildView(view, getResources().getString(R.string.my_hint_3));
        // On a fresh start only the show list is added and selected; ringCollect stays null until
        // the ring tab is tapped.
        if (savedInstanceState == null) {
            showCollect = FG_Show_Collect.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.fl_collect_content, showCollect).commit();
            selectTab(true);
        } else {
            // The child fragment manager has already restored its children, so the fields are
            // pointed back at them by type; ringCollect stays null if the ring list was never
            // created.
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof FG_Show_Collect) {
                    showCollect = f;
                } else if (f instanceof FG_Ring_Collect) {
                    ringCollect = f;
                }
            }
        }
        return parent;
    }

    @Override
    public void onClick(View v) {
        // Only the two tab views carry this listener, so any click that is not on the show tab
        // selects rings.
        selectTab(v.getId() == R.id.tv_collect_show);
    }

    /**
     * 切换标签：铃声列表第一次选中时才建，切走的列表只是隐藏
     */
    private void selectTab(boolean show) {
        tv_collect_show.setTextColor(getResources().getColor(show ? R.color.white : R.color.color_aaffffff));
        tv_collect_ring.setTextColor(getResources().getColor(show ? R.color.color_aaffffff : R.color.white));
        // On the first switch to rings, the new list is added and the show list hidden in one
        // transaction, then the method returns because there is nothing left to toggle.
        if (!show && ringCollect == null) {
            ringCollect = new FG_Ring_Collect();
            getChildFragmentManager().beginTransaction().add(R.id.fl_collect_content, ringCollect).hide(showCollect).commit();
            return;
        }
        // Choosing shows before the ring list exists needs no transaction: the show list is the
        // only child and has never been hidden.
        if (ringCollect == null) {
            return;
        }
        // Both lists stay attached, so each keeps its views and loaded rows while it is hidden.
        getChildFragmentManager().beginTransaction()
                .show(show ? showCollect : ringCollect)
                .hide(show ? ringCollect : showCollect)
                .commit();
    }
}
