/*
 * Keeps a list of frames with their cumulative end times. Update advances a clock and moves the
 * current frame forward while the clock has reached that frame's end time, and getImage returns
 * the current frame. The synchronized methods let update and getImage run on different threads.
 */
package com.quarato.eternalstruggle;

import com.quarato.framework.Image;

import java.util.ArrayList;

/**
 * Frames shown one after another, each for its own duration. Loops unless setConstantLoop(false),
 * then it stops on the last frame and isAnimationEnded() turns true.
 */
public class Animation {
	private ArrayList<Image> frames = new ArrayList<Image>();
	/**
	 * Cumulative: durations of 100 and 200 give end times of 100 and 300.
	 */
	private ArrayList<Long> endTimes = new ArrayList<Long>();
	private int currentFrame;
	private long animTime, totalDuration;
	private boolean constantLoop = true, animationEnded;

	public synchronized void addFrame(Image image, long duration) {
		totalDuration += duration;
		frames.add(image);
		endTimes.add(totalDuration);
	}

	public synchronized void update(long elapsedTime) {
		if (animationEnded)
			return;
		animTime += elapsedTime;
		if (animTime >= totalDuration) {
			if (!constantLoop) {
				animationEnded = true;
				currentFrame = Math.max(frames.size() - 1, 0);
				return;
			}
			// With those frames, an animTime of 350 wraps to 50 and shows frame 0; an empty
			// animation stays at 0, and getImage returns null.
			animTime = totalDuration > 0 ? animTime % totalDuration : 0;
			currentFrame = 0;
		}
		while (currentFrame < frames.size() - 1 && animTime >= endTimes.get(currentFrame))
			currentFrame++;
	}

	public synchronized Image getImage() {
		return frames.isEmpty() ? null : frames.get(currentFrame);
	}

	public void setConstantLoop(boolean constantLoop) {
		this.constantLoop = constantLoop;
	}

	public boolean isAnimationEnded() {
		return animationEnded;
	}
}
