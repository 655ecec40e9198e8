/*
 * Lets the player pick a skin and a game mode before a single-player match. The constructor builds
 * the fonts and loads the background and mode names. It may then queue a tutorial or rating dialog
 * on the UI thread, based on saved flags and the version value that LoadAndSave returns. update
 * turns touch-up events into skin choices, mode steps and a start press; the start press writes
 * the skin and mode flags into Assets and switches to GameScreen. paint redraws the background,
 * padlocks, captions, mode name and selection frame at the same coordinates that update tests.
 */
package com.quarato.Menus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;

import com.quarato.eternalstruggle.Assets;
import com.quarato.eternalstruggle.GameScreen;
import com.quarato.eternalstruggle.LoadAndSave;
import com.quarato.eternalstruggle.R;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Image;
import com.quarato.framework.Input;
import com.quarato.framework.Screen;

import java.util.List;

public class ChoseSikinsSinglePlayerMenu extends Screen
{

	private static String[] modSelectorText;
    /**
     * Static, so the last chosen mode stays selected when this screen is built again, because the
     * constructor never resets it; index 0 is the standard mode.
     */
    private static byte modSelectorIndex = 0;//Standard
    /**
     * Static background; each path that leaves this screen nulls it and calls System.gc so the
     * bitmap can be reclaimed.
     */
    private static Image ChoseSkinsSinlePlayer;
    private static Paint Buttonfont;
    private static Paint blackFont;
    /**
     * View intent passed to Assets.ViewPage when the player accepts the rating dialog.
     */
    final Intent google = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quarato.eternalstruggle"));//Rate
    private static Typeface plain;
    /**
     * Chosen skin slot, 0 to 5, starting at 0; newGamePrep copies it to Assets.Player1SkinSet.
     */
    private int SkinSelector=0;
	public ChoseSikinsSinglePlayerMenu(Game game) 
	{
		super(game);
        
        plain =  Typeface.createFromAsset(Assets.context.getAssets(),"Font/KaushanScript-Regular.ttf");
        Buttonfont=new Paint();
        Buttonfont.setTextSize(35);
        Buttonfont.setTextAlign(Paint.Align.CENTER);
        Buttonfont.setAntiAlias(true);
        Buttonfont.setTypeface(plain);
        Buttonfont.setColor(Color.WHITE);
        
        // Copy of the white paint with the same size, alignment and typeface, used for the shadow
        // drawn under each caption.
        blackFont=new Paint(Buttonfont);
        blackFont.setColor(Color.BLACK);
        
		Graphics g = game.getGraphics();
		
		ChoseSkinsSinlePlayer=g.newImage("choseSkinSingle.png", Graphics.ImageFormat.ARGB8888);		
		
		// Mode names in display order; an index here must match the case of the same number in the
		// start switch in update.
		modSelectorText=Assets.SP.getResources().getStringArray(R.array.singleChoseMod);
        
        float tmpv = LoadAndSave.LoadTutorialFile();
        System.out.println("Verson: "+tmpv);
        
  		// Only one tutorial dialog is chosen. An unseen tutorial wins; otherwise the stored
  		// version picks the help page. For example, 1.9 fails the 1.8 test but passes the 2.0 test
  		// and opens page 5, while 2.2 or higher shows nothing.
  		if(!Assets.TutorialShown)
  		{
  			ShowTutorial(getStrings(R.string.StartTutorial),0);
  		}
        else if(tmpv<1.8f)
        {
            ShowTutorial(getStrings(R.string.NewFeatures)+" "+getStrings(R.string.StartTutorial), 4);
        }
        else if(tmpv<2.0f)
        {
            ShowTutorial(getStrings(R.string.NewFeatures)+" "+getStrings(R.string.StartTutorial), 5);
        }
        else if(tmpv<2.1f)
        {
            ShowTutorial(getStrings(R.string.NewFeatures)+" "+getStrings(R.string.StartTutorial), 5);
        }
        else if(tmpv<2.2f)
        {
            ShowTutorial(getStrings(R.string.NewFeatures)+" "+getStrings(R.string.StartTutorial), 6);
        }
        

        // The rating request needs the tutorial flag already set when the screen is built, so a
        // first launch never stacks both dialogs; either button sets the flag and saves it, so the
        // request repeats only until answered.
        if(!Assets.RatePopUpShowed && Assets.TutorialShown)
        {   
            SohowRatePopUp();
        }
	}

	
	private void SohowRatePopUp() 
	{
		// Posted to the activity's UI thread, where Android dialogs are created;
		// setCancelable(false) forces a Yes or No answer.
		Assets.SP.runOnUiThread(new Runnable() 
  		{
  	        
  	        public void run()
  	         {
  	           		
  	        		AlertDialog.Builder builder = new AlertDialog.Builder(Assets.SP);
  					builder.setMessage(getStrings(R.string.ratePlease));
  					builder.setCancelable(false);
  					builder.setPositiveButton(getStrings(R.string.Yes),
  							new DialogInterface.OnClickListener() 
  							{
  								public void onClick(DialogInterface dialog,int id) 
  								{	
  								   Assets.ViewPage(google);
  								   Assets.RatePopUpShowed = true;
  								   LoadAndSave.SaveTutorialFile();
  								   dialog.dismiss();
  								}
  						});
  					builder.setNegativeButton(getStrings(R.string.No),
  							new DialogInterface.OnClickListener() 
  							{
  								public void onClick(DialogInterface dialog,int id) 
  								{
  								Assets.RatePopUpShowed = true;
  								LoadAndSave.SaveTutorialFile();
  								dialog.dismiss();
  								}
  						});
  				
  					AlertDialog alert = builder.create();
  					alert.show();
  	           		
  	         }		
  	  });      			         
		
	}


