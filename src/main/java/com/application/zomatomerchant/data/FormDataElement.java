/*
 * Serializable form node that can hold a boolean, an int and a string value together with a name,
 * id and label text, and can nest child elements of its own type to form a tree. The String and
 * list fields start non-null with empty defaults, and equals and hashCode cover all seven fields
 * so nodes compare by content.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FormDataElement implements Serializable {
    private String name = "";
    private boolean value = false;
    /**
     * Child elements; equals and hashCode walk this list recursively through List.equals and
     * List.hashCode, so child order matters and deep trees cost more to compare.
     */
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

    /**
     * Equal when every field holds the same value, so a copy equals the element it was made from.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // FormDataElement.
        if (o == null || getClass() != o.getClass()) return false;
        FormDataElement that = (FormDataElement) o;
        return value == that.value && iValue == that.iValue && Objects.equals(name, that.name)
                && Objects.equals(id, that.id) && Objects.equals(text, that.text)
                && Objects.equals(sValue, that.sValue) && Objects.equals(formDataElement, that.formDataElement);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal nodes hash alike; changing any field after
        // using a node as a HashSet entry or HashMap key changes its hash.
        return Objects.hash(name, value, formDataElement, iValue, id, text, sValue);
    }
}
