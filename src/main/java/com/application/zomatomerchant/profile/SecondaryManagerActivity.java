/*
 * Hosts a RestaurantProfileFragment under tag "secondary_manager" below an outlet details toolbar,
 * and keeps a result dialog that callers drive through showProgress and showFailureAndDismiss.
 * onCreate creates the activity component, which getSystemService hands out, and builds the dialog
 * with its failure view hidden. Tapping success or failure closes the dialog at once, a failure
 * also closes on its own after two seconds, and back leaves the screen with RESULT_CANCELED only
 * while the dialog is hidden.
 */
package com.application.zomatomerchant.profile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SecondaryManagerActivity extends PhiAppCompatActivityWithSimpleToolbar {


	private Dialog resultDialog;
	private View successView;
	private View failureView;
	private View progressView;
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();


	private ActivityComponent serviceProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No injection method is called on the component here; it is only handed out through
		// getSystemService.
		serviceProvider = ActivityComponent.ComponentFactory.create(this);
		setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);

		setToolbarTitle(R.string.outlet_details);


		resultDialog = new Dialog(this, R.style.ZomatoTranslucentTheme);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.resultdialog);
		successView = (View)resultDialog.findViewById(R.id.Success);
		progressView = (View)resultDialog.findViewById(R.id.progress_bar_container);
		failureView = (View)resultDialog.findViewById(R.id.Failure);
		failureView.setVisibility(View.GONE);
		successView.setOnClickListener(this::onSuccessClick);
		failureView.setOnClickListener(this::onFailureClick);

		// Adds the fragment only on first creation; after recreation the fragment manager restores
		// it under the same tag.
		if (getSupportFragmentManager().findFragmentByTag("secondary_manager") == null) {
			final androidx.fragment.app.Fragment fragment = new RestaurantProfileFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment,
							"secondary_manager").commit();
		}
	}

	private void onSuccessClick(View v){
		resultDialog.dismiss();
	}

	private void onFailureClick(View v){
		resultDialog.dismiss();
	}

	@Override
	public Object getSystemService(String name) {
		if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
			return serviceProvider;
		}

		return super.getSystemService(name);
	}

	/**
	 * Makes progress the only visible view before showing the dialog.
	 */
	public void showProgress(){
		successView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);

		resultDialog.show();
	}

	void showFailureAndDismiss(){
		successView.setVisibility(View.GONE);
		failureView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);

		final Runnable scheduleHandler = () -> dismissDialog();
		// 2*1000 ms gives a two-second delay before the failure dialog closes on the scheduler's
		// thread.
		scheduler.schedule(scheduleHandler, 2*1000, TimeUnit.MILLISECONDS);

	}

	private void dismissDialog(){
		resultDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the result dialog is showing.
		if (!resultDialog.isShowing()) {
			// RESULT_CANCELED is set before the superclass back handling so the caller receives it
			// when the activity finishes.
			setResult(Activity.RESULT_CANCELED);

			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}

	}

}
