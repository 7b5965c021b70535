package calveren;

/**
 * Thrown when a specified band number is illegal (outside the
 * range [0 .. 2], or outside of range [0 .. 0] for a gray image)
 */
public class CalveRenIllegalBand extends RuntimeException {
   /**
    * Unchecked, even though the methods that throw it declare it.
    */
   public CalveRenIllegalBand(String text) {
      super(text);
   }
}
