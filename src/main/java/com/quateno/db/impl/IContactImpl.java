/*
 * Declares local storage for contacts and their caller show that answers only through callbacks:
 * each method, read or write, takes a callback and returns nothing, and the callback delivers the
 * list, the single contact, the stored count or the save signal.
 */
package com.quateno.db.impl;

import com.quateno.bean.BN_Contact_Info;

import java.util.List;

/**
 * 联系人来电秀的本地存储，回调都在主线程
 */
public interface IContactImpl {

    interface GetAllCallBack {
        void onShowLoaded(List<BN_Contact_Info> contacts);
    }

    interface GetOneCallback {
        void onShowLoaded(BN_Contact_Info contact);
    }

    interface SaveUserCallBack {
        void onSaveSuccess();
    }

    interface ReadContactShowCountCallback {
        void onShowLoaded(int count);
    }

    void getContactList(GetAllCallBack callBack);

    void getContactById(String contactId, GetOneCallback callback);

    void getContactByPhone(String phone, GetOneCallback callback);

    void saveContact(BN_Contact_Info contact, SaveUserCallBack callBack);

    void updateContact(BN_Contact_Info contact, SaveUserCallBack callBack);

    void insertOrUpdateContact(BN_Contact_Info contact, SaveUserCallBack callBack);

    /** 设置了专属来电秀的联系人个数 */
    void readContactShowCount(ReadContactShowCountCallback callback);
}
