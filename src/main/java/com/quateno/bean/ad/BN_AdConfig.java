/*
 * Gson model of the ad SDK configuration. params groups one bean per placement, and every value is
 * a String, so callers have to handle null and non-numeric text before turning one into a number.
 * A key missing from the JSON leaves its field and getter null. Several placements share a shape.
 * F2, F8, F9 and F10 have the same four full-screen and plaque keys with suffixes 1 to 4, and f11
 * reuses F2Bean. f12 and f15 reuse BN_Y, and F4 and F5 have the same single y as BN_Y.
 */
package com.quateno.bean.ad;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * 广告SDK配置（adsdk/api/control/cfg）。params 下各项是广告位的展示策略，值都是字符串数字；vendors、codes 给广告SDK
 */
public class BN_AdConfig {
    /**
     * Null when the response has no params object, so each getter chain has to check it first.
     */
    private ParamsBean params;
    // 广告平台和各广告位的代码位：随配置原样存下，由广告SDK（AdPolicyConfig）读取
    private JsonArray vendors;
    private JsonArray codes;

    /**
     * Only params has a getter; vendors and codes are read elsewhere as raw JSON arrays.
     */
    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private F1Bean f1;// 全局：插屏间隔
        private F2Bean f2;// 首页：全屏/插屏轮换，n 为无操作弹广告的秒数
        private F3Bean f3;// 视频列表：首个广告位置
        private F4Bean f4;// 铃声列表
        private F5Bean f5;// 壁纸列表
        private F7Bean f7;// 壁纸详情
        private F8Bean f8;// 视频页全屏/插屏轮换
        private F9Bean f9;// 壁纸页全屏/插屏轮换
        private F10Bean f10;// tab切换全屏/插屏轮换
        /**
         * Because f11 uses F2Bean, its JSON must use the suffix-1 keys, for example full_screen_1
         * and not full_screen_5.
         */
        private F2Bean f11;// 热启动全屏/插屏轮换
        /**
         * f12 and f15 each carry just one y value.
         */
        private BN_Y f12;// 排行榜
        private BN_Y f15;// 发现页分类

        public F1Bean getF1() {
            return f1;
        }

        public F2Bean getF2() {
            return f2;
        }

        public F3Bean getF3() {
            return f3;
        }

        public F4Bean getF4() {
            return f4;
        }

        public F5Bean getF5() {
            return f5;
        }

        public F7Bean getF7() {
            return f7;
        }

        public F8Bean getF8() {
            return f8;
        }

        public F9Bean getF9() {
            return f9;
        }

        public F10Bean getF10() {
            return f10;
        }

        public F2Bean getF11() {
            return f11;
        }

        public BN_Y getF12() {
            return f12;
        }

        public BN_Y getF15() {
            return f15;
        }

        /**
         * Two timing values, time and time_1, both kept as text.
         */
        public static class F1Bean {
            private String time;
            private String time_1;

            public String getTime() {
                return time;
            }

            public String getTime_1() {
                return time_1;
            }
        }

        /**
         * The only rotation bean with n; F8, F9 and F10 have just the four suffixed keys.
         */
        public static class F2Bean {
            private String n;
            private String full_screen_1;
            private String plaque_show_1;
            private String full_screen_show_1;
            private String plaque_1;

            public String getN() {
                return n;
            }

            public String getFull_screen_1() {
                return full_screen_1;
            }

            public String getPlaque_show_1() {
                return plaque_show_1;
            }

            public String getFull_screen_show_1() {
                return full_screen_show_1;
            }

            public String getPlaque_1() {
                return plaque_1;
            }
        }

        /**
         * y and y_1 are two positions, both kept as text.
         */
        public static class F3Bean {
            private String y;
            private String y_1;

            public String getY() {
                return y;
            }

            public String getY_1() {
                return y_1;
            }
        }

        public static class F4Bean {
            private String y;

            public String getY() {
                return y;
            }
        }

        public static class F5Bean {
            private String y;

            public String getY() {
                return y;
            }
        }

        public static class F7Bean {
            private String n;
            private String drawl;
            private String native_show;
            /**
             * native is a reserved word in Java, so the JSON key native is mapped onto
             * nativeInterval.
             */
            @SerializedName("native")
            private String nativeInterval;

            public String getN() {
                return n;
            }

            public String getDrawl() {
                return drawl;
            }

            /**
             * Reads nativeInterval, the field that holds the JSON key native.
             */
            public String getNative() {
                return nativeInterval;
            }

            public String getNative_show() {
                return native_show;
            }
        }

        /**
         * Same keys as F2Bean apart from n, with suffix 2 instead of 1.
         */
        public static class F8Bean {
            private String full_screen_2;
            private String plaque_show_2;
            private String full_screen_show_2;
            private String plaque_2;

            public String getFull_screen_2() {
                return full_screen_2;
            }

            public String getPlaque_show_2() {
                return plaque_show_2;
            }

            public String getFull_screen_show_2() {
                return full_screen_show_2;
            }

            public String getPlaque_2() {
                return plaque_2;
            }
        }

        /**
         * Same four keys with suffix 3.
         */
        public static class F9Bean {
            private String full_screen_3;
            private String plaque_show_3;
            private String full_screen_show_3;
            private String plaque_3;

            public String getFull_screen_3() {
                return full_screen_3;
            }

            public String getPlaque_show_3() {
                return plaque_show_3;
            }

            public String getFull_screen_show_3() {
                return full_screen_show_3;
            }

            public String getPlaque_3() {
                return plaque_3;
            }
        }

        /**
         * Same four keys with suffix 4.
         */
        public static class F10Bean {
            private String full_screen_4;
            private String plaque_show_4;
            private String full_screen_show_4;
            private String plaque_4;

            public String getFull_screen_4() {
                return full_screen_4;
            }

            public String getPlaque_show_4() {
                return plaque_show_4;
            }

            public String getFull_screen_show_4() {
                return full_screen_show_4;
            }

            public String getPlaque_4() {
                return plaque_4;
            }
        }
    }
}
