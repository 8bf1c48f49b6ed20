/*
 * Confirmation screen shown after a report succeeds. It inflates the success layout without
 * attaching it and leaves the fragment manager to place it in the container.
 */
package com.application.zomatomerchant.reportreview.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;

public class ReportSuccessfulFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_successful, container, false);
    }

}
