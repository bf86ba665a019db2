/*
 * Gson-mapped video entry that can also carry an express or draw-video ad for playback lists. JSON
 * keys map onto public and protected fields, some renamed through SerializedName. The ad fields
 * are transient, so Gson skips them. Equality rests only on a non-empty id, and mockData builds a
 * fixed list of ten entries with cover, video URL, like count, name and title set.
 */
package com.quateno.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quateno.ttldx.base.BaseEntity;
import com.qb.adsdk.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类用来播放的item
 */

public class BaseVideoItem extends BaseEntity {
  public String author;
  /**
   * Filled from the JSON key setTimes rather than the field name.
   */
  @SerializedName("setTimes")
  public long setNumbers;
  //来源
  @SerializedName("videoSourcePlatform")
  public String videoFrom;
  public String createdDate;
  public String tags;
  public String songTitle;
  public int originalCommentNumber;
  /**
   * Boxed, so it stays null when the JSON omits it.
   */
  public Long rank;
  /**
   * Gson skips transient fields, so ads never come from parsing and must be attached to an item
   * afterwards.
   */
  public transient AdManager.ExpressAd  mExpressAd ;
  public transient AdManager.DrawVideoAd  mVideoAd;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * The only field equals compares; an item with a null or empty id is equal to nothing but
   * itself.
   */
  protected String id;
  protected String name;
  protected String title;
  protected String videoUrl;
  protected String coverUrl;
  /**
   * Kept as a string and read from originalDiggNumber; setLikeCount writes this same field.
   */
  @SerializedName("originalDiggNumber")
  public String likeCount;

  public boolean isLike;
  public boolean collected;
  public boolean isHot;

  public BaseVideoItem() {
  }

