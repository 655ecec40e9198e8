/*
 * A background thread that moves the two players' spawn heights between 150 and 448, one unit
 * every 10 ms, turning back at each end. Player 2 is only moved in single-player or by the host.
 */
package com.quarato.eternalstruggle;

public class SpawnPosition extends Thread{
	private boolean down1= true;
	private boolean down2= true;
public void run(){
	
	while(true)
	{
		// idle while a single-player game is paused
		if(GameScreen.pauza && !Assets.isMultiplayerGamplay)
		{
			continue;
		}
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		
		// A sweep from 150 to 448 takes about 298 ticks, or roughly 3 seconds; at the bound the
		// direction flips and the opposite step runs in the same tick.
		if(down1 && GameScreen.Player1SpawnPositionY<448)
		{
			GameScreen.Player1SpawnPositionY++;
		}
		else if(down1 && GameScreen.Player1SpawnPositionY>=448)
		{
			down1=false;
		}
		
		
		if(!down1 && GameScreen.Player1SpawnPositionY>150)
		{
			GameScreen.Player1SpawnPositionY--;
		}
		else if(!down1 && GameScreen.Player1SpawnPositionY<=150)
		{
			down1=true;
		}
		// A multiplayer client that is not the host stops here, so it never changes player 2's
		// position.
		if(Assets.isMultiplayerGamplay && !Assets.imKing)	{
			 continue;
		}



		
		if(down2 && GameScreen.Player2SpawnPositionY<448)
		{
			GameScreen.Player2SpawnPositionY++;
		}
		else if(down2 && GameScreen.Player2SpawnPositionY>=448)
		{
			down2=false;
		}
				
		if(!down2 && GameScreen.Player2SpawnPositionY>150)
		{
			
			GameScreen.Player2SpawnPositionY--;
		}
		else if(!down2 && GameScreen.Player2SpawnPositionY<=150)
		{
			down2=true;

		}
		
		
	}
}
	
	
}
