/*
 * Keeps account name and password pairs in persistent settings and shows them as a list to pick,
 * edit, remove or add. Entries live in one static Vector loaded once from Storage. Each entry is a
 * name and a password joined by the second separator, and entries are joined by the first
 * separator when saved. execute shows the list, or a prompt when it is empty. commandAction
 * handles the list and form commands, then returns to the list through execute. Picking an entry
 * stops the current session, loads that entry's credentials and starts a new login.
 */
package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class PlaylistScreen implements Action, CommandListener {

   /**
    * Shared by all instances and loaded by the static block. saveEntries writes it back after each
    * change.
    */
   private static Vector entries = new Vector();
   private TextField nameField;
   private TextField valueField;
   private List list;
   private Form form;
   private Command saveCmd;
   private Command playCmd;
   private Command backCmd;
   private Command removeCmd;
   private Command editCmd;
   private Command addCmd;
   private Command cancelCmd;
   /**
    * Shared across instances. execute moves it to the entry whose name matches the current
    * account, and each list command first reads it back from the list.
    */
   private static int selectedIndex;
   /**
    * Set by editCmd and cleared by addCmd. It decides whether Save replaces the entry at
    * selectedIndex or appends a new one.
    */
   private static boolean editing;

   static {
      // This runs once, when the class is first used. A missing setting leaves the list empty.
      String stored;
      if((stored = Storage.read(UiStrings.settingKeys[0])) != null) {
         String[] parts = UiStrings.split(stored, UiStrings.separators[0]);
         for(int index = 0; index < parts.length; ++index) {
            entries.addElement(parts[index]);
         }
      }
   }


   public PlaylistScreen() {
      this.saveCmd = new Command(UiStrings.saveLabel, Command.OK, 1);
      this.playCmd = new Command(UiStrings.loginLabel, Command.OK, 1);
      this.backCmd = new Command(UiStrings.backLabel, Command.BACK, 2);
      this.removeCmd = new Command(UiStrings.deleteLabel, Command.SCREEN, 2);
      this.editCmd = new Command(UiStrings.editLabel, Command.SCREEN, 2);
      this.addCmd = new Command(UiStrings.addLabel, Command.SCREEN, 2);
      this.cancelCmd = new Command(UiStrings.cancelLabel, Command.CANCEL, 2);
      this.nameField = new TextField(Strings.nameLabel, (String)null, 20, TextField.ANY);
      // The password is masked. Both fields hold at most 20 characters.
      this.valueField = new TextField(Strings.passwordLabel, (String)null, 20, TextField.PASSWORD);
      this.form = new Form("");
      this.form.append(this.nameField);
      this.form.append(this.valueField);
      this.form.addCommand(this.saveCmd);
      this.form.addCommand(this.cancelCmd);
      this.form.setCommandListener(this);
   }

   private static void show(Displayable displayable) {
      Display.getDisplay(GameData.midlet).setCurrent(displayable);
   }

   public final void execute() {
      int index;
      if(entries.size() > 0) {
         // Picking an item sends List.SELECT_COMMAND, which is handled like playCmd.
         this.list = new List(UiStrings.switchAccountLabel, List.IMPLICIT);

         for(index = 0; index < entries.size(); ++index) {
            // Only the name part is shown. If several names match the current account, the last
            // one becomes selected; if none match, the previous selection is kept.
            String[] parts = UiStrings.split((String)entries.elementAt(index), UiStrings.separators[1]);
            this.list.append(parts[0], null);
            if(parts[0].equals(Session.getInstance().account.text)) {
               selectedIndex = index;
            }
         }

         this.list.addCommand(this.playCmd);
         this.list.addCommand(this.backCmd);
         this.list.addCommand(this.editCmd);
         this.list.addCommand(this.removeCmd);
         this.list.addCommand(this.addCmd);
         this.list.setSelectedIndex(selectedIndex, true);
         this.list.setCommandListener(this);
         show(this.list);
      } else {
         // With no entries there is nothing to select, so only Back and Add are offered.
         Form emptyForm = new Form(UiStrings.addAccountLabel);
         emptyForm.append(UiStrings.emptyListMessage);
         emptyForm.addCommand(this.backCmd);
         emptyForm.addCommand(this.addCmd);
         emptyForm.setCommandListener(this);
         show(emptyForm);
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      String text;
      if(displayable == this.list) {
         // The highlight is read first so that every list command below acts on the entry the user
         // sees.
         selectedIndex = this.list.getSelectedIndex();
         if(command == this.playCmd || command == List.SELECT_COMMAND) {
            // The running session loop is stopped and audio released before the credentials are
            // switched.
            if(SessionRunner.running) {
               SessionRunner.getInstance().setRunning(false);
            }

            AudioHolder.getInstance().release();
            Dispatcher.resetState();
            // Entries are stored as name, separator, password, so index 0 holds the name and index
            // 1 the password.
            String[] parts = UiStrings.split((String)entries.elementAt(selectedIndex), UiStrings.separators[1]);
            Session.getInstance().account.setText(parts[0]);
            Session.getInstance().password.setText(parts[1]);
            Session.getInstance().load();
            GameCanvas.showChat(Strings.connectingMessage);
            // The start time is stamped just before the session starts, the same way
            // TimeoutWatcher does it for a relogin.
            Session.getInstance().startTime = System.currentTimeMillis();
            Session.getInstance().start();
            show(GameCanvas.instance);
            return;
         }

         int index;
         // Only the entry at selectedIndex is removed. The selection then resets to the top, and
         // the list is rebuilt or the empty prompt is shown.
         if(command == this.removeCmd) {
            if(entries.size() > 0) {
               for(index = 0; index < entries.size(); ++index) {
                  if(index == selectedIndex) {
                     entries.removeElementAt(index);
                  }
               }
            }

            // The list is saved before it is shown again, so storage matches what the list shows.
            saveEntries();
            selectedIndex = 0;
            this.execute();
            return;
         }

         // Fills the form from the selected entry. Setting editing makes Save overwrite that entry
         // in place.
         if(command == this.editCmd) {
            editing = true;
            this.form.setTitle(UiStrings.editAccountLabel);
            text = (String)entries.elementAt(selectedIndex);
            String[] parts = UiStrings.split(text, UiStrings.separators[1]);
            this.nameField.setString(parts[0]);
            this.valueField.setString(parts[1]);
            show(this.form);
            return;
         }
      }

      if(displayable == this.form) {
         if(command == this.saveCmd) {
            // Both fields are trimmed and must be non-empty; otherwise a warning shows and nothing
            // is saved.
            text = this.nameField.getString().trim();
            String value = this.valueField.getString().trim();
            if(!text.equals("") && !value.equals("")) {
               if(entries.size() > 0) {
                  for(int index = 0; index < entries.size(); ++index) {
                     String[] parts = UiStrings.split((String)entries.elementAt(index), UiStrings.separators[1]);
                     // When editing, only the entry at selectedIndex is replaced and no duplicate
                     // check is made. When adding, a name equal to any stored name stops the save
                     // with a warning. Names are lowercased before storing, so "Bob" is saved as
                     // "bob".
                     if(editing) {
                        if(selectedIndex == index) {
                           entries.setElementAt(String.valueOf(text.toLowerCase()) + UiStrings.separators[1] + value, index);
                        }
                     } else if(text.toLowerCase().equals(parts[0])) {
                        show(new Alert(UiStrings.warningTitle, UiStrings.accountExistsMessage, null, AlertType.WARNING));
                        return;
                     }
                  }

                  // The new entry is appended only after the whole list has been checked for
                  // duplicates.
                  if(!editing) {
                     entries.addElement(String.valueOf(text.toLowerCase()) + UiStrings.separators[1] + value);
                  }
               } else {
                  // An empty list has nothing to compare against, so the entry is added directly.
                  entries.addElement(String.valueOf(text.toLowerCase()) + UiStrings.separators[1] + value);
               }

               saveEntries();
               this.execute();
               return;
            }

            show(new Alert(UiStrings.warningTitle, UiStrings.missingCredentialsMessage, null, AlertType.WARNING));
            return;
         }

         if(command == this.cancelCmd) {
            this.execute();
            return;
         }
      }

      // This is reached from the list, the empty prompt or the form. Any other unhandled command,
      // backCmd included, returns to the game canvas.
      if(command == this.addCmd) {
         // The form is cleared and editing turned off so that Save appends a new entry.
         editing = false;
         this.form.setTitle(UiStrings.addAccountLabel);
         this.nameField.setString("");
         this.valueField.setString("");
         show(this.form);
      } else {
         show(GameCanvas.instance);
      }

   }

   /**
    * The whole stored string is rebuilt each time. For example, entries a and b give a, the first
    * separator, then b. An empty list writes an empty string.
    */
   private static void saveEntries() {
      String joined = "";
      if(entries.size() > 0) {
         for(int index = 0; index < entries.size(); ++index) {
            joined = String.valueOf(joined) + (String)entries.elementAt(index);
            if(index < entries.size() - 1) {
               joined = String.valueOf(joined) + UiStrings.separators[0];
            }
         }
      }

      Storage.write(UiStrings.settingKeys[0], joined);
   }

   /**
    * Rejects an empty name or value and any name already stored in any case. The name
    * is saved as given, joined to the value with "|". The confirmation shows only while the game
    * canvas is on screen.
    */
   static void addEntry(String name, String value) {
      if(!name.equals("") && !value.equals("")) {
         if(entries.size() > 0) {
            for(int index = 0; index < entries.size(); ++index) {
               String[] parts = UiStrings.split((String)entries.elementAt(index), UiStrings.separators[1]);
               if(name.toLowerCase().equals(parts[0].toLowerCase())) {
                  GameCanvas.showAlert(UiStrings.accountExistsMessage);
                  return;
               }
            }
         }

         // Unlike the form, this keeps the name's case as given.
         String entry = String.valueOf(name) + "|" + value;
         entries.addElement(entry);
         saveEntries();
         if(GameData.display.getCurrent() == GameCanvas.instance) {
            GameCanvas.showAlert(UiStrings.accountSavedMessage);
         }

      } else {
         GameCanvas.showAlert(UiStrings.missingCredentialsMessage);
      }
   }

}
