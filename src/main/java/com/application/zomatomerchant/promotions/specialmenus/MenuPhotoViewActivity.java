/*
 * Takes a photo list and the outlet ids from one of two serialized extras, the event first, and
 * pages through the photos with a FragmentStatePagerAdapter that builds one MenuPhotoViewFragment
 * per page. The adapter reads the activity's photos and resIds fields, so both are set before
 * setAdapter; when the extra is missing or null, the empty defaults give zero pages. The
 * activity's own PromotionsComponent is handed to lookups through getSystemService.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.EventDetails;
import com.application.zomatomerchant.data.SpecialMenuPhotoDetails;
import com.application.zomatomerchant.data.SpecialMenuSetDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

/**
 * Shows the photos of a special menu ("menudetails") or of an event ("event_details") one per
 * page, opening at "position".
 */
public class MenuPhotoViewActivity extends PhiAppCompatActivityWithSimpleToolbar {

    private PromotionsComponent component;
    /**
     * Starts empty so a missing extra yields no pages; getCount also treats a null list as zero
     * pages.
     */
    private ArrayList<SpecialMenuPhotoDetails> photos = new ArrayList<>();
    /**
     * Passed to every page as "res_ids".
     */
    private String resIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = PromotionsComponent.PromotionsComponentFactory.create(this);
        setContentLayout(R.layout.menu_photo_view_activity);

        // The event extra wins; when both extras are present the menu is ignored.
        if (getIntent().hasExtra("event_details")) {
            EventDetails eventDetails = (EventDetails) getIntent().getSerializableExtra("event_details");
            if (eventDetails != null) {
                photos = eventDetails.getPhotos();
                resIds = eventDetails.getResIds();
            }
            setToolbarTitle(R.string.event_photos);
        } else {
            SpecialMenuSetDetails menuSetDetails = (SpecialMenuSetDetails) getIntent().getSerializableExtra("menudetails");
            if (menuSetDetails != null) {
                photos = menuSetDetails.getPhotos();
                resIds = menuSetDetails.getResIds();
            }
            setToolbarTitle(R.string.menu_photos);
        }

        ViewPager pager = (ViewPager) findViewById(R.id.menu_photo_pager);
        pager.setAdapter(new PhotoPagerAdapter());
        // ViewPager clamps the index to the pages, so a "position" past the end opens the last
        // photo and a missing one the first.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, PromotionsComponent.class)) {
            return component;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        PhotoPagerAdapter() {
            // Pages live in this activity's fragment manager; the state adapter drops the
            // fragments of far-off pages and keeps their saved state.
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            MenuPhotoViewFragment fragment = new MenuPhotoViewFragment();
            Bundle args = new Bundle();
            // Each page gets its own photo and the same outlet ids.
            args.putSerializable("menu_photo", photos.get(position));
            args.putString("res_ids", resIds);
            // The callers keep their own copy of the photos, so this viewer offers no delete.
            args.putBoolean("show_delete", false);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return photos == null ? 0 : photos.size();
        }
    }
}
