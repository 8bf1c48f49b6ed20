/*
 * Shows one page of the login tour: newInstance stores the page's LoginTourViewModel in the
 * fragment arguments as a Serializable, and onCreateView reads it back, binds it to the inflated
 * layout and fixes the heading text sizes.
 */
package com.application.zomatomerchant.views.carousel;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.databinding.LoginTourBinding;
import com.application.zomatomerchant.data.LoginTourViewModel;

/**
 * each page of login carousel
 */
public class LoginTourDataFragment extends Fragment {

    private LoginTourViewModel viewModel;
    private LoginTourBinding binding;

    public static LoginTourDataFragment newInstance(LoginTourViewModel viewModel) {
        LoginTourDataFragment fragment = new LoginTourDataFragment();
        Bundle args = new Bundle();
        // Keeping the model in the arguments rather than only in a field lets it survive the
        // system recreating the fragment, since arguments are restored with it.
        args.putSerializable("view_model", viewModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = (LoginTourViewModel) getArguments().getSerializable("view_model");
        binding = (LoginTourBinding) DataBindingUtil.inflate(inflater, R.layout.login_tour_data_fragment, container, false);
        binding.setViewModel(viewModel);
        TextView heading = (TextView) ButterKnife.findById(binding.getRoot(), R.id.heading);
        // The heading uses dip, so it stays 22 whatever the user's font scale, while the
        // subheading uses sp and grows or shrinks with it.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0F);
        TextView subHeading = (TextView) ButterKnife.findById(binding.getRoot(), R.id.sub_heading);
        subHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
        return binding.getRoot();
    }
}
