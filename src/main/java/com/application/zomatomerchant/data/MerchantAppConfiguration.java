/*
 * Carries app-wide configuration values: version details, URLs, a subscription price, support
 * contacts, a consumer-voucher flag, and three optional sections for new features, a feedback
 * survey and a pop-up. String fields start empty and the optional sections start null, so the
 * getters return "" or null until something is set. shouldShowFeedback ties the feedback survey to
 * whether its section is present. The nested Feedback and Reason types are immutable holders whose
 * JSON keys are given by SerializedName.
 */
package com.application.zomatomerchant.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantAppConfiguration implements Serializable
{
    /**
     * Unlike the nested types, these fields carry no SerializedName, so any Gson mapping of them
     * goes by field name under whatever naming policy Gson is configured with.
     */
    private String versionName = "";
    private int versionNumber;
    private String feedbackAppVersion = "";
    private String url = "";
    private String feedbackUrl = "";
    /**
     * A bare int with no unit of its own; its currency is held separately in subscriptionCurrency,
     * so the two only make sense read together.
     */
    private int subscriptionAmount;
    private String subscriptionCurrency = "";
    private String introductoryOfferText = "";
    private boolean consumerVoucherHandled;
    private String customerSupportNumber = "";
    private String customerSupportEMail = "";
    private String newFeatureVersion = "";

    /**
     * Null means the section was not supplied. Callers must check for null before use, since only
     * feedback has a presence helper.
     */
    private NewFeatures newFeature = null;

    private Feedback feedback = null;

   private NewPopUp newPopUp = null;

    /* Getters Setters */

    public String getVersionName()
    {
        return versionName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public int getVersionNumber()
    {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber)
    {
        this.versionNumber = versionNumber;
    }

    public String getFeedbackAppVersion()
    {
        return feedbackAppVersion;
    }

    public void setFeedbackAppVersion(String feedbackAppVersion)
    {
        this.feedbackAppVersion = feedbackAppVersion;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getFeedbackUrl()
    {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl)
    {
        this.feedbackUrl = feedbackUrl;
    }

    public int getSubscriptionAmount()
    {
        return subscriptionAmount;
    }

    public void setSubscriptionAmount(int subscriptionAmount)
    {
        this.subscriptionAmount = subscriptionAmount;
    }

    public String getSubscriptionCurrency()
    {
        return subscriptionCurrency;
    }

    public void setSubscriptionCurrency(String subscriptionCurrency)
    {
        this.subscriptionCurrency = subscriptionCurrency;
    }

    public String getIntroductoryOfferText()
    {
        return introductoryOfferText;
    }

    public void setIntroductoryOfferText(String introductoryOfferText)
    {
        this.introductoryOfferText = introductoryOfferText;
    }

    public String getCustomerSupportNumber()
    {
        return customerSupportNumber;
    }

    public void setCustomerSupportNumber(String customerSupportNumber)
    {
        this.customerSupportNumber = customerSupportNumber;
    }

    public String getCustomerSupportEMail()
    {
        return customerSupportEMail;
    }

    public void setCustomerSupportEMail(String customerSupportEMail)
    {
        this.customerSupportEMail = customerSupportEMail;
    }

    public NewPopUp getNewPopUp()
    {
        return newPopUp;
    }

    public void setNewPopUp(NewPopUp newPopUp)
    {
        this.newPopUp = newPopUp;
    }

    public String getNewFeatureVersion()
    {
        return newFeatureVersion;
    }

    public void setNewFeatureVersion(String newFeatureVersion)
    {
        this.newFeatureVersion = newFeatureVersion;
    }

    public boolean isConsumerVoucherHandled()
    {
        return consumerVoucherHandled;
    }

    public void setConsumerVoucherHandled(boolean consumerVoucherHandled)
    {
        this.consumerVoucherHandled = consumerVoucherHandled;
    }

    public NewFeatures getNewFeature()
    {
        return newFeature;
    }

    public void setNewFeature(final NewFeatures newFeature)
    {
        this.newFeature = newFeature;
    }

    /**
     * True exactly when a Feedback section is set. Its content is not checked, so a Feedback with
     * an empty or null reasons list still counts.
     */
    public boolean shouldShowFeedback()
    {
        return this.feedback != null;
    }

    public Feedback getFeedback()
    {
        return this.feedback;
    }

    public void setFeedback(final Feedback feedback)
    {
        this.feedback = feedback;
    }

    /**
     * Every field is final and set once in the constructor. The reasons list is stored as given,
     * not copied, so later changes to that list show through.
     */
    public static class Feedback implements Serializable
    {

        @SerializedName("title")
        public final String title;

        @SerializedName("question")
        public final String question;

        @SerializedName("reason_title")
        public final String reasonTitle;

        @SerializedName("reason_mandatory")
        public final boolean reasonMandatory;

        @SerializedName("reasons")
        public final ArrayList<Reason> reasons;

        @SerializedName("feedback_id")
        public final int feedbackId;

        @SerializedName("campaign_id")
        public final int campaignId;

        /**
         * Parameter order differs from field order: reasons comes before the two ids, and
         * reasonMandatory is last.
         */
        public Feedback(final String title, final String question, final String reasonTitle, final ArrayList<Reason> reasons, final int feedbackId, final int campaignId, final boolean reasonMandatory)
        {
            this.title = title;
            this.question = question;
            this.reasonTitle = reasonTitle;
            this.reasons = reasons;
            this.feedbackId = feedbackId;
            this.campaignId = campaignId;
            this.reasonMandatory = reasonMandatory;
        }

        /**
         * One reason entry, a numeric id with its text, read from the keys "id" and "text".
         */
        public static class Reason implements Serializable
        {

            @SerializedName("id")
            public final int id;

            @SerializedName("text")
            public final String text;

            public Reason(final int id, final String text)
            {
                this.id = id;
                this.text = text;
            }

        }

    }

}
