package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * One photo (page) of a special menu or an event: either on the server (uuid, urls, md5sum) or a
 * local file picked for upload (localPath). The image width, height and corner radius are the size
 * a loader should deliver it at.
 */
public class SpecialMenuPhotoDetails implements Serializable {

    private String uuid = "";
    /**
     * Page position, kept as a short. Values outside -32768..32767 wrap when they are narrowed
     * into it.
     */
    private short order;
    private String localPath = "";
    private String url = "";
    private String thumbUrl = "";
    private String md5Hash = "";
    /**
     * Zero until set. Width and height are the size to load the photo at, not the file's own size.
     */
    private int imageWidth;
    private int imageHeight;
    private float cornerRadius;

    public SpecialMenuPhotoDetails() {
    }

    /**
     * A local photo that is not uploaded yet.
     */
    public SpecialMenuPhotoDetails(short order, String localPath) {
        this.order = order;
        this.localPath = localPath;
    }

    /**
     * The boxed Short is unboxed on assignment, so a null order throws NullPointerException.
     */
    public SpecialMenuPhotoDetails(String uuid, Short order, String localPath) {
        this.uuid = uuid;
        this.order = order;
        this.localPath = localPath;
    }

    public String getUUID() {
        return uuid;
    }

    public short getOrder() {
        return order;
    }

    public void setOrder(int order) {
        // The cast keeps only the low 16 bits: setOrder(32768) stores -32768, and setOrder(70000)
        // stores 4464.
        this.order = (short) order;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getMD5Hash() {
        return md5Hash;
    }

    public void setMD5Hash(String md5Hash) {
        this.md5Hash = md5Hash;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
