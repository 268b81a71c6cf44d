/*
 * Holds one cached video's id, cover image, title, artist name, size, source URL, downloaded
 * amount and a completion flag, through plain getters and setters with no checks or conversions.
 * Because it implements Serializable, a whole record can be put in an Intent or Bundle extra, or
 * written with standard Java serialization.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import java.io.Serializable;

public class VideoCacheInfo implements Serializable {

  private String videoId;
  private String headImage;
  private String videoName;
  private String artistName;
  /**
   * Size and downloaded amount are stored as strings, and nothing here parses or compares them.
   */
  private String videoSize;
  private String videoUrl;
  private String videoDownloaded;
  /**
   * Read with isOk() and written with setOk(); it is false until it is set.
   */
  private boolean isOk;

  public String getVideoId() {
    return this.videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public String getHeadImage() {
    return this.headImage;
  }

  public void setHeadImage(String headImage) {
    this.headImage = headImage;
  }

  public String getVideoName() {
    return this.videoName;
  }

  public void setVideoName(String videoName) {
    this.videoName = videoName;
  }

  public String getArtistName() {
    return this.artistName;
  }

  public void setArtistName(String artistName) {
    this.artistName = artistName;
  }

  public String getVideoSize() {
    return this.videoSize;
  }

  public void setVideoSize(String videoSize) {
    this.videoSize = videoSize;
  }

  public String getVideoUrl() {
    return this.videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public String getVideoDownloaded() {
    return videoDownloaded;
  }

  public void setVideoDownloaded(String videoDownloaded) {
    this.videoDownloaded = videoDownloaded;
  }

  public boolean isOk() {
    return isOk;
  }

  public void setOk(boolean ok) {
    isOk = ok;
  }
}
