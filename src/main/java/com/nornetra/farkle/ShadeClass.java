/*
 * A screen-sized image in its own group on the stage that fades in or out. onscreen records the
 * state being moved toward, and active reports whether the shade still counts as shown. It counts
 * as shown while any fade is running, and when idle it hides the image if the target state is off.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ShadeClass {
    private boolean onscreen;
    private Group group = new Group();
    private Image shade;
    public ShadeClass(TextureRegion shadetexreg, Stage stage, SharedVariables var){
        stage.addActor(group);
        shade = new Image(shadetexreg);
        shade.setVisible(false);
        shade.setWidth(var.width);
        shade.setHeight(var.height);
        group.addActor(shade);
    }

    public void fadeIn(float time){
        shade.setColor(1f,1f,1f,0f);
        shade.setVisible(true);
        shade.clearActions();
        shade.addAction(Actions.fadeIn(time));
        onscreen = true;
    }

    public void fadeOut(float time){
        shade.setColor(1f,1f,1f,1f);
        // Hides the image once the fade ends.
        shade.addAction(Actions.sequence(Actions.fadeOut(time),Actions.visible(false)));
        onscreen = false;
    }

    public void setVisible(boolean tf){
        shade.setVisible(tf);
        onscreen = tf;
    }

    /**
     * Any pending action counts as active, so a fade-out still reports true until it finishes.
     */
    public boolean active(){
        if(shade.getActions().size==0) {
            if(!onscreen)
                shade.setVisible(false);
            return onscreen;
        }
        //if there are actions in the queue, the shade is on screen
        return true;
    }
}
