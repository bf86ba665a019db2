package com.qb.booster;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.qb.mon.activity.PopupActivity;

/**
 * 在桌面上放一个直接打开清理弹窗的快捷方式（启动器支持时，由启动器向用户确认）
 */
public class ShortcutHelper {
    private static final String ID = "qb_mon_cleaner";

    public static void create(Context context) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        Intent intent = new Intent(context, PopupActivity.class).setAction(Intent.ACTION_VIEW);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, ID)
                .setShortLabel(context.getString(R.string.qb_mon_shortcut_label))
                .setIcon(IconCompat.createWithResource(context, R.drawable.qb_mon_shortcut))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
