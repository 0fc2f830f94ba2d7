/*
 * Shows a dialog where the player picks an opponent style and enters a name. OK first opens a
 * rules alert, and only that alert's OK button starts the game. The constructor sets the content
 * view, so onCreate can find the radio buttons, which it presets from the stored "isaggressive"
 * flag. startNewGame saves the choices and resets scores and joker flags both in default shared
 * preferences and in GameData's static fields. It then launches TwentyEight for a result through
 * the context, which must therefore be an Activity.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class StartNewGameDialog extends Dialog implements android.view.View.OnClickListener {
	Button okButton;
	Button cancelButton;
	private RadioButton isAggrRB;
	private RadioButton isConsRB;
	/**
	 * Context passed to the constructor; it is used for preferences and the alert builder, and is
	 * cast to Activity to launch the game.
	 */
	private Context context;
	
	private RadioGroup difRG;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		okButton = (Button)findViewById(R.id.startNewGameDialogOkButton);
		okButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.startNewGameDialogCancelButton);
		cancelButton.setOnClickListener(this);
		
		
        difRG = (RadioGroup) findViewById(R.id.otherplayersRG);
        
        // Defaults to false when nothing is stored, so a first run shows the conservative button
        // checked.
        boolean ia = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isaggressive", false);
        isAggrRB = (RadioButton)findViewById(R.id.aggressiveRB);
        isConsRB = (RadioButton)findViewById(R.id.conservativeRB);
        isAggrRB.setChecked(ia);
        isConsRB.setChecked(!ia);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

	public StartNewGameDialog(Context context) {
		super(context);
		this.context = context;
		setTitle("Start New game");
		// The layout is set here rather than in onCreate, and onCreate runs later, on first show,
		// so its findViewById calls already find these views.
		setContentView(R.layout.start_new_game_view);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.startNewGameDialogOkButton:
			// OK never starts the game directly; only the rules alert's button does.
			showhintdialog();
			break;
		case R.id.startNewGameDialogCancelButton:
			this.dismiss();
			break;
		}
	}
	
	private void startNewGame() {
		GameData.OtherPlayerEnum othEnum;
		// Returns -1 when no button is checked, which falls through to the default branch below.
		int checkedRadioButton = ((RadioGroup) this.findViewById(R.id.otherplayersRG)).getCheckedRadioButtonId();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isaggressive", isAggrRB.isChecked());
		editor.putString("playername", ((EditText)findViewById(R.id.PlayerNameEt)).getText().toString());
		editor.commit();
		switch (checkedRadioButton) {
		case R.id.aggressiveRB :
			othEnum = GameData.OtherPlayerEnum.AGGRESSIVE;
			break;
		case R.id.conservativeRB :
			othEnum = GameData.OtherPlayerEnum.CONSERVATIVE;
			break;
		// No selection is treated the same as choosing aggressive.
		default :
			othEnum = GameData.OtherPlayerEnum.AGGRESSIVE;
			break;
		}
		GameData.PLAYER_NAME = ((EditText)findViewById(R.id.PlayerNameEt)).getText().toString();
		// A second editor on the same preferences; none of its values is stored until the commit
		// below.
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt("humanpoints", 6);
		editor.putInt("computerpoints", 6);
		editor.putBoolean("gameexists", true);
		editor.putInt("nextstarter", 0);
		GameData.humanpointsTot = 6;
		GameData.comppointsTot = 6;
		GameData.gameexists = true;
		GameData.nextstarter = 0;
		GameData.newgame = false;
		GameData.isjokerHuman = false;
		GameData.isjokerRed = false;
		GameData.isjokerGreen = false;
		GameData.isjokerBlue = false;
		editor.putBoolean("isjokerHuman", false);
		editor.putBoolean("isjokerRed", false);
		editor.putBoolean("isjokerGreen", false);
		editor.putBoolean("isjokerBlue", false);
		editor.commit();
		// The cast throws ClassCastException if the dialog was built with a non-Activity context,
		// and then no game starts.
		Intent TwentyEightIntent = new Intent(context, TwentyEight.class);
		TwentyEightIntent.putExtra(GameData.OTHER_PLAYER_TYPE, othEnum);
		((Activity)context).startActivityForResult(TwentyEightIntent, GameData.START_GAME);
	}
	
	protected void showhintdialog() {
		// The alert is not cancelable, so the back key cannot close it and its OK button is the
		// only way out.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Rules of the Game");
		alertDialogBuilder
			.setMessage("Each team starts with 6 points. Team who bid and lose transfer 2 points to the other team. If they bid and win they get only 1 point. The transferred points are +1 for bids > 19 and +2 for bids  > 23.\n If your points go below 0, you become joker and points become 6 each. If you bid and win later, you are no longer joker!")
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// Both the alert and this dialog are closed after the game activity is
					// requested, so neither is left on screen when the player returns.
					dialog.cancel();
					startNewGame();
					StartNewGameDialog.this.dismiss();
				}
			});
	
		AlertDialog alertDialog = alertDialogBuilder.create();
	
		alertDialog.show();
		
	}
	
	
}
