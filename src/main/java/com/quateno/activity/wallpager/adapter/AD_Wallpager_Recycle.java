/*
 * Binds full-size wallpaper pages, each showing either an ad or a preview image with a
 * set-wallpaper button. Ad items render into the ad container and return early. Other items load
 * the middle-size image and pick the button text from isDynamic(). Tapping the button posts an
 * ET_WallpagerSpecialLogic event, carrying the item's index, on the default EventBus.
 */
package com.quateno.activity.wallpager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.project.R;
import com.quateno.ttldx.base.BaseTAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AD_Wallpager_Recycle extends BaseTAdapter<BN_Wallpager> {
  /**
   * 构造函数
   */
  public AD_Wallpager_Recycle(AC_Base activity, @Nullable List<BN_Wallpager> data) {
    super(activity, data);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_wallpager;
  }

  @Override
  protected void convert(BaseViewHolder helper, BN_Wallpager item) {
    RelativeLayout rl_content = helper.getView(R.id.rl_content);
    ViewGroup frame_ad_container = helper.getView(R.id.frame_ad_container);
    // Recycled holders may still hold a previous item's ad view, so it is cleared before either
    // branch.
    frame_ad_container.removeAllViews();
    // An item counts as an ad if either ad field is set; the express ad is shown when both are.
    if (!(item.mExpressAd == null) || !(item.mDrawVideoAd == null)) {
      // INVISIBLE, unlike GONE, keeps the hidden content's layout space.
      rl_content.setVisibility(View.INVISIBLE);
      frame_ad_container.setVisibility(View.VISIBLE);
      if (item.mExpressAd != null)
        item.mExpressAd.show(frame_ad_container);
      else
        item.mDrawVideoAd.show(frame_ad_container);
      return;
    }
    rl_content.setVisibility(View.VISIBLE);
    frame_ad_container.setVisibility(View.INVISIBLE);
    // Found by equality in the backing list and captured by the listener below, so the event
    // reports the index as of this bind, or -1 if the item was not found.
    int position = getData().indexOf(item);

    ImageView iv_wallpager = helper.getView(R.id.iv_wallpager);
    TextView tv_set_wallpaper = helper.getView(R.id.tv_set_wallpaper);
    RelativeLayout rl_root = helper.getView(R.id.rl_root);

    ImageLoaderManager.getInstance().getLoader().displayImage(iv_wallpager.getContext(), item.getMiddleUrl(), iv_wallpager, R.drawable.icon_wallpager_default);
    // Dynamic items get the set_wallpager_hint_2 text; all others get set_wallpager_hint.
    if(item.isDynamic()){
      tv_set_wallpaper.setText(mContext.getResources().getString(R.string.set_wallpager_hint_2));
    }else {
      tv_set_wallpaper.setText(mContext.getResources().getString(R.string.set_wallpager_hint));
    }
    tv_set_wallpaper.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The event carries the bind-time position and is posted on the EventBus.
        ET_WallpagerSpecialLogic event = new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_CLICK);
        event.pos = position;
        EventBus.getDefault().post(event);
      }
    });
  }
}
