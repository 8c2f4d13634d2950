/*
 * Base spell holding a path, damage, type and the state flags that subclasses drive; update and
 * draw do nothing here and subclasses override them.
 */
package pridevik.games.spellcraft;

import javax.microedition.khronos.opengles.GL10;

public class Spell {	
    public Vec3f startPos;
    public Vec3f endPos;
    public boolean isFinished;
    public boolean canDamage;
    public int damage;
    public String type;
    public boolean isRuneAttack;
    
    public Spell() {
    	isFinished = false;
    	canDamage = false;
    	isRuneAttack = false;
    }
    public void setIsRuneAttack(boolean isRune) {
    	isRuneAttack = isRune;
    }
    public boolean isRuneAttack() {
    	return isRuneAttack;
    }
    public void setDamage(int dmg) {
    	damage = dmg;
    }
    public int getDamage() {
    	return damage;
    }
    public void setType(String type) {
    	this.type = type;
    }
    public String getType() {
    	return type;
    }
    public void setPath(Vec3f start, Vec3f end) {
    	// Stores the given vectors themselves, so later changes to those objects move the path.
    	startPos = start;
    	endPos = end;
    }
    public void update() {
    	
    }
    public boolean isFinished() {
    		return isFinished; 
    }
    public boolean canDamage() {
    	// One-shot read: returns true once after a subclass sets canDamage, clearing it so later
    	// calls return false until it is set again.
    	boolean result = false;
    	if (canDamage) {
    		result = true;
    		canDamage = false;
    	}    	
    	return result; 
    }
    public void draw(GL10 gl) {
    	
    }    
}
