/*
 * Has no constructor arguments; the contact arrives as JSON text placed in contactJson after
 * construction.
 */
package com.quateno.bean.eventtypes;

/**
 * 选好联系人后的事件
 */
public class ET_SelectContactSpecialLogic {
    public String contactJson;// 选中的联系人（json）
}
