/*
 * Tests two small UI rules. PermissionToastUtil keeps a static toast and last-show time, and drops
 * a repeat of the same message within two seconds. A different message is shown at once.
 * KeyBoardView, inflated from its dialog layout, reports digits, delete and confirm to the
 * listener set on it. Toasts with no custom view come from SDK threads at random times, so only
 * toasts with a view are counted, measured against a count taken after the first show.
 */
package com.quateno.utils;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.library_common.app.LibraryApplication;
import com.quateno.customview.KeyBoardView;
import com.quateno.customview.PermissionToastUtil;
import com.quateno.project.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** 权限提示条的 2 秒去重；数字键盘把按键分给监听者 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void permissionToastShowsTheSameMessageOnlyOnceWithinTwoSeconds() throws Exception {
        // the toast and its last show time (wall clock) are static: wait out what an earlier test
        // left, and count from after the first show, which may go to a toast built for it
        Thread.sleep(2100);
        PermissionToastUtil.showMessage("设置成功", true);
        // Counted after the first show, which may reuse or build the toast, so only later shows
        // are compared.
        int before = permissionToasts().size();
        PermissionToastUtil.showMessage("设置成功", true);
        // The same message within two seconds adds no toast.
        assertEquals(before, permissionToasts().size());
        PermissionToastUtil.showMessage("请开启悬浮窗权限", false);
        List<Toast> shown = permissionToasts();
        // A different message is shown even inside the window.
        assertEquals(before + 1, shown.size());
        // Index before is the first toast added after the count, which is the one just shown.
        TextView msg = shown.get(before).getView().findViewById(R.id.tv_msg);
        assertEquals("请开启悬浮窗权限", msg.getText().toString());
    }

    /** the SDKs' own text toasts (no view) may come from their threads at any time */
    private static List<Toast> permissionToasts() {
        // Keeps only toasts with a custom view, which the permission toast has and plain text
        // toasts lack.
        List<Toast> toasts = new ArrayList<>();
        for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                toasts.add(toast);
            }
        }
        return toasts;
    }

    @Test
    public void keyboardSendsDigitsDeleteAndSureToItsListener() {
        // Inflated without a parent, since only the key views and their click handling are needed.
        View root = LayoutInflater.from(LibraryApplication.getAppContext()).inflate(R.layout.fg_keyboard_dialog, null);
        KeyBoardView keyboard = root.findViewById(R.id.ll_keyboard);
        final StringBuilder typed = new StringBuilder();
        keyboard.setListener(new KeyBoardView.KeyBoardListener() {
            public void onDigit(int digit) { typed.append(digit); }
            public void onDelete() { typed.append('<'); }
            public void onSure() { typed.append('!'); }
        });
        root.findViewById(R.id.tv_keyboard_one).performClick();
        root.findViewById(R.id.tv_keyboard_zero).performClick();
        root.findViewById(R.id.tv_keyboard_nine).performClick();
        root.findViewById(R.id.iv_keyboard_del).performClick();
        root.findViewById(R.id.tv_keyboard_sure).performClick();
        // Digits are appended as numbers, delete as '<' and confirm as '!', giving "109<!" for 1,
        // 0, 9, delete, confirm.
        assertEquals("109<!", typed.toString());
        keyboard.setKeyBoardType(1);
        // After setKeyBoardType(1), the confirm key reads "确定".
        assertEquals("确定", ((TextView) root.findViewById(R.id.tv_keyboard_sure)).getText().toString());
    }
}
