package com.quateno.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.quateno.bean.BN_Contact_Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取系统通讯录：每个号码一条（联系人 id、姓名、去掉空格和横线的号码）。没有通讯录权限时返回空列表
 */
public class ContactLoader {

    public static List<BN_Contact_Info> readContacts(Context context) {
        List<BN_Contact_Info> list = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                BN_Contact_Info info = new BN_Contact_Info();
                info.setContactId(cursor.getString(0));
                info.setName(cursor.getString(1));
                String number = cursor.getString(2);
                info.setPhone(number == null ? "" : number.replace(" ", "").replace("-", ""));
                list.add(info);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
