/*
 * Read-only notification item with title, pic and an int linkType, exposed through getters only
 * and never changed here.
 */
package com.quateno.bean.op;

/**
 * 外部通知内容（app配置 yywtc.data 里的一项）。linkType 决定点击后打开的页面
 */
public class BN_OuterData {
    private String title;
    private String pic;
    private int linkType;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public int getLinkType() {
        return linkType;
    }
}
