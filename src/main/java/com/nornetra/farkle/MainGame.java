/*
 * Runs one Farkle game screen on a libGDX stage: it builds layered actor groups, roll/bank/rules
 * buttons, four score panels and a triangular grid of dice spots, then drives play each frame
 * through Logic(). Dice a player keeps are locked in the 3D world and recorded in dicespot row
 * rollcount - 1; updateScore re-scores every row, marks which kept dice score, and invalidDice
 * uses those marks to block rolling or banking. In an AI game, player index 1 is played by a small
 * timed step machine (aiMove, processAIMove, AIBankRoll) instead of taps. nextPlayer hands the
 * turn on and ends the game after ScorePanel.numlines rounds, after which placeEndScores lays out
 * the final panels. makeDiceData has to run after the world's dice exist and before Logic,
 * showSpots or reset, which index the spot grid; farklefx is not created here but Logic reads it,
 * so it has to be set first.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MainGame {
    public int dicetextureindex;
    private Image back, woodframe, farkleleft, farkleright;
    /**
     * rollcount is the 1-based roll number inside the current hot-dice cycle of a turn (0 means
     * not rolled yet), and row rollcount - 1 of dicespot holds the dice kept from that roll.
     * roundcount is compared against ScorePanel.numlines in nextPlayer to end the game.
     */
    public int rollcount = 0, roundcount = 0;
    public TextureRegion[][] dicesurface = new TextureRegion[World3D.numdicetextures][6];
    /**
     * Triangular grid: makeDiceData creates only 6 - r spots in row r, so the other entries stay
     * null, which is why updateScore tests for null.
     */
    private DiceSpot[][] dicespot = new DiceSpot[6][6];
    /**
     * One score label per column of the bottom spot row; updateScore indexes it by column position
     * in the sorted layout.
     */
    private ScoreOnTop[] scoreontop = new ScoreOnTop[6];
    /**
     * All four panels always exist; only the first numplayers take part in turns and end-game
     * layout.
     */
    public ScorePanel[] spanel = new ScorePanel[4];
    /**
     * activeplayer indexes spanel; in an AI game index 1 is the computer. touchsize is the
     * half-width of each die's square tap area.
     */
    private int activeplayer = 0, touchsize;
    public int numplayers = 1;//1-4 - 1 is solo game
    /**
     * checkedfarkle makes the farkle test run once per roll (rollDice clears it); farkled carries
     * that result until the farkle effect ends; gameover switches Logic to the end-of-game branch.
     */
    private boolean banked = false, farkled = false, checkedfarkle = false, gameover = false;
    /**
     * Both are filled from settings entries; minbankscore is the panel score a turn must reach
     * before the bank button is enabled.
     */
    public int minbankscore = 0, farklepenalty = 0;
    /**
     * Score carried over from earlier hot-dice cycles in this turn; rollDice saves it before
     * clearing the rows, and updateScore adds it to the rows' score.
     */
    private int activescore = 0;
    private boolean placeendpanels = false;
    public boolean aigame = false;
    /**
     * AI step machine: aistep 1 means a move is chosen and waits for processAIMove, 2 means dice
     * are locked and waits for AIBankRoll, 0 is idle. aimovedone stops aiMove from choosing twice
     * for one roll. aisweep marks that the AI locked all six dice for a special combination and
     * forces checkFarkle to false.
     */
    private boolean aimovedone = false, aisweep = false;
    public boolean endgamerectshown = false, fromendgame = false;
    public SharedVariables var;
    private Group group, spotgroup, sotgroup, wingroup, spanelgroup, bouncegroup, backgroup;
    private int scorexoff, spotyoff, spotxspace, spotyspace, spotsize;
    private TouchImage roll, bank, settings;
    public WinEffect winfx;
    public FarkleEffect farklefx;
    public int spotxoff;
    public BounceMessage badroll;
    public TopScorePanel topscore;
    private AIPlayer aiplayer;
    private AIMove aiplayermove;
    /**
     * aitimer accumulates frame time and each AI action waits until it exceeds aidelay; every AI
     * action resets aitimer to 0.
     */
    private float aitimer, aidelay;
    private int aistep;
    /**
     * processAIMove waits aibasedelay plus aidicedelay per locked die, e.g. three dice give 0.8 +
     * 3 * 0.25 = 1.55 seconds.
     */
    public static final float aibasedelay = 0.8f, aidicedelay = 0.25f;
    public static final int maxplayers = 4;
    private long adtimer;
    private boolean checkforad;
    /**
     * Per-die tap areas in stage coordinates: touchpoint holds the centre and touchbox an
     * invisible image covering the same square.
     */
    private Image touchbox[] = new Image[6];
    private Vector2 touchpoint[] = new Vector2[6];

    public MainGame(SharedVariables variables) {
        var = variables;
        // Groups are added to the stage in draw order, so later ones draw on top: table, buttons,
        // spots, score labels, win effect, score panels, then bounce messages.
        backgroup = new Group();
        var.gamestage.addActor(backgroup);
        group = new Group();
        var.gamestage.addActor(group);
        spotgroup = new Group();
        var.gamestage.addActor(spotgroup);
        sotgroup = new Group();
        var.gamestage.addActor(sotgroup);
        wingroup = new Group();
        var.gamestage.addActor(wingroup);
        spanelgroup = new Group();
        var.gamestage.addActor(spanelgroup);
        bouncegroup = new Group();
        var.gamestage.addActor(bouncegroup);

        // Margin from the screen edges; narrow screens get a smaller one, e.g. width 800 gives 20
        // normally and 16 when narrow.
        if(!var.isNarrow()) scorexoff = var.width / 40;
        else scorexoff = var.width / 50;

        spotyoff = 80;
        spotxspace = 18;
        spotyspace = 18;

        setBackGround();

        // Roll sits at the bottom right margin, dropped by 10.5% of its width below the spot
        // baseline; bank is stacked above it with a gap of 12.5% of roll's height, and the rules
        // button sits at the top right.
        roll = new TouchImage(var.file.gameatlas.findRegion("roll"), var.file.gameatlas.findRegion("white"), group, var.cursor);
        roll.setZIndex(15);
            roll.setX(var.width - scorexoff - roll.getWidth());
            roll.setY((int) (spotyoff - (roll.getWidth() * 0.105f)));
        bank = new TouchImage(var.file.gameatlas.findRegion("bank"), var.file.gameatlas.findRegion("white"), group, var.cursor);
        bank.setZIndex(15);
            bank.setX(roll.getX());
            bank.setY((int) (roll.getY() + (roll.getHeight() * 1.125f)));
        settings = new TouchImage(var.file.gameatlas.findRegion("rules"), var.file.gameatlas.findRegion("white"), group, var.cursor);
            settings.setZIndex(15);
                settings.setX(var.width - scorexoff - settings.getWidth());
                settings.setY(var.height - spotyoff - settings.getHeight());
        winfx = new WinEffect(var, wingroup);

        // Every panel starts at the same place; showScorePanel shows only the active one and
        // placeEndScores spreads them out when the game ends.
        for(int i = 0; i < maxplayers; ++i) {
            spanel[i] = new ScorePanel(var, spanelgroup);
            spanel[i].setX(scorexoff);
            spanel[i].setY((int) (spotyoff - var.height * 0.015f));
            spanel[i].setLabel(var.lang.player + " " + (i + 1));
        }

        // Left edge of the spot grid: margin, panel width, margin. E.g. margin 20 and panel width
        // 200 give 240; screens narrower than 1.37:1 (4:3 is 1.33) use 1.25 margins instead,
        // giving 225.
        spotxoff = scorexoff * 2 + spanel[0].getWidth();
        if((float)var.width / var.height < 1.37f) {
            spotxoff = (int) ((scorexoff * 1.25f) + spanel[0].getWidth());
        }

        // The top-score panel stays hidden until placeEndScores reveals it.
        badroll = new BounceMessage(var, bouncegroup);
        topscore = new TopScorePanel(var, spanelgroup);
            topscore.setVisible(false);
            topscore.setX(var.width / 2);
            topscore.setY(0);

        aiplayer = new AIPlayer(var);
        aiplayermove = new AIMove();

        adtimer = 0;
        checkforad = false;
    }

    /**
     * Maps settings entry 2 to the minimum bank score, e.g. index 3 gives 500; an index outside 0
     * to 4 leaves the previous value. It reads var.setpanel, which makeDiceData assigns.
     */
    public void setMinBankScore() {
        switch(var.setpanel.setting[2].index) {
            case 0:
                minbankscore = 0;
                break;
            case 1:
                minbankscore = 350;
                break;
            case 2:
                minbankscore = 400;
                break;
            case 3:
                minbankscore = 500;
                break;
            case 4:
                minbankscore = 1000;
                break;
        }
    }

    /**
     * Maps settings entry 4 to the farkle penalty (index 2 gives -1000); other indices leave the
     * previous value, and it also needs var.setpanel from makeDiceData.
     */
    public void setFarklePenalty() {
        switch(var.setpanel.setting[4].index) {
            case 0:
                farklepenalty = 0;
                break;
            case 1:
                farklepenalty = -500;
                break;
            case 2:
                farklepenalty = -1000;
                break;
        }
    }

    /**
     * The background image is rebuilt on every call so a changed backindex takes effect, and the
     * old one is removed from its group first. The two logo halves and the frame are created once
     * and only re-stacked; z-indices 1, 5 and 10 keep the background under the logo and the logo
     * under the frame. Everything starts hidden until showTable.
     */
    public void setBackGround() {
        if(back != null) back.remove();
        back = new Image(var.file.gameatlas.findRegion("back" + var.backindex));
            backgroup.addActor(back);
            back.setVisible(false);
            back.setWidth(var.width);
            back.setHeight(var.height);
            back.setZIndex(1);
        back.setX(0);
        back.setY(0);
        if(farkleleft == null) {
            farkleleft = new Image(var.file.gameatlas.findRegion("farkleleft"));
            backgroup.addActor(farkleleft);
            farkleleft.setVisible(false);
            // The left half ends at the screen centre and the right half starts where the left
            // ends, so the two halves meet in the middle, vertically centred.
            farkleleft.setX(var.width / 2 - farkleleft.getWidth());
            farkleleft.setY(var.height / 2 - farkleleft.getHeight() / 2);
        }
        farkleleft.setZIndex(5);
        if(farkleright == null) {
            farkleright = new Image(var.file.gameatlas.findRegion("farkleright"));
            backgroup.addActor(farkleright);
            farkleright.setVisible(false);
            farkleright.setX(farkleleft.getX() + farkleleft.getWidth());
            farkleright.setY(farkleleft.getY());
        }
        farkleright.setZIndex(5);
        if(woodframe == null) {
            woodframe = new Image(var.file.gameatlas.findRegion("woodframe"));
            backgroup.addActor(woodframe);
            woodframe.setVisible(false);
            woodframe.setX(0);
            woodframe.setY(0);
            woodframe.setWidth(var.width);
            woodframe.setHeight(var.height);
        }
        woodframe.setZIndex(10);
    }

    /**
     * True only when there has been a roll, every kept die in the current row scores, and all six
     * dice are locked; rollDice then starts a new cycle with all six dice while keeping the turn's
     * score.
     */
    public boolean hotDice() {
        boolean allheld = true;
        if(rollcount == 0 || invalidDice()) allheld = false;
        else {
            for(int i = 0; i < 6; i++) {
                if(!var.world.mydice[i].locked) allheld = false;
            }
        }
        return(allheld);
    }

    public void makeDiceData() {
        // Spots are 75% of a die's pixel size; spot (r, s) sits at spotxoff + s * (spacing + size)
        // and spotyoff + r * (spacing + size), e.g. size 60 and spacing 18 put row 2 at y = 80 + 2
        // * 78 = 236.
        spotsize = (int)(var.world.dicepixels * 0.75f);
        for(int r = 0; r < 6; r++) {
            for(int s = 0; s < 6 - r; s++) {
                dicespot[r][s] = new DiceSpot(var, spotgroup, spotsize);
                dicespot[r][s].setX(spotxoff + (spotxspace + spotsize) * s);
                dicespot[r][s].setY(spotyoff + (spotyspace + spotsize) * r);
                if(r == 0) {
                    // Labels are made only once, from the bottom row, one per column, and share
                    // that column's x position.
                    scoreontop[s] = new ScoreOnTop(var, sotgroup, spotxoff + (spotxspace + spotsize) * s, spotsize, spotxspace);
                }
            }
        }//dot coordinates on dice texture
        for(int z = 0; z < World3D.numdicetextures; z++) {
            // Each entry is a 217-pixel square region cut from the same die texture at fixed
            // offsets.
            dicesurface[z][0] = new TextureRegion(var.world.dicetextures[z], 246, 40, 217, 217);
            dicesurface[z][1] = new TextureRegion(var.world.dicetextures[z], 0, 529, 217, 217);
            dicesurface[z][2] = new TextureRegion(var.world.dicetextures[z], 246, 776, 217, 217);
            dicesurface[z][3] = new TextureRegion(var.world.dicetextures[z], 246, 280, 217, 217);
            dicesurface[z][4] = new TextureRegion(var.world.dicetextures[z], 499, 529, 217, 217);
            dicesurface[z][5] = new TextureRegion(var.world.dicetextures[z], 246, 529, 217, 217);
        }
        for(int i = 0; i < 6; i++) {
            // Projects a point one unit above each die through the 3D camera, then through the
            // inverse of the 2D camera, and shifts it by half the screen to get a tap centre;
            // setTouchPoints recomputes these centres later.
            Vector3 prj = new Vector3(var.world.mydice[i].fpos.x, var.world.mydice[i].fpos.y + 1, var.world.mydice[i].fpos.z);
            prj.prj(var.world.camera3d.combined).prj(var.camera.invProjectionView);
            touchpoint[i] = new Vector2(var.width / 2 + prj.x, var.height / 2 + prj.y);
            // Half a die's pixel size, so each tap square is one die wide.
            touchsize = var.world.dicepixels / 2;
        }
        for(int i = 0; i < 6; i++) {
            // The boxes use a die face image but stay invisible; they are only placed to match the
            // tap areas.
            touchbox[i] = new Image(dicesurface[2][0]);
            var.gamestage.addActor(touchbox[i]);
            touchbox[i].setWidth(touchsize * 2);
            touchbox[i].setHeight(touchsize * 2);
            touchbox[i].setVisible(false);
            Vector3 prj = new Vector3(var.world.mydice[i].fpos.x, var.world.mydice[i].fpos.y - 1, var.world.mydice[i].fpos.z);
            prj.prj(var.world.camera3d.combined).prj(var.camera.invProjectionView);
            touchbox[i].setX(var.width / 2 + prj.x - touchsize);
            touchbox[i].setY(var.height / 2 + prj.y - touchsize);
        }
        // The rules and settings panels are created here, after the spot grid, which is why
        // setMinBankScore and setFarklePenalty depend on this method having run.
        var.rpanel = new RulePanel(var, var.rulegroup);
        var.setpanel = new SettingsPanel(var, var.rulegroup);
    }

    /**
     * Shows the active player's panel, calls hideInActive on the rest, and highlights the line for
     * the current round.
     */
    public void showScorePanel() {
        for(int i = 0; i < maxplayers; i++) {
            if(i == activeplayer) spanel[i].setVisible(true);
            else spanel[i].hideInActive();
        }
        spanel[activeplayer].setActiveLine(roundcount);
    }

    public void showButtons() {
        roll.setVisible(true);
        bank.setVisible(true);
        settings.setVisible(true);
        // Buttons accept touches only when dicestep is diceready or dicetouch, the same states in
        // which Logic() checks for a farkle and reads dice taps.
        if(var.world.dicestep == World3D.dicetouch || var.world.dicestep == World3D.diceready) {
            settings.resetColor();
            settings.changeTouch(true);
            // keptdice becomes true when the current row holds at least one set spot, i.e. the
            // player has kept a die from this roll.
            boolean keptdice = false;
            if(rollcount != 0) {
                for(int i = 0; i < 6; ++i) {
                    if(dicespot[rollcount - 1][i] != null) {
                        if(dicespot[rollcount - 1][i].valueset) keptdice = true;
                    }
                }
            }
            if(rollcount == 0) {
                bank.changeTouch(false);
                bank.setDark();
            }
            else {
                // Bank needs a kept die, no non-scoring kept die, and a panel score at or above
                // the minimum, e.g. with a minimum of 500 a score of 450 leaves bank dark.
                if(keptdice == true && !invalidDice() && spanel[activeplayer].activescore >= minbankscore) {
                    bank.changeTouch(true);
                    bank.resetColor();
                }
                else {
                    bank.changeTouch(false);
                    bank.setDark();
                }
            }
            if(rollcount == 0) {
                roll.resetColor();
                roll.changeTouch(true);
            }
            else {
                boolean diceleft = false;
                for(int i = 0; i < 6; i++) {
                    if(!var.world.mydice[i].locked) diceleft = true;
                }
                // Roll is allowed after a bank, when some dice are still unlocked and at least one
                // was kept, or on hot dice, and in every case only if no kept die fails to score.
                if((banked || (diceleft == true && keptdice == true) || hotDice() == true) && !invalidDice()) {
                    roll.resetColor();
                    roll.changeTouch(true);
                }
                else {
                    roll.changeTouch(false);
                    roll.setDark();
                }
            }
        }
        else {
            // While dice are rolling, all three buttons are darkened and ignore touches.
            settings.changeTouch(false);
            settings.setDark();
            bank.changeTouch(false);
            bank.setDark();
            roll.changeTouch(false);
            roll.setDark();
        }
    }

    public void showTable() {
        back.setVisible(true);
        farkleleft.setVisible(true);
        farkleright.setVisible(true);
        woodframe.setVisible(true);
    }

    /**
     * Called once per frame. Button and spot visibility are refreshed first; the intro, when
     * showing, takes over all input; otherwise play continues until gameover, then the end screen
     * waits for a tap.
     */
    public void Logic() {
        showTable();
        showButtons();
        showSpots();

        if(var.showintro) {
            var.intro.check(false);
        }
        else {
            if(var.rpanel.active) {
                var.rpanel.checkExit();
            }

            if(!gameover) {
                aitimer += Gdx.graphics.getDeltaTime();
                // The AI acts only after aidelay: it rolls at the start of a turn, otherwise
                // aiMove runs once dice are still and the roll is not a farkle.
                if(aigame == true && activeplayer == 1) {
                    if(rollcount == 0 && var.world.dicestep == World3D.diceready && aitimer > aidelay) {
                        rollDice();
                    }
                    else if((var.world.dicestep == World3D.dicetouch || var.world.dicestep == World3D.diceready) && aitimer > aidelay && checkFarkle() == false) {
                        aiMove();
                    }
                }
                else {
                    // Human turns read the three buttons; each check ignores touches while the
                    // rules panel is open.
                    checkRollButton();
                    checkBankButton();
                    checkSettingsButton();
                }
                if(rollcount != 0) {
                    if(var.world.dicestep == World3D.dicetouch || var.world.dicestep == World3D.diceready) {
                        // The farkle test runs once per roll, on the first frame the dice are
                        // settled; on a farkle the effect and the panel's farkle display start.
                        if(checkedfarkle == false) {
                            farkled = checkFarkle();
                            checkedfarkle = true;
                            if(farkled == true) {
                                aimovedone = false;
                                farklefx.setVisible(true);
                                spanel[activeplayer].farkled();
                            }
                        }
                        // While the farkle effect plays nothing else happens; when it ends, a
                        // farkled turn passes to the next player.
                        if(farklefx.active == true) farklefx.check();
                        else {
                            if(farkled == true) {
                                farkled = false;
                                nextPlayer();
                            }
                            else if(aigame == true && activeplayer == 1) {
                                // AI steps: processAIMove runs as soon as a move was chosen (step
                                // 1), and AIBankRoll waits for aidelay after the dice were locked
                                // (step 2).
                                if(aimovedone == true && aistep == 2 && aitimer > aidelay) {
                                    AIBankRoll();
                                }
                                if(aimovedone == true && aistep == 1) {
                                    processAIMove();
                                }
                            }
                            else {
                                // Human taps: a die locks into the current row, a tapped spot
                                // returns its die.
                                checkDiceTouch();
                                checkSpotTouch();

                            }
                        }
                    }
                }

                if(!gameover) {
                    showScorePanel();
                }
            }
            else {
                winfx.update();
                if(!placeendpanels) {
                    placeEndScores();
                }
                // At game over both buttons are darkened but accept touches again; any tap or back
                // press then returns to the main menu.
                bank.setDark();
                bank.changeTouch(true);
                roll.setDark();
                roll.changeTouch(true);
                if(var.justTouched() || var.backbutton) {
                    // When the end-game banner was shown in place of an interstitial, it is turned
                    // off before leaving.
                    if(var.skipad == true) {
                        var.showbanner = false;
                    }
                    var.backbutton = false;
                    var.leaving = true;
                    var.destinationmode = SharedVariables.mainmenu;
                    var.gameservices.setScreenName("Menu From Game Over : " + numplayers + " : " + var.lang.endgameinterstitial);
                }
            }
            checkExit();
        }
    }

    /**
     * Runs once, only after no score panel has actions still running; placeendpanels then stops
     * further calls.
     */
    private void placeEndScores() {
        boolean animate = false;
        for(int i = 0; i < maxplayers; i++) {
            if(spanel[i].hasActions() == true) {
                animate = true;
            }
        }
        if(animate == false) {
            int half = (int)Math.ceil((double)numplayers / 2);
            placeendpanels = true;
            int highscore = 0;
            for(int i = 0; i < numplayers; i++) {
                spanel[i].noActiveLine();
                spanel[i].setVisible(true);
                spanel[i].moveIn();
                // Every player whose total equals the highest is marked winner, so ties give
                // several winners.
                if(spanel[i].totalscore > highscore) {
                    highscore = spanel[i].totalscore;
                }
            }
            for(int i = 0; i < numplayers; ++i) {
                if(spanel[i].totalscore == highscore) {
                    spanel[i].setWinner();
                }
            }
            float offsetscale = 1;
            if(numplayers == 1) offsetscale = 1.2f;
            if(numplayers == 2) offsetscale = 1.1f;
            int topscorex = 0;

            // With an even number of players the top-score panel is centred; with an odd number it
            // is shifted right by half its width times offsetscale, so the middle player's panel
            // can sit left of it.
            if(numplayers % 2 == 0) {
                topscorex = (var.width - topscore.getWidth()) / 2;
            }
            else {
                topscorex = (int)((var.width - topscore.getWidth()) / 2 + topscore.getWidth() * offsetscale / 2);
            }
            if(numplayers == 1 && var.lang.rectw != 0 && var.lang.endgameinterstitial == false) {
                topscorex = (var.width - topscore.getWidth()) / 2;
            }
            int rectscore = 0;
            // For one or two players with a rectangle width set and no end-game interstitial,
            // panels are pushed outward by (rectw - top-score width) / 2 and a banner is shown
            // once per game, guarded by endgamerectshown.
            if(numplayers < 3 && var.lang.rectw != 0 && var.lang.endgameinterstitial == false) {
                rectscore = (var.lang.rectw - topscore.getWidth()) / 2;
                if(endgamerectshown == false) {
                    var.showbanner = true;
                    fromendgame = true;
                    var.skipad = true;
                }
                endgamerectshown = true;
            }
            topscore.setVisible(true);
            topscore.setX(topscorex);
            topscore.setY(spanel[0].getY() + spanel[0].getLineHeight() * 6);
            topscore.moveIn();
            if(numplayers == 1) {
                spanel[0].setX((int)(topscorex - (spanel[numplayers].getWidth() * offsetscale)) - rectscore);
            }
            else {
                // The first half of the players go left of topscorex and the rest right. E.g.
                // three players with panel width w: half = 2, so panel 0 is at topscorex - 2w,
                // panel 1 at topscorex - w and panel 2 at topscorex + w.
                for(int i = 0; i < half; i++) {
                    spanel[i].setX((int)(topscorex - (spanel[i].getWidth() * (offsetscale) * (half - i))) - rectscore);
                }
                for(int i = half; i < numplayers; i++) {
                    spanel[i].setX((int)(topscorex + (spanel[i].getWidth() * (offsetscale) * ((i - half) + 1))) + rectscore);
                }
            }
        }
    }

    /**
     * Counts faces of unlocked dice only. It is a farkle unless some face shows three or more
     * times, a 1 or 5 is present, all six faces differ, there are three pairs, or the AI has just
     * swept. E.g. 2,2,3,4,6,6 has two pairs and no 1 or 5, so it is a farkle. With no unlocked
     * dice all counts are zero and the result is true.
     */
    public boolean checkFarkle() {
        int[] valuecount = new int[6];
        boolean isfarkle = false;
        for(int i = 0; i < 6; i++) {
            valuecount[i] = 0;
        }
        for(int i = 0; i < 6; i++) {
            if(!var.world.mydice[i].locked) valuecount[var.world.mydice[i].value - 1]++;
        }
        isfarkle = true;
        for(int i = 0; i < 6; i++) {
            if(valuecount[i] > 2) isfarkle = false;
        }
        if(valuecount[0] != 0 || valuecount[4] != 0) isfarkle = false;
        boolean sixdifferent = true;
        for(int i = 0; i < 6; i++) {
            if(valuecount[i] != 1) sixdifferent = false;
        }
        if(sixdifferent == true) isfarkle = false;
        int pairs = 0;
        for(int i = 0; i < 6; i++) {
            if(valuecount[i] == 2) pairs++;
        }
        if(pairs == 3) isfarkle = false;
        if(aisweep == true) isfarkle = false;
        return(isfarkle);
    }

    /**
     * Re-lays only the current row: kept spots are placed left to right by ascending face value,
     * then empty spots follow. E.g. keeping a 5 then a 1 puts the 1 in column 0 and the 5 in
     * column 1; earlier rows keep their positions.
     */
    public void showSpots() {
        for(int r = 0; r < 6; r++) {
            if(r == rollcount - 1) {
                int num = 0;
                for(int value = 1; value < 7; value++) {
                    for(int s = 0; s < 6 - r; s++) {
                        if(dicespot[r][s].valueset == true) {
                            if(dicespot[r][s].value == value) {
                                dicespot[r][s].setX(spotxoff + (spotxspace + spotsize) * num);
                                num++;
                            }
                        }
                    }
                }
                for(int s = 0; s < 6 - r; s++) {
                    if(dicespot[r][s].valueset == false) {
                        dicespot[r][s].setX(spotxoff + (spotxspace + spotsize) * num);
                        num++;
                    }
                }
            }
            for(int s = 0; s < 6 - r; s++) {
                dicespot[r][s].show();
            }
        }
    }

    /**
     * Tapping a kept spot in the current row gives its die back: the die is unlocked through the
     * index stored in the spot, the spot is cleared and the score recomputed. Rows from earlier
     * rolls cannot be changed.
     */
    private void checkSpotTouch() {
        for(int s = 0; s < 6 - (rollcount - 1); s++) {
            if(dicespot[rollcount - 1][s].touched() == true && dicespot[rollcount - 1][s].valueset == true) {
                if(!var.rpanel.active) {
                    var.world.dicepos[dicespot[rollcount - 1][s].dicenum].unlock();
                    dicespot[rollcount - 1][s].clearValue();
                    updateScore();
                    var.file.playSound("dicetouch");
                }
            }
        }
    }

    /**
     * Recomputes tap centres from the dice's current positions, without the half-screen shift used
     * in makeDiceData. Locked dice get a centre past the right screen edge, so they can no longer
     * be tapped.
     */
    public void setTouchPoints() {
        for(int i = 0; i < 6; i++) {
            Vector3 prj = new Vector3(var.world.dicepos[i].fpos.x, var.world.dicepos[i].fpos.y + 1, var.world.dicepos[i].fpos.z);
            prj.prj(var.world.camera3d.combined).prj(var.camera.invProjectionView);
            touchpoint[i] = new Vector2(prj.x, prj.y);
            if(var.world.dicepos[i].locked == true) {
                touchpoint[i].x = var.width + touchsize;
            }
            touchbox[i].setX(touchpoint[i].x - touchsize);
            touchbox[i].setY(touchpoint[i].y - touchsize);
        }
    }

    private void checkDiceTouch() {
        if(rollcount != 0) {
            if(!var.rpanel.active) {
                Vector2 touch = new Vector2(var.getTouchX(), var.getTouchY());
                for(int i = 0; i < 6; i++) {
                    // A hit needs the touch inside the square of half-size touchsize around the
                    // centre, on the frame the screen was just touched.
                    if(touch.x > touchpoint[i].x - touchsize && touch.x < touchpoint[i].x + touchsize && touch.y > touchpoint[i].y - touchsize && touch.y < touchpoint[i].y + touchsize && var.justTouched() == true) {
                        if(var.world.dicepos[i].locked == false) {
                            var.file.playSound("dicetouch");
                            var.world.dicepos[i].lock(rollcount);
                            // The die goes into the first empty spot of the current row, counting
                            // from the left, and the die index is stored in the spot so
                            // checkSpotTouch can unlock it again.
                            int position = 0;
                            while(true) {
                                if(dicespot[rollcount - 1][position].valueset == false) break;
                                position++;
                            }
                            dicespot[rollcount - 1][position].setValue(var.world.dicepos[i].value, i);
                            updateScore();
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the AI's move once per roll. Three pairs, six different faces, two triples or six of
     * a kind lock all six dice at once and schedule another roll after 2.3 seconds; e.g.
     * 1,2,3,4,5,6 gives six counts of 1 and is swept. Any other roll, such as four of a kind plus
     * a pair, is handed to AIPlayer with the face counts, the panel's score and the bank minimum.
     */
    private void aiMove() {
        int[] valuecount = new int[6];
        if(aimovedone == false) {
            aisweep = false;
            aimovedone = true;
            aistep = 1;
            for(int i = 0; i < 6; i++) {
                valuecount[i] = 0;
            }
            for(int i = 0; i < 6; i++) {
                if(!var.world.mydice[i].locked) valuecount[var.world.mydice[i].value - 1]++;
            }
            int pairs = 0;
            for(int i = 0; i < 6; i++) {
                if(valuecount[i] == 2) pairs++;
            }
            boolean isarun = false;
            if(pairs == 3) {
                isarun = true;
            }
            boolean sixdifferent = true;
            for(int i = 0; i < 6; i++) {
                if(valuecount[i] != 1) sixdifferent = false;
            }
            if(sixdifferent == true) isarun = true;
            int trips = 0;
            for(int i = 0; i < 6; i++) {
                if(valuecount[i] == 3) trips++;
            }
            boolean twotriples = false;
            if(trips == 2) twotriples = true;
            boolean sixofakind = false;
            for(int i = 0; i < 6; i++) {
                if(valuecount[i] == 6) sixofakind = true;
            }
            if(isarun == true || twotriples == true || sixofakind == true) {
                aisweep = true;
                aistep = 2;
                aiplayermove.bank = false;
                aiplayermove.roll = true;
                for(int b = 0; b < 6; b++) {
                    var.world.dicepos[b].lock(rollcount);
                    dicespot[rollcount - 1][b].setValue(var.world.dicepos[b].value, b);
                }
                var.file.playSound("dicetouch");
                updateScore();
                aitimer = 0f;
                aidelay = 2.3f;
            }
            else {
                //next ai roll
                aiplayermove = aiplayer.getMove(valuecount, spanel[activeplayer].activescore, minbankscore);
            }
        }
    }

    /**
     * Step 2 of the AI: clears the step state so aiMove can choose again after the next roll, then
     * rolls or banks as the chosen move says.
     */
    private void AIBankRoll() {
        if(aistep == 2) {
            aimovedone = false;
            aistep = 0;
            if(aiplayermove.roll == true) {//still more dice to roll
                rollDice();
            }
            else if(aiplayermove.bank == true){
                bankScore();
            }
        }
    }

    /**
     * Locks, for each face, up to the number of dice the move asks for, scanning dice in index
     * order and using the die index as the spot index. The wait grows with the count, e.g. one 1
     * and one 5 give 0.8 + 2 * 0.25 = 1.3 seconds before AIBankRoll.
     */
    private void processAIMove() {
        //pick out dice to use based on aiplayer - update scoring and score on top
        aiplayermove.print();
        aistep = 2;
        int waittime = 0;
        for(int i = 0; i < 6; i++) {
            if(aiplayermove.num[i] != 0) {
                int movenum = 0;
                for(int p = 0; p < 6; p++) {
                    if(var.world.dicepos[p].value == i + 1 && movenum < aiplayermove.num[i]) {
                        waittime++;
                        var.world.dicepos[p].lock(rollcount);
                        dicespot[rollcount - 1][p].setValue(var.world.dicepos[p].value, p);
                        movenum++;
                    }
                }
            }
        }
        updateScore();
        var.file.playSound("dicetouch");
        aitimer = 0f;
        aidelay = aibasedelay + (waittime * aidicedelay);
    }

    /**
     * Recomputes the whole turn score from every spot row, then redoes the scoring marks and
     * labels for the current row only.
     */
    public void updateScore() {
        int base = 1000;
        int scoreline = 0, score = 0;
        int[] valuecount = new int[6];
        boolean isarun = false, threepairs = false;
        //set up total score on scorepanel
        hideScoreOnTop();
        int numsets = 0;
        for(int r = 0; r < 6; r++) {
            for(int i = 0; i < 6; i++) {
                valuecount[i] = 0;
            }
            for(int s = 0; s < 6; s++) {
                if(dicespot[r][s] != null) {
                    if(dicespot[r][s].valueset == true) valuecount[dicespot[r][s].value - 1]++;
                }
            }
            int pairs = 0;
            for(int i = 0; i < 6; i++) {
                if(valuecount[i] == 2) pairs++;
            }
            // Each row is scored on its own: three pairs 750, six different 1500; otherwise a face
            // shown three or more times scores its base (1000 for ones, face * 100 otherwise)
            // times (count - 2), e.g. four 3s give 300 + 300 = 600. Single 1s add 100 and single
            // 5s add 50 each, e.g. a row 1,1,5 scores 250.
            if(pairs == 3) {
                threepairs = true;
                scoreline = 750;
                score += scoreline;
            }
            else {
                boolean sixdifferent = true;
                for(int i = 0; i < 6; i++) {
                    if(valuecount[i] != 1) sixdifferent = false;
                }
                if(sixdifferent == true) {
                    isarun = true;
                    scoreline = 1500;
                    score += scoreline;
                }
                else {
                    for(int i = 0; i < 6; i++) {
                        if(valuecount[i] > 2) {
                            if(i == 0) {
                                scoreline = base;
                            }
                            else {
                                scoreline = (i + 1) * 100;
                            }
                            score += scoreline + ((valuecount[i] - 3) * scoreline);
                        }
                    }
                    if(valuecount[0] != 0 && valuecount[0] < 3) {
                        score += valuecount[0] * 100;
                    }
                    if(valuecount[4] != 0 && valuecount[4] < 3) {
                        score += valuecount[4] * 50;
                    }
                }
            }
        }
        // The panel shows activescore from earlier hot-dice cycles plus all rows, i.e. the score
        // banking would give.
        spanel[activeplayer].setScore("" + (activescore + score), score + activescore);//also display potential score

        //update score on top  - loop through all 6 - set to zero and invisible for each - get max needed from 6 - (rollcount - 1)
        hideScoreOnTop();//this is based on the total number of dice - not the number on the screen
        int r = rollcount - 1;
        for(int i = 0; i < 6; i++) {//clear out previous scoring
            valuecount[i] = 0;
        }
        // Scoring flags of the current row are cleared before being set again, so a die that stops
        // fitting a combination no longer counts as scoring.
        for(int s = 0; s < 6; s++) {
            if(dicespot[r][s] != null) {
                dicespot[r][s].scoring = false;
                if(dicespot[r][s].valueset == true) valuecount[dicespot[r][s].value - 1]++;
            }
        }
        if(isarun == true || threepairs == true) {
            if(isarun == true) {
                scoreontop[0].setScore(8, 6, dicespot[rollcount - 1][0].getY() + dicespot[rollcount - 1][0].getHeight());
            }
            if(threepairs == true) {
                scoreontop[0].setScore(9, 6, dicespot[rollcount - 1][0].getY() + dicespot[rollcount - 1][0].getHeight());
            }
            scoreAllDice();
        }
        else {
            // numsets is the next label column in the sorted layout of showSpots. A face below
            // three gets one label per die, and only 1s and 5s are marked scoring; three or more
            // mark all dice of that face, get a triple label and one label per extra die. E.g.
            // four 3s from column 0: triple label at 0, extra label at 2, numsets ends at 4 for
            // the next face.
            numsets = 0;
            for(int i = 0; i < 6; i++) {
                if(valuecount[i] != 0) {
                    if(valuecount[i] < 3) {
                        if(i == 0 || i == 4) {
                            scoreDice(i + 1);
                        }
                        for(int a = 0; a < valuecount[i]; a++) {
                            scoreontop[numsets].setScore(i, 1, dicespot[rollcount - 1][0].getY() + dicespot[rollcount - 1][0].getHeight());
                            numsets++;
                        }
                    }
                    else {
                        scoreDice(i + 1);
                        scoreontop[numsets].setScore(i, 3, dicespot[rollcount - 1][0].getY() + dicespot[rollcount - 1][0].getHeight());
                        numsets += 3;
                        if(valuecount[i] > 3) {
                            numsets--;
                            for(int a = 0; a < valuecount[i] - 3; a++) {
                                scoreontop[numsets].setScore(i, 2, dicespot[rollcount - 1][0].getY() + dicespot[rollcount - 1][0].getHeight());
                                numsets++;
                            }
                            numsets++;
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any kept die in the current row is not marked scoring by updateScore, e.g. keeping
     * a lone 2. It indexes row rollcount - 1, so callers check rollcount first; hotDice does so by
     * short-circuit.
     */
    public boolean invalidDice() {
        boolean invalid = false;
        for(int s = 0; s < 6 - (rollcount - 1); s++) {
            if(dicespot[rollcount - 1][s].valueset == true) {
                if(dicespot[rollcount - 1][s].scoring == false) invalid = true;
            }
        }
        return(invalid);
    }

    /**
     * Marks every spot in the current row showing face val as scoring.
     */
    public void scoreDice(int val) {
        for(int s = 0; s < 6 - (rollcount - 1); s++) {
            if(dicespot[rollcount - 1][s].value == val) dicespot[rollcount - 1][s].scoring = true;
        }
    }

    /**
     * Marks every spot in the current row as scoring, used for runs and three pairs.
     */
    public void scoreAllDice() {
        for(int s = 0; s < 6 - (rollcount - 1); s++) {
            dicespot[rollcount - 1][s].scoring = true;
        }
    }

    /**
     * Only when the dice are ready, not while a roll is still being picked from, and never while
     * the rules panel is open.
     */
    public void checkRollButton() {
        if(roll.touched() && var.world.dicestep == World3D.diceready) {
            if(!var.rpanel.active) rollDice();
        }
    }

    /**
     * On hot dice the panel's running score is saved into activescore before the rows and world
     * dice are cleared, so the next roll starts again at row 0 with all six dice. Then rollcount
     * advances and the per-roll flags reset so the farkle test runs again.
     */
    private void rollDice() {
        hideScoreOnTop();
        if(hotDice() == true) {
            activescore = spanel[activeplayer].activescore;
            rollcount = 0;
            clearSpots();
            var.world.clearDice();
        }
        ++rollcount;
        banked = false;
        checkedfarkle = false;
        farkled = false;
        aisweep = false;
        var.world.restartDice();
        var.file.playSound("ok");
    }

    public void nextPlayer() {
        int previousplayer = activeplayer;
        activescore = 0;
        // Solo games count a round per turn; with several players the round advances only when the
        // turn wraps back to player 0.
        if(numplayers == 1) {
            roundcount++;
        }
        else {
            ++activeplayer;
            if(activeplayer == numplayers) {
                activeplayer = 0;
                ++roundcount;
            }
        }
        rollcount = 0;
        clearSpots();
        var.world.clearDice();
        // The game ends once roundcount reaches the panel's line count: the dice are hidden, the
        // win effect prepared and high scores checked.
        if(roundcount == ScorePanel.numlines) {
            winfx.prepEffect(var.width, 0, 0, var.height);
            var.world.setVisible(false);
            gameOverScorePanels();
            gameover = true;
            checkNewHighScore();
            if(!aigame) var.gameservices.setScreenName("Game Over : " + numplayers);
            else {
                // A tie counts as a human win in the reported screen name.
                if(spanel[0].totalscore < spanel[1].totalscore) {
                    var.gameservices.setScreenName("Game Over : AI Won : " + var.lang.endgameinterstitial);
                }
                else {
                    var.gameservices.setScreenName("Game Over : Human Won : " + var.lang.endgameinterstitial);
                }
            }
        }
        // A new turn starts with a zero score on the new player's panel; with several players the
        // old panel slides out and the new one in.
        if(!gameover) {
            spanel[activeplayer].setScore("0", 0);
            if(numplayers != 1) {
                spanel[previousplayer].moveOut();
                spanel[activeplayer].moveIn();
            }
        }
        roll.touched();
        bank.touched();
        // A short pause before the AI's first roll on its turn.
        aidelay = 0.5f;
        aitimer = 0f;
    }

    private void gameOverScorePanels() {
        spanel[activeplayer].moveOut();
    }

    /**
     * Totals above the fifth stored high score are inserted; in an AI game the AI's total (player
     * 1) is skipped.
     */
    private void checkNewHighScore() {
        for(int i = 0; i < numplayers; i++) {
            if(var.highscores[4] < spanel[i].totalscore) {
                if(i != 1 || aigame == false) {
                    var.insertHighScore(spanel[i].totalscore);
                }
            }
        }
        topscore.setVisible(false);
        var.GameMenu.topscore.setVisible(false);
    }

    private void checkBankButton() {
        if(bank.touched() && var.world.dicestep == World3D.diceready && (var.rpanel.active == false)) {
            bankScore();
        }
    }

    /**
     * The turn passes first and banked is set afterwards, so it applies to the next player's first
     * showButtons.
     */
    private void bankScore() {
        nextPlayer();
        banked = true;
        aisweep = false;
        var.file.playSound("bank");
    }

    /**
     * Clears every spot of every row and hides all score labels, ready for a new turn or hot-dice
     * cycle.
     */
    public void clearSpots() {
        for(int r = 0; r < 6; r++) {
            for(int s = 0; s < 6 - r; s++) {
                dicespot[r][s].clearValue();
            }
        }
        hideScoreOnTop();
    }

    /**
     * Opens the rules panel; touches are ignored while it is already open.
     */
    public void checkSettingsButton() {
        if(settings.touched() && var.rpanel.active == false) {
            var.rpanel.setVisible(true);
            var.file.playSound("settings");
        }
    }

    public void checkExit() {
        // Back pressed while the exit popup is hidden: in play it opens the popup and routes input
        // to the top stage.
        if(var.backbutton == true && var.exitgame.onscreen == false) {
            var.backbutton = false;
            if(gameover == false) {
                var.exitgame.setVisible(true);
                Gdx.input.setInputProcessor(var.topstage);
                // A banner replaces the interstitial when menu interstitials are off, the last ad
                // was less than interstitialdelaysecs ago (seconds times 1000 against
                // milliseconds, e.g. 30 s ago with a 60 s delay), or the ad count has reached its
                // maximum.
                if(!var.lang.tomenuinterstitial || (System.currentTimeMillis() - var.master.adtime < var.lang.interstitialdelaysecs * 1000) || (var.adcount >= var.lang.maxinterstitials)) {
                    var.showbanner = true;
                    var.skipad = true;
                }
                var.gameservices.setScreenName("Game Exit Popup : " + var.lang.tomenuinterstitial + " | " + var.showbanner);
            }
            else {
                var.leaving = true;//from game over - shouldn't get in here
                var.destinationmode = SharedVariables.mainmenu;
                if(var.skipad == true) {
                    var.showbanner = false;//need if we're coming from end game
                }
            }
        }

        // While the popup is up, reset or back closes it and gives input back to the game stage;
        // ok leaves for the main menu.
        if(var.exitgame.onscreen == true) {
            if(var.exitgame.reset.touched() || var.backbutton) {
                var.backbutton = false;
                var.exitgame.setVisible(false);
                // A banner shown because of skipad is removed and skipad cleared, so the next exit
                // attempt decides again.
                if(var.skipad == true) {
                    var.showbanner = false;
                    var.skipad = false;
                }
                Gdx.input.setInputProcessor(var.gamestage);
                var.file.playSound("ok");
                if(var.BasicGame.aigame == false) var.gameservices.setScreenName("Game : " + var.BasicGame.numplayers);
                else var.gameservices.setScreenName("Game : AI");
            }
            if(var.exitgame.ok.touched()) {
                var.leaving = true;
                var.destinationmode = SharedVariables.mainmenu;
                Gdx.input.setInputProcessor(var.gamestage);
                var.file.playSound("ok");
                var.gameservices.setScreenName("Menu From Exit : " + var.lang.tomenuinterstitial + " | " + var.showbanner);
                if(var.skipad == true) {
                    var.showbanner = false;//need if we're coming from end game
                }
            }
        }
    }

    public void hideScoreOnTop() {
        for(int i = 0; i < 6; i++) {
            scoreontop[i].setVisible(false);
        }
    }

    public void setText() {

    }

    /**
     * Hides every actor this screen owns or shows, including shared panels, and clears the banner
     * flag; the ad fields are reset as well.
     */
    public void HideAll() {
        for(int r = 0; r < 6; r++) {
            for(int s = 0; s < 6 - r; s++) {
                dicespot[r][s].setVisible(false);
            }
        }
        hideScoreOnTop();
        var.rpanel.setVisible(false);
        for(int i = 0; i < maxplayers; i++) {
            spanel[i].setVisible(false);
        }
        back.setVisible(false);
        farkleleft.setVisible(false);
        farkleright.setVisible(false);
        woodframe.setVisible(false);
        var.exitgame.setVisible(false);
        roll.setVisible(false);
        bank.setVisible(false);
        settings.setVisible(false);
        var.showbanner = false;
        farklefx.setVisible(false);
        badroll.hideAll();
        topscore.setVisible(false);
        adtimer = 0;
        checkforad = false;
        var.exitgame.hideAll();
        winfx.hideAll();
        var.intro.hideAll();
    }

    /**
     * Starts a new game: clears scores, spots, dice and all turn, AI and end-game flags, and sets
     * the dice to ready so the first roll is allowed. It reads dicespot[5][0], so makeDiceData has
     * to have run.
     */
    public void reset() {
        for(int i = 0; i < maxplayers; i++) {
            spanel[i].clearScores();
            spanel[i].setVisible(false);
            spanel[i].setX(scorexoff);
        }
        for(int i = 0; i < 6; i++) var.world.mydice[i].unlock();
        for(int r = 0; r < 6; r++) {
            for(int s = 0; s < 6 - r; s++) {
                dicespot[r][s].clearValue();
            }
        }
        var.world.prepDice();
        farkled = false;
        checkedfarkle = false;
        banked = false;
        activeplayer = 0;
        roundcount = 0;
        rollcount = 0;
        adtimer = 0;
        checkforad = false;
        activescore = 0;
        gameover = false;
        aimovedone = false;
        aisweep = false;
        aistep = 0;
        placeendpanels = false;
        endgamerectshown = false;
        fromendgame = false;
        var.world.setVisible(true);
        var.skipad = false;
        var.world.dicestep = World3D.diceready;
        // On screens narrower than 1.59:1 (3:2 is 1.5) the rules button is moved so its top sits
        // just below the top of the highest spot row, 5% of its height above the row's top edge.
        if((float)var.width / var.height < 1.59f) {
            settings.setY((int)(dicespot[5][0].getY() + dicespot[5][0].getHeight() - settings.getHeight() * 0.95f));
        }
    }
}
