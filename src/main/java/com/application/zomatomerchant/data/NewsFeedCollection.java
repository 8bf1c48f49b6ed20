package com.application.zomatomerchant.data;

import java.util.ArrayList;

/**
 * One page of the activity feed: its items, whether more pages follow, and the scores that mark
 * the page's ends (the next older page is asked for before the minimum score, the next newer one
 * after the maximum score).
 */
public class NewsFeedCollection {

    /**
     * Unlike most lists in this package, this one has no initial value, so it is null until set.
     */
    ArrayList<NewsFeed> newsFeed;
    /**
     * 1 while more pages follow, 0 at the end.
     */
    int more;
    /**
     * Both scores are kept as the strings received, so they can be sent back unchanged when asking
     * for the next page.
     */
    String maxScore;
    String minScore;

    public ArrayList<NewsFeed> getNewsFeed() {
        return newsFeed;
    }

    public void setNewsFeed(ArrayList<NewsFeed> newsFeed) {
        this.newsFeed = newsFeed;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }
}
