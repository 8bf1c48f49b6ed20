/*
 * Defines a page of results that reports its items, its offset and whether more follow.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.List;

public interface OrderListItemContainer<T> extends Serializable {

  public int getOffset();

  public boolean hasMore();

  public List<T> getItems();
}
