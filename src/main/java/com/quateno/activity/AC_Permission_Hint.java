/*
 * Shows, in a title-less activity whose window is typed TYPE_TOAST, a centered dialog that
 * explains one permission with an animated GIF and a partly colored hint sentence. The intent
 * supplies a permission name and a position. The position picks the GIF, and the name and the app
 * name fill the hint text. Closing the dialog by outside touch, back or the close icon ends in
 * finish(), so the activity lives only as long as its dialog.
 */
package com.quateno.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.customview.CustomDialog;
import com.quateno.project.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class AC_Permission_Hint extends Activity {

	CustomDialog dialog;
	private String permissionName;
	private int permissionPos;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		Intent intent = getIntent();
		if (intent != null) {
			permissionName = intent.getStringExtra("permissionName");
			// A missing extra gives position 0, so the first GIF is chosen.
			permissionPos = intent.getIntExtra("permissionPos", 0);
		}
		showPermissionDialog();
	}

	private void showPermissionDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_permission_hint,null);
		final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_root);
		final ImageView iv_anim = (ImageView) view.findViewById(R.id.iv_hint_anim);

		// 根据权限位置选择对应的动画资源
		int resid = 0;
		// Positions 0 to 3 map to the matching drawable, 4 maps to icon_permission_6 and 7 to
		// icon_permission_7; any other position leaves resid at 0.
		if(permissionPos==0)
		{
			resid = R.drawable.icon_permission_1;
		}
		else if (permissionPos == 1)
		{
			resid = R.drawable.icon_permission_2;
		} else if (permissionPos == 2)
		{
			resid = R.drawable.icon_permission_3;
		} else if (permissionPos == 3)
		{
			resid = R.drawable.icon_permission_4;
		} else if (permissionPos == 4)
		{
			resid = R.drawable.icon_permission_6;
		} else if (permissionPos == 7)
		{
			resid = R.drawable.icon_permission_7;
		}


		try {
			final GifDrawable gifFromResource = new GifDrawable(getResources(), resid);
			// The animation view is made visible only after the GIF has loaded. A failed load
			// leaves it at its layout visibility.
			iv_anim.setVisibility(View.VISIBLE);
			iv_anim.setImageDrawable(gifFromResource);
			// Plays at 0.8 times normal speed and starts 1800 ms into the animation rather than at
			// its first frame.
			gifFromResource.setSpeed(0.8f);
			gifFromResource.seekTo(1800);
		} catch (IOException | Resources.NotFoundException e) {
			e.printStackTrace();
		}

		linearLayout.setBackgroundDrawable(DrawableFactory.create(this,DrawableFactory.Shape.RECTANGLE, getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_04),0, 8));

		final  TextView textView = view.findViewById(R.id.tv_title);
		final ImageView imageView= view.findViewById(R.id.iv_close);

		String hintString = getResources().getString(R.string.permission_page_hint_10,getResources().getString(com.qq.e.R.string.app_name),permissionName);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hintString);
		// The span offsets are fixed against the wording of permission_page_hint_10: with a
		// 4-character app name this colors indices 2 to 7. Rewording the template moves the
		// colored text, and an end past the string length makes setSpan throw
		// IndexOutOfBoundsException, which nothing here catches.
		spannableStringBuilder.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.color_09)), 2,
				4+getResources().getString(com.qq.e.R.string.app_name).length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Colors from index 7 plus the app name length to the end of the string; with a
		// 4-character app name that is index 11 onward.
		spannableStringBuilder.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.color_09)), 7+getResources().getString(com.qq.e.R.string.app_name).length(),
				hintString.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(spannableStringBuilder);
		
		try {
			// Any dialog still held in the field is dismissed before a new one replaces it.
			if(dialog!=null)
			{
				dialog.dismiss();
			}

			dialog = new CustomDialog(this,R.style.family_dialog_theme, view, Gravity.CENTER,4);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			dialog.show();
			// This replaces the listener set before show(). It clears the field so the close
			// icon's null check sees the dialog as gone, then finishes the activity.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(AC_Permission_Hint.this.dialog!=null)
					{
						AC_Permission_Hint.this.dialog.dismiss();
					}
					AC_Permission_Hint.this.dialog = null;
					finish();
				}
			});
			// Dismissing here also fires the dismiss listener above, so finish() runs twice on
			// this path.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog!=null)
					{
						dialog.dismiss();
					}
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
