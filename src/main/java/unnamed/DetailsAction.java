package unnamed;

/**
 * Accepting "see details?" for the special hero (id -100) the player has targeted: shows what
 * is known of it (Config.openDetails).
 */
final class DetailsAction implements Action {
    public final void execute() {
        // Does nothing when nothing is targeted or the target is not a hero.
        if (Board.target instanceof Hero) {
            Config.openDetails((Hero) Board.target);
        }
    }
}
