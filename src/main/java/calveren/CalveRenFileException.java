/*
 * Checked exception that CalveRen throws when reading or writing an image file fails.
 */
package calveren;

public class CalveRenFileException extends Exception {

   public CalveRenFileException(String text) {
      super(text);
   }

}
