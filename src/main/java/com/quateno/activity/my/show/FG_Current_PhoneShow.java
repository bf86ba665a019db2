/*
 * Shows the phone's contacts grouped by first letter in a pinned-section list with a letter side
 * bar, above two rows for changing the default show video and default ringtone. Contacts come from
 * a Gson JSON cache in appSharedPreferences, or from ContactLoader on a background thread when
 * that cache is empty or "[]". On both paths mergeAndShow copies each contact's stored video and
 * sound settings from the database onto the list, and displayContacts writes the contacts back and
 * builds the sections. Without READ_CONTACTS and WRITE_CONTACTS the fragment requests them through
 * EasyPermissions and reloads in onPermissionsGranted, while EventBus messages later patch single
 * rows or open a preview for a tapped row.
 */
package com.quateno.activity.my.show;

import android.Manifest;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.AppUtils;
import com.common.android.library_common.util.LoadingDialogUtil;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hb.views.PinnedSectionListView;
import com.hb.views.SideBar;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.my.show.adapter.ContactShowAdapter;
import com.quateno.activity.ring.FG_SelectRingList;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.bean.BN_Contact_Show;
import com.quateno.bean.eventtypes.ET_PhoneShowSpecialLogic;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.db.QuatenoDatabase;
import com.quateno.db.impl.ContactInfoImpl;
import com.quateno.db.impl.IContactImpl;
import com.quateno.project.R;
import com.quateno.ttldx.ui.activity.CategoryActivity;
import com.quateno.utils.ContactLoader;
import com.quateno.utils.EventUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 当前来电秀页面：按首字母分组显示联系人
 * 悬浮的头部listView
 */
public class FG_Current_PhoneShow extends FG_Tab implements EasyPermissions.PermissionCallbacks {
    /**
     * Its label reads "setting" or "change" depending on whether a default video URL is saved. It
     * is set once in initViews.
     */
    @BindView(R.id.tv_video_change)
    TextView mTvVideoChange;
    @BindView(R.id.tv_default_video_name)
    TextView mTvDefaultVideoName;
    @BindView(R.id.ll_change_default_video)
    LinearLayout mLlChangeDefaultVideo;
    @BindView(R.id.tv_sound_change)
    TextView mTvSoundChange;
    @BindView(R.id.tv_default_sound_name)
    TextView mTvDefaultSoundName;
    @BindView(R.id.ll_change_default_sound)
    LinearLayout mLlChangeDefaultSound;
    @BindView(R.id.pinnedSectionListView)
    PinnedSectionListView mPinnedSectionListView;
    @BindView(R.id.sideBar)
    SideBar mSideBar;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    /**
     * Created in initViews before loadContacts runs, so displayContacts and the event handlers can
     * rely on it. It holds the flat list of header rows and contact rows that those handlers
     * search by contact id.
     */
    protected ContactShowAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled in onCreate, before any view exists, so the @Subscribe handlers below receive
        // ring and show events for as long as the fragment is registered.
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = bindView(R.layout.fg_current_phone_show, container);
        rootView = addChildView(rootView, getResources().getString(R.string.current_show));
        // initViews must come first, because the cached path below calls mergeAndShow and
        // displayContacts right away, and both use the adapter created there.
        initViews();
        loadContacts();
        return rootView;
    }

    private void loadContacts() {
        // Both permissions are checked together. If either one is missing the request branch is
        // taken, and the list stays unfilled until onPermissionsGranted reloads it.
        String []perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // The cache is a JSON array of BN_Contact_Info. An empty string (never cached) and
            // "[]" (an empty list was cached) both force a fresh read of the system contacts.
            String contactsStr = appSharedPreferences.getString(AppConstants.contactInfosKey, "");
            if (TextUtils.isEmpty(contactsStr) || "[]".equals(contactsStr)) {
                LoadingDialogUtil.show(getActivity(), getResources().getString(R.string.loading_hint));
                // The contact provider is read off the UI thread while a loading dialog is shown.
                // The result is cached and handed to mergeAndShow on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<BN_Contact_Info> contacts = ContactLoader.readContacts(getActivity());
                        Gson gson = new Gson();
                        String contactsJson = gson.toJson(contacts);
                        // The fragment may be detached by the time the read finishes. In that case
                        // getActivity() is null, and the result is neither cached nor shown.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Once a non-empty list is cached, later loads take the else
                                    // branch and skip the contact provider entirely.
                                    appSharedPreferences.put(AppConstants.contactInfosKey, contactsJson);
                                    LoadingDialogUtil.dismiss();
                                    mergeAndShow(contacts);
                                }
                            });
                        }
                    }
                }).start();
            } else {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds BN_Contact_Info
                // objects rather than plain maps.
                TypeToken<List<BN_Contact_Info>> typeToken = new TypeToken<List<BN_Contact_Info>>(){};
                final List<BN_Contact_Info> contacts = gson.fromJson(contactsStr, typeToken.getType());
                if (getActivity() != null) {
                    // This branch runs from onCreateView, which is already on the UI thread, so
                    // runOnUiThread runs the block immediately instead of posting it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                            mergeAndShow(contacts);
                        }
                    });
                }
            }

        } else {
            // Uses request code 0. The user's answer comes back through
            // onRequestPermissionsResult, which forwards it to onPermissionsGranted or
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.contact_permission_hint_2), 0, perms);
        }
    }

