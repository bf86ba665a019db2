/*
 * Ring list with only the set-as-ring action, whose target is a contact passed in through
 * createBundle. With no contact, the parent's applyRingFile handles the downloaded file. With a
 * contact, the file goes to PermissionUtils.setContactRingtone. Its callback posts a
 * sound-set-success event carrying the contact id and sound name, shows a toast and closes the
 * activity.
 */
package com.quateno.activity.ring;

import android.os.Bundle;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.ToastUtil;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 给联系人（或默认）选铃声：铃声列表只留"设为铃声"，下载后设成这个联系人的专属铃声；
 * 没有联系人时设成手机默认铃声
 */
public class FG_SelectRingList extends FG_RingList_V2 {

    protected BN_Contact_Info contact;

    public static Bundle createBundle(BN_Contact_Info contact) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("contact_info", contact);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this page always uses type 0 whatever the parent assigned.
        sourceType = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // contact stays null when there are no arguments or no entry, which sends
            // applyRingFile down the default path.
            contact = (BN_Contact_Info) bundle.getSerializable("contact_info");
        }
    }

    @Override
    protected void addHeaderIcons() {
    }

    @Override
    protected void applyRingFile(File ringFile) {
        // No contact means the file becomes the phone's default ring through the parent's logic.
        if (contact == null) {
            super.applyRingFile(ringFile);
            return;
        }
        // The ringtone helper needs an activity, so a detached fragment does nothing.
        if (getActivity() == null) {
            return;
        }
        PermissionUtils.setContactRingtone(getActivity(), contact, ringFile, soundName, new PermissionUtils.Callback2() {
            @Override
            public void callback() {
                // The event carries contactId, not the contact's id field, together with the
                // soundName the fragment holds when the callback runs.
                ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SOUND_SET_SUCCESS);
                event.contactId = contact.getContactId();
                event.soundName = soundName;
                EventBus.getDefault().post(event);
                ToastUtil.show(LibraryApplication.getAppContext(), "设置成功");
                finishActivity();
            }
        });
    }
}
