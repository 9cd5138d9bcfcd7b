/*
 * Reads the overlay input as an integer and stores its absolute value, capped at 100, in
 * SpeedOption.speed. It then saves it under settingKeys[3] and confirms. Empty or non-numeric
 * input changes nothing.
 */
package unnamed;

final class SpeedApplyAction implements Action {

    public final void execute() {
        try {
            if (GameCanvas.overlay.inputField.text.equals("")) {
                return;
            }
            // Example: "-250" gives 250, which is then capped to 100.
            int n = Math.abs(Integer.parseInt(GameCanvas.overlay.inputField.text));
            if (n > 100) {
                n = 100;
            }
            SpeedOption.speed = n;
            Settings.save(UiStrings.settingKeys[3], String.valueOf(n));
            GameCanvas.showAlert(UiStrings.settingsSavedMessage);
            return;
        } catch (Exception exception) {
            return;
        }
    }

}
