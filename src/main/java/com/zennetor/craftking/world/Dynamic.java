/*
 * A Box2D dynamic body that each frame turns its move direction into horizontal velocity, keeps
 * itself inside the world bounds, tracks whether it is grounded, and takes fall damage. Tile
 * collision uses a fixed pool of World.CollisionBlock objects. updateCollision moves free blocks
 * onto solid tiles near the unit and frees blocks that drift out of range, and update calls it
 * each frame after refreshing the position. hit takes health based on vertical speed; a bot then
 * only sets deactivated, while any other unit clears alive and resets deactivateTimer. jump works
 * only while grounded, and update sets grounded once the body has been vertically slow for about
 * 0.095 seconds.
 */
package com.zennetor.craftking.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.zennetor.craftking.utils.Assets;
import com.zennetor.craftking.utils.G;
import com.zennetor.craftking.utils.Timer;
import com.zennetor.craftking.world.inventory.Items;

/**
 * Dynamic unit in game
 *
 */
public class Dynamic extends Unit {

  
    public Dynamic(float posX, float posY, float sizeX, float sizeY, boolean collisionCircle, String name) {
        // Collision filtering is off by default.
        this(posX, posY, sizeX, sizeY, collisionCircle, name, false);
    }
    
    /**
     * 
     * @param posX Position X
     * @param posY Position Y
     * @param sizeX Size X ( in meters in Box2D )
     * @param sizeY Size Y ( in meters in Box2D )
     * @param collisionCircle Is collision circle ?
     * @param name Unit name
     * @param filter collision filter flag. false by default.
     */
    public Dynamic(float posX, float posY, float sizeX, float sizeY, boolean collisionCircle, String name, 
            boolean filter) {
        // Uses a pool of 12 collision blocks by default.
        this(posX, posY, sizeX, sizeY, collisionCircle, name, filter, 12);
    }
    
    public Dynamic(float posX, float posY, float sizeX, float sizeY, boolean collisionCircle, String name, 
            boolean filter, int countCollisionBlocks)  {
        super(posX, posY, sizeX, sizeY, collisionCircle, BodyDef.BodyType.DynamicBody, name, false, filter);
         
        // creation collision blocks
        collisionBlocks = new Array<World.CollisionBlock>();
        // Each block starts at a random x across the world and a negative y below it. The pool
        // never grows, so at most countCollisionBlocks tiles can collide with this unit at once.
        for (int i=0; i<countCollisionBlocks; i++) collisionBlocks.add(new World.CollisionBlock(MathUtils.random(0, World.sizeX), 
                -MathUtils.random(1, 500)));
        
        move = World.Direction.IDLE;
        velocityMax = new Vector2(World.velocityMaxX, World.velocityMaxY);

   
        // variables
     
        alive = false;
        hitted = false;
        inMoveX = false;
        inMoveUp = false;
        inMoveDown = false;
 
        currentX = prevX = 0f;
        currentY = prevY = 0f;
        updateHit = true;    
        
        stepTimer = new Timer(350);
        hitTimer = new Timer(200);
        deactivateTimer = new Timer(3000);
        
        // A fall counts as a hit once vertical velocity reaches -19 or lower.
        fallLimit = -19;             // max fall velocity limit for hit
        
        isBot = false;      // bot deactivates when its health drops to zero
        deactivated = false;
        isParticle = false;
        
        remove = false;
    }
    
