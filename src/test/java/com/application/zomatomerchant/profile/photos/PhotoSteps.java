package com.application.zomatomerchant.profile.photos;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.ProfileSteps;

import org.robolectric.android.controller.ActivityController;

/** The step the photo jobs share beside {@link ProfileSteps}: from the start to the photo grid. */
public final class PhotoSteps {

    /**
     * Static helpers only; never instantiated.
     */
    private PhotoSteps() {
    }

    /** From the start to the outlet's photo grid (the hub's "photos" row). */
    public static ActivityController<ManagePhotosActivity> managePhotos(AppHarness harness, String outletName) {
        // Opens the outlet's hub first, then taps its photos row there.
        ProfileSteps.tap(harness, ProfileSteps.hub(harness, outletName), R.id.managePhotos);
        // The grid is the screen the tap starts.
        return harness.openNext(ManagePhotosActivity.class);
    }
}
