package com.quateno.bean.ring;

import java.util.List;

/**
 * 铃声分页
 */
public class BN_RingBody {
    private List<BN_Ring> list;

    public List<BN_Ring> getList() {
        return list;
    }
}
