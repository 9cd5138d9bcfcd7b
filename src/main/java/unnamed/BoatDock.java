package unnamed;

/**
 * The landing of the map's boat: where a hero stands when it leaves the boat.
 */
public class BoatDock {
    private static BoatDock instance;
    public int exitX;
    public int exitY;

    public static BoatDock getInstance() {
        if (instance == null) {
            instance = new BoatDock();
        }
        return instance;
    }
}
