/*
 * Follows and then unfollows the 萌宠 category, checking both the server requests and the 我的关注 list.
 * The list activity is opened first and kept alive. The category detail is then opened with
 * arguments built from a pet bean, and its follow button is clicked. The list that is still open
 * is expected to show the category without being reopened. Its card then leads back into a detail
 * page, where unfollowing empties the list again.
 */
package com.quateno.ttldx.ui;

import static com.quateno.ttldx.Screens.await;
import static com.quateno.ttldx.Screens.click;
import static com.quateno.ttldx.Screens.received;
import static com.quateno.ttldx.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.quateno.activity.find.FG_CategoryDetail;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.project.R;
import com.quateno.ttldx.Screens;
import com.quateno.ttldx.ui.activity.AttentionListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubs.server.LocalServer;

/** 关注：分类详情页关注/取消关注记到服务器，我的关注列表跟着变，详情页下面是这个分类的视频 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Before
    public void clicks() throws Exception {
        Screens.freshClickGuard();
    }

    @Test
    public void followAndUnfollowACategory() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is started from the plain activity, and Screens.next builds the activity from
        // it.
        AttentionListActivity.start(from);
        AttentionListActivity follows = Screens.next(from);
        // Nothing is followed at the start, so the empty view shows.
        await(() -> follows.findViewById(R.id.frame_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("我的关注", texts(follows.findViewById(R.id.tv_title)).get(0));

        // 发现页里的“萌宠”分类
        ContentElementResponseListBean pet = new Gson().fromJson("{\"code\":\"pet\",\"name\":\"萌宠\"}", ContentElementResponseListBean.class);
        // The detail page gets the category through FG_CategoryDetail.createArguments, from a bean
        // with only code and name set.
        AC_ContainFGBase detail = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(from, FG_CategoryDetail.class.getName(), "", FG_CategoryDetail.createArguments(pet))).setup().get();
        RecyclerView videos = detail.findViewById(R.id.recyclerview);
        await(() -> texts(videos).contains("猫咪打哈欠"));
        // Only this category's videos are listed, so 夏日海边 must not appear.
        assertFalse(texts(videos).contains("夏日海边"));
        TextView follow = detail.findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());

        // After the click, the button reads 已关注 and the server has received the follow request
        // with the category code.
        click(follow);
        await(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(received("dzldx/api/user/followContentElement").contains("{\"contentElementCode\":\"pet\"}"));
        RecyclerView list = follows.findViewById(R.id.recyclerview);
        // The follow list opened earlier updates in place to show 萌宠.
        await(() -> texts(list).contains("萌宠"));

        // 从我的关注进入详情，取消关注
        click(firstCard(list));
        // The card opens another detail page, whose button reaches 已关注 once it has the follow
        // state.
        AC_ContainFGBase again = Screens.next(follows);
        TextView followAgain = again.findViewById(R.id.tv_follow);
        await(() -> "已关注".equals(followAgain.getText().toString()));
        click(followAgain);
        await(() -> "关注".equals(followAgain.getText().toString()));
        assertTrue(received("dzldx/api/user/unfollowContentElement").contains("{\"contentElementCode\":\"pet\"}"));
        // After the unfollow, the list falls back to its empty view.
        await(() -> follows.findViewById(R.id.frame_empty_view).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the first laid-out card whose texts contain 萌宠, or null if none is bound.
     */
    private static View firstCard(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("萌宠")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
