/*
 * Both fields are fixed at construction, with no getters or setters.
 */
package com.quateno.bean.my.hm;

/**
 * 内容使用记录参数：type 如 WALLPAPER、RBT（来电铃声）、ALARM（闹钟），id 为内容id
 */
public class HM_UserLog {
    private String type;
    private String id;

    public HM_UserLog(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
