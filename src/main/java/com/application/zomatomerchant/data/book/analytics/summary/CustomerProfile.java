/*
 * Splits the summary's customers into new and old groups, each a separate object with current,
 * past and change values. Both fields are null when their key is missing, since no defaults are
 * set.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerProfile implements Serializable {

    @SerializedName("new_customers")
    @Expose
    private NewCustomers newCustomers;
    @SerializedName("old_customers")
    @Expose
    private OldCustomers oldCustomers;

    public NewCustomers getNewCustomers() {
        return newCustomers;
    }

    public void setNewCustomers(NewCustomers newCustomers) {
        this.newCustomers = newCustomers;
    }

    public OldCustomers getOldCustomers() {
        return oldCustomers;
    }

    public void setOldCustomers(OldCustomers oldCustomers) {
        this.oldCustomers = oldCustomers;
    }

}
