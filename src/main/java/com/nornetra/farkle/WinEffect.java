/*
 * Celebration overlay: a shading image over the whole screen and a 7×8 grid of stars that fall,
 * spin, grow and fade in a loop, with looping music. prepEffect sets the area, fades in the shade,
 * launches every star with time rows staggered, and plays the sound. update must be called each
 * frame to relaunch stars whose animation ended. hideAll stops and hides the shade and stars but
 * leaves soundfx alone. soundfx is public so other code can fade or stop it.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class WinEffect {
	public static final int maxstarx=7;
	public static final int maxstary=8;
	public static final int numstarcolors=7;
	
	public Music soundfx;
	public boolean active;
	
	private int columnwidth;
	private int effx, effy, effh;
	private SharedVariables var;
	private Color starcolor[];
	private Group group;
	private Image shade;
	private Image star[][];
	
	public WinEffect(SharedVariables tvar, Group tgroup) {
		star=new Image[maxstarx][maxstary];
		starcolor=new Color[numstarcolors]; 
		var=tvar;
		group=new Group();
		tgroup.addActor(group);
		
		shade=new Image(var.file.gameatlas.findRegion("winshade"));
		group.addActor(shade);
		shade.setWidth(var.width); shade.setHeight(var.height);
		shade.setZIndex(0); shade.setVisible(false);
		
		for (int i=0; i<maxstarx; i++) {
			for (int j=0; j<maxstary; j++) {
				star[i][j]=new Image(var.file.gameatlas.findRegion("star"));
				group.addActor(star[i][j]); star[i][j].setVisible(false);
				// A zero origin makes stars rotate and scale about their bottom-left corner.
				star[i][j].setOrigin(0,0); star[i][j].setZIndex(i+10);
			}
		}
		active=false;
		
		// All colours have alpha 0, so a star starts transparent and its fadeIn reveals it.
		starcolor[0]=new Color(1,.0f,1,0);
		starcolor[1]=new Color(.3019608f,.3019608f,1,0);
		starcolor[2]=new Color(.996078431f,.0f,.003921569f,0);
		starcolor[3]=new Color(1,.254901960f,.015686275f,0);
		starcolor[4]=new Color(.6f,.235294118f,.952941176f,0);
		starcolor[5]=new Color(1,1,.0f,0);
		starcolor[6]=new Color(.435294118f,1,.0f,0);
	}
	
	public void prepEffect(int w, int tefx, int tefy, int tefh) {
		// Columns are shifted right by half a star's width.
		effx=(int)(tefx+(star[0][0].getWidth()/2f)); effy=tefy; effh=tefh;
		
		shade.setColor(1,1,1,0);
		shade.setVisible(true);
		shade.addAction(Actions.fadeIn(0.5f));
		
		// j indexes the eight columns, so the width is divided by maxstary: w=400 gives 50 per
		// column.
		columnwidth=w/maxstary;
		for (int i=0; i<maxstarx; i++) {
			for (int j=0; j<maxstary; j++) {
				startStar(i, j, true);
			}
		}
		active=true;
		if (soundfx==null) {
			// Loaded from the asset manager once, on first use; it must already be loaded there or
			// get throws.
			soundfx=var.file.assets.get("data/sounds/stars.mp3", Music.class);
			soundfx.setLooping(true);
		}
		if (var.enablesound) {
			// Stopping first makes the music restart from the beginning.
			soundfx.stop(); soundfx.play(); soundfx.setVolume(1);
		}
	}
	
	public void startStar(int i, int j, boolean firsttime) {
		// Random start angle from 0 to 359 degrees, plus 360 to 449 degrees of spin over the fall.
		float stardir=var.truerandom.nextInt(360);
		float starspin=var.truerandom.nextInt(90)+360;
		float stardelay=0;
		
		star[i][j].setX(effx+columnwidth*j);
		star[i][j].setY(effy+effh);
		star[i][j].setColor(starcolor[var.truerandom.nextInt(numstarcolors)]);
		star[i][j].setVisible(true);
		star[i][j].setRotation(stardir);
		star[i][j].setScale(.7f,.7f);
		star[i][j].setZIndex(i+10);

		// On the first launch, row i waits i·4/7 s (row 6 waits about 3.43 s), spreading the rows
		// over one 4 s fall; relaunches have no delay.
		if (firsttime) stardelay=i*(4f/maxstarx);
		// Each cycle lasts 4 s: a fade-in of .67 s, a hold of 2.67 s and a fade-out of .67 s,
		// while the star falls from effy+effh to effy and scales from .7 to 1 and back.
		star[i][j].addAction(Actions.sequence(Actions.delay(stardelay),Actions.parallel(Actions.sequence(Actions.fadeIn(0.6666667f),Actions.delay(2.6666667f),Actions.fadeOut(0.6666667f)),
				Actions.moveTo(effx+columnwidth*j,effy,4f),Actions.rotateTo(stardir+starspin,4f),Actions.sequence(Actions.scaleTo(1f,1f,1f),Actions.delay(2f),Actions.scaleTo(.7f,.7f,1f)))));
	}
	
	public void update() { // restart every star whose animation has finished
		if (active) {
			for (int i=0; i<maxstarx; i++) {
				for (int j=0; j<maxstary; j++) { if (star[i][j].getActions().size==0) { startStar(i,j,false); } }
			}
		}
	}
	
	/**
	 * Clearing the actions stops the animations, so update will not relaunch stars while active is
	 * false.
	 */
	public void hideAll() {
		for (int i=0; i<maxstarx; i++) {
			for (int j=0; j<maxstary; j++) { star[i][j].clearActions(); star[i][j].setVisible(false); }
		}
		
		shade.setVisible(false);
		active=false;
	}
}
