/*
 * A permission entry: display title, key and integer value.
 */
package com.application.zomatomerchant.data;

public class ADMINPERMISSIONS {

    public String title;
    public String key;
    public int value;

}
