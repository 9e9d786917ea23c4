/*
 * Full-screen dark fade between screens, drawn in its own group on var.topstage. Init must run
 * first. LogicIn and LogicOut are polled each frame: the first call starts a fade, and later calls
 * wait for it to finish, then set var.leaving and clear active. LogicIn also turns the win sound
 * down across the fade and stops it at the end. LogicOut does nothing while var.lang.showingad is
 * set. Both methods share active, so one started after the other only waits for the fade already
 * running.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Transition {
	/**
	 * Length of each fade and of the sound fade-out.
	 */
	public static final float transtime=.25f; // in seconds
	
	private Group group;
	private boolean active;
	
	private SharedVariables var;
	private Color fadecolor;
	private Image dark;
	
	private float soundtimer;
	
	public void Init(SharedVariables tvar) {
		var=tvar;
		
		active=false;
		group=new Group();
		var.topstage.addActor(group);
		
		fadecolor=new Color(0.039215688f, 0.078431375f, 0.039215688f, 1);
		
		dark=new Image(var.file.gameatlas.findRegion("white"));
		dark.setWidth(var.width); dark.setHeight(var.height); dark.setColor(fadecolor.r,fadecolor.g,fadecolor.b,1);
		dark.setX(0); dark.setY(0);
		dark.setZIndex(0); dark.setVisible(false);
		group.addActor(dark);
	}
	
	public void LogicIn() {
		if (!active) { // just start it up
			active=true;
			dark.setVisible(true);
			dark.setColor(fadecolor.r,fadecolor.g,fadecolor.b,0);
			dark.addAction(Actions.fadeIn(transtime,Interpolation.sineIn));
			
			// Counts down with frame time to scale the win sound's volume.
			soundtimer=transtime;
		}
		else {
			// The fade is done when the overlay has no actions left.
			if (dark.getActions().size==0) { // did it end?
				// stop the win sound and be done
				if ((var.enablesound)&&(var.BasicGame.winfx.soundfx!=null)) var.BasicGame.winfx.soundfx.stop();
				
				var.leaving=true;
				active=false;
			}
			else { // still running
				// fade out the sound before changing the screen
				soundtimer-=Gdx.graphics.getDeltaTime();
				if (var.enablesound) {
					if (var.BasicGame.winfx.soundfx!=null) {
						// Volume follows the time left: after 0.05 s, 0.20/0.25 gives 0.8.
						if (soundtimer>0) var.BasicGame.winfx.soundfx.setVolume(soundtimer/transtime);
					}
				}
			}
		}
	}
	
	public void LogicOut() {
		// While showingad is set, no fade starts or ends, so a running fade-out is held until it
		// clears.
		if (!var.lang.showingad) {
			if (!active) { // just start it up
				active=true;
				dark.setVisible(true);
				dark.setColor(fadecolor.r,fadecolor.g,fadecolor.b,1);
				dark.addAction(Actions.fadeOut(transtime,Interpolation.sineOut));
			}
			else {
				if (dark.getActions().size==0) { // did it end?
					dark.setVisible(false);
					active=false;
					var.leaving=true;
				}
			}
		}
	}
}
