/*
 * Settings screen: it draws labels for difficulty, login name, help and join-us over two
 * full-screen images, and turns touch releases inside fixed rectangles into actions. Difficulty
 * lives in Assets.dif in steps of 10 from 10 to 30, and the login name lives in Assets.login.
 * Leaving through the close button saves locally with LoadAndSave before switching to
 * MainMenuScreen. Dialogs and toasts are posted to the Assets.SP activity through runOnUiThread,
 * because Android widgets must be built on the UI thread. Images, typeface and paints are static,
 * so every instance shares them and each constructor reloads them.
 */
package com.quarato.Menus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.quarato.eternalstruggle.Assets;
import com.quarato.eternalstruggle.GooleSaves;
import com.quarato.eternalstruggle.LoadAndSave;
import com.quarato.eternalstruggle.R;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Graphics.ImageFormat;
import com.quarato.framework.Image;
import com.quarato.framework.Input.TouchEvent;
import com.quarato.framework.Screen;
import com.quarato.objects.Product;

import java.util.ArrayList;
import java.util.List;

public class SettingsMenu extends Screen{

	private static Typeface plain;
	private static Paint font, fontB,
	fontButton;
	private static Image EndGameMenu, settingsMenu;
	private static ArrayList<Product> productList = new ArrayList<Product>();
	
	public static ArrayList<String> skuList = new ArrayList<String>();
	
	/**
	 * Loads both background images and builds three paints from the script font: white 40px, white
	 * 30px for button labels, and black 40px for text shadows.
	 */
	public SettingsMenu(Game game){
		super(game);
		
		Graphics g = game.getGraphics();
		EndGameMenu = g.newImage("EndGameMenu.png", ImageFormat.ARGB8888);
		settingsMenu = g.newImage("settingsMenu.png", ImageFormat.ARGB8888);

	
		plain = Typeface.createFromAsset(Assets.context.getAssets(),
				"Font/KaushanScript-Regular.ttf");
		
		font = new Paint();
		font.setTextSize(40);
		font.setTextAlign(Paint.Align.CENTER);
		font.setAntiAlias(true);
		font.setTypeface(plain);
		font.setColor(Color.WHITE);
		
		// new Paint(font) copies every setting of the base paint, so only the size has to change;
		// fontB below differs from the base only in colour.
		fontButton = new Paint(font);
		fontButton.setTextSize(30);

		fontB = new Paint(font);
		fontB.setColor(Color.BLACK);
		
		// The cloud save is pulled only when the Google client is connected; otherwise the two
		// checks together show exactly one hint toast asking the player to log in.
		if(Assets.mGoogleApiClient.isConnected()){
			GooleSaves.loadGame();
		}
		if(!Assets.mGoogleApiClient.isConnected()){
			showPopUp(getStrings(R.string.ChangeLogin));
		}
	}
	
