/*
 * A mutable holder for one pop-up campaign: an id, title and body text, an image URL, an action
 * button's text and colour, and a destination string. Each field has a plain getter and setter
 * with no checking, and toString renders all seven fields in one line.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

public class NewPopUp implements Serializable {

    private int campaignId;
    private String titleText;
    private String bodyText;
    private String imageUrl;
    private String actionButtonText;
    private String destination;
    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String actionButtonColor;

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(final int campaignId) {
        this.campaignId = campaignId;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(final String titleText) {
        this.titleText = titleText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(final String bodyText) {
        this.bodyText = bodyText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public void setActionButtonText(final String actionButtonText) {
        this.actionButtonText = actionButtonText;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(final String destination) {
        this.destination = destination;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public void setActionButtonColor(final String actionButtonColor) {
        this.actionButtonColor = actionButtonColor;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null field prints as 'null'. A fresh
        // instance gives, for example, NewPopUp{campaignId=0, titleText='null', ...}.
        return "NewPopUp{" +
                "campaignId=" + campaignId +
                ", titleText='" + titleText + '\'' +
                ", bodyText='" + bodyText + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", actionButtonText='" + actionButtonText + '\'' +
                ", destination='" + destination + '\'' +
                ", actionButtonColor='" + actionButtonColor + '\'' +
                '}';
    }
}
