/*
 * Plain record of public fields with no methods; code elsewhere fills and reads it.
 */
package unnamed;

import java.util.Vector;

public final class ItemRecord {
    public short width;
    public short height;
    public short offsetX;
    public short offsetY;
    public short frameWidth;
    public short frameHeight;
    public String label;
    public int cost;
    public byte level;
    public Vector children;
}
