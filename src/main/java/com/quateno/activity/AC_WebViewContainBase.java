/*
 * Hosts a single fragment chosen at run time by class name. createIntent packs the name, a title
 * and an optional bundle into the intent. initFragment creates that class by reflection, passes
 * every intent extra to it as arguments and places it into ll_fragment.
 */
package com.quateno.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.OnKeyDownListener;
import com.quateno.project.R;

public class AC_WebViewContainBase extends AC_ContainFGBase {
    public static Intent createIntent(Context context,
                                      String fragmentName, String title, Bundle b) {
        Logger.e(fragmentName);
        Intent it = new Intent(context, AC_WebViewContainBase.class);
        it.putExtra("fragmentName", fragmentName);
        it.putExtra("title", title);
        if (b != null) {
            // Keys in b are merged after the two puts, so a "fragmentName" or "title" key in b
            // overrides them.
            it.putExtras(b);
        }
        return it;
    }
    @Override
    protected void initFragment(Intent intent) {
        Bundle b = intent.getExtras();
        String fragmentName;
        try {
            fragmentName = intent.getStringExtra("fragmentName");
            setFragmentName(fragmentName);
            // The class must be a Fragment with a public no-argument constructor. On failure the
            // exception is only printed and fragment keeps whatever value it held, which the steps
            // below still use.
            fragment = (Fragment) Class.forName(
                    fragmentName)
                    .newInstance();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (b != null) {
            // Defaults to true when the extras carry no "enterAnim" key.
            enterAnim = b.getBoolean("enterAnim", true);
            // The arguments are the whole extras bundle, so the fragment also sees fragmentName
            // and title.
            fragment.setArguments(b);
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.ll_fragment, fragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public OnKeyDownListener getOnKeyDownListener() {
        return onKeyDownListener;
    }

    @Override
    public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }
}
