/*
 * Gson mapping for a signature dish: its name, id, adder id and accepted flag. The JSON wraps each
 * dish as {"dish": …} inside a "signature_dishes" array. ListContainer.getDishes unwraps that
 * nesting into a flat list.
 */
package com.application.zomatomerchant.data;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SignatureDish
{
    /**
     * Used only as the starting capacity of the list in getDishes. It does not cap the count, so
     * eight containers give eight dishes.
     */
    private static final int DISHES_COUNT = 5;

    @SerializedName("name")
    String dishName;

    @SerializedName("dish_id")
    String dishId;

    @SerializedName("added_by")
    String addedById;

    @SerializedName("accepted")
    boolean accepted;

    public String getDishName()
    {
        return dishName;
    }

    public void setDishName(String dishName)
    {
        this.dishName = dishName;
    }

    public String getDishId()
    {
        return dishId;
    }

    public void setDishId(String dishId)
    {
        this.dishId = dishId;
    }

    public String getAddedById()
    {
        return addedById;
    }

    public void setAddedById(String addedById)
    {
        this.addedById = addedById;
    }

    public boolean isAccepted()
    {
        return accepted;
    }

    public void setAccepted(boolean accepted)
    {
        this.accepted = accepted;
    }

    public static class Container
    {
        @SerializedName("dish")
        SignatureDish dish;
    }

    public static class ListContainer
    {
        @SerializedName("signature_dishes")
        ArrayList<Container> containers;

        /**
         * Returns an empty list when "signature_dishes" was missing and left containers null.
         * Dishes keep the array order, and a wrapper without "dish" adds a null entry.
         */
        public List<SignatureDish> getDishes()
        {
            final ArrayList<SignatureDish> signatureDishes = Lists.newArrayListWithCapacity(DISHES_COUNT);
            if (containers != null)
            {
                for (Container container : containers)
                {
                    signatureDishes.add(container.dish);
                }
            }

            return signatureDishes;
        }
    }
}
