/*
 * Runs the battle simulation on its own thread, about every 50 ms. On each tick it removes dead
 * units, resolves contact damage between opposing units and moves them. It also scores the units
 * that leave the field. All of this works on the shared GameScreen unit list and the Assets flags.
 */
package com.quarato.eternalstruggle;

import com.quarato.objects.Objects;

public class Movments extends Thread {
	@Override
	public void run() {
		while (true) {
			// While the game is paused outside multiplayer, the thread spins here without sleeping
			// until the pause flag clears.
			while (GameScreen.pauza && Assets.isMultiplayerGamplay != true)
				;
			try {
				Thread.sleep(50);

			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			// In multiplayer only the player with imKing set runs the simulation; the other skips
			// every tick.
			if (Assets.isMultiplayerGamplay && Assets.imKing == false)
				continue;
			try {
				for (int i = 0; i < GameScreen.Objects.size()
						&& GameScreen.Objects.size() >= 1; i++) {
					// HEALTH Of Objects
					if (GameScreen.Objects.get(i).getHealth() <= 0) {

						// A dead human unit adds its cost to hpoints and a dead enemy adds its
						// cost to mpoints.
						if (GameScreen.Objects.get(i).getHumans())
							GameScreen.hpoints = GameScreen.hpoints
							+ +GameScreen.Objects.get(i).getCost();
						else
							GameScreen.mpoints = GameScreen.mpoints
							+ +GameScreen.Objects.get(i).getCost();

						GameScreen.Objects.remove(i);
					}
					// The removal above may leave i past the end, for example when the last unit
					// dies, so the loop stops here.
					if (i>= GameScreen.Objects.size())
						break;
					
					//Ally Unit
					if (GameScreen.Objects.get(i).getHumans()) {

						Action(GameScreen.Objects.get(i));
						// Humans move with step 1 and enemies with -1, so the two sides walk
						// toward each other.
						GameScreen.Objects.get(i).setNewPosition(1);

						// Unit reached the end of the screen
						if (GameScreen.Objects.get(i).getPozX() < 0
								|| GameScreen.Objects.get(i).getPozX() > 800) {
							if (Assets.VIPMode)
								if (GameScreen.Objects.get(i).getType() == 2)
									Assets.EndGameVIPMode = 1;
							// A human leaving the 0 to 800 range earns double its cost; for a cost
							// of 5, hpoints rises by 10 and mfail by 5.
							GameScreen.hpoints = GameScreen.hpoints
									+ GameScreen.Objects.get(i).getCost() * 2;
							GameScreen.mfail = GameScreen.mfail
									+ GameScreen.Objects.get(i).getCost();
							GameScreen.Objects.remove(i);
							// The next unit has moved into index i; i-- keeps it from being skipped.
							i--;

						}
					} 
					
					//Enemy Unit
					else {

						Action(GameScreen.Objects.get(i));
						try {
							GameScreen.Objects.get(i).setNewPosition(-1);

						// Unit reached the end of the screen
						if (GameScreen.Objects.get(i).getPozX() < 0
								|| GameScreen.Objects.get(i).getPozX() > 800) {
							if (Assets.VIPMode)
								if (GameScreen.Objects.get(i).getType() == 2)
									Assets.EndGameVIPMode = 2;
							GameScreen.hfail = GameScreen.hfail
									+ GameScreen.Objects.get(i).getCost();
							GameScreen.mpoints = GameScreen.mpoints
									+ GameScreen.Objects.get(i).getCost() * 2;
							GameScreen.Objects.remove(i);
							i--;

						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For every unit of the other side whose rectangle intersects this one, each unit's health is
	 * set using the other's damage value. Every unit runs this on its own turn, so an overlapping
	 * pair can go through the exchange from both sides in one pass.
	 */
	private void Action(Objects objects) {
		for (int i = 0; i < GameScreen.Objects.size(); i++) {
			try {
				if (objects.getHumans() != GameScreen.Objects.get(i).getHumans())
					if ((objects.getRect())
							.intersect((GameScreen.Objects.get(i).getRect()))) {
						GameScreen.Objects.get(i).setHealth(
								objects.getDanmage());
						objects.setHealth(GameScreen.Objects.get(i).getDanmage());
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
