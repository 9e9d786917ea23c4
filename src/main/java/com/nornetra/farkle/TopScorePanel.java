/*
 * Shows a titled column of five score rows in its own group, which is added to the caller's group.
 * The column has a header image chosen by language, a coloured shadow label and ScoreLine rows
 * numbered 1 to 5. setX and setY lay everything out from a bottom-left corner, with row 0 at the
 * top and the header above all rows; both read actor sizes. loadScores copies var.highscores into
 * the rows, and moveIn fades the group in. The panel starts hidden.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TopScorePanel {
	/**
	 * Row count; loadScores also reads this many entries of var.highscores, so that array must
	 * hold at least five.
	 */
	public static final int numlines=5;
	private static final int yspace=0;
	
	private int x;
	private int y;
	
	private SharedVariables var;
	private ScoreLine line[];
	private Group group;
	private Image labelbg;
	private ShadowLabel label;
	private Color labelcolor;
	
	public TopScorePanel(SharedVariables tvar, Group tgroup) {
		line=new ScoreLine[numlines]; 
		var=tvar;
		group=new Group();
		tgroup.addActor(group);
		
		// When standard is 0, a different header region is used and setVisible keeps the text
		// label hidden.
		if (var.lang.standard==0) labelbg=new Image(var.file.gameatlas.findRegion("topscoreus"));
		else labelbg=new Image(var.file.gameatlas.findRegion("topscore"));
		group.addActor(labelbg);
		labelbg.setZIndex(0);
		
		label=new ShadowLabel(var.lang.topscores, var.file.smallscorefontatlas, group);
		labelcolor=new Color(0.956862745f, 0.890196078f, 0.529411765f, 1);
		label.setColor(labelcolor.r, labelcolor.g, labelcolor.b, labelcolor.a);
		
		// Shadow alpha is zero, so only the main text is drawn.
		label.setShadowColor(1, 1, 1, 0.0f);
		labelbg.setZIndex(0);
		label.setZIndex(1);
		label.setVisible(false);
		
		for (int i=0; i<numlines; i++) {
			line[i]=new ScoreLine(var,group,i+1);
			line[i].setScore("0", 0);
			line[i].active=false;
		}
		line[0].active=true;
		
		this.setVisible(false);
	}
	
	/**
	 * linenum is a zero-based row index from 0 to 4; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setScore(int linenum, String text, int score) {
		line[linenum].setScore(text, score);
	}
	
	public void setX(int xpos) {
		x=xpos;
		labelbg.setX(x);
		// Centres the label over the header: a 200-wide header and a 120-wide label put the label
		// at x+40.
		label.setX(x+(labelbg.getWidth()-label.getWidth())/2f);
		for (int i=0; i<numlines; i++) {
			line[i].setX(x);
		}
	}
	
	public int getHeight() {
		// Assumes every row is as tall as row 0: five 30-high rows under a 40-high header give
		// 190.
		return (int)((line[0].getHeight()+yspace)*numlines+labelbg.getHeight());
	}
	
	public void setY(int y1) {
		y=y1;
		for (int i=0; i<numlines; i++) {
			// Rows stack downward from the top. With y=100 and rows 30 high, row 0 sits at 220 and
			// row 4 at 100.
			line[i].setY(y+(line[i].getHeight()+yspace)*(numlines-i-1));
		}
		// The header sits just above row 0, at 250 in that example, and the label is raised by an
		// eighth of the header's height.
		labelbg.setY(y+(line[0].getHeight()+yspace)*numlines);
		label.setY(labelbg.getY()+labelbg.getHeight()*.125f);
	}
	
	public int getWidth() {
		return line[0].getWidth();
	}
	
	public void loadScores() {
		for (int i=0; i<numlines; i++) {
			line[i].setScore(""+var.highscores[i], var.highscores[i]);
		}
	}
	
	public void moveIn() {
		group.setVisible(true);
		// Alpha goes to zero before the fade so it starts from transparent; only the group is
		// shown, and the actors inside keep the visibility setVisible last gave them.
		group.setColor(1, 1, 1, 0);
		group.addAction(Actions.fadeIn(0.35f));
	}
	
	public void setVisible(boolean visible) {
		label.setVisible(visible);
		labelbg.setVisible(visible);
		if (var.lang.standard==0) label.setVisible(false);
		
		for (int i=0; i<numlines; i++) {
			line[i].setVisible(visible);
		}
	}
	
	public int getX() { return x; }
}
