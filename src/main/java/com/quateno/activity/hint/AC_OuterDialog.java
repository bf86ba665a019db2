/*
 * Hosts a fragment, named by class, inside a full-screen window, using the AC_ContainFGBase
 * container. The createIntent overloads forward to the base builder with an empty title unless one
 * is given. onCreate configures the window to lay out beyond the screen limits and to pass outside
 * touches through before the base creates its content. finish closes without a transition
 * animation.
 */
package com.quateno.activity.hint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.project.R;

public class AC_OuterDialog extends AC_ContainFGBase {
    public static Intent createIntent(Context from, String fragmentName) {
        return AC_ContainFGBase.createIntent(from, fragmentName, "", null, AC_OuterDialog.class);
    }

    public static Intent createIntent(Context from, String fragmentName, Bundle arguments) {
        return AC_ContainFGBase.createIntent(from, fragmentName, "", arguments, AC_OuterDialog.class);
    }

    public static Intent createIntent(Context from, String fragmentName, String title, @Nullable Bundle bundle) {
        return AC_ContainFGBase.createIntent(from, fragmentName, title, bundle, AC_OuterDialog.class);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the no_anim pair replaces the default close
        // transition.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // useDefaultStyle and the window flags are set before super.onCreate, so the base class
        // sees the non-default style and the configured window when it builds its content.
        useDefaultStyle = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // This adds these two flags to the existing flag set. FLAG_NOT_TOUCH_MODAL lets touches
        // outside the window pass through to windows behind it.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        super.onCreate(savedInstanceState);
    }

}
