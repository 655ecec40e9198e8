/*
 * Handles mine collisions and rush-mode income on a background thread. At start it loads the six
 * explosion frames if mines are on. Then, about every 25 ms, any object touching a mine has its
 * health set to 10, an explosion is queued at the mine, and the mine is moved. In multiplayer only
 * the device with imKing does this work.
 */
package com.quarato.eternalstruggle;

import com.quarato.framework.Graphics;
import com.quarato.framework.Image;
import com.quarato.framework.Screen;
import com.quarato.objects.Explosion;

public class CheckingColision extends Thread
{
	private static short timer = 0;
	
	private static Image[] explosionFrames = new Image[6];


	@Override
	public void run()
	{
		Graphics g = Screen.game.getGraphics();
		
		if(Assets.MinesMode)
		{
			for(int i =0;i< explosionFrames.length; i++)
			{
				explosionFrames[i] = g.newImage("Explosion/ex0" + i + ".png", Graphics.ImageFormat.ARGB8888);
			}
		}
		
		
		while(true)
		{
			while(GameScreen.pauza && !Assets.isMultiplayerGamplay) // in multiplayer the pause does not stop the checks
			{
			}
		
			try 
			{
				Thread.sleep(25);
			} catch (InterruptedException e1) 
			{
				e1.printStackTrace();
			}
	
			
			if(Assets.isMultiplayerGamplay)
			{
				if(Assets.imKing == false)
					continue;
			}
			
			
				
		
		
				try
				{
					
					
					for(int i = 0; i < GameScreen.Objects.size() && GameScreen.Objects.size() >= 1; i++)
					{
						for(int m = 0; m < GameScreen.Minefield.size(); m++)
						{
							
									if(GameScreen.Objects.get(i).getRect().intersect(GameScreen.Minefield.get(m).getRect()))
									{
										GameScreen.Objects.get(i).setHealth(10);
										
										GameScreen.ExplosionsList.add(new Explosion(GameScreen.Minefield.get(m).getPozX(), GameScreen.Minefield.get(m).getPozY(), explosionFrames));
										GameScreen.Minefield.get(m).setNewCortinates();
									}
						}
					}
					
					if(Assets.RushMode)
					{
						// A grant comes every 1000 passes, about 25 s plus the time the work
						// takes. RushCap values 0 through 40 allow 41 grants.
						if(timer == 1000 && Assets.RushCap <= 40)
						{
							GameScreen.hpoints++;
							GameScreen.mpoints++;
							timer = 0;
							Assets.RushCap++;
						}
						timer++;
					}
			
				} catch(Exception ex)
				{
					// An error only skips the rest of this pass; the loop goes on.
					ex.printStackTrace();
					
				}
			
		}
	}
	
}
