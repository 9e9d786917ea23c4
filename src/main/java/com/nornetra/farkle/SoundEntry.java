/*
 * Pairs a lookup name with its loaded sound in the SharedFiles table.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.audio.Sound;

public class SoundEntry {
	String string;
	Sound sample;
}
