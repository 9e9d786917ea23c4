/*
 * Runs a Bullet physics dice table with libGDX rendering: six dice are thrown inside an invisible
 * walled box, watched each frame until they settle, read for their top faces, then slid into a row
 * of score positions. doOnCreate must run first to create the dynamics world, then init for the
 * camera and lighting, then loadModels, which builds the floor, ceiling and walls and calls
 * makeDice. render drives the dicestep states: restartDice starts a throw, diceRolling detects
 * settling, getRollResult and checkDiceValue read faces, sortSpots ranks the dice by x and
 * moveDice animates them into place. Each body's user value is its index in instances, which the
 * contact listener uses to look up names and choose collision sounds.
 */
package com.nornetra.farkle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.ContactListener;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btDispatcher;
import com.badlogic.gdx.physics.bullet.dynamics.btConstraintSolver;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;

public class World3D {

	/**
	 * Filled in makeDice from the assets data/diffuseMap0.jpg to data/diffuseMap7.jpg;
	 * changeTexture picks one entry for all dice.
	 */
	public Texture[] dicetextures = new Texture[numdicetextures];
	/**
	 * Created in makeDice and null before that, which cleanup checks for; index i holds the die
	 * named "dice" + i.
	 */
	public Dice3D[] mydice = new Dice3D[numdice];
	public SharedVariables var;
	public final static int numdicetextures = 8;
	public PerspectiveCamera camera3d;
	public final static float groundsize = 16;
	public final static float dicemass = 2.25f;
	public final static float boxoff = 35f;
	public CameraInputController cameraController;
	/**
	 * Gates stepSimulation in render; restartDice sets it, and the switch to dicemove clears it so
	 * physics no longer moves the dice.
	 */
	public boolean updatephysics;
	/**
	 * Values for dicestep; render acts only on diceroll and dicemove, and every other value leaves
	 * the dice idle.
	 */
	public final static int diceready = 0;
	public final static int diceroll = 1;
	public final static int dicemove = 2;
	public final static int dicetouch = 3;
	public final static float dicesize = 2f;
	public final static int numdice = 6;
	public final static float groundthick = 2f;
	public final static float cameraangle = 33f;
	/**
	 * Threshold on the world-up component of a die's local axes, used in diceRolling;
	 * checkDiceValue uses the same 0.9 literally.
	 */
	public final static float matchvalue = 0.9f;
	/**
	 * Score-row slots at height 2 and z -5, one per die index, rebuilt by clearDice.
	 */
	public Vector3[] scorepos = new Vector3[numdice];
	/**
	 * Projected width of one 2-unit die in var.camera's coordinates, set by loadModels.
	 */
	public int dicepixels;
	public int dicestep;
	public boolean visible;
	
	// Dice get a value of invalid if they are not sitting flat on the board.
	
	public static final int valid = 36;
	/**
	 * 42 is larger than 36, the highest total six dice can show, so getRollResult can test the sum
	 * against invalid: a single unreadable die pushes the total to at least 42.
	 */
	public static final int invalid = 42;

	private ModelBatch modelBatch;
	private Model model;
	/**
	 * Render list and lookup table: every body that sets a user value sets it to instances.size
	 * just before being added here, so the listener can map a user value back to its Dice3D.
	 */
	private Array<Dice3D> instances;
	private btCollisionConfiguration collisionConfig;
	private btDispatcher dispatcher;
	private MyContactListener contactListener;
	private btBroadphaseInterface broadphase;
	private btDynamicsWorld dynamicsWorld;
	private btConstraintSolver constraintSolver;
	private ModelBuilder modelBuilder;
	/**
	 * Bodies whose names end in 2 form a second box offset by boxoff in x; the listener ignores
	 * names containing "2" for wall sounds.
	 */
	private Dice3D ground,ground2;
	private Dice3D ceiling,ceiling2;
	private Dice3D left,right,top,bottom;
	private Dice3D left2,right2,top2,bottom2;
	private float groundw,groundh,sideh;
	private Environment environment;
	/**
	 * Millisecond timestamps of the last dice-to-dice and dice-to-wall sounds, used for the 50 ms
	 * spacing.
	 */
	private long dtimer,ttimer;
	/**
	 * Names of the last pair that made each kind of sound, in either order, so the same pair does
	 * not repeat it.
	 */
	private String oldd0,oldd1,oldo0,oldo1;
	/**
	 * Upper cap on any collision sound volume.
	 */
	private static final float soundreduction = 0.85f;
	public Dice3D[] dicepos = new Dice3D[numdice];
	
	/**
	 * Seconds spent in dicemove; moveDice passes movetimer / movetime as the move fraction.
	 */
	private float movetimer;
	/**
	 * Seconds since the current throw started, advanced by diceRolling only while dicestep is
	 * diceroll.
	 */
	private float dicetimer;

	/**
	 * Longest dicetimer seen at a successful settle.
	 */
	private float testtimer;
	private static final float movetime = 0.5f;
	/**
	 * The dice carry OBJECT_FLAG and filter on GROUND_FLAG, which the floors, walls and ceiling
	 * carry with a filter of 0.
	 */
	private static final short GROUND_FLAG = 1 << 8;
	private static final short OBJECT_FLAG = 1 << 9;
	private static final short ALL_FLAG = -1;
	
