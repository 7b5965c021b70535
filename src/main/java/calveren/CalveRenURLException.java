package calveren;

import java.io.IOException;

/**
 * Unlike CalveRenFileException, this one is a subclass of IOException.
 */
public class CalveRenURLException extends IOException {
   public CalveRenURLException(String text) {
      super(text);
   }
}
