/*
 * Key-value pair built through setters; the class offers no getters to read it back.
 */
package com.quateno.bean.my.hm;

/**
 * 上报日志参数
 */
public class HM_ReportLog {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
