/*
 * Keeps a restaurant's menu list together with the edits still pending against it, plus an upload
 * state. deleteMenu and reorderMenu record what has changed in the inner Change object. hasChanges
 * reports pending work when Change holds anything or when any menu is still local. Change
 * serializes its position map by hand, writing it after the default fields, and reads it back in
 * the same order.
 */
package com.application.zomatomerchant.data;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestaurantMenuCollection implements Serializable
{
    private List<RestaurantMenu> menus = new ArrayList<>(5);
    private List<String> menuTypes = new ArrayList<>(3);
    private Change change = new Change();
    /**
     * Takes one of IDLE, UPLOADING or FAILED. isUploading is true only for UPLOADING, so FAILED
     * and IDLE both read as not uploading.
     */
    private int uploadStatus = IDLE;

    public static final int IDLE = 0;
    public static final int UPLOADING = 1;
    public static final int FAILED = 2;

    public List<RestaurantMenu> getMenus()
    {
        return menus;
    }

    public void setMenus(List<RestaurantMenu> menus)
    {
        this.menus = menus;
    }

    public List<String> getMenuTypes()
    {
        return menuTypes;
    }

    public void setMenuTypes(List<String> menuTypes)
    {
        this.menuTypes = menuTypes;
    }

    /**
     * True when any deletion or reordering has been recorded, or when any menu in the list reports
     * isLocal, even with no recorded change.
     */
    public boolean hasChanges()
    {
        return change.isPresent() || anyLocalMenuInList();
    }

    private boolean anyLocalMenuInList()
    {
        for (RestaurantMenu menu : menus)
        {
            if (menu.isLocal()) return true;
        }

        return false;
    }

    public Change getChange()
    {
        return change;
    }

    /**
     * The menu is taken out of the list by equality. Its uuid is recorded for deletion unless the
     * menu is both local and not yet uploaded. For example, a local menu that was never uploaded
     * is only dropped from the list, while a local menu that was already uploaded, or any menu
     * that is not local, also gets its uuid queued.
     */
    public void deleteMenu(RestaurantMenu menu)
    {
        menus.remove(menu);

        if ((menu.isLocal() && !menu.isUploaded()) == false)
        change.addDeletedMenusUuid(menu.getUuid());
    }

    /**
     * Only records the new position in Change and leaves the order of menus untouched. The caller
     * must move the item in the list itself if the list should match.
     */
    public void reorderMenu(RestaurantMenu menu, int menuNewIndex)
    {
        change.addReordering(menu.getUuid(), menuNewIndex);
    }

    public int getUploadStatus()
    {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus)
    {
        this.uploadStatus = uploadStatus;
    }

    public boolean isUploading()
    {
        return uploadStatus == UPLOADING;
    }

    /**
     * As an inner class, each Change holds a reference to its enclosing collection, so serializing
     * a Change also serializes that collection.
     */
    public class Change implements Serializable
    {
        private List<String> deletedMenusUuid = new ArrayList<>(2);
        /**
         * Maps a new position to a menu uuid. It is transient and written by hand in writeObject
         * because SparseArray does not implement Serializable. Recording a second menu at the same
         * position overwrites the first, and moving one menu twice leaves two entries.
         */
        private transient SparseArray<String> reorderedMenuMap = new SparseArray<>(5);

        private void writeObject(ObjectOutputStream out) throws IOException
        {
            // The default fields come first, then the map size, then each key followed by its
            // value. readObject must consume the stream in exactly this order.
            out.defaultWriteObject();
            int size = reorderedMenuMap.size();
            out.writeInt(size);
            for (int i = 0; i < size; i++)
            {
                out.writeInt(reorderedMenuMap.keyAt(i));
                out.writeObject(reorderedMenuMap.valueAt(i));
            }
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
        {
            in.defaultReadObject();
            int size = in.readInt();
            // Rebuilds the map because the field was transient and is not restored by the default
            // read.
            reorderedMenuMap = new SparseArray<>(size);
            for (int i = 0; i < size; i++)
            {
                reorderedMenuMap.put(in.readInt(), (String) in.readObject());
            }
        }

        public List<String> getDeletedMenusUuid()
        {
            return deletedMenusUuid;
        }

        public void addDeletedMenusUuid(String menuUuid)
        {
            deletedMenusUuid.add(menuUuid);
        }

        public SparseArray<String> getReorderedMenuMap()
        {
            return reorderedMenuMap;
        }

        public void addReordering(String menuUuid, int newPosition)
        {
            reorderedMenuMap.put(newPosition, menuUuid);
        }

        public boolean isPresent()
        {
            return deletedMenusUuid.isEmpty() == false || reorderedMenuMap.size() > 0;
        }
    }
}
