package com.application.zomatomerchant.cache;

/**
 * One row of the response cache: the serialized parse result of a url, its type string, its
 * lifetime in seconds (-1 = never expires) and the time it was stored in milliseconds.
 */
public class CacheEntry {
    private final long id;
    private final String url;
    private final String type;
    private final int timeLive;
    private final long timestamp;
    private final byte[] object;

    /**
     * @param id the row id, -1 for an entry not read from the table
     */
    public CacheEntry(String url, String type, int timeLive, long timestamp, long id, byte[] object) {
        this.url = url;
        this.type = type;
        this.timeLive = timeLive;
        this.timestamp = timestamp;
        this.id = id;
        this.object = object;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public int getTimeLive() {
        return timeLive;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte[] getObject() {
        return object;
    }
}
