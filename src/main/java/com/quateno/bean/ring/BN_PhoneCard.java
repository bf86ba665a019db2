/*
 * Mutable card entry with id, phoneNum and companyName; companyName can be set but has no getter
 * in this class, so it is never read back here.
 */
package com.quateno.bean.ring;

/**
 * 手机卡（拨号时选卡）
 */
public class BN_PhoneCard {
    private int id;
    private String phoneNum;
    private String companyName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
