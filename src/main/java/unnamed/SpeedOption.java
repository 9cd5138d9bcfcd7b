/*
 * Holds the shared speed value, loaded from settings once when the class initializes. It opens an
 * input dialog prefilled with that value whose confirm action is SpeedApplyAction.
 */
package unnamed;

// Opens the speed input dialog
public final class SpeedOption implements Action {

    public static int speed;

    static {
        // The default 50 stays if no value is stored or the stored text is not a valid integer,
        // since the NumberFormatException is swallowed.
        speed = 50;
        String s;
        if ((s = Settings.load(UiStrings.settingKeys[3])) != null) {
            try {
                speed = Integer.parseInt(s);
            } catch (NumberFormatException ex) {
            }
        }
    }

    public final void execute() {
        GameCanvas.overlay.show(UiStrings.speedOptions[1], new SpeedApplyAction(), 1);
        GameCanvas.overlay.inputField.setVisible(true);
        GameCanvas.overlay.inputField.setText(String.valueOf(speed));
    }
}
