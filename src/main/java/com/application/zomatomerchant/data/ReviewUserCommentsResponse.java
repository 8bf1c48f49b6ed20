/*
 * Gson target for a page of user comments: "has_more" and "has_total" are kept as ints, and
 * "comments" is a list of wrappers that each hold one Comment under the key "comment".
 * getUserCommentsList unwraps them into a plain list of Comment.
 */
package com.application.zomatomerchant.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.review.Comment;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewUserCommentsResponse implements Serializable
{
    @Expose
    @SerializedName("has_more")
    int hasMore;
    @Expose
    @SerializedName("has_total")
    int hasTotal;
    @Expose
    @SerializedName("comments")
    ArrayList<Container> userCommentsList;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public int getHasTotal() {
        return hasTotal;
    }

    public void setHasTotal(int hasTotal) {
        this.hasTotal = hasTotal;
    }

    /**
     * Builds a new list on every call, in the same order as the wrappers. The wrapper list has no
     * initializer, so the response must contain "comments" before this is called. A wrapper
     * without "comment" adds a null entry.
     */
    public ArrayList<Comment> getUserCommentsList()
    {
        ArrayList<Comment> comments = new ArrayList<>();

        for (Container container : userCommentsList)
        {
            comments.add(container.getUserComment());
        }

        return comments;
    }

    /**
     * Needed because each JSON array element is an object that wraps the comment under "comment"
     * rather than the comment itself.
     */
    public static class Container implements Serializable
    {
        @Expose
        @SerializedName("comment")
        Comment userComment;

        public Comment getUserComment()
        {
            return userComment;
        }

        public void setUserComment(Comment userComment)
        {
            this.userComment = userComment;
        }
    }
}
