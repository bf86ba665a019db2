/*
 * Lets the user tick any number of device contacts, then posts the ticked ones as JSON in an
 * ET_SelectContactSpecialLogic event and finishes the page. The ring-mode argument only changes
 * the title. Contacts are read on a new thread and handed back through handler. The ticked set,
 * the adapter and confirm all refer to the contacts list by index.
 */
package com.quateno.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.common.android.library_common.util.ToastUtil;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.bean.eventtypes.ET_SelectContactSpecialLogic;
import com.quateno.project.R;
import com.quateno.utils.ContactLoader;
import com.quateno.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择联系人：勾选后确定，把选中的联系人（json）发给设置来电秀或铃声的页面
 */
public class FG_SelectContact extends FG_BtCommonBase {

    private static final String ARG_RING_MODE = "isRingMode";

    private final List<BN_Contact_Info> contacts = new ArrayList<>();
    /**
     * Holds row positions, not contacts, so each entry is an index into contacts.
     */
    private final Set<Integer> checked = new HashSet<>();
    private ContactAdapter adapter;

    public static Bundle createBundle(boolean isRingMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_RING_MODE, isRingMode);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fg_select_contact, container, false);
        boolean ringMode = getArguments() != null && getArguments().getBoolean(ARG_RING_MODE, false);
        ListView listView = view.findViewById(R.id.lv_contact);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Toggles the row: remove returns false when the position was not ticked, and only
            // then is it added.
            if (!checked.remove(position)) {
                checked.add(position);
            }
            adapter.notifyDataSetChanged();
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm());
        // The read runs on a new thread, and the list and adapter update is posted through handler
        // so both change in one step.
        new Thread(() -> {
            final List<BN_Contact_Info> list = ContactLoader.readContacts(LibraryApplication.getAppContext());
            handler.post(() -> {
                contacts.clear();
                // A null result leaves the list empty instead of failing.
                if (list != null) {
                    contacts.addAll(list);
                }
                adapter.notifyDataSetChanged();
            });
        }).start();
        return addChildView(view, ringMode ? "选择设置铃声的联系人" : "选择设置来电秀的联系人");
    }

    private void confirm() {
        if (checked.isEmpty()) {
            ToastUtil.show(LibraryApplication.getAppContext(), "请选择联系人");
            return;
        }
        List<BN_Contact_Info> selected = new ArrayList<>();
        // Walking contacts in order gives list order, not tap order: ticking rows 2 then 0 sends
        // contacts 0 and 2 in that order.
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.contains(i)) {
                selected.add(contacts.get(i));
            }
        }
        ET_SelectContactSpecialLogic event = new ET_SelectContactSpecialLogic();
        event.contactJson = JsonUtils.toJson(selected);
        EventBus.getDefault().post(event);
        finishActivity();
    }

    private class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field, including the check state, is set again on each
            // call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_contact, parent, false);
            }
            BN_Contact_Info contact = contacts.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(contact.getName());
            ((TextView) convertView.findViewById(R.id.tv_phone)).setText(contact.getPhone());
            ((CheckBox) convertView.findViewById(R.id.cb_select)).setChecked(checked.contains(position));
            return convertView;
        }
    }
}
