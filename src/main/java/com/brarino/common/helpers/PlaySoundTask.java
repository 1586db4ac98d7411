/*
 * Starts a sound when built and stops that same playback whenever run is called.
 */
package com.brarino.common.helpers;

import com.badlogic.gdx.audio.Sound;

public class PlaySoundTask implements Runnable {

	private final Sound sound;
	private final long id;

	public PlaySoundTask(Sound sound) { 
		this.sound = sound;
		id = sound.play();
	}

	@Override
	public void run() {
		sound.stop(id);
	}

}
