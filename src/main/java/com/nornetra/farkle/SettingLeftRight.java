/*
 * A labelled option picker: left and right arrow images step an index through text slots, and the
 * chosen text is shown centred on a backing image under a title. The caller fills slots with
 * setText, assigns w before setX, calls setY, then calls Init to show a starting option. After
 * that, check is polled each frame to react to taps. setY records the label's y in ly so Init can
 * restore it after the text changes.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SettingLeftRight {
    private SharedVariables var;
    private Group group;
    private int max;
    public int index;
    private static final int maxoptions = 8;
    private TouchImage left;
    private TouchImage right;
    private Image back;
    private ShadowLabel toplabel;
    private ShadowLabel label;
    /**
     * Holds up to maxoptions entries, so each slot passed to setText and each index must stay
     * below 8.
     */
    private String[] text = new String[maxoptions];
    private int lx;
    private int ly;
    /**
     * Full span from the left arrow to the right arrow's far edge. It must be set before setX,
     * which places the right arrow and centres the back image from it.
     */
    public int w;
    public SettingLeftRight(SharedVariables thevar, Group thegroup, int themax, String title ){

        var = thevar;
        group = thegroup;
        max = themax;
        left = new TouchImage(var.file.gameatlas.findRegion("smallleft"),var.file.gameatlas.findRegion("white"),group, var.cursor);
        right = new TouchImage(var.file.gameatlas.findRegion("smallright"),var.file.gameatlas.findRegion("white"),group, var.cursor);
        back = new Image(var.file.gameatlas.findRegion("tallscorelabel"));
        group.addActor(back);
        toplabel = new ShadowLabel(title,var.file.smallscorefontatlas,group);
        toplabel.setColor(1f,217/255f,103/255f,1f);
        toplabel.setShadowColor(12/255f,12/255f,12/255f,1f);

        toplabel.shadowRight();
        toplabel.setZIndex(1);

        label = new ShadowLabel(" ",var.file.smallscorefontatlas,group);
        label.setColor(184/255f,210/255f,227/255f,1f);
        label.setShadowColor(1f,1f,1f,0.0f);
        setMyZ();
        this.setVisible(false);
    }

    public void setX(int x){
        left.setX(x);
        // Puts the right arrow's right edge at x + w.
        right.setX(x + w-right.getWidth());
        toplabel.setX(x+left.getWidth()*.125f);
        lx=x;
        back.setX(lx + w/2-back.getWidth()/2f);
        // Centres the label on the back image; for example, back at 100 with width 80 and a label
        // 20 wide gives 130.
        label.setX(back.getX() + (back.getWidth()-label.getWidth())/2f);
    }
    public void setY(int y){
        toplabel.setY(left.getHeight() - toplabel.getHeight()*.125f+y);
        back.setY(y);
        label.setY(back.getY()+back.getHeight()*.26f);
        ly = (int)label.getY();
        // Drops the arrows by an eighth of how much taller they are than the back image; a 48-high
        // arrow over a 40-high back gives y - 1.
        left.setY((int)(y - (left.getHeight()-back.getHeight())*.125f));
        right.setY(left.getY());
    }




    public void check(){
        if(left.touched()){
            // Wraps around, so stepping left from 0 lands on max-1, and stepping right from max-1
            // lands on 0.
            if(index == 0) index = max-1;
            else index--;
            Init(index);
            var.file.playSound("left");
        }
        if(right.touched()){
            if(index == max-1) index = 0;
            else index++;
            Init(index);
            var.file.playSound("right");
        }
    }

    public int getHeight(){
        return (int)(left.getHeight() + toplabel.getHeight());
    }

    public void setText(String s, int slot){
        text[slot] = s;
    }

    public int getWidth(){
        return (int)(left.getWidth() + right.getWidth() + back.getWidth());
    }


    public void Init(int num){
        index = num;
        // New text changes the label's width, so it is recentred below and put back at the y saved
        // by setY.
        label.setText(text[index],var.file.smallscorefontatlas,group);
        label.setColor(184/255f,210/255f,227/255f,1f);
        label.setShadowColor(1f,1f,1f,0.0f);
        label.setX(back.getX() + (back.getWidth()-label.getWidth())/2f);
        label.setY(ly);
        setMyZ();
    }
    private void setMyZ(){
        back.setZIndex(1);
        toplabel.setZIndex(5);
        label.setZIndex(10);
        left.setZIndex(20);
        right.setZIndex(20);
    }
    /**
     * Keeps the same relative offsets as setMyZ, lifted by z, so the arrows stay above the label,
     * the label above the title, and the title above the back image.
     */
    public void setZIndex(int z){
        back.setZIndex(z);
        toplabel.setZIndex(z+5);
        label.setZIndex(z+10);
        left.setZIndex(z+20);
        right.setZIndex(z+20);
    }

    public void setVisible(boolean tf){
        left.setVisible(tf);
        right.setVisible(tf);
        toplabel.setVisible(tf);
        label.setVisible(tf);
        back.setVisible(tf);
    }

}
