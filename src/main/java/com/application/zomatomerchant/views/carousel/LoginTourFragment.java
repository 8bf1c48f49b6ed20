/*
 * Hosts the login tour: a ViewPager of five LoginTourDataFragment pages, a row of five dot
 * indicators that follows the selected page, a get-started button and a skip area. While
 * scrolling, each page moves its heading, subheading and image at different speeds. The host
 * activity must implement both LoginTourCallbacks and HelpFragmentListener. Skip reports
 * onTourClosed(false) to it, and get-started asks it to show a LoginTourHelpFragment created with
 * both flags false.
 */
package com.application.zomatomerchant.views.carousel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.LoginTourViewModel;

public class LoginTourFragment extends Fragment {
    public static String TAG = LoginTourFragment.class.getName();
    RelativeLayout containerLayout;
    private ViewGroup dotsContainer;
    private ViewPager viewPager;
    private LoginTourPagerAdapter pagerAdapter;
    private View getStartedButton;
    private HelpFragmentListener helpListener;
    private LoginTourCallbacks callbacks;
    private View rootView;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Casting here makes a host that lacks either interface fail when the fragment attaches,
        // not later when a button is tapped.
        try {
            this.callbacks = (LoginTourCallbacks) activity;
            this.helpListener = (HelpFragmentListener) activity;
        } catch (ClassCastException e) {
            /* The activity does not implement the listeners */
            throw new ClassCastException(activity + " must implement " + LoginTourCallbacks.class.getName());
        }
    }

    public static LoginTourFragment newInstance() {
        return new LoginTourFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_tour_container_fragment, container, false);
        RelativeLayout skipLayout = (RelativeLayout) rootView.findViewById(R.id.skip_button);
        viewPager = (ViewPager) ButterKnife.findById(rootView, R.id.login_tour_pager);
        dotsContainer = (ViewGroup) ButterKnife.findById(rootView, R.id.tour_dots_parent);
        containerLayout = (RelativeLayout) ButterKnife.findById(rootView, R.id.login_tour_container_parent);
        getStartedButton = ButterKnife.findById(rootView, R.id.get_started);

        getStartedButton.setOnClickListener(this::onGetStartedClicked);
        skipLayout.setOnClickListener(this::onSkipClicked);

        // The adapter uses the child fragment manager so the pages follow this fragment's view.
        pagerAdapter = new LoginTourPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setPageTransformer(false, LoginTourFragment::transformPage);
        setupDots();
        return rootView;
    }

    private void onGetStartedClicked(View view) {
        showFragment(LoginTourHelpFragment.newInstance(false, false), "LoginTourHelpFragment");
    }

    private void onSkipClicked(View view) {
        callbacks.onTourClosed(false);
    }

    /* A simple pager transformation */
    private static void transformPage(View view, float position) {
        // Position is in page widths: 0 is centred, -1 is one page to the left and 1 is one page
        // to the right; pages beyond that only get their alpha set to 1.
        int pageWidth = view.getWidth();

        TextView headingText = (TextView) view.findViewById(R.id.heading);
        TextView subheadingText = (TextView) view.findViewById(R.id.sub_heading);
        ImageView tourImage = (ImageView) view.findViewById(R.id.tour_image);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(1f);
        } else if (position <= 1) { // [-1,1]
            // The three layers move a quarter, a half and one and a half page widths per unit of
            // position, giving a parallax effect. With pageWidth 1000 and position 0.5 the heading
            // shifts 125 px, the subheading 250 px and the image 750 px. pageWidth / 4 and
            // pageWidth / 2 are integer divisions done before the multiply, so a width of 1002
            // gives 250 and 501.
            headingText.setTranslationX(pageWidth / 4 * position);
            subheadingText.setTranslationX((pageWidth / 2 * position));
            tourImage.setTranslationX((float) (pageWidth * 1.5 * position));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(1f);
        }
    }

    /**
     * getItem builds a new page fragment holding the model for that position; the pages live in
     * this fragment's child fragment manager.
     */
    public class LoginTourPagerAdapter extends FragmentPagerAdapter {
        public LoginTourPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LoginTourDataFragment.newInstance(createPageModel(position));
        }

        /**
         * This count, dotCount in setupDots and the loop bound in onPageSelected must stay equal;
         * onPageSelected reads dots by index and would get null for a page without a dot.
         */
        @Override
        public int getCount() {
            /* specifying the exact number of pages to show */
            return 5;
        }
    }

    /*
    *   Helper methods
    */
    private LoginTourViewModel createPageModel(int position) {
        // Positions 0 to 4 each get a model built from the position and the host activity.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return new LoginTourViewModel(position, getActivity());

            default:
                /* any position beyond the five pages closes the tour */
                callbacks.onTourClosed(false);
                return new LoginTourViewModel();
        }
    }

    /**
     * Adds five dots to dotsContainer. The first gets 8 px padding on both sides and the rest 8 px
     * on the right only, so the dots sit 8 px apart with 8 px at each end. Page 0's dot starts
     * with tour_image_dots_unselected, the drawable this class uses for the current page, and the
     * others use tour_image_dots_selected.
     */
    private void setupDots() {
        int dotCount = 5;
        for (int i = 0; i < dotCount; i++) {
            ImageView imageView = new ImageView(getActivity());
            if (i == 0) {
                imageView.setImageResource(R.drawable.tour_image_dots_unselected);
                imageView.setPadding(8, 0, 8, 0);
            }
            else {
                imageView.setImageResource(R.drawable.tour_image_dots_selected);
                imageView.setPadding(0, 0, 8, 0);
            }
            dotsContainer.addView(imageView);
            dotsContainer.invalidate();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Repaints every dot on each page change: for position 2, dot 2 gets
                // tour_image_dots_unselected and dots 0, 1, 3 and 4 get tour_image_dots_selected.
                for (int i = 0; i < 5; i++) {
                    ImageView imageView = (ImageView) dotsContainer.getChildAt(i);
                    if (i == position) {
                        imageView.setImageResource(R.drawable.tour_image_dots_unselected);
                    } else {
                        imageView.setImageResource(R.drawable.tour_image_dots_selected);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /* This interface specifies type of listener who can obtain callbacks from a LoginTourFragment */
    public interface LoginTourCallbacks {
        void onTourClosed(boolean login);
    }

    /**
     * Lets the tour ask the host activity to show another fragment under a tag; the tour runs no
     * fragment transactions of its own.
     */
    public interface HelpFragmentListener {
        void showFragment(Fragment fragment, String tag);
    }

    private void showFragment(Fragment fragment, String TAG) {
        helpListener.showFragment(fragment, TAG);
    }
}
