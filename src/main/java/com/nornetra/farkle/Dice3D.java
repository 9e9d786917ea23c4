package com.nornetra.farkle;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

/**
 * A model instance with a Bullet rigid body; the motion state keeps transform in step with the
 * physics. Dice also remember where they settled (opos) and their place in the row (fpos).
 */
public class Dice3D extends ModelInstance {
	public btRigidBody body;
	public String name;
	public boolean locked = false;
	public int spot = World3D.invalid;
	public int value;
	public Vector3 opos = new Vector3();
	public Vector3 fpos = new Vector3();

	private MyMotionState motionstate;
	private btRigidBody.btRigidBodyConstructionInfo info;
	// orot is how the die lay when it settled, frot the same face up, squared to the row.
	private Quaternion orot = new Quaternion();
	private Quaternion frot = new Quaternion();

	static class Constructor {
		private Model model;
		private String name;
		private btRigidBody.btRigidBodyConstructionInfo info;

		public Constructor(Model model, String name, btCollisionShape shape, float mass) {
			this.model = model;
			this.name = name;
			// Mass 0 makes a static body, such as the tray walls, which needs no inertia.
			Vector3 inertia = new Vector3();
			if (mass > 0f) shape.calculateLocalInertia(mass, inertia);
			info = new btRigidBody.btRigidBodyConstructionInfo(mass, null, shape, inertia);
		}

		public Dice3D construct() {
			return new Dice3D(model, name, info);
		}
	}

	public Dice3D(Model model, String name, btRigidBody.btRigidBodyConstructionInfo info) {
		super(model);
		this.name = name;
		this.info = info;
		motionstate = new MyMotionState();
		motionstate.transform = transform;
		body = new btRigidBody(info);
		body.setMotionState(motionstate);
	}

	/**
	 * Records the face read, 1 to 6 or World3D.invalid, and where and how the die settled.
	 */
	public void setOriginalInfo(int face) {
		value = face;
		transform.getTranslation(opos);
		transform.getRotation(orot, true);
		// The canonical turn that puts this face up: -Y 1, +X 2, -Z 3, +Z 4, -X 5, +Y 6.
		switch (face) {
		case 1: frot.setEulerAngles(0, 180, 0); break;
		case 2: frot.setEulerAngles(0, 0, 90); break;
		case 3: frot.setEulerAngles(0, 90, 0); break;
		case 4: frot.setEulerAngles(0, -90, 0); break;
		case 5: frot.setEulerAngles(0, 0, -90); break;
		default: frot.idt(); break;
		}
	}

	public void setFinalInfo(Vector3 position) {
		fpos.set(position);
	}

	/**
	 * Carries the die from where it settled (f = 0) to its place in the row (f = 1), ending flat
	 * with the same face up.
	 */
	public void moveBetween(float f) {
		f = Math.max(0f, Math.min(1f, f));
		Vector3 position = new Vector3(opos).lerp(fpos, f);
		Quaternion rotation = new Quaternion(orot).slerp(frot, f);
		place(position, rotation);
	}

	/**
	 * A kept die leaves the tray for the checker tower, the second panel off camera, one row for
	 * each roll so kept dice never overlap.
	 */
	public void lock(int rollcount) {
		locked = true;
		place(new Vector3(fpos.x + World3D.boxoff, fpos.y, fpos.z + rollcount * 2f), frot);
	}

	public void unlock() {
		locked = false;
		place(fpos, frot);
	}

	public void clear(float x, float z) {
		spot = World3D.invalid;
		fpos.set(x, fpos.y, z);
		unlock();
	}

	public void resetPosition(float x, float y, float z) {
		fpos.set(x, y, z);
		place(fpos, frot);
	}

	private void place(Vector3 position, Quaternion rotation) {
		transform.set(position, rotation);
		body.proceedToTransform(transform);
		body.setLinearVelocity(Vector3.Zero);
		body.setAngularVelocity(Vector3.Zero);
	}

	public void setTexture(Texture texture) {
		for (Material material : materials) material.set(TextureAttribute.createDiffuse(texture));
	}

	public void setOpacity(float opacity) {
		for (Material material : materials) {
			material.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, opacity));
		}
	}

	public float getX() {
		return transform.getValues()[12];
	}

	public void dispose() {
		body.dispose();
		motionstate.dispose();
		info.dispose();
	}
}
