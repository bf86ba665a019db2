/*
 * Four set tasks pair show or ring with everyone or one contact. pos is left at 0 unless the
 * sender sets it, for example for an item click.
 */
package com.quateno.bean.eventtypes;

/**
 * 来电秀设置事件
 */
public class ET_PhoneShowSpecialLogic {
    public static final int TASKID_SET_SHOW_FOR_ALL = 1;
    public static final int TASKID_SET_RING_FOR_ALL = 2;
    public static final int TASKID_SET_SHOW_FOR_SOMEONE = 3;
    public static final int TASKID_SET_RING_FOR_SOMEONE = 4;
    public static final int TASKID_SHOW_ITEM_CLICK = 5;
    public static final int TASKID_TRANSPARNT_GUIDE_1 = 6;

    public int taskId;
    public int pos;// 点击的位置

    public ET_PhoneShowSpecialLogic(int taskId) {
        this.taskId = taskId;
    }
}
