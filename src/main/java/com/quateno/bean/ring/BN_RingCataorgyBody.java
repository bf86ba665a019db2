/*
 * One page of ring categories, reachable only through getList.
 */
package com.quateno.bean.ring;

import java.util.List;

/**
 * 铃声分类分页
 */
public class BN_RingCataorgyBody {
    private List<BN_Ring_Cataorgy> list;

    public List<BN_Ring_Cataorgy> getList() {
        return list;
    }
}
