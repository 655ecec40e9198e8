/*
 * Shows the result of a finished match and records it. The static setStatusGame takes a result
 * string ID and then updates the win, loss, streak and level counters. It saves them, reports to
 * Google Play Games when connected and sends the stats to the other player. setEndingData stores
 * the opponent's stats, which paint draws beside the player's own, along with three streak hearts.
 * The constructor marks the match ended, loads two background layers and fonts, and resets
 * GameScreen; update handles the close button, which returns to MultiplayerScreen and may show an
 * ad.
 */
package com.quarato.Menus;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.quarato.eternalstruggle.Assets;
import com.quarato.eternalstruggle.GameScreen;
import com.quarato.eternalstruggle.GooleSaves;
import com.quarato.eternalstruggle.R;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Image;
import com.quarato.framework.Input;
import com.quarato.framework.Screen;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.List;
import java.util.Random;

public class EndGameMenu extends Screen 
{
	
	/**
	 * Public static so the images can be nulled on exit; both layers are drawn at the origin, the
	 * second over the first.
	 */
	public static Image EndGameMenu;
	public static Image EndGameMenu2;
	/**
	 * Default labels until setStatusGame replaces both with localized strings.
	 */
	private static String Player1Status = "Winner";
	private static String Player2Status = "Loser";
	private static Paint fontW;
	private static Paint fontB;
	private static Typeface plain;
	
	public EndGameMenu(Game game) 
	{
		super(game);
		Assets.isMatchEnded=true;
		Assets.LoobyIsCurrentScrean=false;
		Graphics g = game.getGraphics();
		EndGameMenu=g.newImage("EndGameMenu.png", Graphics.ImageFormat.ARGB8888);
		EndGameMenu2=g.newImage("EndGameMenu2.png", Graphics.ImageFormat.ARGB8888);
		//This is ment to set font
        plain =  Typeface.createFromAsset(Assets.context.getAssets(),"Font/KaushanScript-Regular.ttf");
        fontW=new Paint();
        fontW.setTextSize(Assets.SP.getResources().getInteger(R.integer.EndMenuFont));
        fontW.setTextAlign(Paint.Align.CENTER);
        fontW.setAntiAlias(true);
        fontW.setTypeface(plain);
        fontW.setColor(Color.WHITE);
        
        // Black copy of the white paint; paint draws the white text 2 pixels down and right first,
        // then the black text on top.
        fontB=new Paint(fontW);
        fontB.setColor(Color.BLACK);
        
        //Reseting values to default
        GameScreen.resetValues();
	}
	
	/**
	 * Shows a short Toast, posted to the UI thread of the activity held in Assets.SP.
	 */
	public static void showPopUp(final String s)
	  {
	 	 
	 	 
	 	 Assets.SP.runOnUiThread(new Runnable() 
	 			 {
	 	           public void run() 
	 	           { 
	 				Toast.makeText(Assets.SP, s,Toast.LENGTH_SHORT).show();
	 			   }
	 	   });
	 	
	  }

