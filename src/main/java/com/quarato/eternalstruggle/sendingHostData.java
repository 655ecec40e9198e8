/*
 * While the local player is the host of a connected multiplayer game, a message is built and sent
 * through Assets.RB about every 40 ms: the lobby timer while the lobby is shown, otherwise the
 * score, the spawn height and a list of all objects.
 */
package com.quarato.eternalstruggle;

import com.quarato.Menus.Lobby;

public class sendingHostData extends Thread{
public void run()
{
	while(true)
	{
		try{
		Thread.sleep(40);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		
		if(!Assets.imKing ||  !Assets.isMultiplayerGamplay || ! Assets.mGoogleApiClient.isConnected())
		{
			continue;
		}
		
		String MyMessages="";
		// If the lobby is shown but its timer thread is missing or finished, the message stays
		// empty and nothing is sent.
		if(Assets.LoobyIsCurrentScrean)
		{
			if(Lobby.LT != null && Lobby.LT.isAlive()){
			MyMessages="13@"+ Lobby.LT.getTime() + "@";
			}
		}
		else
		{
			
			MyMessages="10@" + GameScreen.mpoints + "@"+ GameScreen.hfail+"@"+GameScreen.mfail+"@"+(GameScreen.EndGameTimeLimit-Lobby.LT.getMinutes())+"@"+GameScreen.Player1SpawnPositionY+"@";
			// The object count comes before the list; each object is written as x#y#humans#type$,
			// so two objects give "2@" followed by two such groups.
			MyMessages+= GameScreen.Objects.size() + "@";

					
			
			try{
			for (int i = 0; i < GameScreen.Objects.size(); i++) {
				MyMessages+= GameScreen.Objects.get(i).getPozX() + "#" +  GameScreen.Objects.get(i).getPozY()  + "#" +  GameScreen.Objects.get(i).getHumans()  + "#" +  GameScreen.Objects.get(i).getType()+ "$";
				}

			
			}
			catch(Exception ex)
			{
				// If reading an object throws, the part of the message built so far is still sent.
				ex.printStackTrace();
			}
			
			
		}

        if(MyMessages.length()>0) {
            Assets.RB.sendAMessage(MyMessages, false);
        }

	
	}
	
}
}
