package calveren;

/**
 * Thrown in the event of a copy of an image failing.
 */
public class CalveRenCopyFailure extends RuntimeException {
   /**
    * Unchecked, so copy() callers are not forced to catch it.
    */
   public CalveRenCopyFailure(String text) {
      super(text);
   }
}
