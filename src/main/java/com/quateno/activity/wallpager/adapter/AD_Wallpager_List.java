/*
 * Binds wallpaper entries into equal-size grid cells, each showing either an express ad or a cover
 * thumbnail. Each bind first sizes the root view from the screen width. It then takes either the
 * ad branch or the content branch. The content branch loads the small image, shows a badge for
 * dynamic items, and routes taps through ItemClickListener with the item's list index.
 */
package com.quateno.activity.wallpager.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.project.R;
import com.quateno.ttldx.base.BaseTAdapter;

import java.util.List;

public class AD_Wallpager_List extends BaseTAdapter<BN_Wallpager> {

  /**
   * Receives the list index on a tap; may be null, in which case taps are dropped.
   */
  protected ItemClickListener listener;

  private int selectedPosition = -1;

  public AD_Wallpager_List(AC_Base activity, @Nullable List<BN_Wallpager> data, ItemClickListener listener) {
    super(activity, data);
    this.listener = listener;
  }

  @Override
  protected void convert(BaseViewHolder helper, BN_Wallpager item) {

    RelativeLayout rl_root = (RelativeLayout) helper.getView(R.id.rl_root);
    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) rl_root.getLayoutParams();
    // two columns with a 40dp margin, height from a 0.57 width/height ratio
    int width = (int) ((ScreenUtils.getScreenWidth(activity) - 40 * ScreenUtils.getDensity(activity)) / 2);
    // Example: a 1080px-wide screen at density 3 gives (1080 - 120) / 2 = 480px wide, then 480 /
    // 0.570 = 842.1, truncated to 842px tall.
    int height = (int) (width / 0.570);
    layoutParams.height = height;
    rl_root.setLayoutParams(layoutParams);

    RelativeLayout rl_content = helper.getView(R.id.rl_content);
    ViewGroup frame_ad_container = helper.getView(R.id.frame_ad_container);
    // Holders are recycled, so any ad view left from an earlier item is removed before either
    // branch runs.
    frame_ad_container.removeAllViews();
    if (!(item.mExpressAd == null)) {
      rl_content.setVisibility(View.GONE);
      frame_ad_container.setVisibility(View.VISIBLE);
      item.mExpressAd.show(frame_ad_container);
      // Drops a listener set by an earlier content bind of this holder, so the ad cell does not
      // report a stale index.
      helper.itemView.setOnClickListener(null);
      return;
    }
    rl_content.setVisibility(View.VISIBLE);
    frame_ad_container.setVisibility(View.GONE);
    // Index of the first element equal to item, or -1 if it is absent; it is fixed at bind time
    // and is the value the tap later reports.
    int pos = getData().indexOf(item);
    ImageView iv_cover = (ImageView) helper.getView(R.id.iv_cover);
    TextView tv_dyamaic = helper.getView(R.id.tv_dyamaic);
    TextView tv_recommend = helper.getView(R.id.tv_recommend);
    tv_recommend.setVisibility(View.GONE);
    // The default wallpaper icon is passed as the placeholder image.
    ImageLoaderManager.getInstance().getLoader().displayImage(mContext, item.getSmallUrl(), iv_cover, R.drawable.icon_wallpager_default);
    if (item.isDynamic()) {
      // The badge background is rebuilt on every bind of a dynamic item, with color_20 for both
      // colour arguments.
      GradientDrawable drawable = DrawableFactory.create(activity,
          DrawableFactory.Shape.RECTANGLE,
          activity.getResources().getColor(R.color.color_20),
          activity.getResources().getColor(R.color.color_20), 0, 8);
      tv_dyamaic.setBackgroundDrawable(drawable);
      tv_dyamaic.setVisibility(View.VISIBLE);
    } else {
      tv_dyamaic.setVisibility(View.GONE);
    }
    helper.itemView.setOnClickListener(v -> {
      // The click is forwarded only when ClickUtils.isValidClick() returns true, and only if a
      // listener was supplied.
      if (ClickUtils.isValidClick()) {
        {
          if (listener != null) {
            listener.onItemClick(pos);
          }
        }
      }
    });
  }

  /**
   * Implemented by the host to react to a tapped wallpaper cell; position is the index taken from
   * getData() when the cell was bound.
   */
  public interface ItemClickListener {
    void onItemClick(int position);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_wallpager_category;
  }
}
