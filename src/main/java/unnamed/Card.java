package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A card. In the card room it is a playing card: id 0 to 51, rank id / 4 (3 up to 2) and suit
 * id % 4, -1 for no card. On the farm it is a store card (seed, food, product) with its type,
 * category and price, drawn with its icon.
 */
public final class Card {
   /**
    * Indexed by id / 4: ids 0 to 3 are "3" and ids 48 to 51 are "2".
    */
   private static final String[] RANKS = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2"};
   /**
    * Suits 0 and 1 are drawn black, 2 and 3 red.
    */
   private static final String[] SUITS = {"\u2660", "\u2663", "\u2666", "\u2665"};
   public short id;
   public byte type;
   public byte category;
   public int cost;
   /** The farm card's name, as the farm data gives it. */
   public String name;
   /** What the card room keeps with a card in a seat's slot. */
   public byte value;
   private boolean hidden;

   public Card(short id) {
      this.id = id;
   }

   /** hidden draws the back of the card. */
   public Card(short id, boolean hidden) {
      this.id = id;
      this.hidden = hidden;
   }

   /** Draws the card centred on (x, y). No card (id -1) draws nothing. */
   public final void paintAt(Graphics g, int x, int y) {
      if(this.id < 0) {
         return;
      }
      // Any nonzero category, or an id of 52 and up, is a farm card drawn through Catalog.
      if(this.category != 0 || this.id >= 52) {
         Catalog.lookup(this.id).draw(g, 7, x, y, 3);
         return;
      }
      g.setColor(this.hidden ? 0x3060a0 : 0xffffff);
      // A 20 by 28 card, centred: from x - 10 to x + 10.
      g.fillRect(x - 10, y - 14, 20, 28);
      g.setColor(0);
      // drawRect covers width + 1 pixels, so 19 and 27 frame the 20 by 28 fill exactly.
      g.drawRect(x - 10, y - 14, 19, 27);
      if(!this.hidden) {
         int suit = this.id % 4;
         g.setColor(suit < 2 ? 0 : 0xcc0000);
         g.drawString(RANKS[this.id / 4], x, y - 13, Graphics.TOP | Graphics.HCENTER);
         g.drawString(SUITS[suit], x, y + 13, Graphics.BOTTOM | Graphics.HCENTER);
      }
   }
}
