/*
 * Shows a saved game's summary and lets the user resume it, close the dialog, or erase it after a
 * confirmation. The summary covers the player name, opponent style, which seats hold jokers and
 * both point totals. It comes from static GameData flags plus values read back from default
 * SharedPreferences, and reading the name also writes it into GameData.PLAYER_NAME. Resuming
 * starts the TwentyEight activity for a result through the hosting Activity. Clearing rewrites the
 * stored flag and points in both preferences and GameData before closing.
 */
package com.telletra.droid28;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ContinueGameDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * This is the Activity passed in by InitialHand; continueGame casts it to Activity to launch
     * the game.
     */
    private Context context;
    private TextView playerNameTv, othplayerTv, jokerlistTv, humanpointsTv, computerpointsTv;
    Button clearButton, cancelButton, okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerNameTv = (TextView) findViewById(R.id.continueDialogPlayernameTv);
        othplayerTv = (TextView) findViewById(R.id.continueDialogOtherplayersVal);
        humanpointsTv = (TextView) findViewById(R.id.continueDialogUrpointsVal);
        computerpointsTv = (TextView) findViewById(R.id.continueDialogTheirPointsVal);
        jokerlistTv = (TextView) findViewById(R.id.continueDialogJokersVal);


        okButton = (Button) findViewById(R.id.continueGameDialogOkButton);
        cancelButton = (Button) findViewById(R.id.continueGameDialogCancelButton);
        clearButton = (Button) findViewById(R.id.continueGameDialogClearButton);

        // In InitialHand's newgame branch this flag is loaded from the isaggressive preference
        // before this dialog is created.
        if ( GameData.isAGGRESSIVE ) {
            othplayerTv.setText (" AGGRESSIVE");
        }
        else { othplayerTv.setText(" CONSERVATIVE"); }

        // Builds a comma-separated list in the fixed order You, Red, Green, Blue; jokersexist
        // makes a comma come before every name after the first. With only Red and Blue set the
        // text is " Red, Blue", and with none set it is " NONE ".
        String jokerstring = "";
        boolean jokersexist = false;
        if ( GameData.isjokerHuman ) {

            jokersexist = true; jokerstring += " You";
        }
        if ( GameData.isjokerRed ) {
            if ( jokersexist == true )
            { jokerstring += ","; }
            jokersexist = true;
            jokerstring += " Red";
        }
        if ( GameData.isjokerGreen ) {
            if ( jokersexist == true )
            { jokerstring += ","; }
            jokersexist = true; jokerstring += " Green";
        }
        if ( GameData.isjokerBlue ) {
            if ( jokersexist == true )
            { jokerstring += ","; }
            jokersexist = true; jokerstring += " Blue";
        }
        if ( ! jokersexist ) { jokerstring += " NONE "; }
        jokerlistTv.setText(jokerstring);


/* Load from Preferences */
        SharedPreferences settings =
                PreferenceManager.getDefaultSharedPreferences( context );

        // When the key is missing, a fixed default name is shown and stored in GameData.
        String pname = settings.getString("playername", "Francis Ittikkora" );
        // A missing points key falls back to -1, which the dialog then displays as is.
        int hpoints = settings.getInt("humanpoints", -1);
        int cpoints = settings.getInt("computerpoints", -1);

        GameData.PLAYER_NAME = pname ;
        playerNameTv.setText(pname);
        humanpointsTv.setText(" " + Integer.toString( hpoints ));
        computerpointsTv.setText(" " + Integer.toString( cpoints ));

        // change the positioning of keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        cancelButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // Launches the game before dismissing; the launch goes through the Activity, so it does
        // not depend on this dialog staying open.
        okButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v ) {
                continueGame();
                dismiss();
            }

        });

        clearButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v ) {
                showClearGameDialog( context );
            }
        });

    }

    public ContinueGameDialog(Context context) {
        super(context);
        this.context = context;
        setTitle("Continue existing game");
        setContentView(R.layout.continue_game_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND ,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND );
        getWindow().setLayout(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The request code GameData.START_GAME lets the Activity's result callback tell this launch
     * apart from others.
     */
    private void continueGame () {

        PreferenceManager.
                getDefaultSharedPreferences( context );

        Intent TwentyEightIntent = new Intent( context, TwentyEight.class);
        ((Activity) context).startActivityForResult(TwentyEightIntent, GameData.START_GAME );
    }

    /**
     * setCancelable(false) means the back key cannot close the confirmation, so the user must pick
     * Yes or No.
     */
    protected void showClearGameDialog ( Context context ) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( context );

// set title
        alertDialogBuilder.setTitle("Clear Game?");

// set dialog message
        alertDialogBuilder
                .setMessage("Do you really want to delete this game?")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, clear the saved game
                        GameData.GAME_RUNNING = false;
                        // Resets the stored game and also dismisses this continue dialog, while
                        // the cancel call below closes only the confirmation.
                        cleargame();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

// create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

// show it
        alertDialog.show();
    }

    /**
     * Writes gameexists false and 6 points for each side to preferences, and mirrors the same
     * values into GameData so the in-memory and stored state agree. The value 6 matches the
     * default InitialHand reads when no points are stored.
     */
    protected void cleargame () {

// reset the stored game data

        SharedPreferences settings =
                PreferenceManager.
                        getDefaultSharedPreferences( context );

        SharedPreferences.Editor editor = settings.edit() ;

        editor.putBoolean("gameexists",  false );
        editor.putInt("humanpoints",  6 );
        editor.putInt("computerpoints", 6 );

        GameData.humanpointsTot = 6;
        GameData.comppointsTot = 6;
        GameData.gameexists = false;

        // commit writes synchronously, so the cleared values are stored before the dialog closes.
        editor.commit() ;
        dismiss();
    }


}
