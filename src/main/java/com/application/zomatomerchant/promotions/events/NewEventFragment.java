/*
 * Builds and runs the form for creating or editing an event: restaurants, title, description,
 * booking link, date and time range, and a grid of menu photos. onActivityCreated injects
 * dependencies, seeds eventDetails from the fragment arguments through RefCountedCache, stores it
 * under the "-5" key, and then lays out and wires the header, footer and photo list. The pickers
 * and the camera, reorder and photo-view screens write their results back into eventDetails,
 * through listener callbacks or onActivityResult. refreshPhotoList and the summary setters then
 * redraw the form. submitEvent validates the form, copies the text fields into eventDetails, and
 * either opens a preview web view or hands the event to the hosting NewEventSummary activity.
 */
package com.application.zomatomerchant.promotions.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.EventsEvent;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.data.EventDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.SpecialMenuPhotoDetails;
import com.application.zomatomerchant.data.SpecialMenuSetDetails;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.promotions.specialmenus.CameraActivity;
import com.application.zomatomerchant.promotions.specialmenus.MenuPhotoViewActivity;
import com.application.zomatomerchant.promotions.specialmenus.MenuReorderActivity;
import com.application.zomatomerchant.utils.EditedText;
import com.application.zomatomerchant.utils.ImageLoadCallback;
import com.application.zomatomerchant.views.DateRangePickerDialog;
import com.application.zomatomerchant.views.TimeRangePickerDialog;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Must be hosted by an activity of type NewEventSummary, because picking restaurants and saving
 * cast the activity to that type.
 */
public class NewEventFragment extends androidx.fragment.app.Fragment 
{
    /**
     * Captured in onActivityCreated; the handlers and setRestaurants rely on it, so they must not
     * run before that point.
     */
    private Activity activity;
    /**
     * Root view returned by onCreateView; the photo list is looked up inside it.
     */
    private View summaryView;
    /**
     * A ListView that shows the header form, then photo rows of three cells, then the footer
     * buttons.
     */
    private ListView menuGridView;
    /**
     * Kept from onCreateView so onActivityCreated can inflate the header and footer and the
     * adapter can inflate rows.
     */
    private LayoutInflater inflater;
    /**
     * The header holds the form controls above the photos and the footer holds the submit and
     * preview buttons below them; setupListView attaches both to menuGridView.
     */
    private View headerView, footerView;
    /**
     * Created by the first refreshPhotoList call and null until then.
     */
    private PhotoGridAdapter photoAdapter;
    /**
     * The event being created or edited; throughout the class, a menu set id other than zero marks
     * an existing event.
     */
    private EventDetails eventDetails;
    /**
     * Display width in pixels; every padding, margin and thumbnail size is a fraction of it, e.g.
     * a width of 1080 gives 27 for /40, 54 for /20 and 13 for /80.
     */
    private int screenWidth;

    /**
     * Loads remote thumbnails for photos with no usable local path. Both injected fields are set
     * by injectEventSummaryFragment in onActivityCreated and are null before that.
     */
    @Inject MerchantRepository imageLoader;
    /**
     * Its imageCache holds decoded bitmaps keyed by local path or by thumbnail URL.
     */
    @Inject MerchantApp app;

