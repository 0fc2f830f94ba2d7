/*
 * Shows an about screen as a full-window dialog with four buttons: one closes it and the others
 * open outside pages through view intents started from the hosting Activity. The constructor sets
 * the layout and window, and onCreate, which runs when the dialog is first shown, looks up and
 * wires the buttons.
 */
package com.telletra.droid28;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

public class AboutDialog extends Dialog implements android.view.View.OnClickListener {

	private Button backBtn, wpediaBtn, fbBtn, psBtn;
	/**
	 * Kept from the constructor; goToUrl casts it to Activity, so the dialog must be built with an
	 * Activity context, as InitialHand does.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These lookups find the buttons because the constructor has already called setContentView
		// before onCreate runs.
		backBtn = (Button) findViewById(R.id.buttonAbtBack);
		wpediaBtn = (Button) findViewById(R.id.buttonWP);
		fbBtn = (Button) findViewById(R.id.buttonFB);
		psBtn = (Button) findViewById(R.id.buttonPS);

		backBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}

		});
		wpediaBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				goToUrl("http://en.wikipedia.org/wiki/Twenty-eight_(card_game)");
			}

		});
		fbBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// getApplicationInfo throws NameNotFoundException when the checked package is not
				// installed, so the catch falls back to the https address instead of the app's own
				// URI scheme.
				try {
					// open the page in the Facebook app if it is installed
					context.getPackageManager().getApplicationInfo(
							"com.facebook.katana", 0);
					goToUrl("fb://profile/100000000000000");
				} catch (NameNotFoundException e) {
					goToUrl("https://www.facebook.com/pages/ExampleGame/100000000000000");
				}

			}

		});
		psBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				goToUrl("https://play.google.com/store/apps/details?id=com.telletra.droid28");
			}

		});
	}

	public AboutDialog(Context context) {
		super(context);
		this.context = context;
		setTitle("About");
		setContentView(R.layout.about_view);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Wraps the address in an ACTION_VIEW intent, and the system picks whichever installed app
	 * handles that URI scheme.
	 */
	private void goToUrl(String url) {
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		((Activity) context).startActivity(launchBrowser);
	}
}
