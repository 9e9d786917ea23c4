/*
 * Builds the modal rules panel: a half-transparent shade in its own group beneath a two-piece
 * backing, thirteen scoring rows, a close button and a how-to-play button. Everything is laid out
 * once in the constructor and starts hidden. checkExit reasserts the stacking order and reacts to
 * the back button, the close button and the how-to button, and it drives the intro while that is
 * on screen. setVisible plays the pop-in and swaps input between the top and game stages.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RulePanel {
   private static final int numlines=13;
   private RuleLine[] ruleline=new RuleLine[numlines];
   public MenuOption howto;
   public TouchImage xout;
   private Image shade,backl,backr;
   public boolean active;
   private SharedVariables var;
   private Group group,shadegroup;

   public RulePanel(SharedVariables variables,Group parent) {
      var=variables;
      shadegroup=new Group();
      parent.addActor(shadegroup);
      group=new Group();
      parent.addActor(group);
      shade=new Image(var.file.gameatlas.findRegion("white"));
      shade.setColor(0.0f,0.0f,0.0f,1.0f/2.0f);
      shade.setZIndex(1);
      shadegroup.addActor(shade);
      // The shade is a square twice the larger screen side, so placed at the origin it covers the
      // screen in either orientation.
      if (var.width>var.height) {
         shade.setWidth(var.width*2);
         shade.setHeight(var.width*2);
      } else {
         shade.setWidth(var.height*2);
         shade.setHeight(var.height*2);
      }
      shade.setX(0);
      shade.setY(0);
      shade.setVisible(false);
      backl=new Image(var.file.gameatlas.findRegion("largeback1l"));
      group.addActor(backl);
      howto=new MenuOption(
         var.file.gameatlas.findRegion("menubutton"),
         var.lang.howtoplay,var.file.buttonfontatlas,
         var.file.gameatlas.findRegion("white"),
         group,var.cursor);
      // The left half ends at the screen center and the right half starts where it ends, so the
      // two form one centered panel, raised to clear the how-to button below it.
      backl.setX((var.width/2)-backl.getWidth());
      backl.setY((var.height-1.5f*howto.getHeight())/2.0f-
         backl.getHeight()/2.0f+howto.getHeight());
      backl.setZIndex(1);
      backr=new Image(var.file.gameatlas.findRegion("largeback1r"));
      group.addActor(backr);
      backr.setX(backl.getX()+backl.getWidth());
      backr.setY(backl.getY());
      backr.setZIndex(1);
      // Each digit is one die face and the text is the score; digits 0 and 9 are skipped when dice
      // images are rebuilt, so "599000" rebuilds only its five.
      ruleline[0]=new RuleLine(var,group,"222222","800");
      ruleline[1]=new RuleLine(var,group,"222229","600");
      ruleline[2]=new RuleLine(var,group,"222299","400");
      ruleline[3]=new RuleLine(var,group,"123456","1500");
      ruleline[4]=new RuleLine(var,group,"112233","750");
      ruleline[5]=new RuleLine(var,group,"666000","600");
      ruleline[6]=new RuleLine(var,group,"555000","500");
      ruleline[7]=new RuleLine(var,group,"444000","400");
      ruleline[8]=new RuleLine(var,group,"333000","300");
      ruleline[9]=new RuleLine(var,group,"222000","200");
      ruleline[10]=new RuleLine(var,group,"111000","1000");
      ruleline[11]=new RuleLine(var,group,"599000","50");
      ruleline[12]=new RuleLine(var,group,"199000","100");
      // Rows 5 to 12 fill one column 96 pixels apart going up, so row 12 sits 672 above row 5;
      // rows 0 to 4 form a second column from 90% of the left half's width, 144 apart.
      for (int i=5,x=(int)(backl.getX()+backl.getWidth()*0.225f),
         y=(int)(backl.getY()+backl.getHeight()*0.1075f); i<numlines; i++)
      {
         ruleline[i].setX(x); ruleline[i].setY(y+(i-5)*96);
         ruleline[i].setZIndex(50);
      } for (int i=0,x=(int)(backl.getX()+backl.getWidth()*0.90f),
         y=(int)(backl.getY()+backl.getHeight()*0.1075f); i<5; i++)
      {
         ruleline[i].setX(x); ruleline[i].setY(y+i*144);
         ruleline[i].setZIndex(50);
      } ruleline[4].setTopImage(0,2);
      ruleline[4].setTopImage(2,2);
      ruleline[4].setTopImage(4,2);
      ruleline[3].setTopImage(0,6);
      ruleline[2].setTopImage(0,3);
      ruleline[2].setTopImage(2,2);
      ruleline[1].setTopImage(0,3);
      ruleline[1].setTopImage(2,2);
      ruleline[1].setTopImage(3,2);
      ruleline[0].setTopImage(0,3);
      ruleline[0].setTopImage(2,2);
      ruleline[0].setTopImage(3,2);
      ruleline[0].setTopImage(4,2);
      xout=new TouchImage(var.file.gameatlas.findRegion("xout"),
         var.file.gameatlas.findRegion("white"),group,var.cursor);
      xout.setX((int)(backr.getX()+backr.getWidth()-xout.getWidth()*1.59f));
      xout.setY((int)(backr.getY()+backr.getHeight()-xout.getWidth()*1.67f));
      xout.setZIndex(5);
      // fontfix is negative and setY subtracts it, so the label moves up by 1% of the button
      // width; it must be set before setY reads it below.
      howto.fontfix=(int)-(howto.getWidth()*0.01f);
      howto.label.shadowRight();
      howto.setX((var.width/2)-(howto.getWidth()/2));
      howto.setY(howto.getHeight()/4);
      howto.setColor(255.0f/255.0f,228.0f/255.0f,
         178.0f/255.0f,1.0f);
      howto.setShadowColor(76.0f/255.0f,12.0f/255.0f,
         12.0f/255.0f,1.0f);
      howto.setZIndex(15);
      // With active still false, hiding here also hands input to the game stage.
      setVisible(false);
   }

   /**
    * Re-applies the stacking order on each call before any input is handled.
    */
   public void checkExit() {
      backl.setZIndex(1);
      backr.setZIndex(1);
      xout.setZIndex(5);
      howto.setZIndex(15);
      for (int i=0; i<numlines; i++) {
         ruleline[i].setZIndex(50);
      } if (var.backbutton&&var.intro.onscreen) {
         var.backbutton=false;
         var.intro.hideAll();
         var.file.playSound("ok");
      } if (var.backbutton||xout.touched()) {
         setVisible(false);
         var.backbutton=false;
         var.file.playSound("settings");
      } if (howto.touched()) {
         var.intro.setVisible(true);
      } if (var.intro.onscreen) {
         var.intro.check(true);
      }
   }

   public void changeDice() {
      for (int i=0; i<numlines; i++) {
         ruleline[i].changeDice();
      }
   }

   public void setVisible(boolean visible) {
      for (int i=0; i<numlines; i++) {
         ruleline[i].setVisible(visible);
      } shade.setVisible(visible);
      backl.setVisible(visible);
      backr.setVisible(visible);
      xout.setVisible(visible);
      howto.setVisible(visible);
      // The pop-in plays only on a hidden-to-shown change: the panel scales from popupscaleinitial
      // to full size about the screen center over 0.56 seconds with an elastic ease, while the
      // shade fades in over 0.4 seconds.
      if (active==false&&visible) {
         group.setOrigin(var.width/2,var.height/2);
         group.setScale(SharedVariables.popupscaleinitial,SharedVariables.popupscaleinitial);
         group.addAction(Actions.scaleTo(1.0f,1.0f,0.56f,
            Interpolation.elasticOut));
         shadegroup.setColor(1.0f,1.0f,1.0f,0.0f);
         shadegroup.addAction(Actions.fadeIn(0.4f));
      } active=visible;
      // Input goes to the top stage while the panel is up; on hiding it returns to the game stage
      // and any unfinished pop-in or fade is dropped.
      if (active) {
         Gdx.input.setInputProcessor(var.topstage);
      } else {
         Gdx.input.setInputProcessor(var.gamestage);
         group.clearActions();
         shadegroup.clearActions();
      }
   }
}
