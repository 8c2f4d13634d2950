/*
 * Runs the battle screen's attack controls: a bottom-left button that opens and closes the spell
 * panel, a bottom-right shuffle button, and a column of five spell buttons that slides in from the
 * right edge. The caller feeds touches to handleEvent, calls update once per frame to turn clicks
 * into state and move the panel, then reads the one-shot results through isAttacked, isShuffled
 * and getAttackType. draw renders every button each frame and dims any spell whose player power is
 * below 100.
 */
package pridevik.games.spellcraft;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class AttackGui {
	private MenuButton attackButton;
	private MenuButton shuffleButton;
	/**
	 * Gap between the left screen edge and the attack button; it is mirrored for the shuffle
	 * button and for the panel's open position at the right edge.
	 */
	private float attackX;
	private MenuButton fireButton;
	private MenuButton coldButton;
	private MenuButton poisonButton;
	private MenuButton lightButton;
	private MenuButton spiritButton;
	
	/**
	 * Starting x of the spell column, one button width past the right edge so the panel is hidden
	 * at first.
	 */
	private float spellX;
	private boolean isAttacking = false;
	/**
	 * These flags are set in update and cleared only by isAttacked and isShuffled, so each click
	 * is reported once.
	 */
	private boolean attacked = false;
	private boolean shuffled = false;
	/**
	 * Holds the same keys that draw passes to Player.getPower; it is null until a spell is first
	 * clicked and keeps the last value afterwards.
	 */
	private String attackType;
	
	public AttackGui(){
		// Buttons are square, a fifth of the screen height; d is the vertical gap between spell
		// buttons, currently zero.
		float w = GameStats.ScreenHeight/5f;
		float h = GameStats.ScreenHeight/5f;
		float d = 0f;
		
		// Centres the button in the margin left of the rune table, e.g. width 800, height 480,
		// table 400: h = 96, margin 200, half of it 100, minus 48 gives attackX = 52.
		attackX = (GameStats.ScreenWidth/2f
				-GameStats.getInstance().getRuneTableWidth()/2f)/2f
				- h/2f;
		
		attackButton = new MenuButton();
		attackButton.setCoords(attackX, GameStats.ScreenHeight-h, w, h);
		attackButton.setBackgroundTextureId(R.drawable.attack_button_bg);
		attackButton.setSelectedTextureId(R.drawable.attack_button_bg);
		attackButton.setDownTextureId(R.drawable.attack_button_down);
		attackButton.setCaptionTextureId(R.drawable.caption_attack);
		
		shuffleButton = new MenuButton();
		// Mirror of the attack button: 800 - 52 - 96 = 652 in the example, on the same bottom row
		// at y = 480 - 96 = 384.
		shuffleButton.setCoords(GameStats.ScreenWidth-attackX-w,GameStats.ScreenHeight-h, w, h);
		shuffleButton.setBackgroundTextureId(R.drawable.attack_button_bg);
		shuffleButton.setSelectedTextureId(R.drawable.attack_button_bg);
		shuffleButton.setDownTextureId(R.drawable.attack_button_down);
		shuffleButton.setCaptionTextureId(R.drawable.caption_shuffle);
		
		spellX = GameStats.ScreenWidth + w;
		fireButton = new MenuButton();
		fireButton.setCoords(spellX, d, w, h);
		fireButton.setBackgroundTextureId(R.drawable.attack_button_bg);
		fireButton.setSelectedTextureId(R.drawable.attack_button_bg);
		fireButton.setDownTextureId(R.drawable.attack_button_down);
		fireButton.setCaptionTextureId(R.drawable.caption_attack_fire);
		
		coldButton = new MenuButton();
		// Spell buttons stack one per row downward from y = 0, giving y = 0, 96, 192, 288, 384 in
		// the example, so five rows fill the screen height.
		coldButton.setCoords(spellX, 2f*d+h, w, h);
		coldButton.setBackgroundTextureId(R.drawable.attack_button_bg);
		coldButton.setSelectedTextureId(R.drawable.attack_button_bg);
		coldButton.setDownTextureId(R.drawable.attack_button_down);
		coldButton.setCaptionTextureId(R.drawable.caption_attack_cold);
		
		poisonButton = new MenuButton();
		poisonButton.setCoords(spellX, 3f*d+2f*h, w, h);
		poisonButton.setBackgroundTextureId(R.drawable.attack_button_bg);
		poisonButton.setSelectedTextureId(R.drawable.attack_button_bg);
		poisonButton.setDownTextureId(R.drawable.attack_button_down);
		poisonButton.setCaptionTextureId(R.drawable.caption_attack_poison);
		
		lightButton = new MenuButton();
		lightButton.setCoords(spellX, 4f*d+3f*h, w, h);
		lightButton.setBackgroundTextureId(R.drawable.attack_button_bg);
		lightButton.setSelectedTextureId(R.drawable.attack_button_bg);
		lightButton.setDownTextureId(R.drawable.attack_button_down);
		lightButton.setCaptionTextureId(R.drawable.caption_attack_lightning);
		
		spiritButton = new MenuButton();
		spiritButton.setCoords(spellX, 5f*d+4f*h, w, h);
		spiritButton.setBackgroundTextureId(R.drawable.attack_button_bg);
		spiritButton.setSelectedTextureId(R.drawable.attack_button_bg);
		spiritButton.setDownTextureId(R.drawable.attack_button_down);
		spiritButton.setCaptionTextureId(R.drawable.caption_attack_spirit);
	}
	
	/**
	 * Only closes the panel; positions and pending one-shot flags stay as they are, and the panel
	 * slides out on the following update calls.
	 */
	public void reInit(){
		this.isAttacking = false;
	}
	
	public void update(){
		// Spell clicks are checked after this, so a spell click in the same frame closes the panel
		// again.
		if(this.attackButton.isClicked()){
			isAttacking = !isAttacking;
		}
		if(this.shuffleButton.isClicked()){
			shuffled = true;
		}
		// Choosing a spell closes the panel and records the type; a later spell check in the same
		// frame overwrites the type.
		if(this.fireButton.isClicked()){
			isAttacking = false;
			attacked = true;
			attackType = "TYPE_FIRE";
		}
		if(this.coldButton.isClicked()){
			isAttacking = false;
			attacked = true;
			attackType = "TYPE_COLD";
		}
		if(this.poisonButton.isClicked()){
			isAttacking = false;
			attacked = true;
			attackType = "TYPE_POISON";
		}
		if(this.lightButton.isClicked()){
			isAttacking = false;
			attacked = true;
			attackType = "TYPE_LIGHTNING";
		}
		if(this.spiritButton.isClicked()){
			isAttacking = false;
			attacked = true;
			attackType = "TYPE_SPIRIT";
		}
		
		//IF ISATTACKING MOVE IN SPELLBUTTONS FROM RIGHT, SET ATTACKBUTTON TO BACK
		if(isAttacking){
			// The shuffle button moves off-screen while the panel is open, and handleEvent stops
			// feeding it touches.
			shuffleButton.setX(GameStats.ScreenWidth);
			attackButton.setCaptionTextureId(R.drawable.caption_back);
			float speed = GameStats.getInstance().getAttackButtonSpeed();
			// The open position is ScreenWidth - w - attackX (652 in the example). The step is
			// shortened to land exactly there: from x = 696 with speed 200, speed becomes 696 + 96
			// + 52 - 800 = 44. All five buttons move by the same amount so the column stays
			// aligned.
			if(fireButton.getHitbox().x > GameStats.ScreenWidth-fireButton.getHitbox().w-attackX){
				if(fireButton.getHitbox().x - speed < GameStats.ScreenWidth-fireButton.getHitbox().w-attackX){
					speed = fireButton.getHitbox().x+fireButton.getHitbox().w+attackX - GameStats.ScreenWidth;
				}
				fireButton.setX(fireButton.getHitbox().x-speed);
				coldButton.setX(coldButton.getHitbox().x-speed);
				poisonButton.setX(poisonButton.getHitbox().x-speed);
				lightButton.setX(lightButton.getHitbox().x-speed);
				spiritButton.setX(spiritButton.getHitbox().x-speed);
			}
		}
		//IF NOT ATTACKING MOVE OUT SPELLBUTTONS, RESTORE ATTACKBUTTON AND SHUFFLEBUTTON
		if(!isAttacking){
			attackButton.setCaptionTextureId(R.drawable.caption_attack);
			// Uses the attack button's current x, so the mirrored position follows it.
			shuffleButton.setX(GameStats.ScreenWidth-attackButton.getHitbox().x-shuffleButton.getHitbox().w);
			float speed = GameStats.getInstance().getAttackButtonSpeed();
			// Slides out until the column sits at ScreenWidth, just off-screen, not back at
			// spellX; later openings start from there.
			if(fireButton.getHitbox().x < GameStats.ScreenWidth){
				if(fireButton.getHitbox().x + speed > GameStats.ScreenWidth){
					speed = GameStats.ScreenWidth - fireButton.getHitbox().x;
				}
				fireButton.setX(fireButton.getHitbox().x+speed);
				coldButton.setX(coldButton.getHitbox().x+speed);
				poisonButton.setX(poisonButton.getHitbox().x+speed);
				lightButton.setX(lightButton.getHitbox().x+speed);
				spiritButton.setX(spiritButton.getHitbox().x+speed);
			}
		}
	}
	
	public boolean isAttacking(){
		return isAttacking;
	}
	
	/**
	 * Read-and-clear: returns true once per spell click, then false until the next one.
	 */
	public boolean isAttacked(){
		boolean tmp = false;
		if(attacked){
			attacked = false;
			tmp = true;
		}
		return tmp;
	}
	
	public boolean isShuffled(){
		boolean tmp = false;
		if(shuffled){
			shuffled = false;
			tmp = true;
		}
		return tmp;
	}
	
	public String getAttackType(){
		return attackType;
	}
	
	/**
	 * Spell buttons take touches only while the panel is open and the shuffle button only while it
	 * is closed, so the hidden set cannot be clicked.
	 */
	public void handleEvent(MotionEvent event){
		attackButton.handleEvent(event);
		if(isAttacking){
			fireButton.handleEvent(event);
			coldButton.handleEvent(event);
			poisonButton.handleEvent(event);
			lightButton.handleEvent(event);
			spiritButton.handleEvent(event);
		}
		else{
			shuffleButton.handleEvent(event);
		}
	}
	
	public void draw(GL10 gl){
		// GL colour state carries over between draws, so each button's colour is set before it is
		// drawn; spells with power under 100 are drawn at half alpha.
		gl.glColor4f(1f, 1f, 1f, 1f);
		attackButton.draw(gl);
		shuffleButton.draw(gl);
		if(Player.getInstance().getPower("TYPE_FIRE")>=100){
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
		else{
			gl.glColor4f(1f, 1f, 1f, 0.5f);
		}
		fireButton.draw(gl);
		if(Player.getInstance().getPower("TYPE_COLD")>=100){
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
		else{
			gl.glColor4f(1f, 1f, 1f, 0.5f);
		}
		coldButton.draw(gl);
		if(Player.getInstance().getPower("TYPE_POISON")>=100){
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
		else{
			gl.glColor4f(1f, 1f, 1f, 0.5f);
		}
		poisonButton.draw(gl);
		if(Player.getInstance().getPower("TYPE_LIGHTNING")>=100){
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
		else{
			gl.glColor4f(1f, 1f, 1f, 0.5f);
		}
		lightButton.draw(gl);
		if(Player.getInstance().getPower("TYPE_SPIRIT")>=100){
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
		else{
			gl.glColor4f(1f, 1f, 1f, 0.5f);
		}
		spiritButton.draw(gl);
	}
}
