/*
 * Hosts a single BuffetInformationFragment under a toolbar titled with the buffet string, passing
 * the launching intent's extras on as the fragment's arguments. It builds an ActivityComponent in
 * onCreate and hands it out through getSystemService, so a ServiceLocator lookup for that
 * component against this activity gets this instance. Back presses go through the fragment. When
 * it reports unsaved changes, a yes/no dialog decides, and the confirmExit flag carries that
 * answer into the next onBackPressed call.
 */
package com.application.zomatomerchant.profile.buffet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.FormDataElement;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

public class BuffetAddActivity extends PhiAppCompatActivityWithSimpleToolbar{

    private static final String TAG = BuffetAddActivity.class.getSimpleName();
    private ActivityComponent profileComponent;
    private int screenWidth;
    private LayoutInflater inflater;
    private BuffetInformationFragment buffetFragment;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Created first so that getSystemService can return it from here on.
        profileComponent = ActivityComponent.ComponentFactory.create(this);

        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        inflater = LayoutInflater.from(getApplicationContext());

        super.setToolbarTitle(R.string.buffet);

        // Only a fresh start adds the fragment. After recreation the FragmentManager restores the
        // earlier one, and adding again would put a second copy in the container.
        if(savedInstanceState == null){
        buffetFragment = new BuffetInformationFragment();
        Bundle args = getIntent().getExtras();
        buffetFragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, buffetFragment, "buffet_container")
                .commit();
        }else{
            // The restored fragment is found by the same tag it was added with.
            buffetFragment = (BuffetInformationFragment) getSupportFragmentManager().findFragmentByTag("buffet_container");
        }
    }

    /**
     * Answers lookups for the ActivityComponent name with this activity's component and leaves
     * every other name to the platform.
     */
    @Override
    public Object getSystemService(String name){
        if(ServiceLocator.matchesName(name, ActivityComponent.class)){
            return profileComponent;
        }

        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed(){
        // Hides the keyboard before either showing the dialog or leaving.
        AppUtils.hideKeyboard(findViewById(R.id.fragment_container));
        Fragment bif = getSupportFragmentManager().findFragmentByTag("buffet_container");

        if(bif != null){

            // confirmExit starts true, so the first press with unsaved changes shows the dialog.
            // After Yes it is false, and the repeated call falls through to a plain exit.
            if(confirmExit && ((BuffetInformationFragment) bif).hasUnsavedChanges()){

                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.back_pressed_confimation))
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> onExitConfirmed(dialog, which))
                        .setNegativeButton(android.R.string.no, (dialog, which) -> onExitDismissed(dialog, which))
                        .show();

            }else{
                super.onBackPressed();
                // These slide animations reverse the ones BuffetFragment plays when it opens this
                // screen.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Clears the flag and replays the back press, which now skips the check and closes the
     * activity.
     */
    private void onExitConfirmed(DialogInterface dialog, int which){
        confirmExit = false;
        onBackPressed();
    }

    /**
     * Keeps the flag set so a later back press asks again.
     */
    private void onExitDismissed(DialogInterface dialog, int which){
        confirmExit = true;
    }

    private boolean confirmExit = true;

    @Deprecated
    public class FormDataAdapter extends ArrayAdapter<FormDataElement>{

        private Context context;
        ArrayList<FormDataElement> items;

        public FormDataAdapter(Context context, ArrayList<FormDataElement> items){
            super(context, R.layout.ztextview_list_adapter_snippet, items);
            this.context = context;
            this.items = items;
        }

        /**
         * Reuses the recycled row view when one is given and inflates the snippet only when it is
         * null, then shows the text of the item at pos.
         */
        public View getView(int pos, View v, ViewGroup parent){
            if(v == null){
                v = View.inflate(context, R.layout.ztextview_list_adapter_snippet, null);
            }

            TextView tv = (TextView) ButterKnife.findById(v, R.id.ztextview_list_adapter_text);
            tv.setText(items.get(pos).getText());

            return v;
        }
    }
}
