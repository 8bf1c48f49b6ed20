/*
 * Shows the login tour's help page. newInstance records two flags: show_logout picks whether the
 * logout text or the back icon is visible, and from_login is handed back to the host when back is
 * tapped. onCreateView first fills authService and prefs through LoginTourHelpInjector, which the
 * logout handler needs. When logout calls back through onItemInserted, the handler clears the user
 * session, turns off the show_tour preference and tells the host with onHelpClosed(true). The host
 * activity must implement LoginTourHelpCallbacks.
 */
package com.application.zomatomerchant.views.carousel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.di.preferences.BooleanPreference;
import com.application.zomatomerchant.utils.IconView;

public class LoginTourHelpFragment extends Fragment {

    private LoginTourHelpCallbacks callbacks;
    private View logoutText;
    private View rootView;
    private MerchantRepository authService;
    private SharedPreferences prefs;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            this.callbacks = (LoginTourHelpCallbacks) activity;
        } catch (ClassCastException e) {
            /* The activity does not implement the listeners */
            throw new ClassCastException(activity + " must implement " + LoginTourHelpCallbacks.class.getName());
        }
    }

    public static LoginTourHelpFragment newInstance(boolean fromLogin, boolean showLogout) {
        LoginTourHelpFragment fragment = new LoginTourHelpFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("from_login", fromLogin);
        arguments.putBoolean("show_logout", showLogout);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before any click handler touches authService or prefs; the injector takes them
        // from the activity's ActivityComponent and copies them onto this fragment.
        new LoginTourHelpInjector().injectFrom(getActivity()).injectInto(this);

        rootView = inflater.inflate(R.layout.login_tour_help_fragment, container, false);
        IconView backIcon = (IconView) rootView.findViewById(R.id.back_to_tour);
        logoutText = ButterKnife.findById(rootView, R.id.logout_text);
        TextView zomatoConsumerLink = (TextView) rootView.findViewById(R.id.get_zomato_consumer);

        logoutText.setOnClickListener(this::onLogoutClicked);
        zomatoConsumerLink.setOnClickListener(LoginTourHelpFragment::enableLinkMovement);
        backIcon.setOnClickListener(this::onBackClicked);

        if(getArguments().getBoolean("show_logout")) {
            logoutText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's space, so the layout does not
            // shift between the two modes.
            backIcon.setVisibility(View.INVISIBLE);
        } else {
            logoutText.setVisibility(View.INVISIBLE);
            backIcon.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private void onLogoutClicked(View view) {
        // Only onItemInserted reacts; the changed and removed callbacks do nothing, so nothing
        // happens on screen unless the repository answers with an insert.
        authService.logout(new ListChangeListener() {
            @Override
            public void onItemInserted(int position, Object data, Object output) {
                // clear all data
                AppUtils.clearUserSession(getActivity());
                // logout user and remove tour pref
                new BooleanPreference(prefs, "show_tour").set(false);
                // notify the host
                callbacks.onHelpClosed(true);
            }

            @Override
            public void onItemChanged(int position, Object data, Object output) { }

            @Override
            public void onItemRemoved(int index) { }
        });
    }

    /**
     * The link movement method is installed on the tapped view, so link handling on that text
     * starts from the tap onward.
     */
    private static void enableLinkMovement(View view) {
        if (view != null) ((TextView) view).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Hands back the from_login flag given to newInstance, so the host can return to where the
     * help page was opened from.
     */
    private void onBackClicked(View view) {
        callbacks.onHelpClosed(getArguments().getBoolean("from_login"));
    }

    public interface LoginTourHelpCallbacks {
        void onHelpClosed(boolean fromLogin);
    }

    /**
     * Holds the two dependencies between lookup and use: injectFrom finds the ActivityComponent
     * for the context through ServiceLocator and has it fill the fields, and injectInto copies
     * them to a fragment. Call injectFrom first, or injectInto copies whatever the fields held
     * before.
     */
    public static class LoginTourHelpInjector {
        MerchantRepository authService;
        SharedPreferences prefs;

        LoginTourHelpInjector injectFrom(Context context) {
            ServiceLocator.getSystemService(context, ActivityComponent.class).injectLoginTourHelp(this);
            return this;
        }

        public void injectInto(LoginTourHelpFragment fragment) {
            fragment.authService = authService;
            fragment.prefs = prefs;
        }
    }
}
