/*
 * Builds the rows of the call list from a list of call records, one row per call. A new row is
 * inflated and sized from the screen width, or a recycled row is reused, and then it is filled
 * with the caller number, the time and, when the list covers several restaurants, the restaurant
 * name. At most one row, the one at playingPosition, shows stop, timer and progress controls.
 * Missed calls show a dial icon instead. A row click goes to the ItemListener, and after that the
 * adapter records the clicked row as the playing one.
 */
package com.application.zomatomerchant.profile.calls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.CallDetails;
import com.application.zomatomerchant.data.Restaurant;

import java.util.ArrayList;

/**
 * Adapter for the calls list view.
 */
class CallsAdapter extends ArrayAdapter<CallDetails>{
    private final Context context;
    private final ItemListener itemListener;
    private final ArrayList<Restaurant> restaurants;
    private final Restaurant restaurant;
    /**
     * This is the same list handed to super, so calls that the fragment appends to it are counted
     * and drawn after notifyDataSetChanged.
     */
    ArrayList<CallDetails> calls;
    /**
     * Screen width in pixels, which is the base unit for every size and padding set below.
     */
    private int screenWidth = 0;
    /**
     * Index of the row that shows player controls; -1 means no row is playing.
     */
    private int playingPosition = -1;

    public CallsAdapter(Context context, ArrayList<CallDetails> objects, ArrayList<Restaurant> restaurants, Restaurant restaurant, ItemListener itemListener) {
        super(context, R.layout.call_snippet, objects);
        this.context = context;
        this.calls = objects;
        this.restaurants = restaurants;
        this.restaurant = restaurant;
        this.itemListener = itemListener;

        screenWidth = AppUtils.getScreenWidth(context);
    }

    /**
     * Clears the playing row and asks the list to rebind, so every visible row goes back to its
     * play or dial state.
     */
    public void resetPlayingPosition(){
        playingPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        final CallDetails call = calls.get(position);
        final View row;
        TextView playerButton;

        // A recycled view is reused only if it has the player button; otherwise a new row is
        // inflated and its fixed sizes are set once here.
        if( convertView == null || convertView.findViewById(R.id.player_button) == null){
            row = View.inflate(context, R.layout.call_snippet, null);

            playerButton = (TextView) row.findViewById(R.id.player_button);
            // With a screen width of 1080 px the container is at least 162 px tall, the button is
            // 108 x 108 px, and the row padding is 54 px at the sides and 27 px at top and bottom.
            row.findViewById(R.id.call_details_container).setMinimumHeight(screenWidth*3 / 20);
            playerButton.getLayoutParams().width = screenWidth / 10;
            playerButton.getLayoutParams().height = screenWidth / 10;
            row.findViewById(R.id.call_details_container).setPadding(0, 0, screenWidth/20, 0);
            row.setPadding(screenWidth/20, screenWidth/40, screenWidth/20, screenWidth/40);
            // The next line calls mutate() so this row's button gets its own background, and later
            // per-row colour changes don't spread to other buttons that share the drawable.
            playerButton.setTextColor(context.getResources().getColor(R.color.white));
            ((GradientDrawable) playerButton.getBackground().mutate()).setColor(context.getResources().getColor(R.color.primaryColorAccent));
            ((GradientDrawable) row.findViewById(R.id.progress_position).getBackground()).setColor(context.getResources().getColor(R.color.primaryColorAccent));
        }
        else {
            row = convertView;
        }

        // Linear search for the call's restaurant; when no id matches, i ends equal to the list
        // size.
        int i = 0;
        for( ; restaurants != null && i < restaurants.size(); i++){
            if( restaurants.get(i).getResId() == call.getResID())
                break;
        }

        playerButton = (TextView) row.findViewById(R.id.player_button);
        ((TextView) row.findViewById(R.id.caller_number)).setText(call.getCallerNumber());
        // The name shows only when the list spans all restaurants (restaurant is null) and a match
        // was found; a single-restaurant list hides it.
        if( i < restaurants.size() && restaurant == null)
            ((TextView)row.findViewById(R.id.caller_restaurant_name)).setText(restaurants.get(i).getResName());
        else
            row.findViewById(R.id.caller_restaurant_name).setVisibility(View.GONE);

        ((TextView) row.findViewById(R.id.date_info)).setText(AppUtils.formatTime(call.getTimestamp()));

        // The playing row shows a stop icon, the timer and the progress bar, and it hides the
        // caller number.
        if (playingPosition == position) {
            row.findViewById(R.id.date_info).setPadding(0, 0, 0, screenWidth / 40);
            row.findViewById(R.id.progress_position).setVisibility(View.GONE);
            playerButton.setPadding(0, 0, 0, 0);
            playerButton.setText(R.string.zicon_stop);
            // Icon size is 7/160 of the width, so 47 px on a 1080 px screen.
            playerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * 7 / 160));
            row.findViewById(R.id.timer).setVisibility(View.VISIBLE);
            row.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            row.findViewById(R.id.caller_number).setVisibility(View.GONE);

            // Hands the freshly bound playing row to the listener, so the player can drive the
            // controls of whatever view now shows that position.
            if( itemListener != null)
                itemListener.onPlayingItemBound(row);
        }
        else {
            row.findViewById(R.id.date_info).setPadding(0, 0, 0, 0);
            playerButton.setText(R.string.zicon_play);
            // Shifts the play glyph right by 3/320 of the width, which is 10 px at 1080 px.
            playerButton.setPadding(screenWidth*3/320, 0, 0, 0);
            playerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * 7 / 160));
            row.findViewById(R.id.timer).setVisibility(View.GONE);
            row.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            row.findViewById(R.id.caller_number).setVisibility(View.VISIBLE);
        }
        // Missed calls override the icon chosen above and always get a dial icon on green. The
        // else branch resets the colours because a recycled row keeps whatever colours it had
        // before.
        if( call.getCallStatus().equals("NOANSWER")){
            playerButton.setText(R.string.zicon_phone);
            ((GradientDrawable) playerButton.getBackground()).setColor(context.getResources().getColor(R.color.submit_green));
            ((TextView) row.findViewById(R.id.caller_number)).setTextColor(context.getResources().getColor(R.color.zomato_red));
        }
        else{
            ((GradientDrawable) playerButton.getBackground()).setColor(context.getResources().getColor(R.color.primaryColorAccent));
            ((TextView) row.findViewById(R.id.caller_number)).setTextColor(context.getResources().getColor(R.color.font_color));
        }

        // The lambda captures this binding's call and position, so a recycled row always reports
        // its current item.
        row.setOnClickListener(v -> onRowClicked(call, position, v));

        return row;
    }

    /**
     * The listener gets the old playingPosition before it is updated, so it can tell a second
     * click on the playing row from a click on a new one; missed calls never become the playing
     * row.
     */
    private void onRowClicked(CallDetails call, int index, View playerButton) {
        if( itemListener != null) {
            itemListener.onCallItemClick(playerButton, call, index, playingPosition);
            if( call.getCallStatus().equals("NOANSWER") == false)
                playingPosition = index;
        }
    }

    /**
     * Implemented by the hosting fragment to handle row clicks and to receive the view of the
     * playing row.
     */
    interface ItemListener {
        void onCallItemClick(View row, CallDetails call, int index, int playingIndex);
        void onPlayingItemBound(View row);
    }
}
