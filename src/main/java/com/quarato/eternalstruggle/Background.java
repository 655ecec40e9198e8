package com.quarato.eternalstruggle;

/**
 * Where a screen draws its background. The background does not scroll, so update keeps it still.
 */
public class Background {
	private int bgX, bgY;

	public Background(int x, int y) {
		bgX = x;
		bgY = y;
	}

	public void update() {
	}

	public int getBgX() {
		return bgX;
	}

	public int getBgY() {
		return bgY;
	}
}
