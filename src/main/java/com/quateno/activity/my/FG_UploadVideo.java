/*
 * Lists local videos once storage read permission is available, lets the user pick one and name
 * it, and uploads the video with a thumbnail path. selected holds the picked row index, or -1 for
 * none, and is shared by the click handler, the adapter's highlight and upload. Permission results
 * come back through EasyPermissions: a grant reloads the list and a denial shows the hint.
 */
package com.quateno.activity.my;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.user.UserRequests;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.ToastUtil;
import com.quateno.activity.FG_Tab;
import com.quateno.bean.my.BN_LocalVideo;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 上传来电秀：从手机里的视频选一个，起名后连同封面上传到自己的作品
 */
public class FG_UploadVideo extends FG_Tab implements EasyPermissions.PermissionCallbacks {

    private final List<BN_LocalVideo> videos = new ArrayList<>();
    /**
     * -1 means nothing is picked; otherwise it is an index into videos.
     */
    private int selected = -1;
    private EditText et_video_name;
    private VideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fg_upload_video, container, false);
        et_video_name = view.findViewById(R.id.et_video_name);
        ListView lv_local_video = view.findViewById(R.id.lv_local_video);
        adapter = new VideoAdapter();
        lv_local_video.setAdapter(adapter);
        lv_local_video.setOnItemClickListener((parent, itemView, position, id) -> {
            selected = position;
            // The title fills the name only while the field is empty, so a name the user typed is
            // kept when switching videos.
            if (TextUtils.isEmpty(et_video_name.getText())) {
                et_video_name.setText(videos.get(position).title);
            }
            // Redraws the list so the highlight moves to the new row.
            adapter.notifyDataSetChanged();
        });
        view.findViewById(R.id.tv_upload).setOnClickListener(v -> upload());
        loadVideos();
        return addChildView(view, "上传来电秀");
    }

    private void loadVideos() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // With the permission, the list is replaced in place. Without it, a request goes out with
        // request code 0 and the list stays empty until onPermissionsGranted calls this again.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            videos.clear();
            videos.addAll(PermissionUtils.listLocalVideos(getActivity()));
            adapter.notifyDataSetChanged();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.ring_permission_hint), 0, perms);
        }
    }

    private void upload() {
        // Both checks return before any event is logged or request sent.
        if (selected < 0) {
            ToastUtil.show(getActivity(), "请选择视频");
            return;
        }
        String name = et_video_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getActivity(), "请输入名字");
            return;
        }
        // Logged before the request, so it counts submits that pass validation whether or not the
        // upload succeeds.
        EventUtils.onEvent(getActivity(), "upload_ldx_submit");
        BN_LocalVideo video = videos.get(selected);
        // Sends the typed name, the video's data path and a thumbnail path derived from that same
        // data path.
        UserRequests.uploadVideo(getActivity(), name, video.data, PermissionUtils.getVideoThumbnailPath(video.data),
                new ResultSubscriber<Object>(getActivity()) {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show(LibraryApplication.getAppContext(), "上传成功");
                        // The page closes only on success; on an API error it stays open with the
                        // selection intact so the user can retry.
                        finishActivity();
                    }

                    @Override
                    protected void onApiError(BN_Exception e) {
                        ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
                    }
                }, true, mLifeCycleEvents);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        loadVideos();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show(getActivity(), getString(R.string.ring_permission_hint));
    }

    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row layout's root must be a TextView, because both recycled and new views are
            // cast to it.
            TextView tv = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_video, parent, false));
            tv.setText(videos.get(position).displayName);
            // The color is set on every call, so a recycled row never keeps an old highlight and
            // only the selected row is marked.
            tv.setTextColor(getResources().getColor(position == selected ? R.color.progress_start : R.color.white));
            return tv;
        }
    }
}
