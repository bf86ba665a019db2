package com.qb.booster;

import com.common.android.library_common.log.Logger;

import java.util.Calendar;

public class DailyLimitFilter extends Filter {

    private boolean isFiltered(FilterRequest request) {
        String key = request.getKey();
        int limit = request.getConfig().optInt("dailyLimit");

        Long countDay = Modules.getStore().getLong(key + "_c_o_d_z", 0L);
        long today = getTodayStartSeconds();
        if(countDay != today) {
            Modules.getStore().put(key + "_c_o_d_z", today);
            Modules.getStore().put(key+"_c_o_d", 0);

            if(Logger.isDebug()) {
                Logger.log("CountFilter[{}] {}/{}", request.getKey(), 0, limit);
            }
            return false;
        }
        int count = Modules.getStore().getInt(key+"_c_o_d", 0);
        if(Logger.isDebug()) {
            Logger.log("CountFilter[{}] {}/{}", request.getKey(), count, limit);
        }
        if(count < limit) return false;
        return true;
    }

    private static long getTodayStartSeconds() {
        Calendar calendar = Calendar.getInstance();
        //设置小时、分钟、秒
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        return calendar.getTimeInMillis() / 1000;
    }

    @Override
    public int check(FilterRequest request) {
        if(isFiltered(request)) {
            return -10;
        }
        return super.check(request);
    }

    @Override
    public void commit(FilterRequest request) {
        String key = request.getKey();
        int count = Modules.getStore().getInt(key + "_c_o_d", 0);
        Modules.getStore().put(key+"_c_o_d", 1+count);

        super.commit(request);
    }
}
