/*
 * Shows a top-anchored dialog listing video tags in a grid, marks the tag whose value equals the
 * tagId argument as selected, and reports the chosen tag over the event bus. onCreateDialog reads
 * the argument, builds the dialog, wires the views in initViews and then calls loadTags, which
 * fills the adapter on success. Picking a grid item posts an ET_CategorySpecialLogic event
 * carrying TASKID_SELECT_TAG_ID, the position and the tag value, then dismisses; the close icon
 * only dismisses.
 */
package com.quateno.activity.ring;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.api.content.NetworkApi;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.quateno.activity.ring.adapter.VideoCategoryListAdapter;
import com.quateno.bean.TagValueItem;
import com.quateno.bean.eventtypes.ET_CategorySpecialLogic;
import com.quateno.project.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FG_VideoCategory_Filter extends DialogFragment implements View.OnClickListener {

    /**
     * Value of the tag to mark as selected; set from the arguments in onCreateDialog before
     * loadTags runs, and null when no arguments were given.
     */
    protected String tagId;
    protected BaseListAdapter adapter;

    protected ImageView closeButton;

    /**
     * Builds the arguments for this dialog under the same "tagId" key that onCreateDialog reads.
     */
    public static Bundle createBundle(String tagId) {
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        return args;
    }


    protected void initViews(Dialog dialog) {
        LinearLayout llRoot = dialog.findViewById(R.id.ll_root);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llRoot.getLayoutParams();
        // Converts a 41 dp top margin to pixels; at a density of 3.0 this gives 123 px.
        params.topMargin = (int) (ScreenUtils.getDensity(getActivity()) * 41.0F);
        llRoot.setLayoutParams(params);

        closeButton = (ImageView) dialog.findViewById(R.id.iv_close);
        GridView gvCatelogy = dialog.findViewById(R.id.gv_catelogy);

        // The adapter is created here, before loadTags is called, because loadTags' success path
        // calls setData on it.
        adapter = new VideoCategoryListAdapter(getActivity());
        gvCatelogy.setAdapter(adapter);

        closeButton.setOnClickListener(this);
        gvCatelogy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the adapter's data, which is the tag list set
                // in loadTags.
                TagValueItem item = (TagValueItem) adapter.getData().get(position);
                ET_CategorySpecialLogic event = new ET_CategorySpecialLogic(ET_CategorySpecialLogic.TASKID_SELECT_TAG_ID);
                event.pos = position;
                event.tagValue = item.value;
                // The event is posted before the dialog is dismissed.
                EventBus.getDefault().post(event);
                FG_VideoCategory_Filter.this.dismiss();
            }
        });

    }

    protected void loadTags() {

        NetworkApi.getVideoTags(getActivity(), new ResultSubscriber<List<TagValueItem>>(getActivity()) {

            @Override
            protected void onSuccess(List<TagValueItem> tags) {
                // A null or empty reply returns early and leaves the grid empty.
                if (tags == null || tags.isEmpty()) {
                    return;
                }
                for (TagValueItem item : tags) {
                    // Only the first tag whose value equals tagId is marked; when tagId is null,
                    // equals returns false for every tag, so none is marked.
                    if (item.value.equals(tagId)) {
                        item.selected = true;
                        break;
                    }
                }

                adapter.setData(tags);
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
            }
        }, false, null);
    }

    @Override
    public void onClick(View view) {
        // Only the close icon id is handled; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (null != args) {
            tagId = args.getString("tagId");
        }

        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialog);
        // The no-title feature has to be requested before setContentView, and the content view has
        // to be set before initViews looks up its children.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fg_category_filter);
        dialog.setCanceledOnTouchOutside(true);

        initViews(dialog);
        loadTags();

        // The window attributes pin the dialog to the top of the screen at full width and apply
        // the TopDialogAnimation style.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.TopDialogAnimation;
        window.setAttributes(params);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
