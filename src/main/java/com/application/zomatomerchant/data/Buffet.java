/*
 * Models one buffet offer: its type, price, tax flag, details, timing, meal course and meal type
 * with their display labels, a day map and a currency. The no-argument constructor fills every
 * field with an empty value or -1, so equals can compare type, time, labels and days without null
 * checks. The copy constructor builds new Timing, HashMap and CurrencyDetails objects from the
 * source's values, so changing the copy's day map leaves the source's map as it was. equals
 * compares every field, id included, so a copy equals its source until either one changes.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Buffet implements Serializable {

    /**
     * Codes 1, 2 and 3 for veg, non-veg and both; the default mealType of -1 matches none of them.
     */
    public static final int MEAL_TYPE_VEG = 1;
    public static final int MEAL_TYPE_NON_VEG = 2;
    public static final int MEAL_TYPE_BOTH = 3;

    /**
     * Prints a price with at most two decimals and no trailing zeros, so 250.0 gives "250" and
     * 99.5 gives "99.5".
     */
    public static final DecimalFormat PRICE_DISPLAY_FORMAT = new DecimalFormat( "0.##" );

    public static AtomicInteger nextId = new AtomicInteger();

    private int id;
    private String type;
    private double price;
    private boolean taxesExtraFlag;
    private String details;
    private Timing time;
    private int mealCourse;
    private int mealType;
    private String mealTypeLabel;
    private String mealCourseLabel;
    private HashMap< Integer, String > days;
    private CurrencyDetails currencyDetails;

    public Buffet() {
        // The value -1 for id, price, mealCourse and mealType stands apart from 0 and from the
        // meal-type codes 1 to 3; the strings start empty rather than null.
        id = -1;
        type = "";
        price = -1;
        taxesExtraFlag = false;
        details = "";
        // The fields time, days and currencyDetails start as new objects because equals calls
        // methods on time and days, and the copy constructor copies days and currencyDetails, all
        // without null checks.
        time = new Timing();
        mealCourse = -1;
        mealType = -1;
        mealTypeLabel = "";
        mealCourseLabel = "";
        days = new HashMap<>();
        currencyDetails = new CurrencyDetails();
    }

    /**
     * Requires a non-null source whose days and currencyDetails are non-null; otherwise building
     * the HashMap or CurrencyDetails copy throws NullPointerException. The string fields are
     * shared, while the day map gets new entries of its own.
     */
    public Buffet( Buffet buffet ) {
        this.id = buffet.getId();
        this.type = buffet.getType();
        this.price = buffet.getPrice();
        this.taxesExtraFlag = buffet.isTaxesExtraFlag();
        this.details = buffet.getDetails();
        this.time = new Timing( buffet.getTime() );
        this.mealCourse = buffet.getMealCourse();
        this.mealType = buffet.getMealType();
        this.mealTypeLabel = buffet.getMealTypeLabel();
        this.mealCourseLabel = buffet.getMealCourseLabel();
        this.days = new HashMap<>( buffet.getDays() );
        this.currencyDetails = new CurrencyDetails( buffet.getCurrencyDetails() );
    }

    /**
     * Compares the primitive fields first, then the objects. On this instance, type, time,
     * mealTypeLabel, mealCourseLabel and days must be non-null, while details and currencyDetails
     * may be null on either side. For example, two buffets that differ only in id, such as 3 and
     * 4, are not equal.
     */
    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;
        Buffet buffet = ( Buffet ) o;
        // Prices compare with exact double equality, so 99.5 and 99.5000001 count as different.
        if ( price != buffet.price ) return false;
        if ( taxesExtraFlag != buffet.taxesExtraFlag ) return false;
        if ( mealCourse != buffet.mealCourse ) return false;
        if ( mealType != buffet.mealType ) return false;
        if ( id != buffet.id ) return false;
        if ( !type.equals( buffet.type ) ) return false;
        if ( details != null ? !details.equals( buffet.details ) : buffet.details != null ) return false;
        if ( !time.equals( buffet.time ) ) return false;
        if ( !mealTypeLabel.equals( buffet.mealTypeLabel ) ) return false;
        if ( !mealCourseLabel.equals( buffet.mealCourseLabel ) ) return false;
        if ( !days.equals( buffet.days ) ) return false;
        return currencyDetails != null ? currencyDetails.equals( buffet.currencyDetails ) : buffet.currencyDetails == null;
    }

    public String getType() { return type; }

    public void setType( String type ) { this.type = type; }

    public double getPrice() { return price; }

    public void setPrice( double price ) { this.price = price; }

    public boolean isTaxesExtraFlag() { return taxesExtraFlag; }

    public void setTaxesExtraFlag( boolean taxesExtraFlag ) { this.taxesExtraFlag = taxesExtraFlag; }

    public String getDetails() { return details; }

    public void setDetails( String details ) { this.details = details; }

    public Timing getTime() { return time; }

    public void setTime( Timing time ) { this.time = time; }

    public int getMealCourse() { return mealCourse; }

    public void setMealCourse( int mealCourse ) { this.mealCourse = mealCourse; }

    public int getMealType() { return mealType; }

    public void setMealType( int mealType ) { this.mealType = mealType; }

    public String getMealTypeLabel() { return mealTypeLabel; }

    public void setMealTypeLabel( String mealTypeLabel ) { this.mealTypeLabel = mealTypeLabel; }

    public String getMealCourseLabel() { return mealCourseLabel; }

    public void setMealCourseLabel( String mealCourseLabel ) { this.mealCourseLabel = mealCourseLabel; }

    /**
     * Returns the live map, so changes made through it show up in equals and in any copies made
     * later.
     */
    public HashMap< Integer, String > getDays() { return days; }

    public void setDays( HashMap< Integer, String > days ) { this.days = days; }

    public CurrencyDetails getCurrencyDetails() { return currencyDetails; }

    public void setCurrencyDetails( CurrencyDetails currencyDetails ) { this.currencyDetails = currencyDetails; }

    public int getId() { return id; }

    public void setId( int id ) { this.id = id; }
}