  public BaseVideoItem(String id) {
    this.id = id;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public void setLikeCount(String like) {
    this.likeCount = like;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  @Override
  public boolean equals(Object o) {

    // Identity is checked first, so an item always equals itself even without an id.
    if (this == o) {
      return true;
    } else if (o == null) {
      return false;
    }
    // The cast is unchecked, so an argument that is not a BaseVideoItem throws ClassCastException
    // here.
    BaseVideoItem otherVideoItem = (BaseVideoItem) o;
    // Two items that both lack an id are not equal, even if every other field matches.
    if (TextUtils.isEmpty(id) || TextUtils.isEmpty(otherVideoItem.id)) {
      return false;
    }

    return id.equals(otherVideoItem.id);
  }

  //以下是construct data
  public static List<BaseVideoItem> mockData() {
    // None of the mock items gets an id, so under equals each matches only itself and equality
    // lookups fall back to identity.
    BaseVideoItem videoItem1 = new BaseVideoItem();
    videoItem1
        .setCoverUrl("http://media.example/upload/20200221/bb4a327db3ca4d15a06d27d3c67f38a3.jpg");
    videoItem1
        .setVideoUrl("http://media.example/upload/20200221/342a22acda404455ba51bee55b6cec71.mp4");
    // Every mock item uses the same like count and title; only cover, video URL and name vary.
    videoItem1.setLikeCount("2639081");
    videoItem1.setName("张三同学");
    videoItem1.setTitle("飘扬过海来看你");

    BaseVideoItem videoItem2 = new BaseVideoItem();
    videoItem2
        .setCoverUrl("http://media.example/upload/20200121/c5d2e7fa34ea4d1f832d4d3f890a25fa.jpeg");
    videoItem2
        .setVideoUrl("http://media.example/upload/20200121/bc5259056ee44b5e83d30e62b6f3e5d3.mp4");
    videoItem2.setLikeCount("2639081");
    videoItem2.setName("张小旺同学");
    videoItem2.setTitle("飘扬过海来看你");
    BaseVideoItem videoItem3 = new BaseVideoItem();
    videoItem3
        .setCoverUrl("http://media.example/upload/20201010/a60034ca353e45cb87ea0471d3b03708.jpg");
    videoItem3
        .setVideoUrl("http://media.example/upload/20201010/d0280a617b3442f594eb8d035b7d8a82.mp4");
    videoItem3.setLikeCount("2639081");
    videoItem3.setName("李四旺同学");
    videoItem3.setTitle("飘扬过海来看你");
    BaseVideoItem videoItem4 = new BaseVideoItem();
    videoItem4
        .setCoverUrl("http://media.example/upload/20200310/1f6808216df545bbbd91e840340c2f42.jpg");
    videoItem4
        .setVideoUrl("http://media.example/upload/20200310/3c87ffb93ed242d0bbe6b8de9d976023.mp4");
    videoItem4.setLikeCount("2639081");
    videoItem4.setName("王二狗同学");
    videoItem4.setTitle("飘扬过海来看你");
    BaseVideoItem videoItem5 = new BaseVideoItem();
    videoItem5
        .setCoverUrl("http://media.example/upload/20190911/a4f72910ce5e41d99ac81a061eff67c2.gif");
    videoItem5
        .setVideoUrl("http://media.example/upload/20190911/c2e2fa6da08b48efb06f4eaeb4e7338a.mp4");
    videoItem5.setLikeCount("2639081");
    videoItem5.setName("小刘同学");
    videoItem5.setTitle("飘扬过海来看你");
    BaseVideoItem videoItem6 = new BaseVideoItem();
    videoItem6
        .setCoverUrl("http://media.example/upload/20191126/c75fc74a280f4b0e956967401c8101d4.png");
    videoItem6
        .setVideoUrl("http://media.example/upload/20191126/9490e15aca734cb8a173fa52b6b77fb1.mp4");
    videoItem6.setLikeCount("2639081");
    videoItem6.setName("王小旺同学");
    videoItem6.setTitle("飘扬过海来看你");
    BaseVideoItem videoItem7 = new BaseVideoItem();
    videoItem7
        .setCoverUrl("http://media.example/upload/20191230/517ffdf355f34cf79ab50b9ed13b6b9c.JPG");
    videoItem7
        .setVideoUrl("http://media.example/upload/20191230/93c4045471fe4347ba7338a63b26943a.mp4");
    videoItem7.setLikeCount("2639081");
    videoItem7.setName("张小三同学");
    videoItem7.setTitle("飘扬过海来看你");
    BaseVideoItem videoItem8 = new BaseVideoItem();
    videoItem8
        .setCoverUrl("http://media.example/upload/20190923/198dd2b31fc74b5cabfe673272ac3809.gif");
    videoItem8
        .setVideoUrl("http://media.example/upload/20190923/ceefbfd7e2cf4e33a6d1eff25c76040c.mp4");
    videoItem8.setLikeCount("2639081");
    videoItem8.setName("张小旺同学");
    videoItem8.setTitle("飘扬过海来看你");
    BaseVideoItem videoItem9 = new BaseVideoItem();
    videoItem9
        .setCoverUrl("http://media.example/upload/20191126/f288271f2f404b5cad7e391a59a03ddb.png");
    videoItem9
        .setVideoUrl("http://media.example/upload/20191126/959ad626ba804bfc91db4d7b7c7dace6.mp4");
    videoItem9.setLikeCount("2639081");
    videoItem9.setName("张小旺同学");
    videoItem9.setTitle("飘扬过海来看你");
    BaseVideoItem videoItem10 = new BaseVideoItem();
    videoItem10
        .setCoverUrl("http://media.example/upload/20190911/9a2ceafa69cc48838d9a2e46bb6bd6ad.gif");
    videoItem10
        .setVideoUrl("http://media.example/upload/20190911/37f8b276e9774c62b49a76a1ccade899.mp4");
    videoItem10.setLikeCount("2639081");
    videoItem10.setName("张小旺同学");
    videoItem10.setTitle("飘扬过海来看你");
    // Items are added in creation order, so index 0 is videoItem1 and index 9 is videoItem10.
    List<BaseVideoItem> videos = new ArrayList<>();
    videos.add(videoItem1);
    videos.add(videoItem2);
    videos.add(videoItem3);
    videos.add(videoItem4);
    videos.add(videoItem5);
    videos.add(videoItem6);
    videos.add(videoItem7);
    videos.add(videoItem8);
    videos.add(videoItem9);
    videos.add(videoItem10);
    return videos;
  }
}
