package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * One menu image of a restaurant: either on the server (id, urls) or only on the device (local path)
 * until it is uploaded. Menus are told apart by uuid when changes are sent.
 */
public class RestaurantMenu implements Serializable {

    private String id = "";
    private int order;
    private String menuType = "";
    private String thumbUrl = "";
    private String url = "";
    /**
     * Empty until it is set or derived by createUuidFromLocalPath.
     */
    private String uuid = "";
    private boolean removable;
    private boolean local;
    private boolean uploaded;
    private String localPath = "";

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public int getOrder() { return order; }

    public void setOrder(int order) { this.order = order; }

    public String getMenuType() { return menuType; }

    public void setMenuType(String menuType) { this.menuType = menuType; }

    public String getThumbUrl() { return thumbUrl; }

    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getUuid() { return uuid; }

    public void setUuid(String uuid) { this.uuid = uuid; }

    public boolean isRemovable() { return removable; }

    public void setRemovable(boolean removable) { this.removable = removable; }

    public boolean isLocal() { return local; }

    public void setLocal(boolean local) { this.local = local; }

    public boolean isUploaded() { return uploaded; }

    public void setUploaded(boolean uploaded) { this.uploaded = uploaded; }

    public String getLocalPath() { return localPath; }

    public void setLocalPath(String localPath) { this.localPath = localPath; }

    /** A local menu's uuid is derived from its file path, so the same file always gets the same uuid. */
    public void createUuidFromLocalPath() {
        // nameUUIDFromBytes hashes the path's UTF-8 bytes into a name-based uuid, so the same path
        // always gives the same uuid. Set the local path before calling this. A null path set
        // through setLocalPath throws NullPointerException here.
        uuid = UUID.nameUUIDFromBytes(localPath.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
