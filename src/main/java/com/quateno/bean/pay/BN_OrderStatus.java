package com.quateno.bean.pay;

/**
 * 微信支付订单状态：1 待支付，2 已支付，3 已取消
 */
public class BN_OrderStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
