/*
 * Routes connection and screen events and builds menus and dialogs. handleEvent is the hub: it
 * acts only while AudioHolder has a handler, swaps in LoginHandler or GameHandler and sends each
 * one's first command, and picks the next screen from pending values in Dispatcher and from the
 * event seen before. The other static methods open alerts, confirmations and yes/no dialogs
 * through GameCanvas, and showMenu builds an option menu whose choices report back by index.
 */
package unnamed;

import game.GameData;

import java.util.Hashtable;
import java.util.Vector;

public final class EventRouter {
	/**
	 * Set by showInfo when its yes/no dialog opens; cleared by handleEvent once the previous event
	 * was 9.
	 */
	public static boolean infoShown = false;
	/**
	 * Each option becomes an OptionAction holding its position in options, id and type. If any
	 * option is the privacy label, a utilities entry that opens the options menu goes in front, so
	 * options {A, privacy} read utilities, A, privacy while A still reports index 0.
	 */
	public final void showMenu(int id, byte type, String[] options) {
		if(GameCanvas.popup != null) {
			GameCanvas.popup = null;
		}
		GameCanvas.closeMenu();
		Vector items = new Vector();
		boolean hasPrivacy = false;
		for(int i = 0; i < options.length; i++) {
			if (options[i].equals(UiStrings.privacyLabel)) {
				hasPrivacy = true;
			}
			items.addElement(new MenuItem(options[i], new OptionAction(i, id, type)));
		}
		if (hasPrivacy) {
			items.insertElementAt(new MenuItem(UiStrings.utilitiesLabel, new OptionsMenuAction(this, 1)), 0);
		}
		MenuScreen.getInstance().open(items, 2);
	}

	/**
	 * Acts only when the audio holder has a handler. GameData.lastEvent is set to event at the end
	 * either way, so the state checks inside still see the previous state.
	 */
	public static void handleEvent(byte event) {
        if(GameData.lastEvent == 9) {
            infoShown = false;
        }

        if(AudioHolder.getInstance().handler != null) {
        Packet commander;
        switch(event) {
	        case 3: 
	            RoomCache.clear();
	            Dispatcher.getInstance().enterLobby();
	            break;
	
	        // Connection ready: a pending item request wins over a pending room, and with neither
	        // the home screen opens.
	        case 8: 
            Dispatcher.getInstance().ready = true;
            LoadingScreen.hide();
            if (Dispatcher.pendingItem != -1) {
                ActionSender.getInstance().requestItem(Dispatcher.pendingItem);
                Dispatcher.pendingItem = -1;
            } else if(Dispatcher.pendingRoom != -1) {
                // Rooms map to ids from 57, so room 2 selects 59. The info panel shows only when
                // an exit is pending and the map is 57 itself; pendingRoom is not cleared here.
                GameCanvas.board.select(57 + Dispatcher.pendingRoom);
                if (GameCanvas.pendingExit && Board.mapId == 57) {
                    GameCanvas.infoPanel = new InfoPanel();
                    GameCanvas.infoPanel.show(Dispatcher.infoData);
                }
                GameData.player.viewMode = 4;
                GameCanvas.closeMenu();
	        } else {
	            Dispatcher.getInstance().showHome();
	            GameCanvas.closeMenu();
	        }
	        break;
	
	        // The checks run in a fixed order and the first match wins: tutorial, a previous event
	        // 12, a previous event 3, a pending room, a pending screen, else entering the game. A
	        // set transfer target skips them all and only resets transferState.
	        case 9: 
	            GameMessageHandler.register();
	            if(Board.transferTarget == -1) {
	                if(Tutorial.active) {
	                    GameCanvas.mapRenderer.clear();
	                    Tutorial.getInstance().resume();
	                    GameCanvas.closeMenu();
	                } else if(GameData.lastEvent == 12) {
	                    Board.mode = 24;
	                    Board.selectedId = -1;
	                    ActionDispatcher.getInstance().open(Dispatcher.returnScreen, -1);
	                } else if(GameData.lastEvent == 3) {
	                    GameCanvas.mapRenderer.clear();
	                    ActionDispatcher.getInstance().open(Dispatcher.returnScreen, -1);
	                } else if(Dispatcher.pendingRoom != -1) {
	                    Dispatcher.getInstance().rejoinRoom();
	                } else if(Dispatcher.pendingScreen != -1) {
	                    GameCanvas.showIntro();
	                    ActionDispatcher.getInstance().open(Dispatcher.pendingScreen, -1);
	                    Dispatcher.pendingScreen = -1;
	                } else {
	                    Dispatcher.getInstance().enterGame();
	                }
	            } else {
	                Board.transferState = -1;
	            }
	            break;
	
	        // Because of the handler check above, this swap happens only while some handler is
	        // already installed; the LoginHandler is created once and reused.
	        case 10: 
	            if(LoginHandler.instance == null) {
	                LoginHandler.instance = new LoginHandler();
	            }
	            AudioHolder.getInstance().handler = LoginHandler.instance;
	            // With no catalog version yet, command 51 carries the client version instead of
	            // the login.
	            if(Catalog.version == -1) {
	                (commander = Commander.getInstance()).writeCommand((byte)51);
	                commander.writeValue(Painter.clientVersion);
	                commander.send();
	            } else {
	                Commander.getInstance().sendLogin();
	            }
	            break;
	
	        // pendingMenu is read but not cleared here, so page 0 opens on every later event 11
	        // while it stays set.
	        case 11: 
	            MatchState.reset();
	            Board.mapId = -1;
	            ActionDispatcher.getInstance().open(21, 0);
	            if(Dispatcher.pendingMenu != -1) {
	                GameCanvas.showIntro();
	                MenuController.getInstance().showPage(0);
	            }
	            break;
	
	        // ActionSender serves as the packet: command 1 goes out right after GameHandler is
	        // installed.
	        case 12: 
	            if(GameHandler.instance == null) {
	                GameHandler.instance = new GameHandler();
	            }
	            AudioHolder.getInstance().handler = GameHandler.instance;
	            commander = ActionSender.getInstance();
	            GameCanvas.showIntro();
	            commander.writeCommand((byte)1);
	            commander.send();
	            break;
		
		}
        }
		GameData.lastEvent = event;
	}
    
