/*
 * Runs the game's screens. setUpShared must run first, since every other method reads var, and
 * loadData calls BasicGame, so setupClasses must come before it. After setup, Draw is called once
 * per frame: it runs the current mode's Logic, draws the game stage, the world and the top stage
 * in that order, and then handles a pending mode change. Setting var.leaving moves one step along
 * menu or game, then transitionin, then transitionout, then var.destinationmode, so a full screen
 * change takes three leaving cycles.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MasterClass {
	public SharedVariables var;
	public MainGame BasicGame;
	public Menu GameMenu;
	public SharedFiles file;
	public Transition GameTransition;
	public long adtime;
	public boolean showmyad;
	
	/**
	 * Links SharedVariables and SharedFiles to each other and to this object, so every part can
	 * reach the others through var.
	 */
	public void setUpShared(int gametype) {
		var=new SharedVariables(gametype);
		var.master=this;
		file=new SharedFiles();
		var.file=file;
		file.var=var;
	}
	
	public void Init() 
    {
	    	showmyad=false;
	    	var.adcount=0;
			// Starting point for the interstitial delay measured in showAd.
			adtime=System.currentTimeMillis();
			//keep track of screen
			var.gamemode=SharedVariables.mainmenu;
			var.destinationmode=SharedVariables.mainmenu;
			var.backbutton=false;
			var.setupKeys();
			Gdx.input.setInputProcessor(var.gamestage);
			Gdx.input.setCatchBackKey(true);
			var.screenSetUp();
			// New cameras are made only when screenresize is set. Draw updates cameras only when
			// var.camera is non-null.
			if(var.screenresize)
			{
				//set size for game stage and top stage
				var.camera=new OrthographicCamera(var.width,var.height);
				// Centring at half width and height puts world coordinate (0,0) at the bottom-left
				// corner of the screen.
				var.camera.position.set( var.width/2, var.height/2, 0);
				var.gamestage.getViewport().setCamera(var.camera);
				var.topcamera=new OrthographicCamera(var.width,var.height);
				var.topcamera.position.set( var.width/2, var.height/2, 0);
				var.topstage.getViewport().setCamera(var.topcamera);
			}
			var.world.init();
    }
	
	 public void setupClasses()
	 {
	  			BasicGame=new MainGame(var);
	  			var.BasicGame=BasicGame;
	  			
	  			GameMenu=new Menu(var);
	  			var.GameMenu=GameMenu;
	  			
	  			var.continueSetupCommon();
	  			
        	// The exit layer must be on the stage before GameMenu.initItems, which builds the exit
        	// dialog inside it.
        	var.exitapplayer=new Group();
        	var.gamestage.addActor(var.exitapplayer);
        	GameMenu.initItems();
	  	//set up mouse  		
  		var.cursorlayer=new Group();
	  	// Added after the menu and exit groups, so the cursor draws above them.
	  	var.gamestage.addActor(var.cursorlayer);
  		var.cursor.setImage(file.gameatlas.findRegion("cursor"), var.cursorlayer);
  		var.cursor.setSpeed((var.height*0.65f));
  		//set up transition
  		GameTransition=new Transition();
  		GameTransition.Init(var);
	}
	 
	public void loadData()
	{
  		var.loadPrefs();
  		var.checkLoadData();
  		
  		BasicGame.setText();
	}
  	/**
  	 * Shows an ad if togamead is set, or if the source mode is the main game or an in-game ad is
  	 * pending, it is not the first run, and the delay has passed. Example: with a 60-second delay
  	 * and adtime 0, a call at 61000 ms passes because 61000 > 60000. adtime resets whenever this
  	 * test passes, even when the cap is reached. adcount also rises when ads are off or skipped.
  	 */
  	public void showAd()
  	{
  		//a pending game ad skips the delay check
  		if(var.lang.togamead||  (((var.sourcemode==SharedVariables.maingame) ||(var.ingamead)) && (!var.firsttimenoads)
  				&& (System.currentTimeMillis() - adtime > var.lang.interstitialdelaysecs * 1000)))
        		{
		  			adtime=System.currentTimeMillis();
        	  		if(var.adcount<var.lang.maxinterstitials)
			    	{
				    	   if((var.showads)&&(var.build.ads))
				    	   	{
				    		   if(!var.skipad){
				    			   showmyad=true;
				    			   var.gameservices.setScreenName("InterStitial");
				    			   var.lang.showingad=true;
				    			   var.lang.togamead=false;
				    		   }
				    	   	}
				    	   var.adcount++;
				    	   var.ingamead=false;
				    	   var.skipad=false;
			    	}
        		}
       	// showingad stays set only while showmyad is true.
       	if(!showmyad) var.lang.showingad=false;
  		
  	}
	
	private  void changeScreenName()
    {
    	// Transition modes report no screen name, but firstscreen is still cleared.
    	if(var.gamemode==SharedVariables.mainmenu) var.gameservices.setScreenName("Main Menu");
    	if(var.gamemode==SharedVariables.maingame) 
    		if(!var.BasicGame.aigame) var.gameservices.setScreenName("Game : "+var.BasicGame.numplayers);
    		else var.gameservices.setScreenName("Game : AI");
    	var.firstscreen=false;
    }
    public void Draw()
    {
		
	    	//check if screen change needed
	    	if(var.firstscreen)changeScreenName();
	
	    	//show mouse!
	    	var.cursor.show();
	    	//check if new purchase
	    	var.checkPurchases();
		
			//do logic
			switch(var.gamemode)
            {
            	case SharedVariables.mainmenu:
            		GameMenu.Logic();
            		break;
            	case SharedVariables.maingame:
            		BasicGame.Logic();
            		break;
            	case SharedVariables.transitionin:
              		GameTransition.LogicIn();
            		break;
            	case SharedVariables.transitionout:
              		GameTransition.LogicOut();
            		break;
            	default:
            }
          	//update matrix
  			if(var.camera!=null)
  			{
  				var.camera.update();
  				var.topcamera.update();
  			}
      		// The frame buffer is cleared after the logic step and before both stages draw.
      		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
      		//act and draw stages
			var.gamestage.act(Gdx.graphics.getDeltaTime());
      		var.gamestage.draw();
      		// The world renders between the two stages, so it sits above gamestage actors and
      		// below topstage actors.
      		var.world.render();
			var.topstage.act(Gdx.graphics.getDeltaTime());
      		var.topstage.draw();
      		
      		//check changing modes or other background processes
      		if(var.leaving) ChangeGameMode();
      		else
      		{
      			// An in-game ad is checked only on frames with no pending mode change.
      			if(var.ingamead)showAd();
      		}
    }
    
   private void ChangeGameMode() {
	   //handle any leaving
  		// determine were to go
	   var.checkLoadData();
  		switch(var.gamemode)
		{
			case SharedVariables.mainmenu://menu or startup
				 var.gamemode=SharedVariables.transitionin;
				 var.sourcemode=SharedVariables.mainmenu;
				break;	
			case SharedVariables.maingame:
				var.gamemode=SharedVariables.transitionin;
				var.sourcemode=SharedVariables.maingame;	
				break;
			case SharedVariables.transitionin:
				//hide all         
				var.gamemode=SharedVariables.transitionout;
				//source mode
				if (var.sourcemode == SharedVariables.mainmenu)
				{
					GameMenu.HideAll();
					// adtime is reset just before showAd, so leaving the menu shows an ad only
					// when togamead is pending, because the elapsed time is near zero.
					adtime=System.currentTimeMillis();
				}
				if(var.sourcemode==SharedVariables.maingame) 
				{
					BasicGame.HideAll();
					var.world.setVisible(false);
				}
				showAd();
				//destination mode
				if(var.destinationmode==SharedVariables.mainmenu) GameMenu.Logic();
				if(var.destinationmode==SharedVariables.maingame) 
				{
				        var.world.setVisible(true);
					// The game is reset before its first Logic call, so the transition reveals a
					// fresh game.
					BasicGame.reset();

					BasicGame.Logic();
				}
				break;	
			case SharedVariables.transitionout:
				//show new
				var.savePrefs(false);
				var.gamemode=var.destinationmode;
				break;
		}
  		//change name
  		changeScreenName();
  		//leaving
  		var.leaving=false;
		
		
   }
   

	//clean up things
    public void CleanUp()
    {
       	// Releases the world, both stages and the loaded files. No Draw call may follow.
       	var.world.cleanup();
    		var.gamestage.dispose();
    		var.topstage.dispose();
    		file.cleanUp();
    }
}
