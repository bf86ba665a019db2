/*
 * Covers the call-video category screen. It checks the tag tabs from the server, the first tag's
 * list with ads mixed in, loading the next page by scrolling, and switching tag both through the
 * filter dialog and through the tab bar. Each step is checked against the texts of the bound cards
 * and against what the local server received on listByCategory.
 */
package com.quateno.ttldx.ui;

import static com.quateno.ttldx.Screens.await;
import static com.quateno.ttldx.Screens.received;
import static com.quateno.ttldx.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quateno.project.R;
import com.quateno.ttldx.Screens;
import com.quateno.ttldx.ui.activity.CategoryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.LocalServer;

/** 设来电视频：服务器的分类标签，按标签分页的视频，滑到底加载下一页，筛选弹框换标签 */
@RunWith(RobolectricTestRunner.class)
public class VideoCategoryTest {

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Before
    public void clicks() throws Exception {
        Screens.freshClickGuard();
    }

    @Test
    public void tagsPagesAndFilter() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.storeAdConfig(from);
        CategoryActivity.start(from);
        CategoryActivity activity = Screens.next(from);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits for the first page and for at least one bound ad card.
        await(() -> texts(list).contains("夏日海边") && texts(list).contains("广告"));

        assertTrue(texts(activity.findViewById(R.id.tv_title)).contains("设来电视频"));
        // 第一个标签“热门”：13个热门视频里的第一页10个
        assertTrue(texts(activity.findViewById(R.id.indicator)).containsAll(Arrays.asList("热门", "搞笑", "风景", "萌宠")));
        // The first tag is requested with category hot.
        assertTrue(received("dzldx/api/home/video/listByCategory").contains("\"category\":\"hot\""));

        // 滑到底：加载第二页；一路看到的卡片里，广告在第2张和第9张（广告配置 f3.y_1=2，一屏4张，间隔6张视频）
        Map<Integer, Boolean> ads = new TreeMap<>();
        // Scrolls ten times by 500 pixels. Each bound card is recorded by adapter position and by
        // whether it shows 广告. The TreeMap keeps the positions ordered, and a later visit
        // overwrites an earlier one.
        for (int i = 0; i < 10; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                List<String> card = texts(list.getChildAt(c));
                if (!card.isEmpty()) {
                    ads.put(list.getChildAdapterPosition(list.getChildAt(c)), card.contains("广告"));
                }
            }
            list.scrollBy(0, 500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Integer> adRows = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> e : ads.entrySet()) {
            if (e.getValue()) {
                // Positions are shifted down by 2, so ads at adapter positions 3 and 10 give rows
                // 1 and 8.
                adRows.add(e.getKey() - 2);
            }
        }
        assertEquals(Arrays.asList(1, 8), adRows);
        // Reaching the end sends the page-2 request, and its videos, such as 鹦鹉学舌, are appended.
        await(() -> received0().contains("\"page\":\"2\"") && texts(list).contains("鹦鹉学舌"));
        assertTrue(received("dzldx/api/home/video/listByCategory").contains("\"page\":\"2\""));
        // 第二页是最后一页：接在第一页后面，13个视频都还在列表里
        assertTrue(list.getAdapter().getItemCount() > 13);

        // 筛选弹框：点“萌宠”，列表换成萌宠的视频
        activity.findViewById(R.id.iv_more).performClick();
        // The filter is a DialogFragment in the category fragment's child manager, tagged
        // FG_VideoCategory_Filter.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment category = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        DialogFragment filter = (DialogFragment) category.getChildFragmentManager().findFragmentByTag("FG_VideoCategory_Filter");
        GridView tags = filter.getDialog().findViewById(R.id.gv_catelogy);
        // Four tags load into the dialog grid, and index 3 is 萌宠.
        await(() -> tags.getCount() == 4);
        // The item view is taken from the adapter rather than from the grid's children.
        View pet = tags.getAdapter().getView(3, null, tags);
        tags.performItemClick(pet, 3, 3);
        // Tapping the item replaces the list: pet videos in, hot videos out, and the request
        // carries category pet.
        await(() -> texts(list).contains("猫咪打哈欠") && !texts(list).contains("夏日海边"));
        assertTrue(received("dzldx/api/home/video/listByCategory").contains("\"category\":\"pet\""));
        assertEquals(false, texts(list).contains("搞笑来电"));

        // 标签栏：点“搞笑”，列表换成搞笑的视频
        tab(activity.findViewById(R.id.indicator), "搞笑").performClick();
        await(() -> texts(list).contains("搞笑来电") && !texts(list).contains("猫咪打哈欠"));
        assertTrue(texts(list).contains("搞笑来电"));
        assertTrue(received("dzldx/api/home/video/listByCategory").contains("\"category\":\"funny\""));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * when there is none.
     */
    private static View tab(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tab(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Turns a failed request into an empty string so it can be polled inside await's supplier,
     * which cannot throw checked exceptions.
     */
    private static String received0() {
        try {
            return received("dzldx/api/home/video/listByCategory");
        } catch (Exception e) {
            return "";
        }
    }
}
