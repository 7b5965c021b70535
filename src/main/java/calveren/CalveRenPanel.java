package calveren;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Specialized JPanel whose role is to display an image loaded from
 * an external file or retrieved from the Internet.
 */
public class CalveRenPanel extends JPanel {

	/*
	 * The panel has one single JLabel instance whose icon attribute is 
	 * connected to a CalveRen instance.
	 */
   private JLabel imageLabel;

   /**
    * Creates a new panel with an empty image label.
    */
   public CalveRenPanel() {
      super(new BorderLayout());
      setBackground(Color.black);
      // update() would throw NullPointerException until setImage supplies a label.
      imageLabel = null;
   }

   /**
    * Creates a new panel containing a new instance of an image.
    *
    * @param isDoubleBuffered Initial state of the double-bufferring.
    * @param image Image.
    */
   public CalveRenPanel(CalveRen image, boolean isDoubleBuffered) {
      super(new BorderLayout(), isDoubleBuffered);
      setBackground(Color.black);
      addImage(image);
   }

   /**
    * Creates a new panel containing a new instance of an image.
    *
    * @param image Image.
    */
   public CalveRenPanel(CalveRen image) {
      super(new BorderLayout());
      setBackground(Color.black);
      addImage(image);
   }

   /**
    * Repaints the whole image label.
    */
   public void update() {
      // Repaints the label's whole area without revalidating, so a new image of a different size
      // keeps the old layout.
      int imgWidth = imageLabel.getWidth();
      int imgHeight = imageLabel.getHeight();
      imageLabel.repaint(0L, 0, 0, imgWidth, imgHeight);
   }

   /**
    * Swaps the image in the panel. This method sets the internal
    * icon displayed in the panel, and does not check for a possible
    * conversion between COLORIMAGE and GRAYSCALEIMAGE types, for
    * which display results may be incoherent. Use with caution.
    *
    * @param image to be displayed.
    */
   public void setImage(CalveRen image) {
      ImageIcon icon = new ImageIcon();
      // Wrapping the image in an ImageIcon leaves the pixels shared, so changes to the raster show
      // up after update().
      icon.setImage(image);
      if (imageLabel == null) {
         // The label is created on first use, and later calls only swap its icon so the component
         // tree stays the same.
         imageLabel = new JLabel(icon);
         add(imageLabel, BorderLayout.CENTER);
      }
      else
         imageLabel.setIcon(icon);

   }

   /* Creates the image label whose icon is set to image and adds it to the panel. */
   private void addImage(CalveRen image) {
      ImageIcon icon = new ImageIcon();
      icon.setImage(image);
      imageLabel = new JLabel(icon);
      add(imageLabel, BorderLayout.CENTER);
   }
}
