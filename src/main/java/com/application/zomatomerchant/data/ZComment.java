/*
 * Holds one comment as a Serializable bean: id, text, editability, a display time next to a raw
 * timestamp, the author and the tag map. The tag map starts as an empty HashMap, so a comment with
 * no tags gives an empty map rather than null unless setCommentTagMap is handed null.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A comment on a review, photo or check-in, with the users tagged in its text (user id to name).
 */
public class ZComment implements Serializable {

    private int commentId;
    /**
     * Starts empty, so getCommentText gives "" rather than null before any set.
     */
    private String commentText = "";
    private boolean editable;
    /**
     * A ready display string kept beside timeStamp; the two are set separately and nothing keeps
     * them in step.
     */
    private String friendlyTime;
    /**
     * Seconds since the epoch, as the server sends it.
     */
    private long timeStamp;
    private String commentType;
    private User user;
    private HashMap<Integer, String> commentTagMap = new HashMap<Integer, String>();

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFriendlyTime(String friendlyTime) {
        this.friendlyTime = friendlyTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds or removes change this comment's
     * tags.
     */
    public HashMap<Integer, String> getCommentTagMap() {
        return commentTagMap;
    }

    public void setCommentTagMap(HashMap<Integer, String> commentTagMap) {
        this.commentTagMap = commentTagMap;
    }
}
