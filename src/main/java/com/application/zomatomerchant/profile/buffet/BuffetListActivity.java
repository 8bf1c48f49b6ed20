/*
 * Shows a BuffetFragment under a toolbar titled with the buffet string, forwarding the intent's
 * extras as the fragment's arguments so that it receives the restaurant id. Like the add screen,
 * it builds an ActivityComponent and returns it from getSystemService. BuffetFragment gets that
 * component through ServiceLocator in onActivityCreated to inject itself.
 */
package com.application.zomatomerchant.profile.buffet;

import android.os.Bundle;
import android.view.Display;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

public class BuffetListActivity extends PhiAppCompatActivityWithSimpleToolbar{
    private BuffetFragment buffetFragment;
    private int screenWidth;
    private int resId;
    private ActivityComponent profileComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);

        // resId stays 0 when the intent has no extras or no "resId" key.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("resId")){
            resId = getIntent().getExtras().getInt("resId");
        }
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        super.setToolbarTitle(R.string.buffet);

        // A fresh start adds the fragment. After recreation, the restored one is fetched by its
        // tag instead of being added a second time.
        if(savedInstanceState == null){
        buffetFragment = new BuffetFragment();
        Bundle args = getIntent().getExtras();
        buffetFragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, buffetFragment, "buffet_container")
                .commit();
        }else{
            buffetFragment = (BuffetFragment) getSupportFragmentManager().findFragmentByTag("buffet_container");
        }

    }

    @Override
    public Object getSystemService(String name){
        if(ServiceLocator.matchesName(name, ActivityComponent.class)){
            return profileComponent;
        }

        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Plays the slide-out-right transition as this screen closes, matching the add screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
