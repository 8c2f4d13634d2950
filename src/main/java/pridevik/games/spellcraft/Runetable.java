/*
 * Runs a 6-row by 7-column match-three board. Taps select and swap adjacent runes, and update()
 * animates the swap. It then finds line matches, removes them, drops the remaining runes down
 * their columns and refills from above, repeating while cascades form. Results go into lists and
 * counters (power matches, their positions, attack-rune runs, burn damage, supercombo) that
 * callers read once after update(). Enemy skills freeze runes, place bombs on the 5-by-6 grid of
 * rune corners, or start timed shock and poison effects that update() ends. The string grid
 * runeMatrix is the board used for matching while runes holds the animated objects, so a swap
 * changes runeMatrix at once and the runes array only when the animation ends.
 */
package pridevik.games.spellcraft;

import android.util.Pair;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class Runetable {
	private Sprite background;
	
	/**
	 * Type string per cell, indexed [row][column], 6 by 7; it is what checkMatches compares and
	 * what deleteMatches marks with "TYPE_EMPTY".
	 */
	private String[][] runeMatrix;
	/**
	 * Rune objects parallel to runeMatrix; between swap() and the end of the swap animation the
	 * two arrays disagree at the two swapped cells.
	 */
	private Rune[][] runes;
	private boolean thereIsSelection;
	/**
	 * isSwapped is false from swap() until update() sees every rune stopped, and while it is false
	 * handleEvent ignores touches; isSwapping is recomputed on each update from whether any rune
	 * moves.
	 */
	private boolean isSwapping, isSwapped;
	/**
	 * Set when update() starts the return swap after a swap that made no match, so the next settle
	 * only finishes positions instead of checking matches again.
	 */
	private boolean backSwap;
	
	/**
	 * First tapped cell; X is the column and Y the row, and the same holds for the second cell
	 * below.
	 */
	private int selectionX, selectionY;
	private int selection2X, selection2Y;
	
	ArrayList<String> messages;
	ArrayList<Sprite> messageSprites;		
	
	private float runeWidth;
	private float tableX, tableY;
	private float alpha;
	
	/**
	 * Set after matches are removed so later update() calls look for cascade matches once the
	 * falling runes land.
	 */
	private boolean deletedRunes;
	private boolean madeSupercombo;
	private boolean isShuffled;
	
	private Timer poisonTimer;
	private boolean isPoisoned;
	private long poisondT;
	
	private boolean isShocked;
	private Timer shockTimer;
	private long shockdT;
	private Random shockRandom;
	private Sprite shockSprites[];
	
	private boolean show;
	
	/**
	 * 5 by 6 grid whose cell [i][j] sits on the corner shared by runes (i,j), (i,j+1), (i+1,j) and
	 * (i+1,j+1).
	 */
	private Collectible[][] collectibles;
	private int burnDamage = 0;
	
	private ArrayList<ArrayList<Vec2i>> matchCoords;
	
	/**
	 * Type and window length per recorded match, paired below with the position of the line's
	 * first rune; both lists grow on each checkMatches hit and are emptied by their getters.
	 */
	private ArrayList<Pair<String, Integer>> powerMatches;
	private ArrayList<Pair<String, Vec3f>> powerRetCoords;
	
	/**
	 * Type and length of each run of three or more attack runes inside a match.
	 */
	private ArrayList<Pair<String, Integer>> attackRuneMatches;
	private boolean canDropAttackRunes;
	private float attackRuneChance;
	
	public Runetable() {
		init();
	}
	
	
	private void init(){
		alpha = 1.0f;
		
		burnDamage = 0;
		
		powerRetCoords = new ArrayList<Pair<String, Vec3f>>();
		
		background = new Sprite();
		
		powerMatches = new ArrayList<Pair<String, Integer>>();
		attackRuneMatches = new ArrayList<Pair<String, Integer>>();
		
		runeMatrix = new String[6][7];
		runes = new Rune[6][7];
		
		poisonTimer = new Timer();
		isShocked = false;
		
		shockTimer = new Timer();
		
		shockRandom = new Random();
		
		for(int i=0; i<6; ++i){
			runeMatrix[i] = new String[7];
			runes[i] = new Rune[7];
			for(int j=0;j<7; ++j){
				runeMatrix[i][j] = new String();
				runes[i][j] = new Rune();
			}
		}
		
		runeWidth = GameStats.getInstance().getRuneWidth();
		
		// Centres the table horizontally, using the table height as its width; the table starts at
		// y = 0.
		tableX = GameStats.ScreenWidth / 2.f - GameStats.getInstance().getRuneTableHeight() / 2.f;
		tableY = 0;
				
		collectibles = new Collectible[5][6];	
			
		float collectibleWidth = GameStats.getInstance().getCollectibleWidth();
		
		for(int i=0; i<5; ++i)
		{
			collectibles[i] = new Collectible[6];
			for(int j=0;j<6; ++j)
			{
				// Offset by a full rune width rather than half, so each collectible lands on a
				// rune corner; e.g. j = 0 gives tableX + runeWidth, the line between columns 0 and
				// 1.
				float x = tableX + j * runeWidth + runeWidth;
				float y = tableY + i * runeWidth + runeWidth;
				
				collectibles[i][j] = new Collectible(0);
				collectibles[i][j].setCoords(x, y, collectibleWidth, collectibleWidth);
			}
		}
		
		
		shockSprites = new Sprite[7];
		for(int i=0; i<7; ++i)
		{
			// One bolt sprite per column, centred on it; a height of 6 runes at y = 3 runes covers
			// the whole table height.
			float x = tableX + i * runeWidth + runeWidth/ 2.f;
		
			shockSprites[i] = new Sprite();
			shockSprites[i].setTextured(true);
			shockSprites[i].setWidth(GameStats.getInstance().getRuneWidth() / 2.f);
			shockSprites[i].setHeight(GameStats.getInstance().getRuneWidth() * 6.f);
			shockSprites[i].setY(GameStats.getInstance().getRuneWidth() * 3.f);
			shockSprites[i].setX(x);
		}
		
		
		isSwapping = false;
		// Starts true so handleEvent accepts taps before any swap has happened.
		isSwapped = true;
		
		backSwap = false;
		
		matchCoords = new ArrayList<ArrayList<Vec2i>>();
		
		background.setX(GameStats.getInstance().getScreenCenter().x);
		background.setY(GameStats.getInstance().getScreenCenter().y);
		background.setWidth(GameStats.getInstance().getRuneTableHeight());
		background.setHeight(GameStats.getInstance().getRuneTableHeight());
		background.setTextured(true);
		
	}
	
	public void reSortTable(){
		
		thereIsSelection = false;
		madeSupercombo = false;
		// Rerolls the whole board until checkMatches finds no line, so the new board holds no
		// match. Failed attempts still append to the power-match lists, which shuffle() drains
		// afterwards. Attack flags are cleared, so no attack matches are recorded.
		do{	
			for(int i=0; i<6; ++i)
				for(int j=0;j<7; ++j){
					String type = GameStats.getInstance().getRandomType();
					
					float x = tableX + j * runeWidth + runeWidth / 2.f;
					float y = tableY + i * runeWidth + runeWidth / 2.f;
					
					runeMatrix[i][j] = type;				
						
					runes[i][j].setType(type);	
					runes[i][j].unselect();
					runes[i][j].setCoords(x,y,runeWidth,runeWidth);
					runes[i][j].setIsAttackRune(false);
				}	
		}while(checkMatches());
		
	}
	

	public void clearActives()
	{

		unShock();
		unPoison();
		// Replaces every collectible with an inactive Collectible(0) that keeps the old sprite,
		// removing any bombs.
		for(int i=0; i<collectibles.length; ++i)
		{
			for(int j=0; j<collectibles[i].length; ++j)
			{
				Sprite orig = collectibles[i][j].getSprite();
				collectibles[i][j] = new Collectible(0);
				collectibles[i][j].setSprite(orig);
			}
		}
		
		for(Rune[] runeRow : runes)
		{
			for(Rune rune : runeRow)
			{
				rune.setFreezed(false);
			}
		}
	}
	
	/**
	 * Enables random attack flags on runes made by refills; chance is compared with
	 * Random.nextFloat() in [0,1), so 0.25 flags about a quarter of new runes.
	 */
	public void canDropAttackRunes(boolean b, float chance)
	{
		canDropAttackRunes = b;
		attackRuneChance = chance;
	}
	
	/**
	 * Starts both runes moving toward each other's position and swaps their types in runeMatrix at
	 * once; update() exchanges the Rune references once movement stops.
	 */
	public void swap(int aRow, int aCol, int bRow, int bCol){
		runes[aRow][aCol].gotoXY(runes[bRow][bCol].getX(), runes[bRow][bCol].getY());
		runes[bRow][bCol].gotoXY(runes[aRow][aCol].getX(), runes[aRow][aCol].getY());
		isSwapping = true;	
		isSwapped = false;
		
		String tempType = runeMatrix[aRow][aCol];
		runeMatrix[aRow][aCol] = runeMatrix[bRow][bCol];
		runeMatrix[bRow][bCol] = tempType;
	}
	
	public boolean isThereSelection(){
		return thereIsSelection;
	}
	
	public void handleEvent(MotionEvent event){
		//can select rune only when runes are not swapping
		if(isSwapped && !isThereRuneMoving()){
			// The swap sound plays on any touch accepted here, even one that hits no rune.
			SfxFactory.getInstance().playSfx(R.raw.sfx_rune_swap);
			int row = 0;
			for(Rune[] runeRow : runes){
				int col = 0;
				for(Rune rune: runeRow){
					if(rune.isTouched(event)){
						ParticleSystem.getInstance().addTapParticle(rune.getType(), rune.getX(), rune.getY());
						if(thereIsSelection){
							// Tapping the selected rune cancels the selection, so a second tap on
							// the same cell never reaches the distance check.
							if(rune.isSelected()){
								rune.unselect();
								thereIsSelection = false;
								return;
							}else{
								selection2X = col;
								selection2Y = row;
								
								// Only orthogonal neighbours can swap, at Manhattan distance 1;
								// e.g. first (row 2, col 3) then (row 2, col 4) gives 1 and swaps,
								// while (row 3, col 4) gives 2 and clears the selection.
								if(Math.abs(selectionX - selection2X) + Math.abs(selectionY -selection2Y) > 1){
									unSelectAll();
									return;
								}
								
								// Arguments are row, column pairs, hence Y before X.
								swap(selectionY, selectionX, row, col);
								return;
							}
						}else{ // if there is no selection
							rune.select();
							selectionX = col;
							selectionY = row;
							
							thereIsSelection = true;
							return;
						}
						
					}
					col++;
				}
				row++;
			}
		}
		
	}
	
	/**
	 * True while any rune is still animating; input, cascades and shuffles wait until this turns
	 * false.
	 */
	private boolean isThereRuneMoving(){
		boolean moving = false;
		for(Rune[] runeRow : runes){
			for(Rune rune: runeRow){
				if(rune.isMoving()){
					return true;
				}
			}
		}
		
		return moving;
	}
	
	public void update(){

		
		// Reset here and set again below if any rune is still moving after its own update.
		isSwapping = false;

		// Shock and poison end once their timer passes the duration stored when the skill was
		// applied, with a cloud burst over every rune.
		if(isShocked && shockTimer.getTicks() >= shockdT)
		{
			unShock();
			addAllCloudParticles("TYPE_LIGHTNING");
		}
		
		if(isPoisoned && poisonTimer.getTicks() >= poisondT)
		{
			unPoison();
			addAllCloudParticles("TYPE_POISON");
		}
		for(Collectible[] collRow : collectibles)
		{
			for(Collectible coll: collRow)
			{
				coll.update();
			}
		}
		
		for(Rune[] runeRow : runes){ //goes through each rune			
			for(Rune rune: runeRow){
				rune.update();
				if(rune.isMoving()){
					isSwapping = true;
				}
			}
		}
		
		// Runs once per swap, on the first update in which no rune moves; the Rune references are
		// exchanged here to match runeMatrix, which swap() already changed.
		if(!isSwapping && !isSwapped){
			isSwapped = true;
			thereIsSelection = false;
			unSelectAll();
			
			Rune tempRune = runes[selectionY][selectionX];
			runes[selectionY][selectionX] = runes[selection2Y][selection2X];
			runes[selection2Y][selection2X] = tempRune;
			
			// This settle ends a return swap, so the board is as it was before the player's swap
			// and nothing is checked.
			if(backSwap){
				backSwap = false;
			}
			else if(checkMatches()){
				
				//check collectibles
				checkCollectibles();
				
				deleteMatches(false);
				// Asks for a cascade check once the falling runes have landed.
				deletedRunes = true;
			}
			else{
				//backswap
				swap(selectionY, selectionX, selection2Y, selection2X);
				// The swap made no match, so the same two cells are swapped again; because runes
				// was just exchanged, this animates both back and restores both arrays at the next
				// settle.
				backSwap = true;
			}
		}
		
		// Cascade step: once runes stop after a deletion, lines formed by falling runes are
		// removed the same way; the loop ends when a settle finds no match.
		if(deletedRunes && !isThereRuneMoving()){	
			if(checkMatches()){
				//check collectibles
				checkCollectibles();
				
				Vertex v = GameStats.getInstance().getScreenCenter();
				
				
				// isShuffled holds the flag of the last deleteMatches call; while it is set, a
				// cascade gives no supercombo.
				if(!isShuffled){
					ParticleSystem.getInstance().addTextParticle("SUPERCOMBO_TEXT",v.x, v.y);
					madeSupercombo = true;
				}
				
				deleteMatches(false);
				deletedRunes = true;
			}
			else{
				deletedRunes = false;				
			}
		}
		
	}
	
	/**
	 * Read-and-clear, so each supercombo is reported once.
	 */
	public boolean isMadeSupercombo(){
		boolean result = false;
		if(madeSupercombo){
			madeSupercombo = false;
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns a shallow copy and empties the list, so each recorded match is handed out once; the
	 * two getters below work the same way.
	 */
	public ArrayList<Pair<String, Integer>>  getPowerMatches(){
		@SuppressWarnings("unchecked")
		ArrayList<Pair<String, Integer>> clone =  (ArrayList<Pair<String, Integer>>) powerMatches.clone();
		powerMatches.clear();
		
		return clone;
	}
	
	public ArrayList<Pair<String, Vec3f>> getPowerMatchCoords(){
		@SuppressWarnings("unchecked")
		ArrayList<Pair<String, Vec3f>> clone = (ArrayList<Pair<String, Vec3f>>) powerRetCoords.clone();
		powerRetCoords.clear();
		return clone;
	}
	
	public ArrayList<Pair<String, Integer>> getAttackMatches()
	{
		@SuppressWarnings("unchecked")
		ArrayList<Pair<String, Integer>> clone =  (ArrayList<Pair<String, Integer>>) attackRuneMatches.clone();
		attackRuneMatches.clear();
		
		return clone;
	}
	
	/**
	 * Dispatches on the type string, and each branch casts to the matching subclass, so a skill
	 * whose type string and class disagree throws ClassCastException.
	 */
	public void applyEnemyActiveSkill(EnemyActiveSkill skill)
	{
		if(skill.getType().equals("TYPE_COLD"))
		{
			generateFrozenRunes((EnemyFreezeSkill)skill);
		}	
		
		if(skill.getType().equals("TYPE_FIRE"))
		{
			generateBombCollectibles((EnemyBurnSkill)skill);
		}
		if(skill.getType().equals("TYPE_LIGHTNING"))
		{
			applyEnemyShock((EnemyShockSkill)skill);
		}
		if(skill.getType().equals("TYPE_POISON"))
		{
			applyEnemyPoison((EnemyPoisonSkill)skill);
		}
	}

	private void addAllCloudParticles(String type)
	{
		for(Rune[] runeRow : runes)
		{
			for(Rune rune : runeRow)
			{
				ParticleSystem.getInstance().addCloudParticle(type, rune.getX(), rune.getY());
			}
		}
	}
	
	private void generateFrozenRunes(EnemyFreezeSkill skill)
	{
		SfxFactory.getInstance().playSfx(R.raw.sfx_freeze);
		ArrayList<Rune> freeRunes = new ArrayList<Rune>();
		for(int i=0; i<runes.length; ++i)
		{
			for(int j=0; j<runes[0].length; ++j)
			{
				if(!runes[i][j].isFreezed())
				{
					freeRunes.add(runes[i][j]);
				}
			}
		}
		
		// Freezes getRunesNum() distinct free runes at random, or all free runes if no more than
		// that are free; e.g. 42 runes with 3 frozen leaves 39, and a request of 5 removes 5
		// random picks so none repeats.
		if(freeRunes.size() <= skill.getRunesNum())
		{
			for(Rune rune : freeRunes)
			{
				rune.setFreezed(skill.getDuration());
			}
		}
		else
		{
			Random random = new Random();
			for(int freezed = 0; freezed < skill.getRunesNum(); ++freezed)
			{
				Rune rune = freeRunes.remove(random.nextInt(freeRunes.size()));
				rune.setFreezed(skill.getDuration());
			}
		}
	}
	
	private void generateBombCollectibles(EnemyBurnSkill skill)
	{
		SfxFactory.getInstance().playSfx(R.raw.sfx_burn);
		ArrayList<Vec2i> freeColl = new ArrayList<Vec2i>();
		for(int i=0; i<5; ++i)
		{
			for(int j=0; j<6; ++j)
			{
				if(!collectibles[i][j].isActive())
				{
					// Here Vec2i holds x as the row and y as the column, the reverse of
					// matchCoords.
					freeColl.add(new Vec2i(i,j));
				}
			}
		}
		
		// Same pick-or-take-all rule as freezing, over the 30 slots; each chosen slot gets a new
		// BombCollectible that keeps the old sprite and is activated for the skill duration.
		if(freeColl.size() <= skill.getNum())
		{
			for(Vec2i coord : freeColl)
			{
				Sprite orig = collectibles[coord.x][coord.y].getSprite();
				collectibles[coord.x][coord.y] = new BombCollectible(skill.getDamage());
				collectibles[coord.x][coord.y].setSprite(orig);
				collectibles[coord.x][coord.y].activate(skill.getDuration());
			}
		}
		else
		{
			Random random = new Random();
			for(int num = 0; num < skill.getNum(); ++num)
			{
				Vec2i coord = freeColl.remove(random.nextInt(freeColl.size()));
				Sprite orig = collectibles[coord.x][coord.y].getSprite();
				collectibles[coord.x][coord.y] = new BombCollectible(skill.getDamage());
				collectibles[coord.x][coord.y].setSprite(orig);
				collectibles[coord.x][coord.y].activate(skill.getDuration());
			}
		}
	}
	
	private void applyEnemyShock(EnemyShockSkill skill)
	{
		// A shock during an active one is ignored, so its duration and percent stay as first set;
		// poison below follows the same rule.
		if(!isShocked)
		{
			SfxFactory.getInstance().playSfx(R.raw.sfx_lightning_explode01);
			isShocked = true;
			Player.getInstance().setShocked(true, skill.getPercent());
			
			shockdT = skill.getDuration();
			shockTimer.start();
			
			addAllCloudParticles("TYPE_LIGHTNING");
		}
	}
	
	/**
	 * Also called from clearActives and update; clears the player's shock state with percent 0.
	 */
	private void unShock()
	{
		isShocked = false;
		Player.getInstance().setShocked(false, 0);	
	}
	
	private void applyEnemyPoison(EnemyPoisonSkill skill)
	{
		if(!isPoisoned)
		{
			SfxFactory.getInstance().playSfx(R.raw.sfx_poison_explode);
			isPoisoned = true;
			poisonTimer.start();
			poisondT = skill.getDuration();
			Player.getInstance().setPoisoned(true, skill.getPercent());
			
			addAllCloudParticles("TYPE_POISON");
		}
	}
	
	private void unPoison()
	{
		isPoisoned = false;
		Player.getInstance().setPoisoned(false, 0);
	}
	
	/**
	 * For each matched cell (row i, column j), collects the collectibles on its corners, at most
	 * four; the bounds keep rows in 0..4 and columns in 0..5. E.g. cell (0,0) touches only corner
	 * (0,0), while (3,4) touches (2,3), (2,4), (3,4) and (3,3).
	 */
	private void checkCollectibles()
	{
		for(ArrayList<Vec2i> coords : matchCoords)
		{
			for(Vec2i coord: coords)
			{
				int i = coord.y;
				int j = coord.x;
				
				if(i-1 >=0 && j-1 >= 0)
				{
					collectCollectible(i-1, j-1);
				}
				
				if(i-1 >= 0 && j <= 5)
				{
					collectCollectible(i-1, j);
				}
				
				if(i <= 4 && j <=5)
				{
					collectCollectible(i, j);
				}
				
				if(i <= 4 && j-1 >= 0)
				{
					collectCollectible(i, j-1);
				}
			}
		}
	}
	
	/**
	 * Only active collectibles count: a bomb adds its damage to burnDamage and other types just
	 * deactivate. A corner shared by two matched cells pays once, since the first visit
	 * deactivates it.
	 */
	private void collectCollectible(int i, int j)
	{
		Collectible coll = collectibles[i][j];
		if(coll.isActive())
		{
			coll.deactivate();
			switch(coll.getType())
			{
			case Collectible.BOMB:
				burnDamage += ((BombCollectible)coll).getDamage();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Read-and-clear, like the match getters.
	 */
	public int getBurnDamage()
	{
		int dmg = burnDamage;
		burnDamage = 0;
		return dmg;
	}
	
	private void deleteMatches(boolean shuffled){	
		SfxFactory.getInstance().playSfxRandom(R.raw.sfx_rune_match01, R.raw.sfx_rune_match02);
		unSelectAll();
		
		isShuffled = shuffled;
		
		// More than one group in a pass shows combo text at the first cell of the second group.
		if (matchCoords.size() > 1 && !shuffled){
			Rune temp = runes[matchCoords.get(1).get(0).y][matchCoords.get(1).get(0).x];
			
			float x =  temp.getX();
			float y = temp.getY();
			
			ParticleSystem.getInstance().addTextParticle("COMBO_TEXT", x, y);
			
		}
		
		// leaks[c] counts the emptied cells in column c; since groups share no cells, it equals
		// the number of new runes that column needs.
		int[] leaks = new int[7];		
		for(int i=0; i<7; ++i){
			leaks[i] = 0;
		}
		
		for(ArrayList<Vec2i> coords: matchCoords){		
			for(Vec2i c: coords){
				float x = runes[c.y][c.x].getX();
				float y = runes[c.y][c.x].getY();
				String type = runes[c.y][c.x].getType();
				ParticleSystem.getInstance().addBlowParticle(type, x, y);
				ParticleSystem.getInstance().addCloudParticle(type, x, y);	
				runeMatrix[c.y][c.x] = "TYPE_EMPTY";
				leaks[c.x]++;
			}
		}

		
		// Gravity pass from the last row upward: each empty cell takes the nearest non-empty cell
		// above it in the same column (lower row index), whose rune animates down. The source
		// turns empty and is filled in turn as the scan rises, so afterwards column j is empty at
		// rows 0 to leaks[j]-1. The old reference left at a source is overwritten later by a move
		// or the refill.
		for(int i=5; i >= 0; --i)
			for(int j=6; j>= 0;--j){
				if(runeMatrix[i][j].compareTo("TYPE_EMPTY") == 0){
					int row = i - 1;
					
					//find rune for swap
					while(row >= 0 && runeMatrix[row][j].compareTo("TYPE_EMPTY") == 0){
						row--;
					}
					
					if(row >= 0){
						//swap not valid rune with valid rune
						
						runeMatrix[i][j] = runeMatrix[row][j];
						runeMatrix[row][j] = "TYPE_EMPTY";
						
						runes[row][j].gotoXY(runes[i][j].getX(), runes[i][j].getY());
						runes[i][j] = runes[row][j];
					}
				}

			}
		
		
		
		// Refill: new runes start stacked above the table one rune height apart and fall to rows
		// 0..leaks[j]-1; e.g. with leaks 2, cnt 0 goes from y = -1.5w to 0.5w and cnt 1 from -0.5w
		// to 1.5w, so both fall 2w.
		for(int j=0; j<7; ++j){
			// The column's x is read from the rune at row 0 before the refill replaces it.
			float origX = runes[0][j].getX();
			
			if(leaks[j] > 0){
				for(int cnt = 0; cnt < leaks[j]; ++cnt){
					runes[cnt][j] = new Rune();
					runeMatrix[cnt][j] = GameStats.getInstance().getRandomType();
					
					runes[cnt][j].setType(runeMatrix[cnt][j]);
					runes[cnt][j].setIsAttackRune(false);
					if(canDropAttackRunes)
					{
						Random rand = new Random();
						if(rand.nextFloat() <= attackRuneChance)
							runes[cnt][j].setIsAttackRune(true);
					}
					runes[cnt][j].setCoords(origX, -(leaks[j] - cnt) * runeWidth + runeWidth / 2.f ,runeWidth,runeWidth);
					runes[cnt][j].gotoXY(origX, (cnt + 1) * runeWidth - runeWidth / 2.f);
				}
			}
		}
		

		
	}
	
	/**
	 * Linear search over all groups; true if (x = column, y = row) is already in a match.
	 */
	private boolean isMatchContains(int x, int y){		
		for(ArrayList<Vec2i> coords: matchCoords){
			
		for(Vec2i coord : coords){
						
				if(coord.x == x && coord.y == y){
					return true;
				}
			}		
		}
		
		return false;
	}
	
	/**
	 * Scans for straight lines from longest to shortest: horizontal 7, vertical 6, horizontal 6,
	 * vertical 5 and so on down to horizontal 3, trying every window of each length. A window
	 * whose cells are all recorded already is skipped, so the sub-runs of a longer line add
	 * nothing. E.g. five in a row at columns 0-4 is taken by the length-5 pass, and every 4- and
	 * 3-window inside it is skipped.
	 */
	private boolean checkMatches(){	
		
		matchCoords.clear();
		
		// Only j = 0 fits a 7-long window in a 7-column row; the later passes widen this range as
		// the window shrinks.
		for(int i=0; i < 6; ++i)
			for(int j=0; j < 1; ++j){
				if(runeMatrix[i][j].compareTo(runeMatrix[i][j+1]) == 0)
					if(runeMatrix[i][j+1].compareTo(runeMatrix[i][j+2]) == 0)
						if(runeMatrix[i][j+2].compareTo(runeMatrix[i][j+3]) == 0)
							if(runeMatrix[i][j+3].compareTo(runeMatrix[i][j+4]) == 0)
								if(runeMatrix[i][j+4].compareTo(runeMatrix[i][j+5]) == 0)
									if(runeMatrix[i][j+5].compareTo(runeMatrix[i][j+6]) == 0){
										boolean isContains = isMatchContains(j, i) && isMatchContains(j + 1, i) &&
												isMatchContains(j + 2, i) && isMatchContains(j + 3, i) && 
												isMatchContains(j + 4, i) && isMatchContains(j + 5, i) &&
												isMatchContains(j + 6, i);
										// Cells already in a group are left out, so a crossing
										// line adds only its new cells; e.g. a vertical 3 whose
										// top cell lies in a recorded horizontal line adds a
										// 2-cell group.
										if(!isContains){
											ArrayList<Vec2i> coords = new ArrayList<Vec2i>();
											
											for(int l = 0; l < 7; ++l)
												if(!isMatchContains(j + l, i)){
													coords.add(new Vec2i(j + l, i));
												}
											if(checkRunesAvailable(coords)){
												matchCoords.add(coords);
												
												// Records the window's type and full length with the
												// position of its first rune, however many of its
												// cells were new.
												powerMatches.add(new Pair<String, Integer>(runeMatrix[i][j], 7));
												powerRetCoords.add(new Pair<String, Vec3f>(runeMatrix[i][j], runes[i][j].getPos()));
			
												checkAttackRuneMatch(coords);
											}
										}
										
									}
			}
		//check for vertical matchCoords
		for(int i=0; i < 1; ++i)
			for(int j=0; j < 7; ++j){
				// A vertical 6 can only start at row 0 in a 6-row grid.
				if(runeMatrix[i][j].compareTo(runeMatrix[i+1][j]) == 0)
					if(runeMatrix[i+1][j].compareTo(runeMatrix[i+2][j]) == 0)
						if(runeMatrix[i+2][j].compareTo(runeMatrix[i+3][j]) == 0)
							if(runeMatrix[i+3][j].compareTo(runeMatrix[i+4][j]) == 0)
								if(runeMatrix[i+4][j].compareTo(runeMatrix[i+5][j]) == 0){
									boolean isContains = isMatchContains(j, i) && isMatchContains(j, i + 1) &&
											isMatchContains(j, i + 2) && isMatchContains(j, i + 3) &&
											isMatchContains(j, i + 4) && isMatchContains(j, i + 5);
									if(!isContains){
									ArrayList<Vec2i> coords = new ArrayList<Vec2i>();
										
									for(int l = 0; l < 6; ++l)
										if(!isMatchContains(j, i + l)){
											coords.add(new Vec2i(j, i + l));
										}
									if(checkRunesAvailable(coords)){
										matchCoords.add(coords);
									
										powerMatches.add(new Pair<String, Integer>(runeMatrix[i][j], 6));
										powerRetCoords.add(new Pair<String, Vec3f>(runeMatrix[i][j], runes[i][j].getPos()));
										
										checkAttackRuneMatch(coords);
									}
								}
							}
			}
			
		//check horizontal
		for(int i=0; i < 6; ++i)
			for(int j=0; j < 2; ++j){
				if(runeMatrix[i][j].compareTo(runeMatrix[i][j+1]) == 0)
					if(runeMatrix[i][j+1].compareTo(runeMatrix[i][j+2]) == 0)
						if(runeMatrix[i][j+2].compareTo(runeMatrix[i][j+3]) == 0)
							if(runeMatrix[i][j+3].compareTo(runeMatrix[i][j+4]) == 0)
								if(runeMatrix[i][j+4].compareTo(runeMatrix[i][j+5]) == 0){
									boolean isContains = isMatchContains(j, i) && isMatchContains(j + 1, i) &&
											isMatchContains(j + 2, i) && isMatchContains(j + 3, i) && 
											isMatchContains(j + 4, i) && isMatchContains(j + 5, i);
									if(!isContains){
										ArrayList<Vec2i> coords = new ArrayList<Vec2i>();
											
										for(int l = 0; l < 6; ++l)
											if(!isMatchContains(j+l, i)){
												coords.add(new Vec2i(j+l, i));
											}
										if(checkRunesAvailable(coords)){
											matchCoords.add(coords);
											powerMatches.add(new Pair<String, Integer>(runeMatrix[i][j], 6));
											powerRetCoords.add(new Pair<String, Vec3f>(runeMatrix[i][j], runes[i][j].getPos()));
												
											checkAttackRuneMatch(coords);
										}
									}
								}
			}
		//check for vertical matchCoords
		for(int i=0; i < 2; ++i)
			for(int j=0; j < 7; ++j){
				if(runeMatrix[i][j].compareTo(runeMatrix[i+1][j]) == 0)
					if(runeMatrix[i+1][j].compareTo(runeMatrix[i+2][j]) == 0)
						if(runeMatrix[i+2][j].compareTo(runeMatrix[i+3][j]) == 0)
							if(runeMatrix[i+3][j].compareTo(runeMatrix[i+4][j]) == 0){
									boolean isContains = isMatchContains(j, i) && isMatchContains(j, i + 1) &&
											isMatchContains(j, i + 2) && isMatchContains(j, i + 3) &&
											isMatchContains(j, i + 4);
								if(!isContains){
									ArrayList<Vec2i> coords = new ArrayList<Vec2i>();
									
									for(int l = 0; l < 5; ++l)
										if(!isMatchContains(j, i + l)){
											coords.add(new Vec2i(j, i + l));
										}
									if(checkRunesAvailable(coords)){
										matchCoords.add(coords);
									
										powerMatches.add(new Pair<String, Integer>(runeMatrix[i][j], 5));
										powerRetCoords.add(new Pair<String, Vec3f>(runeMatrix[i][j], runes[i][j].getPos()));
				
										checkAttackRuneMatch(coords);
									}
								}
							}
			}
	
		
		//check horizontal
		for(int i=0; i < 6; ++i)
			for(int j=0; j < 3; ++j){
				if(runeMatrix[i][j].compareTo(runeMatrix[i][j+1]) == 0)
					if(runeMatrix[i][j+1].compareTo(runeMatrix[i][j+2]) == 0)
						if(runeMatrix[i][j+2].compareTo(runeMatrix[i][j+3]) == 0)
							if(runeMatrix[i][j+3].compareTo(runeMatrix[i][j+4]) == 0){
									boolean isContains = isMatchContains(j, i) && isMatchContains(j + 1, i) &&
											isMatchContains(j + 2, i) && isMatchContains(j + 3, i) && 
											isMatchContains(j + 4, i);
								if(!isContains){
									ArrayList<Vec2i> coords = new ArrayList<Vec2i>();
									
									for(int l = 0; l < 5; ++l)
										if(!isMatchContains(j+l, i)){
											coords.add(new Vec2i(j+l, i));
										}
									if(checkRunesAvailable(coords)){
										matchCoords.add(coords);
									
										powerMatches.add(new Pair<String, Integer>(runeMatrix[i][j], 5));
										powerRetCoords.add(new Pair<String, Vec3f>(runeMatrix[i][j], runes[i][j].getPos()));
				
										checkAttackRuneMatch(coords);
									}
								}
							}
			}
		//check for vertical matchCoords
		for(int i=0; i < 3; ++i)
			for(int j=0; j < 7; ++j){
				if(runeMatrix[i][j].compareTo(runeMatrix[i+1][j]) == 0)
					if(runeMatrix[i+1][j].compareTo(runeMatrix[i+2][j]) == 0)
						if(runeMatrix[i+2][j].compareTo(runeMatrix[i+3][j]) == 0){
								boolean isContains = isMatchContains(j, i) && isMatchContains(j, i + 1) &&
										isMatchContains(j, i + 2) && isMatchContains(j, i + 3);
							if(!isContains){
								ArrayList<Vec2i> coords = new ArrayList<Vec2i>();
								for(int l= 0; l< 4; ++l)
									if(!isMatchContains(j, i + l)){
										coords.add(new Vec2i(j, i + l));
									}				
								if(checkRunesAvailable(coords)){
									matchCoords.add(coords);
	
									powerMatches.add(new Pair<String, Integer>(runeMatrix[i][j], 4));
									powerRetCoords.add(new Pair<String, Vec3f>(runeMatrix[i][j], runes[i][j].getPos()));
		
									checkAttackRuneMatch(coords);
								}
							}
						}
			}
		
		
		
		//check horizontal
		for(int i=0; i < 6; ++i)
			for(int j=0; j < 4; ++j){
				if(runeMatrix[i][j].compareTo(runeMatrix[i][j+1]) == 0)
					if(runeMatrix[i][j+1].compareTo(runeMatrix[i][j+2]) == 0)
						if(runeMatrix[i][j+2].compareTo(runeMatrix[i][j+3]) == 0){
								boolean isContains = isMatchContains(j, i) && isMatchContains(j + 1, i) &&
										isMatchContains(j + 2, i) && isMatchContains(j + 3, i) ;
								if(!isContains){
									ArrayList<Vec2i> coords = new ArrayList<Vec2i>();
									
									for(int l = 0; l < 4; ++l)
										if(!isMatchContains(j+l, i)){
											coords.add(new Vec2i(j+l, i));
										}
									if(checkRunesAvailable(coords)){
										matchCoords.add(coords);
										
										powerMatches.add(new Pair<String, Integer>(runeMatrix[i][j], 4));
										powerRetCoords.add(new Pair<String, Vec3f>(runeMatrix[i][j], runes[i][j].getPos()));
			
										checkAttackRuneMatch(coords);
									}
								}
							}
			}
		//check for vertical matchCoords
		for(int i=0; i < 4; ++i)
			for(int j=0; j < 7; ++j){
				if(runeMatrix[i][j].compareTo(runeMatrix[i+1][j]) == 0)
					if(runeMatrix[i+1][j].compareTo(runeMatrix[i+2][j]) == 0){
						boolean isContains = isMatchContains(j, i) && isMatchContains(j, i + 1) &&
								isMatchContains(j, i + 2);
						
							if(!isContains){
								ArrayList<Vec2i> coords = new ArrayList<Vec2i>();
							
								for(int l = 0; l < 3; ++l)
									if(!isMatchContains(j, i + l)){
										coords.add(new Vec2i(j, i + l));
									}
								if(checkRunesAvailable(coords)){
									matchCoords.add(coords);
								
									powerMatches.add(new Pair<String, Integer>(runeMatrix[i][j], 3));
									powerRetCoords.add(new Pair<String, Vec3f>(runeMatrix[i][j], runes[i][j].getPos()));
			
									checkAttackRuneMatch(coords);
								}
							}
					}
			}
		
		
		//check horizontal
		for(int i=0; i < 6; ++i)
			for(int j=0; j < 5; ++j){
				if(runeMatrix[i][j].compareTo(runeMatrix[i][j+1]) == 0)
					if(runeMatrix[i][j+1].compareTo(runeMatrix[i][j+2]) == 0){
						boolean isContains = isMatchContains(j, i) && isMatchContains(j + 1, i) &&
								isMatchContains(j + 2, i);
							if(!isContains){
								ArrayList<Vec2i> coords = new ArrayList<Vec2i>();
								
								for(int l = 0; l < 3; ++l)
									if(!isMatchContains(j+l, i)){
										coords.add(new Vec2i(j+l, i));
									}
								if(checkRunesAvailable(coords)){
									matchCoords.add(coords);
									
									powerMatches.add(new Pair<String, Integer>(runeMatrix[i][j], 3));
									powerRetCoords.add(new Pair<String, Vec3f>(runeMatrix[i][j], runes[i][j].getPos()));
		
									checkAttackRuneMatch(coords);
								}
							}
					}
			}
		
		
		// True when at least one group was found.
		if(matchCoords.size() <= 0){
			return false;
		}
		return true;
	}

	/**
	 * Walks the group in order and reports each unbroken run of three or more attack runes, with
	 * the type of its first cell and the run length. E.g. flags T,T,F,T,T,T drop the run of 2 and
	 * report one run of 3. Only cells new to this group are scanned, since coords leaves out cells
	 * recorded earlier.
	 */
	private void checkAttackRuneMatch(ArrayList<Vec2i> coords)
	{
		ArrayList<Vec2i> attackRunes = new ArrayList<Vec2i>();
		for(Vec2i coord : coords)
		{
			if(runes[coord.y][coord.x].isAttackRune())
			{
				attackRunes.add(coord);
			}
			else
			{
				if(attackRunes.size() >= 3)
				{
					attackRuneMatches.add(new Pair<String, Integer>(
							runeMatrix[attackRunes.get(0).y][attackRunes.get(0).x],
							attackRunes.size()) );
				}
				attackRunes.clear();
			}
		}
		
		if(attackRunes.size() >= 3)
		{
			attackRuneMatches.add(new Pair<String, Integer>(
					runeMatrix[attackRunes.get(0).y][attackRunes.get(0).x],
					attackRunes.size()) );
		}
	}
	private boolean checkRunesAvailable(ArrayList<Vec2i> coords){	
		return true;
	}
	
	/**
	 * Clears the selection flag and every rune's highlight.
	 */
	private void unSelectAll(){
		thereIsSelection = false;
		
		for(Rune[] runeRow : runes){
			for(Rune rune : runeRow){
				rune.unselect();
			}
		}
	}
	
	
	/**
	 * Refused while runes are moving; it rerolls the board, then drains the power matches recorded
	 * by reSortTable's failed attempts.
	 */
	public void shuffle(){		
		if(!isThereRuneMoving()){
			reSortTable();
			getPowerMatchCoords();
			getPowerMatches();
		}
	}	
	

	
	public void show(){
		show = true;
	}
	
	public void hide(){
		show = false;
	}
	
	public boolean isShown(){
		return show;
	}
	
	
	/**
	 * Pauses rune animations, active collectibles and both effect timers; unPause resumes the same
	 * set.
	 */
	public void pause(){
		for(Rune[] runeRow: runes)
		{
			for(Rune rune : runeRow)
			{
				rune.pause();
			}
		}
		for(Collectible[] collRow : collectibles)
		{
			for(Collectible coll : collRow)
			{
				if(coll.isActive())
					coll.pause();
			}
		}
		shockTimer.pause();
		poisonTimer.pause();
	}
	
	public void unPause(){
		for(Rune[] runeRow: runes)
		{
			for(Rune rune : runeRow)
			{
				rune.unPause();
			}
		}
		for(Collectible[] collRow : collectibles)
		{
			for(Collectible coll : collRow)
			{
				if(coll.isActive())
					coll.unpause();
			}
		}
		shockTimer.unPause();
		poisonTimer.unPause();
	}
	
	
	public void draw(GL10 gl)
	{		
		// Fades by 0.05 per draw call toward 1 when shown and toward 0 when hidden, so a full fade
		// takes 20 calls; drawing goes on while hidden.
		if(show)
		{
			alpha += 0.05f;
			if(alpha > 1)
				alpha = 1; 
		}
		else
		{
			alpha -= 0.05f;
			if(alpha < 0)
				alpha = 0; 
		}
		

		gl.glColor4f(1f, 1f, 1f, alpha);
		// While shocked, each column's bolt is drawn at half alpha with one of four bolt textures
		// picked at random on every draw call.
		if(isShocked)
		{
			gl.glColor4f(1f, 1f, 1f, alpha / 2.f);
			for(Sprite shockSprite : shockSprites)
			{
				switch(shockRandom.nextInt(4))
				{
				case 0:
					Textures.getInstance().bind(R.drawable.particle_lightning_lightning);
					break;
				case 1:
					Textures.getInstance().bind(R.drawable.particle_lightning_lightning_a);
					break;
				case 2:
					Textures.getInstance().bind(R.drawable.particle_lightning_lightning_b);
					break;
				case 3:
					Textures.getInstance().bind(R.drawable.particle_lightning_lightning_c);
					break;
				}
				shockSprite.draw(gl);
			}
			gl.glColor4f(1f, 1f, 1f, alpha);
		}
		// Poison tints the runes green, and the colour is reset before the collectibles are drawn
		// so they stay untinted.
		if(isPoisoned)
		{
			gl.glColor4f(0.45f, 1f, 0.45f, alpha);
		}
		for(Rune[] runeRow: runes)
			for(Rune rune : runeRow)
			{
				rune.draw(gl);
			}	
		if(isPoisoned)
		{
			gl.glColor4f(1f, 1f, 1f, alpha);
		}
		for(Collectible[] collRow : collectibles)
		{
			for(Collectible coll:collRow)
			{
				coll.draw(gl);
			}
		}
			
	}
}
