/*
 * Holds the game's shared state in static fields, which the screens, the AI and collision threads
 * and the save classes read and write. load runs startup in a fixed order. The menu music starts
 * silent, and the Google API client is built with Plus, Games and Drive app-folder access. context
 * is stored before LoadAndSave reads its files, and a BillingService is made so its
 * ServiceConnection exists before the billing service is bound. ToastConnectionText reports the
 * client's state on the UI thread.
 */
package com.quarato.eternalstruggle;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.plus.Plus;
import com.quarato.framework.Image;
import com.quarato.framework.Music;
import com.quarato.framework.Sound;

public class Assets 
{
	public static LoadAndSave LAS = new LoadAndSave();
	public static Music theme;
	
	public static Image SkinSelectButton;
	public static Image LobbyButtonSelect;
	public static Image UnitChoseBar;
	public static Image scroll;
	public static Image selection;
	public static Image padlock;
	public static Image splash;	
	public static Image potionB;
	public static Image envlope;
	public static Image hart;
	public static Image hartBlack;
	
	public static Sound click;
	public static Sound win;
	public static Sound lose;
	public static Sound explosion1;
	public static Sound explosion2;
	
	
	/**
	 * GooleSaves packs this value into the cloud snapshot along with noAds, the four skin flags,
	 * the four match counters and login. TutorialShown and RatePopUpShowed are kept in the local
	 * tutorial file instead.
	 */
	public static int iloscPotionow = 0;
	public static boolean noAds = false;
	public static boolean skinv1 = false;
	public static boolean skinv2 = false;
	public static boolean skinv3 = false;
	public static boolean skinv4 = false;
	public static boolean TutorialShown = false;
	public static boolean RatePopUpShowed = false;
	public static int winMatch = 0;
	public static int loseMatch = 0;
	public static int level = 1;
	public static int winInRow = 0;
	public static String login = "Player";
	public static String Player2Login = "Player 2";
	public static int Player2Wins;
	public static int Player2Loses;
	public static int Player2Level;
	public static Image Txt;
	public static Image muteTxt;
	public static Context con;
	public static Context context;
	public static Image[] sound = new Image[2];
	public static Image[] mGoogle = new Image[2];
	/**
	 * LoadAndSave saves and restores this together with Volume and noAds.
	 */
	public static int dif = 20;
	public static SampleGame SP;
	public static IInAppBillingService mService;
	public static Intent serviceIntent;
	public static ServiceConnection mServiceConn;

	public static Image[][][] pl1 = new Image[3][6][2];
	public static Image[][][] pl2 = new Image[3][6][2];
	public static Image[][][] pl3 = new Image[3][6][2];
	
	
	public static Animation[] P1l1 = new Animation[6];
	public static Animation[] P1l2 = new Animation[6];
	public static Animation[] P1l3 = new Animation[6];
	public static Animation[] P2l1 = new Animation[6];
	public static Animation[] P2l2 = new Animation[6];
	public static Animation[] P2l3 = new Animation[6];
	
	public static int Player1SkinSet = 0;
	public static int Player2SkinSet = 1;
	public static byte EndGameVIPMode = 0;
	
	public static RoomBuilder RB = new RoomBuilder();
	
	public static boolean TxtMute = false;
	/**
	 * DelaySpawning sets this back to true about 500 ms after something clears it.
	 */
	public static boolean CanISpawnMob = true;
	
	public static boolean VIPMode = false;
	public static boolean PerkMode = false;
	public static boolean PerkModeAdd = false;
	public static boolean MinesMode = false;
	public static boolean RushMode = false;
	
	public static float Volume = 1.0F;
	/**
	 * Counts the rush-mode point grants made in CheckingColision; grants stop once it passes 40.
	 */
	public static byte RushCap = 0;
	
	public static GoogleApiClient mGoogleApiClient;
	
	public static String mCurrentSaveName = "snapshotTemp";
	public static final int RC_SELECT_PLAYERS = 10000;
	public static final int RC_INVITATION_INBOX = 10001;
	public static final int RC_SAVED_GAMES = 9009;
	static final int RC_WAITING_ROOM = 10002;
	public static String mIncomingInvitationId ; 
	public static Room room;
	public static String myId;
	public static boolean isMatchEnded = true;
	public static boolean LoobyIsCurrentScrean = false;
	/**
	 * Name of the cloud snapshot that GooleSaves opens for both saving and loading.
	 */
	public static String GoogleSaveName = "Autosave-EternalStrugle";
	/**
	 * While this is true, the AI thread idles and the collision thread ignores the pause flag.
	 */
	public static boolean isMultiplayerGamplay = false;
	public static boolean imKing; // whether this device runs the collision checks in multiplayer
	public static boolean invitationSent = false;
	public static int CzasBezPolaczenia = 0;
	public static String ServerSummaring = "";
	
	
	
	
	// ONLY CALL IT ONCE.
	
	public static void load(SampleGame sg, Context con)
	{
		theme = sg.getAudio().createMusic("menutheme.wav");
		theme.setLooping(true);
		// Starts silent; LoadAndSave.Load sets the saved volume when the local file's version
		// matches.
		theme.setVolume(0);
		theme.play();
		
		
		mGoogleApiClient = new GoogleApiClient.Builder(sg)
				.addConnectionCallbacks(sg)
		        .addOnConnectionFailedListener(sg)
		        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
		        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
		        .addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER)
		        .build();
		// Must be set before LAS.Load, which builds its file paths from this context's files
		// directory.
		context = con;
		LAS.Load();
		SP = sg;
		// The constructor assigns mServiceConn; without this line, mServiceConn would still be
		// null when it is passed to bindService below.
		BillingService bs = new BillingService();
		// Restricts binding to the Play Store package, which hosts the in-app billing service.
		serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		sg.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	
	}
	
	public static void ViewPage(Intent browserIntent)
	{
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		con.startActivity(browserIntent);
	}

	public static void ToastConnectionText() {
		// Toasts are shown from the UI thread, so the message is posted there. The client state is
		// checked only when the runnable runs.
		SP.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(!mGoogleApiClient.isConnected())
				Toast.makeText(SP, SP.getResources().getString(R.string.is_connecting), Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(SP, SP.getResources().getString(R.string.is_disconnectin), Toast.LENGTH_SHORT).show();
			}
		});
		
		
		
	}

}
