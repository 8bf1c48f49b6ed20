/*
 * Models an order as Gson maps it from JSON: each field is bound to a snake_case key and marked
 * for exposure. Nested static classes carry the order body and its items. Beyond accessors, a few
 * helpers derive display values from the stored fields: the currency-formatted amount, a colour
 * resource chosen by status, and whether delivery instructions are present. A static helper then
 * applies that colour to a view. Status is compared as an unboxed Integer, so the colour and
 * rejection checks need status to be set.
 */
package com.application.zomatomerchant.data;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.utils.StringUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {

  /**
   * Status codes used by isRejected. getTextColorBasedOnStatus switches on the same numbers
   * written as literals, so changing a value here does not change the colour mapping.
   */
  public static final int STATUS_TIMED_OUT = 7;
  public static final int STATUS_REJECTED = 8;
  public static final int STATUS_DELIVERED = 6;

  @SerializedName("order_id")
  @Expose
  private String orderId;

  @SerializedName("hash_id")
  @Expose
  private String hashId;

  /**
   * Exposed through getTimestamp and setTimestamp rather than accessors named after the field.
   */
  @SerializedName("time")
  @Expose
  private Integer time;

  @SerializedName("status")
  @Expose
  private Integer status;

  @SerializedName("status_msg")
  @Expose
  private String statusMsg;

  @SerializedName("payment_status")
  @Expose
  private String paymentStatus;

  @SerializedName("source_app")
  @Expose
  private String sourceApp;

  @SerializedName("amount")
  @Expose
  private String amount;

  @SerializedName("res_id")
  @Expose
  private Integer resId;

  @SerializedName("restaurant_name")
  @Expose
  private String restaurantName;

  @SerializedName("reject_message")
  @Expose
  private String rejectMessage;

  @SerializedName("user_name")
  @Expose
  private String userName;

  @SerializedName("user_phone")
  @Expose
  private String userPhone;

  @SerializedName("delivery_address")
  @Expose
  private String deliveryAddress;

  @SerializedName("is_delivered_by_zomato")
  @Expose
  private Boolean isDeliveredByZomato;

  @SerializedName("order")
  @Expose
  private OrderData order;

  @SerializedName("delivery_instructions")
  @Expose
  private String deliveryInstructions;

  @SerializedName("currency")
  @Expose
  private String currency;

  @SerializedName("currency_affix")
  @Expose
  private String currencyAffix;

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getHashId() {
    return hashId;
  }

  public void setHashId(String hashId) {
    this.hashId = hashId;
  }

  public Integer getTimestamp() {
    return time;
  }

  public void setTimestamp(Integer time) {
    this.time = time;
  }

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public String getStatusMsg() {
    return statusMsg;
  }

  public void setStatusMsg(String statusMsg) {
    this.statusMsg = statusMsg;
  }

  public String getPaymentStatus() {
    return paymentStatus;
  }

  public void setPaymentStatus(String paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  public String getSourceApp() {
    return sourceApp;
  }

  public void setSourceApp(String sourceApp) {
    this.sourceApp = sourceApp;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public Integer getResId() {
    return resId;
  }

  public void setResId(Integer resId) {
    this.resId = resId;
  }

  public String getRestaurantName() {
    return restaurantName;
  }

  public void setRestaurantName(String restaurantName) {
    this.restaurantName = restaurantName;
  }

  public String getRejectMessage() {
    return rejectMessage;
  }

  public void setRejectMessage(String rejectMessage) {
    this.rejectMessage = rejectMessage;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserPhone() {
    return userPhone;
  }

  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }

  public String getDeliveryAddress() {
    return deliveryAddress;
  }

  public void setDeliveryAddress(String deliveryAddress) {
    this.deliveryAddress = deliveryAddress;
  }

  public Boolean getIsDeliveredByZomato() {
    return isDeliveredByZomato;
  }

  public void setIsDeliveredByZomato(Boolean isDeliveredByZomato) {
    this.isDeliveredByZomato = isDeliveredByZomato;
  }

  public OrderData getOrderData() {
    return order;
  }

  public void setOrderData(OrderData order) {
    this.order = order;
  }

  public String getDeliveryInstructions() {
    return deliveryInstructions;
  }

  public void setDeliveryInstructions(String deliveryInstructions) {
    this.deliveryInstructions = deliveryInstructions;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getCurrencyAffix() {
    return currencyAffix;
  }

  public void setCurrencyAffix(String currencyAffix) {
    this.currencyAffix = currencyAffix;
  }

  /**
   * Places the currency before or after the given text depending on currencyAffix. Only the exact
   * string "prefix" puts it first; any other value, including null, puts it after. With currency
   * "$" and totalCost "250", a prefix affix gives "$250" and any other affix gives "250$". The
   * literal is on the left of equals so a null affix does not throw.
   */
  public String getCorrectString(String totalCost) {
    return "prefix".equals(currencyAffix) ? currency + totalCost : totalCost + currency;
  }

  /**
   * Returns a colour resource id, not a colour value: 6 (delivered) gives green, 7 (timed out)
   * yellow, 8 (rejected) red, and any other code black. Switching on the Integer unboxes it, so a
   * null status throws NullPointerException.
   */
  public int getTextColorBasedOnStatus() {
    switch (status) {
      case 6:
        return R.color.color_green;

      case 7:
        return R.color.color_yellow;
      case 8:
        return R.color.color_red;
      default:
        return R.color.color_black;
    }
  }

  @Override
  public String toString() {
    return "Order{"
        + "orderId="
        + orderId
        + ", hashId='"
        + hashId
        + '\''
        + ", time="
        + time
        + ", status="
        + status
        + ", statusMsg='"
        + statusMsg
        + '\''
        + ", paymentStatus='"
        + paymentStatus
        + '\''
        + ", sourceApp='"
        + sourceApp
        + '\''
        + ", amount='"
        + amount
        + '\''
        + ", resId="
        + resId
        + ", restaurantName='"
        + restaurantName
        + '\''
        + ", rejectMessage='"
        + rejectMessage
        + '\''
        + ", userName='"
        + userName
        + '\''
        + ", userPhone='"
        + userPhone
        + '\''
        + ", deliveryAddress='"
        + deliveryAddress
        + '\''
        + ", isDeliveredByZomato="
        + isDeliveredByZomato
        + ", order="
        + order
        + ", deliveryInstructions='"
        + deliveryInstructions
        + '\''
        + '}';
  }

  /**
   * Compares after unboxing status, so status must be non-null here as well.
   */
  public boolean isRejected() {
    return status == Order.STATUS_REJECTED;
  }

  /**
   * Body of the order under the JSON key "order", holding the total cost, the item list and the
   * tip.
   */
  public static class OrderData implements Serializable {

    @SerializedName("totalCost")
    @Expose
    private Double totalCost;

    /**
     * Starts as an empty list, so getItems returns an empty list rather than null when items were
     * never assigned.
     */
    @SerializedName("items")
    @Expose
    private List<OrderItem> items = new ArrayList<OrderItem>();

    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON holds. That can be a
     * Double for a number, a String for text, or a map for a nested object. Readers must check the
     * type before using it.
     */
    @SerializedName("tip")
    @Expose
    private Object tip;

    public Double getTotalCost() {
      return totalCost;
    }

    public void setTotalCost(Double totalCost) {
      this.totalCost = totalCost;
    }

    public List<OrderItem> getItems() {
      return items;
    }

    public void setItems(List<OrderItem> items) {
      this.items = items;
    }

    public Object getTip() {
      return tip;
    }

    public void setTip(Object tip) {
      this.tip = tip;
    }

    @Override
    public String toString() {
      return "OrderData{" + "totalCost=" + totalCost + ", items=" + items + ", tip=" + tip + '}';
    }
  }

  /**
   * Wraps a single item under the JSON key "item"; the details live in ItemData.
   */
  public static class OrderItem implements Serializable {

    @SerializedName("item")
    @Expose
    private ItemData item;

    public ItemData getItem() {
      return item;
    }

    public void setItem(ItemData item) {
      this.item = item;
    }

    @Override
    public String toString() {
      return "OrderItem{" + "item=" + item + '}';
    }
  }

  /** Helper to set the color of the text based on the Order Status provided. */
  public static void setTextColorOnOrderStatusString(View view, Order order) {
    // Leaves the view untouched when it cannot show text colour or there is no order to read the
    // status from.
    if (!(view instanceof TextView) || order == null) {
      return;
    }

    TextView textView = (TextView) view;

    // ContextCompat.getColor turns the resource id chosen by status into an actual colour for the
    // view's context. Passing the id straight to setTextColor would be read as a raw colour value.
    textView.setTextColor(
        ContextCompat.getColor(
            view.getContext(),
            order.getTextColorBasedOnStatus()
        )
    );
  }

  /**
   * True when StringUtils.isBlank reports the instructions as not blank.
   */
  public boolean hasDeliveryInstructions() {
    return !StringUtils.isBlank(deliveryInstructions);
  }
}
