/*
 * Keeps a list of promos and a count, where -1 is the count value set by the constructor and by
 * reset.
 */
package com.application.zomatomerchant.data;

import java.util.ArrayList;

public class PromoCollection {

    private int promoCount = -1;
    private ArrayList<PromoDetails> promos = new ArrayList<>();

    public PromoCollection() {
        reset();
    }

    /**
     * Clears the current list in place, so a list earlier passed to setPromos or returned by
     * getPromos is emptied as well.
     */
    public void reset() {
        promos.clear();
        promoCount = -1;
    }

    public int getPromoCount() {
        return promoCount;
    }

    public void setPromoCount(int promoCount) {
        this.promoCount = promoCount;
    }

    public ArrayList<PromoDetails> getPromos() {
        return promos;
    }

    public void setPromos(ArrayList<PromoDetails> promos) {
        this.promos = promos;
    }

}
