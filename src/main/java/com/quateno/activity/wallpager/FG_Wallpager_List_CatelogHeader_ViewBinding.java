package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the title bar, the indicator and the more button. Each is set in the constructor and
 * cleared in unbind.
 */
public class FG_Wallpager_List_CatelogHeader_ViewBinding extends FG_Wallpager_List_ViewBinding
{
	private FG_Wallpager_List_CatelogHeader target;

	private View viewMore;

	@UiThread
	public FG_Wallpager_List_CatelogHeader_ViewBinding(FG_Wallpager_List_CatelogHeader target, View source) {
		super(target, source);

		this.target = target;

		target.fl_title_tab = Utils.findRequiredViewAsType(source, R.id.fl_title_tab, "field 'fl_title_tab'", FrameLayout.class);
		target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mMagicIndicator'", MagicIndicator.class);
		View view;
		view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
		viewMore = view;
		// The debouncing listener drops rapid repeated taps, so the filter dialog is not opened
		// twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v)
			{
				target.onClick();
			}});
	}

	@Override
	public void unbind() {
		FG_Wallpager_List_CatelogHeader target = this.target;
		// A second unbind throws, because target is cleared on the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.fl_title_tab = null;
		target.mMagicIndicator = null;

		viewMore.setOnClickListener(null);
		viewMore = null;

		// The parent's bindings are cleared last, after this class's own fields.
		super.unbind();
	}
}
