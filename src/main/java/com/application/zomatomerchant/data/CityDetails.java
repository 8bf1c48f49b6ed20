/*
 * Gson reads a city list as an array of wrapper objects, each holding a city under the key "city".
 * Cities.get unwraps them into a flat list of CityDetails.
 */
package com.application.zomatomerchant.data;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model for a city and its country.
 */

public class CityDetails implements Serializable {

    @SerializedName( "id" )
    public int cityId;
    @SerializedName( "name" )
    public String cityName;
    @SerializedName( "country_id" )
    public int countryId;
    @SerializedName( "country_name" )
    public String countryName;

    public static class Container {
        @SerializedName( "city" )
        CityDetails city;
    }

    public static class Cities {
        @SerializedName( "cities" )
        ArrayList< Container > cities;

        /**
         * Returns null when the "cities" key was absent and an empty list for an empty array.
         * Cities are added in wrapper order, so wrappers holding A then B give [A, B], and a
         * wrapper without a city adds null.
         */
        public ArrayList< CityDetails > get() {
            if ( cities == null ) {
                return null;
            }
            ArrayList< CityDetails > cityDetails = Lists.newArrayListWithCapacity( cities.size() );
            for ( Container container : cities ) {
                cityDetails.add( container.city );
            }
            return cityDetails;
        }
    }
}
