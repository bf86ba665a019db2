/*
 * A row built with only a letter has null data, so getData returns null for group headers and
 * callers must check it before reading the contact.
 */
package com.quateno.bean;

/**
 * 联系人列表的一行：只有首字母的为分组头，否则带联系人
 */
public class BN_Contact_Show {
    public String letter;
    private BN_Contact_Info data;

    public BN_Contact_Show(String letter) {
        this.letter = letter;
    }

    public BN_Contact_Show(String letter, BN_Contact_Info data) {
        this.letter = letter;
        this.data = data;
    }

    public BN_Contact_Info getData() {
        return data;
    }
}
