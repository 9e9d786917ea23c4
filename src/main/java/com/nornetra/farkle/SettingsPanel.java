/*
 * A modal settings popup made of a dimming shade, a two-half backing image, five option pickers, a
 * close button and a privacy link. The constructor builds and lays everything out, then hides it.
 * setVisible(true) opens it with a scale and fade animation and sends input to the top stage.
 * While it is open, check is polled each frame to run the pickers, the link and the close test.
 * Closing saves preferences and returns input to the game stage.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SettingsPanel {
    private SharedVariables var;
    public boolean active;
    private Group shadegroup;
    private Group group;
    private Image shade;
    private Image backl;
    private Image backr;
    public TouchImage xout;
    public static final int maxsettings = 5;

    public SettingLeftRight[] setting = new SettingLeftRight[maxsettings];

    private ShadowLabel privacylabel;


    public SettingsPanel(SharedVariables vars, Group mainGroup) {
        var = vars;

        // The shade lives in its own group, added before the panel group so it draws beneath it.
        // This also lets it fade separately from the panel's scaling.
        shadegroup = new Group();
        mainGroup.addActor(shadegroup);
        group = new Group();
        mainGroup.addActor(group);


        shade = new Image(var.file.gameatlas.findRegion("white"));
        shade.setColor(0,0,0,0.5f);
        shade.setZIndex(1);
        shadegroup.addActor(shade);
        // Makes a square twice the larger screen side, starting at the origin, so the whole screen
        // is covered in either orientation.
        if(var.width > var.height) {
            shade.setWidth(var.width * 2);
            shade.setHeight(var.width * 2);
        }
        else{
            shade.setWidth(var.height * 2);
            shade.setHeight(var.height * 2);
        }
        shade.setX(0);
        shade.setY(0);
        shade.setVisible(false);




        backl = new Image(var.file.gameatlas.findRegion("largeback2l"));
        group.addActor(backl);
        // The left half ends at the screen centre and the right half starts there, so the pair is
        // centred.
        backl.setX(var.width/2 - backl.getWidth());
        backl.setY(var.height/2 - backl.getHeight()/2f);
        backl.setZIndex(1);
        backr = new Image(var.file.gameatlas.findRegion("largeback2r"));
        group.addActor(backr);
        backr.setX(backl.getX() + backl.getWidth());
        backr.setY(backl.getY());
        backr.setZIndex(1);

        setting[0] = new SettingLeftRight(var,group,8,var.lang.dicecolor);
        setting[0].setText(var.lang.white,0);
        setting[0].setText(var.lang.blue,1);
        setting[0].setText(var.lang.red,2);
        setting[0].setText(var.lang.green,3);
        setting[0].setText(var.lang.wood,4);
        setting[0].setText(var.lang.giraffe,5);
        setting[0].setText(var.lang.tiedye,6);
        setting[0].setText(var.lang.camouflage,7);

        setting[1] = new SettingLeftRight(var,group,2,var.lang.backgroundcolor);
        setting[1].setText(var.lang.green,0);
        setting[1].setText(var.lang.blue,1);

        setting[2] = new SettingLeftRight(var,group,5,var.lang.minimumbank);
        setting[2].setText("0",0);
        setting[2].setText("350",1);
        setting[2].setText("400",2);
        setting[2].setText("500",3);
        setting[2].setText("1000",4);

        setting[3] = new SettingLeftRight(var,group,2,var.lang.soundeffects);
        setting[3].setText(var.lang.yes,0);
        setting[3].setText(var.lang.no,1);

        setting[4] = new SettingLeftRight(var,group,3,var.lang.threefarkle);
        setting[4].setText("0",0);
        setting[4].setText("500",1);
        setting[4].setText("1000",2);

        // Every picker takes the first picker's width, which must be assigned before setX uses it.
        int w = setting[0].getWidth();
        int ystart = (int)(backl.getY()+backl.getHeight()*.625f);
        int ys = 0;
        // Even indices go in the left column and odd ones in the right. The row is i/2 + ys, so
        // indices 0 to 4 land in rows 0, 1, 1, 2 and 2. The right column therefore starts one row
        // down, and each row is 1.25 picker heights below the last.
        for(int i=0;i<maxsettings;i++){
            setting[i].w = w;
            if(i%2 == 0) {
                setting[i].setX((int) (backl.getX() + backl.getWidth() * .10f));
                ys=0;
            }
            else {
                setting[i].setX((int) (backl.getX() + backl.getWidth() * 1.045f));
                ys = 1;
            }
            setting[i].setY((int)(ystart-setting[i].getHeight()*1.25f*(i/2 + ys)));
        }

        xout = new TouchImage(var.file.gameatlas.findRegion("xout"),var.file.gameatlas.findRegion("white"), group, var.cursor);
        xout.setX((int)(backr.getX()+backr.getWidth()-xout.getWidth()*1.59f));
        xout.setY((int)(backr.getY()+backr.getHeight() - xout.getWidth()*1.67f));
        xout.setZIndex(5);

        privacylabel = new ShadowLabel("Privacy Policy",var.file.smallscorefontatlas,group);
        privacylabel.setUpTouch(var.file.gameatlas.findRegion("white"),group,var.cursor);
        privacylabel.setColor(1f,217/255f,103/255f,1f);
        privacylabel.setShadowColor(12/255f,12/255f,12/255f,1f);
        privacylabel.shadowRight();
        privacylabel.setZIndex(60);
        privacylabel.setX((int)(backl.getX() + backl.getWidth()*1.065f));
        // Fills the top of the right column, the row the odd pickers skip, slightly above ystart.
        privacylabel.setY((int)(ystart + privacylabel.getHeight()*.375f));
        setVisible(false);
    }


    public void check(){
        for(int i=0;i<maxsettings;i++)setting[i].check();
        if(privacylabel.touched()){
            // Opens the link through libGDX's net module, which hands it to the platform.
            Gdx.net.openURI(var.lang.privurl);
        }
        checkExit();
    }

    public void checkExit(){
        // Reapplies the layering on every call. With the pickers at 50, their parts sit from 50 to
        // 70, above the backing image and the close button.
        backl.setZIndex(1);
        backr.setZIndex(1);
        xout.setZIndex(5);
        for(int i=0;i<maxsettings;i++)setting[i].setZIndex(50);
        // Either the back-button flag or a tap on the X closes the panel. The flag is cleared so
        // the same press is not handled again.
        if(var.backbutton || xout.touched()){
            var.savePrefs(false);
            setVisible(false);
            var.backbutton = false;
            var.file.playSound("settings");
        }
    }

    public void setVisible(boolean tf){
        for(int i=0;i<maxsettings;i++)setting[i].setVisible(tf);
        shade.setVisible(tf);
        backl.setVisible(tf);
        backr.setVisible(tf);
        xout.setVisible(tf);
        privacylabel.setVisible(tf);
        //animate the panel in when it is being opened
        if(!active && tf){
            group.setOrigin(var.width/2,var.height/2);
            group.setScale(SharedVariables.popupscaleinitial,SharedVariables.popupscaleinitial);
            group.addAction(Actions.scaleTo(1f,1f,.56f, Interpolation.elasticOut));
            shadegroup.setColor(1,1,1,0);
            shadegroup.addAction(Actions.fadeIn(.4f));
        }
        active = tf;
        //if tf is true
        if(active){
            Gdx.input.setInputProcessor(var.topstage);
        }
        //if tf is false
        else{
            Gdx.input.setInputProcessor(var.gamestage);

            // Stops any open animation still running when the panel is hidden.
            group.clearActions();
            shadegroup.clearActions();
        }
    }
}
