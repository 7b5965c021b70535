import javax.swing.JFrame;

import calveren.CalveRen;
import calveren.CalveRenFileException;
import calveren.CalveRenPanel;

/**
 * Shows the image file named on the command line in a CalveRenPanel.
 */
public class ShowImage {

   /**
    * Loads the image and opens a window showing it.
    *
    * @param args The image file's path.
    * @throws CalveRenFileException The file cannot be read.
    */
   public static void main(String[] args) throws CalveRenFileException {
      // With no argument this throws ArrayIndexOutOfBoundsException before any window is made.
      CalveRen image = CalveRen.createImage(args[0]);
      JFrame frame = new JFrame("CalveRen: " + args[0]);
      // Without this, closing the window only hides it and the program keeps running.
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.add(new CalveRenPanel(image));
      frame.pack();
      frame.setVisible(true);
   }
}
