package com.nornetra.farkle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

// This class gives the player the ability to have menu options.
// A menu option is a background image with a shadow label on top
// and an invisible touch image that detects presses.
// Its press effects (color and scale) can be customized.
public class MenuOption {

   // background & shadow label & touch image to detect touch.
   public Image background;
   public ShadowLabel label;
   public Image touch;

   // Variables that help determine if the button was pressed by the touch.
   public boolean touchd=false,touchu=false;

   // Variables that help determine if the effects will be changed.
   // The color effects will change the label and background.
   // The scale effect will scale the image.  A good size factor is 0.95
   public boolean docoloreffect=true,doscaleeffect=true,dotouch=true;
   // Extra variable that changes the position of the label.
   public int fontfix;

   // Variables containing the colors.
   public float r,g,b,a,sr,sg,sb,sa;

   public Group group;

   private GameCursor cursor;
   private boolean showingdown;
   private float scalex,scaley,colorfx;

   public MenuOption(TextureRegion backTR,String textstring,
      TextureAtlas fontTA,TextureRegion touchTR,Group parent,
      GameCursor newcursor)
   {
      group=new Group();
      parent.addActor(group);
      background=new Image(backTR);
      background.setVisible(false);
      group.addActor(background);
      label=new ShadowLabel(textstring,fontTA,group);
      label.setVisible(false);
      touch=new Image(touchTR);
      touch.setVisible(false);
      // The touch area copies the background size at construction.
      touch.setWidth(background.getWidth());
      touch.setHeight(background.getHeight());
      // Fully transparent, so the touch image only catches input and never shows.
      touch.setColor(0.0f,0.0f,0.0f,0.0f);
      group.addActor(touch);
      SetupTouch();
      fontfix=0;
      setEffectScale(0.95f,0.95f);
      setColorEffect(0.8f);
      cursor=newcursor;
      showingdown=false;
   }

   public void setEffectScale(float x,float y) {
      scalex=x; scaley=y;
   }
   public void setColorEffect(float x) {
      colorfx=x;
   }

   // Here is the function that changes the text of the label.
   public void setText(String textstring,TextureAtlas fontTA) {
      label.setText(textstring,fontTA,group);
   }

   public void SetupTouch() {
      touch.addListener(new InputListener() {
         @Override
         public boolean touchDown(InputEvent e,float x,float y,
            int pointer,int button)
         {
            // Returning true below makes the stage send the matching touchUp to this listener.
            if (dotouch) {
               touchd=true;
               // The pressed look is skipped while a release is still waiting to be consumed by
               // touched().
               if (!touchu) {
                  showDown();
               }
            } else {
               // While dotouch is off both flags are cleared, so a press made then never counts
               // later.
               touchd=false;
               touchu=false;
            }
            return true;
         }
         @Override
         public void touchUp(InputEvent e,float x,float y,
            int pointer,int button)
         {
            if (dotouch) {
               touchu=true;
               if (touchd) {
                  showUp();
               }
               // A release off the option cancels the press.
               if (touch.hit(x,y,true)==null) touchd=touchu=false;
            } else {
               touchu=false;
               touchd=false;
            }
         }
      });
   }
   // Shows the pressed state by darkening and/or shrinking the option.
   private void showDown() {
      if (docoloreffect) {
         background.setColor(colorfx,colorfx,colorfx,1.0f);
         // Darkens the stored base colors, so setColor and setShadowColor must be called first;
         // e.g. r=1.0 with colorfx 0.8 gives 0.8.
         label.setColor(r*colorfx,g*colorfx,b*colorfx,a);
         label.setShadowColor(sr*colorfx,sg*colorfx,sb*colorfx,sa);
      } if (doscaleeffect) {
         // Scales about the touch image centre; e.g. 200x60 at (0,0) gives origin (100,30).
         group.setOrigin(
            touch.getX()+touch.getWidth()/2.0f,
            touch.getY()+touch.getHeight()/2.0f);
         group.setScale(scalex,scaley);
      }
      showingdown=true;
   }
   // Restores the normal colors and scale.
   private void showUp() {
      if (docoloreffect) {
         background.setColor(1.0f,1.0f,1.0f,1.0f);
         label.setColor(r,g,b,a);
         label.setShadowColor(sr,sg,sb,sa);
      } if (doscaleeffect) {
         group.setOrigin(
            touch.getX()+touch.getWidth()/2.0f,
            touch.getY()+touch.getHeight()/2.0f);
         group.setScale(1.0f,1.0f);
      }
      showingdown=false;
   }

   public void setColor(float x,float y,float z,float a2) {
      r=x;g=y;b=z;a=a2;
      label.setColor(r,g,b,a);
   }
   public void setShadowColor(float x,float y,float z,float a2) {
      sr=x;sg=y;sb=z;sa=a2;
      label.setShadowColor(sr,sg,sb,sa);
   }
   // Sets the drawing order of the background, label and touch image.
   public void setZIndex(int zLayer) {
      background.setZIndex(zLayer);
      label.setZIndex(zLayer+1);
      // Touch is placed length*3+1 slots above the label so it draws last and is hit first; e.g.
      // zLayer 15 with 11 characters gives 15, 16 and 50.
      touch.setZIndex(
         zLayer+1+label.getText().length()*3+1);
   }

   public void setVisible(boolean visible) {
      background.setVisible(visible);
      label.setVisible(visible);
      touch.setVisible(visible);
   }

   public void setX(int x) {
      background.setX(x);
      // Centres the label; e.g. background 200 and label 120 put it at x+40.
      label.setX(x+(background.getWidth()-
         label.getWidth())/2.0f);
      touch.setX(x);
   }

   public void setY(int y) {
      background.setY(y);
      // A positive fontfix lowers the label by that many pixels, a negative one raises it.
      label.setY(y+(background.getHeight()-
         label.getHeight())/2.0f-fontfix);
      touch.setY(y);
   }

   public int getWidth() {
      return (int)background.getWidth();
   }

   public int getHeight() {
      return (int)background.getHeight();
   }

   public boolean touching() {
      if (touchd) {
         return true;
      }
      return false;
   }

   /**
    * True once per full press, then the flags are cleared; otherwise cursor input is polled only
    * while visible.
    */
   public boolean touched() {
      if (touchd&&touchu) {
         touchd=false;
         touchu=false;
         return true;
      } else if (touch.isVisible()) {
         return checkCursor();
      }
      return false;
   }
   // Check if GameCursor has touched image.
   private boolean checkCursor() {
      if (cursor!=null) {
         if (cursor.touchd) {
            if (cursor.isOver(touch)) {
               if (cursor.touchu) {
                  showUp();
                  cursor.touchu=false;
                  cursor.touchd=false;
                  return true;
               } else if (!showingdown) {
                  showDown();
               } return false;
            } else if (showingdown&&touch.isVisible()) {
               showUp();
            } return false;
         } return false;
      } return false;
   }

   public int getX() {
      return (int)background.getX();
   }
   public int getY() {
      return (int)background.getY();
   }
}
