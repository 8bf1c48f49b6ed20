package com.application.zomatomerchant.views;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 *         Interface to find views in an activity with
 *         the content view being potentially different from default 'android.R.id.content'
 *         defaults to {@code ButterKnife.findById(activity, android.R.id.content);}
 */
public interface ContentViewProvider {
    /**
     * Default lookup: the activity's standard android.R.id.content container.
     */
    static ViewGroup findContentView(Activity activity) {
        return ButterKnife.findById(activity, android.R.id.content);
    }

    /**
     * Ready-made provider using the default content view.
     */
    ContentViewProvider PROVIDER = ContentViewProvider::findContentView;


    /**
     * @return the content view
     */
    ViewGroup bind(Activity activity);
}
