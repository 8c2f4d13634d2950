/*
 * Models one short-lived effect sprite that grows, spins and usually fades over a fixed number of
 * update calls. setup gives the life length and the rotation and size reached at its end; each
 * update adds one to the age and scales both linearly, and isLive tells the owner when to discard
 * the particle. draw picks a texture from the type string, optionally a cloud variant, sets the
 * colour and alpha, and draws the sprite at the current size and rotation. A type must be set with
 * setType or setRandomType, and setup called, before draw.
 */
package pridevik.games.spellcraft;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class Particle {
    /**
     * Number of update calls the particle lives; currRot and currScale reach maxRot and maxScale
     * when currLife equals it.
     */
    private float lifeLength;
    private float maxRot;
    private float maxScale;
    private Sprite sprite;
    /**
     * Selects the texture in draw. The recognised values are the five TYPE_ names, COMBO_TEXT and
     * SUPERCOMBO_TEXT; any other value binds nothing.
     */
    private String type;
    private boolean isUsingAlpha;
    private boolean isColored;
    /**
     * For the five element types, binds the cloud texture instead of the particle one.
     */
    private boolean isCloud;
    private float r;
    private float g;
    private float b;
	private float currLife;
	private float currRot;
	/**
	 * Used directly as the sprite's width and height; it stays 1 until the first update.
	 */
	private float currScale;
	
	public Particle() {
		this.sprite = new Sprite();
		this.sprite.setTextured(true);
		
		this.currLife = 0;
		this.currRot = 0;
		this.currScale = 1.0f;
		
		this.isUsingAlpha = true;
		this.isColored = false;
		this.isCloud = false;
	}
	
	public void setIsUsingAlpa(boolean isUsingAlpa) {
		this.isUsingAlpha = isUsingAlpa;
	}
	
	public void setIsColored(boolean isColored) {
		this.isColored = isColored;
	}
	
	public void setColor(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
	
	public void setRandomType() {
        // Picks one of five element types with equal chance, using a new Random on each call.
        Random random = new Random();
        switch (random.nextInt(5)) {
            case 0:
                this.type = "TYPE_FIRE";
                break;
            case 1:
                this.type = "TYPE_COLD";
                break;
            case 2:
                this.type = "TYPE_SPIRIT";
                break;
            case 3:
                this.type = "TYPE_POISON";
                break;
            case 4:
                this.type = "TYPE_LIGHTNING";
                break;
        }
    }
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setup(float lifeLength, float maxRot, float maxScale) {
		this.lifeLength = lifeLength;
		this.maxRot = maxRot;
		this.maxScale = maxScale;
	}
	
	public void setX(float x) {
		this.sprite.setX(x);
	}
	public void setY(float y) {
		this.sprite.setY(y);
	}
	
	public float getX() {
		return this.sprite.getX();
	}

	public float getY() {
		return this.sprite.getY();
	}
	
	public void update() {
        this.currLife++;
        // Example: with setup(30, 360, 64), after 15 calls currRot is 180 and currScale is 32;
        // after 30 calls they are 360 and 64.
        this.currRot = (this.maxRot/this.lifeLength) * this.currLife;
        this.currScale = (this.maxScale/this.lifeLength) * this.currLife;
    }
	
	public boolean isLive() {
		// Stays true through the update that brings currLife to lifeLength and turns false on the
		// next one, e.g. at 31 for a life of 30.
		return (this.currLife <= this.lifeLength);
	}

    public void setIsCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }
	
	public void draw(GL10 gl) {
        if (this.type.compareTo("COMBO_TEXT") == 0) {
            Textures.getInstance().bind(R.drawable.combo_text);
        }
        if (this.type.compareTo("SUPERCOMBO_TEXT") == 0) {
            Textures.getInstance().bind(R.drawable.supercombo_text);
        }
        if (this.type.compareTo("TYPE_FIRE") == 0) {
            Textures.getInstance().bind(R.drawable.particle_fire);
            // The cloud texture is bound after the particle texture, replacing it.
            if (this.isCloud) {
                Textures.getInstance().bind(R.drawable.cloud_fire);
            }
        }
        if (this.type.compareTo("TYPE_COLD") == 0) {
            Textures.getInstance().bind(R.drawable.particle_cold);
            if (this.isCloud) {
                Textures.getInstance().bind(R.drawable.cloud_cold);
            }
        }
        if (this.type.compareTo("TYPE_POISON") == 0) {
            Textures.getInstance().bind(R.drawable.particle_poison);
            if (this.isCloud) {
                Textures.getInstance().bind(R.drawable.cloud_poison);
            }
        }
        if (this.type.compareTo("TYPE_LIGHTNING") == 0) {
            Textures.getInstance().bind(R.drawable.particle_lightning);
            if (this.isCloud) {
                Textures.getInstance().bind(R.drawable.cloud_lighting);
            }
        }
        if (this.type.compareTo("TYPE_SPIRIT") == 0) {
            Textures.getInstance().bind(R.drawable.particle_spirit);
            if (this.isCloud) {
                Textures.getInstance().bind(R.drawable.cloud_spirit);
            }
        }
		if (this.isUsingAlpha) {
			// Alpha falls linearly from 1 to 0 over the life and is 0.5 halfway.
			gl.glColor4f(1, 1, 1, 1 - (this.currLife/this.lifeLength));
		} else {
			gl.glColor4f(1, 1, 1, 1);
		}
		if (this.isColored) {
		    // A coloured particle is drawn untextured, tinted r, g, b with the same fading alpha,
		    // which overrides the colour set just above.
		    this.sprite.setTextured(false);
		    gl.glColor4f(this.r, this.g, this.b, 1 - (this.currLife/this.lifeLength));
        }
		// Size and rotation come from the values update last computed, so a particle drawn before
		// any update is 1 unit wide and unrotated.
		this.sprite.setWidth(this.currScale);
		this.sprite.setHeight(this.currScale);
		this.sprite.setRotationZ(this.currRot);
		this.sprite.draw(gl);
	}
}
