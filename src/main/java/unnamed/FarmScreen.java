package unnamed;

import game.GameData;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The farm screen: the farm on the map (24), drawn and walked as the world is, with the store
 * panel that a cell or building menu opens (hasPanel) and that the player can keep open (pinned).
 * Fire opens the farm menu (UiStrings.farmMenuItems), a tap on a building its own menu, and the
 * left soft key the menu of BuildMenuAction, whose back item saves the farm and leaves it.
 */
public final class FarmScreen extends GameScreen {
   // Commands of the farm's menus (onCommand); the planting item (CustomMenuItem) gives 1, a seed
   // cell (CellWidget) 13 and a shop item (ButtonItem) 26.
   private static final int CARE = 0;
   private static final int PLANT = 1;
   private static final int ANIMALS = 2;
   private static final int SHOP = 3;
   private static final int KITCHEN = 4;
   private static final int BUILDING = 5;
   private static final int COLLECT = 6;
   private static final int LEAVE = 8;
   private static final int SOW = 13;
   private static final int BUY = 26;
   public static FarmScreen instance;
   public static boolean hasPanel;
   public static boolean pinned;

   FarmScreen() {
      instance = this;
      PlayerState.farmState = this;
      // The back item gives LEAVE, which saves the farm and leaves it.
      this.leftItem = new MenuItem(Strings.menuLabel, new BuildMenuAction(new MenuItem(Strings.backLabel, LEAVE)));
   }

   /** After a change of screen size an unpinned panel closes; the buildings' timers catch up. */
   public final void refresh() {
      // A pinned panel stays open across a change of screen size.
      if(!pinned) {
         hasPanel = false;
      }
      GameBoard.refresh();
   }

   public final void update() {
      GameBoard.refresh();
      WorldScreen.instance.update();
   }

   /** Fire opens the farm menu; the world's keys and taps walk, and a tapped building shows its menu. */
   public final void handleInput() {
      if(GameCanvas.consumeKey(5)) {
         // Only the owner of the loaded farm gets the farm menu; anyone else only sees a notice.
         if(GameBoard.boardId != GameData.player.id) {
            GameCanvas.showAlert(UiStrings.farmOtherNotAllowedMessage);
            return;
         }
         Vector items = new Vector();
         for(int i = 0; i < UiStrings.farmMenuItems.length; ++i) {
            // The other entries carry their own index as command, so the order of farmMenuItems
            // has to follow the command numbers above.
            items.addElement(i == PLANT ? new CustomMenuItem(UiStrings.farmMenuItems[i]) : new MenuItem(UiStrings.farmMenuItems[i], i));
         }
         MenuScreen.getInstance().open(items, 0);
         return;
      }
      WorldScreen.instance.handleInput();
      if(Board.target instanceof Building) {
         // A tapped building opens its menu once; clearing the target keeps the next frame from
         // opening it again.
         this.onCommand(BUILDING, GameBoard.pieces.indexOf(Board.target));
         Board.target = null;
      }
      super.handleInput();
   }

   public final void paintOverlay(Graphics g) {
      WorldScreen.instance.paintOverlay(g);
   }

   public final void paintHud(Graphics g) {
      this.paintOverlay(g);
      super.paintHud(g);
   }

