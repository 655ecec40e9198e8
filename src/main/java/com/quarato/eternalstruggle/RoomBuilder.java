/*
 * Runs real-time multiplayer for the game on the Play Games real-time multiplayer API: it reacts
 * to room and peer events, sends text messages to the other participants and decodes the messages
 * they send back. Every room callback stores the newest Room in Assets.room, which sendAMessage,
 * the start and cancel checks and amItheKing read later. Assets.myId is set in onRoomCreated or
 * onJoinedRoom and is used to skip the local player when sending. Incoming messages look like
 * "<type>@<payload>". They are parsed on the calling thread, then handed to one background
 * executor that runs the matching handler. The handlers cut '@'-separated fields into static state
 * on GameScreen, Lobby, EndGameMenu and Assets. Peer events move the UI to the Lobby when enough
 * players are connected, or to EndGameMenu when a peer is lost.
 */
package com.quarato.eternalstruggle;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.quarato.Menus.EndGameMenu;
import com.quarato.Menus.Lobby;
import com.quarato.Menus.MultiplayerScreen;
import com.quarato.objects.Unit1;
import com.quarato.objects.Unit2;
import com.quarato.objects.Unit3;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance serves as the room update listener, the status listener, the message listener and
 * the reliable-send callback, because makeBasicRoomConfigBuilder and sendAMessage both pass this.
 */
