/*
 * Runs the computer opponent on its own thread. About every 350 ms, unless the game is paused or
 * in multiplayer, it may spend GameScreen.mpoints to add one unit at x 736 on the player 2 spawn
 * row. LastSprite records which kind of unit it added.
 */
package com.quarato.eternalstruggle;

import com.quarato.objects.Unit1;
import com.quarato.objects.Unit2;
import com.quarato.objects.Unit3;

import java.util.Random;

public class ArtificalInteligence extends Thread
{
	
	public byte LastSprite;
	Random random = new Random();
	
	@Override
	public void run()
	{
		while(true)
		{
			
		
			
			while(GameScreen.pauza || Assets.isMultiplayerGamplay)
			{
				
			}
			
			
			try
			{
				Thread.sleep(350);
			} catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}
			
			
			// Each branch rolls again. With 3 points that gives a 33% chance of Unit3, then 49% of
			// Unit2, then 74% of Unit1. For example, rolls of 70 and then 60 buy a Unit2 and leave
			// 1 point.
			if(GameScreen.mpoints >= 3 && random.nextInt(100) < 33)
			{
				LastSprite = 2;
				GameScreen.Objects.add(new Unit3(736, GameScreen.Player2SpawnPositionY, false));
				GameScreen.mpoints--;
				GameScreen.mpoints--;
				GameScreen.mpoints--;
			}
			else if(GameScreen.mpoints >= 2 && random.nextInt(100) > 50)
			{
				LastSprite = 1;
				GameScreen.Objects.add(new Unit2(736, GameScreen.Player2SpawnPositionY, false));
				
				GameScreen.mpoints--;
				GameScreen.mpoints--;
			}
			else if(GameScreen.mpoints >= 1 && random.nextInt(100) > 25)
			{
				LastSprite = 0;
				GameScreen.Objects.add(new Unit1(736, GameScreen.Player2SpawnPositionY, false));
				GameScreen.mpoints--;
			}
			
			if(GameScreen.Objects.size() > 10)
			{
				
			}
		
			
			
			
			
			
		}
	}

	
}
