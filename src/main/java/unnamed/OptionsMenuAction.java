package unnamed;

import game.GameData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * step picks the behaviour: 1 builds the options menu, 2 and 5 toggle a setting, 4 opens chat
 * command help, 6 opens the sound dialog.
 */
final class OptionsMenuAction implements Action {
    private EventRouter owner;
    private int step;

    private static void openMenu(int page) {
        MenuScreen.getInstance().selected = page;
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
		    (items = new Vector()).addElement(new MenuItem(new StringBuffer().append(UiStrings.inviteBlockOptions[1]).append(UiStrings.toOnOff(GameData.player.flag)).toString(), new OptionsMenuAction(owner, 2)));
		    items.addElement(new MenuItem(new StringBuffer().append(UiStrings.showInfoLabel).append(UiStrings.toOnOff(GameScreen.showInfo)).toString(), new OptionsMenuAction(owner, 5)));
		    items.addElement(new MenuItem(UiStrings.chatCommandHelpItems[0], new OptionsMenuAction(owner, 4)));
		    items.addElement(new MenuItem(UiStrings.speedOptions[0], new SpeedOption()));
		    items.addElement(new MenuItem(Strings.soundLabel, new OptionsMenuAction(owner, 6)));
		    items.addElement(new MenuItem(UiStrings.autoChatOptions[0], new AutoChatMenu(2)));
		    MenuScreen.getInstance().open(items, 2);
		    return;
		
		// Setting step to 1 is permanent, so this instance then behaves as the menu builder.
		// openMenu puts the highlight back on the toggled entry.
		case 2: 
		    Hero player;
		    (player = GameData.player).flag = !player.flag;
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
		
		default:
		    return;
		}
    }
}
