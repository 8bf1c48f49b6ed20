package com.application.zomatomerchant.data.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the FAQ tree read from the asset faq_response.json: a title and message, the
 * sub-questions it opens (options), the actions it offers and, for the report-a-review questions,
 * the reason id that a report made from it carries.
 */
public class FaqQuestion implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("show_is_helpful")
    private boolean showIsHelpful;

    /**
     * Zero when the JSON has no reason_id, which is the case for nodes outside the report flow.
     */
    @SerializedName("reason_id")
    private int reasonId;

    @SerializedName("actions")
    private List<FaqAction> actions;

    /**
     * Children share this type, so the tree can nest to any depth. This is null, not empty, when a
     * node has no "options" key.
     */
    @SerializedName("options")
    private List<FaqQuestion> options;

    /**
     * Screen state (the option is expanded), not part of the JSON.
     */
    private transient boolean selected;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean showIsHelpful() {
        return showIsHelpful;
    }

    public int getReasonId() {
        return reasonId;
    }

    public List<FaqAction> getActions() {
        return actions;
    }

    public List<FaqQuestion> getOptions() {
        return options;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
