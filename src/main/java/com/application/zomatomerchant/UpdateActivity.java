/*
 * Shows the forced-update screen that Splash opens: the button opens the URL passed in the "url"
 * extra and closes the screen, and tapping the mail text starts an email to support. Margins and
 * padding scale with screen width, and a link style is applied to the address part of the mail
 * text.
 */
package com.application.zomatomerchant;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

public class UpdateActivity extends PhiAppCompatActivityWithSimpleToolbar
{

	/**
	 * Request code passed with the email chooser.
	 */
	public final int REQUEST_CODE_EMAIL=729;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setLayout(R.layout.activity_update);
		setupToolbar();
		// Null when the extra is absent; Splash's openUpdateActivity supplies a URL of at least
		// four characters.
		String url=getIntent().getStringExtra("url");
		// Spacing is derived from the width; e.g. 1080 px gives 54 px side margins and a 108 px
		// bottom margin on the text, 54 px margins around the button and 27 px vertical padding
		// inside it.
		int screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) findViewById(R.id.update_text).getLayoutParams();
		params.setMargins(screenWidth / 20, 0, screenWidth / 20, screenWidth / 10);

		params=(LinearLayout.LayoutParams) findViewById(R.id.update_button).getLayoutParams();
		params.setMargins(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);

		findViewById(R.id.update_button).setPadding(0, screenWidth / 40, 0, screenWidth / 40);
		findViewById(R.id.update_button).setOnClickListener(view -> openUrlAndFinish(url,view) );
		String mailUs=getResources().getString(R.string.mail_us_text,"help@support.example");
		SpannableString ss1=new SpannableString(mailUs);
		// The span runs from the address to the end of the string; its onClick is empty, so taps
		// are handled by the TextView listener below.
		ss1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
				ds.setColor(getResources().getColor( R.color.zomato_red));
				ds.setTextSize(getResources().getDimension(R.dimen.size14));
				ds.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}

			@Override
			public void onClick(View view) {

			}
		}, mailUs.indexOf("help@support.example"), mailUs.length(),    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		((TextView)findViewById(R.id.mail_text)).setText(ss1);
		findViewById(R.id.mail_text).setOnClickListener(view -> sendEmail(view) );
	}

	private void openUrlAndFinish(String url, View view){
		try {
			// If no app can view the URL, the default update link is opened instead; either way
			// the screen finishes.
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse(url) ) );
		}
		catch (ActivityNotFoundException e){
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse("http://updates.example/app") ) );
		}
		finish();
	}

	private void sendEmail(View view) {

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// Uses the octet-stream type with the support address as recipient; if the chooser cannot
		// start, a toast is shown.
		sendIntent.setType("application/octet-stream");
		sendIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{"help@support.example"});
		try {
			startActivityForResult(Intent.createChooser(sendIntent, getResources().getString(R.string.send_mail)), REQUEST_CODE_EMAIL);
		} catch (Exception e) {
			AppUtils.recordException(e);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
		}
	}

	private void setupToolbar(){
		// The title comes from setToolbarTitle, so the action bar's own title and home icon are
		// hidden while the up button stays enabled.
		super.setToolbarTitle(R.string.update);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayUseLogoEnabled( false );
			actionBar.setDisplayShowCustomEnabled( false );
		}
	}
}
