/*
 * Thread-safe list of weak references whose contains and remove compare the referents rather than
 * the reference objects. Iterating through iterator() first drops entries whose referents were
 * collected; the internal scans use the superclass iterator, a snapshot, so they neither purge nor
 * fail under concurrent change.
 */
package com.application.zomatomerchant.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeakReferenceList<T> extends CopyOnWriteArrayList<WeakReference<T>> {

    @Override
    public boolean contains(Object object) {
        Iterator<WeakReference<T>> iterator = super.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> ref = iterator.next();
            T elem = ref.get();

            if (elem != null && elem.equals(object)) {
                return true;
            }
        }
        return false;
    }

    public boolean purgeCollected() {
        boolean removed = false;

        // Cleared references are gathered first and removed in one removeAll, which matches them
        // by identity since WeakReference does not override equals.
        Collection<WeakReference<T>> cr = new ArrayList<>(size());

        Iterator<WeakReference<T>> iterator = super.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> ref = iterator.next();
            T elem = ref.get();
            if (elem == null) {
                cr.add(ref);
                removed = true;
            }
        }

        if (removed) {
            removeAll(cr);
        }

        return removed;
    }

    @Override
    public Iterator<WeakReference<T>> iterator() {
        purgeCollected();
        return super.iterator();
    }

    @Override
    public boolean remove(Object object) {
        Iterator<WeakReference<T>> iterator = super.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> ref = iterator.next();
            T elem = ref.get();

            if (elem != null && elem.equals(object)) {
                return super.remove(ref);
            }
        }

        // No referent matched, so the argument is tried as a WeakReference element itself.
        return super.remove(object);
    }
}