    public void update(float delta) {
        
        // Any other direction leaves velocityX as it was, so it may be set from outside.
        switch(move) {
            case LEFT: 
                velocityX = -velocityMax.x; 
                break;
            case RIGHT:  
                velocityX = velocityMax.x; 
                break;      
            case IDLE:
                velocityX = 0f;
                break;
            default: break;
        }
        
        // At zero velocity, look keeps the last facing direction.
        if (velocityX < 0f) {
            look = World.Direction.LEFT;
        } else if (velocityX > 0f)  {
            look = World.Direction.RIGHT;
        }
        
        // Vertical velocity is truncated toward zero to two decimals, for example -3.4567 becomes
        // -345 / 100 = -3.45.
        body.setLinearVelocity(velocityX, 
                (int)(100f * body.getLinearVelocity().y)/100f);
        
        positionX = body.getPosition().x;
        positionY = body.getPosition().y;
        
        // Horizontal limit in game world
        if (positionX < 1f  || positionX > World.sizeX - 1) {
            boolean act = false;
            if (positionX <= halfWidth) {
                positionX = halfWidth + clamp;
                act = true;
            }
            else if (positionX >= (World.sizeX  - halfWidth)) {
                positionX = World.sizeX - (halfWidth + clamp);
                act = true;
            }
            
            // The body is moved and its x velocity zeroed only when a clamp happened, so that
            // Box2D does not push it out again.
            if (act) {
                body.setLinearVelocity(0f, body.getLinearVelocity().y);
                body.setTransform(positionX, positionY, 0f);
            }
           
        }
        
        // Vertical limit in game world
        if (positionY > World.sizeY - 1) {
            // The top edge uses halfWidth as its margin, and the upward velocity is cancelled.
            if (positionY >= World.sizeY - halfWidth) {
                positionY = World.sizeY - (halfWidth + clamp);
                body.setLinearVelocity(body.getLinearVelocity().x, 0f);
                body.setTransform(positionX, positionY, 0f);
            }
        }
        
        
        // Tile coordinates are floored, so -0.2 maps to tile -1, not 0.
        positionXint = MathUtils.floor(positionX);
        positionYint = MathUtils.floor(positionY);
        
        // This must run after the position fields are refreshed, since block placement is centred
        // on them.
        updateCollision();
        
        // The hitted guard stops repeated damage during one fall. alive starts false, so no fall
        // damage applies until it is set.
        if (alive && updateHit && (!this.hitted)) { 
            // fall hit when falling faster than the limit
            if (body.getLinearVelocity().y <= fallLimit) {
                hit();
            }
        }
        
        // This also catches bots whose health dropped to zero outside hit.
        if (this.isBot && !this.deactivated && (this.health <= 0)) {
            this.deactivated = true;
        }
        

        // Above 0.75 the unit counts as airborne. Below it, grounded is restored only after
        // stayTime builds up to 0.095 seconds, which also clears hitted.
        if (Math.abs(body.getLinearVelocity().y) > 0.75 ) {
            jumpingTime += delta;
            grounded = false;
        } else {
            
            if (!grounded) {
                stayTime += delta;
                if (stayTime >= 0.095f) {
                    stayTime = 0f;
                    grounded = true;
                    hitted = false;
                }
            }
        }
        
        // hit reset
        if (hitted && hitTimer.ready()) {
            hitted = false;
        }
 
    }
    
    /**
     * Plays a step sound only when stepTimer is ready, choosing the sound from the tile directly
     * below the unit.
     */
    public void updateSounds() {
          // sounds
            if (stepTimer.ready()) {
                if (onLadder) {
                    Assets.playRandomWoodenStepSound();
                } else if (World.pointInWorld(positionXint, positionYint - 1)) {
                    int type = World.getTile(positionXint, positionYint - 1).type;

                    // Only tile types from 1000 up to 9999 give a step sound. Types 1200, 1201 and
                    // 5000 use the wooden sound.
                    if ((type >= 1000) && (type < 10000)) { 

                        if (World.oneOf(type, 1200, 1201, 5000)) {
                            Assets.playRandomWoodenStepSound();
                        } else {
                            
                            // Types 1000, 1001 and 1005, and the range 1100 to 1107 as World.range
                            // defines it, give the soft step variant.
                            boolean isSoftStep = World.oneOf(type, 1000, 1001, 1005) || World.range(type, 1100, 1107);
                            Assets.playRandomStepSound(isSoftStep);
                            
                        }

                    }
                }
            }
    }
    
    public void hit() {
        // fall damage
        if (World.pointInWorld(positionXint, positionYint) && World.pointInWorld(positionXint, positionYint - 1)) {
            
            hitted = false;
            int selfType = World.getTile(positionXint, positionYint).type;
            int bottomType = World.getTile(positionXint, positionYint - 1).type;
            
            // A hit registers only if the own tile or the tile below is non-empty and its item
            // type is not furniture, light or tree.
            if ((selfType > 0) && (Items.get(selfType).type != Items.Type.FURNITURE) 
                    && (Items.get(selfType).type != Items.Type.LIGHT)
                    && (Items.get(selfType).type != Items.Type.TREE)
                    ) hitted = true;
            if ((bottomType > 0) && (Items.get(bottomType).type != Items.Type.FURNITURE) &&
                    (Items.get(bottomType).type != Items.Type.LIGHT)
                    && (Items.get(bottomType).type != Items.Type.TREE)
                    ) hitted = true;
            if (hitted) {
                // Damage is |vy| * 1.45, truncated. For example vy -20 gives 29, so health 100
                // becomes 71.
                this.health = (int)(this.health - Math.abs(body.getLinearVelocity().y) * 1.45f);
                hitTimer.setCurrentTime();
                 // sfx fall
                Assets.SoundEffect.fall.play(0.4f,0.15f);
                Assets.SoundEffect.boneCrack.play(0.3f, 0.3f);
                
                if (this.health <= 0) {
                    if (this.isBot) {
                        this.deactivated = true; 
                    } else {
                        alive = false;
                        this.deactivateTimer.reset();
                    }
                }
            }
        }
    }
       
   
    public void jump() {
        jump(jumpForce);
    }
    
