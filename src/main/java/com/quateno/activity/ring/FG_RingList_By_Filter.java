/*
 * Reuses the FG_RingList_V2 list for one ring type taken from the arguments that createBundle
 * builds. The type is read after super.onCreate, so it replaces any value set there.
 */
package com.quateno.activity.ring;

import android.os.Bundle;

/**
 * 铃声页头部入口打开的铃声列表：0 来电铃声、1 彩铃、2 闹钟铃声，每行只留对应的设置按钮
 */
public class FG_RingList_By_Filter extends FG_RingList_V2 {

    public static Bundle createBundle(int sourceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("sourceType", sourceType);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to 0.
            sourceType = bundle.getInt("sourceType", 0);
        }
    }

    /**
     * 入口页自己不再放入口
     */
    @Override
    protected void addHeaderIcons() {
    }
}
