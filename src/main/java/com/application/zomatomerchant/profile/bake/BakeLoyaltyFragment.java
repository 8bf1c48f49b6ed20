/*
 * Lets a merchant view and edit a restaurant's loyalty settings, made of an active switch plus
 * earn percentage, earn cutoff and burn cutoff fields. onCreateView injects dependencies, binds
 * views, reads the restaurant from the arguments and calls loadSettings, which posts a multipart
 * form through BakeApi and fills the form from the reply. Saving goes through proceed, run by the
 * update button or by flipping the switch, which posts the field texts and the active flag; on
 * success the form values are copied into settings. settings, activeFlag and settingsChanged form
 * the shared state that hasUnsavedChanges checks against the fields.
 */
package com.application.zomatomerchant.profile.bake;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.StatusResponse;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.LoyaltyResponse;
import com.application.zomatomerchant.data.bake.LoyaltySettings;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.remote.BakeApi;
import com.application.zomatomerchant.utils.MessageUtils;

import javax.inject.Inject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BakeLoyaltyFragment extends Fragment {

    @Bind(R.id.bake_loyalty_container)
    LinearLayout dataContainer;
    @Bind(R.id.progress_bar_container)
    LinearLayout progressContainer;
    @Bind(R.id.earn_percentage_edittext)
    EditText earnPercentageEdittext;
    @Bind(R.id.burn_cutoff_edittext)
    EditText burnCutoffEdittext;
    @Bind(R.id.earn_cutoff_edittext)
    EditText earnCutoffEdittext;
    @Bind(R.id.disclaimer_text)
    TextView disclaimerText;
    @Bind(R.id.bake_loyalty_switch)
    Switch loyaltySwitch;
    @Bind(R.id.bake_loyalty_form_container)
    ViewGroup formContainer;
    @Inject
    ApiRequester toaster;
    @Inject Retrofit retrofit;
    @Inject ResponseCache sessionHelper;
    /**
     * Source of the access token, which is an empty string when none is stored, and of the auth
     * params for both requests.
     */
    @Inject SharedPreferences preferences;
    private View rootView;
    /**
     * Holds 1 for active and 0 otherwise. It is set from the server in showSettings and from the
     * switch, and is sent as the "active" form part.
     */
    private int activeFlag = 0;
    private Restaurant restaurant;
    /**
     * Flips on every switch toggle and is reset to false once an update response arrives;
     * hasUnsavedChanges reports true while it is set.
     */
    private boolean settingsChanged = false;
    // Toggling the switch submits the form right away
    private CompoundButton.OnCheckedChangeListener checkedChangeListener =
            (buttonView, isChecked) -> {
                activeFlag = isChecked ? 1 : 0;
                settingsChanged = !settingsChanged;
                proceed();
            };
    /**
     * The last settings loaded from or accepted by the server. It stays null until a load or an
     * update succeeds.
     */
    private LoyaltySettings settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class)
                .injectBakeLoyaltyFragment(this);
        rootView = inflater.inflate(R.layout.fragment_bake_loyalty, container, false);
        // Binding must come before the disclaimer, the switch and loadSettings below touch any
        // bound field.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // A Restaurant is expected under "restaurant", because loadSettings and proceed both call
        // restaurant.getId().
        if (bundle != null && bundle.containsKey("restaurant")) {
            restaurant = (Restaurant) bundle.getSerializable("restaurant");
        }
        disclaimerText.setText(R.string.all_setting_text);
        // The listener is attached before loading, and showSettings detaches it while it sets the
        // switch from the server value.
        loyaltySwitch.setOnCheckedChangeListener(checkedChangeListener);
        loadSettings();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view fields so they do not outlive the destroyed view.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    private void loadSettings() {
        showProgress();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The stored token is sent under two part names, access_token and X-Access-Token; with no
        // stored token both carry an empty string.
        builder.addFormDataPart("access_token", preferences.getString("access_token", ""));
        builder.addFormDataPart("X-Access-Token", preferences.getString("access_token", ""));
        builder.addFormDataPart("client_id", "YOUR_CLIENT_ID");
        builder.addFormDataPart("res_id", String.valueOf(restaurant.getId()));

        MultipartBody body = builder.build();
        // A BakeApi proxy is built from the injected Retrofit on every load, and the auth params
        // from ResponseCache travel with the multipart body.
        retrofit.create(BakeApi.class)
                .getLoyalty(body, ResponseCache.getAuthParams(preferences))
                .enqueue(new Callback<LoyaltyResponse>() {
                    @Override
                    public void onResponse(Call<LoyaltyResponse> call, Response<LoyaltyResponse> response) {
                        // Callbacks can arrive after the fragment leaves its activity; returning
                        // early avoids touching views and a null context.
                        if (!isAdded()) {
                            return;
                        }
                        LoyaltySettings loyaltySettings = null;
                        // Settings are read only when the HTTP call succeeds and the body status
                        // equals "success", ignoring case. For example, HTTP 200 with status
                        // "failure" leads to showSettings(null), which hides the progress and
                        // shows the form unfilled.
                        if (response.isSuccessful() && "success".equalsIgnoreCase(response.body().getStatus())) {
                            loyaltySettings = response.body().getResponse().getLoyaltySettings();
                        }
                        showSettings(loyaltySettings);
                    }

                    @Override
                    public void onFailure(Call<LoyaltyResponse> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        // A network failure takes the same null path, so the form still appears,
                        // and a try-again message is shown as well.
                        showSettings(null);
                        MessageUtils.showMessageRes(getContext(), R.string.error_try_again);
                    }
                });
    }

    private void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
        dataContainer.setVisibility(View.GONE);
    }

    private void showSettings(LoyaltySettings loyaltySettings) {
        progressContainer.setVisibility(View.GONE);
        dataContainer.setVisibility(View.VISIBLE);
        // When the value is null only the visibility changes, and settings, activeFlag and the
        // switch keep their earlier values.
        if (loyaltySettings != null) {
            settings = loyaltySettings;
            earnPercentageEdittext.setText(loyaltySettings.getEarnPercentage());
            burnCutoffEdittext.setText(loyaltySettings.getBurnCutoff());
            earnCutoffEdittext.setText(loyaltySettings.getEarnCutoff());
            activeFlag = loyaltySettings.getActive();

            // The listener is removed around setChecked; otherwise restoring the server value
            // would trigger the switch listener and post an update back to the server.
            loyaltySwitch.setOnCheckedChangeListener(null);
            loyaltySwitch.setChecked(activeFlag == 1);
            loyaltySwitch.setOnCheckedChangeListener(checkedChangeListener);

            setFormEnabled(activeFlag == 1);
        }
    }

    /**
     * A disabled form is only dimmed to half opacity; its fields are still editable and still
     * sent.
     */
    private void setFormEnabled(boolean enabled) {
        if (enabled) {
            formContainer.setAlpha(1);
        } else {
            formContainer.setAlpha(0.5f);
        }
    }

    @OnClick(R.id.update_loyalty_button)
    void proceed() {
        AppUtils.hideKeyboard(rootView);
        // Shows the progress overlay without hiding the data container, unlike showProgress, so
        // the form stays in place while saving.
        progressContainer.setVisibility(View.VISIBLE);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("access_token", preferences.getString("access_token", ""));
        builder.addFormDataPart("X-Access-Token", preferences.getString("access_token", ""));
        builder.addFormDataPart("client_id", "YOUR_CLIENT_ID");
        // The field texts are posted exactly as typed, so an empty field is sent as an empty
        // string.
        builder.addFormDataPart("active", String.valueOf(activeFlag));
        builder.addFormDataPart("earn_percentage",
                earnPercentageEdittext.getText().toString());
        builder.addFormDataPart("earn_cutoff", earnCutoffEdittext.getText().toString
                ());
        builder.addFormDataPart("burn_cutoff",
                burnCutoffEdittext.getText().toString());
        builder.addFormDataPart("res_id", String.valueOf(restaurant.getId()));

        MultipartBody body = builder.build();
        retrofit.create(BakeApi.class)
                .updateLoyalty(body, ResponseCache.getAuthParams(preferences))
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (!isAdded()) {
                            return;
                        }
                        // On HTTP success with isSuccess, the message is shown and the form is
                        // copied into settings. On HTTP success without isSuccess, only the
                        // message is shown. On an HTTP error nothing is shown. In all three cases
                        // the progress is hidden and settingsChanged is cleared.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MessageUtils.showMessage(getContext(), response.body().getMessage());
                            applySettingsFromForm();
                        } else if (response.isSuccessful()) {
                            MessageUtils.showMessage(getContext(), response.body().getMessage());
                        }
                        progressContainer.setVisibility(View.GONE);
                        settingsChanged = false;
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        // On a network failure settingsChanged is left as it was, so a switch
                        // toggle that could not be saved still counts as unsaved.
                        progressContainer.setVisibility(View.GONE);
                        MessageUtils.showMessageRes(getContext(), R.string.error_try_again);
                    }
                });
    }

    /**
     * Makes the saved values the new baseline for hasUnsavedChanges, and creates settings if the
     * load never succeeded.
     */
    private void applySettingsFromForm() {
        if (settings == null) {
            settings = new LoyaltySettings();
        }
        settings.setBurnCutoff(burnCutoffEdittext.getText().toString());
        settings.setEarnCutoff(earnCutoffEdittext.getText().toString());
        settings.setEarnPercentage(earnPercentageEdittext.getText().toString());
        settings.setActive(activeFlag);

        setFormEnabled(activeFlag == 1);
    }

    /**
     * With a baseline, any field that differs from settings, or a pending toggle, counts as
     * unsaved; without a baseline, any non-empty field or a pending toggle counts. For example, a
     * stored earn cutoff of "100" with "150" in the field returns true.
     */
    public boolean hasUnsavedChanges() {
        if (settings != null) {
            if (!burnCutoffEdittext.getText().toString().equals(settings.getBurnCutoff()) ||
                    !earnCutoffEdittext.getText().toString().equals(settings.getEarnCutoff()) ||
                    !earnPercentageEdittext.getText().toString().equals(settings.getEarnPercentage
                            ()) || settingsChanged) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(burnCutoffEdittext.getText().toString()) ||
                    !TextUtils.isEmpty(earnCutoffEdittext.getText().toString()) ||
                    !TextUtils.isEmpty(earnPercentageEdittext.getText().toString()) ||
                    settingsChanged) {
                return true;
            }
        }
        return false;
    }
}