    public void jump(float jumpForce) {
        // Zeroing vertical velocity before the impulse makes every jump start from rest
        // vertically, so the impulse gives the same lift each time.
        if (grounded) {
            body.setLinearVelocity(body.getLinearVelocity().x, 0f);
            body.applyLinearImpulse(new Vector2(0f, jumpForce), 
                    body.getWorldCenter(), true);              
            jumpingTime = 0f;
            grounded = false; 
          // sounds
            if (!this.isBot) updateSounds();
       
        }
    }

    
    
    
    // remove collisionblocks
    public void removeCollisionBlocks() {  
        // Destroys the Box2D body of each block that has one, then empties the pool, which leaves
        // updateCollision with no blocks to place afterwards.
        for (int i=0; i<collisionBlocks.size; i++) {
            if (collisionBlocks.get(i).body != null) World.box2D.destroyBody(collisionBlocks.get(i).body);
        }
        collisionBlocks.clear();
    }
    
    public void updateCollision() {
        // deactivation
        int i;
        // Frees active blocks farther than 3 units from the unit centre so they can be reused.
        for (i = 0; i < collisionBlocks.size; i++) {
                tempBlock = collisionBlocks.get(i);
                if (tempBlock.active && (G.distance(tempBlock.x, tempBlock.y, positionX, positionY) > 3)) tempBlock.deactivate();
            }
        
        // Scans a 3-wide window over rows positionYint-2 to positionYint+1. Particles scan only
        // the two rows below, and the unit's own tile is skipped.
        for (int y = positionYint - 2; y < ((isParticle) ? positionYint : positionYint + 2); y++) {
            for (int x = positionXint - 1; x < positionXint + 2; x++) {
                
                if (World.pointInWorld(x, y) && ((x != positionXint) || (y != positionYint)) && 
                        World.isBlock(x,y) && (World.getTile(x, y).locked < 15)) {
                    boolean next = false;
                  
                    // Skips tiles that already hold an active block, so a tile never gets two
                    // blocks.
                    for (i = 0; i < collisionBlocks.size; i++) {
                        tempBlock = collisionBlocks.get(i);
                        if (x == MathUtils.floor(tempBlock.x) && y == MathUtils.floor(tempBlock.y) && (tempBlock.active)) {
                            next = true;
                            break;
                        }
                    }
                    
                    if (!next && G.distance(x, y, positionX, positionY) <= 3) {
                      
                        
                        // Takes the first inactive block. If none is free, the tile stays without
                        // collision until a block is released.
                        for (i = 0; i < collisionBlocks.size; i++) {
                            tempBlock = collisionBlocks.get(i);
                            if (!tempBlock.active) {
                                tempBlock.activate(x, y);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    
    // DATA-VISUAL
    public World.CollisionBlock tempBlock;       
    public Array<World.CollisionBlock> collisionBlocks;
    public World.Direction move;
    public World.Direction look;
    public boolean grounded = false;

    public Vector2 velocityMax;
    
    public float velocityX;
    
    public float jumpForce = 2.3f;
    
    public float jumpingTime, stayTime;

    /**
     * A small margin that keeps a clamped body strictly inside the bounds tested in update.
     */
    private final float clamp = 0.0001f;

    public boolean alive;
    public boolean hitted;
    
    public boolean inMoveX;
    public boolean inMoveUp;
    public boolean inMoveDown;
    
    public float currentX;
    public float currentY;
    public float prevX;
    public float prevY;
    
    public float positionX;
    public float positionY;
    /**
     * The floored tile cell used for collision scanning, step sounds and fall checks.
     */
    public int positionXint = 0;
    public int positionYint = 0;

    public boolean updateHit; // enables fall hit
    public float fallLimit;  // Velocity limit for fall hit
    // for Bot
    public boolean isBot;
    public boolean deactivated;

    public boolean isParticle; // only collides with blocks below
    /**
     * Read by updateSounds to choose the wooden step sound. It is not set in this class.
     */
    public boolean onLadder;
    
    public boolean remove;
    
    public Timer stepTimer;
    public Timer hitTimer; //timeout to hit
    
    public Timer deactivateTimer; // reset when a non-bot unit dies
}
