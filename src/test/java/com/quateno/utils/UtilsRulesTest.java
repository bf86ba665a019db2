package com.quateno.utils;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.android.library_common.app.LibraryApplication;
import com.quateno.customview.KeyBoardView;
import com.quateno.customview.PermissionToastUtil;
import com.quateno.project.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 权限提示条的 2 秒去重；数字键盘把按键分给监听者 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void permissionToastShowsTheSameMessageOnlyOnceWithinTwoSeconds() {
        int before = ShadowToast.shownToastCount();
        PermissionToastUtil.showMessage("设置成功", true);
        PermissionToastUtil.showMessage("设置成功", true);
        assertEquals(before + 1, ShadowToast.shownToastCount());
        PermissionToastUtil.showMessage("请开启悬浮窗权限", false);
        assertEquals(before + 2, ShadowToast.shownToastCount());
        TextView msg = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
        assertEquals("请开启悬浮窗权限", msg.getText().toString());
    }

    @Test
    public void keyboardSendsDigitsDeleteAndSureToItsListener() {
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
        assertEquals("109<!", typed.toString());
        keyboard.setKeyBoardType(1);
        assertEquals("确定", ((TextView) root.findViewById(R.id.tv_keyboard_sure)).getText().toString());
    }
}
