/*
 * Both fields are set once by the constructor; there are no getters or setters.
 */
package com.quateno.bean.my.hm;

/**
 * 意见反馈参数
 */
public class HM_Feedback {
    private String content;
    private String phone;

    public HM_Feedback(String content, String phone) {
        this.content = content;
        this.phone = phone;
    }
}
