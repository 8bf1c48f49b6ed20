/*
 * Describes a merchant's business, contact and location details as read from JSON, where
 * restaurants arrive wrapped in Restaurant.Container objects. getRestList unwraps those containers
 * into a flat restaurant list and refills it on each call while containers exist. The copy
 * constructor builds a copy from another instance. The nested Container and ListContainer types
 * unwrap a paged list of merchants in the same way.
 */
package com.application.zomatomerchant.data;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantDetails implements Serializable {

    public MerchantDetails() {
    }

    /**
     * Field values are copied by reference, so the copy shares the same CityDetails and Restaurant
     * objects; only the restaurant list itself is new, since ArrayList.clone is shallow. Calling
     * getRestList on the source first rebuilds its list from its containers. The copy's own
     * containers stay empty, so the copy's getRestList returns that cloned list unchanged.
     */
    public MerchantDetails(MerchantDetails details) {
        merchantId = details.merchantId;
        businessName = details.businessName;
        contactName = details.contactName;
        address = details.address;
        mobile = details.mobile;
        email = details.email;
        vatNumber = details.vatNumber;
        resIds = details.resIds;
        pincode = details.pincode;
        city = details.city;
        resList = (ArrayList<Restaurant>) details.getRestList().clone();

    }

    @SerializedName("merchant_id")
    int merchantId;

    @SerializedName("business_name")
    String businessName;

    @SerializedName("contact_name")
    String contactName = "";

    @SerializedName("address")
    String address;

    @SerializedName("mobile")
    String mobile;

    @SerializedName("email")
    String email;

    @SerializedName("vat_number")
    String vatNumber;

    @SerializedName("res_ids")
    String resIds;

    @SerializedName("pincode")
    String pincode;

    @SerializedName("city")
    CityDetails city;

    /**
     * This is the JSON form; resList below is the unwrapped view that getRestList rebuilds from
     * it.
     */
    @SerializedName("restaurant_list")
    ArrayList<Restaurant.Container> resListContainers = Lists.newArrayList();
    private ArrayList<Restaurant> resList = Lists.newArrayList();

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public String getResIds() {
        return resIds;
    }

    public void setResIds(String resIds) {
        this.resIds = resIds;
    }

    public String getPinCode() {
        return pincode;
    }

    public void setPinCode(String pincode) {
        this.pincode = pincode;
    }

    public CityDetails getCity() {
        return city;
    }

    public void setCity(CityDetails city) {
        this.city = city;
    }

    public ArrayList<Restaurant> getRestList() {
        // When containers exist they win: the list is cleared and refilled on every call, which
        // drops anything set through setRestList or added to the returned list. For example, two
        // containers give a two-item list even if setRestList stored five. With no containers, the
        // stored list is returned as it is.
        if (!resListContainers.isEmpty()) {
            resList.clear();
            for (Restaurant.Container container : resListContainers) {
                resList.add(container.restaurant);
            }
        }
        return resList;
    }

    public void setRestList(ArrayList<Restaurant> resList) {
        this.resList = resList;
    }

    public static class Container implements Serializable {
        @SerializedName("merchant_detail")
        MerchantDetails details;
    }


    public static class ListContainer implements Serializable {
        /**
         * "has_more" is held as an int and has no accessor in this class.
         */
        @SerializedName("has_more")
        int more;


        @SerializedName("merchant_details")
        ArrayList<Container> merchantDetailsContainer;

        /**
         * Returns null, not an empty list, when the JSON carried no "merchant_details". Otherwise
         * it returns one entry per container in order, with null where a container held no
         * details.
         */
        public ArrayList<MerchantDetails> getMerchantDetails() {
            if (merchantDetailsContainer == null) {
                return null;
            }

            ArrayList<MerchantDetails> l = Lists.newArrayListWithCapacity(merchantDetailsContainer.size());
            for (Container c : merchantDetailsContainer) {
                l.add(c.details);
            }

            return l;
        }
    }
}
