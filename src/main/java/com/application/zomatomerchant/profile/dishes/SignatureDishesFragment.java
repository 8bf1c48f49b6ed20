/*
 * Shows up to five signature dishes for a restaurant as text fields and sends unapproved entries
 * back through the repository. After the activity is created, the fragment reads the restaurant
 * from its arguments and fetches the list with Retrofit. Depending on the reply, it switches among
 * four containers: progress, dish fields, no-data and offline retry. Each filled field keeps its
 * server dish in its view tag, so saving reuses that object and its id. The fragment also listens
 * to the repository and refetches when notified for resource id 432, until onDestroy removes it.
 */
package com.application.zomatomerchant.profile.dishes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.SignatureDish;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.MessageUtils;
import com.zomato.ui.android.EditTexts.ZEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The injected fields are read only from onActivityCreated onward, and the repository listener
 * stays registered from there until onDestroy, past onDestroyView.
 */
public class SignatureDishesFragment extends Fragment implements ListChangeListener {
    private static final String TAG = SignatureDishesFragment.class.getSimpleName();

    SharedPreferences prefs;
    MerchantRepository repository;
    ResponseCache responseCache;
    Retrofit retrofit;
    private LayoutInflater inflater;
    private int width;
    private Activity activity;
    private View rootView;
    private Restaurant restaurant;
    /**
     * Holds the most recent fetch so loadDishes can decide whether to build another request.
     */
    private Call<SignatureDish.ListContainer> call;
    /**
     * Starts empty, so a save before the first reply treats every field as a new dish. Each
     * non-null reply replaces the whole list.
     */
    private List<SignatureDish> dishes = new ArrayList<>(5);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.signature_dishes_fragment, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection runs first because loadDishes and addListener below read retrofit, prefs and
        // repository, which this class never assigns itself.
        ActivityComponent component = ServiceLocator.getSystemService(getActivity(), ActivityComponent.class);
        component.injectSignatureDishesFragment(this);
        activity = getActivity();
        // This is the screen width in pixels, and every margin, padding and size set below is an
        // integer fraction of it.
        width = activity.getWindowManager().getDefaultDisplay().getWidth();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or non-Restaurant extra leaves restaurant null, and updateDishes then
            // returns without saving.
            Serializable extra = bundle.getSerializable("restaurant");
            if (extra instanceof Restaurant) {
                restaurant = (Restaurant) extra;
            }
        }
        // Spacing and listeners are applied after the fetch starts, and the repository listener is
        // registered last.
        loadDishes();
        applyLayoutSpacing();
        setupClickListeners();
        repository.addListener(this);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        repository.removeListener(this);
        super.onDestroy();
    }

    private void applyLayoutSpacing() {
        ((FrameLayout.LayoutParams) rootView.findViewById(R.id.dishes_linear_container).getLayoutParams()).setMargins(width / 80, width / 80, width / 80, width / 80);
        rootView.findViewById(R.id.dishes_linear_container).setPadding(width / 40, width / 40, width / 40, width / 40);

        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.add_dish_1).getLayoutParams()).setMargins(width / 80, width / 40, width / 80, width / 40);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.add_dish_2).getLayoutParams()).setMargins(width / 80, width / 40, width / 80, width / 40);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.add_dish_3).getLayoutParams()).setMargins(width / 80, width / 40, width / 80, width / 40);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.add_dish_4).getLayoutParams()).setMargins(width / 80, width / 40, width / 80, width / 40);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.add_dish_5).getLayoutParams()).setMargins(width / 80, width / 40, width / 80, width / 40);

        rootView.findViewById(R.id.add_dish_1).setPadding(width / 40, width / 40, width / 40, width / 40);
        rootView.findViewById(R.id.add_dish_2).setPadding(width / 40, width / 40, width / 40, width / 40);
        rootView.findViewById(R.id.add_dish_3).setPadding(width / 40, width / 40, width / 40, width / 40);
        rootView.findViewById(R.id.add_dish_4).setPadding(width / 40, width / 40, width / 40, width / 40);
        rootView.findViewById(R.id.add_dish_5).setPadding(width / 40, width / 40, width / 40, width / 40);

        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.add_dishes_title).getLayoutParams()).setMargins(width / 40, width / 20, width / 40, width / 20);

        rootView.findViewById(R.id.save_changes).setPadding(width / 20, width / 40, width / 20, width / 40);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.save_changes).getLayoutParams()).setMargins(width / 80, width / 80 + width / 20, width / 80, width / 20);

        rootView.findViewById(R.id.no_data_text).setPadding(width / 20, width / 20, width / 20, width / 40);
        rootView.findViewById(R.id.no_data_description).setPadding(width / 20, width / 40, width / 20, width / 40);
        rootView.findViewById(R.id.add_dishes).setPadding(width / 20, width / 40, width / 20, width / 40);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.add_dishes).getLayoutParams()).setMargins(width / 10, width / 80 + width / 20, width / 10, width / 80);

        rootView.findViewById(R.id.empty_view_text).setPadding(width / 20, width / 40, width / 20, width / 40);
    }

    private void setupClickListeners() {
        View v = rootView.findViewById(R.id.empty_view_retry_container);
        // The retry target is a square of width/7, which is 154 px on a 1080-wide screen.
        v.getLayoutParams().height = width / 7;
        v.getLayoutParams().width = width / 7;
        v.setOnClickListener(this::onEmptyRetryClick);
        rootView.findViewById(R.id.add_dishes).setOnClickListener(this::onAddDishesClick);
    }

    private void onEmptyRetryClick(View v) {
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        // loadDishes shows the progress container itself, so hiding the empty view first only
        // clears the old state.
        loadDishes();
    }

    private void onAddDishesClick(View v) {
        // Reveals the five fields, which stay blank after an empty reply, so the user can type
        // first dishes without another fetch.
        rootView.findViewById(R.id.dishes_scroll_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    }

    private void loadDishes() {
        // A request is skipped only if the stored call was neither executed nor canceled. Retrofit
        // marks a call executed once it is enqueued, so later invocations build a new request.
        if (call != null && !call.isExecuted() && !call.isCanceled()) {
            return;
        }
        DishesService dishesService = retrofit.create(DishesService.class);
        // The restaurant id goes into the query, the getAuthParams map becomes further query
        // parameters, and the buildAuthParams map becomes the form body.
        call = dishesService.fetchDishes(restaurant.getIdString(), ResponseCache.getAuthParams(prefs),
                ResponseCache.buildAuthParams(prefs));
        showLoading();
        call.enqueue(new ApiCallback<SignatureDish.ListContainer>() {
            @Override
            public void onResult(SignatureDish.ListContainer body, Response<SignatureDish.ListContainer> response) {
                // handleDishesResponse treats a null body as a failed request.
                handleDishesResponse(body);
            }
        });
    }

    private void handleDishesResponse(SignatureDish.ListContainer listContainer) {
        // The callback can arrive after the fragment has left its activity, and then rootView and
        // activity must not be touched.
        if (!isAdded()) {
            return;
        }
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        if (listContainer != null) {
            dishes = listContainer.getDishes();
            // An empty list shows the no-data container, whose add_dishes button reveals the blank
            // fields.
            if (dishes.size() < 1) {
                rootView.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.dishes_scroll_container).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.dishes_scroll_container).setVisibility(View.VISIBLE);
                bindDishes();
            }
        } else {
            // While online, a failure only shows a toast and leaves the other containers as they
            // were with the progress hidden. Offline, the retry view replaces everything else.
            if (AppUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.error_try_again, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.no_internet_message, Toast.LENGTH_SHORT).show();
                rootView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.dishes_scroll_container).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps positions 0 to 4 onto the five fields in order, and any other position yields null.
     */
    private ZEditText getDishField(int pos) {
        switch (pos) {
            case 0:
                return ButterKnife.findById(rootView, R.id.add_dish_1);
            case 1:
                return ButterKnife.findById(rootView, R.id.add_dish_2);
            case 2:
                return ButterKnife.findById(rootView, R.id.add_dish_3);
            case 3:
                return ButterKnife.findById(rootView, R.id.add_dish_4);
            case 4:
                return ButterKnife.findById(rootView, R.id.add_dish_5);
            default:
                return null;
        }
    }

    void updateDishes() {
        // Without a restaurant there is no id to save under, so nothing is sent.
        if (restaurant == null) {
            return;
        }

        AppUtils.hideKeyboard(rootView);
        List<SignatureDish> toBeAdded = new ArrayList<>(5);
        SignatureDish dish;
        for (int i = 0; i < 5; i++) {
            dish = readDishFromField(i);
            if (dish != null) {
                dish.setDishName(dish.getDishName());
                // Positions backed by a server dish take its id, so they are sent even when
                // cleared to empty text.
                if (i < dishes.size()) {
                    SignatureDish dishFromServer = dishes.get(i);
                    dish.setDishId(dishFromServer.getDishId());
                } else {
                    // Positions beyond the server list are sent only when a name was typed. With
                    // two server dishes and only the third field filled, at most three dishes
                    // reach toBeAdded.
                    if (TextUtils.isEmpty(dish.getDishName())) {
                        continue;
                    }
                }

                // only send unapproved dishes to server
                if (!dish.isAccepted()) {
                    toBeAdded.add(dish);
                }
            }
        }

        // The outcome is not handled here; a repository notification for resource 432 later
        // triggers a reload.
        repository.saveSignatureDishes(String.valueOf(restaurant.getId()), toBeAdded);
    }

    private SignatureDish readDishFromField(int position) {
        TextView field = getDishField(position);
        SignatureDish dish = null;
        if (field != null) {
            // After fillDishFields, a tag is the same object held in dishes, so the name set below
            // also changes that list entry.
            if (field.getTag() instanceof SignatureDish) {
                dish = (SignatureDish) field.getTag();
            } else {
                dish = new SignatureDish();
            }
            // Every non-null return carries the field's current text, even if it is empty.
            dish.setDishName(field.getText().toString());
        }
        return dish;
    }

    private void bindDishes() {
        if (dishes != null) {
            fillDishFields(dishes);
            updateDishFields(dishes);
        }
    }

    private void updateDishFields(List<SignatureDish> dishes) {
        for (int i = 0; i < 5; i++) {
            ZEditText v = getDishField(i);
            if (dishes.size() > i) {
                // Server dishes get a clear button only if editable. A field is still enabled when
                // empty, so a non-editable dish with a blank name can be typed into.
                boolean isEditable = isDishEditable(dishes.get(i));
                v.setShowClearButton(isEditable);
                v.setEnabled(isEditable || TextUtils.isEmpty(v.getText()));
            } else {
                v.setEnabled(true);
                // Fields past the server list are always enabled and show a clear button only once
                // they hold text.
                v.setShowClearButton(!TextUtils.isEmpty(v.getText()));
            }
        }
    }

    private boolean isDishEditable(SignatureDish signatureDish) {
        boolean isEditable = false;
        // A missing uid reads as 0, giving the string "0" to compare with the dish's addedById.
        String uidString = String.valueOf(prefs.getInt("uid", 0));
        // && binds tighter than ||, so either a primary user on a non-null restaurant or a uid
        // match with the dish's adder makes the dish editable.
        if (restaurant != null && restaurant.isUserPrimary()
                || uidString.equals(signatureDish.getAddedById())) {
            isEditable = true;
        }
        return isEditable;
    }

    private void fillDishFields(List<SignatureDish> dishes) {
        for (int i = 0; i < 5; i++) {
            TextView v = getDishField(i);
            if (v == null) {
                continue;
            }
            if (i < dishes.size()) {
                SignatureDish dish = dishes.get(i);
                v.setText(dish.getDishName());
                v.setTag(dish);
            } else {
                // Clears fields past the list, along with their old tags.
                v.setText("");
                v.setTag(null);
            }
        }
    }

    @Override
    public void onItemChanged(int resourceId, Object value, Object rawData) {
        // Any change to resource 432 triggers a full refetch rather than a local update.
        if (resourceId == 432) {
            loadDishes();
        }
    }

    @Override
    public void onItemInserted(int resourceId, Object subId, Object rawData) {
        // The insert callback may come after detach, and then showing a message would have no
        // activity to show it in.
        if (!isAdded()) {
            return;
        }

        if (resourceId == 432) {
            if (activity != null) {
                MessageUtils.showMessageResWithDuration(activity, R.string.submitted_to_zomato_for_approval, -1);
            }
            loadDishes();
        }
    }

    @Override
    public void onItemRemoved(int resourceId) {
        /* Do Nothing */
    }

    private void showLoading() {
        // Only the progress container stays visible; handleDishesResponse hides it again when the
        // reply arrives.
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.dishes_scroll_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    }

    /**
     * Retrofit builds the implementation from these annotations. The call is a form-encoded POST,
     * and the map named headers is sent as URL query parameters, not HTTP headers.
     */
    public interface DishesService {
        @FormUrlEncoded
        @POST("getrestaurantdishes")
        Call<SignatureDish.ListContainer> fetchDishes(
                @Query("res_id") String resId,
                @QueryMap Map<String, String> headers,
                @FieldMap Map<String, String> params
        );
    }
}
