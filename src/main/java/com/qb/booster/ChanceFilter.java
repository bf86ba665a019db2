package com.qb.booster;

import com.qb.mon.internal.core.base.RandomUtil;

public class ChanceFilter extends Filter {

    private boolean isFiltered(FilterRequest request) {
        return !RandomUtil.chance(request.getConfig().optInt("chance", 100));
    }

    @Override
    public int check(FilterRequest request) {
        if (isFiltered(request)) {
            return -10000;
        }
        return super.check(request);
    }

    @Override
    public void commit(FilterRequest request) {
        super.commit(request);
    }
}
