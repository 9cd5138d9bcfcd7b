/*
 * Runs the game on a full-screen MIDP canvas. The constructor measures the screen, loads eight
 * IconAction fonts and icon sets, detects RIM, NX and NokiaN7 platforms, and creates the shared UI
 * singletons. run() is the frame loop: it advances the transition cover, effects, the message
 * strip and drag scrolling, gives input to the topmost open layer, ages floating texts, then
 * repaints and sleeps until SpeedOption.speed milliseconds have passed. Key and pointer callbacks
 * only write static flag arrays and coordinates, which screens poll through consumeKey and the
 * pointer helpers. Static helpers open dialogs through menu and format numbers; on RIM devices run
 * and paint hand off through repaintLock.
 */
package unnamed;

import game.GameData;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class GameCanvas extends KeyCanvas implements Runnable, CommandListener {

   /**
    * Assigned near the end of the constructor; the digit-key check there and the static helpers
    * reach the canvas through it.
    */
   public static GameCanvas instance;
   /**
    * Set true when run starts; the frame loop keeps going while it stays true.
    */
   private static boolean running;
   /**
    * One-shot press flags in 14 slots: 2, 4, 6 and 8 for directions, 5 for fire, 10 and 11 for
    * star and pound, 12 and 13 for the two command slots. consumeKey or clearPressedKeys clears
    * them.
    */
   public static boolean[] keysPressed;
   /**
    * Set on release and cleared only by clearReleasedKeys, so a screen sees a release until it
    * clears the array.
    */
   public static boolean[] keysReleased;
   /**
    * True while a key is down; on RIM and NX devices the direction slots are cleared by run after
    * repeatDelay, not on release.
    */
   public static boolean[] keysHeld;
   /**
    * pointerDown lasts from press to release; pointerUp is set on release and cleared at the end
    * of each frame, as is pointerJustPressed.
    */
   public static boolean pointerDown;
   public static boolean pointerUp;
   public static boolean pointerJustPressed;
   public static int pointerX;
   public static int pointerY;
   /**
    * Where the current press began; getPointerDeltaX and getPointerDeltaY measure the drag from
    * this point.
    */
   public static int pressX;
   public static int pressY;
   public static int frameCount;
   public static int screenWidth = 0;
   public static int screenHeight;
   public static int centerX;
   public static int centerY;
   /**
    * Height used by resetClip; the constructor and updateLayout both set it to screenHeight.
    */
   public static int viewHeight;
   /**
    * True when FIRE maps to key code -20; the key handlers then go through game actions and map
    * -21 and -22 onto -6 and -7.
    */
   private static boolean softKeyLayout;
   public static GameScreen currentScreen;
   public static TipPopup menu;
   public static PopupScreen popup;
   public static Overlay overlay;
   public static ModalScreen modal;
   /**
    * In tenths of a second, because it is compared with System.currentTimeMillis() / 100
    * differences: 5 on RIM, 1 on platforms starting with "BlackBerry", 2 on NX.
    */
   private static int repeatDelay;
   public static Board board;
   public static DragScroller scroller;
   public static GridPanel grid;
   public static SubScreen subScreen;
   public static Vector effects;
   /**
    * Last press time per direction in tenths of a second, indexed 0 up, 1 left, 2 right, 3 down;
    * allocated only for RIM or NX, and only those paths touch it.
    */
   private static long[] lastKeyTime;
   public static Vector messages;
   public static InfoPanel infoPanel;
   public static boolean isRimDevice;
   private static boolean isNxDevice;
   public static boolean isNokiaN7;
   public static boolean gridFlipped;
   public static boolean hasPointerEvents;
   public static boolean pendingExit;
   /**
    * -1 means no transition. State 1 widens the cover gap by 15 px a frame until it reaches
    * centerY. Any other state turns the spinner; state 0 also freezes all game updates.
    */
   public static int transitionState;
   private static Command leftCommand;
   private static Command rightCommand;
   /**
    * RIM handshake: paint sets painted and notifies; run waits up to one second for it, then
    * resets painted for the next frame.
    */
   private static Object repaintLock;
   private static boolean painted;
   public static IconAction textFont;
   public static IconAction messageFont;
   public static IconAction iconSet2;
   public static IconAction iconSet3;
   public static IconAction iconSet4;
   public static IconAction iconSet5;
   public static IconAction iconSet6;
   public static IconAction iconSet7;
   public static MapAction mapRenderer;
   public static int bottomBarHeight;
   public static int pendingTicks;
   /**
    * Total heap in KB divided by 17, never below 60. For example, 2048 KB gives 120, while 512 KB
    * gives 30, which is raised to 60.
    */
   public static int heapTier;
   public static int reserveCounter;
   public static Image backgroundImage;
   public static int startupPhase;
   /**
    * Frames left; when run counts it down to 0 it calls vibrate(0).
    */
   private int vibrateTicks;
   public static boolean paused;
   public static Image stripeImage;
   /**
    * Pixel height of the message strip. It grows by one per frame up to Metrics.messageHeight
    * while messages wait and shrinks to 0 once the queue is empty.
    */
   public static byte messageOffset;
   /**
    * Refreshed on each key press taken outside a transition.
    */
   private long lastInputTime;
   /**
    * FloatingEffect entries that run ages and paint draws in camera coordinates.
    */
   private static Vector floatingTexts;
   /**
    * coverOffset is half the gap between the two cover bars in pixels; frameIndex is the spinner
    * frame, 0 to 7.
    */
   private int coverOffset;
   private int frameIndex;
   /**
    * Drag points since the last press; allocated only when the device reports pointer events.
    */
   private static Vector pointerPath;
   /**
    * Shared declining item appended to the confirm dialogs; resetButtons replaces it.
    */
   public static MenuItem declineButton;
   public static Point[] touchPoints;
   public static Point touchPoint;
   public static Icon headline;
   public static Tutorial tutorialArrow;
   public String footerText;
   /**
    * Target of postRequest, set once in the constructor.
    */
   private String requestUrl;


   /**
    * Order matters here: fonts must exist before tileSize and the Metrics heights are read, and
    * mapRenderer before updateLayout. updateLayout runs while popup, menu and overlay are still
    * null, so their branches are skipped on this first pass.
    */
   public GameCanvas() {
      this.lastInputTime = 0L;
      // Full-screen mode is set before getWidth and getHeight, so the measured size is the full
      // screen.
      this.setFullScreenMode(true);
      screenWidth = this.getWidth();
      viewHeight = screenHeight = this.getHeight();
      UiStrings.initialize();
      new Strings();
      Metrics.scale = 1;
      // The catalog is reloaded only when the resource key has no entry.
      if(Helper.lookup(GameData.resourceKey) == null) {
         Catalog.reload();
      }

      startupPhase = 0;
      textFont = new IconAction(0);
      messageFont = new IconAction(1);
      iconSet2 = new IconAction(2);
      iconSet3 = new IconAction(3);
      iconSet4 = new IconAction(4);
      iconSet5 = new IconAction(5);
      iconSet6 = new IconAction(6);
      iconSet7 = new IconAction(7);
      mapRenderer = new MapAction();
      // Tiles are six pixels taller than the text font; for example, a 12 px font gives 18 px
      // tiles.
      GameScreen.tileSize = textFont.getHeight() + 6;
      // The headline text is decoded at startup and measured in messageFont for its width.
      headline = new Icon(ItemMenu.decode(ItemMenu.unmask(ItemMenu.unshuffle("9V\\eyZ\\fx=6Uk<oYUJIXkEWPko\\hMF}]tyf8UWQMyhuylPLZK"))),
         messageFont.getWidth(ItemMenu.decode(ItemMenu.unmask(ItemMenu.unshuffle("9V\\eyZ\\fx=6Uk<oYUJIXkEWPko\\hMF}]tyf8UWQMyhuylPLZK")))));
      // The request URL is built from an embedded byte array through the same decode chain.
      this.requestUrl = ItemMenu.decode(ItemMenu.unmask(ItemMenu.unshuffle(new String(new byte[]{65, 52, 88, 94, 120, 74, 113, 102, 51, 69, 76,
         101, 123, 57, 71, 101, 126, 112, 113, 94, 52, 90, 54, 94, 122, 77, 92, 93, 52, 74, 113, 104, 70, 61, 87,
         102, 122, 82, 113, 80, 57, 120, 91, 104, 112, 112, 75, 94, 122, 108, 75, 103, 115, 57, 91, 93, 115, 86,
         55, 80, 122, 115, 72, 103, 52, 86, 76, 101, 75}))));
      // The heights are stored as bytes, so each must fit in a byte.
      Metrics.iconHeight = (byte)iconSet3.getHeight();
      Metrics.messageHeight = (byte)messageFont.getHeight();
      Metrics.textHeight = (byte)textFont.getHeight();
      Metrics.boldHeight = (byte)iconSet5.getHeight();
      this.updateLayout();
      centerX = screenWidth / 2;
      centerY = screenHeight / 2;
      // From here on, instance is valid; the digit check below reads key mappings through it.
      instance = this;
      System.gc();
      Platform.setMode(0);
      // Mode 0 is the default, mode 1 applies when FIRE has code -20, and mode 3 replaces either
      // on RIM.
      if((softKeyLayout = this.getKeyCode(FIRE) == -20)) {
         Platform.setMode(1);
      }

      // Each platform check is a prefix match: indexOf(...) == 0.
      String platform = System.getProperty("microedition.platform");
      isRimDevice = platform.indexOf("RIM") == 0 || platform.indexOf("BlackBerry") == 0;
      isNxDevice = platform.indexOf("NX") == 0;
      isNokiaN7 = platform.indexOf("NokiaN7") == 0;
      this.footerText = ItemMenu.decode(ItemMenu.unmask(ItemMenu.unshuffle("Ao\\hMF}]tyf8UWQMyhuylPLZK")));
      hasPointerEvents = this.hasPointerEvents();
      // On RIM, the select and back commands are added; commandAction turns them into presses of
      // slots 12 and 13.
      if(isRimDevice) {
         repeatDelay = 5;
         if(platform.indexOf("BlackBerry") == 0) {
            repeatDelay = 1;
         }

         Platform.setMode(3);
         this.setCommandListener(this);
         rightCommand = new Command(Strings.backLabel, Command.BACK, 1);
         leftCommand = new Command(Strings.selectLabel, Command.SCREEN, 1);
         this.addCommand(leftCommand);
         this.addCommand(rightCommand);
      }

      if(isNxDevice) {
         repeatDelay = 2;
      }

      // lastKeyTime exists only on these two platforms, matching the guards in run and the key
      // handlers.
      if(isRimDevice || isNxDevice) {
         lastKeyTime = new long[4];
      }

      // Digits count as free only when none of the keys 0 to 9 has a game action mapped.
      Platform.setDigitsFree(
         instance.getGameAction(KEY_NUM0) == 0 && instance.getGameAction(KEY_NUM1) == 0 && instance.getGameAction(KEY_NUM2) == 0 && instance.getGameAction(KEY_NUM3) == 0 && instance.getGameAction(KEY_NUM4) == 0 && instance
            .getGameAction(KEY_NUM5) == 0 && instance.getGameAction(KEY_NUM6) == 0 && instance.getGameAction(KEY_NUM7) == 0 && instance.getGameAction(KEY_NUM8) == 0 && instance.getGameAction(KEY_NUM9) == 0);
      Helper.init();
      // The shared layers are created after Helper.init, and Settings relays out only once the
      // board and scroller exist.
      popup = new MenuScreen();
      menu = new TipPopup();
      new Painter();
      overlay = new Overlay();
      board = new Board();
      scroller = new DragScroller();
      Settings.getInstance().updateLayout();
      mapRenderer.reset();
      if(this.hasPointerEvents()) {
         pointerPath = new Vector();
      }

      resetButtons();
      // Total memory in KB divided by 17, raised to 60 when lower.
      if((heapTier = (int)(Runtime.getRuntime().totalMemory() / 1024L) / 17) < 60) {
         heapTier = 60;
      }
   }

   /**
    * Rebuilds the shared declining item from the current label. Dialogs built after this call use the new
    * instance.
    */
   public static void resetButtons() {
      declineButton = new MenuItem(Strings.declineLabel, -1);
      // Resets the MenuScreen singleton and lets a visible screen refresh its layout.
      MenuScreen.getInstance().reset();
      if(currentScreen != null) {
         currentScreen.refreshLayout();
      }

   }

   /**
    * Full-screen mode is set again before relaying out to the new size.
    */
   public final void sizeChanged(int width, int height) {
      this.setFullScreenMode(true);
      this.updateLayout();
   }

   /**
    * Rereads the size, rebuilds or drops the touch grid, resets and lays out the map renderer, and
    * discards an open popup. It then stops a live session, refocuses the camera and lets each
    * existing screen singleton relay itself out.
    */
   public final void updateLayout() {
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      // The gap is 20 px, or 4 px on screens narrower than 176 px.
      Metrics.gap = 20;
      if(screenWidth < 176) {
         Metrics.gap = 4;
      }

      // The grid exists only when touch is enabled and the device reports pointer events; without
      // it, gridFlipped is reset so paint never draws a flipped bar.
      if(Settings.touchEnabled && hasPointerEvents) {
         grid = new GridPanel();
      } else {
         gridFlipped = false;
         grid = null;
      }

      viewHeight = screenHeight;
      centerX = screenWidth / 2;
      // The renderer is reset before layout runs, and centerY is updated between the two calls.
      mapRenderer.reset();
      centerY = screenHeight / 2;
      mapRenderer.layout();
      // Any open popup is dropped on relayout rather than resized.
      if(popup != null) {
         popup = null;
      }

      // A running session is stopped whenever the layout changes.
      if(Session.instance != null) {
         Session.getInstance().stop();
      }

      Camera.getInstance().setFocus(Board.mode);
      if(ScreenManager.instance != null) {
         ScreenManager.instance.reset();
      }

      if(Decor.instance != null) {
         Decor.getInstance().updateLayout();
      }

      if(menu != null) {
         menu.layout();
         menu.setExpanded(menu.expanded);
      }

      if(currentScreen != null) {
         // BagScreen.getInstance() is called only for its side effects. ShopScreen and
         // ConfigHolder relay out whenever they exist, not only when current.
         if(currentScreen == BagScreen.instance) {
            BagScreen.getInstance();
         }

         if(FarmScreen.instance == currentScreen) {
            FarmScreen.instance.refresh();
         }

         if(ShopScreen.instance != null) {
            ShopScreen.instance.updateLayout();
         }

         if(ConfigHolder.instance != null) {
            ConfigHolder.getInstance().updateLayout();
         }

         if(RoomScreen.instance == currentScreen) {
            RoomScreen.instance.updateLayout();
         }

         if(InfoScreen.instance == currentScreen) {
            InfoScreen.instance.reset();
         }
      }

      if(overlay != null) {
         overlay.update();
      }

      if(ChatPanel.panel != null) {
         ChatPanel.getInstance().layout();
      }

      if(BannerPanel.panel != null) {
         BannerPanel.getInstance().update();
      }

      // The banner and chat cursor images load once, under the banner prefix, and the loader is
      // flushed afterwards.
      if(hasPointerEvents && GameScreen.bannerImage == null) {
         ImageLoader.setPrefix(Strings.bannerName);
         GameScreen.bannerImage = ImageLoader.load("bpa");
         GameScreen.cursorImage = ImageLoader.load("icon_chat");
         ImageLoader.flush();
      }

      if(currentScreen != null) {
         if(currentScreen == MapScreen.instance) {
            MapScreen.getInstance().updateLayout();
         }

         if(currentScreen == Settings.screen) {
            Settings.getInstance().updateLayout();
         }

         // While DailyLog is showing, a layout change saves it.
         if(currentScreen == DailyLog.getInstance()) {
            DailyLog.getInstance().save();
         }

         if(currentScreen == ItemScreen.getInstance()) {
            ItemScreen.getInstance().updateLayout();
         }

         // An open sub-screen is dropped, but only when some screen is current.
         if(subScreen != null) {
            subScreen = null;
         }
      }

   }

   /**
    * Ignored when PromptScreen.silent is set or the text is empty. The message starts 10 px past
    * the right edge; run moves the head message left 2 px per frame, so on a 176 px screen it
    * takes 93 frames to reach x 0.
    */
   public static void showMessage(String text) {
      if(!PromptScreen.silent && !text.equals("")) {
         Icon icon;
         (icon = new Icon(text, -textFont.getWidth(text))).offset = screenWidth + 10;
         messages.addElement(icon);
         // A value of 1 starts the strip opening; run grows it from there.
         if(messageOffset == 0) {
            messageOffset = 1;
         }
      }

   }

   /**
    * Builds a socket address from GameData.hosts and GameData.ports, indexed by Settings index 4,
    * the map zone and the selected index minus one, clamped at 0. Selected index 0 or 1 gives
    * server 0; 3 gives server 2.
    */
   public static void connectSocket() {
      if(!SessionHolder.getInstance().active) {
         int serverIndex;
         if((serverIndex = MapScreen.getInstance().selectedIndex - 1) < 0) {
            serverIndex = 0;
         }

         String address = "socket://" + GameData.hosts[Settings.getInstance().indexes[4]][MapScreen.getInstance().zone][serverIndex] + ":" + GameData.ports[Settings.getInstance().indexes[4]][MapScreen
            .getInstance().zone][serverIndex];
         // On RIM, the connection suffix selects wifi or device-side networking from
         // Settings.useWifi.
         if(isRimDevice) {
            address = Settings.useWifi?address + ";interface=wifi":address + ";deviceside=true";
         }

         SessionHolder holder = SessionHolder.getInstance();
         // A new ConnectWorker thread starts only when the holder is neither active nor opening,
         // so a connect in progress never gets a second worker.
         if(!holder.active && !holder.opening) {
            holder.stopRequested = false;
            holder.lastError = null;
            holder.worker = new Thread(new ConnectWorker(holder, address));
            holder.worker.start();
         }

         // ActionSender is flushed whenever this method gets past the active check, whether or not
         // a worker was started.
         ActionSender.getInstance().flush();
      }

   }

   /**
    * Each pass is one frame. Any exception in a frame is printed and the loop continues with the
    * next frame.
    */
   public final void run() {
      running = true;

      while(running) {
         try {
            if(this.vibrateTicks > 0) {
               --this.vibrateTicks;
               if(this.vibrateTicks == 0) {
                  Display.getDisplay(GameData.midlet).vibrate(0);
               }
            }

            long startTime = System.currentTimeMillis();
            // frameCount goes back to 0 after passing 10000; the housekeeping every 20 frames
            // below keys off it.
            if(++frameCount > 10000) {
               if(System.currentTimeMillis() - this.lastInputTime < -5L && currentScreen == Session.instance) {
                  GameData.midlet.notifyDestroyed();
               }

               frameCount = 0;
            }

            // For example, with centerY 160, state 1 needs 11 frames (11 × 15 = 165 ≥ 160) before
            // the state returns to -1.
            if(transitionState != -1) {
               if(transitionState == 1) {
                  this.coverOffset += 15;
               } else {
                  ++this.frameIndex;
                  if(this.frameIndex >= 8) {
                     this.frameIndex = 0;
                  }
               }

               if(this.coverOffset >= centerY) {
                  this.coverOffset = 0;
                  transitionState = -1;
               }
            }

            // In state 0 nothing below runs, but the frame is still repainted so the cover and
            // spinner show.
            if(transitionState != 0) {
               if(grid != null) {
                  grid.update();
               }

               if(infoPanel != null && modal == null) {
                  infoPanel.handleInput();
               }

               // The size is read again on every iteration, so effects added during an update are
               // updated in the same frame.
               if(effects.size() > 0) {
                  for(int i = 0; i < effects.size(); ++i) {
                     ((Effect)effects.elementAt(i)).update();
                  }
               }

               if(currentScreen != null) {
                  if(ChatPanel.active) {
                     ChatPanel.getInstance().handleInput();
                  }

                  // The strip closes one pixel per frame when the queue is empty and opens one
                  // pixel per frame up to messageHeight otherwise, while the head message scrolls
                  // left 2 px.
                  if(messages.size() <= 0) {
                     if(messageOffset > 0) {
                        --messageOffset;
                     }
                  } else {
                     if(messageOffset < Metrics.messageHeight) {
                        ++messageOffset;
                     }

                     Icon message;
                     (message = (Icon)messages.elementAt(0)).offset -= 2;
                     if(message.offset < message.minX) {
                        messages.removeElementAt(0);
                     }
                  }

                  // The screen updates before any layer handles input in this frame.
                  currentScreen.update();
                  // Drag physics run only when no popup or modal is open. lastX and lastScrollX
                  // are the current positions; lastY and lastScrollY are the targets the easing
                  // below chases.
                  if(scroller.active) {
                     DragScroller drag = scroller;
                     if(popup == null && modal == null) {
                        if(drag.flingX != 0) {
                           // Past an edge the fling is clamped to ±500 and loses a fifth each
                           // frame. For example, 800 is clamped to 500, drops to 400, moves the
                           // view 400 / 15 = 26 px, then decays by 400 / 20 = 20 to 380.
                           if(DragScroller.lastX < 0 || DragScroller.lastX > drag.maxViewX) {
                              if(drag.flingX > 500) {
                                 drag.flingX = 500;
                              } else if(drag.flingX < -500) {
                                 drag.flingX = -500;
                              }

                              drag.flingX -= drag.flingX / 5;
                              // The fling stops once |flingX / 10| ≤ 10, that is, when its
                              // magnitude is below 110.
                              if(Helper.abs(drag.flingX / 10) <= 10) {
                                 drag.flingX = 0;
                              }
                           }

                           // While flinging, the target follows the position, so the view moves
                           // freely; once the fling ends, an out-of-range target is clamped to 0
                           // or maxViewX and the easing pulls the view back.
                           DragScroller.lastY = DragScroller.lastX += drag.flingX / 15;
                           drag.flingX -= drag.flingX / 20;
                        } else if(DragScroller.lastX < 0) {
                           DragScroller.lastY = 0;
                        } else if(DragScroller.lastX > drag.maxViewX) {
                           DragScroller.lastY = drag.maxViewX;
                        }

                        // The same fling and clamp rules apply vertically, using the lastScroll
                        // fields and maxViewY.
                        if(drag.flingY != 0) {
                           if(DragScroller.lastScrollX < 0 || DragScroller.lastScrollX > drag.maxViewY) {
                              if(drag.flingY > 500) {
                                 drag.flingY = 500;
                              } else if(drag.flingY < -500) {
                                 drag.flingY = -500;
                              }

                              drag.flingY -= drag.flingY / 5;
                              if(Helper.abs(drag.flingY / 10) <= 10) {
                                 drag.flingY = 0;
                              }
                           }

                           DragScroller.lastScrollY = DragScroller.lastScrollX += drag.flingY / 15;
                           drag.flingY -= drag.flingY / 20;
                        } else if(DragScroller.lastScrollX < 0) {
                           DragScroller.lastScrollY = 0;
                        } else if(DragScroller.lastScrollX > drag.maxViewY) {
                           DragScroller.lastScrollY = drag.maxViewY;
                        }

                        // Eases the view towards its target in 1/16 steps.
                        if(DragScroller.lastX != DragScroller.lastY) {
                           // The gap is scaled by 4 and added to a 1/16-unit accumulator; the
                           // whole part moves the view and the masked remainder carries over. A
                           // gap of 40 moves 10 px; a gap of 3 gives 12/16, moving nothing until
                           // the next frame adds up to 24/16 = 1 px with 8 left.
                           drag.viewY = DragScroller.lastY - DragScroller.lastX << 2;
                           drag.viewX += drag.viewY;
                           DragScroller.lastX += drag.viewX >> 4;
                           drag.viewX &= 15;
                        }

                        if(DragScroller.lastScrollX != DragScroller.lastScrollY) {
                           drag.startY = DragScroller.lastScrollY - DragScroller.lastScrollX << 2;
                           drag.startX += drag.startY;
                           DragScroller.lastScrollX += drag.startX >> 4;
                           drag.startX &= 15;
                        }
                     }
                  }

                  // Only the topmost layer gets input: modal, then sub-screen (held back while
                  // infoPanel is open), then popup, then the current screen.
                  if(modal != null) {
                     modal.handleInput();
                  } else if(subScreen != null) {
                     if(infoPanel == null) {
                        subScreen.handleInput();
                     }
                  } else if(popup != null) {
                     popup.handleInput();
                     // handleInput can close the popup, so it is checked again before update().
                     if(popup != null) {
                        popup.update();
                     }
                  } else {
                     // The current screen's input is skipped while chat is active, because chat
                     // read its input earlier in the frame.
                     if(subScreen == null && !ChatPanel.active) {
                        currentScreen.handleInput();
                     }

                     if(scroller.active && subScreen == null) {
                        scroller.update();
                     }
                  }

                  // Every 20 frames, at phase 10, caches are flushed and the catalog ticks; a
                  // collection is forced when less than 100 KB is free.
                  if(frameCount % 20 == 10) {
                     Painter.flush();
                     Catalog.tick();
                     if(Runtime.getRuntime().freeMemory() / 1024L < 100L) {
                        System.gc();
                     }
                  }
               }

               if(infoPanel != null) {
                  infoPanel.update();
               }

               // Cleared only after every layer has handled input, so each press and release is
               // visible for exactly one frame.
               pointerJustPressed = false;
               pointerUp = false;
               int index = 0;

               while(index < floatingTexts.size()) {
                  FloatingEffect effect;
                  // A delayed text waits without moving. After that it rises by 2 × speed on its
                  // first two aged frames, then drifts by speed per frame, and it is dropped once
                  // age passes 40.
                  if((effect = (FloatingEffect)floatingTexts.elementAt(index)).delay > 0) {
                     --effect.delay;
                  } else {
                     ++effect.age;
                     if(effect.age > 40) {
                        effect.image = null;
                        floatingTexts.removeElement(effect);
                        // the next text has moved into this index
                        --index;
                     }

                     if(effect.age < 3) {
                        effect.y += -2 * effect.speed;
                     } else {
                        effect.y += effect.speed;
                     }
                  }

                  ++index;
               }

               // Releases held direction keys once their repeat delay has passed.
               if(isRimDevice || isNxDevice) {
                  for(int i = 0; i < 4; ++i) {
                     // Slot (i << 1) + 2 maps i = 0..3 onto slots 2, 4, 6 and 8, the same order as
                     // lastKeyTime. With repeatDelay 5, a press at tick 1000 is released at tick
                     // 1006.
                     if(keysHeld[(i << 1) + 2] && System.currentTimeMillis() / 100L - lastKeyTime[i] > repeatDelay) {
                        keysHeld[(i << 1) + 2] = false;
                     }
                  }
               }
            }

            // On RIM, the loop waits for paint to signal through repaintLock before
            // serviceRepaints.
            this.repaint();
            if(isRimDevice) {
               synchronized(repaintLock) {
                  try {
                     // paint() may already have drawn and signalled before the wait
                     if(!painted) {
                        repaintLock.wait(1000L);
                     }
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
                  painted = false;
               }
            }

            this.serviceRepaints();
            long elapsed = System.currentTimeMillis() - startTime;
            // For example, with speed 50 and a 30 ms frame the loop sleeps 20 ms; a frame that
            // overruns still sleeps 1 ms.
            if(elapsed < SpeedOption.speed) {
               try {
                  Thread.sleep(SpeedOption.speed - elapsed);
               } catch (InterruptedException e) {
               }
            } else {
               try {
                  Thread.sleep(1L);
               } catch (InterruptedException e) {
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Presses are ignored while a transition runs. On the soft-key and RIM layouts, direction and
    * fire presses set their slots and return before any screen's onKey sees them; other keys go to
    * the topmost layer and then through the slot table below.
    */
   public final void handleKeyPressed(int keyCode) {
      if(transitionState == -1) {
         this.lastInputTime = System.currentTimeMillis();
         if(softKeyLayout) {
            switch(this.getGameAction(keyCode)) {
            case UP:
               keysHeld[2] = true;
               keysPressed[2] = true;
               return;
            case LEFT:
               keysHeld[4] = true;
               keysPressed[4] = true;
               return;
            case RIGHT:
               keysHeld[6] = true;
               keysPressed[6] = true;
               return;
            case DOWN:
               keysHeld[8] = true;
               keysPressed[8] = true;
               return;
            case FIRE:
               keysHeld[5] = true;
               keysPressed[5] = true;
               return;
            default:
               // Unmatched keys on this layout are normalised to -6 and -7 so the slot table
               // treats them alike.
               if(keyCode == -21) {
                  keyCode = -6;
               } else if(keyCode == -22) {
                  keyCode = -7;
               }
               break;
            }
         } else if(isRimDevice) {
            long now = System.currentTimeMillis() / 100L;
            // RIM codes -8, 1, 2, 5 and 6 map to fire, up, left, right and down; the direction
            // presses record their time so run can release them.
            switch(keyCode) {
            case -8:
               keysHeld[5] = true;
               keysPressed[5] = true;
               return;
            case 1:
               lastKeyTime[0] = now;
               keysHeld[2] = true;
               keysPressed[2] = true;
               return;
            case 2:
               lastKeyTime[1] = now;
               keysHeld[4] = true;
               keysPressed[4] = true;
               return;
            case 5:
               lastKeyTime[2] = now;
               keysHeld[6] = true;
               keysPressed[6] = true;
               return;
            case 6:
               lastKeyTime[3] = now;
               keysHeld[8] = true;
               keysPressed[8] = true;
               return;
            default:
               break;
            }
         }

         // When only a popup is open, no onKey call is made; the popup reads the slot arrays
         // instead.
         if(modal != null) {
            modal.onKey(keyCode);
         } else if(subScreen != null) {
            subScreen.onKey(keyCode);
         } else if(popup == null) {
            if(ChatPanel.active) {
               ChatPanel chat = ChatPanel.getInstance();
               int key = keyCode;
               if(ChatPanel.active) {
                  // In input layout 1, key 432 reaches the chat field as 119.
                  if(InputMode.layout == 1 && key == 432) {
                     key = 119;
                  }

                  chat.input.handleKey(key);
               }
            } else {
               currentScreen.onKey(keyCode);
            }
         }

         // NX stores press times under the same up, left, right, down indexes that run checks.
         if(isNxDevice) {
            long now = System.currentTimeMillis() / 100L;
            switch(keyCode) {
            case -39:
            case -2:
               lastKeyTime[3] = now;
               break;
            case -38:
            case -1:
               lastKeyTime[0] = now;
               break;
            case -4:
               lastKeyTime[2] = now;
               break;
            case -3:
               lastKeyTime[1] = now;
            }
         }

         // Codes -1/-38 set slot 2, -2/-39 slot 8, -3 slot 4, -4 slot 6, -5/10 slot 5, -6/-21 slot
         // 12, -7/-22 slot 13, pound slot 11 and star slot 10.
         switch(keyCode) {
         case -39:
         case -2:
            keysHeld[8] = true;
            keysPressed[8] = true;
            break;
         case -38:
         case -1:
            keysHeld[2] = true;
            keysPressed[2] = true;
            break;
         case -22:
         case -7:
            keysHeld[13] = true;
            keysPressed[13] = true;
            break;
         case -21:
         case -6:
            keysHeld[12] = true;
            keysPressed[12] = true;
            break;
         case -5:
         case 10:
            keysHeld[5] = true;
            keysPressed[5] = true;
            break;
         case -4:
            keysHeld[6] = true;
            keysPressed[6] = true;
            break;
         case -3:
            keysHeld[4] = true;
            keysPressed[4] = true;
            break;
         case KEY_POUND:
            keysHeld[11] = true;
            keysPressed[11] = true;
            break;
         case KEY_STAR:
            keysHeld[10] = true;
            keysPressed[10] = true;
         }

      }
   }

   /**
    * Returns true once per press, because it clears the flag it reads.
    */
   public static boolean consumeKey(int key) {
      if(keysPressed[key]) {
         keysPressed[key] = false;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Releases are taken even during a transition, so held flags cannot stay set. On the soft-key
    * layout, direction and fire releases clear the held flag and return without setting
    * keysReleased.
    */
   public final void handleKeyReleased(int keyCode) {
      if(softKeyLayout) {
         switch(this.getGameAction(keyCode)) {
         case UP:
            keysHeld[2] = false;
            return;
         case LEFT:
            keysHeld[4] = false;
            return;
         case RIGHT:
            keysHeld[6] = false;
            return;
         case DOWN:
            keysHeld[8] = false;
            return;
         case FIRE:
            keysHeld[5] = false;
            return;
         default:
            if(keyCode == -21) {
               keyCode = -6;
            } else if(keyCode == -22) {
               keyCode = -7;
            }
         }
      } else if(isRimDevice && keyCode == 27) {
         keyCode = -7;
      }

      switch(keyCode) {
      case -39:
      case -2:
         // On NX and RIM, held direction flags are left for run's repeat timeout; only the release
         // flag is set here.
         if(!isNxDevice && !isRimDevice) {
            keysHeld[8] = false;
         }

         keysReleased[8] = true;
         break;
      case -38:
      case -1:
         if(!isNxDevice && !isRimDevice) {
            keysHeld[2] = false;
         }

         keysReleased[2] = true;
         break;
      case -22:
      case -7:
         keysHeld[13] = false;
         keysReleased[13] = true;
         break;
      case -21:
      case -6:
         keysHeld[12] = false;
         keysReleased[12] = true;
         break;
      case -5:
      case 10:
         keysHeld[5] = false;
         keysReleased[5] = true;
         break;
      case -4:
         if(!isNxDevice && !isRimDevice) {
            keysHeld[6] = false;
         }

         keysReleased[6] = true;
         break;
      case -3:
         if(!isNxDevice && !isRimDevice) {
            keysHeld[4] = false;
         }

         keysReleased[4] = true;
         break;
      case KEY_POUND:
         keysHeld[11] = false;
         keysReleased[11] = true;
         break;
      case KEY_STAR:
         keysHeld[10] = false;
         keysReleased[10] = true;
      }

   }

   /**
    * Posts the body to the URL in requestUrl and returns the response text. On IOException it
    * returns whatever had been read so far, possibly "".
    */
   public final String postRequest(String body) {
      // The length header uses the byte count of the body in the platform's default encoding.
      int read = 0;
      String result = "";
      boolean escaped = false;
      HttpConnection connection = null;
      DataOutputStream stream = null;
      InputStreamReader reader = null;
      byte[] data = body.getBytes();

      try {
         (connection = (HttpConnection)Connector.open(this.requestUrl)).setRequestMethod("POST");
         connection.setRequestProperty(ItemMenu.decode(ItemMenu.unmask(ItemMenu.unshuffle("pF\\iY5GhyZKhy=6UK"))),
            ItemMenu.decode(ItemMenu.unmask(ItemMenu.unshuffle("oZK^zRqfp|qg55Wf}=q^xg7h75Giz86ftV\\]npKf{F\\]K"))));
         connection.setRequestProperty(ItemMenu.decode(ItemMenu.unmask(ItemMenu.unshuffle("AkKhr9[^Q5GhyZKhy=6UK"))),
            String.valueOf(data.length));
         (stream = new DataOutputStream(connection.openOutputStream())).write(data);
         stream.flush();
         reader = new InputStreamReader(connection.openInputStream());

         // Turns escaped "\n" sequences of the response into line breaks.
         while((read = reader.read()) != -1) {
            // A backslash then 'n' becomes a line break. A backslash then any other character
            // keeps both, so "\t" stays "\t". A trailing lone backslash is dropped.
            if((char)read == 92) {
               escaped = true;
            } else if((char)read == 110 && escaped) {
               result = result + "\n";
               escaped = false;
            } else if(escaped) {
               result = result + "\\" + (char)read;
               escaped = false;
            } else {
               result = result + (char)read;
               escaped = false;
            }
         }

         return result;
      } catch (IOException e) {
         return result;
      } finally {
         // Stream, reader and connection are closed in separate try blocks, so a failing close
         // does not skip the others.
         try {
            if(stream != null) {
               stream.close();
            }
         } catch (IOException e) {
         }
         try {
            if(reader != null) {
               reader.close();
            }
         } catch (IOException e) {
         }
         try {
            if(connection != null) {
               connection.close();
            }
         } catch (IOException e) {
         }
      }
   }

   /**
    * Every drag event since the last press is appended to pointerPath, which exists only when the
    * device reports pointer events.
    */
   protected final void pointerDragged(int x, int y) {
      // The path is not cleared on release, only on the next press.
      pointerPath.addElement(new Point(x, y));
      pointerX = x;
      pointerY = y;
   }

   protected final void pointerPressed(int x, int y) {
      // a new press starts a new path
      pointerPath.removeAllElements();
      pointerJustPressed = true;
      pointerDown = true;
      pressX = x;
      pressY = y;
      pointerX = x;
      pointerY = y;
   }

   protected final void pointerReleased(int x, int y) {
      pointerDown = false;
      pointerUp = true;
      pointerX = x;
      pointerY = y;
   }

   /**
    * The flags are reset in the same 14 slots as the arrays; this method also clears pointerUp.
    */
   public static void clearPressedKeys() {
      pointerUp = false;

      for(int i = 0; i < 14; ++i) {
         keysPressed[i] = false;
      }

   }

   /**
    * Also clears both pointerUp and pointerDown, so no press is still in progress afterwards.
    */
   public static void clearHeldKeys() {
      pointerUp = false;
      pointerDown = false;

      for(int i = 0; i < 14; ++i) {
         keysHeld[i] = false;
      }

   }

   /**
    * Also clears pointerDown.
    */
   public static void clearReleasedKeys() {
      pointerDown = false;

      for(int i = 0; i < 14; ++i) {
         keysReleased[i] = false;
      }

   }

   /**
    * Adds shift to each character code; for example, "abc" with shift 1 gives "bcd", and a
    * negative shift undoes it.
    */
   public static String shiftChars(String text, int shift) {
      String result = "";

      for(int i = 0; i < text.length(); ++i) {
         result = result + (char)(text.charAt(i) + shift);
      }

      return result;
   }

   /**
    * Each of these appends one entry to floatingTexts; run ages it and paint draws it.
    */
   public static void addFloatingNumber(int value, int x, int y, int icon) {
      floatingTexts.addElement(new FloatingEffect(x, y, value, null, icon, -1));
   }

   public static void addFloatingEffect(int value, int x, int y, int sprite) {
      floatingTexts.addElement(new FloatingEffect(x, y, value, null, 0, sprite));
   }

   public static void addFloatingImage(int value, int x, int y, Image image, int icon) {
      floatingTexts.addElement(new FloatingEffect(x, y, value, image, icon, -1));
   }

   public static void addFloatingText(String text, int x, int y, int style, int speed) {
      floatingTexts.addElement(new FloatingEffect(x, y, text, style, speed));
   }

   public static void drawBackground(Graphics g) {
      // Draws the background with its top-left corner at (0, 1).
      g.drawImage(backgroundImage, 0, 1, 0);
   }

   /**
    * Draws the layers bottom to top: screen HUD, effects, chat, sub-screen, modal or popup,
    * infoPanel, floating texts, message strip, transition cover, touch grid. In state 0, only the
    * cover and grid are drawn.
    */
   public final void paint(Graphics g) {
      g.translate(0, 0);
      if(transitionState != 0) {
         if(currentScreen != null) {
            currentScreen.paintHud(g);
         }

         // Effects are not drawn over RoomScreen or InfoScreen.
         if(effects.size() > 0 && currentScreen != RoomScreen.instance && currentScreen != InfoScreen.instance) {
            for(int i = 0; i < effects.size(); ++i) {
               ((Effect)effects.elementAt(i)).paintHud(g);
            }
         }

         if(ChatPanel.active) {
            ChatPanel.getInstance().paintHud(g);
         }

         if(subScreen != null) {
            subScreen.paintHud(g);
         }

         if(modal != null) {
            modal.paintHud(g);
         } else if(popup != null) {
            popup.paintHud(g);
         }

         if(infoPanel != null) {
            infoPanel.paintHud(g);
         }

         resetClip(g);
         // The camera offset turns the floating texts' x and y into screen positions.
         g.translate(-Camera.getInstance().x, -Camera.getInstance().y);

         for(int i = 0; i < floatingTexts.size(); ++i) {
            FloatingEffect effect = (FloatingEffect)floatingTexts.elementAt(i);
            if(currentScreen == BagScreen.instance) {
               resetClip(g);
            }

            if(effect.delay <= 0) {
               int scale = Metrics.scale;
               // Scale is forced to 1 on the bag screen and on the farm screen while its panel is
               // shown or pinned.
               if(currentScreen == FarmScreen.instance && (FarmScreen.hasPanel || FarmScreen.pinned) || currentScreen == BagScreen.instance) {
                  scale = 1;
               }

               // iconSet4 is the default; highlighted texts use iconSet5 for style 0 and
               // messageFont for any other style.
               IconAction font = iconSet4;
               if(effect.highlight) {
                  if(effect.style == 0) {
                     font = iconSet5;
                  } else {
                     font = messageFont;
                  }
               }

               font.drawText(g, effect.text, effect.x * scale, effect.y * scale, 2);
               // Without an image, an icon is drawn when iconId isn't -1, otherwise a sprite when
               // spriteId isn't -1; an image is drawn only for non-highlighted texts.
               if(effect.image == null) {
                  if(effect.iconId != -1) {
                     Catalog.drawIcon(g, effect.iconId, effect.x * scale, (effect.y - 5) * scale, 33);
                  } else if(effect.spriteId != -1) {
                     Painter.drawSprite(g, effect.spriteId, effect.x * scale, (effect.y - 5) * scale, 33);
                  }
               } else if(!effect.highlight) {
                  g.drawImage(effect.image, effect.x * scale, effect.y * scale, 33);
               }
            }
         }

         if(messageOffset > 0) {
            // The strip is drawn in screen coordinates. Stripe tiles are 30 px wide, and width /
            // 30 + 1 of them cover the remainder, so 176 px takes 6 tiles (180 px). The tiles sit
            // at messageOffset - 30 so they slide down as the strip opens.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0);

            for(int i = 0; i < screenWidth / 30 + 1; ++i) {
               g.drawImage(stripeImage, i * 30, messageOffset - 30, 0);
            }

            g.fillRect(0, messageOffset, screenWidth, 1);
            if(messages.size() > 0) {
               resetClip(g);
               // The text is centred on the strip's middle; with messageHeight 14 and the strip
               // fully open, top is 7 - 7 = 0.
               int top = messageOffset / 2 - Metrics.messageHeight / 2;
               g.setClip(0, top, screenWidth, Metrics.messageHeight + 2);
               Icon message = (Icon)messages.elementAt(0);
               messageFont.drawText(g, message.label, message.offset, top, 0);
               resetClip(g);
            }
         }
      }

      if(transitionState != -1) {
         resetClip(g);
         g.setColor(1);
         // The cover is two bars that part from the middle as coverOffset grows. The spinner is
         // drawn in every state except 1.
         g.fillRect(0, 0, screenWidth, centerY - this.coverOffset);
         // For example, with centerY 160 and coverOffset 60, the top bar covers 0 to 100 and the
         // bottom bar starts at 220 with height 102 + bottomBarHeight.
         g.fillRect(0, centerY + this.coverOffset, screenWidth, centerY - this.coverOffset + 2 + bottomBarHeight);
         if(transitionState != 1) {
            TipPopup.cursorSprite.drawFrameClipped(this.frameIndex, centerX, centerY, 0, 3, g);
         }
      }

      if(grid != null) {
         GridPanel panel = grid;
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         g.setClip(panel.x - 4, panel.y - 4, panel.width + 4, panel.height + 4);
         // In the vertical layout, cell i sits at column i % vColumns and row i / vColumns; with 3
         // columns, cell 4 is at column 1, row 1. Each cell shows its cellLabels entry.
         if(panel.vertical) {
            g.setClip(panel.x, panel.y, panel.width, panel.height);
            Decor.fillBox(panel.innerX, panel.innerY, panel.width, panel.height, 8705740, g);
            g.setColor(1);
            g.drawRect(panel.innerX, panel.innerY, panel.width - 1, panel.height - 1);

            for(int i = 1; i < panel.vColumns; ++i) {
               g.fillRect(panel.innerX + i * panel.vCellWidth, panel.innerY, 1, panel.height);
            }

            for(int i = 1; i < panel.vRows; ++i) {
               g.fillRect(panel.innerX, panel.innerY + i * panel.vCellHeight, panel.width, 1);
            }

            for(int i = 0; i < panel.cells.length; ++i) {
               int top = panel.innerY + i / panel.vColumns * panel.vCellHeight;
               g.setClip(panel.innerX + i % panel.vColumns * panel.vCellWidth, top - 5, panel.vCellWidth, panel.vCellHeight + 5);
               if(panel.selected == i) {
                  g.setColor(14279153);
                  g.fillRect(panel.innerX + i % panel.vColumns * panel.vCellWidth + 1, top + 1, panel.vCellWidth - 2, panel.vCellHeight - 2);
               }

               textFont.drawText(
                  g, panel.cellLabels[i], panel.innerX + i % panel.vColumns * panel.vCellWidth + panel.vCellWidth / 2, top - 5 + panel.vCellHeight / 2, 2);
            }
         } else {
            g.setClip(panel.x - 4, panel.y - 4, panel.width + 4, panel.height + 4);
            Decor.fillBox(panel.x, panel.y, panel.width, panel.height, 8705740, g);
            g.setColor(0);
            g.drawRect(panel.x, panel.y, panel.width - 1, panel.height - 1);

            for(int i = 1; i < panel.columns + 1; ++i) {
               g.fillRect(panel.x + i * panel.cellWidth, panel.y, 1, panel.height);
            }

            for(int i = 1; i < panel.rows; ++i) {
               g.fillRect(panel.x, panel.y + i * panel.cellHeight, panel.width, 1);
            }

            for(int i = 0; i < panel.cellKeys.length; ++i) {
               if(panel.selected == i) {
                  g.setColor(14279153);
                  g.fillRect(panel.x + i % panel.columns * panel.cellWidth + 1, panel.y + i / panel.columns * panel.cellHeight + 1, panel.cellWidth - 2, panel.cellHeight - 2);
               }

               int cellX = panel.x + i % panel.columns * panel.cellWidth + panel.cellWidth / 2;
               int cellY = panel.y + i / panel.columns * panel.cellHeight + panel.cellHeight / 2;
               // A key cell draws the icon of whichever of the four keyNames it matches; the "ABC"
               // cell shows the current Platform label instead.
               if(!panel.cellKeys[i].equals("ABC")) {
                  for(int k = 0; k < 4; ++k) {
                     if(panel.cellKeys[i].equals(panel.keyNames[k])) {
                        Decor.icons.drawSprite(0, cellX, cellY, panel.keyIcons[k], 3, g);
                     }
                  }
               } else {
                  textFont.drawText(g, Platform.labels[Platform.labelIndex], cellX, cellY - 5, 2);
               }
            }
         }

         // A 4 px grab bar in three colours runs along the top edge, or along the left edge when
         // gridFlipped is set.
         g.setClip(panel.x - 4, panel.y - 4, panel.width + 4, panel.height + 4);
         g.setColor(2378578);
         if(gridFlipped) {
            g.drawRect(panel.x - 4, panel.y, 4, panel.height);
            g.setColor(6201499);
            g.fillRect(panel.x - 4 + 1, panel.y + 1, 3, panel.height - 2);
            g.setColor(2716523);
            g.fillRect(panel.x - 4 + 3, panel.y + 1, 1, panel.height - 1);
         } else {
            g.drawRect(panel.x, panel.y - 4, panel.width, 4);
            g.setColor(6201499);
            g.fillRect(panel.x + 1, panel.y - 4 + 1, panel.width - 2, 3);
            g.setColor(2716523);
            g.fillRect(panel.x + 1, panel.y - 4 + 3, panel.width - 1, 1);
         }
      }

      resetClip(g);
      // The signal comes last, so run resumes only after the whole frame is drawn.
      if(isRimDevice) {
         synchronized(repaintLock) {
            painted = true;
            repaintLock.notify();
         }
      }
   }

   /**
    * Removes any translation, then clips to the full width and viewHeight.
    */
   public static void resetClip(Graphics g) {
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.translate(0, 0);
      g.setClip(0, 0, screenWidth, viewHeight);
   }

   public static void closeMenu() {
      menu.setExpanded(false);
      modal = null;
   }

   /**
    * The OK item is passed as the first item slot, with no item list.
    */
   public static void showAlert(String text) {
      menu.open(text, new MenuItem(Strings.okLabel, -1), null);
   }

   /**
    * In silent mode no leading item is added; otherwise an empty-labelled item with value -1
    * leads.
    */
   public static void showDialog(String text, Vector items) {
      if(PromptScreen.silent) {
         menu.open(text, null, items);
      } else {
         menu.open(text, new MenuItem("", -1), items);
      }
   }

   /**
    * The agreeing item goes first and the shared declining item second, which gives the order of
    * the dialog items.
    */
   public static void showConfirm(String text, Action action) {
      Vector items = new Vector();
      items.addElement(new MenuItem(Strings.agreeLabel, action));
      items.addElement(declineButton);
      showDialog(text, items);
   }

   public static void showCountConfirm(String text, int value, Metrics target) {
      Vector items = new Vector();
      items.addElement(new MenuItem(Strings.agreeLabel, value, target));
      items.addElement(declineButton);
      showDialog(text, items);
   }

   public static void showInfo(String text, Action action) {
      Vector items = new Vector();
      items.addElement(new MenuItem(Strings.okLabel, action));
      showDialog(text, items);
   }

   public static void showPrompt(String text, int value) {
      Vector items = new Vector();
      items.addElement(new MenuItem(Strings.agreeLabel, value));
      items.addElement(declineButton);
      showDialog(text, items);
   }

   public static void showInfoWithValue(String text, int value, Metrics target) {
      Vector items = new Vector();
      items.addElement(new MenuItem(Strings.okLabel, value, target));
      showDialog(text, items);
   }

   public static void showNotice(String text) {
      menu.open(text, null, null);
      menu.setExpanded(true);
   }

   public static void showChat(String text) {
      menu.open(text, new MenuItem(Strings.closeLabel, new OkAction()), null);
   }

   public static void showIntro() {
      showNotice(Strings.introText);
   }

   /**
    * The full and mid parts appear only when positive, but small appears whenever it is 0 or more.
    * For example, (1, 0, 5) gives "1" + unitFull + " - 5" + unitSmall, and (0, 0, 0) gives "0" +
    * unitSmall.
    */
   public static String formatDuration(int full, int mid, int small) {
      String result = "";
      if(full > 0) {
         result = result + formatNumber(full) + Strings.unitFull;
      }

      if(mid > 0) {
         if(full > 0) {
            result = result + " - ";
         }

         result = result + formatNumber(mid) + Strings.unitMid;
      }

      if(small >= 0) {
         if(!result.equals("")) {
            result = result + " - ";
         }

         result = result + formatNumber(small) + Strings.unitSmall;
      }

      return result;
   }

   /**
    * longUnit picks unitFull over unitAbbrev for the first part; zero or negative parts are left
    * out.
    */
   public static String formatUnits(int full, int mid, boolean longUnit) {
      String result = "";
      if(full > 0) {
         result = result + formatNumber(full) + (longUnit?Strings.unitFull:Strings.unitAbbrev);
      }

      if(mid > 0) {
         if(full > 0) {
            result = result + " - ";
         }

         result = result + formatNumber(mid) + Strings.unitMid;
      }

      return result;
   }

   /**
    * Groups thousands with '.' and pads each group to three digits. For example, 1234567 gives
    * ".567", then ".234.567", then "1.234.567", and 1000 gives "1.000".
    */
   public static String formatNumber(int value) {
      String result = "";
      int groups = Math.abs(value / 1000) + 1;

      for(int i = 0; i < groups; ++i) {
         if(value < 1000) {
            result = value + result;
            break;
         }

         int group = value % 1000;
         if(group == 0) {
            result = ".000" + result;
         } else if(group < 10) {
            result = ".00" + group + result;
         } else if(group < 100) {
            result = ".0" + group + result;
         } else {
            result = "." + group + result;
         }

         value /= 1000;
      }

      return result;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command != null && command != List.SELECT_COMMAND) {
         if(command == null) {
            if(currentScreen == LoginScreen.instance) {
               PromptScreen.getInstance().onEnter();
            } else {
               Dispatcher.getInstance().showHome();
            }

            Display.getDisplay(GameData.midlet).setCurrent(this);
            this.setFullScreenMode(true);
            MenuFlags.menuOpen = false;
         }
      } else {
         if(((List)null).getSelectedIndex() != 0) {
            PromptScreen.silent = true;
            PromptScreen.getInstance().onEnter();
         }

         MenuFlags.menuOpen = false;
         Display.getDisplay(GameData.midlet).setCurrent(this);
         this.setFullScreenMode(true);
      }

      // The two commands set slots 12 and 13, the same slots the soft keys use, so screens treat
      // them as key presses.
      if(command == leftCommand) {
         keysPressed[12] = true;
      } else if(command == rightCommand) {
         keysPressed[13] = true;
      }

   }

   /**
    * A hit counts only while the pointer is down or on its release frame. Bounds are inclusive: x
    * 10 with width 20 hits 10 to 30.
    */
   public static boolean isPointerPressedIn(int x, int y, int width, int height) {
      return !pointerDown && !pointerUp?false:isPointerIn(x, y, width, height);
   }

   public static boolean isPointerIn(int x, int y, int width, int height) {
      if(pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Offers one choice per positive amount plus the declining item last. A single choice builds a
    * confirm sentence; otherwise a question listing both amounts is shown.
    */
   public static void showConfirmDialog(int full, int mid, Action fullAction, Action midAction, Action declineAction) {
      String amount = "";
      Vector items = new Vector();
      if(full > 0) {
         items.addElement(new MenuItem(mid <= 0?Strings.agreeLabel:Strings.unitFull, fullAction));
         amount = " " + full + Strings.unitFull;
      }

      if(mid > 0) {
         items.addElement(new MenuItem(full <= 0?Strings.agreeLabel:Strings.unitMid, midAction));
         amount = " " + mid + Strings.unitMid;
      }

      // For example, full 2 and mid 0 gives one agree item and text confirmPrefix + " 2" +
      // unitFull + " " + declineLabel + " ?". With both positive, the items are labelled unitFull
      // and unitMid. With neither positive, only the declining item is offered.
      String text = items.size() == 1?Strings.confirmPrefix + amount + " " + Strings.declineLabel + " ?":Strings.questionPrefix + " \n" + full + Strings.unitFull + " - " + mid + " " + Strings.unitMid;
      if(declineAction == null) {
         items.addElement(declineButton);
      } else {
         items.addElement(new MenuItem(Strings.declineLabel, declineAction));
      }

      showDialog(text, items);
   }

   public static int currentTimeSeconds() {
      // Epoch seconds cast to int.
      return (int)(System.currentTimeMillis() / 1000L);
   }

   public static int getPointerDeltaX() {
      // Positive when the pointer moved left of the press point; for example, a press at 100 now
      // at 80 gives 20.
      return pressX - pointerX;
   }

   public static int getPointerDeltaY() {
      return pressY - pointerY;
   }

   public static boolean isIdleScreen() {
      // True only when no modal or popup is open, none of the listed screens is current,
      // GuardState is neither busy nor locked, and the farm state is not current with its panel
      // shown.
      return modal != null || popup != null || currentScreen == ShopScreen.instance || currentScreen == ScreenManager.getInstance() || currentScreen == DailyLog.screen || currentScreen == RoomScreen.instance
         || currentScreen == InfoScreen.instance || currentScreen == ItemMenu.instance || currentScreen == PromptScreen.instance || currentScreen == ConfigHolder.instance
         || currentScreen == ItemScreen.instance || GuardState.busy || GuardState.locked || currentScreen == OptionScreen.instance || currentScreen == PlayerState.farmState && FarmScreen.hasPanel?false:true;
   }



   static {
      // All three key arrays have 14 slots, matching the loops in the clear methods. startupPhase
      // starts at 1 and is set to 0 by the constructor; transitionState starts at -1, so no cover
      // is drawn.
      keysPressed = new boolean[14];
      keysReleased = new boolean[14];
      keysHeld = new boolean[14];
      effects = new Vector();
      messages = new Vector();
      hasPointerEvents = false;
      pendingExit = false;
      transitionState = -1;
      repaintLock = new Object();
      bottomBarHeight = 0;
      startupPhase = 1;
      paused = false;
      messageOffset = 0;
      floatingTexts = new Vector();
      touchPoints = new Point[3];
   }
}
