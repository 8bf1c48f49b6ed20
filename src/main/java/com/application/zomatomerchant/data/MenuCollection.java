/*
 * Keeps a list of SpecialMenuSetDetails with a separate count, where -1 means the count has not
 * been set; reset returns both to that state.
 */
package com.application.zomatomerchant.data;

import java.util.ArrayList;

public class MenuCollection
{
    /*-- Variables */


    private int menuCount = -1;
    private ArrayList<SpecialMenuSetDetails> menus = new ArrayList<>();


    public MenuCollection()
    {
        reset();
    }


    /* Getter - Setter */


    public int getMenuCount()
    {
        return menuCount;
    }

    public void setMenuCount(int menuCount)
    {
        this.menuCount = menuCount;
    }

    public ArrayList<SpecialMenuSetDetails> getMenus()
    {
        return menus;
    }

    public void setMenus(ArrayList<SpecialMenuSetDetails> menus)
    {
        this.menus = menus;
    }


    /*-- Utility Methods */


    public void reset() {
        // Clears the current list in place, so a list handed out by getMenus or passed to setMenus
        // is emptied as well.
        menus.clear();
        menuCount = -1;
    }

}
