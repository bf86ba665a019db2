package com.qb.booster;

public class BlacklistFilter extends Filter {

    private boolean isFiltered(FilterRequest request) {
        return Modules.isBlacklisted(request.getKey());
    }

    @Override
    public int check(FilterRequest request) {
        if (isFiltered(request)) {
            return -1002;
        }
        return super.check(request);
    }

    @Override
    public void commit(FilterRequest request) {
        super.commit(request);
    }
}
