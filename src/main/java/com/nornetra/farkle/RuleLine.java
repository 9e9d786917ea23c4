/*
 * Builds one row of the rules table: six RuleSpot dice made from a digit string, plus a score
 * label beside them. The owning panel positions each row with setX and setY after construction,
 * and changeDice rebuilds the images of the dice that hold a face.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.scenes.scene2d.Group;

public class RuleLine {
   private static final int numspots=6;
   private RuleSpot[] spot=new RuleSpot[numspots];
   public static final int spacer=3;
   private ShadowLabel score;
   private SharedVariables var;
   private Group group;

   // initiate All Rule Spots and score in order to...
   // create a line from (dice & score) from a set diceFace case.
   public RuleLine(SharedVariables variables,Group parent,
      String dicefacecase,String scoretext)
   {
      var=variables;
      group=parent;
      for (int i=0; i<numspots; i++) {
         // Each of the first six characters gives one spot's value, so the string needs at least
         // six digits; "599000" gives the values 5, 9, 9, 0, 0, 0.
         spot[i]=new RuleSpot(var,group,
            Character.getNumericValue(dicefacecase.charAt(i)));
      }
      score=new ShadowLabel(scoretext,
         var.file.smallscorefontatlas,group);
      score.setColor(1.0f/255.0f*254.0f,1.0f/255.0f*253.0f,
         1.0f/255.0f*146.0f,1.0f);
      score.setColor(1.0f/255.0f*255.0f,1.0f/255.0f*217.0f,
         1.0f/255.0f*103.0f,1.0f);
      score.setShadowColor(1.0f/255.0f*12.0f,1.0f/255.0f*12.0f,
         1.0f/255.0f*12.0f,1.0f);
      score.shadowRight();
      score.setZIndex(5);
      setVisible(false);
   }

   public void changeDice() {
      for (int i=0; i<numspots; i++) {
         if (spot[i].val!=0&&spot[i].val!=9) {
            spot[i].makeImage();
         }
      }
   }

   public void setTopImage(int spotindex,int topindex) {
      spot[spotindex].setTopImage(topindex);
   }

   public void setZIndex(int zLayer) {
      for (int i=0; i<numspots; i++) {
         // Depth comes from the spot index alone, so spot 0 gets 10 and spot 5 gets 160.
         spot[i].setZIndex(i*6*5+10);
      }
   }

   public void setX(int x) {
      for (int i=0; i<numspots; i++) {
         spot[i].setX(x+i*(spot[0].getWidth()+spacer));
      }
      // When the fourth spot holds a value, the score sits past all six spots at 6.25 spot widths;
      // for a row like "222000" it sits past three, at 3.25.
      if (spot[3].val!=0) {
         score.setX(x+spot[0].getWidth()*6.25f);
      } else {
         score.setX(x+spot[0].getWidth()*3.25f);
      }
   }

   public void setY(int y) {
      for (int i=0; i<numspots; i++) {
         spot[i].setY(y);
      }
      // Centers the score vertically on the dice row.
      score.setY(y+(spot[0].getHeight()-score.getHeight())/2.0f);
   }

   public void setVisible(boolean visible) {
      for (int i=0; i<numspots; i++) {
         spot[i].setVisible(visible);
      }
      score.setVisible(visible);
   }
}