//    拿到自己保存的列表和从系统取的列表做合并
    protected void mergeAndShow(final List<BN_Contact_Info> contacts) {
        // Stored rows are matched to loaded contacts by contact id. For example, if the database
        // holds contact "12" with a chosen video and sound, the loaded contact "12" gets the eight
        // saved fields copied over. Contacts with no stored row keep what the loader gave them.
        // The loaded list then goes to displayContacts in both branches, and any exception from
        // displaying is only printed.
        final IContactImpl contactDb = ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()));
        contactDb.getContactList(new IContactImpl.GetAllCallBack() {
            @Override
            public void onShowLoaded(List<BN_Contact_Info> bn_contact_shows) {
                // The outer loop runs over stored rows and the inner loop over loaded contacts, so
                // the cost is stored count times loaded count. The break means a duplicated id in
                // the loaded list only updates its first occurrence.
                if (bn_contact_shows != null && bn_contact_shows.size() > 0){
                    for (BN_Contact_Info item : bn_contact_shows){
                        for (BN_Contact_Info contact : contacts){
                            if (item.getContactId().equals(contact.getContactId())){
                                contact.setDefaultSet(item.isDefaultSet());
                                contact.setShowCover(item.getShowCover());
                                contact.setVideoUrl(item.getVideoUrl());
                                contact.setSoundUrl(item.getSoundUrl());
                                contact.setVideoName(item.getVideoName());
                                contact.setSoundName(item.getSoundName());
                                contact.setSoundId(item.getSoundId());
                                contact.setVideoId(item.getVideoId());
                                break;
                            }
                        }
                    }
                    try {
                        displayContacts(contacts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        displayContacts(contacts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Persists every contact, then builds letter sections for the adapter and side bar. An empty
     * list shows the no-data view instead.
     */
    protected void displayContacts(List<BN_Contact_Info> contacts) {
//        把联系人的信息插入到数据库中
        ContactInfoImpl contactDb = ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()));
        for (BN_Contact_Info contact : contacts){
            // Each contact is written back, including the video and sound fields merged in
            // mergeAndShow, so the database matches the list about to be shown.
            contactDb.insertOrUpdateContact(contact, null);
        }
        if (contacts != null && contacts.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
            // A TreeMap sorts the letter keys in natural string order, and that order sets the
            // order of sections, side bar letters and rows. Within one letter, contacts keep their
            // order from the input list.
            Map<String, List<BN_Contact_Info>> map = new TreeMap<>();
            for (BN_Contact_Info contact : contacts) {
                // The letter is stored on the contact itself, so each row carries the same key it
                // was grouped under.
                contact.letter = AppUtils.getFirstLetter(contact.name);
                List<BN_Contact_Info> value = map.get(contact.letter);
                if (null == value) {
                    value = new ArrayList<>();
                }
                value.add(contact);
                map.put(contact.letter, value);
            }
//          拿到所有字母的个数
            String[] filter = new String[map.size()];
//        数据列表
            List<BN_Contact_Show> showList = new ArrayList<>();
//            塞入数据
            int i = 0;
            // position is the index in showList where each section's header lands, because every
            // section adds one header plus its contacts. Example: A with 2 contacts and B with 3
            // gives A at 0, B at 3, and showList with 7 entries.
            int position = 0;
            ContactShowAdapter.SectionItem sections[] = new ContactShowAdapter.SectionItem[map.size()];
            for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
                String key = it.next();
                List<BN_Contact_Info> array = map.get(key);
                showList.add(new BN_Contact_Show(key));
                for (BN_Contact_Info contact : array)
                    showList.add(new BN_Contact_Show(key, contact));
                // filter and sections share the index i, so side bar letter i and section i always
                // name the same key.
                filter[i] = key;
                // SectionItem is an inner class of ContactShowAdapter, so it is built through the
                // adapter instance, which must already exist.
                sections[i] = adapter.new SectionItem(key, i, position);
                i++;
                position += array.size() + 1;
            }
            // 把数据列表交给滑动控件显示
            if (getActivity() != null) {
                // All of the arrays and the list are complete before this block runs. The callers
                // in this class reach here on the UI thread, so the block runs at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setSections(sections);
                        adapter.setData(showList);
                        // The side bar receives only the letters that actually have contacts, not
                        // a full alphabet.
                        mSideBar.setFilters(filter);
                        mSideBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            // An empty contact list hides both the list and the side bar and shows the no-data
            // view.
            ll_no_data.setVisibility(View.VISIBLE);
            mPinnedSectionListView.setVisibility(View.GONE);
            mSideBar.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // A single drawable object is created and set as the background of both change buttons.
        GradientDrawable drawable = DrawableFactory.create(getActivity(), DrawableFactory.Shape.RECTANGLE,
                getResources().getColor(R.color.transparent), getResources().getColor(R.color.color_05), 1f, 12f);
        mTvVideoChange.setBackgroundDrawable(drawable);
        mTvSoundChange.setBackgroundDrawable(drawable);
        String defaultSoundUrl = userSharedPreferences.getString(AppConstants.defaultSoundUrlKey, "");
        String defaultVideoUrl = userSharedPreferences.getString(AppConstants.defaultVideoUrlKey, "");
        // Each button shows "setting" when no default URL is saved and "change" once one is. These
        // labels are only worked out here, when the view is created.
        if (TextUtils.isEmpty(defaultSoundUrl)) {
            mTvSoundChange.setText(getResources().getString(R.string.setting));
        } else {
            mTvSoundChange.setText(getResources().getString(R.string.change_hint));
        }
        if (TextUtils.isEmpty(defaultVideoUrl)) {
            mTvVideoChange.setText(getResources().getString(R.string.setting));
        } else {
            mTvVideoChange.setText(getResources().getString(R.string.change_hint));
        }
        adapter = new ContactShowAdapter(getActivity());
        mPinnedSectionListView.setShadowVisible(false);
        mPinnedSectionListView.setAdapter(adapter);
        // Links the side bar to the same list view that the adapter fills.
        mSideBar.setListView(mPinnedSectionListView);
        iv_no_data.setImageResource(R.drawable.nodata);
        tv_no_data.setText(getResources().getString(R.string.no_data_hint));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown again as a tab, as well as in onResume. This way the
        // default names refresh after returning from a selection screen, whether the fragment was
        // hidden or paused.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshDefaultNames();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDefaultNames();
    }

    protected void refreshDefaultNames() {
        String soundName = userSharedPreferences.getString(AppConstants.defaultSoundNameKey, "");
        String videoName = userSharedPreferences.getString(AppConstants.defaultVideoNameKey, "");
        // Empty names are skipped, so a label keeps its current text rather than being blanked.
        if (!TextUtils.isEmpty(soundName)) {
            mTvDefaultSoundName.setText(soundName);
        }
        if (!TextUtils.isEmpty(videoName)) {
            mTvDefaultVideoName.setText(videoName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_RingSpecialLogic message){
        switch (message.taskId){
            case ET_RingSpecialLogic.TASKID_SOUND_SET_SUCCESS://设置铃声成功
                refreshOneItemForSound(message);
                break;
            case ET_RingSpecialLogic.TASKID_VIDEO_SET_SUCCESS://设置小视频成功
                refreshOneItemForVideo(message);
                break;
        }
    }

    private void refreshOneItemForVideo(ET_RingSpecialLogic message){
        // Video events carry the video name and URL in the event's soundName and soundUrl fields.
        // Only the in-memory row is updated here, with nothing read from the database.
        String videoName = message.soundName;
        String contactId = message.contactId;
        String videoUrl = message.soundUrl;
        String cover = message.cover;
        List<BN_Contact_Show> data = adapter.getData();
        for (BN_Contact_Show contact : data){
            BN_Contact_Info info = contact.getData();
            // Header rows have no BN_Contact_Info, so the null check skips them. The break stops
            // at the first row whose id matches.
            if (info != null && info.getContactId().equals(contactId)){
                info.setVideoName(videoName);
                info.setVideoUrl(videoUrl);
                info.setShowCover(cover);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void refreshOneItemForSound(ET_RingSpecialLogic message){
        ContactInfoImpl contactDao = ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()));
        String contactId = message.contactId;
        // The sound name is read back from the database by contact id rather than taken from the
        // event. If no entity is found, the list is left unchanged.
        contactDao.getContactById(contactId, new IContactImpl.GetOneCallback() {
            @Override
            public void onShowLoaded(BN_Contact_Info entity) {
                if (entity != null){
                    List<BN_Contact_Show> data = adapter.getData();
                    for (BN_Contact_Show contact : data){
                        BN_Contact_Info info = contact.getData();
                        if (info != null && info.getContactId().equals(message.contactId)){
                            info.setSoundName(entity.getSoundName());
                            break;
                        }
                    }
                    // The row object was changed in place, so the whole list is redrawn to show
                    // the new name.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_PhoneShowSpecialLogic message){
        switch (message.taskId) {
            case ET_PhoneShowSpecialLogic.TASKID_SHOW_ITEM_CLICK:
                EventUtils.onEvent(getActivity(),"current_show_button_set_view");
                int pos = message.pos;
                List<BN_Contact_Show> datas = adapter.getData();
                // pos indexes the adapter's flat list, which includes header rows. A header
                // carries no contact, so tapping it returns without opening anything.
                BN_Contact_Show show = datas.get(pos);
                BN_Contact_Info contact = show.getData();
                if (contact == null) return;
                // Opens the preview screen inside a container activity, passing the tapped contact
                // through FG_PhoneShowPreview.createArguments.
                startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_PhoneShowPreview.class.getName(), "", FG_PhoneShowPreview.createArguments(contact)));
                break;
        }
    }

    @OnClick({R.id.tv_video_change, R.id.ll_change_default_video, R.id.tv_sound_change, R.id.ll_change_default_sound})
    public void onClick(View view) {
        // The two buttons go straight to the picker screens, while the surrounding rows open the
        // default preview: createVideoArguments(true) for the video row and false for the sound
        // row.
        switch (view.getId()) {
            case R.id.tv_video_change://来电秀更换点击事件
                CategoryActivity.start(getActivity());
                break;
            case R.id.ll_change_default_video://来电秀默认修改点击事件
                EventUtils.onEvent(getActivity(),"current_show_default_show_button_replace");
                startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_DefaultPhoneShowPreview.class.getName(), "", FG_DefaultPhoneShowPreview.createVideoArguments(true)));
                break;
            case R.id.tv_sound_change://默认铃声更换点击事件
                startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_SelectRingList.class.getName(), ""));
                break;
            case R.id.ll_change_default_sound://默认铃声修改点击事件
                EventUtils.onEvent(getActivity(),"current_show_default_ring_button_replace");
                startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_DefaultPhoneShowPreview.class.getName(), "", FG_DefaultPhoneShowPreview.createVideoArguments(false)));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions route the result to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog only appears when at least one permission is permanently denied. An
        // ordinary denial does nothing further here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("提示").setRationale("拒绝后将无法给指定联系人设置来电秀，是否重新开启?")
                    .setPositiveButton("开启").setNegativeButton("取消").build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Unlike loadContacts, this always rereads the contact provider and never writes the JSON
        // cache.
        LoadingDialogUtil.show(getActivity(), getResources().getString(R.string.loading_hint));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads through the application context, so the read does not need the fragment to
                // be attached. Only the hand-off to the UI thread checks getActivity().
                final List<BN_Contact_Info> contacts = ContactLoader.readContacts(LibraryApplication.getAppContext());
//        将联系人的信息插入到数据库中
                ContactInfoImpl contactDb = ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()));
                for (BN_Contact_Info contact : contacts){
                    contactDb.insertOrUpdateContact(contact, null);
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mergeAndShow(contacts);
                            LoadingDialogUtil.dismiss();
                        }
                    });
                }
            }
        }).start();
    }
}
