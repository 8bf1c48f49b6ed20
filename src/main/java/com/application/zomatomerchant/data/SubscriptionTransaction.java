/*
 * Records one payment as a Serializable bean: its id, status, date and amount, all kept as
 * strings, plus the Subscription it paid for.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * A payment made for a subscription.
 */
public class SubscriptionTransaction implements Serializable {

    private String txnId;
    private String status;
    /**
     * Date and amount stay strings, so any date parsing, currency handling or arithmetic is left
     * to the caller.
     */
    private String date;
    private String amount;
    /**
     * Nothing here checks that this is set, so getSubscription returns null until setSubscription
     * is called.
     */
    private Subscription subscription;

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
