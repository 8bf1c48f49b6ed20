/*
 * Receives single-item insert, change and removal notices for a list, each identified by position.
 */
package com.application.zomatomerchant.cache;

public interface ListChangeListener {


    void onItemInserted(int position, Object item, Object payload);

    void onItemChanged(int position, Object item, Object payload);

    void onItemRemoved(int position);
}