	/**
	 * Set when a settled throw cannot be read; render then waits badtimer past 1.5 s before
	 * rethrowing.
	 */
	private boolean startbadroll = false;
	private float badtimer = 0f;
	private int testcount = 0;
	private int testinvalid = 0;
	/**
	 * Seconds a throw may run before it is forced to count as settled and unreadable; render
	 * raises it to 20 on slow frames.
	 */
	private float maxtime = 12f;
	
	/**
	 * Plays sounds as contacts form; the user values passed in are indices into instances, giving
	 * each body's name.
	 */
	class MyContactListener extends ContactListener {
		@Override
		public boolean onContactAdded (int userValue0, int partId0, int index0, int userValue1, int partId1, int index1) {
			// give each object just 50ms to bounce/slide etc so we don't repeat noises
			
			long timer = System.currentTimeMillis();
			
			String name0 = instances.get(userValue0).name;
			String name1  = instances.get(userValue1).name;
			
			// Dice to wall
			if ((name0.contains("dice")) && !(name1.contains("dice")) && !(name1.equals("ceiling"))
					&& !(name1.contains("2")) &&
					(timer - ttimer) > 50) {

				// Skips the pair that made the last wall sound, in either order.
				if (!(name0.equals(oldo0)&&name1.equals(oldo1) || (name0.equals(oldo1)&&name1.equals(oldo0)))) {
					ttimer = timer;
					Vector3 v3 = instances.get(userValue0).body.getLinearVelocity();
					// Volume comes from the summed velocity components: velocity (6, -3, 3) gives
					// 6 / 3 = 2, clamped at 5, audible only above 0.75, then 2 / 5 = 0.4, capped
					// at 0.85. Components of opposite sign cancel, so (4, -4, 0) gives 0 and no
					// sound.
					float amount = Math.abs(v3.x + v3.y + v3.z) / 3;
					if (amount > 5.0f)
						amount = 5.0f;
					if (amount > 0.75) {
						amount = amount / 5;
						if (amount > soundreduction)
							amount = soundreduction;
						// Pans by x against the floor size: a die at x = 8 gives pan 0.5.
						float pan = instances.get(userValue0).getX() / (groundsize);
						var.file.playSoundID("dicetotable", amount, pan);
					}
				}
				// The pair is remembered even when it was too slow to be heard.
				oldo0 = name0;
				oldo1 = name1;
				// After more than a second without a wall sound, the remembered pair is cleared so
				// it may sound again.
				if((timer - ttimer) > 1000) {
					oldo0 = "empty";
					oldo1 = "empty";
					ttimer = timer;
				}
			}
				
			// Dice to dice
			if ((name0.contains("dice")) && (name1.contains("dice")) 
					&& (userValue0 != 0) && (userValue1 != 0) &&
					(timer - dtimer) > 50) {

				if (!(name0.equals(oldd0)&&name1.equals(oldd1) || (name0.equals(oldd1)&&name1.equals(oldd0)))) {
					dtimer = timer;
					Vector3 v3 = instances.get(userValue0).body.getLinearVelocity();
					float amount = Math.abs(v3.x + v3.y + v3.z) / 3;
					// Same volume rule with a 3 cap and a 0.05 threshold: summed speed 4.5 gives
					// 1.5, then 1.5 / 3 = 0.5.
					if (amount > 3.0f)
						amount = 3.0f;
					if (amount > 0.05f) {
						amount = amount / 3; // just adjust the div value in the 2 places to value in line above
						if (amount > soundreduction)
							amount = soundreduction;
						float pan = instances.get(userValue0).getX() / (groundsize);
						var.file.playSoundID("dicetodice", amount, pan);
					}
				}
				oldd0 = name0;
				oldd1 = name1;
				if((timer - dtimer) > 1000) {
					oldd0 = "empty";
					oldd1 = "empty";
					dtimer = timer;
				}
			}	
			
			return true;
		}
	}

	/**
	 * Bullet.init must run before any Bullet object is created, so this runs before init and
	 * loadModels. Constructing the listener registers it with Bullet, and the field keeps it until
	 * cleanup disposes it.
	 */
	public void doOnCreate() {
		Bullet.init();
		instances = new Array<Dice3D>();
		collisionConfig = new btDefaultCollisionConfiguration();
		dispatcher = new btCollisionDispatcher(collisionConfig);
		broadphase = new btDbvtBroadphase();
		constraintSolver = new btSequentialImpulseConstraintSolver();
		dynamicsWorld = new btDiscreteDynamicsWorld(dispatcher, broadphase, constraintSolver, collisionConfig);
		// Y is up: the camera in init looks straight down the y axis at the floor.
		dynamicsWorld.setGravity(new Vector3(0, -10f, 0));
		contactListener = new MyContactListener();
		visible = false;
	}

