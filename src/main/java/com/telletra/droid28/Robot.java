/*
 * Plays one seat of a four-player trick game, reading shared state from GameData and owning the
 * eight cardsArr slots starting at rid*8. During bidding, findBestBidForMe totals card values by
 * suit and returns a bid or -1 to pass, and getBestTrump picks a trump card and records its slot
 * in mytrumpidx. During play, getBestCardToThrow replays the current trick once for each playable
 * card through TwentyEight.better and scores each outcome. It then clears the chosen card from
 * theHands.inHand and returns it. Teams are read by seat parity, so seats two apart are partners.
 */
package com.telletra.droid28;

public class Robot {

	/**
	 * Seat number; it fixes both the hand slice rid*8 to rid*8+7 and the team, by parity.
	 */
	int rid;
	/**
	 * Set only by getBestTrump, to the absolute cardsArr slot of the card it returns.
	 */
	public int mytrumpidx;


	public Robot(int val) {
		rid = val;
	}

	public int getId(){
		return rid;
	}

	/**
	 * True when the trump is open to all or this seat owns the current bid.
	 */
	protected boolean IknowTrump () {
		return ((GameData.TRUMPOPEN == 1) ||
				(TwentyEight.playertoInt(GameData.bidOwner) == rid)
				);
	}

	
	/**
     *find the best bid I can give
     */
	public int findBestBidForMe(int pround){
        // round 1 looks at the first 4 cards, later rounds at all 8
        int round;
    	// Rounds 1 and 2 look only at the first four cards of this seat's slice; any later round
    	// uses all eight.
    	if(pround == 1 || pround == 2){
    		round = 1;
    	}else{
    		round = 2;
    	}
        //Loop through my hand and figure out max card points in each sign
        
        boolean teammatesbid = false;
        // Same parity means the bid owner is this seat or its partner; e.g. owner 2 and rid 0 give
        // 2 % 2 == 0, and owner 1 and rid 3 give -2 % 2 == 0.
        if((TwentyEight.playertoInt(GameData.bidOwner)-rid)%2 == 0){
        	teammatesbid = true;
        }
        
        //Loop through my hand
        int begin = (rid*8);
        int[] cardvals = new int[round*4];
        for(int j=0;j<4;j++){
        	cardvals[j] = 0;
        }
        // Each card adds its cardValue plus one to its suit's total, so even a zero-valued card
        // still counts.
        for(int i=0;i<round*4;i++){
            for(int j=0;j<4;j++){
                int cardid = GameData.cardsArr[begin+i];
                if (signofCard(cardid) == j){
                	cardvals[j] += (GameData.cardValue(cardid)+1);
                }
            }
        }
        
        int maxofcardvals =0;
        int maxid = -1;
        for(int i=0;i<4;i++){
        	if( cardvals[i] > maxofcardvals){
        		maxofcardvals = cardvals[i];
        		maxid = i;        		
        	}
        }
        int maxbid = -1, retval;
        if (round == 1){
        	//we are evaluating based on first round
    		
    		int aggr = (GameData.isAGGRESSIVE)?2:0;
    		//jokers implies aggression
    		if (GameData.jokers[rid]){
    			// With jokers, aggression becomes 0 or 1 at random here, and 2 or 3 in later
    			// rounds.
    			aggr = (int) Math.floor(Math.random()*2);
    		}
        	// Example: a best suit total of 9 with aggression 2 gives 14 + 5 + 2 = 21. The seat
        	// passes with -1 when its side already holds a bid above 19, or when its side holds
        	// the bid and this result is below 20.
        	maxbid = 14+(cardvals[maxid]-4)+aggr;
        	if(GameData.BID > 19 && teammatesbid){
        		retval = -1;
        	}
        	else if(maxbid < 20 && teammatesbid){
        		retval = -1;
        	}
        	else {
        		retval = maxbid;
        	}
        	
        }else{
    		int aggr = (GameData.isAGGRESSIVE)?3:0;
    		//jokers implies aggression
    		if (GameData.jokers[rid]){
    			aggr = (int) Math.floor(Math.random()*2)+ 2;
    		}
    		// Later rounds use a 6 offset and only outbid the other side: a total of 15 with
    		// aggression 3 gives 26. Anything under 24 passes, and anything above 28 is capped at
    		// 28.
    		int bv =  14+(cardvals[maxid]-6)+aggr;
        	if (bv >= 24 && !teammatesbid){
        		if (bv > 28 ) {bv = 28;}
        		retval = bv;
        	}else{
        		retval = -1;
        	}

        }
        
        return retval;
	}


	
	/**
     *Picks the suit with the most points and returns my lowest card of it as trump
     */
	public int getBestTrump(int pround){
        int round;
    	if(pround == 1 || pround == 2){
    		round = 1;
    	}else{
    		round = 2;
    	}
        //Loop through my hand and figure out max card points in each sign

        
        //Loop through my hand
        int begin = (rid*8);
        int[] cardvals = new int[round*4];
        for(int j=0;j<round*4;j++){
        	cardvals[j] = 0;
        }
        for(int i=0;i<round*4;i++){
            for(int j=0;j<4;j++){
                int cardid = GameData.cardsArr[begin+i];
                if (signofCard(cardid) == j)
                	cardvals[j] += (GameData.cardValue(cardid)+1);
            }
        }
        
        // Starting at -1 lets any suit total win, and strict > keeps the lowest suit index on
        // ties.
        int maxofcardvals =-1;
        int retsign = -1;
        for(int i=0;i<4;i++){
        	if( cardvals[i] > maxofcardvals){
        		maxofcardvals = cardvals[i];
        		retsign = i;        		
        	}
        }
        int minval=100;
        int trumpcardidx = -1;
        // Among the examined cards of the chosen suit, the first card with the lowest cardValue is
        // kept.
        for(int i=0;i<round*4;i++){
                int cardid = GameData.cardsArr[begin+i];
                if ((signofCard(cardid) == retsign)){
                	if(GameData.cardValue(cardid) < minval){
                		trumpcardidx = begin+i;
                		minval = GameData.cardValue(cardid);
                	}
                }
        }
    	mytrumpidx = trumpcardidx;
    	return GameData.cardsArr[trumpcardidx]; 
	}
	
	
	/**
	 * Suit of a card; each suit holds eight cards
	 */
	int signofCard(int cardid){
        // Integer division already truncates, so ids 0-7 are suit 0, ids 8-15 are suit 1, and so
        // on.
        int sign = (int) Math.floor((cardid)/8);
        return sign;
	}
	
	
	
