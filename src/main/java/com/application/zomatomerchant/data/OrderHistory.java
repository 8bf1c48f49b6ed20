/*
 * Maps a paged order-history response: the order list comes from "data", and paging state comes
 * from the "offset" and "more" keys. The class serves them through the OrderListItemContainer
 * methods.
 */
package com.application.zomatomerchant.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderHistory implements OrderListItemContainer<Order> {

  @SerializedName("status")
  String status;

  @SerializedName("message")
  String message;

  @SerializedName("count")
  String count;

  @SerializedName("offset")
  String offset;

  @SerializedName("more")
  int more;

  @SerializedName("data")
  private final List<Order> orders = new ArrayList<>(1);

  @Override
  public int getOffset() {
    // offset arrives as a string and is parsed on each call. A null or non-numeric value throws
    // NumberFormatException.
    return Integer.parseInt(this.offset);
  }

  @Override
  public boolean hasMore() {
    // Any non-zero value, not only 1, means more pages exist.
    return more != 0;
  }

  @Override
  public List<Order> getItems() {
    // Returns the held list itself, so changes made by the caller change this object.
    return this.orders;
  }
}
