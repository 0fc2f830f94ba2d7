/*
 * Edits four preferences stored in default SharedPreferences: jack display, early finish, sounds,
 * and a cloth or wood background. onCreate loads the saved values into the check boxes and radio
 * buttons. When GameData.GAME_RUNNING is true, it also disables the gameplay layout's direct
 * children and shows a warning text. The back button is the save path: it writes every control's
 * state back and then dismisses.
 */
package com.telletra.droid28;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class PrefDialog extends Dialog implements
	android.view.View.OnClickListener {

    /**
     * Kept from the constructor and used to open default SharedPreferences both when loading and
     * when saving.
     */
    private Context context;
    private CheckBox jackdispCB, earlyfinishCB, soundsonCB;
    Button backBtn;
    private LinearLayout gamePlayPref;
    private TextView runningAlertTV;
    private RadioGroup backgroundRG;
    private RadioButton radiocloth, radioWood;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	backBtn = (Button) findViewById(R.id.prefbackbtn);
	jackdispCB = (CheckBox) findViewById(R.id.checkBoxDJ);
	earlyfinishCB = (CheckBox) findViewById(R.id.checkBoxEF);
	soundsonCB = (CheckBox) findViewById(R.id.checkBoxSounds);
	backgroundRG = (RadioGroup) findViewById(R.id.radioGroupBG);
	radiocloth = (RadioButton) findViewById(R.id.radioCloth);
	radioWood = (RadioButton) findViewById(R.id.radioWood);

	gamePlayPref = (LinearLayout) findViewById(R.id.gameplayPref);

	runningAlertTV = (TextView) findViewById(R.id.runningAlertTV);
	// Hidden by default; only the running-game branch below makes it visible.
	runningAlertTV.setVisibility(View.GONE);

	//GET the Preferences.

	SharedPreferences settings =
		PreferenceManager.getDefaultSharedPreferences( context );

	// Each key defaults to false, so on first use all boxes start unchecked and, with bgc false,
	// the wood button is selected.
	boolean dj = settings.getBoolean("dispjack", false);
	boolean ef = settings.getBoolean("earlyfinish", false);
	boolean so = settings.getBoolean("soundson", false);
	boolean bgc = settings.getBoolean("bgiscloth", false);

	jackdispCB.setChecked(dj);
	earlyfinishCB.setChecked(ef);
	soundsonCB.setChecked(so);
	// Setting both buttons from one value keeps exactly one background choice checked.
	radiocloth.setChecked(bgc);
	radioWood.setChecked(!bgc);

	gamePlayPref = (LinearLayout) findViewById(R.id.gameplayPref);
	// Only direct children of gameplayPref are visited, and each is disabled so its state stays as
	// loaded while a game runs.
	if ( GameData.GAME_RUNNING ) {

	    // gameplay options cannot be changed while a game is running
	    for (int i=0; i<gamePlayPref.getChildCount(); i++) {
		   View view = gamePlayPref.getChildAt(i);
		   view.setEnabled(false);
	    }
	    runningAlertTV.setVisibility(View.VISIBLE);
	    runningAlertTV.setEnabled(true);

	}

	backBtn.setOnClickListener(new android.view.View.OnClickListener() {
	    public void onClick(View v) {

		        SharedPreferences settings =
    			PreferenceManager.
    			getDefaultSharedPreferences( context );

    	        // Saves every control, including disabled ones; the user could not toggle those,
    	        // so their loaded values are written back unchanged.
    	        SharedPreferences.Editor editor = settings.edit() ;
    	        //save shared preferences
    	        editor.putBoolean("dispjack",  jackdispCB.isChecked() ) ;
    	        editor.putBoolean("earlyfinish",  earlyfinishCB.isChecked() ) ;
    	        editor.putBoolean("soundson",  soundsonCB.isChecked() ) ;
    	        // Only the cloth button is stored, and false means wood, matching how loading
    	        // checks radioWood from !bgc.
    	        editor.putBoolean("bgiscloth",  radiocloth.isChecked() ) ;
    	        // commit writes synchronously, so the values are stored before the dialog closes.
    	        editor.commit() ;

    	        dismiss();
		}

	});


    }

    @Override
    public void onClick(View v) {
    }

    public PrefDialog(Context context) {
	super(context);
	this.context = context;
	setTitle("Preferences");
	setContentView(R.layout.pref_game_view);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
		WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Builds a non-cancelable alert whose Exit button calls this PrefDialog's dismiss, closing the
     * preferences dialog as well as the alert.
     */
    protected void showGameOnAlert ( Context context ) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( context );

// set title
        alertDialogBuilder.setTitle("Game Running!");

// set dialog message
        alertDialogBuilder
                .setMessage("You cannot change Gameplay options while Game is Running. Sorry.!")
                .setCancelable(false)
                .setPositiveButton("Exit",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, close
                        // the preferences dialog
                        dismiss();
                    }
                });

// create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

// show it
        alertDialog.show();
    }

}
