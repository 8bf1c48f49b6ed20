/*
 * Holds one home-screen tip as plain fields with setters, and getters for the icon, message, title
 * and code. The isEducation flag is declared after the accessors and defaults to false when unset.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * A tip the server shows on the home screen (education or promotion banner).
 */
public class EducationTip implements Serializable {

    private String bgColor;
    private String icon;
    private String message;
    private String title;
    private String targetButtonLink;
    private String code;

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetButtonLink(String targetButtonLink) {
        this.targetButtonLink = targetButtonLink;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Starts false, so a tip built without setIsEducation(true) reads as not an education tip.
     */
    private boolean isEducation;

    public boolean isEducation() {
        return isEducation;
    }

    public void setIsEducation(boolean isEducation) {
        this.isEducation = isEducation;
    }
}