    public NewEventFragment()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.inflater = inflater;
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return summaryView = inflater.inflate(R.layout.new_event_summary_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);
        // Injection has to come first, because app and imageLoader are used once photos are shown.
        ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class).injectEventSummaryFragment(this);
        
        activity = getActivity();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        
        // Inflated with no parent so they can be added to the ListView as its header and footer.
        headerView = inflater.inflate(R.layout.new_event_header, null);
        footerView = inflater.inflate(R.layout.new_event_footer, null);
        menuGridView = (ListView) summaryView.findViewById(R.id.menu_images_grid_view);
        // Default for a brand-new event; replaced below when an existing event is passed in.
        eventDetails = new EventDetails();
        
        // The event key is checked first, so an event id wins over a restaurant id if both are
        // present.
        if (getArguments() != null && getArguments().containsKey("event_details")) 
        {
            // The argument is an int id; it is turned into a string key inside the "event_details"
            // cache group.
            eventDetails = (EventDetails) RefCountedCache.acquire(null, "event_details", "" + getArguments().getInt("event_details"), true);
            
            // Only a cached event with a non-zero menu set id is edited; a missing event, or one
            // with id zero, falls back to a blank event.
            if(eventDetails != null && eventDetails.getMenuSetId() != 0)
            {
                // Edits go to a new EventDetails constructed from the cached one.
                eventDetails = new EventDetails(eventDetails);
                
                ArrayList<Restaurant> rests = eventDetails.getRestaurants();
                // Walks backwards so that removing an entry doesn't shift the indices still to be
                // visited.
                for(int i = rests.size()-1; i >= 0; i--)
                {
                    // Drops restaurants that RestaurantCache doesn't hold, and those whose menus
                    // permission is anything other than WRITE_ACCESS.
                    if(!RestaurantCache.hasRestaurant(rests.get(i).getResId()) || rests.get(i).menusPermission != Restaurant.PERMISSION.WRITE_ACCESS)
                        rests.remove(i);
                }
            }
            else
                eventDetails = new EventDetails();
        }
        
        else if(getArguments() != null && getArguments().containsKey("restaurant"))
        {
            // A new event preselected for one restaurant passed in by id. If the cache returns
            // null, the one-element list holds null, and setRestaurants shows the outlet-count
            // text for one.
            Restaurant rest = (Restaurant) RefCountedCache.acquire(null, "restaurant", "" + getArguments().getInt("restaurant"), true);
            ArrayList<Restaurant> r = new ArrayList<Restaurant>();
            r.add(rest);
            setRestaurants(r);
        }
        
        // Cached under -5 so the preview screen can look the event up
        RefCountedCache.store(eventDetails, "event_details", "-5", true);
        // These steps need headerView, footerView and menuGridView from above; applyPadding also
        // resets the footer buttons and hides the summary block.
        applyPadding();
        setupListView();
        bindListeners();

        // For an existing event the form is filled from eventDetails; for a new one a restaurant
        // is preselected when the account has only one restaurant, or when only one restaurant has
        // menus.
        if(eventDetails.getMenuSetId() != 0)
            populateForm();
        else
        {
            // With a single restaurant the picker is locked: its icon is hidden and its container
            // is made unclickable.
            if(RestaurantCache.hasSingleRestaurant())
            {
                ArrayList<Restaurant> tempList = new ArrayList<Restaurant>();
                tempList.add(RestaurantCache.getRestaurantAt(0));
                setRestaurants(tempList);
                headerView.findViewById(R.id.select_restaurants_icon).setVisibility(View.GONE);
                headerView.findViewById(R.id.select_restaurnts_container).setClickable(false);
            }
            else if(RestaurantCache.getRestaurantsWithMenus().size() == 1)
                setRestaurants(RestaurantCache.getRestaurantsWithMenus());
        }
        // Runs in every case so the date and time rows show eventDetails' values from the start.
        updateDateTimeSummary();
    }

    /**
     * Public entry point that scrolls back to the header; it does nothing before onActivityCreated
     * has found the list.
     */
    public void scrollToTop()
    {
        if(menuGridView != null)
        {
            // Posted to the list's message queue so the selection is applied after pending work
            // such as layout, not in the caller's current frame.
            menuGridView.post(new Runnable() 
            {
                @Override
                public void run() 
                {
                    resetListSelection();
                }
            });
        }
    }
    
    private void resetListSelection()
    {
        menuGridView.setSelection(0);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Re-applies eventDetails to the form each time the fragment resumes while editing, for
        // example after returning from the camera or reorder screens.
        if(eventDetails.getMenuSetId() != 0)
            populateForm();
    }

    /**
     * Fills the restaurant text, photo grid, button title and text fields from eventDetails.
     */
    private void populateForm()
    {
        setRestaurants(eventDetails.getRestaurants());
        // Position 0 is the header row, so the form starts at the top.
        refreshPhotoList(0);

        int buttonTitleResId = R.string.add_event;
        if(eventDetails.getMenuSetId() != 0)
        {
            // An existing event that is inactive, or has status 0, still shows the add-event
            // title; only an active event with a non-zero status shows save changes.
            if(!eventDetails.isActive() || eventDetails.getStatus() == 0)
                buttonTitleResId = R.string.add_event;
            else 
                buttonTitleResId = R.string.save_changes;            
        }

        ((TextView) footerView.findViewById(R.id.submit_button)).setText(buttonTitleResId);

        ((EditText) headerView.findViewById(R.id.title_text_watcher) ).setText(eventDetails.getMenuTitle());
        ((EditText) headerView.findViewById(R.id.description_text_watcher) ).setText(eventDetails.getEventDescription());
        ((EditText) headerView.findViewById(R.id.book_link_text_watcher) ).setText(eventDetails.getBookLink());
    }

    /**
     * Writes the date range and time range into both the editable rows and the summary rows of the
     * header.
     */
    private void updateDateTimeSummary()
    {
        // Any exception in the date block is logged, and the time rows below are still filled.
        try
        {
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEE dd, MMM yy", Locale.getDefault());
            // Storage format that is passed back into setStartDate and setEndDate for existing
            // events.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    
            Date fromD = eventDetails.getStartDate();
            String eventDateRange = outputFormat.format(fromD);
    
            // Existing events have their dates re-set in storage form; new events keep their dates
            // as they are.
            if(eventDetails.getMenuSetId() != 0)
                eventDetails.setStartDate(inputFormat.format(fromD));
    
            Date toD = eventDetails.getEndDate();
            // A one-day event shows a single date; otherwise the text reads start " - " end.
            if(fromD.compareTo(toD) != 0)
                eventDateRange += " - " + outputFormat.format(toD);
    
            ((TextView) headerView.findViewById(R.id.dates_range_text)).setText(eventDateRange);
    
            if(eventDetails.getMenuSetId() != 0)
                eventDetails.setEndDate(inputFormat.format(toD));
    
            ((TextView) headerView.findViewById(R.id.event_summary_date)).setText(activity.getResources().getString(R.string.date) + ": " + eventDateRange);  
        }
        catch(Exception e)
        {AppUtils.logException(e);};
        
        // Uses a 12-hour clock with minutes and lower-case am/pm, e.g. 14:05 is shown as 02:05 pm.
        String timeRange = eventDetails.getStartTime().format("%I:%M %P");

        // With no end time set, the range reads the start time followed by the onwards text.
        if(!eventDetails.isEndTimeSet())
            timeRange += " " + activity.getResources().getString(R.string.onwards);
        else
            timeRange += " - " + eventDetails.getEndTime().format("%I:%M %P");

        ((TextView) headerView.findViewById(R.id.times_range_text)).setText(timeRange);      
        ((TextView) headerView.findViewById(R.id.event_summary_time)).setText(activity.getResources().getString(R.string.time) + ": " + timeRange);                
    }

    /**
     * Sizes each padding and margin from screenWidth: /20 for spacing between sections, /40 for
     * insets, /80 for the gap under the button row. It also sets the initial state of the footer
     * and the summary block.
     */
    private void applyPadding()
    {
        headerView.findViewById(R.id.select_restaurnts_container).setPadding(screenWidth/40, screenWidth/40, screenWidth/40, screenWidth/40);
        headerView.findViewById(R.id.menu_form_buttons_header).setPadding(0, 0, 0, screenWidth/80);
        headerView.findViewById(R.id.add_menu_button).setPadding(0, screenWidth/40, 0, screenWidth/40);
        headerView.findViewById(R.id.reorder_button).setPadding(0, screenWidth/40, 0, screenWidth/40);
        footerView.findViewById(R.id.submit_button).setPadding(0, screenWidth/40, 0, screenWidth/40);
        footerView.findViewById(R.id.view_on_zomato).setPadding(0, screenWidth/40, 0, screenWidth/40);

        ((LinearLayout.LayoutParams)footerView.findViewById(R.id.submit_button).getLayoutParams()).leftMargin = screenWidth/40;
        ((LinearLayout.LayoutParams)footerView.findViewById(R.id.view_on_zomato).getLayoutParams()).rightMargin = screenWidth/40;

        headerView.findViewById(R.id.title_text_watcher).setPadding(screenWidth/40, screenWidth/40, screenWidth/40, screenWidth/40);

        headerView.findViewById(R.id.menu_title_header_container).setPadding(0, screenWidth/20, 0, 0);
        headerView.findViewById(R.id.description_title).setPadding(0, screenWidth/20, 0, 0);
        // The description box is at least a third of the screen width tall.
        headerView.findViewById(R.id.description_text_watcher).setMinimumHeight(screenWidth/3);
        headerView.findViewById(R.id.description_text_watcher).setPadding(screenWidth/40, screenWidth/40, screenWidth/40, screenWidth/40);
        
        headerView.findViewById(R.id.book_link_title).setPadding(0, screenWidth/20, 0, 0);
        headerView.findViewById(R.id.book_link_text_watcher).setPadding(screenWidth/40, screenWidth/40, screenWidth/40, screenWidth/40);

        headerView.findViewById(R.id.dates_range_title).setPadding(0, screenWidth/20, 0, 0);
        headerView.findViewById(R.id.dates_range_container).setPadding(screenWidth/40, screenWidth/40, screenWidth/40, screenWidth/40);
        headerView.findViewById(R.id.dates_range_text).setPadding(0, 0, screenWidth/40, 0);

        headerView.findViewById(R.id.times_range_title).setPadding(0, screenWidth/20, 0, 0);
        headerView.findViewById(R.id.times_range_container).setPadding(screenWidth/40, screenWidth/40, screenWidth/40, screenWidth/40);
        headerView.findViewById(R.id.times_range_text).setPadding(0, 0, screenWidth/40, 0);

        headerView.findViewById(R.id.event_summary_container).setPadding(0, screenWidth/20, 0, 0);

        headerView.setPadding(0, 0, 0, screenWidth/40);

        footerView.setPadding(0, screenWidth/20, 0, 0);

        // List content is inset by screenWidth/20 on all sides; turning off clip-to-padding lets
        // rows scroll through that inset instead of being cut off at its edge.
        menuGridView.setPadding(screenWidth/20, screenWidth/20, screenWidth/20, screenWidth/20);
        menuGridView.setClipToPadding(false);
        menuGridView.setDivider(null);
        // Lets focusable children, such as the EditTexts in the header, take focus inside the
        // list.
        menuGridView.setItemsCanFocus(true);
        
        ((TextView) footerView.findViewById(R.id.submit_button)).setText(activity.getResources().getString(R.string.add_event)); 
        // The footer starts in new-event mode and the summary block stays hidden; for existing
        // events populateForm later changes the button title.
        footerView.findViewById(R.id.menu_submit_button).setVisibility(View.VISIBLE); 
        headerView.findViewById(R.id.event_summary_container).setVisibility(View.GONE);
        updatePhotoButtons();
    }

    /**
     * Shows the reorder button only with two or more photos and splits the gap between the two
     * buttons as screenWidth/40 on each inner side; otherwise the add button has the row to
     * itself.
     */
    private void updatePhotoButtons()
    {
        // Returns early for calls made before the header and footer are inflated.
        if(headerView == null || footerView == null)
            return;

        if(eventDetails.getPhotos().size() > 1)
        {
            ((LinearLayout.LayoutParams)headerView.findViewById(R.id.add_menu_button).getLayoutParams()).setMargins(0, 0, screenWidth/40, 0);
            ((LinearLayout.LayoutParams)headerView.findViewById(R.id.reorder_button).getLayoutParams()).setMargins(screenWidth/40, 0, 0, 0);
            headerView.findViewById(R.id.reorder_button).setVisibility(View.VISIBLE);
        }
        else
        {
            ((LinearLayout.LayoutParams)headerView.findViewById(R.id.add_menu_button).getLayoutParams()).setMargins(0, 0, 0, 0);         
            headerView.findViewById(R.id.reorder_button).setVisibility(View.GONE);
        }
    }

    /**
     * Wires each header and footer control to its handler and sets up the 100-character counter
     * for the title.
     */
    private void bindListeners()
    {
        // After a confirmed paste, cut or copy in the description or booking link field, the photo
        // adapter is refreshed; the edited text itself is not read.
        EditedText.ActionConfirmedListener listener = new EditedText.ActionConfirmedListener() {

            @Override
            public void onCallConfirmed(EditText editText)
            {
                notifyPhotoAdapter(editText);
            }
        };

        ((EditedText) headerView.findViewById(R.id.description_text_watcher)).setOnPasteActionConfirmedListener(listener);
        ((EditedText) headerView.findViewById(R.id.description_text_watcher)).setOnCutActionConfirmedListener(listener);
        ((EditedText) headerView.findViewById(R.id.description_text_watcher)).setOnCopyActionConfirmedListener(listener);

        ((EditedText) headerView.findViewById(R.id.book_link_text_watcher)).setOnPasteActionConfirmedListener(listener);
        ((EditedText) headerView.findViewById(R.id.book_link_text_watcher)).setOnCutActionConfirmedListener(listener);
        ((EditedText) headerView.findViewById(R.id.book_link_text_watcher)).setOnCopyActionConfirmedListener(listener);

        headerView.findViewById(R.id.dates_range_container).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDateRangeClicked(v);
            }
        });

        headerView.findViewById(R.id.times_range_container).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onTimeRangeClicked(v);
            }
        });

        headerView.findViewById(R.id.select_restaurnts_container).setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                onRestaurantsClicked(v);                
            }
        });

        headerView.findViewById(R.id.add_menu_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onAddMenuClicked(v);  
            }
        });

        headerView.findViewById(R.id.reorder_button).setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                onReorderClicked(v);  
            }
        });

        footerView.findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSubmitClicked(v);            
            }
        });

        footerView.findViewById(R.id.view_on_zomato).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {                
                onViewOnZomatoClicked(v);
            }   
        });

        // The counter starts at the 100-character limit that the LengthFilter below enforces.
        final TextView charCount = ((TextView) headerView.findViewById(R.id.menu_title_char_count));
        charCount.setText(100 +"");
        ((EditText) headerView.findViewById(R.id.title_text_watcher)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        ((EditText) headerView.findViewById(R.id.title_text_watcher)).addTextChangedListener(new TextWatcher() 
        {   
            // Shows the characters remaining, e.g. 37 typed gives 63. The count turns red at
            // exactly 100, the most the filter lets the field hold, and goes back to the normal
            // colour when the field is emptied.
            public void afterTextChanged(Editable s)
            {
                String curr_text = s.toString();
                if(curr_text != null && curr_text.length() > 0)
                {
                    charCount.setText((100 -curr_text.length())+"");
                    if(curr_text.length() == 100)
                        charCount.setTextColor(activity.getResources().getColor(R.color.zomato_red));
                    else
                        charCount.setTextColor(getResources().getColor(R.color.font_color));

                }
                else
                {
                    charCount.setText(100 +"");
                    charCount.setTextColor(getResources().getColor(R.color.font_color));
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    private void notifyPhotoAdapter(EditText editText)
    {
        if(photoAdapter != null)
            photoAdapter.notifyDataSetChanged(); 
    }

    private void onDateRangeClicked(View v)
    {
        showDatePicker();
    }

    private void onTimeRangeClicked(View v)
    {
        showTimePicker();
    }

    private void onRestaurantsClicked(View v)
    {
        ((NewEventSummary)activity).showRestaurantPicker(eventDetails.getRestaurants());
    }

    /**
     * Opens the camera or gallery screen with the existing photos; its result arrives in
     * onActivityResult under request code 121.
     */
    private void onAddMenuClicked(View v)
    {
        Intent intent = new Intent(activity.getApplicationContext(), CameraActivity.class);
        intent.putExtra("image_paths", eventDetails.getPhotos());
        intent.putExtra("is_event_flow", true);
        startActivityForResult(intent, 121);
        // Slides the new screen up from the bottom while this one stays without animation.
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    /**
     * Wraps the photos in a SpecialMenuSetDetails under the "menu_set_details" key; the same key
     * carries the reordered list back under request code 120.
     */
    private void onReorderClicked(View v)
    {		
        // With no photos there is nothing to reorder.
        if(eventDetails.getPhotos().isEmpty())
            return;

        Intent intent = new Intent(activity.getApplicationContext(), MenuReorderActivity.class);
        SpecialMenuSetDetails tempMenuDetails = new SpecialMenuSetDetails();
        tempMenuDetails.setPhotos(eventDetails.getPhotos());
        intent.putExtra("menu_set_details", tempMenuDetails);
        startActivityForResult(intent, 120);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    /**
     * The save and preview buttons each log their own tracking event and share submitEvent; only
     * the preview flag differs.
     */
    private void onSubmitClicked(View v)
    {
        EventTracker.track(EventsEvent.saveButtonClick());
        submitEvent(false);
    }

    private void onViewOnZomatoClicked(View v)
    {
        EventTracker.track(EventsEvent.previewButtonClick());
        submitEvent(true);
    }

    /**
     * Opens a range picker that allows no day before today and starts from the event's current
     * dates.
     */
    private void showDatePicker()
    {
        DateRangePickerDialog.DateSelectionListener listener = new DateRangePickerDialog.DateSelectionListener()
        {
            @Override
            public void onDateSelection(int startYear, int startMonth, int startDate, int endYear, int endMonth, int endDate)
            {
                onDateSelected(startYear, startMonth, startDate, endYear, endMonth, endDate);
            }
        };

        DateRangePickerDialog datePicker = new DateRangePickerDialog(activity, listener);
        // The minimum is the current moment, so past days can't be picked.
        datePicker.setMinDate(new Date().getTime());
        datePicker.setStartDate(eventDetails.getStartDate());
        datePicker.setEndDate(eventDetails.getEndDate());
        datePicker.showDialog();
    }

    /**
     * Stores the chosen range as "year-month-day 00:00:00" strings and redraws both date rows.
     * Months arrive zero-based, so month index 0 is written as 1; days and months are not
     * zero-padded.
     */
    private void onDateSelected(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay)
    {
        eventDetails.setStartDate(startYear + "-" + (startMonth+1) + "-" + startDay + " 00:00:00");
        eventDetails.setEndDate(endYear + "-" + (endMonth+1) + "-" + endDay + " 00:00:00");

        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd, MMM yy", Locale.getDefault());

        // One calendar is reused: set to the start day and formatted, then set to the end day. set
        // leaves the time of day unchanged, and the day-only format ignores it.
        GregorianCalendar fromC = new GregorianCalendar(Locale.getDefault());
        fromC.set(startYear, startMonth, startDay);
        sdf.setCalendar(fromC);

        String eventDateRange = sdf.format(fromC.getTime());

        fromC.set(endYear, endMonth, endDay);

        // A same-day range shows only one date.
        if(startYear != endYear || startDay != endDay || startMonth != endMonth)
            eventDateRange += " - " + sdf.format(fromC.getTime());

        ((TextView) headerView.findViewById(R.id.dates_range_text)).setText(eventDateRange);
        ((TextView) headerView.findViewById(R.id.event_summary_date)).setText(activity.getResources().getString(R.string.date) + ": " + eventDateRange);        
    }

    /**
     * Opens a time range picker that starts from the event's times; an end time is passed only if
     * one is set, and the end toggle lets the user leave the end open.
     */
    private void showTimePicker()
    {
        TimeRangePickerDialog.TimeSelectionListener listener = new TimeRangePickerDialog.TimeSelectionListener()
        {
            @Override
            public void onTimeSelection(int startHour, int startMinute, int endHour, int endMinute)
            {
                    onTimeSelected(startHour, startMinute, endHour, endMinute);
            }
        };

        TimeRangePickerDialog timePicker = new TimeRangePickerDialog(activity, listener);
        timePicker.setStartTime(AppUtils.toCalendar(eventDetails.getStartTime()));
        timePicker.setHasNext(true);
        timePicker.setShowEndToggle(true);
        if(eventDetails.isEndTimeSet())
            timePicker.setEndTime(AppUtils.toCalendar(eventDetails.getEndTime()));
        timePicker.showDialog();
    }

    /**
     * Formats and stores the chosen times. Time.set takes seconds, minutes and hours, then a
     * placeholder day, month and year, since only the time is formatted. The stored strings are
     * not zero-padded, e.g. 14 and 5 are stored as "14:5:00" and shown as 02:05 pm.
     */
    private void onTimeSelected(int startHour, int startMinute, int endHour, int endMinute)
    {
        Time time = new Time();
        time.set(0, startMinute, startHour, 1, 1, 1);
        String timeRange = time.format("%I:%M %P");

        eventDetails.setStartTime(startHour+":"+startMinute+":00");

        // When the picker reports the end pair as not valid, the range is open-ended: the flag is
        // cleared and the end is stored as the last second of the day.
        if(TimeRangePickerDialog.isValidPair(endHour, endMinute))
        {
            time.set(0, endMinute, endHour, 1, 1, 1);
            timeRange += " - " + time.format("%I:%M %P");

            eventDetails.setEndTimeSet(true);
            eventDetails.setEndTime(endHour+":"+endMinute+":00");
        }
        else
        {
            eventDetails.setEndTimeSet(false);
            timeRange += " " + activity.getResources().getString(R.string.onwards);
            eventDetails.setEndTime("23:59:59");
        }

        ((TextView) headerView.findViewById(R.id.times_range_text)).setText(timeRange);
        ((TextView) headerView.findViewById(R.id.event_summary_time)).setText(activity.getResources().getString(R.string.time) + ": " + timeRange);
    }

    /**
     * The header and footer are added before any adapter is set; setAdapter(null) makes the list
     * show them with no photo rows until refreshPhotoList installs the real adapter.
     */
    private void setupListView()
    {
        menuGridView.addHeaderView(headerView);
        menuGridView.addFooterView(footerView);
        menuGridView.setAdapter(null); 
        
    }

    /**
     * Syncs the photo buttons and the grid with eventDetails' photos, creates the adapter on first
     * use, then jumps to the given list position, where 0 is the header row.
     */
    private void refreshPhotoList(int selectPos)
    {
        updatePhotoButtons();

        if(photoAdapter != null)
        {
            photoAdapter.setPhotos(eventDetails.getPhotos());            
            
        }
        else
        {
            photoAdapter = new PhotoGridAdapter(activity, R.layout.menu_form_list_snippet, eventDetails.getPhotos());
            menuGridView.setAdapter(photoAdapter);
        }
        menuGridView.setSelection(selectPos);
    }

    /**
     * Runs the checks in a fixed order and shows only the first failure as a toast: restaurants
     * present, title, description, start date set, end date set, start not after end. The text
     * fields are copied into eventDetails only after every check passes.
     */
    private void submitEvent(boolean preview)
    {
        String title = ((EditText) headerView.findViewById(R.id.title_text_watcher)).getText().toString();
        String description = ((EditText) headerView.findViewById(R.id.description_text_watcher)).getText().toString();
        String bookLink = ((EditText) headerView.findViewById(R.id.book_link_text_watcher)).getText().toString();
        String errorMessage;

        if(eventDetails.getRestaurants() != null && !eventDetails.getRestaurants().isEmpty())
        {
            if(title.length() == 0)
                errorMessage = activity.getResources().getString(R.string.event_name_empty);
            else if(description.length() == 0)
                errorMessage = activity.getResources().getString(R.string.event_description_empty);
            else if(!eventDetails.isStartDateSet())
                errorMessage = activity.getResources().getString(R.string.promo_start_date_empty);
            else if(!eventDetails.isEndDateSet())
                errorMessage = activity.getResources().getString(R.string.promo_end_date_empty);
            else if(eventDetails.getStartDate().after(eventDetails.getEndDate()))
                errorMessage = activity.getResources().getString(R.string.dates_error);
            else
            {
                eventDetails.setEventDescription(description);
                eventDetails.setMenuTitle(title);
                eventDetails.setBookLink(bookLink);

                // Preview opens the web view on the event cached under "-5"; saving passes
                // eventDetails to the host activity.
                if(preview)
                {
                    Intent intent = new Intent(activity.getApplicationContext(), ZWebView.class);
                    intent.putExtra("viewinapp_event", true);
                    // Same key as the RefCountedCache.store call in onActivityCreated.
                    intent.putExtra("event_details", -5);
                    intent.putExtra("isactive", false);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                }
                else
                    ((NewEventSummary)activity).saveEvent(eventDetails);

                // An empty message means success, so no toast is shown.
                errorMessage = "";
            }
        }
        else
            errorMessage = activity.getResources().getString(R.string.res_list_empty);

        if(errorMessage != null && !errorMessage.isEmpty())
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lays the photos out three to a list row; each cell has a remove button and opens the photo
     * viewer when tapped.
     */
    private class PhotoGridAdapter extends ArrayAdapter<SpecialMenuPhotoDetails>
    {
        private ArrayList<SpecialMenuPhotoDetails> photos;
        private int thumbSize;

        /**
         * ArrayAdapter keeps objects too, but getCount and getView here read only the photos
         * field.
         */
        public PhotoGridAdapter(Context context, int resource, ArrayList<SpecialMenuPhotoDetails> objects)
        {
            super(context, resource, objects);
            photos = objects;
            // Size of the cell image: a third of the width minus the section spacing and the
            // inset, e.g. a width of 1080 gives 360 - 54 - 27 = 279.
            thumbSize = (screenWidth / 3 - screenWidth/20 - screenWidth/40);
        }

        /**
         * Replaces the list that the grid reads from, then redraws.
         */
        public void setPhotos(ArrayList<SpecialMenuPhotoDetails> photos)
        {
            this.photos = photos;
            notifyDataSetChanged();
        }

        /**
         * Returns the photo count, plus one when it isn't a multiple of three, e.g. 4 photos give
         * 5 and 6 give 6. A row whose three indices are all past the end shows every cell as GONE
         * in getView. A null list gives zero rows.
         */
        @Override
        public int getCount()
        {
            if(photos != null)
            {
                int count = photos.size();
                if(count%3 != 0)
                    count++;
                return count;
            }
                return 0;
        }

        /**
         * Fills one row: cell 0 to 2 shows photo position*3+row, e.g. the row at position 1 holds
         * photos 3, 4 and 5.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            // Reuses convertView only when it contains the first image cell; otherwise a new row
            // is inflated.
            if(convertView == null || convertView.findViewById(R.id.form_image_1) == null)
                view = inflater.inflate(R.layout.menu_form_list_snippet, parent, false);
            else
                view = convertView;

            for(int row=0; row<3; row++)
            {
                View innerView = null;
                switch(row)
                {
                    case 0: innerView = view.findViewById(R.id.form_image_1); break;
                    case 1: innerView = view.findViewById(R.id.form_image_2); break;
                    case 2: innerView = view.findViewById(R.id.form_image_3); break;
                }

                final int index = position*3+row;

                if(index < photos.size())
                {
                    innerView.setVisibility(View.VISIBLE);
                    ImageView menuImage = ((ImageView)innerView.findViewById(R.id.image_with_icon_image));

                    // The image is a thumbSize square. Its cell is screenWidth/20 larger in each
                    // direction to hold the screenWidth/40 top and right padding plus the same
                    // margin on the image.
                    menuImage.getLayoutParams().height = thumbSize;
                    menuImage.getLayoutParams().width = thumbSize;

                    innerView.getLayoutParams().height = thumbSize + screenWidth/20;
                    innerView.getLayoutParams().width = thumbSize + screenWidth/20;

                    innerView.setPadding(0, screenWidth/40, screenWidth/40, 0);
                    ((ViewGroup.MarginLayoutParams)menuImage.getLayoutParams()).setMargins(0, screenWidth/40, screenWidth/40, 0);
                    
                    menuImage.setVisibility(View.VISIBLE);
                    // The tag is cleared first so that a decode still running for this recycled
                    // view no longer matches and won't draw into it.
                    menuImage.setTag("");

                    String localPath = photos.get(index).getLocalPath();
                    // A local path of two or more characters is read as a file on the device; null
                    // or anything shorter falls back to the remote thumbnail.
                    if(localPath != null && localPath.length() >= 2)
                    {
                        Bitmap imageBitmap = app.imageCache.get(photos.get(index).getLocalPath());
                        // On a cache miss the tag becomes the path and a background decode starts,
                        // and the image is cleared meanwhile because imageBitmap is null; on a hit
                        // the cached bitmap is shown.
                        if (imageBitmap == null)
                        {
                            menuImage.setTag(photos.get(index).getLocalPath());
                            // Runs on the shared thread pool, so several thumbnails can decode at
                            // the same time.
                            new PhotoLoadTask(innerView, photos.get(index), index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[0]);
                        }
                        menuImage.setImageBitmap(imageBitmap);
                    }
                    else
                    {
                        String url = photos.get(index).getThumbUrl();
                        Bitmap image = app.imageCache.get(url);
                        if(image != null)
                        {
                            menuImage.setImageBitmap(image);
                            menuImage.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // Requests a rounded, thumbSize-square image from the repository; the
                            // callback draws only if the view still exists and its tag equals the
                            // data passed back.
                            SpecialMenuPhotoDetails photoDetails = photos.get(index);
                            photoDetails.setCornerRadius(getResources().getDimension(R.dimen.corner_radius));
                            ImageLoadCallback callBack = new ImageLoadCallback()
                            {
                                @Override
                                public void onImageLoaded(WeakReference<ImageView> imageView, Bitmap bm, Object data)
                                {
                                    if(imageView.get() != null)
                                    {
                                        ImageView imageView2 = (ImageView)imageView.get();
                                        if(bm != null && imageView2.getTag().equals(data))
                                        {
                                            imageView2.setImageBitmap(bm);
                                            imageView2.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            };
                            photoDetails.setImageWidth(thumbSize);
                            photoDetails.setImageHeight(thumbSize);
                            // The view is blanked and tagged with the thumbnail URL before the
                            // request, so a recycled cell doesn't show a stale image.
                            menuImage.setImageBitmap(null);
                            menuImage.setTag(photoDetails.getThumbUrl());
                            imageLoader.loadPhoto(photoDetails, callBack, menuImage, true);
                        }
                    }
                    
                    // index is captured for each cell, so the close button and the tap act on the
                    // photo at the position it had when this row was bound.
                    innerView.findViewById(R.id.image_with_icon_close_button_container).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v)
						{
							onRemoveClicked(index, v);
							
						}
					});
                    
                    innerView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            onPhotoClicked(index, v);                           
                        }
                    });
                }
                else
                    innerView.setVisibility(View.GONE);
            }
            return view;
        }
        
        /**
         * Removal goes through the fragment's confirmation dialog.
         */
        private void onRemoveClicked(int index, View v)
        {
        	confirmDeletePhoto(index);
        }
        
        /**
         * Opens the full photo viewer at the tapped index with the whole event, under request code
         * 1200.
         */
        private void onPhotoClicked(int index, View v)
        {
            Intent intent = new Intent(activity.getApplicationContext(), MenuPhotoViewActivity.class);
        	intent.putExtra("event_details", eventDetails);	
            intent.putExtra("position", index);
            intent.putExtra("source", "from_edit_list");
            startActivityForResult(intent, 1200);		
    		activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        }
        
        /**
         * Deletes from the adapter's list, redraws the grid and rechecks whether reordering still
         * has more than one photo to work with.
         */
        private void removePhoto(int index)
        {
            photos.remove(index);
            notifyDataSetChanged();
            updatePhotoButtons();
        }
    }
    
    /**
     * Decodes a local photo file off the main thread into a centre-cropped, rounded square
     * thumbnail, caches it by path, and draws it if the target view still wants it.
     */
    private class PhotoLoadTask extends AsyncTask<Long, Void, Bitmap>
    {
        private SpecialMenuPhotoDetails photo;
        /**
         * Held weakly so that a pending decode doesn't keep a scrolled-away or destroyed view
         * alive.
         */
        private WeakReference<ImageView> imageView;
        private int maxSize;
        private float cornerRadius;

        /**
         * Resources and the screen size are read here, on the thread that creates the task, before
         * it runs.
         */
        public PhotoLoadTask(View view, SpecialMenuPhotoDetails photo, int index)
        {
            ImageView imageView_temp = (ImageView) view.findViewById(R.id.image_with_icon_image);
            this.imageView = new WeakReference<ImageView>(imageView_temp);
            this.photo = photo;
            this.cornerRadius = getResources().getDimension(R.dimen.corner_radius);
            this.maxSize = screenWidth / 3 - screenWidth/20 - screenWidth/40;
        }

        @Override
        protected Bitmap doInBackground(Long... params)
        {
            return decodeThumbnail(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            applyBitmap(bitmap);
        }

        /**
         * Scales the shorter side down to maxSize, never up, keeping the aspect ratio, then cuts
         * out the centre square. E.g. 4000x3000 with maxSize 279 becomes 372x279; the offset is
         * 93, so the crop starts at x 46 with size 279.
         */
        protected Bitmap decodeThumbnail(Long... params)
        {
            try (FileInputStream obtainStream = new FileInputStream(photo.getLocalPath()))
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, halving decode memory, and has
                // no alpha channel.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap srcBitmap = BitmapFactory.decodeStream(obtainStream, null, options);
                int origW = srcBitmap.getWidth();
                int origH = srcBitmap.getHeight();

                int newW;
                int newH;

                // Square images take the else branch and stay square.
                if(origW > origH)
                {
                    newH = Math.min(maxSize, origH);
                    newW = (int)(((float)origW/(float)origH)*newH);
                }
                else
                {
                    newW = Math.min(maxSize, origW);
                    newH = (int)(((float)origH/(float)origW)*newW);
                }

                Bitmap toCrop = Bitmap.createScaledBitmap(srcBitmap, newW, newH, false);

                int cropX, cropY, cropM;
                
                int offset;

                // Crop the centre square
                if(newW >= newH)
                {
                    offset = newW - newH;
                    cropX = offset/2;
                    cropY = 0;
                    cropM = newH;
                }
                else
                {
                    offset = newH - newW;
                    cropX = 0;
                    cropY = offset/2;
                    cropM = newW;
                }
                Bitmap croppedBitmap = Bitmap.createBitmap(toCrop, cropX, cropY, cropM, cropM);
                // Corners use the same corner_radius dimension as the remote thumbnails.
                Bitmap toReturn = AppUtils.roundCorners(croppedBitmap, cornerRadius);
                // Cached under the local path, the key that getView checks before it starts
                // another task.
                synchronized (app.imageCache) 
                {
                    app.imageCache.put(photo.getLocalPath(), toReturn);
                }
                return toReturn;

            }
            catch (Exception e)
            {
                // Any other failure, such as a file that can't be read, is logged and returns
                // null.
                AppUtils.logException(e);
            }
            catch (OutOfMemoryError oome)
            {
                // On running out of memory, the whole bitmap cache is dropped and a garbage
                // collection is requested; the method then returns null, so nothing is drawn.
                AppUtils.logError(oome);
                app.imageCache.clear();
                System.gc();
            }       

            return null;
        }

        /**
         * Draws only when decoding succeeded, the view still exists and its tag still equals this
         * photo's path, so a recycled cell now showing another photo is left alone.
         */
        protected void applyBitmap(Bitmap bitmap)
        {
            if(bitmap != null && imageView != null && imageView.get() != null && imageView.get().getTag() != null && imageView.get().getTag().equals(photo.getLocalPath()))
            {
                imageView.get().setImageBitmap(bitmap);
                imageView.get().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the selection in the header and stores it on eventDetails. A single non-null
     * restaurant shows its name with address, any other non-empty list shows the outlet count, and
     * an empty list shows the choose prompt. Does nothing before onActivityCreated has set
     * headerView and activity.
     */
    public void setRestaurants(ArrayList<Restaurant> restaurants)
    {			
        if(headerView == null || activity == null)
            return;
        
        if(restaurants.size() == 1 && restaurants.get(0) != null)
            ((TextView) headerView.findViewById(R.id.select_restaurants_text)).setText(restaurants.get(0).getNameWithAddress());
        else if(restaurants.size() > 0)
            ((TextView) headerView.findViewById(R.id.select_restaurants_text)).setText(activity.getResources().getString(R.string.no_of_outlets, restaurants.size()));						
        else 
            ((TextView) headerView.findViewById(R.id.select_restaurants_text)).setText(activity.getResources().getString(R.string.choose));
        
        // submitEvent validates this list.
        eventDetails.setRestaurants(restaurants);
        
        // Re-applies the single-restaurant lock on every call, whatever list is passed in.
        if(RestaurantCache.hasSingleRestaurant())
        {
            headerView.findViewById(R.id.select_restaurants_icon).setVisibility(View.GONE);
            headerView.findViewById(R.id.select_restaurnts_container).setClickable(false);
        }
    }	

    /**
     * Adds photos from the camera flow (121) or replaces them with the reordered list (120); other
     * request codes and cancelled results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logMessage("onActivityResult Fragment", "requsetCode: " + requestCode + ", resultCode: " + resultCode);
        if(requestCode == 121)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                // On RESULT_OK, data must carry a source extra; a source other than camera or
                // gallery adds nothing but still refreshes the list.
                String source = data.getStringExtra("source");
                if(source.equals("camera"))
                {
                    String imagePath = data.getStringExtra("imagePath");
                    // Each new photo gets the current photo count as its order, e.g. the fourth
                    // photo gets 3.
                    SpecialMenuPhotoDetails photoDetails = new SpecialMenuPhotoDetails((short)eventDetails.getPhotos().size(), imagePath);
                    eventDetails.getPhotos().add(photoDetails);
                }
                else if(source.equals("gallery"))
                {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("image_paths");

                    // Gallery paths are appended in the order returned, each numbered one past the
                    // one before.
                    for(String path: paths)
                    {
                        SpecialMenuPhotoDetails photoDetails = new SpecialMenuPhotoDetails((short)eventDetails.getPhotos().size(), path);
                        eventDetails.getPhotos().add(photoDetails);
                    }
                }
                // Position 1 is the first photo row, just below the header.
                refreshPhotoList(1); 
                AppUtils.logMessage("onActivityResult Fragment", "got few photos: " + eventDetails.getPhotos().size());
            }
        }
        else if(requestCode == 120)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                SpecialMenuSetDetails tempMenuDetails = (SpecialMenuSetDetails) data.getSerializableExtra("menu_set_details");
                // A missing list keeps the current photos; the grid is refreshed either way.
                if(tempMenuDetails != null)
                {
                    eventDetails.setPhotos(tempMenuDetails.getPhotos());
                }
                refreshPhotoList(1); 
            }
        }
    }

    /**
     * A yes/no dialog that can't be cancelled; only Yes removes the photo, and No just closes it.
     */
    public void confirmDeletePhoto(final int index)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getResources().getString(R.string.delete_photo));
        builder.setMessage(getResources().getString(R.string.confirm_delete_menuset));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                deletePhoto(index, dialog, which);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.No), null);
        builder.create().show();
    }

    private void deletePhoto(int index, DialogInterface dialog, int which)
    {
        // The dialog is dismissed before removal; removal goes through the adapter so the grid and
        // buttons update together.
        dialog.dismiss();

        photoAdapter.removePhoto(index);
    }
}
