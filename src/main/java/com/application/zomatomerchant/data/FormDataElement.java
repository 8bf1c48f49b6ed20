package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A form entry that can nest child entries. Strings default to "" and the child list to an empty
 * list, so reads need no null checks unless a setter passes null.
 */
public class FormDataElement implements Serializable {
    private String name = "";
    /**
     * The boolean, int and string values are separate fields; which one is used depends on the
     * caller.
     */
    private boolean value = false;
    private List<FormDataElement> formDataElement = new ArrayList<>();
    private int iValue = 0;
    private String id = "";
    private String text = "";
    private String sValue = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public int getIValue() {
        return iValue;
    }

    public void setIValue(int iValue) {
        this.iValue = iValue;
    }


    public List<FormDataElement> getFormDataElement() {
        return formDataElement;
    }

    public void setFormDataElement(List<FormDataElement> formDataElement) {
        this.formDataElement = formDataElement;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSValue() {
        return sValue;
    }

    public void setSValue(String sValue) {
        this.sValue = sValue;
    }
}