    public static void showMessage(String s)
    {
        GameCanvas.showAlert(s);
    }
    
    /**
     * Painter.mapId picks the screen: -1 gives the main menu, any other map the home screen. Both
     * caches get new empty tables, so every image and frame is looked up again afterwards.
     */
    public static void reset()
    {
        LoadingScreen.hide();
        if(Painter.mapId == -1)
        {
            MenuController.getInstance().showMain();
        } else
        {
            Dispatcher.getInstance().showHome();
        }
        MenuController.getInstance().setLevel(GameData.player.level);
        Painter.imageCache = new Hashtable();
        Painter.frameCache = new Hashtable();
    }
    
    /**
     * The yes choice carries value into YesAction; the menu is collapsed before the dialog opens.
     */
    public static void showInfo(String s, String value)
    {
        YesAction dialogAction = new YesAction(value);
        Vector menuItems = new Vector();
        (menuItems).addElement(new MenuItem(Strings.yes, dialogAction));
        (menuItems).addElement(new MenuItem(Strings.no, new NoAction()));
        GameCanvas.menu.setExpanded(false);
        GameCanvas.showDialog(s, menuItems);
        infoShown = true;
    }
    
    public static void showAlert(String s, boolean flag)
    {
        if(flag)
        {
            GameCanvas.showInfo(s, new AlertAction());
        } else
        {
            GameCanvas.showAlert(s);
        }
    }
    
    /**
     * kind 0 asks for confirmation carrying id. Any other value just shows an alert.
     */
    public static void showDialog(byte id, byte kind, String s)
    {
        if(kind == 0)
        {
            GameCanvas.showConfirm(s, new EventConfirmAction(id));
        } else
        {
            GameCanvas.showAlert(s);
        }
    }

}
