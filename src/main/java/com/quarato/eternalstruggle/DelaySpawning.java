package com.quarato.eternalstruggle;

public class DelaySpawning extends Thread{


	@Override
	public void run()
	{
		while(true)
		{
			try {
				// Once spawning is blocked, it is reopened after about 500 ms. Otherwise the flag
				// is looked at again after 10 ms, and left as it is.
				if(!Assets.CanISpawnMob)
					Thread.sleep(500);
				else
				{
					Thread.sleep(10);
					continue;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
			
			
			Assets.CanISpawnMob = true;
		}
	}
}