public class RoomBuilder implements RoomUpdateListener, RealTimeMessageReceivedListener,
		RoomStatusUpdateListener, RealTimeMultiplayer.ReliableMessageSentCallback, OnInvitationReceivedListener {

		/**
		 * Only while this is false do the peer-left, declined and disconnected callbacks cancel
		 * the game, and only then does onPeersConnected open the Lobby.
		 */
		boolean mPlaying = false; // whether the user is currently in a game
		// Received messages are handled here one at a time, in the order they arrived.
		private final ExecutorService messageThread = Executors.newSingleThreadExecutor();
	
    /**
     * Counts the participants whose isConnectedToRoom is true and compares the count with
     * MIN_PLAYERS; for example, 2 of 3 connected gives true.
     */
    boolean shouldStartGame(Room room) {
        int connectedPlayers = 0;
        for (Participant p : room.getParticipants()) {
            if (p.isConnectedToRoom()) ++connectedPlayers;
        }
        return connectedPlayers >= MIN_PLAYERS;
    }

    // Returns whether the room is in a state where the game should be canceled.
    boolean shouldCancelGame(Room room) {
        int connectedPlayers = 0;
        for (Participant p : room.getParticipants()) {
            if (p.isConnectedToRoom()) ++connectedPlayers;
        }
        // This is the exact opposite of shouldStartGame, so for a given room exactly one of the
        // two is true.
        return connectedPlayers < MIN_PLAYERS;
    }


  /**
   * Sends the same bytes to each participant except Assets.myId, reliably or unreliably, on a new
   * thread, so the caller never waits on the send loop. Reliable sends report back to
   * onRealTimeMessageSent on this object.
   */
  public void sendAMessage(final String ms,boolean reliable )
   {
	  // Copied into a final local so the anonymous Thread can read the flag, since the parameter
	  // is not final.
	  final boolean reli=reliable;
	    Thread thread = new Thread() {
		    	 
		    public void run() {
		    	
		      // Send to every other participant.
		  		 byte[] message = ms.getBytes();
		  		 // Assets.room is read when the thread runs, not when sendAMessage is called, so a
		  		 // room update in between changes who receives the message.
		  		 for (Participant p : Assets.room.getParticipants()) 
		    	   	 {
		    	   	 if (!p.getParticipantId().equals(Assets.myId)) 
		    	   	 {
		    	   		 if(reli)
		    	   			 Games.RealTimeMultiplayer.sendReliableMessage(Assets.mGoogleApiClient,RoomBuilder.this,
		    	   				 message, Assets.room.getRoomId(), p.getParticipantId());
		    	   		 else
		    	   			 Games.RealTimeMultiplayer.sendUnreliableMessage(Assets.mGoogleApiClient,
		    	   				 message, Assets.room.getRoomId(), p.getParticipantId());
		    	   	 }
		    	   	 }
		    	   
		    	   }
		     };
		 thread.start();
	  
   }
  
  
   // at least 2 players required for our game
   static final int MIN_PLAYERS = 2;
   public RoomConfig.Builder makeBasicRoomConfigBuilder() {
      // builder(this) registers this object for room updates; the two setters below add it for
      // messages and status changes.
      return RoomConfig.builder(this)
            .setMessageReceivedListener(this)
            .setRoomStatusUpdateListener(this);
   }
   // Called when we receive a real-time message from the network.
   // Messages have the form "<type>@<payload>"; the type selects the handler.
   @Override
   public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
      byte[] messageData = realTimeMessage.getMessageData();
      // Stays null if UTF-8 decoding throws, and the check below then drops the message.
      String messa = null;
	try {
		messa = new String(messageData,"UTF-8");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}

      // A message with no '@' has no type prefix and is ignored.
      if (messa == null || messa.indexOf('@') < 0) {
    	  return;
      }
      final byte messageType;
      try {
    	  // The prefix must parse as a byte, -128 to 127. For "12@30@5@1@" the type is 12; a
    	  // prefix such as "x" drops the message.
    	  messageType = Byte.parseByte(messa.substring(0, messa.indexOf('@')));
      } catch (NumberFormatException e) {
    	  e.printStackTrace();
    	  return;
      }
      // Removes the type and its first '@', so "12@30@5@1@" becomes "30@5@1@" for the handler.
      messa=messa.substring(messa.indexOf('@')+1);
      final String s=messa;
     {
    	 // Queued on messageThread, so handlers run one at a time, in arrival order, off the
    	 // thread that delivered the message.
    	 Runnable handler = new Runnable() {
    	 
        public void run() 
        
        {
         try {
          // Codes 10 to 20 each pick a handler; any other code matches no case and the message is
          // dropped.
          switch (messageType) {
          case 10:
          {
        	  movments(s);
        	  break;
          }
          case 11:
          {
        	  // Chat messages (type 11) are dropped while Assets.TxtMute is set.
        	  if(!Assets.TxtMute)
        	  {
        	  	texting(s);
        	  }
        	  break;
          }
          case 12:
          {
        	  setStartingData(s);
        	  break;
          }
          case 13:
          {
        	  synchronizedLobbyCounter(s);
        	 break;
          }
          case 14:
          {
        	  setUpEndGameData(s);
        	  break;
          }
          case 15:
          {
        	  ping(s);
        	  break;
          }
          case 16:
          {
        	  forceStart(s);
        	  break;
          }
          case 17:
          {
        	  clientUsedPotion(s);
        	  break;
          }
          case 18:
          {
        	  endClientGame(s);
        	  break;
        	  
          }
          case 19:
          {
        	  compareGameVersion(s);
        	  break;
        	  
          }
          case 20:
          {
        	  showPotionInfo(s);
        	  break;
        	  
          }
          
            }
         } catch (RuntimeException e) {
        	 // Malformed payloads throw NumberFormatException or StringIndexOutOfBoundsException
        	 // from the parsers. These are printed, and only that message is lost.
        	 e.printStackTrace();
         }
        } 
        };
    	   messageThread.execute(handler);
		     }
  
   }
 






	/**
	 * A text message for other players. Lets show it using a toast for now
	 * @param s - the text message for other player
	 */
	private void texting(final String s) {
		// Toasts are posted through runOnUiThread because this method is reached from the message
		// executor thread.
		Assets.SP.runOnUiThread(new Runnable()
		 {
			 public void run()
			 {
				Toast.makeText(Assets.SP, s, Toast.LENGTH_LONG).show(); 
			 }
		 });
	}
	
	/**
	 * Message about the player's movements. Simply locations and kind of hero (+ firstPlayer/SecondPlaeyr)
	 * @param s - the message
	 */
	private void movments(String s) {
		
			// On the non-king side the payload starts with four extra '@'-terminated ints for
			// hpoints, mfail, hfail and EndGameTimeLimit. On the king side these fields are absent
			// and parsing starts at the spawn Y.
			if(Assets.imKing==false)
			{
			
			int poz=Integer.parseInt(s.substring(0, s.indexOf('@')));
			GameScreen.hpoints = poz;
			
			s=s.substring(s.indexOf('@')+1);
			poz=Integer.parseInt(s.substring(0, s.indexOf('@')));
			GameScreen.mfail = poz;
			
			s=s.substring(s.indexOf('@')+1);
			poz=Integer.parseInt(s.substring(0, s.indexOf('@')));
			GameScreen.hfail = poz;
			
			s=s.substring(s.indexOf('@')+1);
			poz=Integer.parseInt(s.substring(0, s.indexOf('@')));
			GameScreen.EndGameTimeLimit = poz;
			
			s=s.substring(s.indexOf('@')+1);
			}
			
			
			// The next two fields are the spawn Y and rozmiar, the number of unit records. A
			// negative rozmiar returns before Objects or Player2SpawnPositionY are touched.
			int poz=Integer.parseInt(s.substring(0, s.indexOf('@')));
			int spawnPositionY = poz;
			
			 s=s.substring(s.indexOf('@')+1);
			 poz=Integer.parseInt(s.substring(0, s.indexOf('@')));
			 int rozmiar=poz;
			 if(rozmiar<0)
				 return;
			 
			 // Skips to the text after the last '@', which holds records of the form
			 // "x#y#flag#type$". For example, "100#50#true#1$" gives x=100, y=50, strone=false and
			 // heroidtype 1.
			 s=s.substring(s.lastIndexOf('@')+1);
			 // Counts how many objects the list has beyond rozmiar, taken before the loop changes
			 // it; with 7 objects and rozmiar 5, poo is 2.
			 int poo=GameScreen.Objects.size()-rozmiar;
			 try {
				 // The loop stops early once no complete record is left, that is, when '#' or '$'
				 // is missing.
				 for(int j=0; j<rozmiar && s.indexOf('#')>=0 && s.indexOf('$')>=0 && s.length()>0; j++)
				 {
					  int x=Integer.parseInt(s.substring(0, s.indexOf('#')));
					  s=s.substring(s.indexOf('#')+1);
					  int y=Integer.parseInt(s.substring(0, s.indexOf('#')));
					  s=s.substring(s.indexOf('#')+1);
					  // The received flag is inverted, so the sender's side flag is flipped on
					  // this device.
					  boolean strone=!Boolean.parseBoolean(s.substring(0, s.indexOf('#')));
					  s=s.substring(s.indexOf('#')+1);
					  int heroidtype=Integer.parseInt(s.substring(0, s.indexOf('$')));
					  s=s.substring(s.indexOf('$')+1);
					  
					  // With strona 800 the x position is mirrored to 800-x-32, so x=100 becomes
					  // 668. For the king with strone true, strona is 32+2x, and strona-x-32 gives
					  // back the original x.
					  int strona=800;
					  if(strone && Assets.imKing)
						  strona=32+x*2;
						 
					  switch(heroidtype)
					  {
					  case 0:
					 	{
					 		// The non-king replaces the object at index j while j is inside the
					 		// list and appends after that; the king always appends.
					 		if(j < GameScreen.Objects.size() && !Assets.imKing)
					 		{
					 			
					 				GameScreen.Objects.set(j, new Unit1(strona-x-32, y, strone));
					 		}
					 		else
					 		{
					 			GameScreen.Objects.add(new Unit1(strona-x-32, y, strone));
					 		}
					 		break;
					 	}
					 	case 1:
					 	{
					 		if(j < GameScreen.Objects.size() && !Assets.imKing)
					 		{
					 			GameScreen.Objects.set(j, new Unit2(strona-x-32, y, strone));
					 		}
					 		else
					 		{
					 			GameScreen.Objects.add(new Unit2(strona-x-32, y, strone));
					 		}
					 		break;
					 	}
					 	case 2:
					 	{
					 		if(j < GameScreen.Objects.size() && !Assets.imKing)
					 		{
					 			GameScreen.Objects.set(j, new Unit3(strona-x-32, y, strone));
					 		}
					 		else
					 		{
					 			GameScreen.Objects.add(new Unit3(strona-x-32, y, strone));
					 		}
					 		break;
					 	}
					  
					 	default:{break;}
					  }
					  
					  // On the king, a unit with strone false is paid for from GameScreen.mpoints
					  // if affordable and otherwise removed again. With mpoints 5, a cost of 3
					  // leaves 2, while a cost of 7 removes the unit just appended.
					  if(Assets.imKing)
					  {
						  if(!strone && 
								  (GameScreen.mpoints >= GameScreen.Objects.get(GameScreen.Objects.size()-1).getCost()))
						  {
							  GameScreen.mpoints -= GameScreen.Objects.get(GameScreen.Objects.size()-1).getCost();
						  }
						  else
						  {
							  if(!strone && 
									  (GameScreen.mpoints < GameScreen.Objects.get(GameScreen.Objects.size()-1).getCost()))
							  {
							  GameScreen.Objects.remove(GameScreen.Objects.size()-1);
							  }
						  }
					  }
					 }
				   }
				   catch (Exception ex) {
					// A bad record ends the loop; records already applied stay in the list.
					ex.printStackTrace();
				}
				 
				// The non-king then trims trailing objects so the list matches the sender's count;
				// with 7 objects and rozmiar 5, the last 2 are removed.
				if(poo>0 && Assets.imKing==false)
				{
				 for(int i=0; i<poo && !GameScreen.Objects.isEmpty(); i++)
				 {
					 GameScreen.Objects.remove(GameScreen.Objects.size()-1);
				 }
				}
				// The spawn Y is applied even when the record loop stopped partway.
				GameScreen.Player2SpawnPositionY = spawnPositionY;
				 
	}
	

	private void synchronizedLobbyCounter(String s) {
		
		// Only the non-king applies the counter; the king parses it and then ignores it.
		int poz=Integer.parseInt(s.substring(0, s.indexOf('@')));
		if(Assets.imKing==false){
		Lobby.setServerCounter(poz);}
	}

	private void ping(String s) {
		
		String SS=s.substring(0, s.indexOf('@'));
		// An "Alive" first field resets Assets.CzasBezPolaczenia to 0.
		if(SS.equals("Alive"))
		{
			Assets.CzasBezPolaczenia = 0;
		}
		if(Assets.imKing==false)
		{
			// A non-king answers every ping, whatever its first field, with an unreliable
			// "15@Alive@", so a ping always gets a reply from that side.
			Assets.RB.sendAMessage("15@Alive@", false);
		}
	}
	
	private void forceStart(String s)
	{
		// Only the exact first field "startGame" sets the lobby counter to 0.
		if(s.substring(0, s.indexOf('@')).equals("startGame"))
		{
			Lobby.setServerCounter(0);
		}
	}
	
	/**
	 * Message that the other player used a potion
	 * @param s The message
	 */
	private void clientUsedPotion(String s)
	{
		String SS=s.substring(0, s.indexOf('@'));
		// Each "potionUsed" message adds exactly one to GameScreen.mpoints.
		if(SS.equals("potionUsed"))
		{
			GameScreen.mpoints++;
		}
		
		
	
		 
	}
	
	private void endClientGame(String s)
	{	
		String SS=s.substring(0, s.indexOf('@'));
		System.out.println(SS);
		 // The first field is stored as-is in Assets.ServerSummaring for later use.
		 Assets.ServerSummaring=SS;
		
	}
	
	private void compareGameVersion(String s)
	{	
		String SS=s.substring(0, s.indexOf('@'));
		// The opponent's version is only printed; nothing is compared and no state changes.
		System.out.println("Oponent game version: "+SS);
				
		
	}
	
	/**
	 * The text info about potions
	 * @param s - the message
	 */
	private void showPotionInfo(String s)
	{
		if(s.startsWith("PotionUsed"))
		{
			
			// For "PotionUsed@Heal@" this takes the text between the first and last '@', here
			// "Heal", and shows it with the localized PotionUsed string.
			String SS=s.substring(s.indexOf('@')+1, s.lastIndexOf('@'));
			texting(SS+" "+getStrings(R.string.PotionUsed));
		}
		
	}

	public void setStartingData(String s) 
 {
			// The payload carries three '@'-terminated ints: points, time limit and skin set. The
			// king averages the peer's proposal with its own Lobby values using integer division,
			// so 10 and 15 give 12.
			if(Assets.imKing)
			{
				int poz=Integer.parseInt(s.substring(0, s.indexOf('@')));
				s=s.substring(s.indexOf('@')+1);
				int poz2=Integer.parseInt(s.substring(0, s.indexOf('@')));
				s=s.substring(s.indexOf('@')+1);
				Assets.Player2SkinSet=Integer.parseInt(s.substring(0, s.indexOf('@')));
				int fail=(Lobby.GoalPoints + poz)/2;
				 GameScreen.failPoints=fail;
				int limit=(Lobby.timeLimit + poz2)/2;
				GameScreen.EndGameTimeLimit=limit;
				// The king replies reliably with type 12 carrying the agreed values and its own
				// skin set. The non-king adopts these values directly in the branch below, so both
				// sides end up with the same limits.
				Assets.RB.sendAMessage("12@"+ fail +"@"+ limit +"@" + Assets.Player1SkinSet + "@" , true);
			}
			else 
			{
				int poz=Integer.parseInt(s.substring(0, s.indexOf('@')));
				GameScreen.failPoints=poz;
				s=s.substring(s.indexOf('@')+1);
				int poz1=Integer.parseInt(s.substring(0, s.indexOf('@')));
				GameScreen.EndGameTimeLimit=poz1;
				s=s.substring(s.indexOf('@')+1);
				Assets.Player2SkinSet=Integer.parseInt(s.substring(0, s.indexOf('@')));
				
			}

		// Both sides show the agreed victory points once the values are stored.
		showPopUp(getStrings(R.string.VictoryPoints1)+" "+
				GameScreen.failPoints+" "+
				getStrings(R.string.VictoryPoints2));
		
	}
	
	public void setUpEndGameData(String s) {
		// Expects four '@'-terminated fields, win, lose, lvl and log, for example "3@1@7@text@"; a
		// missing field throws before EndGameMenu is updated.
		int win=Integer.parseInt(s.substring(0, s.indexOf('@')));
		s=s.substring(s.indexOf('@')+1);
		int lose=Integer.parseInt(s.substring(0, s.indexOf('@')));
		s=s.substring(s.indexOf('@')+1);
		int lvl=Integer.parseInt(s.substring(0, s.indexOf('@')));
		s=s.substring(s.indexOf('@')+1);
		String log= s.substring(0, s.indexOf('@'));
		EndGameMenu.setEndingData(win,lose,lvl,log);	
		}
	
	
	/**
	 * Each room callback stores the room it receives, so later sends and amItheKing see the newest
	 * participant list.
	 */
	@Override
	public void onRoomConnecting(Room room) {
		// update the UI status since we are in the process of connecting
		// to a room.
		Assets.room=room;
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		// we likely don't need to do anything here, since we're
	      // showing the waiting room UI, and our peer status will will update
	      // when we go through the handshake.
	      Assets.room = room;
	}
	
	
	@Override
	public void onPeerDeclined(Room room, List<String> peers) {
		Assets.room = room;
     
     // peer declined invitation -- see if game should be canceled
     if (!mPlaying && shouldCancelGame(room)) {
         Games.RealTimeMultiplayer.leave(Assets.mGoogleApiClient, this, room.getRoomId());
         Assets.SP.getWindow().clearFlags(
                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
     }
	}
	

	@Override
	public void onPeerInvitedToRoom(Room room, 
          List<String> participantIds) {
     // invited peers - not much to do here
}
	
	@Override
	public void onPeerJoined(Room room, List<String> arg1) {
		Assets.room = room;
		}
	
	@Override
	public void onPeerLeft(Room room, List<String> peersWhoLeft) {
		Assets.room = room;

		// peer left -- see if game should be canceled
		if (!mPlaying && shouldCancelGame(room)) {
			Games.RealTimeMultiplayer.leave(Assets.mGoogleApiClient, this,
					room.getRoomId());
			Assets.SP.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	@Override
	public void onConnectedToRoom(Room room) {
		Assets.room = room;
		
		
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
	    Assets.room = room;

		// Losing the connection always leaves the room and clears the keep-screen-on flag,
		// whatever the state of mPlaying.
		Games.RealTimeMultiplayer.leave(
				Assets.mGoogleApiClient,this,
				room.getRoomId());
	    
		 System.out.println("Utrata połącznina");   
	   
	    Assets.SP.getWindow().clearFlags(
	    		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
 
	@Override
	public void onPeersConnected(Room room,
	                          List<String> peers) {
	     Assets.room= room;
	     // This runs on every peer-connected event, so each event that meets the check while
	     // mPlaying is false opens a new Lobby screen.
	     if (!mPlaying && shouldStartGame(room)) {
	    	 Assets.isMultiplayerGamplay=true;
		
				
	    	GameScreen.game.setScreen(new Lobby(GameScreen.game));
		 
	    // start game!
	     }
	  }
	/**
	 * For example if u have ID's as '12321','2143243', its test if U have lower ID then enemy
	 * @return True if we are the server, else return false
	 */
	public boolean amItheKing()
	{
		  // Collects every participant id from Assets.room so the ids can be sorted.
		  ArrayList<Participant> p = Assets.room.getParticipants();
	      int numberOfParticipants =p.size();
          String[] participantIds;
	      participantIds = new String[numberOfParticipants];
          int i=0;
	      
          do {
	           participantIds[i] =p.get(i).getParticipantId();
	           i++;
	           } while (i < numberOfParticipants);

	         // Strings are sorted in character order, not by number: "12321" sorts before
	         // "2143243", and "9" sorts after "10". Every device sorts the same ids, so all of
	         // them pick the same lowest id as king.
	         Arrays.sort(participantIds); 
	      
	      return participantIds[0].equals(Assets.myId);
	}
	
	@Override
	public void onPeersDisconnected(Room room,
	             List<String> peers) {
	        Assets.room= room;

	        if (!mPlaying && shouldCancelGame(room)) {
	        	
	        	// The toast and the Winner status are set only if the match has not already ended.
	        	// Leaving the room, the EndGameMenu screen and clearing the flag follow in either
	        	// case.
	        	if(!Assets.isMatchEnded){
	        		Assets.SP.runOnUiThread(new Runnable()
	    			 {
	    				 public void run()
	    				 {
	    		
	    			Toast.makeText(Assets.SP, R.string.player2_left_game, Toast.LENGTH_SHORT).show();
	    				}
	    			 });
	        	EndGameMenu.setStatusGame(R.string.Winner);
	        	}
	        	Games.RealTimeMultiplayer.leave(Assets.mGoogleApiClient, this,
	                 room.getRoomId());
	        	GameScreen.game.setScreen(new EndGameMenu(GameScreen.game));
	        	
	            Assets.SP.getWindow().clearFlags(
	                   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        }
	     }
	@Override
	public void onP2PConnected(String arg0) {
		
	}
	@Override
	public void onP2PDisconnected(String arg0) {
		
	}


	@Override
	public void onRoomCreated(int statusCode, Room room) {

		// The state is set to Waiting first and set back to Running only if room creation failed.
		MultiplayerScreen.state =MultiplayerScreen.GameState.Waiting;
		
		 if (statusCode != GamesStatusCodes.STATUS_OK) {
	            // let screen go to sleep
	            Assets.SP.getWindow().clearFlags(
	                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	            // show error message
	            if(Assets.mGoogleApiClient.isConnecting())
	            {
	            	showPopUp(getStrings(R.string.RoomIsueStillConnectin));
	            }
	            else
	            {
	            	showPopUp(getStrings(R.string.RoomIsue));
	            }
	            MultiplayerScreen.state =MultiplayerScreen.GameState.Running;
	            System.out.println("Błąd podczas tworzenia: "+statusCode);
	        }
	        else {
	            Assets.room = room;
	            // Resolves this device's participant id, which sendAMessage needs to skip itself
	            // and amItheKing needs to find the king.
	            Assets.myId=room.getParticipantId(Games.Players
			  			.getCurrentPlayerId(Assets.mGoogleApiClient));
	            System.out.println("My ID: "+Assets.myId);
	            //Wyświetl Waiting room activity
	            Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(Assets.mGoogleApiClient, room,
	                    Integer.MAX_VALUE);
	            Assets.SP.startActivityForResult(i, Assets.RC_WAITING_ROOM);
	            // The invitation popup is shown at most once, because the flag is reset right
	            // after.
	            if(Assets.invitationSent)
	            {
	            	showPopUp(getStrings(R.string.InvitationSent));
	            }
	            Assets.invitationSent=false;
	        }
	
	}
	

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		Assets.room = room;
        if (statusCode != GamesStatusCodes.STATUS_OK) {
       	 // let screen go to sleep
            Assets.SP.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // show error message
            showPopUp(getStrings(R.string.RoomIsue));
            
            System.out.println("Błąd podczas dołączania: "+statusCode);
        }
        else {
            // Same id setup as onRoomCreated, needed before any message is sent from this device.
            Assets.myId=room.getParticipantId(Games.Players
		  			.getCurrentPlayerId(Assets.mGoogleApiClient));
            /// Show the waiting room UI to track the progress of other players as they enter the
            // room and get connected.
            Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(Assets.mGoogleApiClient, room,
                    Integer.MAX_VALUE);
            Assets.SP.startActivityForResult(i, Assets.RC_WAITING_ROOM);
        

        }
		
	}

	@Override
	public void onLeftRoom(int arg0, String arg1) {
		
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		Assets.room=room;
        // Only failure is handled here; on success the Lobby is opened by onPeersConnected.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
       	 // let screen go to sleep
            Assets.SP.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // show error message
            showPopUp(getStrings(R.string.RoomIsue));
            System.out.println("Błąd po połączeniu: "+statusCode);
        }
	}

	@Override
	public void onRealTimeMessageSent(int arg0, int arg1, String arg2) {
		
	}

	@Override
	public void onInvitationReceived(Invitation invitation) {
		Assets.SP
				.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								Assets.SP,
								R.string.get_Invitation,
								Toast.LENGTH_SHORT).show();
					}
				});
		
		// Keeps only the latest invitation id; an earlier one is overwritten.
		Assets.mIncomingInvitationId =
				invitation.getInvitationId();
		}

	@Override
	public void onInvitationRemoved(String arg0) {
		
	}
	
	
	/**
	 * A popup message
	 * @param s 
	 */
	public static void showPopUp(final String s)
	 {
		 // Static so that code outside this class can show a short toast; it is posted to the UI
		 // thread, so any thread may call it.
		 Assets.SP.runOnUiThread(new Runnable()
		 {
			 public void run()
			 {
				Toast.makeText(Assets.SP, s, Toast.LENGTH_SHORT).show(); 
			 }
		 });
	 }

	
	private static String getStrings(int id)
	 {
		// Resolves a string resource through Assets.SP, so Assets.SP must be set before any popup
		// text is built.
		return Assets.SP.getResources().getString(id);
	 }

}
