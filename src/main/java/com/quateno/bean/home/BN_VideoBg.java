/*
 * Getters only, with no setters or constructor, so nothing here assigns the four fields; number is
 * kept as text, not a numeric count.
 */
package com.quateno.bean.home;

/**
 * 视频卡片背景文案：歌名、标题、作者和点赞数
 */
public class BN_VideoBg {
    private String songTitle;
    private String title;
    private String author;
    private String number;

    public String getSongTitle() {
        return songTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getNumber() {
        return number;
    }
}