	/**@param statusGame
	 * Set status of game Winner, Loser or draw*/
	public static void setStatusGame(int statusGame)
	{
		
		// statusGame is a string resource ID; it is compared below with R.string.Winner and
		// R.string.Loser, and any other ID counts as a draw.
		Player1Status = getStrings(statusGame);
		Random r = new Random();
		// nextInt(100) gives 0 to 99, so only 95 to 99 grant a potion, a 5 percent chance per
		// result.
		if(r.nextInt(100)>=95)
		{
			Assets.iloscPotionow++;
			showPopUp(getStrings(R.string.GainPotion));
		}
		if(statusGame == R.string.Winner)
		{
			Assets.winMatch++;
			Assets.winInRow++;
			
			// Three wins fill the streak and the fourth raises the level: streak 3 plus a win
			// gives 4, so the level goes up by 1 and the streak restarts at 1.
			if(Assets.winInRow>3)
			{
				Assets.level++;
				Assets.winInRow=1;
			}
			
			Player2Status = getStrings(R.string.Loser);
			
			if(Assets.mGoogleApiClient.isConnected())
			{
				Games.Achievements.increment(Assets.mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_1", 1);
				Games.Achievements.increment(Assets.mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_2", 1);
				Games.Achievements.increment(Assets.mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_3", 1);
			}
		}
		else if(statusGame == R.string.Loser)
		{
			Assets.loseMatch++;
			Assets.winInRow--;
			
			// A loss at streak 0 drops one level and refills the streak to 3, except at level 1,
			// where the streak is clamped back to 0.
			if(Assets.winInRow<0&&Assets.level>1)
			{
				Assets.level--;
				Assets.winInRow=3;
			}
			
			if(Assets.winInRow<0)Assets.winInRow=0;
			Player2Status = getStrings(R.string.Winner);
		}
		else
		{
			Player2Status = getStrings(R.string.Draw);
		}
		
		// Counters are saved before the online reports, so they are stored even when the client is
		// offline.
		GooleSaves.saveGame();
		
		try
		{
			// The score is the level times the integer win percentage, e.g. level 5 with 30 wins
			// and 10 losses gives 5 * 75 = 375. Exceptions here are only printed.
			if(Assets.mGoogleApiClient.isConnected())
			{
				Games.Leaderboards.submitScore(Assets.mGoogleApiClient, 
						"YOUR_LEADERBOARD_ID",
						Assets.level*Integer.parseInt(getRatio(Assets.winMatch, Assets.loseMatch)));
			
				if(Assets.level>=10)Games.Achievements.unlock(Assets.mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_4");
				if(Assets.level>=30)Games.Achievements.unlock(Assets.mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_5");
				if(Assets.level>=60)Games.Achievements.unlock(Assets.mGoogleApiClient, "YOUR_ACHIEVEMENT_ID_6");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Sends wins, losses, level and login to the opponent as one message tagged 14, with
		// fields separated by @.
		if(Assets.mGoogleApiClient.isConnected()){Assets.RB.sendAMessage("14@"+Assets.winMatch+"@"+Assets.loseMatch+"@"+Assets.level+"@"+Assets.login+"@",true);}
		
	}
	
	@Override
	public void update(float deltaTime)
	{
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        // Counts close presses within this batch of events, so at most one ad is shown per update.
        byte enterCounter=0;
        for(int i = 0; i < len; i++)
        {
           Input.TouchEvent event = touchEvents.get(i);
           
           if(event.type == Input.TouchEvent.TOUCH_UP)
			{
        	   // Close button in the top-right 60 by 60 corner; with the exclusive edges, x 741 to
        	   // 798 and y 1 to 58 hit it.
        	   if(inBounds(event, 740, 0, 60, 60))
        	   {
        		   Assets.click.play(Assets.Volume);
        		   // Leaves the real-time room only during a connected multiplayer match.
        		   if(Assets.mGoogleApiClient.isConnected()&& Assets.isMultiplayerGamplay)Games.RealTimeMultiplayer.leave(Assets.mGoogleApiClient, Assets.RB, Assets.room.getRoomId());	
        		   game.setScreen(new MultiplayerScreen(game));
        		   if(!Assets.noAds && enterCounter ==0)
        		   {
	        		   Random r= new Random();
	        		   boolean NormalAd = r.nextBoolean();
	 				 
	 				   // Without a connection a normal ad is always chosen; otherwise a coin flip
	 				   // decides, and a rewarded video shows only if one is ready, else nothing is
	 				   // shown.
	 				   if(!Assets.mGoogleApiClient.isConnected())NormalAd = true;
	        		   if(NormalAd) 
	        		   {
	        			   AdBuddiz.showAd(Assets.SP);//Show normal
	        		   }
	        		   else if (AdBuddiz.RewardedVideo.isReadyToShow(Assets.SP)) 
	        		   {
	        		       AdBuddiz.RewardedVideo.show(Assets.SP);//Show video
	        		   }
        		   }
        		   enterCounter++;
        		   EndGameMenu = null;
        		   EndGameMenu2 = null;
				   System.gc();
        	   }
           }
       }
	}

	@Override
	public void paint(float deltaTime)
	{
		 Graphics g = game.getGraphics();
		 g.drawImage(EndGameMenu, 0, 0);  
		 g.drawImage(EndGameMenu2, 0, 0); 
		 g.drawString(Player1Status, 217, 72, fontW);
	     g.drawString(Player1Status, 215, 70, fontB);
	        
	     g.drawString(Assets.login, 217, 142, fontW);
	     g.drawString(Assets.login, 215, 140, fontB);
	   			        
	     g.drawString(getStrings(R.string.WinRatio)+": "+getRatio(Assets.winMatch, Assets.loseMatch)+"%", 217, 212, fontW);
	     g.drawString(getStrings(R.string.WinRatio)+": "+getRatio(Assets.winMatch, Assets.loseMatch)+"%", 215, 210, fontB);
	        		
		 g.drawString(getStrings(R.string.Level)+": "+Assets.level, 217, 282, fontW);
	     g.drawString(getStrings(R.string.Level)+": "+Assets.level, 215, 280, fontB);
	        		
	     g.drawString(Player2Status, 567, 72, fontW);
	     g.drawString(Player2Status, 565, 70, fontB);
	     		
	     g.drawString(Assets.Player2Login, 567, 142, fontW);
	     g.drawString(Assets.Player2Login, 565, 140, fontB);
	     
	     // Opponent ratio and level are drawn only when setEndingData stored a level above 0.
	     if(Assets.Player2Level>0)
	     {
	     g.drawString(getStrings(R.string.WinRatio)+": "+getRatio(Assets.Player2Wins, Assets.Player2Loses)+"%", 567, 212, fontW);
	     g.drawString(getStrings(R.string.WinRatio)+": "+getRatio(Assets.Player2Wins, Assets.Player2Loses)+"%", 565, 210, fontB);
	        		
	     g.drawString(getStrings(R.string.Level)+": "+Assets.Player2Level, 567, 282, fontW);
	     g.drawString(getStrings(R.string.Level)+": "+Assets.Player2Level, 565, 280, fontB);
	     }
		 
		 // One heart per streak point: with winInRow 2, the hearts at x 208 and 336 are red and
		 // the one at 464 is black.
		 for(int i = 0; i <3;i++)
		 {
			 if(Assets.winInRow>i)
			 {
				 g.drawImage(Assets.hart,208+(i*128), 337);
				 
			 }
			 else
			 {
				 g.drawImage(Assets.hartBlack,208+(i*128), 337); 
			 }
		 }
		
		 
		 
	}
	/**
	 * Integer percentage, truncated: 2 wins and 1 loss give 200/3 = 66. With no matches the
	 * divider becomes 1, so the result is 0.
	 */
	private static String getRatio(final int winMatch, final int loseMatch)
	{
		
		int divider = winMatch+loseMatch;
		if(divider<=0)divider = 1;
		return ""+(100*winMatch)/divider;
		
	}

	@Override
	public void pause() 
	{
	}

	@Override
	public void resume() 
	{
	}

	@Override
	public void dispose() 
	{     		
	}
 	/**
 	 * Back is ignored; the close button is the only way out of this screen.
 	 */
 	@Override
  	public void backButton() 
  	{
  		
  	}
 	private static String getStrings(final int ID)
  	{
 		return Assets.SP.getResources().getString(ID);
  	}
 	
 	private boolean inBounds(Input.TouchEvent event, int x, int y, int width,
 			int height) 
 	{
 		if(event.x > x && event.x < x + width - 1 && event.y > y
 				&& event.y < y + height - 1)
 			return true;
 		else
 			return false;
 	}
 	
 	/**
 	 * Stores the opponent's totals and name, which paint reads.
 	 */
 	public static void setEndingData(int win, int lose, int level, String login)
 	{
 		Assets.Player2Wins = win;
 		Assets.Player2Loses = lose;
 		Assets.Player2Level = level;
 		Assets.Player2Login = login;
 	}
}
