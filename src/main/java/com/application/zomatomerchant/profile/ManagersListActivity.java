/*
 * Hosts the managers list fragment under tag "secondary_manager" and refreshes it whenever the
 * repository in eventBus reports an insertion of entry type 500, 501, 502 or 503. onCreate builds
 * the activity component, reads the optional "restaurant" extra into resData, prepares a result
 * dialog with its failure view hidden, registers as a listener, and then adds or reattaches the
 * fragment; onDestroy unregisters. scheduleSuccessDismiss switches the dialog to success and
 * closes it two seconds later. Removal and change events are ignored.
 */
package com.application.zomatomerchant.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ManagersListActivity extends PhiAppCompatActivityWithSimpleToolbar implements ListChangeListener {

	/**
	 * Soft reference to the list fragment; refreshFragment checks it for null because it can be
	 * cleared.
	 */
	private SoftReference<ManagersListFragment> fragmentRef;

	private Dialog resultDialog;
	private View successView;
	private View progressView;
	private View failureView;
	private int screenWidth;
	Restaurant resData;
	/**
	 * Single background thread that runs the two-second success dismiss.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	private ActivityComponent serviceProvider;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceProvider = ActivityComponent.ComponentFactory.create(this);
		serviceProvider.injectManagersListActivity(this);
		setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		setToolbarTitle(R.string.managers_list_title);

		// resData stays null when the intent has no extras or no "restaurant" entry.
		if(getIntent().getExtras()!=null){
			Serializable serial = getIntent().getExtras().getSerializable(
							"restaurant");
            if (serial != null) {
            	resData = (Restaurant) serial;
            }
		}

		resultDialog = new Dialog(this, R.style.ZomatoTranslucentTheme);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.resultdialog);
		successView = (View)resultDialog.findViewById(R.id.Success);
		progressView = (View)resultDialog.findViewById(R.id.progress_bar_container);
		failureView = (View)resultDialog.findViewById(R.id.Failure);
		failureView.setVisibility(View.GONE);
		successView.setOnClickListener(this::onSuccessClick);
		failureView.setOnClickListener(this::onFailureClick);
		// eventBus is not assigned in this class, so it must be set before this line runs.
		eventBus.addListener(this);

		// Adds a fragment only on first creation; after recreation the restored one is looked up
		// so fragmentRef points at the live instance.
		if (getSupportFragmentManager().findFragmentByTag("secondary_manager") == null) {
			final ManagersListFragment fragment = new ManagersListFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment,
							"secondary_manager").commit();

			fragmentRef = new SoftReference<ManagersListFragment>((ManagersListFragment) fragment);
		}
		else{
			ManagersListFragment fragment = (ManagersListFragment) getSupportFragmentManager().findFragmentByTag("secondary_manager");
			fragmentRef = new SoftReference<ManagersListFragment>((ManagersListFragment) fragment);
		}
	}

	private void onSuccessClick(View v){
		resultDialog.dismiss();
	}

	private void onFailureClick(View v){
		resultDialog.dismiss();
	}



	@Override
	public Object getSystemService( String name) {
		if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
			return serviceProvider;
		}

		return super.getSystemService(name);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Package-visible so other code in the package can call it; it makes success the only visible
	 * view, then queues the dismiss two seconds later.
	 */
	void scheduleSuccessDismiss(){
		failureView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		successView.setVisibility(View.VISIBLE);

		final Runnable scheduleHandler = () -> dismissSuccessDialog();
		scheduler.schedule(scheduleHandler, 2, TimeUnit.SECONDS);
	}

	private void dismissSuccessDialog(){
		AppUtils.logMessage("check", "success");
		resultDialog.dismiss();
	}

	/**
	 * Does nothing if the soft reference has been cleared.
	 */
	public void refreshFragment() {
		if(fragmentRef.get()!=null){
			fragmentRef.get().refresh();
		}
	}

	@Override
	public void onItemInserted(int entryType, Object newVal, Object pos) {
		if(entryType==500 || entryType==503 || entryType==502  || entryType==501){
			refreshFragment();
		}
	}

	@Override
	public void onItemRemoved(int entryType) {

	}

	@Override
	public void onItemChanged(int entryType, Object updatedVal, Object oldVal) {

	}


	MerchantRepository eventBus;

	@Override
	public void onDestroy(){
		// Unregisters before teardown so the repository stops calling into this activity.
		eventBus.removeListener(this);
		super.onDestroy();
	}
}
