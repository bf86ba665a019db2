/*
 * Wraps one ring id, fixed at construction, as the request body.
 */
package com.quateno.bean.ring;

/**
 * 收藏/取消收藏铃声参数
 */
public class HM_RingId {
    private String id;

    public HM_RingId(String id) {
        this.id = id;
    }
}
