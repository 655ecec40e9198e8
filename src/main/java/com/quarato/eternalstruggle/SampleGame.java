/*
 * Main activity of the game: it links Android lifecycle and Google Play Games callbacks to state
 * held in the static Assets class and to the menu screens. It loads assets once and starts on the
 * splash screen, plays or pauses the theme with the activity, and on stop forfeits any live
 * multiplayer match. Connection callbacks register the invitation and quest listeners and load the
 * saved game. Results from the system UIs (player picker, sign-in, waiting room, invitation inbox,
 * snapshot picker, purchase data) all arrive in onActivityResult, which branches on the request
 * code.
 */
package com.quarato.eternalstruggle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.quarato.Menus.EndGameMenu;
import com.quarato.Menus.MainMenuScreen;
import com.quarato.Menus.MultiplayerScreen;
import com.quarato.Menus.ShopMenu;
import com.quarato.framework.Screen;
import com.quarato.framework.implementation.AndroidGame;
import com.purplebrain.adbuddiz.sdk.AdBuddizRewardedVideoError;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleGame extends AndroidGame implements  QuestUpdateListener {
	/**
	 * Keeps Assets.load to one call per activity instance, even if getInitScreen is called again.
	 */
	boolean firstTimeCreate = true;


	// Google
	private boolean mResolvingConnectionFailure = false;
	
	/**
	 * Passed to resolveConnectionFailure so that the sign-in result comes back to the RC_SIGN_IN
	 * branch of onActivityResult.
	 */
	private static final int RC_SIGN_IN = 9001;
	
	private boolean mIsInResolution;

	public  static String map;

    @Override
	public Screen getInitScreen() {

		if (firstTimeCreate) {
            Assets.load(this,getApplicationContext());
			firstTimeCreate = false;
		}

		// Reassigned on every call, unlike the one-time load above.
		Assets.con = getApplicationContext();

           return new SplashLoadingScreen(this);
	}

    @Override
    public void onBackPressed(){
        // The current screen handles the back key itself, so the activity's default finish is
        // never run here.
        getCurrentScreen().backButton();
}

    @Override
	public void onResume() {
		super.onResume();
        Assets.theme.play();

	}
    
  

	@Override
	public void onPause() {
		super.onPause();

        Assets.theme.pause();

	}
    @Override
	public void onStop() {


		super.onStop();
		// A multiplayer match still running while connected counts as abandoned when the activity
		// stops.
		if((Assets.mGoogleApiClient.isConnected()) && Assets.isMultiplayerGamplay && !Assets.isMatchEnded){

			if (Assets.imKing){


				// The host tells the other side, with the Winner string after "18@", before
				// leaving; the local status is then set to Loser.
				Assets.RB.sendAMessage("18@"+ getStrings(R.string.Winner) + "@",true);
			}
			EndGameMenu.setStatusGame(R.string.Loser);
		// Assets.room must already be set here, because its id is read without a check.
		Games.RealTimeMultiplayer.leave(Assets.mGoogleApiClient, Assets.RB,
                Assets.room.getRoomId());


				if (Assets.mGoogleApiClient.isConnected()) {

                    GooleSaves.saveGame();

				}
            // After the forfeit and save, play moves back to the main menu.
            GameScreen.game.setScreen(new MainMenuScreen(GameScreen.game));
		}

       // Cleared on every stop; it is set again when a room is joined or created.
       getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindService(Assets.mServiceConn);
	}
   private boolean isSignedIn() {
	    // True only when the client exists and is connected.
	    return (Assets.mGoogleApiClient != null && Assets.mGoogleApiClient.isConnected());
	}



	@Override
	public void onConnected(Bundle connectionHint) {

		System.out.println("Connected");
		
		// Registered again on each connect, with Assets.RB as the receiver.
		Games.Invitations.registerInvitationListener(Assets.mGoogleApiClient, Assets.RB);
		
		if(connectionHint != null)
		{
			Invitation inv =
		               connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);

			// When the connection hint carries an invitation, it is accepted at once: the room is
			// joined, the screen is kept awake and the game is marked as multiplayer.
			if (inv != null) {
		   
		     Assets.mIncomingInvitationId = inv.getInvitationId();
		    
		    RoomConfig.Builder roomConfigBuilder = Assets.RB.makeBasicRoomConfigBuilder();

		    roomConfigBuilder.setInvitationIdToAccept(inv.getInvitationId());
		    	Games.RealTimeMultiplayer.join(Assets.mGoogleApiClient, roomConfigBuilder.build());
	
		    	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Assets.isMultiplayerGamplay = true;
		   }
		}
        // Quest completions then arrive in onQuestCompleted.
        Games.Quests.registerQuestUpdateListener(Assets.mGoogleApiClient, this);
        GooleSaves.loadGame();
        // Setting Running unblocks the main menu once the load has been started.
        MainMenuScreen.state = MainMenuScreen.GameState.Running;



	}

	@Override
	public void onConnectionSuspended(int cause) {
		System.out.println("Suspended");
		retryConnecting();

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// The menu is unblocked even when the connection fails.
		MainMenuScreen.state = MainMenuScreen.GameState.Running;

		System.out.println("onConnectionFailed() called, result: " + connectionResult);
        // Starts only one resolution at a time; the flag is cleared in the RC_SIGN_IN branch of
        // onActivityResult.
        if (mResolvingConnectionFailure) {
		    System.out.println("onConnectionFailed() ignoring connection failure; already resolving.");
		   
		    return;
		    }
		 
                // The return value tells whether a resolution is now under way.
                mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this, Assets.mGoogleApiClient, connectionResult,
                        RC_SIGN_IN, "There was an issue with sign in. Please try again later.");

	}

	private void retryConnecting() {
		mIsInResolution = false;
		// Skips connect while an attempt is already in progress, so attempts are not doubled.
		if(!Assets.mGoogleApiClient.isConnecting())
		{
			Assets.mGoogleApiClient.connect();
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The multiplayer screen is unblocked on any result, whatever the request code.
        MultiplayerScreen.state = MultiplayerScreen.GameState.Running;
        System.out.println("Request code: "+ requestCode);
        // Snapshot extras are checked for every request code before the branch below, and they set
        // the current save name.
        if (intent != null) {
        if(intent.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA)){
            SnapshotMetadata snapshotMetadata = intent.getParcelableExtra(Snapshots.EXTRA_SNAPSHOT_METADATA);
            Assets.mCurrentSaveName = snapshotMetadata.getUniqueName();

        } else if( intent.hasExtra(Snapshots.EXTRA_SNAPSHOT_NEW)) {
            // Gives a random non-negative number below 2^281, written in base 13, so each new save
            // gets a name unlikely to repeat.
            String rand = new BigInteger(281, new Random()).toString(13);
            Assets.mCurrentSaveName = "snapshotTemp-" + rand;
        }
        }

		// player selection UI
		if (requestCode == Assets.RC_SELECT_PLAYERS) {
			if (responseCode == Activity.RESULT_OK) {
				
				final Bundle extras = intent.getExtras();
				// get the invitee list
				final ArrayList<String> invitees = intent
						.getStringArrayListExtra(Games.EXTRA_PLAYERS);

                // Both values default to 0 when the extra is missing; auto-match criteria are only
                // built when the minimum is above 0, for example min 1 and max 1 asks for one
                // auto-matched opponent.
                int minAutoMatchPlayers =
                        intent.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);

                int maxAutoMatchPlayers =
                        intent.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

                Bundle autoMatchCriteria = null;

                if (minAutoMatchPlayers > 0) {
                    autoMatchCriteria =
                            RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers,
                                    maxAutoMatchPlayers, 0);
                } else {
                    autoMatchCriteria = null;
                    }

                RoomConfig.Builder roomConfigBuilder = Assets.RB.makeBasicRoomConfigBuilder();


			// The invited players and the optional criteria make up a single room config, which is
			// used to create the room.
			roomConfigBuilder.addPlayersToInvite(invitees);
			
			if (autoMatchCriteria != null) {
		        roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
	        }
				
		        RoomConfig roomConfig = roomConfigBuilder.build();
		        Games.RealTimeMultiplayer.create(Assets.mGoogleApiClient, roomConfig);
		        
		        Assets.invitationSent=true;
		        // The window flag is set through Assets.SP here, not through this activity.
		        Assets.SP.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // prevent screen from sleeping during handshake
		        
		    }
		}
		else if(requestCode == RC_SIGN_IN){
			System.out.println("onActivityResult with requestCode == RC_SIGN_IN, responseCode="
		            + responseCode + ", intent=" + intent);
		        mResolvingConnectionFailure = false;
		        // A successful sign-in triggers a new connect attempt; any other result shows an
		        // error dialog.
		        if (responseCode == RESULT_OK) {
		        	Assets.mGoogleApiClient.connect();
		        }
		        else {
		        	
		            BaseGameUtils.showActivityResultError(this,
		                  requestCode,responseCode, R.string.signin_other_error);
		        }
		}
		else if(requestCode == Assets.RC_WAITING_ROOM)
		{
			// we got the result from the "waiting room" UI.
		    if (responseCode == Activity.RESULT_OK) {
		        // ready to start playing

		    } else if (responseCode == Activity.RESULT_CANCELED) {
		        // player indicated that they want to leave the room
				  Games.RealTimeMultiplayer.leave(Assets.mGoogleApiClient, Assets.RB,
						  Assets.room.getRoomId());
				// Cancelling the waiting room and leaving it are handled the same way, and
				// RESULT_OK does nothing here.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		    } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
		        // player wants to leave the room.
		    	  Games.RealTimeMultiplayer.leave(Assets.mGoogleApiClient, Assets.RB,
                          Assets.room.getRoomId());
		    	  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			    }
		}
		else if (requestCode == Assets.RC_INVITATION_INBOX)
		{
			// invitation inbox
			if (responseCode != Activity.RESULT_OK) {
		        // canceled
                MainMenuScreen.state = MainMenuScreen.GameState.Running;
		        // Any result other than OK counts as cancelled and only unblocks the main menu.
		        return;
		    }
			
			Bundle extras = intent.getExtras();
			// The invitation chosen in the inbox is accepted by joining its room with the basic
			// config from Assets.RB.
			Invitation invitation = extras.getParcelable(Multiplayer.EXTRA_INVITATION);
			  
			// accept invitation
			RoomConfig roomConfig = Assets.RB.makeBasicRoomConfigBuilder().setInvitationIdToAccept(invitation.getInvitationId()).build();
				
			Games.RealTimeMultiplayer.join(Assets.mGoogleApiClient, roomConfig);

				 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // prevent screen from sleeping during handshake
			    
		}
		    else if (requestCode == 1001) {
		        int responseCodeFromIntent = intent.getIntExtra("RESPONSE_CODE", 0);
		        String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
		        String dataSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");

		        JSONObject jo = null;
		        // The purchase data is processed only for RESULT_OK; its JSON is handed to
		        // ShopMenu, and productId gives the name shown in the popup.
		        if (responseCode == RESULT_OK) {

		            try {
		                jo = new JSONObject(purchaseData);
		                String sku = jo.getString("productId");
		                ShopMenu.proceseBoughtItem(jo);
                        showPopUp(getStrings(R.string.Bought1) +" "+  ShopMenu.getProductName(sku)+ getStrings(R.string.Bought2));
                        if(Assets.mGoogleApiClient.isConnected()){
                            // The purchase event is only counted while connected.
                            Games.Events.increment(Assets.mGoogleApiClient,getString(R.string.event_buy_item),1);
                        }

		            }
		            catch (JSONException e ) {
                        // jo is non-null here only when parsing worked but reading productId
                        // threw, so the item is still processed before the failure popup.
                        if(jo!=null){
		                ShopMenu.proceseBoughtItem(jo);}
                       showPopUp(getStrings(R.string.BoughtFail));
		                e.printStackTrace();
		            }


		        }
		    }

	}

    private static String getStrings(int id){
        // Resolves strings through Assets.SP, so this static helper needs no activity instance.
        return Assets.SP.getResources().getString(id);
    }

    public void showPopUp(final String s)
    {
        // The toast is posted to the UI thread, so game or network threads can call this.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(Assets.SP, s, Toast.LENGTH_LONG).show();

                }
        });
    }
    @Override
    public void onSignInFailed() {
        // Both sign-in outcomes unblock the main menu.
        MainMenuScreen.state = MainMenuScreen.GameState.Running;
    }

    @Override
    public void onSignInSucceeded() {
        MainMenuScreen.state = MainMenuScreen.GameState.Running;
    }


    @Override
    public void onQuestCompleted(Quest quest) {
        if (Assets.mGoogleApiClient.isConnected()) {
            // The milestone is claimed before its reward is parsed, so a parse error does not stop
            // the claim.
            Games.Quests.claim(Assets.mGoogleApiClient,quest.getQuestId()
                    , quest.getCurrentMilestone().getMilestoneId());



            // The reward data is read as UTF-8 JSON, and only the bluePotion key is used: for
            // example {"bluePotion":3} adds 3 to Assets.iloscPotionow, saves the game and shows
            // the popup.
            String reward = new String(quest.getCurrentMilestone().getCompletionRewardData()
                    , Charset.forName("UTF-8"));


            try {
                JSONObject JsonResponse=new JSONObject(reward);
                ArrayList<Integer> tmpAL=new ArrayList<Integer>();
                if(JsonResponse.has("bluePotion")) {
                    tmpAL.add( JsonResponse.getInt("bluePotion"));
                }

                if(tmpAL.size()>0){
                    Assets.iloscPotionow=Assets.iloscPotionow + tmpAL.get(0);
                    GooleSaves.saveGame();

                    showPopUp(getString(R.string.Reward1)+ " " + String.valueOf(tmpAL.get(0))
                            + " " + getStrings(R.string.Reward2));

                    System.out.println("Nagroda: " + String.valueOf(tmpAL.get(0)));
                }

            } catch (Exception ex) {
                //Error in parsing the reward data
                ex.printStackTrace();
            }
        }
    }




    @Override
    public void didFetch() {
        // The ad callbacks only write to the log.
        System.out.println("AdBuz: fethed");
    }

    @Override
    public void didFail(AdBuddizRewardedVideoError adBuddizRewardedVideoError) {
        System.out.println("AdBuz: fail");
    }

    @Override
    public void didNotComplete() {
        System.out.println("AdBuz: NotCompleded");
    }
}
