/*
 * An action whose integer mode selects one step of the auto-chat settings. Mode 2 builds the
 * options menu, which links to the toggle (4), the delay prompt (3), the message editor (1) and an
 * alert (5). The delay prompt hands its input to mode 6, which parses it and reopens the menu. The
 * editor's save command stores the message through Settings and also reopens the menu. Static
 * fields hold the enable flag, message and delay shared by every instance, and the static
 * initializer restores a saved message when the class loads.
 */
package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class AutoChatMenu implements Action, CommandListener {
    private int mode;
    private Ticker ticker;
    private TextBox textBox;
    private Command backCommand;
    private Command saveCommand;
    /**
     * Shared by all instances and flipped only by mode 4.
     */
    static boolean autoChatEnabled = false;
    public static long timestamp;
    /**
     * Line breaks are kept as "/n" rather than "\n", matching what the save command writes.
     */
    public static String greeting = "Lê Văn An/nDEMO/nAvatar/nGameStudio";
    /**
     * Set by mode 6; a negative entry such as "-7" is stored as 7 through Math.abs.
     */
    public static int chatDelay = 5;
    static int pendingCount;

    public AutoChatMenu(int mode) {
        super();
        this.mode = mode;
    }

    public final void execute() {
        switch(this.mode) {
            // Text box for editing the auto-chat message
            case 1: {
                ticker = new Ticker(GameCanvas.instance.footerText);
                // Holds at most 1000 characters of any text.
                textBox = new TextBox(UiStrings.autoChatOptions[1], AutoChatMenu.greeting, 1000, TextField.ANY);
                saveCommand = new Command(UiStrings.saveLabel, Command.OK, 0);
                backCommand = new Command(UiStrings.backLabel, Command.BACK, 0);
                textBox.setTicker(ticker);
                textBox.addCommand(saveCommand);
                textBox.addCommand(backCommand);
                textBox.setCommandListener(this);
                // The text box replaces the game canvas until commandAction switches back.
                Display.getDisplay(GameData.midlet).setCurrent(this.textBox);
                return;
            }

            // Auto-chat options menu
            case 2: {
                Vector<MenuEntry> menuOptions = new Vector<MenuEntry>();
                // The label shows the negated flag, which is the state that choosing this entry
                // switches to.
                menuOptions.addElement(new MenuEntry(UiStrings.toOnOff(!AutoChatMenu.autoChatEnabled), new AutoChatMenu(4)));
                menuOptions.addElement(new MenuEntry(UiStrings.autoChatOptions[2], new AutoChatMenu(3)));
                menuOptions.addElement(new MenuEntry(UiStrings.autoChatOptions[1], new AutoChatMenu(1)));
                menuOptions.addElement(new MenuEntry(UiStrings.autoChatOptions[4], new AutoChatMenu(5)));
                MenuScreen.getInstance().open(menuOptions, 2);
                return;
            }

            case 4: {
                AutoChatMenu.autoChatEnabled = !AutoChatMenu.autoChatEnabled;
                // The confirmation is built after the flip, so it reports the new state.
                Dispatcher.getInstance().post(new StringBuffer().append("Đã ").append(UiStrings.toOnOff(AutoChatMenu.autoChatEnabled)).append(" auto chat!").toString());
                return;
            }

            case 5: {
                GameCanvas.showAlert(UiStrings.autoChatOptions[5]);
                return;
            }

            // Apply the delay entered in the input box
            case 6: {
                try {
                    // Empty input returns without a message, keeping the old delay.
                    if (GameCanvas.overlay.inputBox.text.equals("")) {
                        return;
                    }
                    // Non-numeric text throws here and is caught below, so the old delay stays.
                    AutoChatMenu.chatDelay = Math.abs(Integer.parseInt(GameCanvas.overlay.inputBox.text));
                    Dispatcher.getInstance().post(UiStrings.settingsSavedMessage);
                    // Reopening the menu returns the user to the options after a successful
                    // change.
                    new AutoChatMenu(2).execute();
                    return;
                }
                catch (Exception e) {
                    return;
                }
            }

            // Prompt for the chat delay
            case 3: {
                // The title reads option 2 followed by option 3 in parentheses; confirming runs
                // mode 6.
                GameCanvas.overlay.showChoice(new StringBuffer().append(UiStrings.autoChatOptions[2]).append("(").append(UiStrings.autoChatOptions[3]).append(")").toString(), new AutoChatMenu(6), 1);
                GameCanvas.overlay.inputBox.setEnabled(true);
                // The box is pre-filled with the current delay, so the default shows "5".
                GameCanvas.overlay.inputBox.setText(new StringBuffer().append("").append(AutoChatMenu.chatDelay).toString());
                return;
            }

        }
    }

    public final void commandAction(Command action, Displayable displayable) {
        if (displayable == this.textBox) {
            if (action == this.saveCommand) {
                // For example, "Hi\nBye" is stored as "Hi/nBye".
                AutoChatMenu.greeting = UiStrings.replace(this.textBox.getString(), "\n", "/n");
                Settings.save("autochat", AutoChatMenu.greeting);
                Dispatcher.getInstance().post(UiStrings.settingsSavedMessage);
                new AutoChatMenu(2).execute();
            }
            // Any command, save or back, ends by returning the display to the game canvas.
            Display.getDisplay(GameData.midlet).setCurrent(GameCanvas.instance);
        }
    }

    static {
        // Restore the saved auto-chat message, if any
        String saved = Settings.load("autochat");
        // A null result means nothing was saved, so the default message remains.
        if (saved != null) {
            AutoChatMenu.greeting = saved;
        }
    }
}
