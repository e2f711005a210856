/*
 * Describes one advertisement, either parsed from JSON through the exposed fields or built in code
 * around an SDK ad object. The no-argument constructor serves deserialization. The other two
 * constructors fill only position, plus either a NativeResponse with its nativeType or a
 * NativeExpressADView, and leave every other field at its Java default. Getters give read access,
 * and setLink is the only mutator.
 */
package com.hw.ov.bean;

import com.baidu.mobad.feeds.NativeResponse;
import com.google.gson.annotations.Expose;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;
import java.util.List;

public class AdData implements Serializable {

    @Expose
    private long adNewsId;
    @Expose
    private String adId;
    @Expose
    private int adNewsType;
    @Expose
    private int noLable;
    @Expose
    private String source;
    @Expose
    private int status;
    /**
     * startTime and endTime are ints, so a JSON number outside the 32-bit range cannot be parsed
     * into them.
     */
    @Expose
    private int startTime;
    @Expose
    private int endTime;
    @Expose
    private String title;
    @Expose
    private String imageSize;
    /**
     * images stays null when the JSON omits it, so check it before iterating.
     */
    @Expose
    private List<String> images;
    @Expose
    private String content;
    @Expose
    private String icon;
    @Expose
    private String videoUrl;
    @Expose
    private String link;
    @Expose
    private int duration;
    @Expose
    private int adType;
    @Expose
    private int isActive;
    @Expose
    private String location;

    /**
     * position, nativeResponse, nativeExpressADView and nativeType are set by the SDK
     * constructors. When an instance is read from JSON, they keep their defaults unless the
     * payload carries matching keys.
     */
    @Expose
    private int position;
    @Expose
    private NativeResponse nativeResponse;
    @Expose
    private NativeExpressADView nativeExpressADView;
    @Expose
    private int nativeType;

    public AdData() {
    }

    /**
     * Wraps a NativeResponse and leaves nativeExpressADView null, so a caller can tell the two
     * kinds apart by which getter returns non-null.
     */
    public AdData(int position, NativeResponse nativeResponse, int nativeType) {
        this.position = position;
        this.nativeResponse = nativeResponse;
        this.nativeType = nativeType;
    }

    /**
     * Wraps a NativeExpressADView and leaves nativeResponse null and nativeType at 0.
     */
    public AdData(int position, NativeExpressADView nativeExpressADView) {
        this.position = position;
        this.nativeExpressADView = nativeExpressADView;
    }

    public String getAdId() {
        return adId;
    }

    public long getAdNewsId() {
        return adNewsId;
    }

    public int getAdNewsType() {
        return adNewsType;
    }

    public int getAdType() {
        return adType;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public int getNoLable() {
        return noLable;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageSize() {
        return imageSize;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getLink() {
        return link;
    }

    public String getLocation() {
        return location;
    }

    public int getPosition() {
        return position;
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    public NativeExpressADView getNativeExpressADView() {
        return nativeExpressADView;
    }

    public int getNativeType() {
        return nativeType;
    }

    public String getSource() {
        return source;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The only setter in the class. It changes link on this instance, so every holder of the same
     * object sees the new value.
     */
    public void setLink(String link) {
        this.link = link;
    }
}
