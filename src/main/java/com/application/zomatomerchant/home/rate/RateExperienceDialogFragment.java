/*
 * Builds the dialog from a Feedback campaign passed in the arguments and fills its reason choices
 * from that campaign. On submit, it checks the rating and reason, then posts them through Retrofit
 * with the stored auth parameters. The answer comes back asynchronously. On success it clears the
 * stored campaign, tracks an event, thanks the merchant and closes. Any other outcome shows an
 * error and leaves the dialog open for another try. retrofit and preferences are filled in
 * onAttach, before any view exists.
 */
package com.application.zomatomerchant.home.rate;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.StatusResponse;
import com.application.zomatomerchant.data.MerchantAppConfiguration;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.di.preferences.EndpointSetting;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.HomeEvent;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks the merchant to rate the app experience (with a reason) for the feedback campaign stored
 * by the config fetch. A submitted rating clears the stored campaign so the dialog stops showing.
 */
public class RateExperienceDialogFragment extends DialogFragment {

    /**
     * The preference under which the config fetch stores the campaign, serialized with Gson.
     */
    public static final String FEEDBACK_KEY = "RateExperienceDialogFeedbackSerializedWithGson";

    private static final String ARG_FEEDBACK = "feedback";

    Retrofit retrofit;
    SharedPreferences preferences;

    private MerchantAppConfiguration.Feedback feedback;
    private RatingBar ratingBar;
    private RadioGroup reasonsGroup;
    private View submitButton;

    /**
     * The campaign travels in the arguments, not in a field, so it survives the fragment being
     * recreated. putSerializable needs Feedback to be Serializable.
     */
    public static RateExperienceDialogFragment newInstance(MerchantAppConfiguration.Feedback feedback) {
        RateExperienceDialogFragment fragment = new RateExperienceDialogFragment();
        Bundle arguments = new Bundle(1);
        arguments.putSerializable(ARG_FEEDBACK, feedback);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fills retrofit and preferences. Both are read only in submit and its callback.
        ServiceLocator.getSystemService(activity, ActivityComponent.class).injectRateExperienceDialog(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was made through newInstance, so the arguments hold the
        // campaign.
        feedback = (MerchantAppConfiguration.Feedback) getArguments().getSerializable(ARG_FEEDBACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rate_experience_dialog, container, false);
        ((TextView) view.findViewById(R.id.rate_experience_title)).setText(feedback.title);
        ((TextView) view.findViewById(R.id.rate_experience_question)).setText(feedback.question);
        ((TextView) view.findViewById(R.id.rate_experience_reason_title)).setText(feedback.reasonTitle);
        ratingBar = view.findViewById(R.id.rate_experience_rating);
        reasonsGroup = view.findViewById(R.id.rate_experience_reasons);
        if (feedback.reasons != null) {
            for (MerchantAppConfiguration.Feedback.Reason reason : feedback.reasons) {
                RadioButton button = new RadioButton(getActivity());
                // Each button needs its own id so the RadioGroup can keep exactly one checked. The
                // tag carries the reason id that submit reads back.
                button.setId(View.generateViewId());
                button.setTag(reason.id);
                button.setText(reason.text);
                reasonsGroup.addView(button);
            }
        }
        submitButton = view.findViewById(R.id.rate_experience_submit);
        submitButton.setOnClickListener(v -> submit());
        // Later closes the dialog without touching the stored campaign, so the campaign stays
        // stored.
        view.findViewById(R.id.rate_experience_later).setOnClickListener(v -> dismiss());
        return view;
    }

    private void submit() {
        // Example: a bar at 3.5 rounds to 4. Anything below 0.5 rounds to 0, which counts as no
        // rating.
        int rating = Math.round(ratingBar.getRating());
        if (rating == 0) {
            Toast.makeText(getActivity(), R.string.rate_experience_pick_rating, Toast.LENGTH_SHORT).show();
            return;
        }
        View checked = reasonsGroup.findViewById(reasonsGroup.getCheckedRadioButtonId());
        // With nothing checked, getCheckedRadioButtonId is -1 and the lookup finds no view. The
        // reason id then falls to 0, which is also the value the request sends for no reason.
        int reasonId = checked != null ? (Integer) checked.getTag() : 0;
        // A reason whose own id is 0 cannot satisfy a mandatory reason, because 0 means none here.
        if (feedback.reasonMandatory && reasonId == 0) {
            Toast.makeText(getActivity(), R.string.please_select_reason, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled while the request is in flight, so repeated taps cannot post the rating twice.
        submitButton.setEnabled(false);
        retrofit.create(RateExperienceService.class)
                .submitFeedback(feedback.feedbackId, feedback.campaignId, rating, reasonId, ResponseCache.getAuthParams(preferences))
                .enqueue(new ApiCallback<StatusResponse>() {
                    @Override
                    public void onResult(StatusResponse body, Response<StatusResponse> response) {
                        // The dialog may have been dismissed or detached before the answer
                        // arrived. Its views and activity must not be touched then.
                        if (!isAdded()) {
                            return;
                        }
                        submitButton.setEnabled(true);
                        if (body != null && body.isSuccess()) {
                            // Writing null through the string wrapper removes the stored campaign
                            // from the preferences.
                            new EndpointSetting(preferences, FEEDBACK_KEY).set(null);
                            EventTracker.track(HomeEvent.rateExperienceSubmit());
                            Toast.makeText(getActivity(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
