package com.quateno.ttldx.base;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.android.library_common.util_ui.AC_Base;

import java.util.List;

/**
 * 基础的ADAPTER
 */
public abstract class BaseTAdapter<T extends BaseEntity> extends BaseQuickAdapter<T, BaseViewHolder> {
	
	protected AC_Base activity;

	public BaseTAdapter(AC_Base activity,@Nullable List<T> data) {
		super(data);
		// getLayoutId() runs inside the constructor, before subclass fields are set, so it must
		// return a fixed value.
		this.mLayoutResId = getLayoutId();
		this.activity = activity;
	}
	
	public abstract int getLayoutId();

}
