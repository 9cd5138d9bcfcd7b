/*
 * Runs the client on battle map 30 together with a second peer and checks enemy movement, effect
 * sprite lifetimes, and a drop item that settles and is picked up. Setup moves the peer to map 30
 * first, then the client, and waits until an enemy and a drop are on the board. The tests run in
 * name order and share that map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The battle map of the stand-in server: enemies walking their steps, effects, and a drop that is
 * picked up.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
   private static Peer other;

   @BeforeClass
   public static void enter() throws Exception {
      Emulator.startWithServer();
      Emulator.enterWorld("an");
      other = Peer.entered("binh");
      // The peer goes to map 30 before this client opens it, and waits for the echo of its own
      // message 40.
      other.sendInts(40, 30, -1);
      assertTrue(other.readUntil(40));
      ActionDispatcher.getInstance().open(30, -1);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.mapId == 30 && enemy() != null && drop() != null;
         }
      }));
   }

   /**
    * First EnemySprite in the unit list, or null when there is none.
    */
   private static EnemySprite enemy() {
      for(int i = 0; i < Board.units.size(); ++i) {
         if(Board.units.elementAt(i) instanceof EnemySprite) {
            return (EnemySprite)Board.units.elementAt(i);
         }
      }
      return null;
   }

   /**
    * Searches from the end of the list and returns the last TweenSprite, or null.
    */
   private static TweenSprite drop() {
      for(int i = Board.units.size() - 1; i >= 0; --i) {
         if(Board.units.elementAt(i) instanceof TweenSprite) {
            return (TweenSprite)Board.units.elementAt(i);
         }
      }
      return null;
   }

   @Test
   public void a_anEnemyWalksItsStepsAfterThePauseAndKeepsTheLastMove() throws Exception {
      final EnemySprite enemy = enemy();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            // Waits until stepIndex has passed the last entry of stepCounts, which means every
            // step has been walked.
            return enemy.stepIndex == enemy.stepCounts.length;
         }
      }));
      // 36 + 2 x 40 + 0 x 10 + 5 x 20 + 1 x 1, then one more each frame.
      int x = enemy.x;
      // Over five frames the enemy must move right by at least 1 and at most 7, so the check still
      // holds if up to two more frames pass than were asked for.
      assertTrue(x >= 217);
      Emulator.frames(5);
      assertTrue(enemy.x > x && enemy.x <= x + 7);
   }

   @Test
   public void b_anEffectGoesAfterItsLastFrame() {
      // A new effect on the ground list stays listed through three advances, and the fourth
      // advance takes it off the list.
      ObjectSprite effect = new ObjectSprite();
      effect.spriteId = 701;
      effect.layer = 1;
      Board.groundEffects.addElement(effect);
      for(int i = 0; i < 3; ++i) {
         effect.advance();
      }
      assertTrue(Board.groundEffects.contains(effect));
      effect.advance();
      assertTrue(!Board.groundEffects.contains(effect));
   }

   @Test
   public void c_aDropSettlesOnItsSpotAndGoesForEveryoneWhenPickedUp() throws Exception {
      final TweenSprite drop = drop();
      assertEquals(5, drop.kind);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return drop.x == drop.targetX && drop.y == drop.targetY;
         }
      }));
      // A drop along one axis eases there once it has landed, and does not jump to its spot.
      TweenSprite along = new TweenSprite();
      // Only x differs from its target: one tick moves x from 0 to 25, a quarter of the remaining
      // 100, instead of jumping straight to 100.
      along.x = 0;
      along.y = along.targetY = 95;
      along.targetX = 100;
      along.tick();
      assertEquals(25, along.x);
      // With the drop as the target, building the main menu picks it up, and the drop leaves the
      // unit list.
      Board.target = drop;
      ItemMenu.buildMainMenu();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return !Board.units.contains(drop);
         }
      }));
      int id;
      // The peer reads message 48 packets until one carries the drop's ownerId, so unrelated 48s
      // sent before it are skipped.
      do {
         assertTrue(other.readUntil(48));
         id = other.body.readInt();
      } while(id != drop.ownerId);
   }
}
