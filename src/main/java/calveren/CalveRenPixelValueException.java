package calveren;

/**
 *  Thrown when illegal input/output of pixel value.
 */
public class CalveRenPixelValueException extends RuntimeException {
   /**
    * Unchecked; raised for samples outside 0..255.
    */
   public CalveRenPixelValueException(String text) {
      super(text);
   }
}
