/*
 * Contact with its own call show video and ring. It is Serializable so it can travel in a Bundle,
 * as FG_SelectRingList.createBundle does. The fields are public and also have getters; every field
 * but id has a setter.
 */
package com.quateno.bean;

import java.io.Serializable;

/**
 * 联系人及其专属来电秀（视频）和铃声
 */
public class BN_Contact_Info implements Serializable {
    /**
     * Separate from contactId; it has no setter, so it can only be written through the public
     * field.
     */
    public String id;
    public String contactId;// 系统通讯录里的联系人id
    public String name;
    public String phone;
    public String note;
    public String letter;// 姓名首字母，用于分组
    /**
     * soundId, soundName and soundUrl describe the contact's ring; each stays null until set.
     */
    public String soundId;
    public String soundName;
    public String soundUrl;
    /**
     * videoId, videoName, videoUrl and showCover describe the contact's call show video; each
     * stays null until set.
     */
    public String videoId;
    public String videoName;
    public String videoUrl;
    public String showCover;
    /**
     * Both flags default to false when not set.
     */
    public boolean defaultSet;// 使用默认来电秀
    public boolean displaySound;// 来电时播放专属铃声

    /**
     * Returns the id field, not contactId; FG_SelectRingList uses getContactId when it reports a
     * newly set ring.
     */
    public String getId() {
        return id;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getSoundId() {
        return soundId;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShowCover() {
        return showCover;
    }

    public void setShowCover(String showCover) {
        this.showCover = showCover;
    }

    public boolean isDefaultSet() {
        return defaultSet;
    }

    public void setDefaultSet(boolean defaultSet) {
        this.defaultSet = defaultSet;
    }

    public boolean isDisplaySound() {
        return displaySound;
    }

    public void setDisplaySound(boolean displaySound) {
        this.displaySound = displaySound;
    }
}
