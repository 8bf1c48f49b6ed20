/*
 * Serializable order line item as Gson reads it from JSON, with each field bound to the key named
 * in its @SerializedName. Numeric fields are boxed so a missing key leaves them null, and several
 * fields are typed Object, holding whatever Gson builds for that JSON value. Two static helpers
 * bind an item to views: one colours an IconView by the tag string and one sets a TextView's text.
 */
package com.application.zomatomerchant.data;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.utils.IconView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemData implements Serializable {

    @SerializedName("orderItemId")
    @Expose
    private String orderItemId;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    /**
     * Integer and Double fields stay null when the key is missing or null in the JSON, so unboxing
     * them into int or double throws NullPointerException.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("unitCost")
    @Expose
    private Double unitCost;
    @SerializedName("totalCost")
    @Expose
    private Double totalCost;
    @SerializedName("displayCost")
    @Expose
    private String displayCost;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Declared as Object, so Gson fills it with a String, Double, Boolean, list, map or null
     * depending on the JSON; a JSON number such as 5 arrives as the Double 5.0.
     */
    @SerializedName("chooseText")
    @Expose
    private Object chooseText;
    @SerializedName("taxId")
    @Expose
    private Object taxId;
    @SerializedName("mrpItem")
    @Expose
    private Integer mrpItem;
    @SerializedName("itemUnavailable")
    @Expose
    private Object itemUnavailable;
    @SerializedName("customizationsUnavailable")
    @Expose
    private Object customizationsUnavailable;
    @SerializedName("oldUnitCost")
    @Expose
    private Object oldUnitCost;
    @SerializedName("oldTotalCost")
    @Expose
    private Object oldTotalCost;
    @SerializedName("tagIds")
    @Expose
    private String tagIds;
    /**
     * Gson builds instances through the implicit no-arg constructor, so this empty list stays when
     * the key is absent; its elements are untyped in the same way as the Object fields.
     */
    @SerializedName("groups")
    @Expose
    private List<Object> groups = new ArrayList<Object>();

    /**
     * @return The orderItemId
     */
    public String getOrderItemId() {
        return orderItemId;
    }

    /**
     * @param orderItemId The orderItemId
     */
    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The itemName
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * @param itemName The itemName
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * @return The quantity
     */
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * @param quantity The quantity
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * @return The unitCost
     */
    public Double getUnitCost() {
        return unitCost;
    }

    /**
     * @param unitCost The unitCost
     */
    public void setUnitCost(Double unitCost) {
        this.unitCost = unitCost;
    }

    /**
     * @return The totalCost
     */
    public Double getTotalCost() {
        return totalCost;
    }

    /**
     * @param totalCost The totalCost
     */
    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * @return The displayCost
     */
    public String getDisplayCost() {
        return displayCost;
    }

    /**
     * @param displayCost The displayCost
     */
    public void setDisplayCost(String displayCost) {
        this.displayCost = displayCost;
    }

    /**
     * @return The comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment The comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return The chooseText
     */
    public Object getChooseText() {
        return chooseText;
    }

    /**
     * @param chooseText The chooseText
     */
    public void setChooseText(Object chooseText) {
        this.chooseText = chooseText;
    }

    /**
     * @return The taxId
     */
    public Object getTaxId() {
        return taxId;
    }

    /**
     * @param taxId The taxId
     */
    public void setTaxId(Object taxId) {
        this.taxId = taxId;
    }

    /**
     * @return The mrpItem
     */
    public Integer getMrpItem() {
        return mrpItem;
    }

    /**
     * @param mrpItem The mrpItem
     */
    public void setMrpItem(Integer mrpItem) {
        this.mrpItem = mrpItem;
    }

    /**
     * @return The itemUnavailable
     */
    public Object getItemUnavailable() {
        return itemUnavailable;
    }

    /**
     * @param itemUnavailable The itemUnavailable
     */
    public void setItemUnavailable(Object itemUnavailable) {
        this.itemUnavailable = itemUnavailable;
    }

    /**
     * @return The customizationsUnavailable
     */
    public Object getCustomizationsUnavailable() {
        return customizationsUnavailable;
    }

    /**
     * @param customizationsUnavailable The customizationsUnavailable
     */
    public void setCustomizationsUnavailable(Object customizationsUnavailable) {
        this.customizationsUnavailable = customizationsUnavailable;
    }

    /**
     * @return The oldUnitCost
     */
    public Object getOldUnitCost() {
        return oldUnitCost;
    }

    /**
     * @param oldUnitCost The oldUnitCost
     */
    public void setOldUnitCost(Object oldUnitCost) {
        this.oldUnitCost = oldUnitCost;
    }

    /**
     * @return The oldTotalCost
     */
    public Object getOldTotalCost() {
        return oldTotalCost;
    }

    /**
     * @param oldTotalCost The oldTotalCost
     */
    public void setOldTotalCost(Object oldTotalCost) {
        this.oldTotalCost = oldTotalCost;
    }

    /**
     * @return The tagIds
     */
    public String getTagIds() {
        return tagIds;
    }

    /**
     * @param tagIds The tagIds
     */
    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    /**
     * @return The groups
     */
    public List<Object> getGroups() {
        return groups;
    }

    /**
     * @param groups The groups
     */
    public void setGroups(List<Object> groups) {
        this.groups = groups;
    }


    /**
     * True for any non-null value, including an empty string, because chooseText is an untyped
     * Object and is only compared with null.
     */
    public boolean hasChoiceText() {
        return !(chooseText == null);
    }

    public boolean hasTag() {
        // Requires tagIds to be non-null, as isEmpty is called on it directly; any non-empty
        // string, even one of spaces, counts as a tag.
        return !(tagIds.isEmpty());
    }

    /**
     * Casts the view to IconView, so any other view type throws ClassCastException. Only a tagIds
     * of exactly "1" picks the green colour; every other value, such as "1,2" or "", picks the red
     * one, and a null tagIds throws NullPointerException. Only the text colour is changed.
     */
    public static void setImageResource(View highlightView, ItemData itemData) {
        IconView iconView = (IconView) highlightView;
        Boolean isVeg = itemData.getTagIds().equals("1");
        Context ctx = highlightView.getContext();
        int color = isVeg ? ctx.getResources().getColor(R.color.color_green) : ctx.getResources().getColor(R.color.color_iconfont_red);
        iconView.setTextColor(color);
    }

    public static void setTextOnTextView(View highlightView, String textViewText) {
        // TextView.class.cast throws ClassCastException when the view is not a TextView or a
        // subclass of it.
        TextView.class.cast(highlightView).setText(textViewText);

    }

    @Override
    public String toString() {
        // Puts each field on its own line, with String fields in single quotes so an empty string
        // shows as '' and stays visible; the Object fields print through their own toString.
        return "ItemData{"
                + "orderItemId=" + orderItemId
                + "\n" + ", id=" + id
                + "\n" + ", itemName='" + itemName + '\''
                + "\n" + ", quantity=" + quantity
                + "\n" + ", unitCost=" + unitCost
                + "\n" + ", totalCost=" + totalCost
                + "\n" + ", displayCost='" + displayCost + '\''
                + "\n" + ", comment='" + comment + '\''
                + "\n" + ", type='" + type + '\''
                + "\n" + ", chooseText=" + chooseText
                + "\n" + ", taxId=" + taxId
                + "\n" + ", mrpItem=" + mrpItem
                + "\n" + ", itemUnavailable=" + itemUnavailable
                + "\n" + ", customizationsUnavailable=" + customizationsUnavailable
                + "\n" + ", oldUnitCost=" + oldUnitCost
                + "\n" + ", oldTotalCost=" + oldTotalCost
                + "\n" + ", tagIds='" + tagIds + '\''
                + "\n" + ", groups=" + groups + "\n" + '}';
    }
}
