/*
 * Loads and owns the game's media and plays its sounds by name. loadSplash loads the splash
 * textures at once, and loadFiles then queues the atlases, dice textures, dice model, music and
 * sounds on a new AssetManager. Their paths depend on var.screensize, so var must be set and sized
 * first. checkProgress is polled until loading ends, when atlases and sounds are copied into
 * fields and a 14-slot name table. The play, loop and named stop calls look sounds up there and do
 * nothing while var.enablesound is false.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Model;

public class SharedFiles {
	public SharedVariables var;
	public AssetManager assets;
	public TextureAtlas gameatlas;
	public TextureAtlas buttonfontatlas;
	public TextureAtlas smallscorefontatlas;
	public Texture splashregion;
	public Texture splashbarregion;
	
	/**
	 * Slot count of the sound table; it matches the 14 sounds queued in loadSoundAssets and filled
	 * in loadSoundArray, and bounds the scans in findSound and stopAllSound.
	 */
	public final static int maxsounds = 14;
	public final static float soundvolume = 1.0f;
	/**
	 * Every slot stays null until loadSoundArray runs after loading completes, so lookups return
	 * null before then.
	 */
	private SoundEntry[] gamesound = new SoundEntry[maxsounds];
	
	public boolean donotload = false;
	
	public void loadSplash () {
		splashregion = new Texture(Gdx.files.internal("data/splash.png"));
		splashbarregion = new Texture(Gdx.files.internal("data/splashbar.png"));
	}
	
	public void loadFiles () {
		// Loads are only queued here; the actual loading happens in the update calls made by
		// checkProgress.
		assets = new AssetManager();
		   
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.MipMapLinearNearest;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = true;
		
        // Atlas paths depend on screen size, e.g. a screensize of 1200 gives
        // data/images/1200/pack; copyFileData must build the same strings to fetch them.
        assets.load("data/images/" + var.screensize + "/pack",TextureAtlas.class);
        assets.load("data/buttonfont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
        assets.load("data/smallscorefont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
        assets.load("data/diffuseMap0.jpg",Texture.class);
        assets.load("data/diffuseMap1.jpg",Texture.class);
        assets.load("data/diffuseMap2.jpg",Texture.class);
        assets.load("data/diffuseMap3.jpg",Texture.class);
        assets.load("data/diffuseMap4.jpg",Texture.class);
        assets.load("data/diffuseMap5.jpg",Texture.class);
        assets.load("data/diffuseMap6.jpg",Texture.class);
        assets.load("data/diffuseMap7.jpg",Texture.class);
        assets.load("data/dice6.g3dj",Model.class);
        
        assets.load("data/sounds/stars.mp3", Music.class);
        loadSoundAssets();
	}
	
	/**
	 * Advances loading one step and returns progress from 0 to 1, or 1.1 once the queue is done.
	 * Each call that finds the queue done copies the assets again and rebuilds the sound table.
	 */
	public float checkProgress () {
		float result;
		
		if(assets.update()) {
			copyFileData();
			// a value above 1 signals that loading has finished
			result = 1.1f;
		} else {
			result = assets.getProgress();
		}
		
        return result;
	}
	
	/**
	 * AssetManager.get throws for an asset that is not loaded, so this runs only from the
	 * completed branch of checkProgress.
	 */
	private void copyFileData () {
		gameatlas = assets.get("data/images/" + var.screensize + "/pack",TextureAtlas.class);
		buttonfontatlas = assets.get("data/buttonfont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
		smallscorefontatlas = assets.get("data/smallscorefont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
		loadSoundArray();
	}
	
	/**
	 * Each path here must match one fetched in loadSoundArray, or the get there throws.
	 */
	public void loadSoundAssets () {
        assets.load("data/sounds/bank.mp3", Sound.class);
        assets.load("data/sounds/dicetodice.mp3", Sound.class);
        assets.load("data/sounds/dicetotable.mp3", Sound.class);
        assets.load("data/sounds/dicetouch.mp3", Sound.class);
        assets.load("data/sounds/exitclass.mp3", Sound.class);
        assets.load("data/sounds/farkle.mp3", Sound.class);
        assets.load("data/sounds/glass.mp3", Sound.class);
        assets.load("data/sounds/invalid.mp3", Sound.class);
        assets.load("data/sounds/left.mp3", Sound.class);
        assets.load("data/sounds/menu.mp3", Sound.class);
        assets.load("data/sounds/movedice.mp3", Sound.class);
        assets.load("data/sounds/ok.mp3", Sound.class);
        assets.load("data/sounds/right.mp3", Sound.class);
        assets.load("data/sounds/settings.mp3", Sound.class);
	}
	
	/**
	 * The lookup key is the file's base name, e.g. slot 5 holds farkle for data/sounds/farkle.mp3.
	 * Each call replaces the entries with new ones holding the same loaded sounds.
	 */
	public void loadSoundArray () {
        gamesound[0] = new SoundEntry ();
        gamesound[0].string = "bank";
        gamesound[0].sample = assets.get("data/sounds/bank.mp3", Sound.class);
        
        gamesound[1] = new SoundEntry ();
        gamesound[1].string = "dicetodice";
        gamesound[1].sample = assets.get("data/sounds/dicetodice.mp3", Sound.class);
        
        gamesound[2] = new SoundEntry ();
        gamesound[2].string = "dicetotable";
        gamesound[2].sample = assets.get("data/sounds/dicetotable.mp3", Sound.class);
        
        gamesound[3] = new SoundEntry ();
        gamesound[3].string = "dicetouch";
        gamesound[3].sample = assets.get("data/sounds/dicetouch.mp3", Sound.class);
        
        gamesound[4] = new SoundEntry ();
        gamesound[4].string = "exitclass";
        gamesound[4].sample = assets.get("data/sounds/exitclass.mp3", Sound.class);
        
        gamesound[5] = new SoundEntry ();
        gamesound[5].string = "farkle";
        gamesound[5].sample = assets.get("data/sounds/farkle.mp3", Sound.class);
        
        gamesound[6] = new SoundEntry ();
        gamesound[6].string = "glass";
        gamesound[6].sample = assets.get("data/sounds/glass.mp3", Sound.class);
        
        gamesound[7] = new SoundEntry ();
        gamesound[7].string = "invalid";
        gamesound[7].sample = assets.get("data/sounds/invalid.mp3", Sound.class);
        
        gamesound[8] = new SoundEntry ();
        gamesound[8].string = "left";
        gamesound[8].sample = assets.get("data/sounds/left.mp3", Sound.class);
        
        gamesound[9] = new SoundEntry ();
        gamesound[9].string = "menu";
        gamesound[9].sample = assets.get("data/sounds/menu.mp3", Sound.class);
        
        gamesound[10] = new SoundEntry ();
        gamesound[10].string = "movedice";
        gamesound[10].sample = assets.get("data/sounds/movedice.mp3", Sound.class);
        
        gamesound[11] = new SoundEntry ();
        gamesound[11].string = "ok";
        gamesound[11].sample = assets.get("data/sounds/ok.mp3", Sound.class);
        
        gamesound[12] = new SoundEntry ();
        gamesound[12].string = "right";
        gamesound[12].sample = assets.get("data/sounds/right.mp3", Sound.class);
        
        gamesound[13] = new SoundEntry ();
        gamesound[13].string = "settings";
        gamesound[13].sample = assets.get("data/sounds/settings.mp3", Sound.class);
	}

	/**
	 * Scans slots in order, skipping null ones, and stops at the first name match; farkle is found
	 * at slot 5 after six checks. Returns null when no slot matches, when the match has no sample,
	 * when identifier is null, or before loadSoundArray has run.
	 */
	public Sound findSound (String identifier) {
		int count = 0;
		boolean found = false;
		Sound result = null;
		
		while ((count < maxsounds) && (found == false)) {
			if (gamesound[count] != null) {
				if (gamesound[count].string.equals(identifier)) {
					if (gamesound[count].sample != null) {
						result = gamesound[count].sample;
					}
					found = true;
				} else {
					count++;
				}
			} else {
				count++;
			}
		}
		
		return result;
	}
	
	/**
	 * Plays one instance at the fixed soundvolume; a disabled or unknown sound is silently
	 * ignored.
	 */
	public void playSound (String identifier) {
		if (var.enablesound) {
			Sound result = findSound (identifier);
			if (result != null) {
				result.play(soundvolume);
			}
		}
	}
	
	/**
	 * The instance id is not kept, so only stopSound or stopAllSound can end this loop.
	 */
	public void loopSound (String identifier) {
		if (var.enablesound) {
			Sound result = findSound (identifier);
			if (result != null) {
				result.loop(soundvolume);
			}
		}
	}
	
	public void playSound (String identifier, float volume) {
		if (var.enablesound) {
			Sound result = findSound (identifier);
			if (result != null) {
				result.play(volume);
			}
		}
	}
	
	/**
	 * Pan runs from -1 for full left to 1 for full right, as in SharedVariables.leftsound and
	 * rightsound; setPan also resets the new instance's volume to soundvolume.
	 */
	public void playSoundPan (String identifier, float pan) {
		if (var.enablesound) {
			Sound result = findSound (identifier);
			if (result != null) {
				long id = result.play(soundvolume);
				result.setPan(id, pan, soundvolume);
			}
		}
	}
	
	/**
	 * Returns the instance id that panSoundID and stopSoundID need, or 0 when sound is disabled or
	 * the name is not found.
	 */
	public long playSoundID (String identifier) {
		long id = 0;
		if (var.enablesound) {
			Sound result = findSound (identifier);
			if (result != null) {
				id = result.play(soundvolume);
			}
		}
		return id;
	}
	
	public long playSoundID (String identifier, float volume, float pan) {
		long id = 0;
		
		if (var.enablesound) {
			Sound result = findSound (identifier);
			if (result != null) {
				id = result.play(volume);
				result.setPan(id, pan, volume);
			}
		}
		return id;
	}
	
	/**
	 * Only 0, which the playSoundID methods return when nothing played, is skipped.
	 */
	public void panSoundID (String identifier, long id , float pan) {
		if (var.enablesound) {
			if (id != 0) {
				Sound result = findSound (identifier);
				if (result != null) {
					result.setPan(id, pan, soundvolume);
				}
			}
		}
	}
	
	/**
	 * Unlike the named calls, this ignores var.enablesound, so it stops every instance of each
	 * loaded sound even after sound is turned off.
	 */
	public void stopAllSound () {
		for (int count = 0; count < maxsounds; count++) {
			if (gamesound[count] != null) {
				if (gamesound[count].sample != null) {
					gamesound[count].sample.stop();
				}
			}
		}
	}
	
	public void stopSound (String identifier) {
		if (var.enablesound) {
			Sound result = findSound (identifier);
			if (result != null) {
				result.stop();
			}
		}
	}
	
	/**
	 * Stops just the instance with this id, as returned by playSoundID.
	 */
	public void stopSoundID (String identifier, long id) {
		if (var.enablesound) {
			Sound result = findSound (identifier);
			if (result != null) {
				result.stop(id);
			}
		}
	}
	
	/**
	 * Disposes all managed assets, including the atlases and sounds held in this class's fields,
	 * so those references must not be used afterwards.
	 */
	public void cleanUp () {
		assets.dispose();
	}
}
