/*
 * Runs one hand of a four-seat, 28-point trick-taking card game on a single Android activity, with
 * the human at seat 0 and three Robot players at seats 1 to 3; seats 0 and 2 score together, as do
 * seats 1 and 3. Control moves through chained click listeners and delayed Runnables rather than a
 * loop: dealCards opens bidding, setBid and setTrumpRecursive let the human and then each robot in
 * turn overbid, and the afterTrumpSet screens offer the human higher bids. After bidding,
 * gameLoopTillHuman and throwCardRecursive play eight tricks of four cards. All game state lives
 * in static GameData fields shared with Robot and Hands: cardsArr holds card ids (suit = id / 8,
 * rank = id % 8), theHands.inHand marks which slots are still held, and CUR_ROUND_CARDS holds the
 * current trick by turn. showfinishdialog settles the hand, moves points between the two sides and
 * saves the totals to shared preferences.
 */
package com.telletra.droid28;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.telletra.droid28.GameData.PLAYER;

/**
 * Activity whose views mirror GameData. Each step of the hand is started on the UI thread by a
 * click or a View.postDelayed callback, so the steps run one after another, never in parallel.
 */
public class TwentyEight extends Activity {
	private static final int MENU_SETTINGS = 1;
	/**
	 * Face-down hand images of seats 1, 2 and 3, indexed by seat minus 1. throwCard animates cards
	 * out of them, and setTrumpRecursive spins them while a robot bids.
	 */
	private ImageView[] otherHands;
	private EditText bidText;
	private ImageView deckImg;
	private Button passBtn;
	private Boolean firstrun;
	private ImageView otherHand1;
	private ImageView otherHand2;
	private ImageView otherHand3;
	/**
	 * Thrown-card slots indexed by seat number, so slot 0 is the human's.
	 */
	private ImageView[] thrownCardsImgs;
	private ImageView c1Thrown;
	private ImageView c2Thrown;
	private ImageView c3Thrown;
	private ImageView c4Thrown;
	private TextView pointsTV;
	private TextView trumptxt;
	private TextView titleTv;
	private TextView bidValTV;
	private Button TwentyEightBtn;
	private View statusBar;
	private TextView actionMsgTV;
	private Button statusOkBtn;
	private View actionButtonContainer;
	private Button statusCancelBtn;
	/**
	 * Robots for seats 1 to 3, stored at index seat minus 1; seat 0 is the human and has no entry.
	 */
	private Robot[] ROBOTS;	
	private Robot RR;
	private Robot RG;
	private Robot RB;
	/**
	 * Arrow image pointing at the trick winner, shown between the end of a trick and its scoring
	 * step.
	 */
	private ImageView centercard;
	private View thrownCardsContainer;
	// ====================== For Human Player =======================
	private TextView p1Name;
	private LinearLayout p1Container;
	private LinearLayout playground;
	private ImageView p1c1Img;
	private ImageView p1c2Img;
	private ImageView p1c3Img;
	private ImageView p1c4Img;
	private ImageView p1c5Img;
	private ImageView p1c6Img;
	private ImageView p1c7Img;
	private ImageView p1c8Img;
	private ImageView p1joker;
	private ImageView p2joker;
	private ImageView p3joker;
	private ImageView p4joker;
	private ImageView cardTrump;
	/**
	 * The human's eight card views. View i shows cardsArr[i], and redrawHumanHand shows it when
	 * theHands.inHand[i] is 1 and hides it otherwise.
	 */
	private ImageView[] p1Cards;
	// ==================================================
	private ImageView p2cImg;
	private ImageView p3cImg;
	private ImageView p4cImg;
	private AdView mAdView;
	private boolean mPaused;
	private Object mPauseLock = new Object();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initGraphicComponents, because every findViewById there
		// resolves against it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table);
		initGraphicComponents();
	}

	// =============================================================
	private void initGraphicComponents() {
		//We start from Human's component
		this.titleTv = (TextView)findViewById(R.id.texttitle1);
		p1c1Img = (ImageView)findViewById(R.id.p1c1);
		p1c2Img = (ImageView)findViewById(R.id.p1c2);
		p1c3Img = (ImageView)findViewById(R.id.p1c3);
		p1c4Img = (ImageView)findViewById(R.id.p1c4);
		p1c5Img = (ImageView)findViewById(R.id.p1c5);
		p1c6Img = (ImageView)findViewById(R.id.p1c6);
		p1c7Img = (ImageView)findViewById(R.id.p1c7);
		p1c8Img = (ImageView)findViewById(R.id.p1c8);
		p1Container = (LinearLayout)findViewById(R.id.bottom);
		// The human's cards go into an array so the rest of the class can reach them by hand slot
		// 0 to 7.
		p1Cards = new ImageView[8];
		p1Cards[0] = p1c1Img;
		p1Cards[1] = p1c2Img;
		p1Cards[2] = p1c3Img;
		p1Cards[3] = p1c4Img;
		p1Cards[4] = p1c5Img;
		p1Cards[5] = p1c6Img;
		p1Cards[6] = p1c7Img;
		p1Cards[7] = p1c8Img;
		p2cImg = (ImageView)findViewById(R.id.p2c1);
		p3cImg = (ImageView)findViewById(R.id.p3c1);
		p4cImg = (ImageView)findViewById(R.id.p4c1);
		
		//Set Jokers
		p1joker = (ImageView) findViewById(R.id.p1jok);
		p2joker = (ImageView) findViewById(R.id.p2jok);
		p3joker = (ImageView) findViewById(R.id.p3jok);
		p4joker = (ImageView) findViewById(R.id.p4jok);
		// Every joker badge starts hidden, and the GameData flags below reveal the ones that
		// apply. Seat 2's badge is INVISIBLE rather than GONE, so it keeps its space in the
		// layout.
		p1joker.setVisibility(View.GONE);
		p2joker.setVisibility(View.GONE);
		p3joker.setVisibility(View.INVISIBLE);
		p4joker.setVisibility(View.GONE);
		
		///===========================================
		c4Thrown = (ImageView) findViewById(R.id.card4);
		c3Thrown = (ImageView) findViewById(R.id.card3);
		c2Thrown = (ImageView) findViewById(R.id.card2);
		c1Thrown = (ImageView) findViewById(R.id.card1);
		// The array is filled in the order card1, card3, card4, card2, so for seats 1 to 3 the
		// array index and the view id differ.
		thrownCardsImgs = new ImageView[4];
		thrownCardsImgs[0] = c1Thrown;
		thrownCardsImgs[1] = c3Thrown;
		thrownCardsImgs[2] = c4Thrown;
		thrownCardsImgs[3] = c2Thrown;
		// The title shows running totals carried across hands; showfinishdialog updates them and
		// saves them.
		titleTv.setText(GameData.PLAYER_NAME + " (" + 
					Integer.toString(GameData.humanpointsTot) +
				   ") vs Droids (" + 
				   Integer.toString(GameData.comppointsTot) +
				   ")");
		c1Thrown.setImageResource(R.drawable.back);
		c2Thrown.setImageResource(R.drawable.back);
		c3Thrown.setImageResource(R.drawable.back);
		c4Thrown.setImageResource(R.drawable.back);
		for(int i = 0;i<4;i++){
			thrownCardsImgs[i].setVisibility(View.INVISIBLE);
		}
		thrownCardsContainer = findViewById(R.id.cardsThrown);
		// The trick area stays GONE during bidding, and beginGameLoop makes it visible.
		thrownCardsContainer.setVisibility(View.GONE);
		///=============================================
		cardTrump = (ImageView) findViewById(R.id.cardtrump);
		///=============================================
		//Others
		otherHand1 = (ImageView)findViewById(R.id.p2c1);
		otherHand2 = (ImageView)findViewById(R.id.p3c1);
		otherHand3 = (ImageView)findViewById(R.id.p4c1);
		otherHands = new ImageView[3];
		otherHands[0] = otherHand1;
		otherHands[1] = otherHand2;
		otherHands[2] = otherHand3;
		///=============================================
		TwentyEightBtn = (Button)findViewById(R.id.Perform28);
		deckImg = (ImageView)findViewById(R.id.deck);
		///=============================================
		bidText = (EditText)findViewById(R.id.bidText);
		bidText.setVisibility(View.INVISIBLE);
		///=============================================
		actionMsgTV = (TextView)findViewById(R.id.actionMsgText);
		statusBar = findViewById(R.id.statusMsg);
		statusBar.setVisibility(View.INVISIBLE);
		p1Name = (TextView)findViewById(R.id.p1Name);
		p1Name.setBackgroundColor(Color.BLACK);
		this.p1Name.setTextColor(Color.YELLOW);
		this.p1Name.setText(GameData.PLAYER_NAME);
		statusOkBtn = (Button)findViewById(R.id.statusOK);
		statusCancelBtn = (Button)findViewById(R.id.statusCancel);
		statusOkBtn.setVisibility(View.INVISIBLE);
		statusCancelBtn.setVisibility(View.INVISIBLE);
		bidValTV = (TextView)findViewById(R.id.textViewBID);
		pointsTV = (TextView)findViewById(R.id.textViewPOINTS);
		bidValTV.setVisibility(View.INVISIBLE);
		pointsTV.setVisibility(View.INVISIBLE);
		//===========================================
		centercard = (ImageView) findViewById(R.id.centercard);
		trumptxt = (TextView)findViewById(R.id.trumptxt);
		trumptxt.setVisibility(View.INVISIBLE);
		actionButtonContainer = findViewById(R.id.ActionButtonContainer);
		// Joker flags come from GameData, where showfinishdialog sets and clears them after each
		// hand.
		if(GameData.isjokerHuman)
		{
			p1joker.setImageResource(R.drawable.joker);
			p1joker.setVisibility(View.VISIBLE);
		}
		if(GameData.isjokerRed)
		{
			p2joker.setImageResource(R.drawable.joker);
			p2joker.setVisibility(View.VISIBLE);
		}
		if(GameData.isjokerGreen)
		{
			p3joker.setImageResource(R.drawable.joker);
			p3joker.setVisibility(View.VISIBLE);
		}
		if(GameData.isjokerBlue)
		{
			p4joker.setImageResource(R.drawable.joker);
			p4joker.setVisibility(View.VISIBLE);
		}
		//===========================================
		RR = new Robot(1);
		RG = new Robot(2);
		RB = new Robot(3);
		ROBOTS = new Robot[3];
		ROBOTS[0] = RR;
		ROBOTS[1] = RG;
		ROBOTS[2] = RB;
		//===========================================
		GameData.CUR_ROUND_CARDS = new int[4];
		GameData.cardsArr = new int[32];
		//Read Preferences
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        GameData.DISPJACK = settings.getBoolean("dispjack", false);
        GameData.EARLY_FINISH = settings.getBoolean("earlyfinish", false);
        GameData.SOUNDS_ON = settings.getBoolean("soundson", false);
        GameData.bgIsCloth = settings.getBoolean("bgiscloth", false);
        GameData.isAGGRESSIVE = settings.getBoolean("isaggressive", false);
        playground = (LinearLayout)findViewById(R.id.playground);
        //Set playground colour
        if(GameData.bgIsCloth){
        	playground.setBackgroundResource(R.drawable.tablecloth);
        }
        else{
        	playground.setBackgroundResource(R.drawable.tablewood);
        }
        //Initiate Ad
        mAdView = (AdView) findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest();
        mAdView.loadAd(adRequest);
	}

	// =============================================================
	@Override
	protected void onStart(){
		// onStart runs again each time the activity becomes visible, so the main button is set
		// to dealing only while nothing has bound it yet, and a bid in progress keeps its button.
		super.onStart();
		if(TwentyEightBtn.hasOnClickListeners())
			return;
		TwentyEightBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dealCards();
			}
		});
	}
	
	/**
	 * Starts a new hand. It clears the hand's scores and trump bookkeeping, shows only the human's
	 * first four cards, and turns the main button into the first bid. tropROUND and tropTURN at -1
	 * mean trump has not been opened yet; better reads them only once TRUMPOPEN is 1.
	 */
	protected void dealCards(){
		GameData.HumanPoints = 0;
		GameData.OppositePoints = 0;
		GameData.theHands = new Hands();
		GameData.NUM_CARDS = 8;
		GameData.tropROUND = -1;
		GameData.tropTURN = -1;
		GameData.selftrumpplay = 0;
		GameData.GAME_RUNNING = true;
		deckImg.invalidate();
		//Assign cards to human player first
		for(int j = 0;j < 8;j++){
			p1Cards[j].setImageResource(giveImageResourceID(GameData.cardsArr[j]));
		}
		// Only the first four cards are shown for the first bid round; beginGameLoop_bidin4
		// reveals slots 4 to 7 later.
		for(int j = 0;j < 4;j++){
			p1Cards[j].setVisibility(View.VISIBLE);
			p1Cards[j].invalidate();
		}
		for(int j = 4;j < 8;j++)
			p1Cards[j].setVisibility(View.INVISIBLE);
		//Other cards are facing the deck
		SoundMan.getInstance(this).playSound(R.raw.shuffle);
		p2cImg.setImageResource(R.drawable.back);
		p3cImg.setImageResource(R.drawable.back);
		p4cImg.setImageResource(R.drawable.back);
		p2cImg.setVisibility(View.VISIBLE);
		p3cImg.setVisibility(View.VISIBLE);
		p4cImg.setVisibility(View.VISIBLE);
		TwentyEightBtn.setVisibility(View.GONE);
		bidText.setVisibility(View.VISIBLE);
		// The field starts at 14, the lowest bid the listener below accepts.
		bidText.setText("14");
		TwentyEightBtn.setText("BID!");
		TwentyEightBtn.setVisibility(View.VISIBLE);
		bidText.setVisibility(View.VISIBLE);
		// Replacing the deal listener here also stops onStart from binding it again, because the
		// button now has a listener. Example: typing 13, or leaving the field empty so typedBid
		// gives 0, shows the range message and keeps bidding open; typing 18 moves on to
		// setBid(1).
		TwentyEightBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				int bidVal = typedBid();
				if(bidVal < 14 || bidVal > 28 ){
					actionMsgTV.setText("Please bid between 14 and 28");
					statusBar.setVisibility(View.VISIBLE);
				} else{
					setBid(1);
				}
			}
		});
	}
	
	/**
	 * The bid typed in bidText, or 0 when the field is empty, so that each bid round refuses it.
	 */
	protected int typedBid(){
		// Any text that Integer.parseInt rejects, such as letters or a number too large for an
		// int, also yields 0.
		try{
			return Integer.parseInt(bidText.getText().toString());
		} catch(NumberFormatException e){
			return 0;
		}
	}
	
	/**
	 * Records the human's typed bid as the current BID and asks the human to pick a trump card.
	 * Rounds 1 and 2 allow only the first four cards; rounds 3 and 4 allow all eight. The picked
	 * card then goes through setTrumpHuman and the robots' replies in setTrumpRecursive, carrying
	 * the same bidround.
	 */
	protected void setBid(int bidround){
		//Return the previous bid owner's trump card to the hand
		if((bidround == 2 || bidround == 3)&&GameData.bidOwner != GameData.PLAYER.HUMAN) {
			int goint = playertoInt(GameData.bidOwner);
			int prevtrumpidx = ROBOTS[goint-1].mytrumpidx;
			GameData.theHands.inHand[prevtrumpidx] = 1;
			redrawHumanHand();
		}
		// In round 3 the human may be raising their own earlier bid, so their previous trump card
		// goes back to the hand before a new one is picked.
		if(bidround == 3 && GameData.bidOwner == GameData.PLAYER.HUMAN)
		{
			GameData.theHands.inHand[GameData.humantrumpcardidx] = 1;
			redrawHumanHand();
		}
		statusCancelBtn.setVisibility(View.GONE);
		statusBar.invalidate();
		int bidVal = typedBid();
		// Callers check the range before calling (14, 20 or 24 up to 28), so the typed value
		// replaces BID without a further check here.
		GameData.BID = bidVal;
		bidValTV.setBackgroundColor(Color.BLACK);
		bidValTV.setTextColor(Color.WHITE);
		bidValTV.setText("BID: " + Integer.toString(bidVal));
		bidValTV.setVisibility(View.VISIBLE);
		bidValTV.invalidate();
		cardTrump.setImageResource(R.drawable.back);
		cardTrump.setVisibility(View.VISIBLE);
		cardTrump.setVisibility(View.INVISIBLE);
		cardTrump.invalidate();
		TwentyEightBtn.setVisibility(View.GONE);
		bidText.setVisibility(View.GONE);
		actionMsgTV.setText("Click ON a card to set as Trump");
		statusOkBtn.setVisibility(View.GONE);
		statusBar.setVisibility(View.VISIBLE);
		statusBar.invalidate();
		// Example: setBid(2) comes from the 20+ offer before cards 4 to 7 are shown, so only slots
		// 0 to 3 get trump-pick listeners.
		int showncardcount = 8;
		switch(bidround){
		case 1: showncardcount = 4;break;
		case 2: showncardcount = 4;break;
		case 3: showncardcount = 8;break;
		case 4: showncardcount = 8;break;
		}
		for(int j = 0;j < showncardcount;j++){
			// Copied into finals so that each listener keeps its own slot and round.
			final int finalbr = bidround;
			final int finalj = j;
			p1Cards[j].setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					setTrumpHuman(finalj, finalbr);
				}
			});
		}
	}
	
	/**
	 * Slides iv2 from the position of iv1 to its own place over 200 ms. Example: iv1 at x 40 and
	 * iv2 at x 300 give a start offset of -(300 - 40) = -260, so iv2 starts drawn over iv1 and
	 * ends at offset 0, because loc2 stays zero. Seats 1 and 3 move only horizontally and the
	 * other seats only vertically, because one axis of the start offset is zeroed.
	 */
	protected void cardMoveAnimate(int who,ImageView iv1,ImageView iv2){
		int[] loc1 = new int[2];
		int[] loc2 = new int[2];
		int[] locorig1 = new int[2];
		int[] locorig2 = new int[2];
		iv1.getLocationOnScreen(locorig1);
		iv2.getLocationOnScreen(locorig2);
		loc1[0] = -(locorig2[0] - locorig1[0]);
		loc1[1] = -(locorig2[1] - locorig1[1]);
		if(who == 1||who == 3)
			loc1[1] = 0;
		else
			loc1[0] = 0;
		final ImageView fiv2 = iv2;
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE,loc1[0],Animation.ABSOLUTE,loc2[0],Animation.ABSOLUTE,loc1[1],Animation.ABSOLUTE,loc2[1]);
		ta.setDuration(200);
		iv2.startAnimation(ta);
		// iv2 becomes visible 100 ms in, half way through the slide.
		iv2.postDelayed(new Runnable(){
			@Override
			public void run() {
				fiv2.setVisibility(View.VISIBLE);
			}},100);
	}
	
	/**
	 * Makes the human the bid owner with the clicked card as trump. It takes that card out of the
	 * hand, shows it faintly in the trump spot, then starts the robots' replies at seat 1.
	 * Clearing every card listener keeps a second click from picking another trump while the
	 * robots bid.
	 */
	protected void setTrumpHuman(int cardidx,int bidround){
		GameData.TRUMP = GameData.cardsArr[cardidx];
		GameData.humantrumpcardidx = cardidx;
		GameData.bidOwner = GameData.PLAYER.HUMAN;
		GameData.theHands.inHand[cardidx] = 0;
		redrawHumanHand();
		GameData.TRUMPOPEN = 0;
		trumptxt.setVisibility(View.VISIBLE);
		cardTrump.setVisibility(View.INVISIBLE);
		cardTrump.setImageResource(giveImageResourceID(GameData.cardsArr[cardidx]));
		cardTrump.invalidate();
		p1Cards[cardidx].setVisibility(View.GONE);
		cardTrump.setVisibility(View.VISIBLE);
		// ImageView.setAlpha takes 0 to 255, so 50 keeps the trump face faint while trump is
		// closed.
		cardTrump.setAlpha(50);
		for(int j = 0;j < 8;j++){
			p1Cards[j].setOnClickListener(null);
		}
		statusBar.setVisibility(View.INVISIBLE);
		actionMsgTV.setTextColor(Color.WHITE);
		statusBar.invalidate();
		statusOkBtn.setVisibility(View.GONE);
		actionMsgTV.setVisibility(View.GONE);
		actionMsgTV.setText("You Bid " + Integer.toString(GameData.BID));
		actionMsgTV.setVisibility(View.VISIBLE);
		statusBar.setVisibility(View.VISIBLE);
		setTrumpRecursive(1,cardidx,bidround);
	}
	
	/**
	 * Ends the first bidding pass (rounds 1 and 2). When a robot holds the bid below 20, the human
	 * gets a 20+ button that reopens bidding with a 20 to 28 range and calls setBid(2). OK leads
	 * to beginGameLoop_bidin4. After round 2 the bid is at least 20, so a second visit here offers
	 * only OK.
	 */
	protected void afterTrumpSetR1(){
		statusCancelBtn.setVisibility(View.GONE);
		statusBar.invalidate();
		statusBar.invalidate();
		if(GameData.bidOwner == GameData.PLAYER.HUMAN){
			statusBar.setVisibility(View.INVISIBLE);
			actionMsgTV.setText("You have set trump. Continue?");
			statusBar.setVisibility(View.VISIBLE);
		}
		else{
			String playerName = GameData.getName(GameData.bidOwner);
			String message = playerName + " sets trump (" + Integer.toString(GameData.BID) + "). Continue?";
			statusBar.setVisibility(View.INVISIBLE);
			actionMsgTV.setTextColor(Color.WHITE);
			actionMsgTV.setText(message);
			statusBar.setVisibility(View.VISIBLE);
			statusOkBtn.setVisibility(View.VISIBLE);
		}
		statusOkBtn.setText("OK");
		if(GameData.BID < 20 && GameData.bidOwner != GameData.PLAYER.HUMAN){
			statusCancelBtn.setText("20+");
			statusCancelBtn.setVisibility(View.VISIBLE);
			statusBar.invalidate();
			statusBar.setVisibility(View.VISIBLE);
			statusCancelBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					statusCancelBtn.setVisibility(View.INVISIBLE);
					statusBar.invalidate();
					statusBar.setVisibility(View.INVISIBLE);
					bidText.setVisibility(View.VISIBLE);
					bidText.setText("20");
					TwentyEightBtn.setText("BID!");
					TwentyEightBtn.setVisibility(View.VISIBLE);
					bidText.setVisibility(View.VISIBLE);
					TwentyEightBtn.setOnClickListener(new OnClickListener(){
						public void onClick(View v){
							int bidVal = typedBid();
							if(bidVal < 20 || bidVal > 28){
								actionMsgTV.setText("Please bid between 20 and 28");
								statusOkBtn.setVisibility(View.INVISIBLE);
								statusBar.setVisibility(View.VISIBLE);
							} else{
								setBid(2);
							}
						}
					});
				}});
		}
		// setOnClickListener replaces the earlier listener, so only this visit's OK action fires.
		statusOkBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				statusBar.setVisibility(View.INVISIBLE);
				beginGameLoop_bidin4();
			}});
	}
	
	/**
	 * Second bidding pass, reached after beginGameLoop_bidin4 has shown all eight cards. If BID is
	 * under 24, whoever holds it, a 24+ button lets the human bid 24 to 28 through setBid(3). OK
	 * instead gives the robots one more chance through setTrumpRecursive with round 4.
	 */
	protected void afterTrumpSetR2(){
		statusCancelBtn.setVisibility(View.GONE);
		statusBar.invalidate();
		statusBar.invalidate();
		if(GameData.bidOwner == GameData.PLAYER.HUMAN){
			statusBar.setVisibility(View.INVISIBLE);
			actionMsgTV.setText("You have set trump. Continue?");
			statusBar.setVisibility(View.VISIBLE);
		}
		else{
			String playerName = GameData.getName(GameData.bidOwner);
			String message = playerName + " sets trump (" + Integer.toString(GameData.BID) + "). Continue?";
			statusBar.setVisibility(View.INVISIBLE);
			actionMsgTV.setTextColor(Color.WHITE);
			actionMsgTV.setText(message);
			statusBar.setVisibility(View.VISIBLE);
			statusOkBtn.setVisibility(View.VISIBLE);
		}
		statusOkBtn.setText("OK");
		deckImg.setVisibility(View.INVISIBLE);
		if(GameData.BID < 24){
			statusCancelBtn.setText("24+");
			statusCancelBtn.setVisibility(View.VISIBLE);
			statusBar.invalidate();
			statusBar.setVisibility(View.VISIBLE);
			statusCancelBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					//Show the player's cards first
					for(int i =0;i< 8;i++){
						GameData.theHands.inHand[i] = 1;
					}
					redrawHumanHand();
					////
					statusCancelBtn.setVisibility(View.INVISIBLE);
					statusBar.invalidate();
					statusBar.setVisibility(View.INVISIBLE);
					bidText.setVisibility(View.VISIBLE);
					bidText.setText("24");
					TwentyEightBtn.setText("BID!");
					TwentyEightBtn.setVisibility(View.VISIBLE);
					bidText.setVisibility(View.VISIBLE);
					TwentyEightBtn.setOnClickListener(new OnClickListener(){
						public void onClick(View v){
							int bidVal = typedBid();
							if(bidVal < 24 || bidVal > 28){
								actionMsgTV.setText("Please bid between 24 and 28");
								statusOkBtn.setVisibility(View.INVISIBLE);
								statusBar.setVisibility(View.VISIBLE);
							} else{
								redrawHands();
								setBid(3);
							}
						}
					});
				}});
		}
		statusOkBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				statusCancelBtn.setVisibility(View.GONE);
				statusBar.setVisibility(View.INVISIBLE);
				// Passing the human's trump slot lets setTrumpRecursive return that card to the
				// hand if a robot overbids; -1 tells it that the current trump belongs to a robot.
				int i = -1;
				if(GameData.bidOwner == GameData.PLAYER.HUMAN)
					i = GameData.humantrumpcardidx;
				setTrumpRecursive(1, i, 4);
			}});
	}
	
	/**
	 * Last bidding screen, for rounds 3 and 4. Bidding is now closed, so OK only starts play
	 * through beginGameLoop_bidin8; the old OK listener is cleared first so a tap meanwhile does
	 * nothing.
	 */
	protected void afterTrumpSetR3(){
		statusCancelBtn.setVisibility(View.GONE);
		statusOkBtn.setOnClickListener(null);
		if(GameData.bidOwner == GameData.PLAYER.HUMAN){
			statusBar.setVisibility(View.INVISIBLE);
			actionMsgTV.setText("You have set trump. Continue?");
			actionMsgTV.invalidate();
			statusBar.setVisibility(View.VISIBLE);
		}
		else{
			String playerName = GameData.getName(GameData.bidOwner);
			String message = playerName + " sets trump (" + Integer.toString(GameData.BID) + "). Continue?";
			statusBar.setVisibility(View.INVISIBLE);
			actionMsgTV.setTextColor(Color.WHITE);
			actionMsgTV.setText(message);
			actionMsgTV.invalidate();
			statusBar.setVisibility(View.VISIBLE);
			statusOkBtn.setVisibility(View.VISIBLE);
		}
		statusOkBtn.setText("OK");
		statusBar.invalidate();
		statusOkBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				beginGameLoop_bidin8();
			}});
	}
	
	/**
	 * Gives each robot from playerid to 3 one chance to overbid, one robot per call, with 1.5
	 * seconds between robots while its hand image spins. playerid 4 means all three have answered:
	 * rounds 1 and 2 then go to afterTrumpSetR1, rounds 3 and 4 to afterTrumpSetR3. cardidx is the
	 * human's trump slot while the human owns the bid and -1 once a robot does; it decides whose
	 * trump card goes back to a hand on an overbid.
	 */
	protected void setTrumpRecursive(int playerid,int cardidx,int round){
		if(playerid == 4){
			if(round == 1 || round == 2){
				afterTrumpSetR1();
			}
			else if(round == 3 || round == 4){
				afterTrumpSetR3();
			}
			statusOkBtn.setVisibility(View.VISIBLE);
		}
		else{
			int curbid = ROBOTS[playerid-1].findBestBidForMe(round);
			GameData.PLAYER curplayer = getPlayer(playerid);
			statusBar.setVisibility(View.VISIBLE);
			final int fplayerid = playerid;
			final int fround = round;
			int MaxBid = GameData.BID;
			// Only a strictly higher bid wins. Example: with BID 18, a robot offering 18 passes,
			// and the next robot offering 19 takes the bid.
			if(curbid > MaxBid){
				// The displaced trump card returns to its owner's hand before the new owner's card
				// is taken out.
				if(cardidx != -1){
					GameData.theHands.inHand[cardidx] = 1;
					cardidx = -1;
					redrawHumanHand();
				}else{
					//The card of previous winner should be shown
					int prevbo = playertoInt(GameData.bidOwner);
					int prevtridx = ROBOTS[prevbo - 1].mytrumpidx;
					GameData.theHands.inHand[prevtridx] = 1;
				}
				GameData.bidOwner = curplayer;
				int trumpcardid = ROBOTS[playerid-1].getBestTrump(1);
				if(cardidx != -1){
					p1Cards[cardidx].setVisibility(View.VISIBLE);
					cardidx = -1;
				}
				GameData.TRUMP = trumpcardid;
				GameData.BID = curbid;
				int trumpidx = ROBOTS[playerid-1].mytrumpidx;
				GameData.theHands.inHand[trumpidx] = 0;
				GameData.bidOwner = getPlayer(playerid);
				bidValTV.setBackgroundColor(playerColor(playerid));
				bidValTV.setText("BID: " + Integer.toString((GameData.BID)));
				bidValTV.invalidate();
				// A robot's trump shows as a card back, half transparent at alpha 127.
				cardTrump.setImageResource(R.drawable.back);
				cardTrump.setVisibility(View.VISIBLE);
				cardTrump.setAlpha(127);
				String playerName = GameData.getName(getPlayer(playerid));
				String message = playerName + " bids " + Integer.toString(curbid);
				statusOkBtn.setVisibility(View.GONE);
				actionMsgTV.setTextColor(Color.WHITE);
				actionMsgTV.setText(message);
				actionMsgTV.invalidate();
				statusBar.setVisibility(View.VISIBLE);
				statusOkBtn.setVisibility(View.GONE);
			}
			else{
				String playerName = GameData.getName(getPlayer(playerid));
				String message = playerName + " Passes the Bid";
				actionMsgTV.setTextColor(Color.WHITE);
				actionMsgTV.setText(message);
				actionMsgTV.invalidate();
				statusBar.setVisibility(View.VISIBLE);
				statusOkBtn.setVisibility(View.GONE);
				statusBar.invalidate();
			}
			// Captured after the branch above, so after a robot's overbid the next robot receives
			// -1.
			final int fcardidx = cardidx;
			RotateAnimation ranim = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			ranim.setDuration(1500);
			otherHands[playerid-1].startAnimation(ranim);
			otherHands[playerid-1].postDelayed(new Runnable(){
				@Override
				public void run() {
					setTrumpRecursive(fplayerid+1,fcardidx,fround);
				}},1500);
		}
	}
	
	protected void beginGameLoop_bidin8(){
		redrawHumanHand();
		beginGameLoop();
	}
	
	protected void beginGameLoop_bidin4(){
		//Show next 4 cards in Human's hand
		for(int i = 4;i < 8;i++){
			GameData.theHands.inHand[i] = 1;
		}
		SoundMan.getInstance(this).playSound(R.raw.shuffle);
		deckImg.setVisibility(View.INVISIBLE);
		deckImg.invalidate();
		redrawHumanHand();
		afterTrumpSetR2();
	}
	
	protected void beginGameLoop(){
		//After trump is set and hand is distributed        
		//===========================================================
		int gameRound = 0;
		int startingPlayer = 0;
		actionButtonContainer.setVisibility(View.INVISIBLE);
		thrownCardsContainer.setVisibility(View.VISIBLE);
		//GAME 8 CARD LOOP TILL HUMAN
		gameLoopTillHuman(startingPlayer,gameRound);
	}
	
	/**
	 * Runs between tricks. At gameRound 8 all eight tricks are done and the hand is scored.
	 * Otherwise it opens trump before the last trick if it is still closed, may end the hand
	 * early, and starts the next trick led by startingPlayer.
	 */
	protected void gameLoopTillHuman(int startingPlayer,int gameRound){
		if(GameData.TRUMPOPEN == 1){
			// TRUMP / 8 is the suit, 0 to 3. Adding 1 and negating picks the suit image from
			// giveImageResourceID. Example: TRUMP 19 gives suit 2, then -3, the Hearts trump
			// image.
			int tsign = (int) Math.floor(GameData.TRUMP / 8) +1;
			cardTrump.setImageResource(giveImageResourceID(tsign * -1));
			cardTrump.invalidate();
		}
		int tsign = (int) Math.floor(GameData.TRUMP / 8) +1;
		int whowon = -1;
		// The bidding side must reach BID points. For a RED or BLUE bid the droids need
		// OppositePoints >= BID; otherwise the human side needs HumanPoints >= BID. whoWon 0 means
		// the human side won and 1 means the droids won.
		if(gameRound == 8){
			if(GameData.bidOwner != GameData.PLAYER.HUMAN &&
				GameData.bidOwner != GameData.PLAYER.GREEN){
				if(GameData.OppositePoints >= GameData.BID)
					whowon = 1;
				else
					whowon = 0;	
			}
			else if(GameData.HumanPoints >= GameData.BID){
				whowon = 0;
			}else whowon = 1;
			GameData.whoWon = whowon;
			if(whowon == 0){
				String msg = "You won. Human defeats Droids!";
				actionMsgTV.setText(msg);
				statusBar.invalidate();
			}
			else{
				String msg = "You lost. Droids Defeat Human!";
				actionMsgTV.setText(msg);
				statusBar.invalidate();
			}
			showfinishdialog(this);
			return;
		}
		else{
			// If trump is still hidden before the last trick (round 7), it is opened here and the
			// owner's card returns to its hand. tropROUND 7 and tropTURN 0 make every trump-suit
			// card in this trick count as trump in better.
			if(gameRound == 7 && GameData.TRUMPOPEN == 0){
				if(GameData.bidOwner == GameData.PLAYER.HUMAN){
					GameData.TRUMPOPEN = 1;
					GameData.tropROUND = gameRound;
					GameData.tropTURN = 0;
					cardTrump.setImageResource(giveImageResourceID(tsign* -1));
					cardTrump.setAlpha(255);
					trumptxt.setTextColor(trumpcontrastcolor());
					GameData.theHands.inHand[GameData.humantrumpcardidx] = 1;
					redrawHumanHand();
				}
				else{
					GameData.TRUMPOPEN = 1;
					GameData.tropROUND = gameRound;
					GameData.tropTURN = 0;
					cardTrump.setImageResource(giveImageResourceID(tsign * -1));
					cardTrump.setAlpha(255);
					trumptxt.setTextColor(trumpcontrastcolor());
					int bo = playertoInt(GameData.bidOwner);
					int trumpIDXinArr = ROBOTS[bo - 1].mytrumpidx;
					GameData.theHands.inHand[trumpIDXinArr] = 1;
				}
			}
			// Early finish ends the hand as soon as the result is settled. Example: the human side
			// bids 20; the droids reaching 9 points exceeds 28 - 20 = 8, which is a loss, while
			// the human side reaching 20 is a win. The same test with the sides swapped applies to
			// a droid bid.
			if(GameData.EARLY_FINISH){
				 whowon = -1;
				if(GameData.bidOwner == GameData.PLAYER.HUMAN ||
				   GameData.bidOwner == GameData.PLAYER.GREEN){
					if(GameData.OppositePoints > 28 - GameData.BID){
						whowon = 1;
					}
					else if(GameData.HumanPoints >= GameData.BID){
						whowon = 0;
					}
				} else {
					if(GameData.HumanPoints > 28 - GameData.BID){
						whowon = 0;
					}
					else if(GameData.OppositePoints >= GameData.BID){
						whowon = 1;
					}
				}
				if(whowon != -1){
					if(whowon == 0){
						String msg = "You won. Human defeats Droids!";
						actionMsgTV.setText(msg);
						statusBar.invalidate();
					}
					else{
						String msg = "You lost. Droids Defeat Human!";
						actionMsgTV.setText(msg);
						statusBar.invalidate();
					}
					GameData.whoWon = whowon;
					showfinishdialog(this);
				}	
			}
			for(int i =0;i < 8;i++)
				p1Cards[i].setOnClickListener(null);
			// Only an undecided hand goes on. firstPlayer is set before any card is played,
			// because decideWinnerofRound and isUnPlayableCard read it.
			if(whowon == -1){
				GameData.firstPlayer = startingPlayer;
				int turnnum = 0;
				throwCardRecursive(startingPlayer,turnnum,gameRound);
			}
		}
	}
	
	/**
	 * Plays one trick. turnnum 0 to 3 counts the cards already played and plr is the seat to play;
	 * robots play after a 1 second pause, and the human's turn waits in setHumanPlayableMode.
	 * turnnum 4 shows the winner's arrow for 2 seconds, and turnnum 5 is a follow-up step that
	 * scores the trick and starts the next one. Seats advance as (plr + 1) % 4, so a trick led by
	 * seat 2 goes 2, 3, 0, 1.
	 */
	protected void throwCardRecursive(int plr,final int turnnum,final int gameRound){
		if(turnnum == 4){
			final int winnerofRound = decideWinnerofRound(gameRound);
			if(winnerofRound == 0)
				centercard.setImageResource(R.drawable.sdown);
			else if(winnerofRound == 1)
				centercard.setImageResource(R.drawable.sleft);
			else if(winnerofRound == 2)
				centercard.setImageResource(R.drawable.sup);
			else if(winnerofRound == 3)
				centercard.setImageResource(R.drawable.sright);
			centercard.setVisibility(View.VISIBLE);
			statusBar.postDelayed(new Runnable(){
				@Override
				public void run() {
					throwCardRecursive(-1,5,gameRound);
				}},2000);
		}
		else if(turnnum == 5){
			// decideWinnerofRound is computed again from the unchanged CUR_ROUND_CARDS, so it
			// gives the same seat as the turnnum 4 step.
			final int winnerofRound = decideWinnerofRound(gameRound);
			String playerName = GameData.getName(getPlayer(winnerofRound));
			String message = playerName + " won this round";
			//set thrown cards invisible
			for(int i = 0;i < 4;i++){
				thrownCardsImgs[i].setVisibility(View.INVISIBLE);
			}
			centercard.setVisibility(View.INVISIBLE);
			actionMsgTV.setTextColor(Color.WHITE);
			actionMsgTV.setText(message);
			statusBar.setVisibility(View.VISIBLE);
			statusOkBtn.setVisibility(View.GONE);
			statusBar.invalidate();
			SoundMan.getInstance(this).playSound(R.raw.collect);
			// Seats 0 and 2 score for the human side, seats 1 and 3 for the droids.
			if((winnerofRound == 0) || (winnerofRound == 2))
				GameData.HumanPoints += pointsofRound();
			else GameData.OppositePoints += pointsofRound();
			pointsTV.setBackgroundColor(Color.BLACK);
			pointsTV.setTextColor(Color.WHITE);
			pointsTV.setText(Integer.toString(GameData.HumanPoints) + " / " + Integer.toString(GameData.OppositePoints));
			pointsTV.setVisibility(View.VISIBLE);
			pointsTV.invalidate();
			statusBar.invalidate();
			for(int i =0;i < 8;i++)
				p1Cards[i].setOnClickListener(null);
			//Give 1.5 second pause before doing next set of functions
			statusBar.postDelayed(new Runnable(){
				@Override
				public void run() {
					// The trick winner leads the next round.
					gameLoopTillHuman(winnerofRound,gameRound+1);
				}},1500);
		}
		else{
			if(plr != 0){
				for(int i =0;i < 8;i++)
					p1Cards[i].setOnClickListener(null);
				statusBar.invalidate();
				final int fwhothrows = plr;
				statusBar.postDelayed(new Runnable(){
					@Override
					public void run() {
						int c = throwCard(fwhothrows,turnnum,gameRound);
						// -1 means the robot asks for trump. The same seat and turn are retried
						// after trump is opened, so turnnum does not advance.
						if(c == -1){
							//No card to throw! Trump Opens or Trump asked
							String pname = GameData.getName(getPlayer(fwhothrows));
							// When the human owns the bid, play waits for OK, which returns the
							// human's trump card to the hand and shows its face.
							if(GameData.bidOwner == GameData.PLAYER.HUMAN){
								actionMsgTV.setText(pname + " asks trump. Show?");
								statusOkBtn.setVisibility(View.VISIBLE);
								statusOkBtn.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v) {
										statusOkBtn.setOnClickListener(null);
										statusOkBtn.setVisibility(View.INVISIBLE);
										GameData.TRUMPOPEN = 1;
										SoundMan.getInstance(TwentyEight.this).playSound(R.raw.trumpopen);
										trumptxt.setTextColor(trumpcontrastcolor());
										GameData.tropROUND = gameRound;
										GameData.tropTURN = turnnum;
										GameData.theHands.inHand[GameData.humantrumpcardidx] = 1;
										cardTrump.setImageResource(giveImageResourceID(GameData.TRUMP));
										cardTrump.setAlpha(255);
										throwCardRecursive(fwhothrows,turnnum,gameRound);
									}});
							} else {
								actionMsgTV.setText(pname + " asks trump. Trump is " + 
																signtostr((int)Math.floor(GameData.TRUMP/8)));
								statusBar.invalidate();
								statusOkBtn.setVisibility(View.VISIBLE);
								GameData.TRUMPOPEN = 1;
								SoundMan.getInstance(TwentyEight.this).playSound(R.raw.trumpopen);
								trumptxt.setTextColor(trumpcontrastcolor());
								GameData.tropROUND = gameRound;
								GameData.tropTURN = turnnum;
								// If the asking robot owns the bid, selftrumpplay makes throwCard
								// play the trump card itself on the retry. Otherwise the card goes
								// back into the owner's slots for its robot to choose later.
								int bo = playertoInt(GameData.bidOwner);
								if(bo == fwhothrows) GameData.selftrumpplay = 1;
								int trumpIDXinArr = ROBOTS[bo-1].mytrumpidx;
								if(GameData.selftrumpplay == 1){
									//don't
								}
								else
									GameData.theHands.inHand[trumpIDXinArr] = 1;
								cardTrump.setImageResource(giveImageResourceID(GameData.TRUMP));
								cardTrump.setAlpha(255);
								statusOkBtn.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v) {
										statusOkBtn.setOnClickListener(null);
										statusOkBtn.setVisibility(View.INVISIBLE);
										throwCardRecursive(fwhothrows,turnnum,gameRound);
									}});
							}
						}
						else throwCardRecursive((fwhothrows+1)%4,turnnum+1,gameRound);	
					}},1000);
			}
			else{
				setHumanPlayableMode(turnnum,gameRound);
			}
		}
	}
	/**
	 * Sums GameData.cardValue over the four cards of the finished trick.
	 */
	int pointsofRound(){
		int retval = 0;
		for(int i = 0;i < 4;i++)
			retval += GameData.cardValue(GameData.CUR_ROUND_CARDS[i]);
		return retval;
	}
	/**
	 * Brings the eight human card views in line with theHands.inHand; callers change inHand first
	 * and then call this.
	 */
	protected void redrawHumanHand(){
		for(int i = 0;i < 8;i++){
			if(GameData.theHands.inHand[i] == 1)
				p1Cards[i].setVisibility(View.VISIBLE);
			else
				p1Cards[i].setVisibility(View.GONE);
			p1Cards[i].invalidate();
		}
	}
	/**
	 * Keeps a running best card from turn 0 and replaces it whenever better says a later card
	 * beats it, then turns the winning turn index into a seat. Example: firstPlayer 3 with the
	 * best card played at turn 2 gives seat (3 + 2) % 4 = 1, RED.
	 */
	int decideWinnerofRound(int GameRound){
		int winner = 0;//relative to first player
		int cardi;
		int winnercard = GameData.CUR_ROUND_CARDS[0];
		for(int i = 1;i < 4;i++){
			cardi = GameData.CUR_ROUND_CARDS[i];
			if(better(cardi,winnercard,GameRound,i,winner) == 1){
				winnercard = cardi;
				winner = i;
			}
		}
		return (GameData.firstPlayer + winner)%4;
	}
	
	/**
	 * Returns 1 when c1 beats c2. Suits are id / 8 and ranks id % 8, and a lower rank wins. With
	 * trump closed, c1 wins only in the same suit with a lower rank, so a card off the led suit
	 * never wins. Example: c1 16 and c2 18 share suit 2 with ranks 0 and 2, so 1 is returned.
	 */
	public static int better(int c1,int c2,int gameRound,int c1tn,int c2tn){
		int retval = 0;
		int sign1 = (int) Math.floor(c1 / 8);
		int sign2 = (int) Math.floor(c2 / 8);
		if(GameData.TRUMPOPEN != 1){
		   if(sign1 == sign2){
			int rank1 = c1 % 8;
			int rank2 = c2 % 8;
			if(rank1 >= rank2)
				retval = 0;
			else retval = 1;
		   }
		}
		else{ //If Trump is open
			// With trump open, a trump-suit card counts as trump only if it was played in a later
			// round than the opening, or in the opening round at or after tropTURN. Example: trump
			// opened in round 3 at turn 2; a trump-suit card played at turn 1 of round 3 is an
			// ordinary card, while one played at turn 2 or 3 is a trump.
			int card1istrump = 0;
			int card2istrump = 0;
				int trumpsign = (int) Math.floor(GameData.TRUMP / 8);
				if(sign1 == trumpsign){
					if(gameRound > GameData.tropROUND)
						card1istrump = 1;
					else if(gameRound == GameData.tropROUND){
						if(c1tn >= GameData.tropTURN)
							card1istrump = 1;
					}
				}
				if(sign2 == trumpsign){
					if(gameRound > GameData.tropROUND)
						card2istrump = 1;
					else if(gameRound == GameData.tropROUND){
						if(c2tn >= GameData.tropTURN)
							card2istrump = 1;
					}
				}
				// A trump beats a non-trump. Otherwise suit and rank decide as in the closed case.
				if(card1istrump == 1 && card2istrump != 1)
					retval = 1;
				else if(card1istrump != 1 && card2istrump == 1)
					retval = 0;
				else if(sign1 == sign2){
					int rank1 = c1 % 8;
					int rank2 = c2 % 8;
					if(rank1 >= rank2)
						retval = 0;
					else retval = 1;
				}
				else retval = 0;
		}
		return retval;
	}
	
	/**
	 * Gets the robot's card, or the trump card when selftrumpplay is set, which also clears that
	 * flag. It records the card at its turn in CUR_ROUND_CARDS and shows it in the seat's slot on
	 * a tinted background. When the robot asks for trump it returns -1 and changes nothing.
	 */
	protected int throwCard(int whothrows,int turnnum,int gameRound){
		int card1;
		if(GameData.selftrumpplay == 1){
			card1 = GameData.TRUMP;
			GameData.selftrumpplay = 0;
		}
		else card1 = ROBOTS[whothrows - 1].getBestCardToThrow(turnnum,gameRound);
		if(card1 != -1){
			GameData.CUR_ROUND_CARDS[turnnum] = card1;
			thrownCardsImgs[whothrows].setImageResource(giveImageResourceID(card1));
			thrownCardsImgs[whothrows].setVisibility(View.GONE);
			thrownCardsImgs[whothrows].invalidate();
			cardMoveAnimate(whothrows,otherHands[whothrows-1],thrownCardsImgs[whothrows]);
			thrownCardsImgs[whothrows].setVisibility(View.VISIBLE);
			thrownCardsImgs[whothrows].invalidate();
			//Change thrown card imageview color 
			thrownCardsImgs[whothrows].setBackgroundColor(playerColor(whothrows));
			Drawable tciBackground = thrownCardsImgs[whothrows].getBackground();
			// Alpha 64 of 255 keeps the seat colour faint behind the card.
			tciBackground.setAlpha(64);
			tciBackground.invalidateSelf();
			//
			String playerName = GameData.getName(getPlayer(whothrows));
			String strThrowMsg = playerName + " played " + cardName(card1);
			actionMsgTV.setText(strThrowMsg);
			statusBar.setVisibility(View.VISIBLE);
			statusBar.invalidate();
			//for other players, as the cards are not real!
			if(gameRound == 7){
				otherHands[whothrows-1].setVisibility(View.INVISIBLE);
				otherHands[whothrows-1].invalidate();
			}
		}
		return card1;
	}
	/**
	 * Suit numbers 0 to 3 in the same order as the blocks of card ids; any other value gives an
	 * empty string.
	 */
	public String signtostr(int sign){
		String signstr = "";
		switch(sign){
		case 0: signstr = "Clubs";break;
		case 1: signstr = "Spade";break;
		case 2: signstr = "Hearts";break;
		case 3: signstr = "Diamond";break;
		}
		return signstr;
	}
	/**
	 * Example: id 27 is suit 27 / 8 = 3 (Diamond) and rank 27 % 8 = 3, giving "Diamond 10".
	 */
	public String cardName(int cardid){
		//sign is if floor val is 0 (C, S, H, D)
		int sign = (int) Math.floor(cardid / 8);
		String signstr = signtostr(sign);
		//cardval 0, 9, 1, 10, K, Q, 8, 7
		int val = cardid % 8;
		String valstr = "";
		switch(val){
		case 0: valstr = "J";break;
		case 1: valstr = "9";break;
		case 2: valstr = "A";break;
		case 3: valstr = "10";break;
		case 4: valstr = "K";break;
		case 5: valstr = "Q";break;
		case 6: valstr = "8";break;
		case 7: valstr = "7";break;
		}
		return signstr + " " + valstr;
	}
	
	/**
	 * Maps a seat number to a PLAYER; anything outside 0 to 3 is INVALID.
	 */
	public static PLAYER getPlayer(int id){
		PLAYER retval = GameData.PLAYER.INVALID;
		switch(id){
			case 0: retval = GameData.PLAYER.HUMAN;break;
			case 1: retval = GameData.PLAYER.RED;break;
			case 2: retval = GameData.PLAYER.GREEN;break;
			case 3: retval = GameData.PLAYER.BLUE;break;
		}
		return retval;
	}
	/**
	 * Inverse of getPlayer. INVALID, or any other value, maps to 4, which is not a seat.
	 */
	public static int playertoInt(PLAYER player){
		return ((player == GameData.PLAYER.HUMAN) ? 0 : 
				((player == GameData.PLAYER.RED) ? 1 : 
				 ((player == GameData.PLAYER.GREEN) ?2 : ((player == GameData.PLAYER.BLUE)?3:4))));
	}
	/**
	 * Seat colours for the bid label and the thrown-card tint; any unknown seat gets white.
	 */
	protected int playerColor(int id){
		int retval = Color.WHITE;
		switch(id){
			case 0: retval = Color.BLACK;break;
			case 1: retval = Color.RED;break;
			case 2: retval = Color.GREEN;break;
			case 3: retval = Color.BLUE;break;
		}
		return retval;
	}
	/**
	 * Waits for the human's card. When following rather than leading, with trump closed and no
	 * card of the led suit, the human may first ask for trump. Otherwise each held card gets a
	 * listener that either refuses it or plays it and passes the turn to seat 1. trumpasked resets
	 * to 0 each turn and is set only when the human asks while a robot owns the bid.
	 */
	protected void setHumanPlayableMode(final int turnnum,final int gameRound){
		statusOkBtn.setVisibility(View.INVISIBLE);
		statusCancelBtn.setVisibility(View.INVISIBLE);
		actionMsgTV.setText("Click on a card to Play it!");
		actionMsgTV.setVisibility(View.VISIBLE);
		statusBar.setVisibility(View.VISIBLE);
		statusBar.invalidate();
		GameData.trumpasked = 0;
		// At turn 0 this reads the previous trick's lead card, but the check below uses it only
		// when the human is not leading.
		int signofround = (int) Math.floor(GameData.CUR_ROUND_CARDS[0] / 8);
		//Trump not opened yet and Human has no card of the round's suit
		if(GameData.firstPlayer != 0 && 
			GameData.TRUMPOPEN == 0 &&
			notInHand(0,signofround)==1){
			String msgStr = "No " + signtostr(signofround) + "! Trump?";
			actionMsgTV.setText(msgStr);
			statusOkBtn.setVisibility(View.VISIBLE);
			statusCancelBtn.setVisibility(View.VISIBLE);
			statusBar.setVisibility(View.VISIBLE);
			statusBar.invalidate();
			statusOkBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					//Human's own bid
					if(GameData.bidOwner == GameData.PLAYER.HUMAN){
						GameData.TRUMPOPEN = 1;
						SoundMan.getInstance(TwentyEight.this).playSound(R.raw.trumpopen);
						trumptxt.setTextColor(trumpcontrastcolor());
						GameData.tropROUND = gameRound;
						GameData.tropTURN = turnnum;
						int tsign = (int) Math.floor(GameData.TRUMP / 8) +1;
						cardTrump.setImageResource(giveImageResourceID(tsign * -1));
						cardTrump.setAlpha(255);
						playCardHuman(0,GameData.TRUMP, turnnum);
						throwCardRecursive(1,turnnum+1,gameRound);
					}
					else{
						GameData.TRUMPOPEN = 1;
						SoundMan.getInstance(TwentyEight.this).playSound(R.raw.trumpopen);
						trumptxt.setTextColor(trumpcontrastcolor());
						GameData.tropROUND = gameRound;
						GameData.tropTURN = turnnum;
						GameData.trumpasked = 1;
						cardTrump.setImageResource(giveImageResourceID(GameData.TRUMP));
						cardTrump.setAlpha(255);
						int bo = playertoInt(GameData.bidOwner);
						int trumpIDXinArr = ROBOTS[bo - 1].mytrumpidx;
						// The robot owner's trump returns to its hand, and trumpasked makes the
						// human play a trump if they hold one.
						GameData.theHands.inHand[trumpIDXinArr] = 1;
						//makeUnavailable CARDS USER MUST NOT PLAY
						redefineCardClickListeners(turnnum,gameRound);
					}
					statusOkBtn.setVisibility(View.INVISIBLE);
					statusCancelBtn.setVisibility(View.INVISIBLE);
					String msgStr = "Trump opened! Trump is " +
										signtostr((int) Math.floor(GameData.TRUMP/8));
					actionMsgTV.setText(msgStr);
				}
			});
			statusCancelBtn.setText("No");
			statusCancelBtn.invalidate();
			// Declining keeps trump closed and checks cards under the normal follow-suit rules,
			// because trumpasked stays 0.
			statusCancelBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					actionMsgTV.setText("Click on a card to play it");
					statusOkBtn.setVisibility(View.INVISIBLE);
					statusCancelBtn.setOnClickListener(null);
					statusCancelBtn.setVisibility(View.INVISIBLE);
					statusBar.invalidate();
					redefineCardClickListeners(turnnum,gameRound);
				}
			});
		}
		else{
			actionMsgTV.setText("Click on a card to play it");
			statusOkBtn.setVisibility(View.INVISIBLE);
			statusCancelBtn.setVisibility(View.INVISIBLE);
			statusBar.invalidate();
			//Check the card's legitimacy
			for(int i = 0;i < 8;i++){
				p1Cards[i].setOnClickListener(null);
				p1Cards[i].setVisibility(View.GONE);
				if(GameData.theHands.inHand[i] == 1){
					p1Cards[i].setVisibility(View.VISIBLE);
					final int finali = i;
					// A refused card still gets a listener, so tapping it shows a message instead
					// of doing nothing.
					if(isUnPlayableCard(GameData.cardsArr[i],0,0) == 1){
						p1Cards[i].setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								actionMsgTV.setText("Choose a valid vard.");
								statusBar.invalidate();
							}});
					}else{
						p1Cards[i].setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								for(int ci = 0;ci < 8;ci++){
									p1Cards[ci].setOnClickListener(null);
								}
								playCardHuman(1,finali, turnnum);
								throwCardRecursive(1,turnnum+1,gameRound);
							}});	
					}
				}
			}
		}
	}
	/**
	 * Same per-card setup as the plain branch of setHumanPlayableMode, but checked with the
	 * current trumpasked flag.
	 */
	protected void redefineCardClickListeners(final int turnnum,final int gameRound){
		for(int i = 0;i < 8;i++){
			p1Cards[i].setOnClickListener(null);
			p1Cards[i].setVisibility(View.GONE);
			if(GameData.theHands.inHand[i] == 1){
				p1Cards[i].setVisibility(View.VISIBLE);
				final int finali = i;
				if(isUnPlayableCard(GameData.cardsArr[i],0,GameData.trumpasked) == 1){
					p1Cards[i].setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							actionMsgTV.setText("Choose a valid vard.");
							statusBar.invalidate();
						}});
				}
				else{
					p1Cards[i].setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								for(int ci = 0;ci < 8;ci++)
									p1Cards[ci].setOnClickListener(null);
								playCardHuman(1,finali, turnnum);
								throwCardRecursive(1,turnnum+1,gameRound);
							}});
				}
			}
		}
	}
	
	/**
	 * Returns 1 when none of the player's held slots, player*8 to player*8+7, is of suit sign.
	 * This class passes only player 0.
	 */
	protected int notInHand(int player,int sign){
		int doesnothave = 1;
		for(int i = player * 8;i < player*8+8;i++){
			int signofithcard = (int) Math.floor(GameData.cardsArr[i] / 8);
			if(GameData.theHands.inHand[i] == 1 && 
				signofithcard == sign){
				doesnothave = 0;
			}
		}
		return doesnothave;
	}
	
	/**
	 * cardnumisIDX 1 means cardnum is a hand slot, which is hidden and marked not held.
	 * cardnumisIDX 0 means cardnum is a card id, used for the set-aside trump card, which has no
	 * held slot. Either way the card is stored at turnnum in CUR_ROUND_CARDS and shown in slot 0.
	 */
	protected void playCardHuman(int cardnumisIDX, int cardnum, int turnnum){
		int thecard;
		if(cardnumisIDX == 1) //In hand num
			thecard = GameData.cardsArr[cardnum];
		else //Directly the card (trump)
			thecard = cardnum;
		thrownCardsImgs[0].setImageResource(giveImageResourceID(thecard));
		if(cardnumisIDX == 1)
			p1Cards[cardnum].setVisibility(View.GONE);
		thrownCardsImgs[0].setVisibility(View.VISIBLE);
		thrownCardsImgs[0].setBackgroundColor(Color.BLACK);
		actionMsgTV.setText("You played " + cardName(thecard));
		if(cardnumisIDX == 1)
			GameData.theHands.inHand[cardnum] = 0;
		GameData.CUR_ROUND_CARDS[turnnum] = thecard;
	}

	/**
	 * Returns 1 when the player may not play cardnum now and 0 when it is allowed, reading the
	 * player's held slots player*8 to player*8+7 and the current trick. The checks run in order
	 * and the first refusal wins. A trump request returns at once, so the follow-suit rule below
	 * does not apply in that case.
	 */
	public static int isUnPlayableCard(int cardnum,int player,int trumpaskturn){
		int signofcard = (int) Math.floor(cardnum / 8);
		// Unless DISPJACK is set, a follower may not discard, off the led suit, a card whose
		// cardValue is 3. Exceptions: the card is a trump with trump open, or every held card has
		// cardValue 3.
		if(GameData.DISPJACK == false && GameData.firstPlayer != player){ //DISPJACK FALSE, 
			int signofround = (int) Math.floor(GameData.CUR_ROUND_CARDS[0] / 8);
			boolean isJack = false;
			if(GameData.cardValue(cardnum) == 3)
				isJack = true;
			int trumpsign = (int) Math.floor(GameData.TRUMP / 8);
			boolean isAlljack = true;
			for(int i = player*8;i < player *8 + 8;i++){
				if(GameData.theHands.inHand[i] == 1){
					if(GameData.cardValue(GameData.cardsArr[i]) != 3)
						isAlljack = false;
				}
			}
			if(isJack == true && 
				isAlljack == false &&
				(signofcard != signofround && 
					(GameData.TRUMPOPEN == 0 ||
					 (GameData.TRUMPOPEN == 1 &&
					   signofcard != trumpsign)))){
				return 1;
			}
		}
		//Trump is asked: a trump must be played if the player has one
		if(trumpaskturn!=0){
			int trumpsign = (int) Math.floor(GameData.TRUMP / 8);
			int hasnotrump = 1;
			for(int i = player * 8;i < player*8+8;i++){
				int signofithcard = (int) Math.floor(GameData.cardsArr[i] / 8);
				if(GameData.theHands.inHand[i] == 1 && signofithcard == trumpsign){
					hasnotrump = 0;
				}
			}
			// Example: trump is suit 1 and the hand holds id 9; playing id 20 (suit 2) is refused.
			// With no suit-1 card held, any card is allowed.
			if(hasnotrump == 0 && signofcard != trumpsign)
				return 1;
			else
				return 0;
		}
		//The round's suit must be followed if possible
		if(GameData.firstPlayer != player){
			int signofround = (int) Math.floor(GameData.CUR_ROUND_CARDS[0] / 8);
			int doesnothave = 1;
			for(int i = player * 8;i < player*8+8;i++){
				int signofithcard = (int) Math.floor(GameData.cardsArr[i] / 8);
				if(GameData.theHands.inHand[i] == 1 && signofithcard == signofround){
					doesnothave = 0;
				}
			}
			//Now doesnothave true/false, and you play a different sign!
			if(doesnothave == 0 && 
					signofcard != signofround)
				return 1;
		}
		//Bid owner leading: no trump lead while trump is closed and other suits remain
		else if(GameData.bidOwner == getPlayer(player)){
			//Check all cards are of trump
			int trumpsign = (int) Math.floor(GameData.TRUMP / 8);
			// Example: the owner leads with trump closed, holding ids 10 and 20 with trump suit 1.
			// Leading 10 is refused because 20 is of another suit; with only trump-suit cards
			// left, leading one is allowed.
			if(signofcard == trumpsign){
				if(GameData.TRUMPOPEN == 0){
					int doesnothaveothersign = 1;
					for(int i = player*8;i < player*8+8;i++){
						int signofithcard = (int) Math.floor(GameData.cardsArr[i] / 8);
						if(GameData.theHands.inHand[i] == 1 && 
							signofithcard != trumpsign){
							doesnothaveothersign = 0;
						}
					}
					if(doesnothaveothersign == 0)
						return 1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Makes sure the first card view and the hand container are shown before setBid(3) lets the
	 * human pick among all eight.
	 */
	protected void redrawHands(){
		p1c1Img.setVisibility(View.VISIBLE);
		p1Container.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Card ids 0 to 31 map to card faces in blocks of eight per suit, in the rank order cardName
	 * uses. Ids -1 to -4 map to the suit images shown once trump opens (suit + 1, negated). Any
	 * other id returns -1.
	 */
	protected int giveImageResourceID(int cardID){
		int retval = -1;
		switch(cardID){
			case   0: retval = R.drawable.cj;break;
			case   1: retval = R.drawable.c9;break;
			case   2: retval = R.drawable.c1;break;
			case   3: retval = R.drawable.ct;break;
			case   4: retval = R.drawable.ck;break;
			case   5: retval = R.drawable.cq;break;
			case   6: retval = R.drawable.c8;break;
			case   7: retval = R.drawable.c7;break;
			case   8: retval = R.drawable.sj;break;
			case   9: retval = R.drawable.s9;break;
			case  10: retval = R.drawable.s1;break;
			case  11: retval = R.drawable.st;break;
			case  12: retval = R.drawable.sk;break;
			case  13: retval = R.drawable.sq;break;
			case  14: retval = R.drawable.s8;break;
			case  15: retval = R.drawable.s7;break;
			case  16: retval = R.drawable.hj;break;
			case  17: retval = R.drawable.h9;break;
			case  18: retval = R.drawable.h1;break;
			case  19: retval = R.drawable.ht;break;	
			case  20: retval = R.drawable.hk;break;
			case  21: retval = R.drawable.hq;break;
			case  22: retval = R.drawable.h8;break;
			case  23: retval = R.drawable.h7;break;
			case  24: retval = R.drawable.dj;break;
			case  25: retval = R.drawable.d9;break;
			case  26: retval = R.drawable.d1;break;
			case  27: retval = R.drawable.dt;break;
			case  28: retval = R.drawable.dk;break;
			case  29: retval = R.drawable.dq;break;
			case  30: retval = R.drawable.d8;break;
			case  31: retval = R.drawable.d7;break;
			//Trump card
			case  -1: retval = R.drawable.ctr;break;
			case  -2: retval = R.drawable.str;break;
			case  -3: retval = R.drawable.htr;break;
			case  -4: retval = R.drawable.dtr;break;
		}
		return retval;
	}
	/**
	 * Confirmation for the back button. Yes clears GAME_RUNNING and closes the activity, and
	 * setCancelable(false) keeps a tap outside the dialog from dismissing it.
	 */
	protected void showExitDialog(Context context){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Quit?!");
		alertDialogBuilder.setMessage("Do you really want to quit?").setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog,int id) {
			GameData.GAME_RUNNING = false;
			TwentyEight.this.finish();
		}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int id) {
			dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Settles a finished hand. honors is 1 for bids up to 19, 2 for 20 to 23 and 3 for 24 and up;
	 * the bidding side gains honors when it makes its bid and loses honors + 1 when it fails.
	 * Example: RED bids 22 and the human side defeats it, so transferpoints is 2 + 1 = 3 in the
	 * human's favour. The two totals move by the same amount in opposite directions, then the
	 * joker flags and totals are saved before the dialog shows.
	 */
	protected void showfinishdialog(Context context){
		int honors = 1;
		if(GameData.BID >19) honors = 2;
		if(GameData.BID >23) honors = 3;
		int transferpoints = 0;
		String pointsstring = "";
		if(GameData.bidOwner == GameData.PLAYER.HUMAN ||
				   GameData.bidOwner == GameData.PLAYER.GREEN){
					if(GameData.whoWon == 0){
						transferpoints = honors;
						pointsstring = " They transfer " + Integer.toString(Math.abs(transferpoints)) + " points to you. ";
					}else{
						transferpoints = honors+1;
						transferpoints *= -1;
						pointsstring = " You transfer " + Integer.toString(Math.abs(transferpoints)) + " points to them. ";
					}
				} else {
					if(GameData.whoWon == 0){
						transferpoints = honors+1;
						pointsstring = " They transfer " + Integer.toString(Math.abs(transferpoints)) + " points to you. ";
					}else{
						transferpoints = honors;
						transferpoints *= -1;
						pointsstring = " You transfer " + Integer.toString(Math.abs(transferpoints)) + " points to them. ";
					}
				}
		GameData.humanpointsTot += transferpoints;
		GameData.comppointsTot -= transferpoints;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("gameexists", true);
		String jokerstring = "";
		// A joker clears its flag by winning a bid it owns: the human and Green when whoWon is 0,
		// Red and Blue when whoWon is 1.
		if(GameData.isjokerHuman && 
		   GameData.bidOwner == GameData.PLAYER.HUMAN){
			if(GameData.whoWon == 0){
				GameData.isjokerHuman = false;
				jokerstring += "You are no longer joker!";
			}
		}
		if(GameData.isjokerRed && 
		   GameData.bidOwner == GameData.PLAYER.RED){
			if(GameData.whoWon == 1){
				GameData.isjokerRed= false;
				jokerstring += "Red is no longer joker!";
			}
		}
		if(GameData.isjokerGreen && 
		   GameData.bidOwner == GameData.PLAYER.GREEN){
			if(GameData.whoWon == 0){
				GameData.isjokerGreen=false;
				jokerstring += "Green is no longer joker!";
			}
		}
		if(GameData.isjokerBlue && 
		   GameData.bidOwner == GameData.PLAYER.BLUE){
			if(GameData.whoWon == 1){
				GameData.isjokerBlue=false;
				jokerstring += "Blue is no longer joker!";
			}
		}
		// A side whose total falls below zero becomes the jokers, and both totals restart at 6.
		if(GameData.humanpointsTot < 0){
			GameData.isjokerHuman = true;
			GameData.isjokerGreen = true;
			GameData.humanpointsTot = 6;//Reset points!
			GameData.comppointsTot = 6;
			jokerstring += "You and Green become Jokers";
		}
		if(GameData.comppointsTot < 0){
			GameData.isjokerBlue = true;
			GameData.isjokerRed = true;
			GameData.humanpointsTot = 6;
			GameData.comppointsTot = 6;//Reset points!
			jokerstring += "Red and Blue become jokers";
		}
		editor.putBoolean("isjokerHuman", GameData.isjokerHuman);
		editor.putBoolean("isjokerRed", GameData.isjokerRed);
		editor.putBoolean("isjokerGreen", GameData.isjokerGreen);
		editor.putBoolean("isjokerBlue", GameData.isjokerBlue);
		editor.putInt("humanpoints", GameData.humanpointsTot);
		editor.putInt("computerpoints", GameData.comppointsTot);
		// commit writes synchronously, so the saved totals are stored before New Game restarts the
		// activity.
		editor.commit();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Finished!");
		String winstr = "";
		if(GameData.whoWon == 0)
			winstr = "You Won!";
		else winstr = "You Lost!";
		if(GameData.whoWon == 0)
			SoundMan.getInstance(this).playSound(R.raw.won);
		else SoundMan.getInstance(this).playSound(R.raw.lost);
		alertDialogBuilder.setMessage("Game Over! " + winstr + pointsstring + jokerstring).setCancelable(false)
		.setPositiveButton("Exit",new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog,int id) {
			GameData.GAME_RUNNING = false;
			TwentyEight.this.finish();
		}
		})
		.setNegativeButton("New Game",new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int id) {
			//Refresh Activity
			GameData.GAME_RUNNING = false;
			// New Game restarts the activity with its own intent, so onCreate runs again and the
			// title shows the updated totals.
			Intent intent = TwentyEight.this.getIntent();
			TwentyEight.this.finish();
			TwentyEight.this.startActivity(intent);
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Colour for the trump label once trump opens: red for suits 0 and 1 (Clubs, Spades), black
	 * for Hearts and Diamonds.
	 */
	protected int trumpcontrastcolor(){
		int returnval = Color.BLACK;
		int sign = (int) Math.floor(GameData.TRUMP/8);
		if(sign < 2)
			returnval = Color.RED;
		return returnval;
	}
	
	@Override
	public void onBackPressed(){
		// Back asks for confirmation instead of leaving the hand at once.
		showExitDialog(this);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single Settings item, whose id onOptionsItemSelected matches.
        menu.add(0, MENU_SETTINGS, 0, "Settings");
        return true;
    }
	
	@Override
	public void onOptionsMenuClosed(Menu menu){
		// Reads the settings again whenever the options menu closes, so a change shows on the
		// table without restarting.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        GameData.DISPJACK = settings.getBoolean("dispjack", false);
        GameData.EARLY_FINISH = settings.getBoolean("earlyfinish", false);
        GameData.SOUNDS_ON = settings.getBoolean("soundson", false);
        GameData.bgIsCloth = settings.getBoolean("bgiscloth", false);
        GameData.isAGGRESSIVE = settings.getBoolean("isaggressive", false);
        playground = (LinearLayout)findViewById(R.id.playground);
        //Set playground colour
        if(GameData.bgIsCloth)
        	playground.setBackgroundResource(R.drawable.tablecloth);
        else{
        	playground.setBackgroundResource(R.drawable.tablewood);
        }
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnval = false;
        switch (item.getItemId()) {
        case MENU_SETTINGS:
                showSettingsDialog();
                returnval = true;
                break;
        default:
                returnval = false;
                break;
        }
        return(returnval);
    }
	
	/**
	 * Shows PrefDialog. When it is dismissed, it reloads the same five preferences and the
	 * background that initGraphicComponents sets, so changes apply to the hand in progress.
	 */
	protected void showSettingsDialog(){
		PrefDialog dialog = new PrefDialog(this);
		dialog.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TwentyEight.this);
				GameData.DISPJACK = settings.getBoolean("dispjack", false);
		        GameData.EARLY_FINISH = settings.getBoolean("earlyfinish", false);
		        GameData.SOUNDS_ON = settings.getBoolean("soundson", false);
		        GameData.bgIsCloth = settings.getBoolean("bgiscloth", false);
		        GameData.isAGGRESSIVE = settings.getBoolean("isaggressive", false);
		        playground = (LinearLayout)findViewById(R.id.playground);
		        //Set playground colour
		        if(GameData.bgIsCloth){
		        	playground.setBackgroundResource(R.drawable.tablecloth);
		        }
		        else{
		        	playground.setBackgroundResource(R.drawable.tablewood);
		        }
			}});
		dialog.show();
	}
}