	/**
	 * Needs var.width and var.height; loadModels and getXPos project through camera3d, so this
	 * must run before them.
	 */
	public void init() {
		modelBatch = new ModelBatch();
		camera3d = new PerspectiveCamera(cameraangle, var.width, var.height);
		camera3d.position.set(0, 30, 0);
		camera3d.lookAt(0, 0, 0);
		camera3d.near = 1f;
		camera3d.far = 100f;
		camera3d.update();
		cameraController = new CameraInputController(camera3d);
		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.6f, 0.6f, 0.6f, 1f));
		environment.add(new DirectionalLight().set(0.95f, 0.95f, 0.95f, -1f, -8f, -0.2f));
	}
	
	public void render() {

		if(visible) {
			
			// Caps the physics step at 1/30 s, so a 0.1 s hitch advances only 0.033 s, which is
			// two fixed 1/60 s substeps, well under the limit of 5.
			final float delta = Math.min(1f / 30f, Gdx.graphics.getDeltaTime());

			// if frame rate drops below 30 allow more time before a roll counts as bad
			if (Gdx.graphics.getDeltaTime() > (1f/30f))
				maxtime = 20f;
			else {
				// On fast frames the limit drops back to 12 only while the throw is younger than
				// 12 s, so a throw already past 12 s keeps the extended 20.
				if(dicetimer < 12f)
					maxtime = 12f;
			}

			if(updatephysics)
				dynamicsWorld.stepSimulation(delta, 5, 1f / 60f);
			
			if (dicestep == diceroll) {
				
				// if dice are "bad rolling" times this because if it reaches this
				// then you can't roll results from dice or they are stuck
				if(startbadroll) {
					// Counts real time, so the bad-roll message stays up 1.5 s before the rethrow.
					badtimer += Gdx.graphics.getDeltaTime();
					if(badtimer > 1.5f) {
						restartDice();
					}
				}
				
				// diceRolling also advances dicetimer and may nudge stuck dice, so it has to run
				// every frame during the throw.
				if(!diceRolling()) { 
					if (dicetimer > 0.4f && !startbadroll) {
						// Dice that stop within the first second barely rolled, so they are thrown
						// again instead of read.
						if (dicetimer < 1.0f) { // OK first 1 second must be good so dice can roll
							restartDice();
						} else if(getRollResult(true) < invalid) {
							// Physics stops so moveDice alone positions the dice; sortSpots then
							// assigns each die its slot in the row.
							dicestep = dicemove;
							updatephysics = false;
							movetimer = 0f;
							sortSpots();
							var.file.playSound("movedice");
							if (dicetimer > testtimer) {
								testtimer = dicetimer;
							}
						}
						// it's a bad roll so start timer or throw again
						else {
						var.BasicGame.badroll.show(var.lang.badroll,0f,2f,0.1f);
						var.file.playSound("invalid");
						// let timer run no lower to 1.5 secs to show BAD ROLL message
						startbadroll = true;
						badtimer = 0f;
						}
					}
				}
			}

			if (dicestep == dicemove) {
				moveDice();
				if (movetimer > movetime) {
					// Reads the faces once more with timing off, so the time limit cannot spoil a
					// result already accepted.
					getRollResult(false);
					dicestep = dicetouch;
					dicestep = diceready;
				}
				// Advanced after the check, so the first move frame uses fraction 0.
				movetimer += Gdx.graphics.getDeltaTime();
			}

			cameraController.update();
			modelBatch.begin(camera3d);
			// All instances are drawn, including the walls, which loadModels made fully
			// transparent.
			modelBatch.render(instances, environment);
			modelBatch.end();
		}
	}
	
	private void moveDice() {
		// Only unlocked dice move; the fraction runs from 0 to just past 1 as movetimer passes 0.5
		// s.
		for (int i = 0; i < numdice; i++) {
			if (mydice[i].locked == false) {
				mydice[i].moveBetween(movetimer / movetime);
			}
		}
		updatephysics = false;
		// Keeps the throw timer at zero while the dice are moving.
		dicetimer = 0;
	}
	
	private void debugStuff() {
		for (int i = 0; i < numdice; i++) {
			Vector3 posvec = mydice[i].body.getCenterOfMassPosition();
			// Prints each die's centre rounded to two decimals.
			System.out.println(mydice[i].name + " : " + 
					roundTwo(posvec.x) + "\t" + roundTwo(posvec.y) + "\t" + roundTwo(posvec.z)+ "\t");
		}
	}

	// Dice result after rolling ------------------------------------------------------------
	private int getRollResult(boolean timing) {
		// Locked dice add 0, and unlocked dice add 1 to 6 or invalid; with every die locked the
		// total is 0, which passes the test in render.
		int result = 0;

		for (int i = 0; i < numdice; i++) {
			if (mydice[i].locked == false) {
				result += checkDiceValue(i,timing);
			}
		}
		return result;
	}

	private boolean	diceRolling() {
		// Every die counts, locked or not: any velocity component at 0.001 or more means still
		// rolling.
		boolean rolling = false;
			
		for (int i = 0; i < numdice; i++) {
			Vector3 v = mydice[i].body.getLinearVelocity();
			if (!((Math.abs(v.x) < 0.001f) && (Math.abs(v.y) < 0.001f) && (Math.abs(v.z) < 0.001f))) {
				rolling = true;
			}
		}
		// MOver timer time to allow 12 secs for dice to move before dice forced to settle
		// max time set at top, it increases if frame rate drops extending time
		if(dicetimer > maxtime) {
			rolling = false;
		}
		if(outsideCage()) {
			rolling = false;
		}
		if (dicestep == diceroll)
			dicetimer += Gdx.graphics.getDeltaTime();
		
		// If dice are stuck on edge force them to settle with a push
		
		float b = roundTwo(dicesize);
		if(rolling) {
			for (int i = 0; i < numdice; i++) {
				float posy = roundTwo(mydice[i].body.getCenterOfMassPosition().y);
				Vector3 v = mydice[i].body.getLinearVelocity();
				// Friction goes back to 1 on every frame, so the zero friction below lasts only
				// while a nudge condition holds.
				mydice[i].body.setFriction(1f);
				// A centre between 3.9 and 4.5 drifting slowly upward gets friction 0 and a
				// downward push.
				if( posy > b+1.9f && posy < b+2.5f && v.y < 1.5f && v.y > 0.01f ) {
					mydice[i].body.setFriction(0f);
					float f_X = v.x;
					float f_Y = v.y;
					float f_Z = v.z;
					// Horizontal components under 3 in size are raised to 6 with the same sign;
					// zero stays zero. Velocity (1, 0.5, -2) gives force (-6, -5, 6) at offset
					// (-6, 0.5, 6), with x and z swapped.
					if(f_X < 3.0f && f_X > 0) f_X = 6;
					if(f_X > -3.0f && f_X < 0) f_X = -6;
					if(f_Z < 3.0f && f_Z > 0) f_Z = 6;
					if(f_Z > -3.0f && f_Z < 0) f_Z = -6;
					Vector3 pos = new Vector3(f_Z,f_Y,f_X);
					mydice[i].body.applyForce(new Vector3(f_Z,-5f,f_X), pos);
				} else { 
					// Matrix4 values are column-major, so entries 1, 5 and 9 are the world-up
					// components of the die's local x, y and z axes.
					Quaternion quat = mydice[i].body.getOrientation();
					Matrix4 oldTransform = mydice[i].body.getWorldTransform();
					oldTransform.getRotation(quat, true);
					float[] values = oldTransform.getValues();
					float t1 = Math.abs(values[1]);
					float t2 = Math.abs(values[5]);
					float t3 = Math.abs(values[9]);
					boolean flat = true;
					// Counts as flat only when no local axis reaches 0.9 of vertical.
					if(t1 < matchvalue && t2 < matchvalue && t3 < matchvalue) {
						flat = true;	
					}
					else {
						flat = false;
					}
					
					if(flat) {
						// In that case a centre between 2.02 and 4 rising very slowly gets
						// friction 0 and an upward push of 6.
						if(posy>0.02f+b && posy < b+2f && v.y < 0.05f && v.y > 0.005f) {
							mydice[i].body.setFriction(0f);
							float f_X = v.x;
							float f_Y = v.y;
							float f_Z = v.z;
							if(f_X < 3.0f && f_X > 0) f_X = 6;
							if(f_X > -3.0f && f_X < 0) f_X = -6;
							if(f_Z < 3.0f && f_Z > 0) f_Z = 6;
							if(f_Z > -3.0f && f_Z < 0) f_Z = -6;
							Vector3 pos = new Vector3(f_Z,f_Y,f_X);
							mydice[i].body.applyForce(new Vector3(f_Z,6f,f_X), pos);
						}
					}
				}
			}
		}
		return rolling;
	}

	// Returns the face value of a die, or invalid if it can't be read
	private int checkDiceValue(int dice, boolean timing) {
		Quaternion quat = mydice[dice].body.getOrientation();
		Matrix4 oldTransform = mydice[dice].body.getWorldTransform();
		oldTransform.getRotation(quat, true);
		Vector3 posvec = mydice[dice].body.getCenterOfMassPosition();
		float[] values = oldTransform.getValues();
		// Rounded to two decimals, then matched against 0.9: local x down gives 5 and up gives 2,
		// y gives 1 and 6, z gives 3 and 4, so opposite faces add to 7. A y component of 0.95
		// reads 6; at 0.85 no face matches and the die stays invalid.
		float t1 = roundTwo(values[1]);
		float t2 = roundTwo(values[5]);
		float t3 = roundTwo(values[9]);
		float t4 = roundTwo(posvec.y);
		int spot = invalid;

		if (t1 < -0.9f)
			spot = 5;
		if (t1 > 0.9f)
			spot = 2;
		if (t2 < -0.9f)
			spot = 1;
		if (t2 > 0.9f)
			spot = 6;
		if (t3 < -0.9f)
			spot = 3;
		if (t3 > 0.9f)
			spot = 4;
		int xup = 0;
		if(t1 >0f) {
			xup = 1;
		
		} else {
			if(t1 == 0) xup = 0;
			else xup = -1;
		}
		int yup = 0;
		if(t2 >0f) {
			yup = 1;
		
		} else {
			if(t2 == 0) yup = 0;
			else yup = -1;
		}
		int zup = 0;
		if(t3 >0f) {
			zup = 1;
		} else {
			if(t3 == 0) zup = 0;
			else zup = -1;
		}
		// A centre above 3.5 means the die is resting on something other than the floor, so it
		// cannot be read.
		if(t4 > roundTwo(dicesize) + 1.5f) {
			spot = invalid;
		}
		
		// if no result in specific time changes spot to invalid to 
		// force reroll of dice in getRollResult
		if(dicetimer > maxtime && timing) {
			spot = invalid;
		}

		// Any unlocked die outside the cage makes every die read invalid.
		if(outsideCage()) {
			spot = invalid;
		}
		
		if(spot == invalid) {
			testinvalid++;
		}
		// Hands the face or invalid to the die before returning it.
		mydice[dice].setOriginalInfo(spot);
		return spot;
	}
	
	public void clearDice() {
		for (int k = 0; k < numdice; k++) {
			// Slot k sits at height 2, z -5, with x from getXPos.
			scorepos[k] = new Vector3(getXPos(k,true),2,-5f);
			mydice[k].clear(scorepos[k].x,scorepos[k].z);
		}
	}
	
	// Restart dice movement after bad roll
	public void restartDice() {
		
		// Timestamps of now silence both sound kinds for the first 50 ms of the throw.
		dtimer = System.currentTimeMillis();
		ttimer = System.currentTimeMillis();
		badtimer = 0.0f;
		startbadroll = false;
		dicetimer = 0f;
		// Rolls dice
		dicestep = diceroll;
		// Counts the unlocked dice, capped at 3, which sets the minimum offset used below.
		int availdice = 0;
		for (int i = 0; i < numdice; i++) {
			if (mydice[i].locked == false) {
				availdice ++;
			}
		}
		if(availdice > 3)
			availdice = 3;
		for (int i = 0; i < numdice; i++) {
			if (mydice[i].locked == false) {
				
				// Each free die is cleared, returned to its stored transform and marked invalid,
				// so sortSpots will give it a new slot.
				mydice[i].body.clearForces();
				mydice[i].body.setActivationState(3);
				mydice[i].body.proceedToTransform(mydice[i].transform);
				mydice[i].spot = World3D.invalid;
				Vector3 v = new Vector3(0,0,0);
				mydice[i].body.applyCentralImpulse(v);
				// Offsets are drawn from ±8 times the floor size and redrawn while smaller than (6
				// - availdice) times it. With a floor width of 16 and 3 dice, |x| must reach 48 of
				// 128; with 1 die it must reach 80. The loops always end because 6 - availdice is
				// below 8.
				float f_randx = MathUtils.random(-groundw*8f, groundw*8f);
				float f_randy = MathUtils.random(-groundh*8f, groundh*8f);
				// reseed if impulse starts below width
				while(Math.abs(f_randx) < (groundw*(6f- availdice))) {
					f_randx = MathUtils.random(-groundw*8f, groundw*8f);
				}
				// reseed if in impulse starts below height
				while(Math.abs(f_randy) < (groundh*(6f- availdice))) {
					f_randy = MathUtils.random(-groundh*8f, groundh*8f);
				}
				Vector3 pos = new Vector3(f_randx,787.5f,f_randy);

				// The same force at a far, random offset gives each die a different spin; activate
				// wakes the body.
				mydice[i].body.applyForce(new Vector3(10f,10f,10f), pos);
				mydice[i].body.activate();
			}
		}
		testcount++;
		// Physics resumes on the next render.
		updatephysics = true;
	}

	// ---------------------- Sort dice according to position ----------------------------------------------
	
	private void sortSpots() {
		// Locked dice take x = 35, so they sort after any unlocked die whose x is below 35.
		float[] temp = new float[numdice];
		for (int k = 0; k < numdice; k++) {
			if (mydice[k].locked == false) {
				temp[k] = mydice[k].opos.x;
			}
			else {
				temp[k] = 35f;
			}
		}
		// Ranks are ascending x. Three free dice at x 3, -1 and 5 with three locked give [-1, 3,
		// 5, 35, 35, 35], so the die at -1 takes rank 0, the one at 3 takes rank 1 and the one at
		// 5 takes rank 2.
		Arrays.sort(temp);
		for (int i = 0; i < numdice; i++) {
			if (mydice[i].locked == false) {
				for (int j = 0; j < numdice; j++) {
					// A die takes the first rank equal to its x; once spot is set, the invalid
					// test stops later matches, so equal x values share a rank. spot here becomes
					// the rank, not the face.
					if (mydice[i].opos.x == temp[j] && 
							mydice[i].spot == invalid) {
						mydice[i].spot = j;
						mydice[i].fpos.x = getXPos(j,false);
						dicepos[j] = mydice[i];
							}
				}
			}
		}
		var.BasicGame.setTouchPoints();
	}

	// -------------------------------------------------------------------------------------------
			
	private float getXPos(int spot,boolean score) {
		// Wider spacing unless var reports a narrow screen.
		float focx = !var.isNarrow() ? 2.9f : 2.75f;
		float getxpos = 0;
		
		// step along x until the projected position reaches the spot offset on screen
		
		float target = var.BasicGame.spotxoff;
		
		// Projects through camera3d to device coordinates, then through var.camera's inverse to
		// that camera's x.
		Vector3 v3pos = new Vector3(getxpos,2,-5.0f);
		v3pos.prj(var.world.camera3d.combined);
		v3pos.prj(var.camera.invProjectionView);
		if(v3pos.x < target) {
			// Steps 0.01 world units toward the screen offset until the projection crosses it.
			while( v3pos.x < target && v3pos.x != target) {
				getxpos+= 0.01f;
				v3pos = new Vector3(getxpos,2,-5.0f);
				v3pos.prj(var.world.camera3d.combined);
				v3pos.prj(var.camera.invProjectionView);
			}
		} else {
			while( v3pos.x > target && v3pos.x != target) {
				getxpos-= 0.01f;
				v3pos = new Vector3(getxpos,2,-5.0f);
				v3pos.prj(var.world.camera3d.combined);
				v3pos.prj(var.camera.invProjectionView);
			}		
		}
		// The crossing plus 1 plus the slot spacing: a crossing at -8.5 gives -8.5 + 1 + 2 × 2.9 =
		// -1.7 for slot 2.
		return getxpos + 1f + (spot*focx);
	}

	public void changeTexture(int dicecolour) {
    	for (int i = 0; i < numdice; i ++) {
    			// dicecolour must lie from 0 to numdicetextures - 1.
    			mydice[i].setTexture(dicetextures[dicecolour]);
    	}
	}
	
	public void prepDice() {
		for (int k = 0; k < numdice; k++) {
			// Puts die k back in score slot k.
			mydice[k].resetPosition(getXPos(k,true),2,-5.0f);
			mydice[k].clear(getXPos(k,true),-5.0f);
		}
	}
	
	/**
	 * Called by loadModels after the floor is added, so the dice take instances indices 1 to 6.
	 */
	private void makeDice() {

		dicestep = diceready;
		dicetimer = 0;
		updatephysics = false;

		// The model and textures must already be loaded in var.file.assets.
		model = var.file.assets.get("data/dice6.g3dj", Model.class);
		for(int i = 0; i < numdicetextures; i++) {
			dicetextures[i] = var.file.assets.get("data/diffuseMap" + i + ".jpg", Texture.class);
		}
				
		for (int i = 0; i < numdice;i++ ) {
			// Half extents of 1 give a 2-unit cube with mass 2.25.
			Dice3D.Constructor constructor = new Dice3D.Constructor(model, "dice" + i, 
				new btBoxShape(new Vector3(dicesize/2f, dicesize/2f, dicesize/2f)), dicemass);
			
			mydice[i] = constructor.construct();
			
			// dicepos starts in creation order until sortSpots reorders it.
			dicepos[i] = mydice[i];
			mydice[i].transform.setFromEulerAngles(0f, 0f, 0f);
			mydice[i].transform.trn(getXPos(i,true), 2, -5.0f);
			scorepos[i] = new Vector3(getXPos(i,true),2,-5.0f);
			mydice[i].body.proceedToTransform(mydice[i].transform);
			mydice[i].setFinalInfo(scorepos[i]);
			// The user value equals this die's index in instances, which the listener relies on.
			mydice[i].body.setUserValue(instances.size);
			// Bullet only reports added contacts for bodies that have CF_CUSTOM_MATERIAL_CALLBACK
			// set.
			mydice[i].body.setCollisionFlags(mydice[i].body.getCollisionFlags()
					| btCollisionObject.CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK);
			mydice[i].body.applyCentralImpulse(new Vector3(0,0,0));
			mydice[i].body.applyForce(new Vector3(10f,10f,10f), new Vector3(0f,0f,0f));
			// Low bounce and firm friction; diceRolling later changes friction while nudging.
			mydice[i].body.setRestitution(0.125f);
			mydice[i].body.setFriction(1f);
			instances.add(mydice[i]);
			dynamicsWorld.addRigidBody(mydice[i].body);
			mydice[i].body.setContactCallbackFlag(OBJECT_FLAG);
			mydice[i].body.setContactCallbackFilter(GROUND_FLAG);
		} // end of dice loop
	}
	// Returns true if any unlocked die is outside the cage
	
	private boolean outsideCage() {
		// Covers only unlocked dice. The cage is x within ±groundw/2, a centre height from 1 to
		// sideh, and z within ±groundh/2; with a floor width of 16, x must stay between -8 and 8.
		boolean cageout = false;
		
		for (int i = 0; i < numdice; i++) {
			if (mydice[i].locked == false) {
				Quaternion quat = mydice[i].body.getOrientation();
				Matrix4 oldTransform = mydice[i].body.getWorldTransform();
				oldTransform.getRotation(quat, true);
				Vector3 posvec = mydice[i].body.getCenterOfMassPosition();
				if (roundTwo(posvec.x) < -groundw/2f)
					cageout = true;
				if (roundTwo(posvec.x) > groundw/2f)
					cageout = true;
				if (roundTwo(posvec.y) < 1f)
					cageout = true;
				if (roundTwo(posvec.y) > sideh)
					cageout = true;
				if (roundTwo(posvec.z) < -groundh/2f)
					cageout = true;
				if (roundTwo(posvec.z) > groundh/2f)
					cageout = true;
			}
		}
		return cageout;
	}
	
	/**
	 * Stretches the floor to the screen aspect along its long side: a 1080x1920 portrait screen
	 * gives groundh = 16 × 1920 / 1080 ≈ 28.4. The add order fixes the instances indices: floor 0,
	 * dice 1 to 6, then ceiling, walls and the second box.
	 */
	public void loadModels() {
		modelBuilder = new ModelBuilder();
		Material pmat = new Material();
		pmat.set(ColorAttribute.createDiffuse(Color.WHITE));
		// All the cage bodies share this material and are then set to opacity 0.
		pmat.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 0f));
		groundw = groundsize;
		groundh = groundsize;
		
		if(var.landscape) {
			groundw = groundw * ((float)var.width / var.height);
		}
		else {
			groundh = groundh * ((float)var.height / var.width);
		}		
		
		sideh = 12.0f;
		
		// ************* GROUND, first panel
		// Create ground for dice

		// Dice size in pixels on screen

		Vector3 v3pos = new Vector3(-1.0f,2,0);
		// Two points 2 units apart at die height give dicepixels after projection.
		v3pos.prj(var.world.camera3d.combined);
		v3pos.prj(var.camera.invProjectionView);

		Vector3 v3pos2 = new Vector3(1.0f,2,0);
		v3pos2.prj(var.world.camera3d.combined);
		v3pos2.prj(var.camera.invProjectionView);
		dicepixels = (int) (v3pos2.x - v3pos.x);

		model = modelBuilder.createBox(groundw, groundthick, groundh, pmat,
				Usage.Position | Usage.Normal);
			// Mass 0 makes the body static; centred at y 0 with thickness 2, its top is at y 1, so
			// a resting die has its centre at 2.
			ground = new Dice3D.Constructor(model, "ground", 
				new btBoxShape(new Vector3(groundw/2f, groundthick/2f, groundh/2f)), 0f).construct();

		ground.setOpacity(0f);
		// The floor bounces at 1.5, and the ceiling and walls bounce at 5.
		ground.body.setRestitution(1.5f);
		ground.body.setFriction(2f);
		ground.transform.trn(0f, 0f, 0f);
		instances.add(ground);
		dynamicsWorld.addRigidBody(ground.body);
		ground.body.setContactCallbackFlag(GROUND_FLAG);
		ground.body.setContactCallbackFilter(0);
		
		// ------------ DICE COLLIDER BEGINS ---------------------
		
	    makeDice();
	    
		// ************* CEILING, first panel

		model = modelBuilder.createBox(groundw, groundthick, groundh, pmat,
			Usage.Position | Usage.Normal);
		
		// Its underside at y 11 caps the cage that outsideCage limits to a height of 12.
		ceiling = new Dice3D.Constructor(model, "ceiling", 
			new btBoxShape(new Vector3(groundw/2f, groundthick/2f, groundh/2f)), 0f).construct();
		ceiling.setOpacity(0f);
		ceiling.body.setRestitution(5.0f);
		ceiling.body.setFriction(2f);
		ceiling.transform.trn(0f, sideh, 0f);
		ceiling.body.proceedToTransform(ceiling.transform);
		ceiling.body.setUserValue(instances.size);
		instances.add(ceiling);
		dynamicsWorld.addRigidBody(ceiling.body);
		ceiling.body.setContactCallbackFlag(GROUND_FLAG);
		ceiling.body.setContactCallbackFilter(0);
		
		// ************* WALLS, first panel

		//---------------------- LEFT WALL ----------------------------------------

		model = modelBuilder.createBox(groundthick, sideh+2, groundh + 4.0f, pmat,
				Usage.Position | Usage.Normal);
			
		// Collision half extents (1, 7, groundh/2 + 2) match the 2 × 14 × (groundh + 4) box,
		// sitting just outside the floor edge at x = -(groundw/2 + 1), centred at height 6.
		left = new Dice3D.Constructor(model, "left", 
				new btBoxShape(new Vector3(groundthick/2f, sideh/2+groundthick/2f, groundh/2f+groundthick)), 0f).construct();
		left.setOpacity(0f);
		left.body.setRestitution(5.0f);
		left.body.setFriction(2f);
		left.transform.trn(-(groundw/2+groundthick/2f), sideh/2f, 0f);
		left.body.proceedToTransform(left.transform);
		left.body.setUserValue(instances.size);
		instances.add(left);
		dynamicsWorld.addRigidBody(left.body);
		left.body.setContactCallbackFlag(GROUND_FLAG);
		left.body.setContactCallbackFilter(0);

		//---------------------- RIGHT WALL ----------------------------------------
		
		right = new Dice3D.Constructor(model, "right", 
				new btBoxShape(new Vector3(groundthick/2f, sideh/2+groundthick/2f, groundh/2f+groundthick)), 0f).construct();
		// Reuses the left wall's model, mirrored to x = groundw/2 + 1.
		right.setOpacity(0f);
		right.body.setRestitution(5.0f);
		right.body.setFriction(2f);
		right.transform.trn(groundw/2+groundthick/2f, sideh/2f, 0f);
		right.body.proceedToTransform(right.transform);
		right.body.setUserValue(instances.size);
		instances.add(right);
		dynamicsWorld.addRigidBody(right.body);
		right.body.setContactCallbackFlag(GROUND_FLAG);
		right.body.setContactCallbackFilter(0);
		
		//---------------------- BUILD DOWN MY WALL ----------------------------------------

		model = modelBuilder.createBox(groundw, sideh+2, 2.0f, pmat,
				Usage.Position | Usage.Normal);

		// Spans the floor width at z = -(groundh/2 + 1).
		top = new Dice3D.Constructor(model, "top", 
				new btBoxShape(new Vector3(groundw/2f, sideh/2+groundthick/2f, groundthick/2f)), 0f).construct();
		top.setOpacity(0f);
		top.body.setRestitution(5.0f);
		top.body.setFriction(2f);
		top.transform.trn(0f, sideh/2f, -(groundh/2+groundthick/2f));
		top.body.proceedToTransform(top.transform);
		top.body.setUserValue(instances.size);
		instances.add(top);
		dynamicsWorld.addRigidBody(top.body);
		top.body.setContactCallbackFlag(GROUND_FLAG);
		top.body.setContactCallbackFilter(0);

		//---------------------- BUILD UP MY WALL ----------------------------------------

		bottom = new Dice3D.Constructor(model, "bottom", 
				new btBoxShape(new Vector3(groundw/2f, sideh/2+groundthick/2f, groundthick/2f)), 0f).construct();
		// Mirrors the top wall at z = groundh/2 + 1.
		bottom.setOpacity(0f);
		bottom.body.setRestitution(5.0f);
		bottom.body.setFriction(2f);
		bottom.transform.trn(0f, sideh/2f, groundh/2+groundthick/2f );
		bottom.body.proceedToTransform(bottom.transform);
		bottom.body.setUserValue(instances.size);
		instances.add(bottom);
		dynamicsWorld.addRigidBody(bottom.body);
		bottom.body.setContactCallbackFlag(GROUND_FLAG);
		bottom.body.setContactCallbackFilter(0);
		
		// ****************** Dice checker tower ********************

		model = modelBuilder.createBox(groundw, groundthick, groundh, pmat,
				Usage.Position | Usage.Normal);
		// Repeats the floor and four walls 35 units along x, with no ceiling.
		ground2 = new Dice3D.Constructor(model, "ground2", 
			new btBoxShape(new Vector3(groundw/2f, groundthick/2f, groundh/2f)), 0f).construct();

		ground2.setOpacity(0f);
		ground2.body.setRestitution(1.5f);
		ground2.body.setFriction(2f);
		ground2.transform.trn(boxoff, 0f, 0f);
		ground2.body.proceedToTransform(ground2.transform);
		ground2.body.setUserValue(instances.size);
		instances.add(ground2);
		dynamicsWorld.addRigidBody(ground2.body);
		ground2.body.setContactCallbackFlag(GROUND_FLAG);
		ground2.body.setContactCallbackFilter(0);
		
		// ************* WALLS, second panel

		//---------------------- LEFT WALL ----------------------------------------

		model = modelBuilder.createBox(groundthick, sideh+2, groundh + 4.0f, pmat,
				Usage.Position | Usage.Normal);

		left2 = new Dice3D.Constructor(model, "left2", 
				new btBoxShape(new Vector3(groundthick/2f, sideh/2+groundthick/2f, groundh/2f+groundthick)), 0f).construct();
		left2.setOpacity(0f);
		left2.body.setRestitution(5.0f);
		left2.body.setFriction(2f);
		// x = 35 - (groundw/2 + 1), the inner left edge of the second box.
		left2.transform.trn((boxoff-(groundw/2+groundthick/2f)), sideh/2f, 0f);
		left2.body.proceedToTransform(left2.transform);
		left2.body.setUserValue(instances.size);
		instances.add(left2);
		dynamicsWorld.addRigidBody(left2.body);
		left2.body.setContactCallbackFlag(GROUND_FLAG);
		left2.body.setContactCallbackFilter(0);

		//---------------------- RIGHT WALL ----------------------------------------

		right2 = new Dice3D.Constructor(model, "right2", 
				new btBoxShape(new Vector3(groundthick/2f, sideh/2+groundthick/2f, groundh/2f+groundthick)), 0f).construct();
		right2.setOpacity(0f);
		right2.body.setRestitution(5.0f);
		right2.body.setFriction(2f);
		right2.transform.trn(groundw/2 + groundthick/2f + boxoff, sideh/2f, 0f);
		right2.body.proceedToTransform(right2.transform);
		right2.body.setUserValue(instances.size);
		instances.add(right2);
		dynamicsWorld.addRigidBody(right2.body);
		right2.body.setContactCallbackFlag(GROUND_FLAG);
		right2.body.setContactCallbackFilter(0);
		
		//---------------------- BUILD DOWN MY WALL ----------------------------------------

		model = modelBuilder.createBox(groundw, sideh+2, 2.0f, pmat,
				Usage.Position | Usage.Normal);

		top2 = new Dice3D.Constructor(model, "top2", 
				new btBoxShape(new Vector3(groundw/2f, sideh/2+groundthick/2f, groundthick/2f)), 0f).construct();

		top2.setOpacity(0f);
		top2.body.setRestitution(5.0f);
		top2.body.setFriction(2f);
		top2.transform.trn(boxoff, sideh/2f, -(groundh/2+groundthick/2f));
		top2.body.proceedToTransform(top2.transform);
		top2.body.setUserValue(instances.size);
		instances.add(top2);
		dynamicsWorld.addRigidBody(top2.body);
		top2.body.setContactCallbackFlag(GROUND_FLAG);
		top2.body.setContactCallbackFilter(0);

		//---------------------- BUILD UP MY WALL ----------------------------------------

		bottom2 = new Dice3D.Constructor(model, "bottom2", 
				new btBoxShape(new Vector3(groundw/2f, sideh/2+groundthick/2f, groundthick/2f)), 0f).construct();
		bottom2.setOpacity(0f);
		bottom2.body.setRestitution(5.0f);
		bottom2.body.setFriction(2f);
		bottom2.transform.trn(boxoff, sideh/2f, groundh/2+groundthick/2f);
		bottom2.body.proceedToTransform(bottom2.transform);
		bottom2.body.setUserValue(instances.size);
		instances.add(bottom2);
		dynamicsWorld.addRigidBody(bottom2.body);
		bottom2.body.setContactCallbackFlag(GROUND_FLAG);
		bottom2.body.setContactCallbackFilter(0);
	}
		
	private float roundTwo(float x) {
		// 3.14159 becomes 3.14.
		return (float)(Math.round(x * 100)) / 100;
	}
	
	public void setVisible(boolean show) {
		// While false, render neither steps physics nor draws.
		visible = show;
	}
	
	public void setUpdatePhysics(boolean show) {
		updatephysics = show;
	}
	
	public void cleanup() {
		modelBatch.dispose();
		for (int i = 0; i < numdice; i++) {
			if(mydice[i] != null) {
				mydice[i].dispose();
			}
		}
		// The dynamics world is disposed before the solver, broadphase, dispatcher and
		// configuration it was built from.
		dynamicsWorld.dispose();
		constraintSolver.dispose();
		broadphase.dispose();
		dispatcher.dispose();
		collisionConfig.dispose();
		contactListener.dispose();
	}
}
