/*
 * Plain mutable holder of saved game values, with public fields and no methods.
 */
package unnamed;

public final class SaveState {
	public byte level;
	
	public byte lives;
	public int score;
	
	public short health;
	public short maxHealth;
	
	/**
	 * Both ids start at -1 rather than 0.
	 */
	public short targetId = -1;
	public short selectedId = -1;
	public short[] itemIds = new short[3];
	
	/**
	 * Three rows of twelve byte cells.
	 */
	public byte tileMap[][] = new byte[3][12];	
	
	public byte mode;
	public int[] timers = new int[2];
	public String playerName;
	public String saveFileName;
	public short iconId;
	public int growMinutes;
}
