/*
 * Feeds a pinned-section list of contacts with their show settings, and supports fast scrolling by
 * first letter. A row whose getData() is null is a letter header, which is pinned and not
 * clickable. Any other row shows the contact name with its video and ring names, or hint strings
 * when those are empty. Section lookups use the SectionItem array from setSections, whose
 * positions index into the same data list.
 */
package com.quateno.activity.my.show.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.bean.BN_Contact_Show;
import com.quateno.bean.eventtypes.ET_PhoneShowSpecialLogic;
import com.quateno.project.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前来电秀的联系人列表：首字母标题行（悬浮）和联系人行，联系人行显示来电秀和铃声，
 * 点击发出TASKID_SHOW_ITEM_CLICK（带行号）
 */
public class ContactShowAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;

    private Context context;
    private List<BN_Contact_Show> data = new ArrayList<>();
    /**
     * Starts empty so section lookups work before setSections is called.
     */
    private SectionItem[] sections = new SectionItem[0];

    /**
     * 一个首字母分组：字母、第几组、标题行在列表里的位置
     */
    public class SectionItem {
        public final String letter;
        public final int index;
        /**
         * Index of the header row in data, used as the jump target for fast scrolling.
         */
        public final int position;

        public SectionItem(String letter, int index, int position) {
            this.letter = letter;
            this.index = index;
            this.position = position;
        }

        @Override
        public String toString() {
            return letter;
        }
    }

    public ContactShowAdapter(Context context) {
        this.context = context;
    }

    public void setSections(SectionItem[] sections) {
        // Does not call notifyDataSetChanged, so the positions must already match the list passed
        // to setData.
        this.sections = sections;
    }

    public void setData(List<BN_Contact_Show> data) {
        // Keeps the given list rather than a copy, so getData returns that same list.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<BN_Contact_Show> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BN_Contact_Show getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and contact rows are told apart only by a null getData(), so the two view types
        // are recycled separately.
        return data.get(position).getData() == null ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_SECTION;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_show, parent, false);
        }
        BN_Contact_Show show = data.get(position);
        TextView tv_letter = convertView.findViewById(R.id.tv_letter);
        View ll_contact = convertView.findViewById(R.id.ll_contact);
        BN_Contact_Info info = show.getData();
        if (info == null) {
            tv_letter.setVisibility(View.VISIBLE);
            ll_contact.setVisibility(View.GONE);
            tv_letter.setText(show.letter);
            // Clears any listener left on a reused view, so header rows post no click event.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            tv_letter.setVisibility(View.GONE);
            ll_contact.setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
            String videoName = TextUtils.isEmpty(info.videoName) ? context.getString(R.string.show_hint_1) : info.videoName;
            String soundName = TextUtils.isEmpty(info.soundName) ? context.getString(R.string.show_hint_2) : info.soundName;
            ((TextView) convertView.findViewById(R.id.tv_show_and_ring)).setText(videoName + " | " + soundName);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ET_PhoneShowSpecialLogic event = new ET_PhoneShowSpecialLogic(ET_PhoneShowSpecialLogic.TASKID_SHOW_ITEM_CLICK);
                    // The position counts header rows too, since it is the index into data.
                    event.pos = position;
                    EventBus.getDefault().post(event);
                }
            });
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sections.length == 0) {
            return 0;
        }
        // The index is clamped: with 3 sections, 5 maps to the last one and -1 to the first.
        return sections[Math.max(0, Math.min(sectionIndex, sections.length - 1))].position;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Keeps the last section whose header is at or before position: with headers at 0, 4 and
        // 9, position 6 gives section 1. This holds only when sections are in ascending position
        // order, and a position before every header gives 0.
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].position <= position) {
                section = i;
            }
        }
        return section;
    }
}
