/*
 * Fills the name and coordinate fields from the arguments. On Save it parses the two fields into a
 * LatLng and asks MerchantRepository to store it for the outlet id. The outcome arrives through
 * the ListChangeListener callbacks: onItemInserted with UPDATE_RESTAURANT_LOCATION means saved and
 * finishes the activity with RESULT_OK, while onItemChanged with that type shows a retry message.
 * The fragment registers as listener after injection in onActivityCreated and unregisters in
 * onDestroy.
 */
package com.application.zomatomerchant.profile.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.google.android.gms.maps.model.LatLng;

/**
 * Shows an outlet's map position (arguments "latitude", "longitude", "resName", "resId") and saves
 * a corrected one. The map itself is not available here, so the position is edited as its
 * coordinates.
 */
public class GoogleMapFragment extends Fragment implements ListChangeListener {
    /**
     * Package-visible so GoogleMapFragmentInjector can set it; null until injection in
     * onActivityCreated.
     */
    MerchantRepository eventBus;
    private View rootView;
    private int resId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.map_pane_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come first: eventBus is used at the end of this method and by the save
        // button.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectGoogleMapFragment(this);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Without a "resId" argument the id is 0.
        resId = args.getInt("resId");
        ((TextView) rootView.findViewById(R.id.map_res_name)).setText(args.getString("resName", ""));
        // Both fields are filled only when a latitude is given; the longitude is then read with
        // getDouble's default 0.0 if absent.
        if (args.containsKey("latitude")) {
            ((EditText) rootView.findViewById(R.id.map_latitude)).setText(String.valueOf(args.getDouble("latitude")));
            ((EditText) rootView.findViewById(R.id.map_longitude)).setText(String.valueOf(args.getDouble("longitude")));
        }
        rootView.findViewById(R.id.map_save).setOnClickListener(this::saveLocation);
        eventBus.addListener(this);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onActivityCreated ran.
        if (eventBus != null) eventBus.removeListener(this);
        super.onDestroy();
    }

    private void saveLocation(View view) {
        // An empty or non-numeric field throws NumberFormatException, shows the invalid-location
        // toast and sends nothing; e.g. " 12.97 " is trimmed and parsed as 12.97.
        try {
            LatLng latLng = new LatLng(
                    Double.parseDouble(((EditText) rootView.findViewById(R.id.map_latitude)).getText().toString().trim()),
                    Double.parseDouble(((EditText) rootView.findViewById(R.id.map_longitude)).getText().toString().trim()));
            eventBus.updateRestaurantLocation(resId, latLng);
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), R.string.invalid_location, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemInserted(int type, Object item, Object answer) {
        // isAdded() guards getActivity(), which is null once the fragment is detached; other
        // update types are ignored.
        if (type == MerchantRepository.UPDATE_RESTAURANT_LOCATION && isAdded()) {
            Activity activity = getActivity();
            Toast.makeText(activity, R.string.success_information_update, Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onItemChanged(int type, Object item, Object answer) {
        if (type == MerchantRepository.UPDATE_RESTAURANT_LOCATION && isAdded()) {
            Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemRemoved(int type) {
    }
}
