/*
 * Manages one on-screen die slot: a private group holding a die face, a background, a frame and a
 * touch pad, all sized from one square size. Callers give a slot a value with setValue, which
 * swaps in the matching die texture, then call show. show displays either the empty background or
 * the face with its frame and touch pad, depending on whether a value is set. The stored x and y
 * belong to the face, and the larger frame, background and touch pad are centred around it.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class DiceSpot 
{
	private SharedVariables var;
	private Group group;
	public TouchPad touch;
	public int dicenum,value;
	public Image frame,background,image;
	public boolean valueset;
	/**
	 * The frame is 6% larger than the face, so a face of size 64 gets framesize floor(67.84) = 67.
	 */
	public static final float frameadjust = 1.06f;
	
	public boolean scoring;
	
	/**
	 * The face position is kept here so a face image rebuilt by setValue can be placed where setX
	 * and setY last put it.
	 */
	private int x,y,w,h;
	public int framesize;
	
	public DiceSpot(SharedVariables var2, Group group2, int size) {
		var = var2;
		group = new Group();
        group2.addActor(group);
        w = size;
        h = w;
        framesize = (int)Math.floor(size * frameadjust);
        
    	// The face starts as a hidden white placeholder until setValue replaces it with a die
    	// texture.
    	TextureAtlas.AtlasRegion d = var.file.gameatlas.findRegion("white");		
		image = new Image(d);
		group.addActor(image);
		image.setWidth(w);
		image.setHeight(h);
		image.setVisible(false);
		 
		d = var.file.gameatlas.findRegion("spotbackground");		
		background = new Image(d);
		group.addActor(background);
		background.setWidth(framesize);
		background.setHeight(framesize);
		background.setVisible(false);
		 
        d = var.file.gameatlas.findRegion("spotframe");		
		frame = new Image(d);
		group.addActor(frame);
		frame.setWidth(framesize);
		frame.setHeight(framesize);
		frame.setVisible(false);
		
		// The touch pad covers the whole framed area, not just the face.
		touch = new TouchPad(var.file.gameatlas.findRegion("white"),group,var.cursor,framesize,framesize);
		touch.setVisible(false);
		 
		valueset=false;
	}

	public void clearValue() {
		valueset = false;
		scoring = false;
	}

	public boolean touched() {
		return touch.touched();
	}
	
	public int getY() {
		return (int)frame.getY();
	}

	public int getHeight() {
		return (int)frame.getHeight();
	}

	/**
	 * The value is 1-based: value-1 indexes the texture row chosen by dicetextureindex, so a value
	 * of 0 would index -1. The old face actor is removed and a new one is built at the stored size
	 * and position. The face stays hidden until show is called.
	 */
	public void setValue(int value2,int dicenum2) {
		value = value2;
		dicenum = dicenum2;
		 
		image.remove();
        image = new Image(var.BasicGame.dicesurface[var.BasicGame.dicetextureindex][value-1]);
		group.addActor(image);
		image.setWidth(w);
		image.setHeight(h);
		image.setX(x);
		image.setY(y);
		 
		// The new face was appended last, so the stacking order is set again: background, then
		// face, then frame, with the touch pad on top.
		background.setZIndex(0);
        image.setZIndex(1);
		frame.setZIndex(2);
		touch.setZIndex(3);
		image.setVisible(false);
		valueset = true;
	}
	
	public void show()
	{
		// A set value shows the framed die and enables touch, while an empty slot shows only the
		// background.
		if (valueset)
		{
			background.setVisible(false);
			image.setVisible(true);
			frame.setVisible(true);
			touch.setVisible(true);
		}
		else
		{
			background.setVisible(true);
			image.setVisible(false);
			frame.setVisible(false);
			touch.setVisible(false);
		}
	}
	
	public void setX(float x2) {
		x = (int)x2;
		image.setX(x);
        // The frame is centred on the face, for example w=64, framesize 67, x=100 puts the frame
        // at 98.5. The background and touch pad are truncated to 98.
        frame.setX(x-(frame.getWidth()-image.getWidth())/2);
		background.setX((int)frame.getX());
        touch.setX((int)frame.getX());
	}

	public void setY(float y2) {
		y = (int)y2;
        image.setY(y);
		frame.setY(y-(frame.getHeight()-image.getHeight())/2);
        background.setY((int)frame.getY());
        touch.setY((int)frame.getY());
	}
	/**
	 * This sets every part at once and ignores valueset, unlike show.
	 */
	public void setVisible(boolean b) {
		background.setVisible(b);
		image.setVisible(b);
		frame.setVisible(b);
		touch.setVisible(b);
	}

}