	/**
	 * @param turnnum - how many cards thrown
	 * {p1 p2 p3} p4 <- return winner before 'I' can decide
	 */
	public int winner_beforeme(int turnnum, int gameRound){
	        int[] playedcards = new int[turnnum];
	        for(int j=0;j<turnnum;j++){
	        	playedcards[j] = GameData.CUR_ROUND_CARDS[j];
	        }
	        // Replays the first turnnum trick cards in seat order from firstPlayer, keeping the
	        // seat of the best card so far. firstidx is that card's trick position and is passed
	        // to better. Needs turnnum of at least one.
	        int winner =GameData.firstPlayer;
	        int bestcard = playedcards[0];
	        int curplayer =GameData.firstPlayer;
	        int firstidx=0;
	        for(int j=1;j<turnnum;j++){
	        	curplayer = (curplayer+1)%4;
	            if ( 1 == TwentyEight.better(playedcards[j], bestcard, gameRound, j,firstidx) ){
	                winner = curplayer;
	                firstidx=j;
	                bestcard = playedcards[j];
	            }
	        }
	        return winner;
	}
	
	
	
	
	/**
	 * @param turnnum - how many cards thrown
	 * @param gameRound - game round
	 * @return the card to throw, or -1 to pass
	 */
	public int getBestCardToThrow(int turnnum,int gameRound){
	        
	        int[] mycards = new int[8];
	        int[] idxmap = new int[8];
	        int idx1 = 0;
	        // Collects cards still in hand that isUnPlayableCard allows; idxmap keeps each card's
	        // absolute slot so the chosen one can be cleared later.
	        for(int j=0;j<8;j++){
	        	int idxinbig = rid*8+j;
	            if(
	                    (GameData.theHands.inHand[idxinbig] == 1)
	                    && (TwentyEight.isUnPlayableCard
	                            (GameData.cardsArr[idxinbig],rid,0) == 0)){
	                mycards[idx1] = GameData.cardsArr[idxinbig];
	                idxmap[idx1] = idxinbig;
	                idx1 ++;
	            }
	        }
	        
	        // Take hValue for each card i have to play and find the best one
	        //take best hValue for each card. find out which is greatest and exit 
	        int[] hVals = new int[idx1];
	        // Each candidate is scored by replaying the trick with it appended as the next card,
	        // summing cardValue over every card.
	        for(int k=0;k<idx1;k++){
	            int[] playedcards = new int[turnnum+1];
	            for(int j=0;j<turnnum;j++){
	            	playedcards[j] = GameData.CUR_ROUND_CARDS[j];
	            }
	        	playedcards[turnnum] = mycards[k];
	            int winner = GameData.firstPlayer;
	            int bestcard = playedcards[0];
	            int points = GameData.cardValue(playedcards[0]);
	            int firstidx = 0;
	            
	            int curplayer = GameData.firstPlayer;
	            for(int j=1;j< (turnnum+1);j++){
	            	curplayer = (curplayer+1)%4;
	                if ( 1 == TwentyEight.better(playedcards[j], bestcard, gameRound, j,firstidx)){
	                    winner = curplayer;
	                    firstidx=j;
	                    bestcard = playedcards[j];
	                }
	                points = points + GameData.cardValue(playedcards[j]);
	            }
	            // The score is the trick's points, positive if the winner shares this seat's
	            // parity and negative otherwise; e.g. 5 points taken by an opponent gives -5.
	            if ((winner-rid)%2 == 0) {
	            	hVals[k] = points;
	            }else{
	            	hVals[k] = points*-1;
	            }
	            // A trump-suit card is rated -10 while the trump is still closed and this seat
	            // knows it.
	            if (IknowTrump() && (GameData.TRUMPOPEN == 0)){
	            	int playedsign = (int) Math.floor(playedcards[turnnum]/8);
	            	int trsign = (int) Math.floor(GameData.TRUMP/8);
	            	if (playedsign == trsign){
	            		hVals[k] = -10;
	            	}
	            }
	            // With trump open and three or four cards already down, a trump-suit card is also
	            // rated -10 when the seat two away from this one is currently winning.
	            if( (GameData.TRUMPOPEN == 1) && ((turnnum == 3)||(turnnum == 4))){
	            	if (Math.abs(winner_beforeme(turnnum,gameRound)-this.rid) == 2){
	            		int playedsign = (int) Math.floor(playedcards[turnnum]/8);
		            	int trsign = (int) Math.floor(GameData.TRUMP/8);
		            	if (playedsign == trsign){
		            		hVals[k] = -10;
		            	}
	            	}
	            	
	            }
	        }
	        //if every hValue is negative, no card wins this trick for our side
	        boolean allneg = true;
	        for(int k=0;k<idx1;k++){
	        	if (hVals[k] >=0) allneg = false;
	        }        
	        int curroundsign = (int) Math.floor(GameData.CUR_ROUND_CARDS[0]/8);
	        boolean donthavecs = true;
	        for(int k=0;k<idx1;k++){
            	int signi = (int) Math.floor(mycards[k]/8);
            	if (signi == curroundsign){
            		donthavecs = false;
            	}
	        }

	        //We dont have anything we can throw - had to throw a trump, or other sign, pass play!
	        if(allneg && donthavecs && (GameData.TRUMPOPEN == 0)){
	        	return -1;
	        }
	        
	        
	        int retcardidx = 0;
	        // The highest score wins, with the first candidate kept on ties; starting at -100 lets
	        // -10 and other negative scores still be chosen.
	        int maxhval = -100;
	        for(int k=0;k<idx1;k++){
	        	if (hVals[k] > maxhval) {
	        		retcardidx = k;
	        		maxhval = hVals[k];
	        	}
	        }
	        // Marks the chosen slot as no longer in hand before the card is returned.
	        GameData.theHands.inHand[idxmap[retcardidx]]=0;        
	        //Remove from in hand
	        
	        return mycards[retcardidx]; 
	}	

	
	
	
}
