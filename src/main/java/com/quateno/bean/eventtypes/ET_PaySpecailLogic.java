/*
 * One constructor leaves extData null and the other sets it, so a receiver matching an order must
 * allow for null.
 */
package com.quateno.bean.eventtypes;

/**
 * 微信支付结果事件
 */
public class ET_PaySpecailLogic {
    public static final int TASKID_WEIXIN_PAY = 1;
    public static final int TASKID_WEIXIN_PAY_FAIL = 2;

    public int taskId;
    public String extData;// 支付时带的订单附加数据

    public ET_PaySpecailLogic(int taskId) {
        this.taskId = taskId;
    }

    public ET_PaySpecailLogic(int taskId, String extData) {
        this.taskId = taskId;
        this.extData = extData;
    }
}
