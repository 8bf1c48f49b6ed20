package com.application.zomatomerchant.data;

import java.util.ArrayList;

/**
 * A secondary manager of the owner's outlets: a {@link User} (id, name, thumb image) with an email,
 * permissions and the restaurants the manager looks after.
 */
public class Manager extends User {

    /**
     * emailID starts empty and the lists start empty, but the setters store whatever is passed,
     * null included.
     */
    private String emailID = "";
    private ArrayList<ADMINPERMISSIONS> permissions = new ArrayList<ADMINPERMISSIONS>();
    private ArrayList<Restaurant> restaurants = new ArrayList<Restaurant>();

    /**
     * These pass through to User's get_name and get_thumb_image, so both names return the same
     * values.
     */
    public String getName() {
        return get_name();
    }

    public String getThumbImage() {
        return get_thumb_image();
    }

    public String getEmailID() { return emailID; }

    public void setEmailID(String emailID) { this.emailID = emailID; }

    public void setPermissions(ArrayList<ADMINPERMISSIONS> permissions) { this.permissions = permissions; }

    public ArrayList<Restaurant> getRestaurants() { return restaurants; }

    public void setRestaurants(ArrayList<Restaurant> restaurants) { this.restaurants = restaurants; }
}