	/**
	 * Asks whether to open the help screen at page index. Yes switches to HelpMenu and drops the
	 * background; both answers mark the tutorial as shown and save that flag.
	 */
	private void ShowTutorial(final String title,final int index) 
	{
			Assets.SP.runOnUiThread(new Runnable() 
		{
		        
		        public void run()
		         {
		           		
		        		AlertDialog.Builder builder = new AlertDialog.Builder(Assets.SP);
						builder.setMessage(title);
						builder.setCancelable(false);
						builder.setPositiveButton(getStrings(R.string.Yes),
								new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog,int id) 
									{	
									game.setScreen(new HelpMenu(game,index));			
					   				ChoseSkinsSinlePlayer = null;
					   				System.gc();
									Assets.TutorialShown = true;
									LoadAndSave.SaveTutorialFile();
									dialog.dismiss();
									}
							});
						builder.setNegativeButton(getStrings(R.string.No),
								new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog,int id) 
									{
									Assets.TutorialShown = true;
									LoadAndSave.SaveTutorialFile();
									dialog.dismiss();
									}
							});
					
						AlertDialog alert = builder.create();
						alert.show();
		           		
		         }
				
		  });      			         
		
	}


	@Override
	public void update(float deltaTime)
	{            
        
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for(int i = 0; i < len; i++)
        {
           Input.TouchEvent event = touchEvents.get(i);
           
           if(event.type == Input.TouchEvent.TOUCH_UP)
			{
        	   // Strip covering the six skin slots. Each slot is 70 wide on a 132-pixel step, so
        	   // slot k=2 spans x 299 to 369, where paint puts the first padlock.
        	   if(inBounds(event, 35, 334, 730, 75))
        	   {
        		   for(int k=0; k<6;k++)
        		   {
        			   if(inBounds(event, (k*132)+35, 334, 70, 75))
        			   {
        				   Assets.click.play(Assets.Volume);
        				   // Slots 0 and 1 are always open; slots 2 to 5 keep the previous choice
        				   // until skinv1 to skinv4 unlock them, though the click sound still
        				   // plays.
        				   if(k==2 && !Assets.skinv1)
        				   {
        					   //do nothing
        				   }
        				   else if(k==3 && !Assets.skinv2)
        				   {
       					   //do nothing
        				   }
        				   else if(k==4 && !Assets.skinv3)
        				   {
            					   //do nothing
        				   }
        				   else if(k==5 && !Assets.skinv4)
        				   {
            					   //do nothing
        				   }
        				   else
        				   {
        					   SkinSelector=k;
        				   }
        			   }
        		   }
        	   }
        	   
        	   //Mod Switch
        	   if(inBounds(event, 30, 90, 110, 100))
        	   {
        		   Assets.click.play(Assets.Volume);
        		   modSelectorIndex--;
        		   if(modSelectorIndex<0)
        		   {
        			   modSelectorIndex=0;
        		   }
        	   }
        	   else if(inBounds(event, 430, 90, 110, 100))
        	   {
        		   Assets.click.play(Assets.Volume);
        		   modSelectorIndex ++;
        		   if(modSelectorIndex>=modSelectorText.length)
        		   {
        			   modSelectorIndex=(byte)(modSelectorText.length-1);
        		   }
        	   }
        	   
        	   // Start button. Each case calls newGamePrep, then sets the five mode flags: none
        	   // for 0, VIP for 1, Perk for 2, Perk with PerkModeAdd for 3, Mines for 4 and Rush
        	   // for 5. The flags are set before newGameEndPrep builds GameScreen.
        	   if(inBounds(event, 560, 90, 200, 100))
        	   {
        		   Assets.click.play(Assets.Volume);
        		   
        		   switch(modSelectorIndex)
        		   {
        		   	  case 0:
        					   newGamePrep();
        					   Assets.VIPMode=false;
        					   Assets.PerkMode=false;
        					   Assets.PerkModeAdd=false;
        					   Assets.MinesMode=false;
        					   Assets.RushMode=false;
        					   newGameEndPrep();
        			   	break;
        		   	  case 1:    
        		   			newGamePrep();
    					   	Assets.VIPMode=true;
    					   	Assets.PerkMode=false;
    					   	Assets.PerkModeAdd=false;
    					   	Assets.MinesMode=false;
    					   	Assets.RushMode=false;
    					   	newGameEndPrep();
        			   	break;
        		   	  case 2:
        			   
    					   	newGamePrep();
    					   	Assets.VIPMode=false;
    					   	Assets.PerkMode=true;
    					   	Assets.PerkModeAdd=false;
    					   	Assets.MinesMode=false;
    					   	Assets.RushMode=false;
    					   	newGameEndPrep();
		 
        		   		break;
        		   	  case 3:
        				  
 					   	newGamePrep();
					   	Assets.VIPMode=false;
					   	Assets.PerkMode=true;
					   	Assets.PerkModeAdd=true;
					   	Assets.MinesMode=false;
					   	Assets.RushMode=false;
					   	newGameEndPrep();
	 
        				   break;
        		   	  case 4:
        				   
  					   	newGamePrep();
 					   	Assets.VIPMode=false;
 					   	Assets.PerkMode=false;
 					   	Assets.PerkModeAdd=false;
 					   	Assets.MinesMode=true;
 					   	Assets.RushMode=false;
 					   	newGameEndPrep();
	 
        				   
        				   break;
        		   	  case 5:
        			   
 					   	newGamePrep();
					   	Assets.VIPMode=false;
					   	Assets.PerkMode=false;
					   	Assets.PerkModeAdd=false;
					   	Assets.MinesMode=false;
					   	Assets.RushMode=true;
					   	newGameEndPrep();
	 
        		   		break;	
        		   		
        		   		
        		   		
        			default:
        				break;
        		   	  
        		   }
        		 
        		   
        	   }
        	   
           }
       }
		
	}
	
	/**
	 * Stores the chosen skin and zeroes the per-match VIP result and rush counter; it runs before
	 * the mode flags are set and before the screen switch.
	 */
	private void newGamePrep()
	{
		Assets.click.play(Assets.Volume);
		Assets.Player1SkinSet = SkinSelector;
		Assets.EndGameVIPMode = 0;
		Assets.RushCap=0;
	}
	
	/**
	 * Switches to a new GameScreen and releases the static background.
	 */
	private void newGameEndPrep()
	{
		
		
		game.setScreen(new GameScreen(game));			
		ChoseSkinsSinlePlayer = null;
		System.gc();
	}
	

	@Override
	public void paint(float deltaTime) 
	{		
		Graphics g = game.getGraphics();
		g.drawImage(ChoseSkinsSinlePlayer, 0, 0);
		
		// Padlocks sit over slots 2 to 5 at x = 35 + k*132, matching the lock checks in update.
		if(!Assets.skinv1)g.drawImage(Assets.padlock, 299, 334);
		if(!Assets.skinv2)g.drawImage(Assets.padlock, 431, 334);
		if(!Assets.skinv3)g.drawImage(Assets.padlock, 563, 334);
		if(!Assets.skinv4)g.drawImage(Assets.padlock, 695, 334);
		
		// Each caption is drawn twice, black 2 pixels down and right, then white on top, giving a
		// drop shadow.
		g.drawString(getStrings(R.string.ChooseMode),402, 72, blackFont);
		g.drawString(getStrings(R.string.ChooseMode),400, 70, Buttonfont);
		
		g.drawString(getStrings(R.string.start),664, 147, blackFont);
		g.drawString(getStrings(R.string.start),662, 145, Buttonfont);
		
		g.drawString(modSelectorText[modSelectorIndex],286, 147, blackFont);
		g.drawString(modSelectorText[modSelectorIndex],284, 145, Buttonfont);
		// The help lines are read from resources on every frame; each line sits 60 pixels below
		// the previous one, starting at y 235.
		String[] tmpString = Assets.SP.getResources().getStringArray(R.array.Help14);
		final int offsetY = 235;
		final int offsetX = 392;
		final int spaceY = 60;
			
		for(int i = 0; i<tmpString.length; i++)
		{
			g.drawString(tmpString[i],offsetX, offsetY+i*spaceY, blackFont);
			g.drawString(tmpString[i],offsetX-2, offsetY+i*spaceY-2, Buttonfont);
		}
		
		// The selection frame follows SkinSelector on the same 132-pixel step that the hit tests
		// use.
		g.drawImage(Assets.SkinSelectButton, 35+SkinSelector*132, 334);
		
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

	@Override
	public void backButton() 
	{
		// Back returns to the main menu and frees the background, like the other exits.
		game.setScreen(new MainMenuScreen(game));			
		ChoseSkinsSinlePlayer = null;
		System.gc();
	}
	
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width,
			int height) 
	{
		// Both edges are exclusive: with x 35 and width 70, only event.x 36 to 103 counts as a
		// hit.
		if(event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}
	
	private String getStrings(final int ID)
	  {
	 		return Assets.SP.getResources().getString(ID);
	  }
}
