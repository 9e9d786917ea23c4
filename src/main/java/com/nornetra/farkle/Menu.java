/*
 * Builds and runs the main menu: background images, five menu buttons, settings and rules buttons,
 * arrows that pick the player count, a top-score panel and an exit dialog. Logic runs each frame
 * while the menu is active. It shows the table, then sends input to only one place: the exit
 * dialog, an open rules or settings panel, or the menu buttons. Picking a game sets BasicGame's
 * player count and AI flag and raises var.leaving with destination maingame, which MasterClass
 * turns into a transition. Settings changes are found by comparing setting indexes from before and
 * after the panel handles input.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Menu {
	public SharedVariables var;
	public TopScorePanel topscore;
	private Group backgroup;
	private Group group;
	private Image back;
	private Image woodframe;
	private Image farkleleft;
	private Image farkleright;
	private Image logo;
	/**
	 * Y position of the player-count button, reused to put it back after its label changes.
	 */
	public int muly;
	private GameButton settings;
	private GameButton rules;
	private TouchImage left;
	private TouchImage right;

	/**
	 * Stays between 2 and MainGame.maxplayers and wraps at either end.
	 */
	public int multiplayers=2;
	private static  final int menuoptions=5;
 	private MenuOption[] menuitem=new MenuOption[menuoptions];

	private ExitClass exitapp;
	private boolean gameexit;
	
	/**
	 * Y of the first menu item. Each later item is placed lower.
	 */
	private static final int topy=840;
	public Menu(SharedVariables variables)
	{
		var=variables;
		gameexit=false;
		backgroup=new Group();
		var.gamestage.addActor(backgroup);
		group=new Group();
		var.gamestage.addActor(group);
		//set background
		setBackGround();
        settings=new GameButton(var.file.gameatlas.findRegion("settings"),
        		var.lang.settings,
        		var.file.smallscorefontatlas,
        		var.file.gameatlas.findRegion("white"),
 	            group,var.cursor);
        rules=new GameButton(var.file.gameatlas.findRegion("rules"),
        		var.lang.rules,
        		var.file.smallscorefontatlas,
        		var.file.gameatlas.findRegion("white"),
 	            group,var.cursor);
        // Uses the wider of the two buttons and the settings back width to right-align both.
        // Example: screen width 1600, min 200, max 240 gives 1600-200-20-48 = 1332.
        int max=settings.getWidth();
        if(rules.getWidth()>max) max=rules.getWidth();
		int min=settings.getBackWidth();
		
		settings.label.shadowRight();
		  settings.setColor(1f, .8862745f, .627451f, 1);
		  settings.setShadowColor(.047058824f, .047058824f, .047058824f, 1);
      	  settings.setZIndex(15);
      	  settings.setX((int) (var.width- min -((max-min)/2)-var.width*0.03f));
      	  settings.setY((int)(settings.getHeight()*0.5f));
      	  
      	rules.label.shadowRight();
		  rules.setColor(1f, .8862745f, .627451f, 1);
		  rules.setShadowColor(.047058824f, .047058824f, .047058824f, 1);
      	  rules.setZIndex(15);
      	  rules.setX(settings.getX());
      	  // Settings sits at half its height and rules at twice its height, so rules is drawn
      	  // above settings.
      	  rules.setY(rules.getHeight()*2);
        //main menu options
        menuitem[0]=new MenuOption(var.file.gameatlas.findRegion("menubutton"),
        		var.lang.singleplayer,
        		var.file.buttonfontatlas,
        		var.file.gameatlas.findRegion("white"),
 	            group,var.cursor);
        menuitem[1]=new MenuOption(var.file.gameatlas.findRegion("menubutton"),
        		multiplayers+" "+var.lang.players,
        		var.file.buttonfontatlas,
        		var.file.gameatlas.findRegion("white"),
 	            group,var.cursor);
        menuitem[2]=new MenuOption(var.file.gameatlas.findRegion("menubutton"),
        		var.lang.vscomputer,
        		var.file.buttonfontatlas,
        		var.file.gameatlas.findRegion("white"),
 	            group,var.cursor);
        menuitem[3]=new MenuOption(var.file.gameatlas.findRegion("menubutton"),
        		var.lang.moregames,
        		var.file.buttonfontatlas,
        		var.file.gameatlas.findRegion("white"),
 	            group,var.cursor);
        menuitem[4]=new MenuOption(var.file.gameatlas.findRegion("menubutton"),
        		var.lang.removeads,
        		var.file.buttonfontatlas,
        		var.file.gameatlas.findRegion("white"),
 	            group,var.cursor);
        for(int i=0;i<menuoptions;++i)
        {
        	//setup menu items
        	menuitem[i].fontfix=(int) -((menuitem[i].getWidth())*0.01f);
        	
        	menuitem[i].label.shadowRight();
        	menuitem[i].setX((var.width- menuitem[i].getWidth())/2);
        	// Each item is 1.125 item-heights below the one before. With height 100, item 2 is at
        	// 840-225 = 615.
        	menuitem[i].setY((int)(topy-(menuitem[i].getHeight()*1.125f*i)));
        	menuitem[i].setColor(1f, .89411765f, .69803923f, 1);
        	menuitem[i].setShadowColor(.29803923f, .047058824f, .047058824f, 1);
        	menuitem[i].setVisible(false);
        	menuitem[i].setZIndex(15);
        }
        muly=menuitem[1].getY();
		
        
		//top score panel
		topscore=new TopScorePanel(var,group);
		topscore.setX(var.height/24);
		// Moves the panel left so that 92.5% of its width ends at the left edge of menu item 0.
		if((topscore.getX()+(topscore.getWidth()*.925f))>menuitem[0].getX()) 
			topscore.setX((int) (menuitem[0].getX()-topscore.getWidth()*.925f));
		topscore.setY((int) ((var.height-topscore.getHeight())/11));	
		//multi controls
		left=new TouchImage(
            	var.file.gameatlas.findRegion("left"),
    			var.file.gameatlas.findRegion("white"),
    			group,var.cursor);
        right=new TouchImage(
            	var.file.gameatlas.findRegion("right"),
    			var.file.gameatlas.findRegion("white"),
    			group,var.cursor);
        // The two half-width terms cancel, so the left arrow's right edge meets the button's left
        // edge, and the right arrow starts at the button's right edge.
        left.setX((int) (menuitem[1].getX()+(menuitem[1].getWidth()/2)-(menuitem[1].getWidth()*0.5f)-left.getWidth()));
        left.setY((int) (menuitem[1].getY()-(menuitem[1].getHeight()*0.09f)));
        right.setX((int) (menuitem[1].getX()+(menuitem[1].getWidth()/2)+(menuitem[1].getWidth()*0.5f)));
        right.setY(left.getY());
	}
	
	/**
	 * Called from the constructor and when the background setting changes. Only the back image is
	 * rebuilt from var.backindex. The other images are made once, and only their z-order is set
	 * again.
	 */
	public void setBackGround()
	{
		//background
	        if(back!=null)back.remove();
			back=new Image(var.file.gameatlas.findRegion("back"+var.backindex));
			backgroup.addActor(back);
			back.setVisible(false);
			back.setWidth(var.width);
			back.setHeight(var.height);
			back.setZIndex(1);
			back.setX(0);
			back.setY(0);
	        if(farkleleft==null)
	        {
	        	farkleleft=new Image(var.file.gameatlas.findRegion("farkleleft"));
	        	backgroup.addActor(farkleleft);
	        	farkleleft.setVisible(false);
	        	farkleleft.setX((var.width/2)-farkleleft.getWidth());
	        	farkleleft.setY((var.height/2)-(farkleleft.getHeight()/2));
	        }
        	farkleleft.setZIndex(5);
        	if(farkleright == null)
        	{
        		farkleright=new Image(var.file.gameatlas.findRegion("farkleright"));
        		backgroup.addActor(farkleright);
        		farkleright.setVisible(false);
        		farkleright.setX(farkleleft.getX()+farkleleft.getWidth());
        		farkleright.setY(farkleleft.getY());
        	}
        	farkleright.setZIndex(5);
        	if(woodframe==null)
        	{
        		woodframe=new Image(var.file.gameatlas.findRegion("woodframe"));
        		backgroup.addActor(woodframe);
        		woodframe.setVisible(false);
        		woodframe.setX(0);
        		woodframe.setY(0);
        		woodframe.setWidth(var.width);
        		woodframe.setHeight(var.height);
        	}
        	woodframe.setZIndex(10);
        	if(logo==null)
        	{
        		logo=new Image(var.file.gameatlas.findRegion("logo"));
        		backgroup.addActor(logo);
        		logo.setVisible(false);
        		logo.setX((var.width-logo.getWidth())/2);
        		logo.setY((var.height-logo.getHeight()));
        	}
        	logo.setZIndex(50);
		
	}
	
	public void initItems()
	{
		//exit app
    	exitapp=new ExitClass(var,var.exitapplayer,var.lang.exitgame,(int) (var.height*0.60f));
	}
	
	/**
	 * The button is centred again because its width follows the new text.
	 */
	public void setMultiPlayerText()
	{
		menuitem[1].label.setText(multiplayers+" "+var.lang.players, var.file.buttonfontatlas,menuitem[1].group);
    	menuitem[1].setX((var.width- menuitem[1].getWidth())/2);
    	menuitem[1].setY(muly);
    	menuitem[1].setColor(1f, .89411765f, .69803923f, 1);
    	menuitem[1].setShadowColor(.29803923f, .047058824f, .047058824f, 1);
    	menuitem[1].setZIndex(15);
	}
	
	private void checkMenuItems()
	{
		if(var.gamemode==SharedVariables.mainmenu)
		{
			if(left.touched())
			{
				// Example: left at 2 wraps to maxplayers, and right at maxplayers wraps to 2.
				if(multiplayers>2) multiplayers--;
				else multiplayers=MainGame.maxplayers;
				menuitem[1].label.setText(multiplayers+" "+var.lang.players,
						var.file.buttonfontatlas,menuitem[1].group);
		    	menuitem[1].setX((var.width- menuitem[1].getWidth())/2);
		    	menuitem[1].setY(muly);
		    	menuitem[1].setColor(1f, .89411765f, .69803923f, 1);
		    	menuitem[1].setShadowColor(.29803923f, .047058824f, .047058824f, 1);
		    	menuitem[1].setZIndex(15);
		    	var.file.playSound("left");
			}
			//right
			if(right.touched())
			{
				if(multiplayers<MainGame.maxplayers) multiplayers++;
				else multiplayers=2;
				menuitem[1].label.setText(multiplayers+" "+var.lang.players,
						var.file.buttonfontatlas,menuitem[1].group);
		    	menuitem[1].setX((var.width- menuitem[1].getWidth())/2);
		    	menuitem[1].setY(muly);
		    	menuitem[1].setColor(1f, .89411765f, .69803923f, 1);
		    	menuitem[1].setShadowColor(.29803923f, .047058824f, .047058824f, 1);
		    	menuitem[1].setZIndex(15);
		    	var.file.playSound("right");
			}

			//setting
			if(settings.touched())
			{
				if(!var.setpanel.active)
				{
				  var.setpanel.setVisible(true);
				  var.file.playSound("settings");
				  var.gameservices.setScreenName("Settings");
				}
			}
			//rules
			if(rules.touched())
			{
				if(!var.rpanel.active)
				{
				  var.rpanel.setVisible(true);
				  var.file.playSound("settings");
				  var.gameservices.setScreenName("Rules");
				}
			}
			for(int i=0;i<menuoptions;i++) 
			{
				if(menuitem[i].touched())
				{
					var.file.playSound("menu");
					// Items 0 to 2 start games. Only item 2 labels the second score panel as the
					// computer.
					if(i<3)
					{
						if(i==2) var.BasicGame.spanel[1].setLabel(var.lang.computer);
						else var.BasicGame.spanel[1].setLabel(var.lang.player+" 2");
						var.leaving=true;
						var.destinationmode=SharedVariables.maingame;
			    		//set player count and ai mode
				    	if(i==0)
				    	{
				    		var.BasicGame.numplayers=1;
				    		var.BasicGame.aigame=false;
				    	}
				    	if(i==2)
				    	{
				    		var.BasicGame.numplayers=2;
				    		var.BasicGame.aigame=true;
				    	}
				    	if(i==1)
				    	{
				    		var.BasicGame.numplayers=multiplayers;
				    		var.BasicGame.aigame=false;
				    	}
					}
					else
					{
						if(i==3) 
		            	{
							Gdx.net.openURI(var.lang.url);
							var.gameservices.setScreenName("Web Site");
		            	}
						if(i==4) 
		            	{
							var.gameservices.buyItem("farkle");
							var.gameservices.setScreenName("Remove Ads");
		            	}
					}
				}
			}
		}
		else
		{
			// Outside menu mode every control is still polled, but the results are ignored, so
			// none of them acts.
			settings.touched();
			rules.touched();
			left.touched();
			right.touched();
			for(int i=0;i<menuoptions;i++) menuitem[i].touched();
		}
	}
	
	private void drawMenuItems()
	{
		for(int i=0;i<menuoptions;i++) menuitem[i].setVisible(true);
		// The more-games item is always hidden. Remove-ads shows only when ads are on and billing
		// is available.
		menuitem[3].setVisible(false);
		if(!((var.showads)&&(var.build.ads))) menuitem[4].setVisible(false);
		else 
		{
			if(!var.gameservices.isBillingAvailable())menuitem[4].setVisible(false);
		}
		left.setVisible(true);
		right.setVisible(true);
		settings.setVisible(true);
		rules.setVisible(true);
	}
	
	public void showTable()
	{
		back.setVisible(true);
		woodframe.setVisible(true);
		farkleleft.setVisible(true);
		farkleright.setVisible(true);
		logo.setVisible(true);
		//score panel
		topscore.setVisible(true);
	}
	
	public void Logic()
	{
		showTable();
		if(!gameexit)
		{
			// The back button is ignored while the rules or settings panel is open. Otherwise it
			// either opens the exit dialog or quits.
			if( (var.backbutton) && (!var.rpanel.active) && (!var.setpanel.active))
			{
				if((var.lang.exitad)&&(var.showads)) StartExit();
				else Gdx.app.exit();
			}
			else
			{
				if((!var.rpanel.active) && (!var.setpanel.active))
				{
					drawMenuItems();
					checkMenuItems();
				}
				else
				{
					if(var.rpanel.active)
					{
						var.rpanel.checkExit();
					}
					if(var.setpanel.active)
					{
						updateSettings();
					}
				}
			}
		}
		else if(gameexit) HandleExit();
	}
	/**
	 * Takes a snapshot of each setting index, lets the panel handle input, then applies only the
	 * settings whose index changed. Index 1 rebuilds both the game and menu backgrounds.
	 */
	private void updateSettings()
	{
		int[] oldsettings=new int[SettingsPanel.maxsettings];
		for(int i=0;i<SettingsPanel.maxsettings;i++) oldsettings[i]=var.setpanel.setting[i].index;
		var.setpanel.check();
		//check changes
		for(int i=0;i<SettingsPanel.maxsettings;i++)
		{
			if(oldsettings[i]!=var.setpanel.setting[i].index)
			{
				switch(i)
				{
				case 0:
					var.BasicGame.dicetextureindex = 
							var.setpanel.setting[i].index;
					var.world.changeTexture(var.BasicGame.dicetextureindex);
					var.rpanel.changeDice();
					break;
				case 1:
					var.backindex = 
							var.setpanel.setting[i].index;
					var.BasicGame.setBackGround();
					setBackGround();
					break;
				case 2:
					var.BasicGame.setMinBankScore();
					break;
				case 3:
					// Index 0 turns sound on. Any other index turns it off.
					if(var.setpanel.setting[i].index==0) var.enablesound=true;
					else var.enablesound=false;
					break;
				case 4:
					var.BasicGame.setFarklePenalty();
					break;
				}
			}
		}
	}
	
	/**
	 * OK quits the app. The other button closes the dialog and clears backbutton so the same press
	 * is not handled again.
	 */
	private void HandleExit()
	{
			if (exitapp.ok.touched()) 
			{
				Gdx.app.exit();
			}
			if((exitapp.reset.touched())) 
			{
				gameexit = false;
				exitapp.setVisible(false);
				var.showbanner=false;
				var.backbutton=false;
				var.file.playSound("ok");
			}
	}

	private void StartExit() {
		// backbutton is cleared so the next Logic call does not handle the same press again.
		var.backbutton = false;
		gameexit=true;
		exitapp.setVisible(true);
		var.showbanner=true;
		var.gameservices.setScreenName("Exit Screen");
	}
	 /**
	  * Hides every menu actor and the exit dialog and clears the banner. MasterClass calls it when
	  * a transition leaves the menu.
	  */
	 public void HideAll()
	 {
		left.setVisible(false);
		right.setVisible(false);
		for(int i=0;i<menuoptions;++i) menuitem[i].setVisible(false);
		back.setVisible(false);
		farkleleft.setVisible(false);
		farkleright.setVisible(false);
		logo.setVisible(false);
		woodframe.setVisible(false);
		settings.setVisible(false);
		rules.setVisible(false);
		topscore.setVisible(false);
		exitapp.setVis(false);
		var.showbanner=false;
		exitapp.onscreen = false;
	 }
	 
}
