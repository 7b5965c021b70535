package calveren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Tests that CalveRenPanel shows the image it is given in its one label.
 */
class CalveRenPanelTest {

   /* The image shown by the panel's one label. */
   private static java.awt.Image shown(CalveRenPanel panel) {
      // Exactly one component, so setImage must replace the label, not add a second one.
      assertEquals(1, panel.getComponentCount());
      // The icon must hold the very CalveRen given, so assertSame in the caller works.
      return ((ImageIcon) ((JLabel) panel.getComponent(0)).getIcon()).getImage();
   }

   @Test
   void showsItsImageAndSwapsIt() {
      // An all-zero [x][y] array makes a gray image; a third index of 3 makes a colour one.
      CalveRen first = CalveRen.createImage(new int[2][2]);
      CalveRen second = CalveRen.createImage(new int[2][2][3]);
      CalveRenPanel panel = new CalveRenPanel(first);
      assertSame(first, shown(panel));
      panel.setImage(second);
      assertSame(second, shown(panel));
      CalveRenPanel empty = new CalveRenPanel();
      empty.setImage(first);
      assertSame(first, shown(empty));
   }
}
