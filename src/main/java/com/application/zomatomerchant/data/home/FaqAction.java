/*
 * Describes one FAQ action with four String fields and a boolean flag, mapped from JSON by
 * SerializedName. Unlike the analytics models, it carries no Expose annotations. Fields keep their
 * underscore names while the accessors use camel case.
 */
package com.application.zomatomerchant.data.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaqAction implements Serializable {

    @SerializedName("action_cta")
    private String action_cta;

    @SerializedName("action_type")
    private String action_type;

    @SerializedName("action_name")
    private  String action_name;

    @SerializedName("action_description")
    private String action_description;

    /**
     * A primitive boolean, so a missing is_mandatory key leaves it false; absence cannot be told
     * apart from an explicit false.
     */
    @SerializedName("is_mandatory")
    private boolean isMandatory;

    public String getActionCta() {
        return action_cta;
    }

    public void setActionCta(String action_cta) {
        this.action_cta = action_cta;
    }

    public String getActionType() {
        return action_type;
    }

    public void setActionType(String action_type) {
        this.action_type = action_type;
    }

    public String getActionName() {
        return action_name;
    }

    public void setActionName(String action_name) {
        this.action_name = action_name;
    }

    public String getActionDescription() {
        return action_description;
    }

    public void setActionDescription(String action_description) {
        this.action_description = action_description;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    /**
     * The setter is named setMandatory rather than setIsMandatory, matching the isMandatory()
     * getter pair.
     */
    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }
}
