/*
 * Checks that BaseListAdapter creates a holder only for a new row, reuses it when the row is
 * passed back, and binds each position in turn. Holder records each bind as position:data. The
 * anonymous adapter counts the holders it creates and uses a platform one-line list layout.
 */
package com.common.android.library_common.fragment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    static class Holder extends BaseListViewHolder<String> {
        final List<String> bound = new ArrayList<>();

        @Override
        public void bindData(int position, String data) {
            bound.add(position + ":" + data);
        }
    }

    @Test
    public void rowsAreBoundThroughCreateViewHolderAndReused() {
        final List<Holder> created = new ArrayList<>();
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(RuntimeEnvironment.getApplication()) {
            @Override
            protected BaseListViewHolder<String> createViewHolder(Context context) {
                Holder h = new Holder();
                created.add(h);
                return h;
            }

            @Override
            protected int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }
        };
        adapter.setData(Arrays.asList("a", "b"));
        assertEquals(2, adapter.getCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView forces a new row and a new holder.
        View row = adapter.getView(0, null, parent);
        // Passing the row back returns the same view and rebinds its holder instead of creating
        // another.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(1, created.size());
        assertEquals(Arrays.asList("0:a", "1:b"), created.get(0).bound);

        // Null data counts as empty, not as an error.
        adapter.setData(null);
        assertEquals(0, adapter.getCount());
    }
}
