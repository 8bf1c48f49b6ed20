/*
 * Holds an icon URL, title and description, with filler text until callers assign the public
 * fields.
 */
package com.application.zomatomerchant.data;

public class FeatureBenefits {
    public String iconUrl = "";
    public String title = "Lorem Ipsum";
    public String description = "Neque porro quisquam est qui dolorem ipsum quia dolor sit amet, consectetur, adipisci velit...";

}
