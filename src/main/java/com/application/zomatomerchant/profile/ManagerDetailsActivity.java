/*
 * Hosts a detail fragment for one manager and overlays a result dialog that follows list-change
 * events from the repository held in eventBus. onCreate builds the activity component, adds or
 * reattaches the fragment under tag "frag", prepares the dialog and registers as a listener;
 * onDestroy unregisters. Only entry types 502 and 503 drive the dialog: a removal shows progress,
 * a change shows failure, and an insertion shows success, where 502 also refreshes the fragment
 * and 503 closes the screen after 500 ms. The Edit action shows only when the "restaurant" extra
 * marks the user as primary, and it opens AddManagerActivity for the same manager id.
 */
package com.application.zomatomerchant.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.data.Manager;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ManagerDetailsActivity extends PhiAppCompatActivityWithSimpleToolbar implements ListChangeListener {

	/**
	 * Soft reference to the hosted fragment, used to refresh it on a 502 insertion; it can be
	 * cleared, so every use checks get() for null.
	 */
	private SoftReference<ManagerDetailFragment> fragmentRef;
	private int screenWidth;
	private Restaurant resData;
	private Dialog resultDialog;
	private View successView;
	private View progressView;
	private View failureView;
	private int managerId;
	/**
	 * Single background thread that runs the delayed dismiss tasks, each scheduled 500 ms ahead.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();


	private ActivityComponent serviceProvider;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The component is created before anything else uses it; getSystemService hands out this
		// same instance.
		serviceProvider = ActivityComponent.ComponentFactory.create(this);
		serviceProvider.injectManagerDetailsActivity(this);
		setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		setToolbarTitle(R.string.manager_details_title);
		// Falls back to 0 when the launching intent has no "manager_id" extra.
		managerId = getIntent().getIntExtra("manager_id", 0);

		// After recreation the fragment manager restores the tagged fragment, so a new one is
		// added only on first creation; otherwise the restored instance is reused so fragmentRef
		// points at the live fragment.
		if (getSupportFragmentManager().findFragmentByTag("frag") == null) {

			final ManagerDetailFragment fragment = new ManagerDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			fragmentRef = new SoftReference<ManagerDetailFragment>((ManagerDetailFragment) fragment);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment,
							"frag").commit();
		}
		else {
			ManagerDetailFragment fragment = (ManagerDetailFragment)getSupportFragmentManager().findFragmentByTag("frag");
			fragmentRef = new SoftReference<ManagerDetailFragment>((ManagerDetailFragment) fragment);
		}

		// Nothing in this class assigns eventBus, so it must already be set when addListener runs
		// here.
		setupResultDialog();
		eventBus.addListener(this);
	}


	@Override
	public Object getSystemService( String name) {
		// Lets code that holds this activity as a Context look up its ActivityComponent by name;
		// every other name goes to the default lookup.
		if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
			return serviceProvider;
		}

		return super.getSystemService(name);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before teardown so the repository no longer calls back into a destroyed
		// activity.
		eventBus.removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar_icon_clear_appcompat,
						menu);
		// Hidden at inflation; onPrepareOptionsMenu decides whether it appears.
		menu.findItem(R.id.action_clear).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * Reads the "restaurant" Serializable extra, stores it in resData and returns its
	 * isUserPrimary flag; returns false when there are no extras or no such extra.
	 */
	private boolean isRestaurantPrimary() {

		if(getIntent().getExtras()!=null){
			Serializable serial = getIntent().getExtras().getSerializable(
							"restaurant");
			if (serial != null) {
				resData = (Restaurant) serial;
				return resData.isUserPrimary();
			}
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu) {

		MenuItem clear = menu.findItem(R.id.action_clear);
		if (isRestaurantPrimary()) {
			clear.setVisible(true);
			((TextView) MenuItemCompat.getActionView(clear).findViewById(R.id.action_clear_text)).setText(getResources().getString(R.string.edit));
			MenuItemCompat.getActionView(clear)
							.setOnClickListener(v -> openEditManager(v));

		} else {
			clear.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	private void openEditManager( View v){

		// The cache key is the id as a string, so manager id 42 gives "42"; the edit screen opens
		// only if a Manager is found with an id above 0.
		Manager resData = (Manager) RefCountedCache.acquire(null, "manager", managerId+"", true);

		if(resData!=null && resData.getId()>0){
			Intent intent = new Intent(this, AddManagerActivity.class);
			intent.putExtra("manager_id", managerId);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	MerchantRepository eventBus;

	private void setupResultDialog(){

		resultDialog = new Dialog(this, R.style.ZomatoTranslucentTheme);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.resultdialog);
		// Not cancelable, so only the views' click handlers or the scheduled tasks close it.
		resultDialog.setCancelable(false);
		successView = (View) resultDialog.findViewById(R.id.Success);
		progressView = (View) resultDialog.findViewById(R.id.progress_bar_container);
		failureView = (View) resultDialog.findViewById(R.id.Failure);
		successView.setOnClickListener(this::onSuccessClick);
		failureView.setOnClickListener(this::onFailureClick);
		// Gives the progress area a click listener that does nothing.
		progressView.setOnClickListener(ManagerDetailsActivity::ignoreView);
	}

	/**
	 * A tap on success closes the dialog after the same 500 ms delay instead of at once.
	 */
	private void onSuccessClick(View v){
		scheduleDismiss();
	}

	private void onFailureClick(View v){
		resultDialog.dismiss();
	}

	// Swallows taps on the progress area.
	private static void ignoreView(final View v){

	}

	/**
	 * Shows the dialog first, then leaves the progress view as the only visible one of the three.
	 */
	private void showProgress(){
		resultDialog.show();

		successView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	private void showSuccess(){
		successView.setVisibility(View.VISIBLE);
		failureView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		scheduleDismiss();
	}

	private void showFailure(){
		successView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		failureView.setVisibility(View.VISIBLE);
		scheduleDismiss();

	}

	/**
	 * Shared by showSuccess, showFailure and onSuccessClick; each call queues its own dismiss 500
	 * ms later.
	 */
	private void scheduleDismiss(){


		final Runnable scheduleHandler = () -> dismissDialog();
		scheduler.schedule(scheduleHandler, 500, TimeUnit.MILLISECONDS);
	}

	private void dismissDialog(){
		resultDialog.dismiss();

	}


	/**
	 * Like showSuccess, but the delayed task also finishes the activity with the back slide
	 * animation.
	 */
	private void showSuccessAndExit(){
		successView.setVisibility(View.VISIBLE);
		failureView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);

		final Runnable scheduleHandler = () -> dismissAndFinish();
		scheduler.schedule(scheduleHandler, 500, TimeUnit.MILLISECONDS);
	}

	private void dismissAndFinish(){
		resultDialog.dismiss();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onItemInserted( int entryType, Object newVal, Object pos) {

		// Type 502 refreshes the fragment, if it is still referenced, then shows success; type 503
		// shows success and then leaves the screen; other types are ignored.
		if(entryType==502) {
			if(fragmentRef.get()!=null){
				fragmentRef.get().refresh();
			}
			showSuccess();
		}
		else if(entryType==503){
			showSuccessAndExit();
		}

	}

	@Override
	public void onItemRemoved( int entryType) {

		// A 502 or 503 removal opens the dialog in progress state; other types change nothing.
		if(entryType==502 || entryType==503 ){
			showProgress();

		}


	}

	@Override
	public void onItemChanged( int entryType, Object oldVal, Object newVal) {
		// A 502 or 503 change switches the dialog to the failure view, which closes 500 ms later.
		if(entryType==502 || entryType==503){
			showFailure();

		}
	}

}
