/*
 * Holds the editable fields of a restaurant's profile form, one FormDataElement per field, and
 * defines the reservation options as numbered constants. Every field starts as a new empty
 * element, so a getter returns null only after its setter was given null. Callers read or replace
 * whole elements through the getter and setter pairs. ReservationType converts between the stored
 * integer codes and named constants in both directions.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

public class RestaurantInformation implements Serializable
{
    /**
     * Each field is created eagerly so the form can be filled in place without separate setup. The
     * getters hand back the live element, so changes made through a returned element show up in
     * this object.
     */
    private FormDataElement about = new FormDataElement();
    private FormDataElement name = new FormDataElement();
    private FormDataElement vanityUrl = new FormDataElement();
    private FormDataElement address = new FormDataElement();
    private FormDataElement postalCode = new FormDataElement();
    private FormDataElement happyHours = new FormDataElement();
    private FormDataElement twitterHandle = new FormDataElement();
    private FormDataElement facebook = new FormDataElement();

    private FormDataElement additonalRequests = new FormDataElement();
    private FormDataElement website = new FormDataElement();
    private FormDataElement facilities = new FormDataElement();
    private FormDataElement features = new FormDataElement();
    private FormDataElement phoneNumbers = new FormDataElement();
    private FormDataElement reservationType = new FormDataElement();

    public FormDataElement getAbout()
    {
        return about;
    }

    public void setAbout(FormDataElement about)
    {
        this.about = about;
    }

    public FormDataElement getName()
    {
        return name;
    }

    public void setName(FormDataElement name)
    {
        this.name = name;
    }

    public FormDataElement getVanityUrl()
    {
        return vanityUrl;
    }

    public void setVanityUrl(FormDataElement vanityUrl)
    {
        this.vanityUrl = vanityUrl;
    }

    public FormDataElement getAddress()
    {
        return address;
    }

    public void setAddress(FormDataElement address)
    {
        this.address = address;
    }

    public FormDataElement getPostalCode()
    {
        return postalCode;
    }

    public void setPostalCode(FormDataElement postalCode)
    {
        this.postalCode = postalCode;
    }

    public FormDataElement getHappyHours()
    {
        return happyHours;
    }

    public void setHappyHours(FormDataElement happyHours)
    {
        this.happyHours = happyHours;
    }

    public FormDataElement getTwitterHandle()
    {
        return twitterHandle;
    }

    public void setTwitterHandle(FormDataElement twitterHandle)
    {
        this.twitterHandle = twitterHandle;
    }

    /**
     * Returns the field stored as facebook; the accessor names differ from the field name, so
     * search by either when tracing uses.
     */
    public FormDataElement getFacebookUrl()
    {
        return facebook;
    }

    public void setFacebookUrl(FormDataElement facebook)
    {
        this.facebook = facebook;
    }

    public FormDataElement getAdditionalRequests()
    {
        return additonalRequests;
    }

    public void setAdditionalRequests(FormDataElement additonalRequests)
    {
        this.additonalRequests = additonalRequests;
    }

    public FormDataElement getWebsite()
    {
        return website;
    }

    public void setWebsite(FormDataElement website)
    {
        this.website = website;
    }

    public FormDataElement getFacilities()
    {
        return facilities;
    }

    public void setFacilities(FormDataElement facilities)
    {
        this.facilities = facilities;
    }

    public FormDataElement getFeatures()
    {
        return features;
    }

    public void setFeatures(FormDataElement features)
    {
        this.features = features;
    }

    public FormDataElement getReservationType()
    {
        return reservationType;
    }

    public void setReservationType(FormDataElement reservationType)
    {
        this.reservationType = reservationType;
    }

    public FormDataElement getPhoneNumbers()
    {
        return phoneNumbers;
    }

    public void setPhoneNumbers(FormDataElement phoneNumbers)
    {
        this.phoneNumbers = phoneNumbers;
    }

/**
 * A nested enum is implicitly static, so it can be used without any RestaurantInformation
 * instance.
 */
public enum ReservationType
{
    NONE(0),
    RECOMMENDED(1),
    MUST(2),
    NO_RESERVATION(3),
    NOT_REQUIRED(4);

    /**
     * The integer code each constant is stored and sent as; getEnumValue returns it and
     * getEnumByValue maps it back.
     */
    int value;

    ReservationType(int value)
    {
        this.value = value;
    }

    /**
     * Maps a code back to its constant. Codes 1 to 4 give their matching constants, and 0,
     * negatives and anything above 4 all fall back to NONE. For example, 3 gives NO_RESERVATION
     * and 7 gives NONE.
     */
    public static ReservationType getEnumByValue(int value)
    {
        if (value == 1) return RECOMMENDED;
        if (value == 2) return MUST;
        if (value == 3) return NO_RESERVATION;
        if (value == 4) return NOT_REQUIRED;
        return NONE;
    }

    public int getEnumValue()
    {
        return value;
    }
}
}
