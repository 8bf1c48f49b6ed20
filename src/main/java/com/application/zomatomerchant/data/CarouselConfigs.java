/*
 * A Gson model that maps the JSON keys subscription, wla, order_online and book to lists of
 * EmptyViewConfiguration. Container is the status, data and message wrapper around it. Each list
 * starts empty, so if a key is missing from the JSON, the list stays empty when Gson builds the
 * object through its no-argument constructor.
 */
package com.application.zomatomerchant.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarouselConfigs implements Serializable {

    @SerializedName( "subscription" )
    List< EmptyViewConfiguration > subscription = new ArrayList<>( 4 );
    @SerializedName( "wla" )
    List< EmptyViewConfiguration > wla          = new ArrayList<>( 3 );
    @SerializedName( "order_online" )
    List< EmptyViewConfiguration > orderOnline  = new ArrayList<>( 2 );
    @SerializedName( "book" )
    List< EmptyViewConfiguration > book         = new ArrayList<>( 3 );

    public List< EmptyViewConfiguration > getSubscription() { return subscription; }

    public List< EmptyViewConfiguration > getWla() { return wla; }

    public List< EmptyViewConfiguration > getOrderOnline() { return orderOnline; }

    public List< EmptyViewConfiguration > getBook() { return book; }

    public class Container {
        @SerializedName( "status" )
        String        status;
        @SerializedName( "data" )
        CarouselConfigs carouselConfigs;
        @SerializedName( "message" )
        String        message;

        public String getStatus() { return status; }

        public CarouselConfigs getCarouselConfigs() { return carouselConfigs; }

        public String getMessage() { return message; }
    }
}
