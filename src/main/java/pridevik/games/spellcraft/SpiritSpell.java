/*
 * Two balls travel from start to end along crossing cubic Bezier curves, trailed by sparkles and
 * smoke particles. setPath builds both curves' control points; update, called once per frame,
 * advances the shared travel time, spawns and ages particles, and on arrival raises canDamage once
 * before switching to a fade-out with an expanding blast at the target. isFinished turns true once
 * the blast is transparent and the particle list is empty.
 */
package pridevik.games.spellcraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class SpiritSpell extends Spell {
	private Sprite spiritSprite1;
	private Sprite spiritSprite2;
	private Sprite sparkle1;
	private Sprite sparkle2;
	private Sprite blowSprite;
	private ArrayList<Sprite> particles;
	/**
	 * Curve parameter from 0 to 1, raised 0.01 per update, so arrival takes about 100 updates.
	 */
	private float travelTime;
	private float blowTime;
	/**
	 * Switches update from the travel and fade-in phase to the fade-out and blast phase; set once
	 * at arrival and never cleared.
	 */
	private boolean triggeredDamage;
    private Vec3f bezier1Pos1; 
    private Vec3f bezier1Pos2;
    private Vec3f bezier2Pos1; 
    private Vec3f bezier2Pos2;
    private Vec3f prevPos;
    
	public SpiritSpell() {
		spiritSprite1 = new Sprite();
		spiritSprite1.setTextured(true);
		spiritSprite1.setWidth(0f);
		spiritSprite1.setHeight(0f);
		spiritSprite1.setIsColored(true);
		spiritSprite1.setColor(1f, 1f, 1f, 0.0f);
		spiritSprite2 = new Sprite();
		spiritSprite2.setTextured(true);
		spiritSprite2.setWidth(0f);
		spiritSprite2.setHeight(0f);
		spiritSprite2.setIsColored(true);
		spiritSprite2.setColor(1f, 1f, 1f, 0.0f);
		sparkle1 = new Sprite();
		sparkle1.setTextured(true);
		sparkle1.setIsColored(true);
		sparkle1.setColor(1f, 1f, 1f, 0.0f);
		sparkle2 = new Sprite();
		sparkle2.setTextured(true);
		sparkle2.setIsColored(true);
		sparkle2.setColor(1f, 1f, 1f, 0.0f);
		blowSprite = new Sprite();
		blowSprite.setTextured(true);
		blowSprite.setWidth(0f);
		blowSprite.setHeight(0f);
		blowSprite.setIsColored(true);
		// The blast starts opaque but zero-sized, so it stays invisible until the post-damage
		// phase scales it up.
		blowSprite.setColor(1f, 1f, 1f, 1.0f);
		particles = new ArrayList<Sprite>();
		travelTime = 0.0f;		
		blowTime = 0.0f;
		triggeredDamage = false;
        bezier1Pos1 = new Vec3f();
        bezier1Pos2 = new Vec3f();
        bezier2Pos1 = new Vec3f();
        bezier2Pos2 = new Vec3f();
        prevPos = new Vec3f();
	}

	@Override
	public void setPath(Vec3f start, Vec3f end) {
		super.setPath(start, end);
		// Control points sit at 25% and 75% of the x distance, at the start's z, 1.5 above or
		// below the start's y; start (0,0,0) and end (4,2,0) give curve 1 controls (1,1.5) and
		// (3,-1.5) and curve 2 controls (1,-1.5) and (3,1.5).
		bezier2Pos1.x = start.x*0.75f + end.x*0.25f; 
		bezier1Pos1.x = bezier2Pos1.x;
		bezier2Pos1.z = start.z;
		bezier1Pos1.z = bezier2Pos1.z;
		bezier1Pos2.x = start.x*0.25f + end.x*0.75f;
		bezier2Pos2.x = bezier1Pos2.x;
		bezier1Pos2.z = start.z;
		bezier2Pos2.z = bezier1Pos2.z;
		bezier1Pos1.y = start.y + 1.5f;//first curve starts above the mid line...
		bezier1Pos2.y = start.y - 1.5f;//...then takes a turn and becomes lower
		bezier2Pos1.y = start.y - 1.5f;//second curve starts lower
		bezier2Pos2.y = start.y + 1.5f;//and then becomes upper
	}

	@Override
	public void update() {
		prevPos.x = spiritSprite1.getX();
		prevPos.y = spiritSprite1.getY();
		//First we update position			
		travelTime += 0.01f;
		
		blowSprite.setX(endPos.x);
		blowSprite.setY(endPos.y);
		blowSprite.setZ(endPos.z);
		// Clamping makes travelTime exactly 1.0f at the end despite drift from the repeated 0.01
		// steps, which the arrival equality test below relies on.
		if (travelTime >= 1.0f)travelTime = 1.0f;
		// Weights are (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3; at t = 0.5 they are 0.125, 0.375,
		// 0.375 and 0.125, so in the setPath example ball 1's y is 0.375*1.5 - 0.375*1.5 + 0.125*2
		// = 0.25.
		spiritSprite1.setX((1-travelTime)*(1-travelTime)*(1-travelTime)*startPos.x + 3*travelTime*(1-travelTime)*(1-travelTime)*bezier1Pos1.x + 3*travelTime*travelTime*(1-travelTime)*bezier1Pos2.x
			+ travelTime*travelTime*travelTime*endPos.x);//Bezier!
		spiritSprite1.setY((1-travelTime)*(1-travelTime)*(1-travelTime)*startPos.y + 3*travelTime*(1-travelTime)*(1-travelTime)*bezier1Pos1.y + 3*travelTime*travelTime*(1-travelTime)*bezier1Pos2.y
			+ travelTime*travelTime*travelTime*endPos.y);//Bezier!
		spiritSprite1.setZ((1-travelTime)*(1-travelTime)*(1-travelTime)*startPos.z + 3*travelTime*(1-travelTime)*(1-travelTime)*bezier1Pos1.z + 3*travelTime*travelTime*(1-travelTime)*bezier1Pos2.z
			+ travelTime*travelTime*travelTime*endPos.z);//Bezier!
		spiritSprite1.setWidth(0.2f + travelTime*0.20f);
		spiritSprite1.setHeight(0.2f + travelTime*0.20f);
		spiritSprite2.setX((1-travelTime)*(1-travelTime)*(1-travelTime)*startPos.x + 3*travelTime*(1-travelTime)*(1-travelTime)*bezier2Pos1.x + 3*travelTime*travelTime*(1-travelTime)*bezier2Pos2.x
			+ travelTime*travelTime*travelTime*endPos.x);//Bezier!
		spiritSprite2.setY((1-travelTime)*(1-travelTime)*(1-travelTime)*startPos.y + 3*travelTime*(1-travelTime)*(1-travelTime)*bezier2Pos1.y + 3*travelTime*travelTime*(1-travelTime)*bezier2Pos2.y
			+ travelTime*travelTime*travelTime*endPos.y);//Bezier!
		spiritSprite2.setZ((1-travelTime)*(1-travelTime)*(1-travelTime)*startPos.z + 3*travelTime*(1-travelTime)*(1-travelTime)*bezier2Pos1.z + 3*travelTime*travelTime*(1-travelTime)*bezier2Pos2.z
			+ travelTime*travelTime*travelTime*endPos.z);//Bezier!
		spiritSprite2.setWidth(0.2f + travelTime*0.20f);
		spiritSprite2.setHeight(0.2f + travelTime*0.20f);
		//We calculate rotation angle by using previous frame coords and trigonometry...
		float cathetusX = spiritSprite1.getX() - prevPos.x;
		// dx 1 and dy -1 give acos(1/sqrt 2) = 45 degrees, negated to -45 below because the ball
		// moved down.
		float hypothenuse = (float) Math.sqrt(Math.pow(spiritSprite1.getX() - prevPos.x, 2) + Math.pow(spiritSprite1.getY() - prevPos.y, 2));		
		float radAngle = (float) Math.acos(cathetusX/hypothenuse);
		float degAngle = (float) (radAngle * 180/Math.PI);
		if (prevPos.y > spiritSprite1.getY()) //acos only gives 0 - 180, so moving downwards means a negative angle
			degAngle *= -1;
		//no movement gives NaN at acos, so rotation is kept then
		if (hypothenuse != 0) {
			spiritSprite1.setRotationZ(degAngle);
			// Ball 2 takes ball 1's angle with the opposite sign rather than one from its own
			// motion.
			spiritSprite2.setRotationZ(-degAngle);
		}
		sparkle1.setRotationZ(sparkle1.getRotationZ() + 5f);
		sparkle2.setRotationZ(sparkle2.getRotationZ() - 5f);
		// Both sparkles take twice ball 1's size; both balls use the same size formula, so this
		// matches ball 2 as well.
		sparkle1.setWidth(spiritSprite1.getWidth() * 2.0f);
		sparkle1.setHeight(spiritSprite1.getHeight() * 2.0f);
		sparkle2.setWidth(spiritSprite1.getWidth() * 2.0f);
		sparkle2.setHeight(spiritSprite1.getHeight() * 2.0f);
		sparkle1.setX(spiritSprite1.getX());
		sparkle1.setY(spiritSprite1.getY());
		sparkle1.setZ(spiritSprite1.getZ());
		sparkle2.setX(spiritSprite2.getX());
		sparkle2.setY(spiritSprite2.getY());
		sparkle2.setZ(spiritSprite2.getZ());
		//The rest of *alpha and scale* operations goes HERE
		//alpha
		if (!triggeredDamage) {
			spiritSprite1.addAlpha(0.1f);
			spiritSprite2.addAlpha(0.1f);
			sparkle1.addAlpha(0.1f);
			sparkle2.addAlpha(0.1f);
			Iterator<Sprite> partIter = particles.iterator();		
			while(partIter.hasNext()) {//fade in and shrink particles, removing the vanished ones
				Sprite current = partIter.next();	
				current.addAlpha(0.05f);
				// Particles shrink 0.01 per update in both phases; one spawned at three times a
				// 0.208-wide ball starts 0.624 wide and lasts about 63 updates.
				current.setWidth(current.getWidth() - 0.01f);
				current.setHeight(current.getHeight() - 0.01f);
				if (current.getWidth() <= 0f) {
					partIter.remove();
				}
			}
		}
		if (triggeredDamage) {		
			spiritSprite1.addAlpha(-0.1f);
			spiritSprite2.addAlpha(-0.1f);
			sparkle1.addAlpha(-0.1f);
			sparkle2.addAlpha(-0.1f);
			Iterator<Sprite> partIter = particles.iterator();		
			while(partIter.hasNext()) {//fade out and shrink particles, removing the vanished ones
				Sprite current = partIter.next();	
				current.addAlpha(-0.02f);
				current.setWidth(current.getWidth() - 0.01f);
				current.setHeight(current.getHeight() - 0.01f);
				if (current.getAlpha() == 0 || current.getWidth() <= 0f) {
					partIter.remove();
				}
			}
			//scale
			blowTime += 0.03f;//just a small number
			if (blowTime >= 1.0f)blowTime = 1.0f;
			blowSprite.setWidth(0.3f + blowTime * 1.2f);
			blowSprite.setHeight(0.3f + blowTime * 1.2f);
			blowSprite.addAlpha(-0.03f);
			blowSprite.setRotationZ(blowSprite.getRotationZ() + 2.5f);
		}
		// An integer travel percent divisible by 4 spawns a pair, roughly every fourth update;
		// float drift in travelTime can shift which updates match.
		if ((int)(travelTime * 100)%4 == 0 && !triggeredDamage) {//at each 4% path length we add two particles to the list
			Random rand = new Random();
			// Random gray level: 0 to 4 maps to 0.2, 0.4, 0.6, 0.8 or 1.0 on every channel, and
			// the particle starts transparent and fades in.
			int color = rand.nextInt(5);
			Sprite particle1 = new Sprite();
			particle1.setTextured(true);
			particle1.setIsColored(true);
			particle1.setColor(0.2f+color*0.2f, 0.2f+color*0.2f, 0.2f+color*0.2f, 0.0f);
			particle1.setX(spiritSprite1.getX());
			particle1.setY(spiritSprite1.getY());
			particle1.setZ(spiritSprite1.getZ());
			particle1.setWidth(spiritSprite1.getWidth() * 3.0f);
			particle1.setHeight(spiritSprite1.getHeight() * 3.0f);
			particle1.setRotationZ(degAngle);
			color = rand.nextInt(5);
			Sprite particle2 = new Sprite();
			particle2.setTextured(true);
			particle2.setIsColored(true);
			particle2.setColor(0.2f+color*0.2f, 0.2f+color*0.2f, 0.2f+color*0.2f, 0.0f);
			particle2.setX(spiritSprite2.getX());
			particle2.setY(spiritSprite2.getY());
			particle2.setZ(spiritSprite2.getZ());
			particle2.setWidth(spiritSprite2.getWidth() * 3.0f);
			particle2.setHeight(spiritSprite2.getHeight() * 3.0f);
			particle2.setRotationZ(degAngle);
			particles.add(particle1);
			particles.add(particle2);
		}
		// Sets the flag that Spell.canDamage() consumes; the triggeredDamage switch keeps this
		// from firing again.
		if (travelTime == 1.0f && !triggeredDamage) {//we have arrived to enemy! make damage once
			canDamage = true;
			triggeredDamage = true;
		}
		// Cannot hold during travel, because the blast alpha only drops after damage is triggered.
		if (blowSprite.getAlpha() == 0f && particles.size() == 0) {
			isFinished = true;
		}
	}
	@Override
	public void draw(GL10 gl) {
		Textures.getInstance().bind(R.drawable.particle_spirit_smoke);//smoke particles are drawn first
		Iterator<Sprite> partIter = particles.iterator();		
		while(partIter.hasNext()) {
			Sprite current = partIter.next();	
			current.draw(gl);
		}
		Textures.getInstance().bind(R.drawable.particle_power_spirit);//then the sparkles
		sparkle1.draw(gl);
		sparkle2.draw(gl);
		Textures.getInstance().bind(R.drawable.particle_spirit_ball);//now the balls follow above
		spiritSprite1.draw(gl);
		spiritSprite2.draw(gl);
		Textures.getInstance().bind(R.drawable.particle_spirit_blow);
		blowSprite.draw(gl);
	}
}
