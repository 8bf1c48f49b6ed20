/*
 * Turns several unrelated analytics records into one shape, a title string and a second string, so
 * a single feedback-style table can show any of them. Each constructor picks a label field and a
 * value field from its source and stores both through the setters. FeedbackSplit, RejectionReason
 * and Communication hand over strings as they are. SplitParty, SplitCover and PartySize values are
 * made into text with toString, which throws NullPointerException if the source returns null
 * there.
 */
package com.application.zomatomerchant.data.order.analytics;

import com.application.zomatomerchant.data.book.analytics.managed.SplitCover;
import com.application.zomatomerchant.data.book.analytics.managed.SplitParty;
import com.application.zomatomerchant.data.book.analytics.summary.Communication;
import com.application.zomatomerchant.data.book.analytics.tables.PartySize;
import com.application.zomatomerchant.data.order.analytics.ratings.FeedbackSplit;
import com.application.zomatomerchant.data.order.analytics.volume.RejectionReason;

public class GenericFeedbackRow{

    String title;
    /**
     * Despite its name, this holds whatever second value the source offers, such as the getSms
     * value of a Communication or the party count of a PartySize.
     */
    String percentage;

    public GenericFeedbackRow(FeedbackSplit feedbackSplit){
        this.setTitle(feedbackSplit.getFeedback());
        this.setPercentage(feedbackSplit.getPercentage());
    }

    public GenericFeedbackRow(RejectionReason rejectionReason){
        this.setTitle(rejectionReason.getReason());
        this.setPercentage(rejectionReason.getPercentage());
    }

    public GenericFeedbackRow(SplitParty splitParty){
        this.setTitle(splitParty.getSource());
        this.setPercentage(splitParty.getTotal().toString());
    }

    public GenericFeedbackRow(SplitCover splitCover){

        this.setTitle(splitCover.getSource());
        this.setPercentage(splitCover.getTotal().toString());
    }

    public GenericFeedbackRow(Communication communication){

        this.setTitle(communication.getTimePeriod());
        this.setPercentage(communication.getSms());
    }

    public GenericFeedbackRow(PartySize partySize){

        this.setTitle(partySize.getPartySize());
        this.setPercentage(partySize.getNumberOfParties().toString());
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
