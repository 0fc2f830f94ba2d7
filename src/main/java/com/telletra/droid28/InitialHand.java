/*
 * Runs the start menu, whose buttons open the start, continue, preferences and about dialogs or
 * finish the Activity. The start button decides between continuing and starting fresh. When
 * GameData.newgame is set, it first reloads the saved flag, point totals, joker seats, next
 * starter and opponent style from default SharedPreferences into GameData; otherwise it relies on
 * GameData.gameexists. Each dialog receives this Activity as its context, which the dialogs rely
 * on to start activities.
 */
package com.telletra.droid28;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class InitialHand extends Activity {

    Button startBtn, exitBtn, prefBtn, aboutBtn;
    boolean gameexists;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_hand);
        // Captured by the click listener below, where this would mean the listener, so preferences
        // are read with the Activity as context.
        InitialHand hand = this;
        startBtn = (Button) findViewById(R.id.startButton);
        exitBtn = (Button) findViewById(R.id.exitButton);
        aboutBtn = (Button) findViewById(R.id.aboutButton);
        prefBtn = (Button) findViewById(R.id.prefButton);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here, but the newgame branch reads it again on each click, so a game cleared
        // by ContinueGameDialog is seen on the next press.
        gameexists = preferences.getBoolean("gameexists", false);

        startBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GameData.newgame ) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(hand);
                    gameexists = settings.getBoolean("gameexists", false);
                    // Both totals default to 6, the same value cleargame writes back when a game
                    // is erased.
                    GameData.humanpointsTot  = settings.getInt("humanpoints", 6);
                    GameData.comppointsTot = settings.getInt("computerpoints", 6);
                    GameData.isjokerHuman = settings.getBoolean("isjokerHuman", false);
                    GameData.isjokerRed = settings.getBoolean("isjokerRed", false);
                    GameData.isjokerGreen = settings.getBoolean("isjokerGreen", false);
                    GameData.isjokerBlue = settings.getBoolean("isjokerBlue", false);
                    GameData.nextstarter = settings.getInt("nextstarter", 0);
                    GameData.isAGGRESSIVE = settings.getBoolean("isaggressive", false);

                    if (gameexists) {
                        continue28Handler();
                    } else start28Handler();
                } else {
                    // Without newgame, the in-memory flag decides; cleargame sets it to false
                    // together with the stored one.
                    if (GameData.gameexists)
                        continue28Handler();
                    else
                        start28Handler();
                }

            }
        });
        aboutBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                abtHandler();
            }

        });
        prefBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pref28Handler();
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void goToUrl(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * Passing InitialHand.this gives the dialog an Activity context, which the dialogs cast to
     * Activity when starting other screens.
     */
    protected void start28Handler() {
        StartNewGameDialog dialog = new StartNewGameDialog(InitialHand.this);
        dialog.show();

    }

    protected void continue28Handler() {
        ContinueGameDialog dialog = new ContinueGameDialog(InitialHand.this);
        dialog.show();
    }

    protected void pref28Handler() {
        // Clearing GAME_RUNNING first makes PrefDialog leave its gameplay options enabled, since
        // it disables them only while this flag is true.
        GameData.GAME_RUNNING = false;
        PrefDialog dialog = new PrefDialog(InitialHand.this);
        dialog.show();
    }

    protected void abtHandler() {
        AboutDialog dialog = new AboutDialog(InitialHand.this);
        dialog.show();
    }
}
