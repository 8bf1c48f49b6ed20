package com.application.zomatomerchant.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks four utility pieces independently. LruWeakCache keeps recent values strongly and evicted
 * ones weakly. WeakReferenceList matches entries by referent and purges cleared ones.
 * StringUtils.isBlank is checked on null, empty, whitespace and padded input.
 * IntentUtils.startActivitySafely starts an intent only once the package manager resolves it, and
 * it is the only check that needs an activity, which Robolectric builds.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheAndHelpersTest {

    @Test
    public void lruWeakCacheKeepsRecentValuesAndStillFindsEvictedOnesWhileReferenced() {
        // The strong part holds two entries. The locals a, b and c stay referenced for the whole
        // test, so an entry evicted from the strong part is still found by get.
        LruWeakCache<String, Object> cache = new LruWeakCache<>(2);
        Object a = new Object();
        Object b = new Object();
        Object c = new Object();
        assertNull(cache.put("a", a));
        cache.put("b", b);
        cache.get("a");            // a is now the most recent, b the eldest
        cache.put("c", c);         // evicts b from the strong part only
        assertSame(a, cache.get("a"));
        assertSame(b, cache.get("b"));
        assertSame(c, cache.get("c"));
        Object a2 = new Object();
        // put returns the value it replaced, just as the first put returned null for a new key.
        assertSame(a, cache.put("a", a2));
        assertSame(a2, cache.get("a"));
        cache.clear();
        // clear also drops the weak entries: c is still held by a local, yet get now returns null.
        assertNull(cache.get("c"));
    }

    @Test
    public void weakReferenceListMatchesByReferentAndDropsCollectedOnes() {
        WeakReferenceList<String> list = new WeakReferenceList<>();
        // new String gives objects distinct from the literals, and contains("kept") with a literal
        // still succeeds, which shows matching by equals rather than by identity.
        String kept = new String("kept");
        String gone = new String("gone");
        WeakReference<String> goneRef = new WeakReference<>(gone);
        list.add(new WeakReference<>(kept));
        list.add(goneRef);
        assertTrue(list.contains("kept"));
        assertTrue(list.contains("gone"));

        // Clearing the reference by hand stands in for garbage collection, so the test does not
        // depend on when the GC runs.
        goneRef.clear();
        assertFalse(list.contains("gone"));
        // purgeCollected returns true only when it removed an entry, so a second call with nothing
        // cleared returns false.
        assertTrue(list.purgeCollected());
        assertEquals(1, list.size());
        assertFalse(list.purgeCollected());

        assertTrue(list.remove("kept"));
        assertTrue(list.isEmpty());
    }

    @Test
    public void isBlankTreatsNullEmptyAndWhitespaceAsBlank() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(""));
        assertTrue(StringUtils.isBlank(" \t\n"));
        assertFalse(StringUtils.isBlank(" a "));
    }

    @Test
    public void startActivitySafelyStartsOnlyWhatSomeActivityHandles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123"));
        // With no resolver registered, the call returns false and no activity is recorded as
        // started.
        assertFalse(IntentUtils.startActivitySafely(activity, dial));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.dialer";
        info.activityInfo.name = "Dialer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(dial, info);
        assertTrue(IntentUtils.startActivitySafely(activity, dial));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
