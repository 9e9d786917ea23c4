/*
 * Builds one square slot of a rule display from up to four images in a shared group: a background,
 * a die face, a frame and an optional match image. The value given at construction decides which
 * layers show: 0 shows none of the three, 9 shows only the background, and any other value shows
 * the face and frame. The position setters store the face's corner and centre the larger frame and
 * background around it, while show and hide switch the layers together.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RuleSpot
{
	/**
	 * Side length in pixels of the die face; setX and setY centre the frame against this size.
	 */
	public static final int size 				= 80;
	private static final float frameadjust 		= 1.06f;

	public int val;
	private int w, h, framesize;
	private Group group;
	private SharedVariables var;
	private int x;
	private int y;

	public Image frame;
	public Image topimage, image, background;
	public ScoreOnTop topscore;
	
//================================================================================
// 
//================================================================================	
	public RuleSpot(SharedVariables var, Group group, int val)
	{
		this.var 	= var;
		this.group 	= group;
		this.val 	= val;

		w 			= size;
		h 			= size;
		
		// floor(80 * 1.06) = floor(84.8) = 84, so once centred the frame overhangs the 80-pixel
		// face by 2 pixels on each side.
		framesize 	= (int)Math.floor(size*frameadjust);
		
		// Background and frame are added before any face image; makeImage later reorders the three
		// so the face sits between them.
		background 		= new Image(this.var.file.gameatlas.findRegion("spotbackground"));
		this.group.addActor(background);
		
		background.setWidth(framesize);
		background.setHeight(framesize);
		background.setVisible(false);
		
		frame 		= new Image(this.var.file.gameatlas.findRegion("spotframe"));
		this.group.addActor(frame);
		
		frame.setWidth(framesize);
		frame.setHeight(framesize);

		frame.setVisible(false);
		
		topimage = null;

		// Values 0 and 9 get no face image; makeImage indexes the texture row with val-1, so val
		// must be at least 1 and within that row.
		if(this.val != 0 && this.val != 9)
		{
			makeImage();
		}
	}
//================================================================================
// 
//================================================================================	
	public void makeImage()
	{
		// Dropping the earlier face actor keeps repeated calls from leaving several faces in the
		// group.
		if(image != null) image.remove();
		
		// The face comes from the texture set chosen by dicetextureindex, so calling makeImage
		// again after that index changes picks up the new set.
		image 		= new Image(var.BasicGame.dicesurface[var.BasicGame.dicetextureindex][this.val-1]);
		group.addActor(image);
		image.setWidth(w);
		image.setHeight(h);
		// The last stored position is reused so a rebuilt face lands where the spot already is; it
		// stays hidden until show runs.
		image.setX(x);
		image.setY(y);
		image.setVisible(false);
		
		// Fixed order within the group: background lowest, face above it, frame on top.
		background.setZIndex(0);
		image.setZIndex(1);
		frame.setZIndex(2);				
	}
//================================================================================
// 
//================================================================================	
	public void setZIndex(int zindex)
	{
		// Keeps the same three-layer order starting at zindex; the match image is not reordered
		// here.
		background.setZIndex(zindex);
		if(image != null)	image.setZIndex(zindex +1);
		frame.setZIndex(zindex +2);	
	}
//================================================================================
// 
//================================================================================
	public void setX(int value)
	{
		// x is the face's left edge; the frame moves left by half its extra width, so x = 100
		// gives a frame at 100 - (84 - 80)/2 = 98, and the background copies the frame.
		x = value;
		if(image != null)	image.setX(x);
		frame.setX(x - (frame.getWidth() - w)/2);
		background.setX((int)frame.getX());		
	}
//================================================================================
// 
//================================================================================
	public int getHeight()
	{
		// Size and x report the frame rather than the face, so callers lay spots out by their
		// outer 84-pixel bounds.
		return (int)frame.getHeight();
	}	
//================================================================================
// 
//================================================================================
	public int getX()
	{
		return (int)frame.getX();
	}	
//================================================================================
// 
//================================================================================
	public int getWidth()
	{
		return (int)frame.getWidth();
	}
//================================================================================
// 
//================================================================================
	public void setY(int value)
	{
		y = value;
		if(image != null)	image.setY(y);
		
		// Same centring as setX on the vertical axis: y = 50 puts the frame and background at 48.
		frame.setY(y- (frame.getHeight() - h)/2);
		background.setY((int)frame.getY());	
	
	}
//================================================================================
// 
//================================================================================
	public void setVisible(boolean value)
	{
		if(value) show();
		else hide();
	}
//================================================================================
// 
//================================================================================
	private void show()
	{
		// Which layers appear depends only on val; the match image, once set, is shown in every
		// case.
		if(val == 0)
		{
			background.setVisible(false);
			if(image!= null) image.setVisible(false);
			frame.setVisible(false);
		}
		else
		if(val == 9)
		{
			background.setVisible(true);
			if(image!= null) image.setVisible(false);
			frame.setVisible(false);
		}
		else
		{
			background.setVisible(false);
			if(image!= null) image.setVisible(true);
			frame.setVisible(true);
		}

		if(topimage != null) topimage.setVisible(true);
	}
//================================================================================
// 
//================================================================================
	public void setTopImage(int val)
	{

	    // Width runs from two thirds across this spot over the later spots: with a frame width of
	    // 84, val 3 gives 1*84 + 56 + 3*2 = 146 and val 2 gives 0 + 56 + 3 = 59.
	    float size = (val-2)*frame.getWidth() + (frame.getWidth()*2)/3 + 3*(val-1);
	    
	    // The atlas region name is built from val, such as match2 or match3.
	    topimage = new Image(var.file.gameatlas.findRegion("match"+val));
	    group.addActor(topimage);

	    // keep the aspect ratio of the match image
	    float sc = size/topimage.getWidth();
	    float h = sc*topimage.getHeight();
	    topimage.setWidth((int)size);
	    topimage.setHeight((int)h);
	    topimage.setVisible(false);
	    
	    // Placed from the face image, so this needs a face and should follow setX and setY; it
	    // starts two thirds across the face and just above its top edge.
	    topimage.setX(image.getX() + (image.getWidth()/3)*2);
	    topimage.setY(image.getY() +image.getHeight()*1.0625f);		
	}
//================================================================================
// 
//================================================================================
	private void hide()
	{
		// Unlike show, hide ignores val and turns every layer off, including the match image.
		if(image!= null) image.setVisible(false);

		if(topimage != null) topimage.setVisible(false);

		background.setVisible(false);
		frame.setVisible(false);
	}
//================================================================================
// 
//================================================================================
}
