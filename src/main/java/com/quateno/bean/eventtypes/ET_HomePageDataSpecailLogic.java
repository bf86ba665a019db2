/*
 * key and value are set after construction, so an event built with only the constructor carries
 * null for both.
 */
package com.quateno.bean.eventtypes;

/**
 * 首页数据事件：发现页数据结构、上报统计
 */
public class ET_HomePageDataSpecailLogic {
    public static final int TASKID_FIND_DATA_STRUCT = 1;
    public static final int TASKID_SERVER_STATICS = 2;

    public int taskId;
    public String key;// 上报的key
    public String value;// 上报的值

    public ET_HomePageDataSpecailLogic(int taskId) {
        this.taskId = taskId;
    }
}