	/**
	 * Handles only TOUCH_UP events, and each one triggers at most one action because the
	 * rectangles are tested in an else-if chain.
	 */
	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_UP) {
				// The close rectangle is the top-right corner; it saves, switches screens and only
				// then frees the static images, so the new screen is built before they are
				// dropped.
				if (inBounds(event, 730, 0, 70, 60)) {
					Assets.click.play(Assets.Volume);
					LoadAndSave.Save();
					game.setScreen(new MainMenuScreen(game));
					FreeRAM();
				}else if(inBounds(event, 248, 100, 56, 60)){
					Assets.click.play(Assets.Volume);
					Assets.dif-=10;
					if(Assets.dif < 10){Assets.dif = 10;}
				}else if(inBounds(event, 497, 100, 56, 60)){
					Assets.click.play(Assets.Volume);
					Assets.dif+=10;
					if(Assets.dif > 30){Assets.dif = 30;}
				}else if(inBounds(event, 247, 195, 305, 60)){
					Assets.click.play(Assets.Volume);
					// Without a connection, the login dialog is not offered and the return ends
					// update at once, so any later touch events in this frame are ignored.
					if(!Assets.mGoogleApiClient.isConnected()){
						showPopUp(getStrings(R.string.ChangeLogin));
						return;
					}
					Assets.SP.runOnUiThread(new Runnable()
					   {
					    public void run() 
					    {
					AlertDialog.Builder builder = new AlertDialog.Builder(Assets.SP); 
					builder.setTitle(getStrings(R.string.ChangeLoginTextBox)); 

					// Set up the input 
					final EditText input = new EditText(Assets.SP); 
					// The length filter limits the typed login to 8 characters.
					input.setFilters(new InputFilter[]  {
						    new InputFilter.LengthFilter(8) });
					// Plain text input
					input.setInputType(InputType.TYPE_CLASS_TEXT); 
					builder.setView(input); 

					// Set up the buttons 
					builder.setPositiveButton(getStrings(R.string.Ok), new DialogInterface.OnClickListener() { 
					    @Override 
					    public void onClick(DialogInterface dialog, int which) { 
					        // Appending "" turns the Editable into a String; the new name is then
					        // pushed to the cloud save, and paint shows it on the next frame.
					        Assets.login = input.getText()+""; 
					        GooleSaves.saveGame();
					        
					    } 
					}); 
					builder.setNegativeButton(getStrings(R.string.NegativeButton), new DialogInterface.OnClickListener() {
					    @Override 
					    public void onClick(DialogInterface dialog, int which) { 
					        dialog.cancel(); 
					    } 
					}); 

					builder.show(); 
					    }
					   });
				}else if(inBounds(event, 247, 290, 305, 60)){
					Assets.click.play(Assets.Volume);
					// The 0 passed to HelpMenu is its first constructor argument after game; this
					// screen then frees its images the same way as the close button does.
					game.setScreen(new HelpMenu(game,0));
					FreeRAM();
				}else if(inBounds(event, 247, 386, 305, 60)){
					Assets.click.play(Assets.Volume);
					// The join-us dialog cannot be cancelled by tapping outside; one button opens
					// the web page through Assets.ViewPage, the other opens an email chooser with
					// the address prefilled.
					Assets.SP.runOnUiThread(new Runnable()
					   {
					    public void run() 
					    {
							AlertDialog.Builder builder = new AlertDialog.Builder(Assets.SP);
							builder.setMessage(getStrings(R.string.JoinUs))
							       .setCancelable(false)
							       .setPositiveButton(getStrings(R.string.How), new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							           	Intent intent = new Intent(Intent.ACTION_VIEW)
				                        .setData(Uri.parse("http://game-site.example/join_us.html"));
				                Assets.ViewPage(intent);
							        	      dialog.dismiss();
							           }
							       })
							       .setNegativeButton(getStrings(R.string.Email), new DialogInterface.OnClickListener() {
							                public void onClick(final DialogInterface dialog, final int id) {							                

							                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							                    emailIntent.setType("text/html");
							                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@game-site.example"});
							                    Assets.SP.startActivity(Intent.createChooser(emailIntent, "Send Email"));		        	      dialog.dismiss();        	
							                }
							            });
							final AlertDialog alert = builder.create();
							alert.show();
					    }
					   });
				}
			}
		}
	}
	
	/**
	 * Nulls the static images so they can be collected; after this, paint on this instance would
	 * draw null images, so it is only called right after switching to another screen.
	 */
	private void FreeRAM()
	{
		EndGameMenu = null;
		settingsMenu = null;
		System.gc();
	}
	

	
	/**
	 * Each label is drawn twice: black at +2,+2 and then white on top, which gives a drop shadow.
	 */
	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawImage(EndGameMenu, 0, 0);
		g.drawImage(settingsMenu, 0, 0);
		
		g.drawString(getStrings(R.string.ChooseDifficulty), 402, 62, fontB);
		g.drawString(getStrings(R.string.ChooseDifficulty), 400, 60, font);
		
		// Only the values 10, 20 and 30 have a label (Easy, Normal, Hard); any other value of
		// Assets.dif draws no difficulty text.
		switch(Assets.dif){
		case 30:
			g.drawString(getStrings(R.string.Hard), 402, 142, fontB);
			g.drawString(getStrings(R.string.Hard), 400, 140, font);
			break;
		case 20:
			g.drawString(getStrings(R.string.Normal), 402, 142, fontB);
			g.drawString(getStrings(R.string.Normal), 400, 140, font);
			break;
		case 10:
			g.drawString(getStrings(R.string.Easy), 402, 142, fontB);
			g.drawString(getStrings(R.string.Easy), 400, 140, font);
			break;	
		}
		// The login label doubles as the button that opens the rename dialog.
		g.drawString(Assets.login, 400, 228, fontButton);
		g.drawString(getStrings(R.string.HowPlay), 400, 323, fontButton);
		g.drawString(getStrings(R.string.JoinUs), 400, 420, fontButton);
	}
	

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	/**
	 * The hardware back key leaves like the close button but does not call LoadAndSave.Save.
	 */
	@Override
	public void backButton() {
		game.setScreen(new MainMenuScreen(game));
		FreeRAM();
	}
	
	private static String getStrings(int id){
	    return Assets.SP.getResources().getString(id);
	}
	
	/**
	 * The test is strict on all sides: for x=730 and width=70 it accepts event.x from 731 to 798,
	 * so edge pixels do not count.
	 */
	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}
	
	/**
	 * Static so other code can show a short toast; the text is captured as final for the Runnable
	 * that runs on the UI thread.
	 */
	public static void showPopUp(final String s){
	     Assets.SP.runOnUiThread(new Runnable()
	   {
	    public void run() 
	    {
	       Toast.makeText(Assets.SP,  s ,   Toast.LENGTH_SHORT).show();
	    }
	   });
	}
	
}
