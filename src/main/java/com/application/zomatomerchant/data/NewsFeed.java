/*
 * Represents one news feed entry: a group id, score, action, summary and timestamp, plus subject,
 * actor and object lists, each with its own count. Identity rests on the group id alone through
 * equals and hashCode, so entries with the same group id collapse in sets and match in list
 * lookups. The stack operation string and the database activity id travel alongside without
 * affecting equality.
 */
package com.application.zomatomerchant.data;

import java.util.ArrayList;

public class NewsFeed {
    String groupId = "";
    long score = 0;
    String action = "";
    String summary = "";
    long timestamp = 0;
    /**
     * These counts are stored apart from the lists and are never derived from their sizes, so
     * setting one does not update the other.
     */
    int subjectCount = 0;
    int objectCount = 0;
    int actorCount = 0;
    /**
     * Public and not initialised, so it reads 0 until assigned.
     */
    public int dbActivityId;

    ArrayList<FeedObject> subjects = new ArrayList<>();
    ArrayList<FeedObject> actors = new ArrayList<>();
    ArrayList<FeedObject> objects = new ArrayList<>();
    String stackOperation;


    public String getStackOperation() {
        return stackOperation;
    }

    public void setStackOperation(String stackOperation) {
        this.stackOperation = stackOperation;
    }

    /**
     * Two feed entries are equal when their group ids match, whatever their other fields. hashCode
     * is derived from the group id as well, so hash-based collections treat them alike. A null
     * groupId set through the setter makes this throw.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NewsFeed) || o == null) {
            return false;
        }
        NewsFeed f = (NewsFeed) o;
        return groupId.equals(f.getGroupId());
    }

    @Override
    public int hashCode() {
        // Matches equals: the same group id gives the same hash, and a null group id hashes to 0.
        // Changing groupId while an entry sits in a HashSet or HashMap strands it under its old
        // hash.
        return groupId == null ? 0 : groupId.hashCode();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<FeedObject> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<FeedObject> subjects) {
        this.subjects = subjects;
    }

    public ArrayList<FeedObject> getActors() {
        return actors;
    }

    public void setActors(ArrayList<FeedObject> actors) {
        this.actors = actors;
    }

    public ArrayList<FeedObject> getObjects() {
        return objects;
    }

    public void setObjects(ArrayList<FeedObject> objects) {
        this.objects = objects;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public int getObjectCount() {
        return objectCount;
    }

    public void setObjectCount(int objectCount) {
        this.objectCount = objectCount;
    }

    public int getActorCount() {
        return actorCount;
    }

    public void setActorCount(int actorCount) {
        this.actorCount = actorCount;
    }

    /**
     * These lowercase accessors return the same list objects as getObjects, getActors and
     * getSubjects.
     */
    public ArrayList<FeedObject> getobjects() {
        return objects;
    }

    public ArrayList<FeedObject> getactors() {
        return actors;
    }

    public ArrayList<FeedObject> getsubjects() {
        return subjects;
    }

}
