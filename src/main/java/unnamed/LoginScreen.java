package unnamed;

/**
 * The login screen under its other name: LoginScreen.instance and Session.instance are one field,
 * holding the one Session.
 */
public abstract class LoginScreen extends GameScreen {
   /**
    * Holds a Session, not a LoginScreen, although it is declared in this class.
    */
   public static Session instance;
}
