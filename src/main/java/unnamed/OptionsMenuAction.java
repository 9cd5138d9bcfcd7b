package unnamed;

import game.GameData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * step picks the behaviour: 1 builds the options menu, 2 and 5 toggle a setting, 4 opens chat
 * command help, 6 opens the sound dialog, 7 goes home to the farm; 8 is the smart auto menu, 9
 * turns it on or off, 10 its settings, 11 asks for its minutes (14 takes them), 12 and 13 toggle
 * the daily check and the bonus trip; 15 buys the ticket, 16 to 18 go fishing in the zones of
 * fishingZones, 19 turns the quiz helper on or off, 20 lists the card rooms (Strings.roomNames)
 * and 21 and on go to one (map 57 + room).
 */
final class OptionsMenuAction implements Action {
    private EventRouter owner;
    private int step;

    private static void openMenu(int index) {
        MenuScreen.getInstance().selected = index;
        MenuScreen.getInstance().scrolling = false;
        MenuScreen.getInstance().refresh();
    }

    OptionsMenuAction(EventRouter owner, int mode) {
        this.owner = owner;
        step = mode;
    }

    public final void execute() {
        Vector items;
        switch (step) {
		case 1:
		    (items = new Vector()).addElement(new MenuItem(new StringBuffer().append(UiStrings.inviteBlockOptions[1]).append(UiStrings.toOnOff(GameData.player.blocksInvites)).toString(), new OptionsMenuAction(owner, 2)));
		    items.addElement(new MenuItem(new StringBuffer().append(UiStrings.showInfoLabel).append(UiStrings.toOnOff(GameScreen.showInfo)).toString(), new OptionsMenuAction(owner, 5)));
		    items.addElement(new MenuItem(UiStrings.chatCommandHelpItems[0], new OptionsMenuAction(owner, 4)));
		    items.addElement(new MenuItem(UiStrings.speedOptions[0], new SpeedOption()));
		    items.addElement(new MenuItem(Strings.soundLabel, new OptionsMenuAction(owner, 6)));
		    items.addElement(new MenuItem(UiStrings.autoChatOptions[0], new AutoChatMenu(2)));
		    items.addElement(new MenuItem(Strings.farmLabel, new OptionsMenuAction(owner, 7)));
		    items.addElement(new MenuItem(UiStrings.smartAutoOptions[0], new OptionsMenuAction(owner, 8)));
		    items.addElement(new MenuItem(UiStrings.autoPlayOptions[0] + UiStrings.toOnOff(AutoPlayer.running), new AutoPlayer(1)));
		    items.addElement(new MenuItem(UiStrings.autoPlayOptions[4], new AutoPlayer(5)));
		    items.addElement(new MenuItem(UiStrings.npcListLabel, new AutoPlayer(7)));
		    items.addElement(new MenuItem(UiStrings.eventSupportItems[0], new OptionsMenuAction(owner, 15)));
		    for (int zone = 1; zone < UiStrings.fishingZones.length; ++zone) {
		        items.addElement(new MenuItem(UiStrings.fishingZones[zone], new OptionsMenuAction(owner, 15 + zone)));
		    }
		    items.addElement(new MenuItem(UiStrings.autoTranslateLabel + UiStrings.toOnOff(VietTextLookup.enabled), new OptionsMenuAction(owner, 19)));
		    items.addElement(new MenuItem(Strings.playLabel, new OptionsMenuAction(owner, 20)));
		    MenuScreen.getInstance().open(items, 2);
		    return;
		
		// Setting step to 1 is permanent, so this instance then behaves as the menu builder.
		// openMenu puts the highlight back on the toggled entry.
		case 2: 
		    GameData.player.blocksInvites = !GameData.player.blocksInvites;
		    step = 1;
		    execute();
		    openMenu(0);
		    return;
		
		case 4: 
		    HelpScreen.instance = null;
		    HelpScreen.getInstance().show(new Hashtable(), UiStrings.chatCommandHelpItems[0], UiStrings.chatCommandHelpItems[1] , (byte) -1);
		    GameCanvas.subScreen = HelpScreen.getInstance();
		    return;
		
		case 5: 
			GameScreen.showInfo = !GameScreen.showInfo;
		    step = 1;
		    execute();
		    openMenu(1);
		    return;

		// The dialog asks again even after sound was turned off; sample 0 is the one it plays.
		case 6:
		    SoundManager.instance.state = -1;
		    SoundManager.instance.showMenu(Strings.soundLabel, (byte) 0);
		    return;

		// Home as smart auto goes: to the house, then the farm with its data.
		case 7:
		    GameCanvas.showIntro();
		    ActionSender.getInstance().send(10);
		    GameBoard.getInstance().load(GameData.player.id, true);
		    return;

		case 8:
		    items = new Vector();
		    items.addElement(new MenuItem(UiStrings.smartAutoOptions[SessionRunner.running ? 2 : 1], new OptionsMenuAction(owner, 9)));
		    items.addElement(new MenuItem(UiStrings.smartAutoOptions[3], new OptionsMenuAction(owner, 10)));
		    MenuScreen.getInstance().open(items, 0);
		    return;

		case 9:
		    SessionRunner.getInstance().setRunning(!SessionRunner.running);
		    Dispatcher.getInstance().post(UiStrings.smartAutoOptions[0] + ": " + UiStrings.toOnOff(SessionRunner.running));
		    return;

		case 10:
		    items = new Vector();
		    items.addElement(new MenuItem(UiStrings.smartAutoOptions[4] + ": " + SessionRunner.timeoutMinutes, new OptionsMenuAction(owner, 11)));
		    items.addElement(new MenuItem(UiStrings.smartAutoOptions[5] + UiStrings.toOnOff(SessionRunner.dailyCheckEnabled), new OptionsMenuAction(owner, 12)));
		    items.addElement(new MenuItem(UiStrings.smartAutoOptions[6] + UiStrings.toOnOff(SessionRunner.bonusEnabled), new OptionsMenuAction(owner, 13)));
		    MenuScreen.getInstance().open(items, 0);
		    return;

		case 11:
		    GameCanvas.overlay.show(UiStrings.smartAutoOptions[7], new OptionsMenuAction(owner, 14), 1);
		    GameCanvas.overlay.inputField.setVisible(true);
		    GameCanvas.overlay.inputField.setText(String.valueOf(SessionRunner.timeoutMinutes));
		    return;

		case 12:
		case 13:
		    if (step == 12) {
		        SessionRunner.dailyCheckEnabled = !SessionRunner.dailyCheckEnabled;
		    } else {
		        SessionRunner.bonusEnabled = !SessionRunner.bonusEnabled;
		    }
		    new OptionsMenuAction(owner, 10).execute();
		    openMenu(step - 11);
		    return;

		// The ticket: its request is 142.
		case 15:
		    SequenceThread.targetId = 142;
		    new SequenceThread().start();
		    return;

		// Fishing in zone 1 to 3 of map 14, at the spot (276, 191), after buying bait on map 13.
		case 16:
		case 17:
		case 18:
		    new Thread(new ConnectTask(14, step - 15, 276, 191)).start();
		    return;

		case 19:
		    VietTextLookup.enabled = !VietTextLookup.enabled;
		    step = 1;
		    execute();
		    openMenu(15);
		    return;

		case 20:
		    items = new Vector();
		    for (int room = 0; room < Strings.roomNames.length; ++room) {
		        items.addElement(new MenuItem(Strings.roomNames[room], new OptionsMenuAction(owner, 21 + room)));
		    }
		    MenuScreen.getInstance().open(items, 0);
		    return;

		// The dialog takes digits only and no empty entry.
		case 14:
		    SessionRunner.timeoutMinutes = Integer.parseInt(GameCanvas.overlay.inputField.text);
		    GameCanvas.showAlert(UiStrings.settingsSavedMessage);
		    return;
		
		default:
		    GameCanvas.showIntro();
		    ActionDispatcher.getInstance().open(57 + step - 21, -1);
		    return;
		}
    }
}
