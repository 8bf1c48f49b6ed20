/*
 * Holds a currency value string and a right-alignment flag, with a copy constructor and a
 * value-based equals that Buffet uses for its own copying and comparison.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

public class CurrencyDetails implements Serializable {

    String value;
    boolean rightAligned;

    public CurrencyDetails() {

    }

    /**
     * Requires a non-null source; copies both fields, and the value string is shared because
     * strings are immutable.
     */
    public CurrencyDetails( CurrencyDetails currencyDetails ) {
        this.value = currencyDetails.value;
        this.rightAligned = currencyDetails.rightAligned;
    }

    /**
     * Two instances are equal when their flags match and their values are both null or equal
     * strings, so "A" right-aligned and "A" not right-aligned are different.
     */
    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;
        CurrencyDetails that = ( CurrencyDetails ) o;
        if ( rightAligned != that.rightAligned ) return false;
        return value != null ? value.equals( that.value ) : that.value == null;
    }

    public String getValue() { return value; }

    public void setValue( String value ) { this.value = value; }

    public boolean isRightAligned() { return rightAligned; }

    public void setRightAligned( boolean rightAligned ) { this.rightAligned = rightAligned; }
}
