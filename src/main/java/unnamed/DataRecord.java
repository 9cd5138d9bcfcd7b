package unnamed;

/**
 * An account record: the name and password of the current login, and the account kept on the
 * phone from the last successful login.
 */
public class DataRecord {
   public String user = "";
   /**
    * All four start as empty strings, never null.
    */
   public String pass = "";
   public String savedUser = "";
   public String savedPass = "";
}