   public final void onCommand(int command, int argument) {
      GameBoard board = GameBoard.getInstance();
      Vector items = new Vector();
      switch(command) {
      case CARE:
         // Ripe cells are harvested and planted again with the seed they give back.
         int done = 0;
         for(int i = 0; i < GameBoard.items.size(); ++i) {
            GridItem cell = (GridItem)GameBoard.items.elementAt(i);
            // Only ripe cells (type 5) that still hold a card.
            if(cell.itemType == 5 && cell.cardId != -1) {
               Commander.getInstance().harvest(GameBoard.boardId, i);
               // The crop goes to the store first, so canPlace below can see the seed in stock
               // again before replanting.
               board.release(cell, 1);
               if(GameBoard.canPlace(cell.cardId, GameBoard.items.size())) {
                  GameBoard.placeItem(board, cell);
               }
               ++done;
            }
         }
         GameCanvas.showAlert(done > 0 ? UiStrings.careDoneMessage : UiStrings.noTaskMessage);
         return;
      case PLANT:
         // The seeds of the store (card type 6), a cell each.
         for(int i = 0; i < GameBoard.slots.size(); ++i) {
            Slot slot = (Slot)GameBoard.slots.elementAt(i);
            // Seeds with none left in the store are left out.
            if(GameBoard.getCard(slot.cardId).type == 6 && slot.count > 0) {
               items.addElement(new CellWidget(GameBoard.getCard(slot.cardId).name, i, i));
            }
         }
         if(items.isEmpty()) {
            GameCanvas.showAlert(Strings.noMatchMessage);
            return;
         }
         break;
      case SOW:
         // The first empty cell, with the chosen seed.
         for(int i = 0; i < GameBoard.items.size(); ++i) {
            GridItem empty = (GridItem)GameBoard.items.elementAt(i);
            // -1 marks an empty cell. The card is set before the confirm because placeItem plants
            // whatever item.cardId holds.
            if(empty.cardId == -1) {
               // argument is the slot index that the PLANT list gave.
               empty.cardId = ((Slot)GameBoard.slots.elementAt(argument)).cardId;
               GameCanvas.showConfirm(UiStrings.farmMenuItems[PLANT] + ": " + GameBoard.getCard(empty.cardId).name + "?", new ConfirmActionTask(board, empty));
               return;
            }
         }
         GameCanvas.showAlert(Strings.noTarget);
         return;
      case ANIMALS:
         for(int i = 0; i < GameBoard.pieces.size(); ++i) {
            // Each item gives BUILDING with that building's index in pieces.
            items.addElement(new MenuItem(sellLabel((Building)GameBoard.pieces.elementAt(i)), BUILDING, i));
         }
         break;
      case BUILDING:
         Building building = (Building)GameBoard.pieces.elementAt(argument);
         items.addElement(new MenuEntry(sellLabel(building), new ItemSellAction(board, building)));
         items.addElement(new MenuItem(UiStrings.sellAnimalOptions[1], COLLECT, argument));
         items.addElement(new MenuEntry(Strings.feedLabel, new FindFirstAction(board, building)));
         items.addElement(new MenuEntry(Strings.cureLabel, new LoadStepHandler(board, building)));
         items.addElement(new MenuEntry(Strings.sowLabel, new FindMatchAction(board, building)));
         items.addElement(new MenuEntry(Strings.infoLabel, new ItemAction(Catalog.get(building.kind))));
         items.addElement(new MenuEntry(Strings.applyLabel, new ApplyAction(Catalog.get(building.kind))));
         break;
      case COLLECT:
         Commander.getInstance().collectBuilding(GameBoard.boardId, (byte)((Building)GameBoard.pieces.elementAt(argument)).id);
         return;
      case SHOP:
         // The seeds (card type 6), bought one at a time.
         for(int i = 0; i < GameBoard.slots.size(); ++i) {
            Card card = GameBoard.getCard(((Slot)GameBoard.slots.elementAt(i)).cardId);
            if(card.type == 6) {
               items.addElement(new ButtonItem(card.name + " - " + GameCanvas.formatNumber(card.cost) + Strings.coinUnit, i, (Slot)GameBoard.slots.elementAt(i)));
            }
         }
         break;
      case BUY:
         Slot slot = (Slot)GameBoard.slots.elementAt(argument);
         // value is the limit here: with count 10 and value 10 the seed is refused.
         if(slot.count >= slot.value) {
            GameCanvas.showAlert(UiStrings.cannotBuySeedMessage);
         } else {
            MenuController.getInstance().buy(slot.cardId, 1);
         }
         return;
      case KITCHEN:
         // The dish is taken out of the kitchen, or the first known dish is started.
         Enumeration dishes = Catalog.itemDefs.keys();
         // A dish in the kitchen is always taken first. Otherwise the first key of itemDefs
         // starts; Hashtable order need not follow the order the dishes arrived in.
         if(GameBoard.pendingCard != 0) {
            board.takeDish();
         } else if(dishes.hasMoreElements()) {
            Commander.getInstance().start(((Integer)dishes.nextElement()).intValue());
         } else {
            GameCanvas.showAlert(UiStrings.noTaskMessage);
         }
         return;
      case LEAVE:
         board.saveState();
         return;
      }
      // Only list commands get here. ANIMALS and SHOP open even with no items; PLANT returned
      // above when empty.
      MenuScreen.getInstance().open(items, 0);
   }

   /** The sell item of a building: "Bán" and its kind's animal (sellOptions from kind 50 on). */
   private static String sellLabel(Building building) {
      int index = building.kind - 50;
      // Kind 50 takes sellOptions[0]. A kind below 50 or past the end falls back to
      // sellAnimalOptions[0].
      return index >= 0 && index < UiStrings.sellOptions.length ? UiStrings.sellOptions[index] : UiStrings.sellAnimalOptions[0];
   }
}
