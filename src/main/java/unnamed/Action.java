package unnamed;

/**
 * What a menu item, dialog button or command runs when it is chosen.
 */
public interface Action {

   /**
    * Called with no arguments; whatever state it needs is held by the implementing object.
    */
   void execute();
}
