package com.nornetra.farkle;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

// Motion state for bullet physics that keeps the world transform in a Matrix4.
class MyMotionState extends btMotionState {
   /**
    * Must be assigned before Bullet calls either method below.
    */
   Matrix4 transform;
   @Override
   public void getWorldTransform(Matrix4 worldTrans) {
      worldTrans.set(transform);
   }
   @Override
   public void setWorldTransform(Matrix4 worldTrans) {
      transform.set(worldTrans);
   } 
}
