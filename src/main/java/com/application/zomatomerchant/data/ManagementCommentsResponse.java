/*
 * Holds a page of management comments as parsed by Gson, where each comment arrives wrapped in an
 * object under "management_comment". getManagementCommentsList unwraps those Container objects
 * into a plain list of UserComment, while hasMore and hasTotal carry the paging flags as ints.
 */
package com.application.zomatomerchant.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.review.UserComment;

import java.io.Serializable;
import java.util.ArrayList;

public class ManagementCommentsResponse implements Serializable
{
    @Expose
    @SerializedName("has_more")
    int hasMore;

    @Expose
    @SerializedName("has_total")
    int hasTotal;

    @Expose
    @SerializedName("management_comments")
    ArrayList<Container> managementCommentsList;

    /* Getter Setters */

    public int getHasMore()
    {
        return hasMore;
    }

    public void setHasMore(int hasMore)
    {
        this.hasMore = hasMore;
    }

    /**
     * Builds a fresh list on every call, keeping the containers' order, so changes to the returned
     * list do not reach the stored containers. A container without a comment adds a null entry.
     */
    public ArrayList<UserComment> getManagementCommentsList()
    {
        ArrayList<UserComment> resultList = new ArrayList<>();

        for (Container container : managementCommentsList)
        {
            resultList.add(container.getManagementComment());
        }

        return resultList;
    }

    public void setManagementCommentsList(ArrayList<Container> managementCommentsList)
    {
        this.managementCommentsList = managementCommentsList;
    }

    public int getHasTotal()
    {
        return hasTotal;
    }

    public void setHasTotal(int hasTotal)
    {
        this.hasTotal = hasTotal;
    }

    /* Additional Classes */

    public static class Container implements Serializable {
        @Expose
        @SerializedName("management_comment")
        UserComment managementComment;

        public UserComment getManagementComment() {
            return managementComment;
        }

        public void setManagementComment(UserComment managementComment) {
            this.managementComment = managementComment;
        }
    }

}
