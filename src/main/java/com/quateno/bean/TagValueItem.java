/*
 * selected defaults to false until a tag is marked as chosen.
 */
package com.quateno.bean;

/**
 * 分类标签：tag 为显示名，value 为请求用的分类值
 */
public class TagValueItem {
    public String tag;
    public String value;
    public boolean selected;
}
