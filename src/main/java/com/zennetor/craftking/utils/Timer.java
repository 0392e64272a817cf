package com.zennetor.craftking.utils;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Interval timer in milliseconds. ready() is true once the interval has passed since the last
 * ready, reset or setCurrentTime, and then starts the next interval.
 */
public class Timer {

	private final long interval;
	private long last;
	
	public Timer(long interval) {
		this.interval = interval;
		setCurrentTime();
	}
	
	public boolean ready() {
		if (TimeUtils.millis() - last < interval) return false;
		
		setCurrentTime();
		return true;
	}
	
	/** Starts the interval again from now */
	public void reset() {
		setCurrentTime();
	}
	
	public void setCurrentTime() {
		last = TimeUtils.millis();
	}
}
