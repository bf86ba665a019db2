/*
 * One page of rings; list is null if it was never filled, so read it with a null check.
 */
package com.quateno.bean.ring;

import java.util.List;

/**
 * 铃声分页
 */
public class BN_RingBody {
    private List<BN_Ring> list;
    /**
     * 收藏列表的翻页游标：本页最后一条的id
     */
    private String next;

    public List<BN_Ring> getList() {
        return list;
    }

    public String getNext() {
        return next;
    }
}
