package com.application.zomatomerchant.cache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The RefCountedCache holds the reference of every object and maintains them
 * it will run all function internally in a synchronized manner
 */
public class RefCountedCache
{

    /**
     * Shared across the whole process, with one list of entries per key; every lookup locks this
     * map.
     */
    private static HashMap<String,ArrayList<RefCountedEntry>> entriesByKey =  new HashMap<>(10);
    /**
     * Mirrors the map's keys so that clear2 can empty each list; a key is added again whenever its
     * list is recreated.
     */
    private static ArrayList<String> keys = new ArrayList<>();

    /**
     * Returns the object cached under the key and tag, or stores the given object when none is cached yet
     * @param object value to store against key, cannot be null unless createOnlyIfExists is set
     * @param key the type of group
     * @param tag the name or id
     * @param createOnlyIfExists only look up an existing entry, never insert a new one
     * @return the cached object i.e the requesting item
     */
    public static Object acquire(Object object, String key, String tag, boolean createOnlyIfExists)
    {
        // A pure lookup may pass null, since it never stores anything.
        if(object == null && !createOnlyIfExists)
            throw new NullPointerException("object cannot be null when you want to insert new item into list");

        ArrayList<RefCountedEntry> list = null;

        synchronized (entriesByKey) {
            list = entriesByKey.get(key);
        }


        // no list for this key yet: start one with a single entry of ref count 1
        if(list == null && !createOnlyIfExists)
        {
            synchronized (entriesByKey) {
                list = entriesByKey.get(key);
                if (list == null) {
                    RefCountedEntry entry = new RefCountedEntry(object,key,tag);
                    ArrayList<RefCountedEntry> newList = new ArrayList<>();
                    newList.add(entry);
                    keys.add(key);
                    entriesByKey.put(key, newList);
                    return object;
                }
            }
        }
        if(list != null) {
            // Per-key lock, so work on one key does not block lookups on other keys.
            synchronized (list) {
                Object retObj = null;
                for (RefCountedEntry entry : list)
                {
                    // Returns the first entry with a matching tag and leaves its ref count
                    // unchanged.
                    if (entry.tag.equals(tag)) {
                        retObj = entry.value;
                        break;
                    }
                }
                // An entry whose stored value is null counts as absent and gets a second entry
                // under the same tag.
                if (retObj != null) {

                    return retObj;
                }else if(createOnlyIfExists)
                    return null;
                else {
                    RefCountedEntry entry = new RefCountedEntry(object, key, tag);

                    list.add(entry);
                    return object;

                }
            }
        }

        return null;
    }

    /**
     * Replaces the object cached under the key and tag
     * @param object value to store against key, cannot be null
     * @param key the type of group
     * @param createIfMissing add a new entry when none exists for the key and tag
     * @param tag the name or id
     * @return the stored object, or null when nothing was stored
     */
    public static Object store(Object object,String key,String tag, boolean createIfMissing)
    {
        if(object == null)
            throw new NullPointerException("object == null, object cannot be null");


        ArrayList<RefCountedEntry> list = null;

        synchronized (RefCountedCache.entriesByKey) {
            list = RefCountedCache.entriesByKey.get(key);
        }


        if(list != null)
        {
            // Do the following synchronize operation on 'list' because it won't disturb any list operation in any other threads'
            synchronized (list)
            {
                Object objectChanged = null;

                // Only the first entry with a matching tag is overwritten, and its ref count is
                // kept.
                for (RefCountedEntry entry : list)
                {
                    if (entry.tag.equals(tag)) {
                        entry.value = object;
                        objectChanged = object;
                        break;
                    }
                }
                if (objectChanged != null) {
                    // data is stored!!

                    return objectChanged;

                }else if(!createIfMissing)
                    return null;
                else {
                    RefCountedEntry entry = new RefCountedEntry(object, key, tag);

                    list.add(entry);
                    return object;

                }
            }
        }
        else {
            // With no list and no permission to create, nothing is stored and null is returned.
            if(!createIfMissing)
            {
                return null;
            }

            // add the entries in the list for single entry
            RefCountedEntry entry = new RefCountedEntry(object, key, tag);

            ArrayList<RefCountedEntry> list2 = new ArrayList<>();

            list2.add(entry);
            synchronized (RefCountedCache.entriesByKey) {
                keys.add(key);
                RefCountedCache.entriesByKey.put(key, list2);
            }
            return object;
        }
    }


    /**
     * Drops one reference to the entry under key and tag, and removes the entry once its count was
     * 1 before the decrement.
     */
    public static void release(String key,String tag)
    {
        ArrayList<RefCountedEntry> list = null;
        synchronized (entriesByKey) {
            list = entriesByKey.get(key);
        }

        if (list == null)
            return;

        // first do the synchronized activity the ref count only
        synchronized (list)
        {

            // Scans from the end, so the most recently added duplicate tag is the one released.
            for (int i=list.size()-1 ; i>=0 ; i--)
            {
                RefCountedEntry entry = list.get(i);
                if (entry.tag.equals(tag)) {
                    // Post-decrement compares the old count. For example, a count of 1 becomes 0
                    // and the entry is removed, while 3 becomes 2 and it stays.
                    if((entry.refCount--)==1)
                    {
                        list.remove(i);
                    }

                    break;
                }
            }

        }
    }

    /**
     * Releases one reference for each of the given tags under the key.
     */
    public static void releaseAll(String key, ArrayList<String> tags)
    {
        ArrayList<RefCountedEntry> list;
        synchronized (entriesByKey)
        {
            list = RefCountedCache.entriesByKey.get(key);
        }
        if(list != null) {
            // A single probe entry is reused for every tag, and only its tag changes before each
            // indexOf.
            RefCountedEntry compareEntry = new RefCountedEntry(null,key,"check");


            // first do the synchronized activity the ref count only
            synchronized (list) {
                // A repeated tag releases one more reference each time; tags that are not found
                // are skipped.
                for (String stringTag : tags) {
                    compareEntry.tag = stringTag;
                    int index = list.indexOf(compareEntry);
                    if (index > -1) {
                        RefCountedEntry entry = list.get(index);
                        if ((entry.refCount--) == 1) {
                            list.remove(index);
                        }
                    }
                }

            }
        }

    }
    /**
     * Clears every cached entry and key.
     */
    public static void clear2()
    {
        // Empties every per-key list first, so callers still holding a list reference see it
        // emptied.
        synchronized (entriesByKey)
        {
        for(String key : keys)
        {
            entriesByKey.get(key).clear();
        }
        entriesByKey.clear();
        keys.clear();


    }
    }

}
