/*
 * Shows a form for creating or editing a business entity, then saves it through the merchant
 * repository. On activity creation it gets its dependencies injected and sizes the layout from the
 * screen width. It copies the merchant passed in the arguments and fetches the city list over
 * Retrofit; the form, or a retry panel, appears only once that list arrives. Saving checks the
 * required fields and then calls add or update. Repository callbacks for ids 600 and 601 move a
 * result dialog through its progress, failure and success states, and success finishes the host
 * activity.
 */
package com.application.zomatomerchant.profile.businessentity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ApiCallback;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.CityDetails;
import com.application.zomatomerchant.data.MerchantDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EntityFormFragment extends Fragment implements ListChangeListener {

	private View rootView;
	private Activity activity;
	SharedPreferences preferences;
	MerchantRepository entityManager;
	ResponseCache prefsHelper;
	ApiRequester repository;
	Retrofit retrofit;
	private int screenWidth;
	private int screenHeight;
	private CityDetails selectedCity;
	private Dialog resultDialog;
	private View successView;
	private View progressView;
	private View failureView;
	/**
	 * Dialog dismissals are scheduled here 500 ms ahead, so they run on this executor's single
	 * background thread, not on the thread that scheduled them.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Stays null until the city request answers; findCity returns null while it is null or empty.
	 */
	private ArrayList<CityDetails> cities=null;
	/**
	 * Replaced in setup by a copy of the argument merchant, or by a blank one for a new entity.
	 */
	private MerchantDetails merchant=new MerchantDetails();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Kept so that every later findViewById call goes through this one inflated tree.
		rootView= inflater.inflate(R.layout.entity_form_fragment,null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Injection must come first, because preferences, entityManager and retrofit are read
		// further down.
		ActivityComponent component = ServiceLocator.getSystemService(getActivity(),
				ActivityComponent.class);
		component.injectBusinessEntityFormMembers(this);

		activity=getActivity();
		// Raw display pixels; every size set in bindViews is a fraction of screenWidth.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		rootView.findViewById(R.id.content_root).getLayoutParams().width=screenWidth;

		// Screen height without the status bar and the 48dp header
		int height=screenHeight-preferences.getInt("statusBarHeight", 0)-(int)activity.getResources().getDimension(R.dimen.height48);
		// Example: a 1920 px screen with a 72 px status bar and 48dp at 3x density (144 px) gives
		// 1704 px.
		rootView.findViewById(R.id.progress_container_entities).getLayoutParams().height=height;
		rootView.findViewById(R.id.entities_no_data_container).getLayoutParams().height=height;
		// Loading is the starting state; onCitiesLoaded later switches to either the form or the
		// no-data panel.
		rootView.findViewById(R.id.progress_container_entities).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
		rootView.findViewById(R.id.entity_form_container).setVisibility(View.GONE);


		setup();
		// Registered after setup and removed in onDestroy; only ids 600 and 601 are acted on.
		entityManager.addListener(this);




	}

	/**
	 * Runs on creation and again on every retry. Each run re-reads the arguments, replaces
	 * merchant and refetches cities. It also resets view sizes, refills fields and builds a new
	 * result dialog.
	 */
	private void setup() {
		Bundle args=getArguments();
		if(args!=null&&args.containsKey("merchant")){
			merchant=(MerchantDetails)args.getSerializable("merchant");
		}

		// An argument merchant with id 0 is dropped for a blank one, so a nonzero id is what marks
		// edit mode and later picks update over add.
		if(merchant!=null&&merchant.getMerchantId()!=0)
			merchant=new MerchantDetails(merchant);
		else
			merchant = new MerchantDetails();
		loadCities();

		bindViews();
		fillFields();
		setupDialog();
	}

	private void loadCities(){
		// The city request is asynchronous; its answer reaches onCitiesLoaded through the callback
		// below.
		EntityApi entityApi = retrofit.create(EntityApi.class);
		Call<CityDetails.Cities> call = entityApi
				.fetchCities("small", ResponseCache.getAuthParams(preferences), ResponseCache.buildAuthParams(preferences));
		call.enqueue(new ApiCallback<CityDetails.Cities>() {
			@Override
			public void onSuccess(CityDetails.Cities response, Response<CityDetails.Cities> networkResponse) {

				// A null body is passed on as null, which onCitiesLoaded treats like an empty
				// list.
				onCitiesLoaded(response==null?null:response.get());
			}
		});

	}
	@Override
	public void onDestroy() {
		// Unregistering stops the repository from calling into a destroyed fragment.
		entityManager.removeListener(this);
		super.onDestroy();
	}

	private void bindViews(){
		// Example with a 1080 px wide screen: outer padding 54 px, field height 135 px and address
		// height 270 px.
		rootView.findViewById(R.id.form_container).setPadding(screenWidth/20,screenWidth/20,screenWidth/20,screenWidth/20);
		int dim=screenWidth/8;
		rootView.findViewById(R.id.business_name).getLayoutParams().height=dim;
		rootView.findViewById(R.id.business_vat).getLayoutParams().height=dim;
		rootView.findViewById(R.id.business_city).getLayoutParams().height=dim;
		rootView.findViewById(R.id.business_address).getLayoutParams().height=dim*2 ;
		rootView.findViewById(R.id.business_pincode).getLayoutParams().height=dim;
		rootView.findViewById(R.id.business_contact_name).getLayoutParams().height=dim;
		rootView.findViewById(R.id.business_contact_number).getLayoutParams().height=dim;
		rootView.findViewById(R.id.business_email).getLayoutParams().height=dim;
		rootView.findViewById(R.id.select_restaurnts_container).getLayoutParams().height=dim;
		rootView.findViewById(R.id.save_changes).getLayoutParams().height=dim;

		// Inner padding is width/40, which is 27 px on a 1080 px screen.
		rootView.findViewById(R.id.business_name).setPadding(screenWidth/40,0,screenWidth/40,0);
		rootView.findViewById(R.id.business_vat).setPadding(screenWidth/40,0,screenWidth/40,0);
		rootView.findViewById(R.id.business_city).setPadding(screenWidth/40,0,screenWidth/40,0);
		rootView.findViewById(R.id.business_city_icon).setPadding(screenWidth/40,0,0,0);
		rootView.findViewById(R.id.business_address).setPadding(screenWidth/40,screenWidth/40,screenWidth/40,screenWidth/40);
		rootView.findViewById(R.id.business_pincode).setPadding(screenWidth/40,0,screenWidth/40,0);
		rootView.findViewById(R.id.business_contact_name).setPadding(screenWidth/40,0,screenWidth/40,0);
		rootView.findViewById(R.id.business_contact_number).setPadding(screenWidth/40,0,screenWidth/40,0);
		rootView.findViewById(R.id.business_email).setPadding(screenWidth/40,0,screenWidth/40,0);
		rootView.findViewById(R.id.select_restaurnts_container).setPadding(screenWidth/40,0,screenWidth/40,0);
		rootView.findViewById(R.id.save_changes).setPadding(screenWidth/40,0,screenWidth/40,0);

		((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.business_name).getLayoutParams()).setMargins(0, 0, 0, screenWidth/20);
		((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.business_vat).getLayoutParams()).setMargins(0, 0, 0, screenWidth/20);
		((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.business_city).getLayoutParams()).setMargins(0, 0, 0, screenWidth/20);
		((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.business_address).getLayoutParams()).setMargins(0, 0, 0, screenWidth/20);
		((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.business_pincode).getLayoutParams()).setMargins(0, 0, 0, screenWidth/20);
		((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.business_contact_name).getLayoutParams()).setMargins(0, 0, 0, screenWidth/20);
		((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.business_contact_number).getLayoutParams()).setMargins(0, 0, 0, screenWidth/20);
		((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.select_restaurnts_container).getLayoutParams()).setMargins(0, 0, 0, screenWidth/20);
		((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.business_email).getLayoutParams()).setMargins(0, 0, 0, screenWidth/20);
		rootView.findViewById(R.id.entities_no_data_text).setPadding(screenWidth/20,screenWidth/20,screenWidth/20,screenWidth/20);
		rootView.findViewById(R.id.entities_no_data_retry_container).getLayoutParams().height=screenWidth/7;
		rootView.findViewById(R.id.entities_no_data_retry_container).getLayoutParams().width=screenWidth/7;
		// The retry button is a square of width/7, which is 154 px on a 1080 px screen.
		rootView.findViewById(R.id.entities_no_data_retry_container).setOnClickListener((v)->onRetryClicked(v));

		rootView.findViewById(R.id.business_city).setOnClickListener((v)->openCityPicker(v));
		rootView.findViewById(R.id.save_changes).setOnClickListener((v)->onSaveClicked(v));
		rootView.findViewById(R.id.select_restaurnts_container).setOnClickListener((v)->onRestaurantsClicked(v));

		String text= activity.getResources().getString(R.string.business_contact_number_hint);
		((TextView)rootView.findViewById(R.id.business_contact_number_title)).setText(text);



	}

	/**
	 * Shows the loading state again before setup reissues the city request.
	 */
	private void onRetryClicked(View v){
		rootView.findViewById(R.id.progress_container_entities).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
		setup();
	}

	/**
	 * Sends the loaded city list and, if one is set, the current city id. The chosen id comes back
	 * to onActivityResult under request code 100.
	 */
	private void openCityPicker(View v){
		Intent intent=new Intent(activity.getApplicationContext(),EntitySelectCityActivity.class);
		intent.putExtra("cities",cities);
		if(selectedCity!=null)
			intent.putExtra("city_selected",selectedCity.cityId);
		startActivityForResult(intent,100);
		activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
	}

	private void onSaveClicked(View v){
		submitForm();
	}
	/**
	 * The host must be an EntityFormActivity, or the cast throws ClassCastException.
	 */
	private void onRestaurantsClicked(View v){
		AppUtils.logMessage("CHOOSE","okok");
		((EntityFormActivity)activity).onRestaurantsSelected(merchant.getRestList());
	}

	private void fillFields(){
		// Fills fields only in edit mode, and assumes the merchant has a non-null city.
		if(merchant!=null&&merchant.getMerchantId()!=0){
			((TextView)rootView.findViewById(R.id.business_name)).setText(merchant.getBusinessName());
			((TextView)rootView.findViewById(R.id.business_vat)).setText(merchant.getVatNumber());
			selectedCity=merchant.getCity();
			((TextView)rootView.findViewById(R.id.business_city_text)).setText(selectedCity.cityName+", "+selectedCity.countryName);
			((TextView)rootView.findViewById(R.id.business_address)).setText(merchant.getAddress());
			((TextView)rootView.findViewById(R.id.business_email)).setText(merchant.getEmail());
			((TextView)rootView.findViewById(R.id.business_pincode)).setText(merchant.getPinCode());
			// A blank contact name is not written, so the field keeps its hint.
			if(merchant.getContactName()!=null&&merchant.getContactName().trim().length()>0)
				((TextView)rootView.findViewById(R.id.business_contact_name)).setText(merchant.getContactName());
			((TextView)rootView.findViewById(R.id.business_contact_number)).setText(merchant.getMobile());

			// Also writes the list back into merchant, which it already holds.
			setRestaurants(merchant.getRestList());
		}
	}

	/**
	 * An unmatched id, or a list that has not loaded, sets selectedCity to null and leaves
	 * merchant and the label unchanged. submitForm then refuses to save until a city is picked.
	 */
	private void selectCity(int cityId){
		selectedCity=findCity(cityId);
		if(selectedCity==null)
			return;
		merchant.setCity(selectedCity);
		((TextView)rootView.findViewById(R.id.business_city_text)).setText(selectedCity.cityName+", "+selectedCity.countryName);

	}

	/**
	 * Linear search; the first city with a matching id wins.
	 */
	private CityDetails findCity(int cityId){
		if(cities==null||cities.size()==0)
			return null;
		for(CityDetails city:cities)
			if(city.cityId==cityId)
				return city;
		return null;
	}





	/**
	 * Email, pincode, address, city, business name and contact name are required, and an empty one
	 * sets the same message, so at most one toast appears. VAT and mobile are copied even when
	 * empty. Valid fields are written into merchant even when another field fails.
	 */
	private void submitForm(){
		String email=((EditText)rootView.findViewById(R.id.business_email)).getText().toString();

			String message="";
		if(!email.isEmpty())
			merchant.setEmail(email);
		else
			message=activity.getResources().getString(R.string.business_form_empty);
		String contact_number=((EditText)rootView.findViewById(R.id.business_contact_number)).getText().toString();

		merchant.setMobile(contact_number);

		String pincode=((EditText)rootView.findViewById(R.id.business_pincode)).getText().toString();
		if(!pincode.isEmpty())
			merchant.setPinCode(pincode);
		else
			message=activity.getResources().getString(R.string.business_form_empty);
		String address=((EditText)rootView.findViewById(R.id.business_address)).getText().toString();
		if(!address.isEmpty())
			merchant.setAddress(address);
		else
			message=activity.getResources().getString(R.string.business_form_empty);
		if(selectedCity==null)
			message=activity.getResources().getString(R.string.business_form_empty);
		String vat=((EditText)rootView.findViewById(R.id.business_vat)).getText().toString();
		merchant.setVatNumber(vat);
		String business_name=((EditText)rootView.findViewById(R.id.business_name)).getText().toString();
		if(!business_name.isEmpty())
			merchant.setBusinessName(business_name);
		else
			message=activity.getResources().getString(R.string.business_form_empty);
		String contact_name=((EditText)rootView.findViewById(R.id.business_contact_name)).getText().toString();
		if(!contact_name.isEmpty())
			merchant.setContactName(contact_name);
		else
			message=activity.getResources().getString(R.string.business_form_empty);


		// An empty message means every check passed. The repository outcome then arrives later
		// through the listener methods.
		if(message!=null&&!message.isEmpty()&&message.length()>=1){
			Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
		}else {

			// Id 0 means a new entity; anything else updates the existing one.
			if (merchant.getMerchantId() == 0)
				entityManager.addMerchantDetails(merchant);
			else
				entityManager.updateMerchantDetails(merchant);
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			// -1 is Activity.RESULT_OK; a cancelled picker leaves the selection untouched.
			if (resultCode == -1) {
				if(data!=null){
					AppUtils.logMessage("get city", "success");
					// A missing extra gives 0, which selectCity matches only if some city has id
					// 0.
					int cityId = data.getIntExtra("city_id", 0);
					selectCity(cityId);
				}

			}
		}
	}

	/**
	 * Public so the host activity can pass back chosen restaurants, possibly before the views
	 * exist. The label is set only once the views exist, but merchant always takes the list.
	 * Example: three restaurants show the no_of_outlets string with 3, and one shows that
	 * restaurant's name with address.
	 */
	public void setRestaurants(ArrayList<Restaurant> restaurants){

		if(rootView!=null&&activity!=null){
			if (restaurants.size() == 1) {
				((TextView) rootView.findViewById(R.id.select_restaurants_text)).setText(restaurants.get(0).getNameWithAddress());
			} else if (restaurants.size() > 0) {
				((TextView) rootView.findViewById(R.id.select_restaurants_text))
						.setText(activity.getResources().getString(R.string.no_of_outlets, restaurants.size()));
			} else {
				((TextView) rootView.findViewById(R.id.select_restaurants_text))
						.setText(activity.getResources().getString(R.string.choose));
			}
		}

		if(merchant!=null)
			merchant.setRestList(restaurants);
	}

	/**
	 * Not cancelable, so only a tap on success or failure, or a scheduled task, closes it. The
	 * null listener means taps on the progress view do nothing.
	 */
	private void setupDialog(){
		resultDialog=new Dialog(activity,R.style.ZomatoTranslucentTheme);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.resultdialog);
		resultDialog.setCancelable(false);
		successView=resultDialog.findViewById(R.id.Success);
		progressView=resultDialog.findViewById(R.id.progress_bar_container);
		failureView=resultDialog.findViewById(R.id.Failure);

		successView.setOnClickListener((v)->onSuccessClicked(v));
		failureView.setOnClickListener((v)->onFailureClicked(v));
		progressView.setOnClickListener(null);
	}
	/**
	 * Tapping success schedules another finish 500 ms later on top of the one showSuccess already
	 * scheduled.
	 */
	private void onSuccessClicked(View view){
		scheduleSuccessDismiss();
	}
	private void onFailureClicked(View view){
		resultDialog.dismiss();

	}
	/**
	 * The dialog is shown first, then set to its progress state.
	 */
	private void showDialog(){
		resultDialog.show();
		successView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}
	private void showSuccess(){
		successView.setVisibility(View.VISIBLE);
		failureView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		scheduleSuccessDismiss();
	}
	private void showFailure(){
		successView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		failureView.setVisibility(View.VISIBLE);
		scheduleFailureDismiss();

	}
	/**
	 * After 500 ms the activity finishes with RESULT_OK (-1) so its caller can react.
	 */
	private void scheduleSuccessDismiss() {
		Runnable task = () -> {
			finishWithResult();
		};
		scheduler.schedule(task, 500, TimeUnit.MILLISECONDS);
	}
	private void finishWithResult(){
		resultDialog.dismiss();
		activity.setResult(-1);
		activity.finish();
		activity.overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
	}
	private void scheduleFailureDismiss() {
		Runnable task = () -> {
			dismissDialog();
		};
		scheduler.schedule(task, 500, TimeUnit.MILLISECONDS);
	}
	private void dismissDialog(){
		resultDialog.dismiss();

	}
	@Override
	public void onItemRemoved(int id) {

		if(id==600||id==601){
			showDialog();
		}
	}

	@Override
	public void onItemChanged(int id, Object data, Object extra) {
		if(id==600||id==601){
			showFailure();
		}
	}

	@Override
	public void onItemInserted(int id, Object newData, Object extra) {
		if(id==600||id==601){
			showSuccess();
		}
	}
	/**
	 * The isAdded check drops answers that arrive after the fragment has left its activity. The
	 * error text depends on whether the network is connected at that moment.
	 */
	private void onCitiesLoaded(ArrayList<CityDetails> mCities){
		if (!isAdded())
			return;
		cities=mCities;

		if (cities!=null&&!cities.isEmpty()) {
			rootView.findViewById(R.id.progress_container_entities).setVisibility(View.GONE);
			rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
			rootView.findViewById(R.id.entity_form_container).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.progress_container_entities).setVisibility(View.GONE);
			rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.entity_form_container).setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.entities_no_data_text)).setText(AppUtils.isNetworkConnected(getContext()) ? R.string.error_try_again : R.string.no_internet_message);
		}
	}


}
