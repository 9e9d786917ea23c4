/*
 * Acts as the libGDX application entry point: the constructor builds the MasterClass loop and
 * fills its shared state before create runs. render drives a three-stage state machine in
 * inSplash. Stage 0 links the 3D world and starts loading files, stage 1 draws a splash image with
 * a progress bar and finishes setup once loading reports done, and stage 2 runs the game loop.
 * Pausing comes from lost focus or the pause callback. setPaused saves preferences and stops sound
 * only on the change into the paused state.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class Farkle implements ApplicationListener {
	public static final String LOG = "Farkle";
	Stage splashStage;
	OrthographicCamera camera;
	ScalingViewport viewport;
	int SW,SH,inSplash;
	Image splashactor,splashbaractor;
	float sw,sh,progress;
	long starttime,pausetime;
	boolean showingbanner=false;
	boolean splashLoaded=false;
	Color splashbackgroundcolor = new Color(8f/255f,8f/255f,8f/255f,1);
	Color splashbarcolor = new Color(236f/255f,191f/255f,122f/255f,1);

	MasterClass MainLoop; // contains game loop
    private World3D myworld;

    private IActivityRequestHandler myRequestHandler;
    private IBannerRequestHandler bannerRequestHandler;
	/**
	 * This value is passed to setUpShared and kept for later use.
	 */
	int gametype;
	
	public Farkle(ActionResolver gameservices2, IActivityRequestHandler activityhandler,IBannerRequestHandler bannerhandler, GameLang mylang, int gametype) 
	{
		myRequestHandler = activityhandler;
		bannerRequestHandler = bannerhandler;
		this.gametype = gametype;
		MainLoop = new MasterClass();
		// setUpShared must run before var is touched below, since it prepares the shared state
		// those lines write into.
		MainLoop.setUpShared(gametype);
		MainLoop.var.paused = false;
		MainLoop.var.lang = mylang;
		MainLoop.var.gameservices = gameservices2;
	}
	
	@Override
	public void create () {
		myworld = new World3D();
		myworld.doOnCreate();

		inSplash=0;
		
		sw = Gdx.graphics.getWidth();
		sh = Gdx.graphics.getHeight();
		SW = (int)sw;
		SH = (int)sh;
		// The camera matches the screen in pixels, and the stretch viewport maps it onto the full
		// window.
		camera = new OrthographicCamera(sw,sh);
		viewport = new ScalingViewport(Scaling.stretch,
				Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),camera);
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),true);
		splashStage = new Stage();
		splashStage.getViewport().setCamera(camera);

		// The splash assets must be loaded before the splash image is built from splashregion.
		MainLoop.file.loadSplash();
		splashactor = new Image(MainLoop.file.splashregion);
		splashactor.setOrigin(0,0);
		splashactor.setVisible(true);
		// The splash image is centred on the screen.
		splashactor.setX(SW/2-splashactor.getWidth()/2);
		splashactor.setY(SH/2-splashactor.getHeight()/2);

		splashStage.addActor(splashactor);
	}
	@Override
	public void dispose() {
		if (MainLoop!=null) MainLoop.CleanUp();
	}

	@Override
	public void pause() {
		if (MainLoop!=null) setPaused();
	}

	@Override
	public void render() {
		// Focus is checked each frame before drawing, so losing focus pauses the game even without
		// a pause callback.
		checkFocus();
		switch (inSplash)
		{
		// Case 0 has no break, so the first frame also falls into case 1 and draws the splash.
		case 0:
	        myworld.var = MainLoop.var;
	        MainLoop.var.world = myworld;
			MainLoop.Init();
			MainLoop.file.loadFiles();
			inSplash++;
		case 1:
			progress = MainLoop.file.checkProgress();
			// A progress above 1 means loading is finished. It is clamped so the bar is no wider
			// than the splash image, and the stage moves to 2, but this frame still draws the
			// splash and then runs the setup block below.
			if (progress>1)
			{
				inSplash++;
				progress=1;
			}
			// The bar image is rebuilt every frame, so the previous one is removed to stop bars
			// piling up on the stage.
			if (splashbaractor!=null) splashbaractor.remove();
			splashbaractor = new Image(MainLoop.file.splashbarregion);
			
			splashbaractor.setWidth(progress*splashactor.getWidth());
			splashbaractor.setVisible(true);
			splashbaractor.setColor(splashbarcolor);

			splashbaractor.setX(SW/2-splashactor.getWidth()/2);
			// The bar is left-aligned with the splash and sits two bar heights below its bottom
			// edge.
			splashbaractor.setY(SH/2-splashactor.getHeight()/2-splashbaractor.getHeight()*2);

			splashStage.addActor(splashbaractor);
		    Gdx.gl.glClearColor(splashbackgroundcolor.r, splashbackgroundcolor.g, splashbackgroundcolor.b, splashbackgroundcolor.a);
		    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			splashStage.act(Gdx.graphics.getDeltaTime());
			splashStage.draw();

			if (inSplash==2)
			{
				// Setup runs once, in this order: classes, then the splash assets are released,
				// then models, dice data and saved data. From stage 2 on, the splash stage is no
				// longer drawn.
				MainLoop.setupClasses();
				MainLoop.file.splashregion.dispose();
				MainLoop.file.splashbarregion.dispose();

				MainLoop.var.world.loadModels();
				
				MainLoop.var.BasicGame.makeDiceData();
				
				MainLoop.loadData();
			}
			break;			
		case 2:
			// showmyad is a one-shot request that is cleared once passed to the handler.
			if (MainLoop.showmyad)
			{
				myRequestHandler.showAds(true);
				MainLoop.showmyad=false;
			}
			// The banner handler is called only when the wanted banner state changes, and only
			// while ads are enabled and the first-time no-ads flag is off.
			if (MainLoop.var.showbanner!=showingbanner && MainLoop.var.showads && !MainLoop.var.firsttimenoads)
			{ 
				showingbanner = MainLoop.var.showbanner;
				bannerRequestHandler.showBanner(showingbanner); 
            }
			// While paused, nothing is cleared or drawn in this stage.
			if (!MainLoop.var.paused) MainLoop.Draw();
			break;
        default: break;
		}
	}

	private void checkFocus() {
		// Regaining focus unpauses right away, and losing it pauses through setPaused.
		boolean havefocus = MainLoop.var.gameservices.haveFocus();
		if (!havefocus && !MainLoop.var.paused) setPaused();
		if (havefocus && MainLoop.var.paused)
		{
			MainLoop.var.paused = false;
		}
	}
	private void setPaused()
	{
		// The guard makes saving and stopping sound happen once per pause, and the pause time is
		// recorded at that moment.
		if (!MainLoop.var.paused)
		{ 
			pausetime = System.currentTimeMillis();
			if (MainLoop!=null)
			{
				MainLoop.var.savePrefs(true);
				MainLoop.file.stopAllSound();
			}
		}
		MainLoop.var.paused = true;
	}
	@Override
	public void resume() {
		if (MainLoop!=null)
		{
			MainLoop.var.paused = false;
		}
	}
		
	/**
	 * Window size changes are ignored, so the camera and viewport keep the size read in create.
	 */
	@Override
	public void resize(int width, int height) {
	}
	

}
