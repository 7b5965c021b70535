package calveren;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Wraps a BufferedImage of type TYPE_INT_RGB or TYPE_BYTE_GRAY and exposes its samples as arrays
 * indexed [x][y] (column first), each sample kept in 0..255.
 */
public class CalveRen extends BufferedImage {

   /**
    *  The public symbolic constants declare the types of images which are
    *  supported by the library.
    */
   public static final int COLORIMAGE = TYPE_INT_RGB;
   public static final int GRAYSCALEIMAGE = TYPE_BYTE_GRAY;

   public static final int GRAY_BAND = 0;
   /**
    * RED_BAND and GRAY_BAND share index 0, so band 0 is the single gray sample or the red sample
    * depending on the image type.
    */
   public static final int RED_BAND = 0;
   public static final int GREEN_BAND = 1;
   public static final int BLUE_BAND = 2;

   public static final String JPG = "jpg";
   public static final String BMP = "bmp";
   public static final String PNG = "png";

   /**
    * Creates a new image of the type value of which must be
    * CalveRen.COLORIMAGE or CalveRen.GRAYSCALEIMAGE, with a
    * width and height specified in argument.
    *
    * @param width  Width of the newly created image.
    * @param height Height of the newly created image.
    * @param type   The type of the created image. Supported value are
    *               CalveRen.COLORIMAGE and CalveRen.GRAYSCALEIMAGE.
    */
   protected CalveRen(int width, int height, int type) {
      super(width, height, type);
   }

   /**
    * Copy constructor.
    * @param bf  Another buffered image.
    */
   protected CalveRen(BufferedImage bf) {
      // A TYPE_BYTE_GRAY source gives a GRAYSCALEIMAGE and any other a COLORIMAGE; drawImage then
      // converts the pixels into the new raster.
      super(bf.getWidth(), bf.getHeight(),
            bf.getType() == GRAYSCALEIMAGE ? GRAYSCALEIMAGE : COLORIMAGE);
      Graphics g = getGraphics();
      g.drawImage(bf, 0, 0,  null );
      g.dispose();
   }

   /**
    * Creates a new image retrieved from an external storage.
    *
    * @param filename Relative or absolute path to the file, including
    *                 its name.
    * @return A new image object.
    * @throws CalveRenFileException Encounters an I/O exception.
    */
   public static CalveRen createImage(String filename)
         throws CalveRenFileException {
      File imageFile = new File(filename);
      try {
         // ImageIO.read returns null when no reader matches the file.
         BufferedImage bf = ImageIO.read(imageFile);
         if (bf == null)
            throw new IOException("No reader for: " + filename);
         return new CalveRen(bf);
      }
      catch (IOException e) {
         throw new CalveRenFileException("Unable to read file: " + filename);
      }
   }

   /**
    * Creates a new image, found at a given URL address.
    *
    * @param url URL at which the image resides.
    * @return A new image object.
    */
   public static CalveRen createImage(URL url) throws CalveRenURLException {
      try {
         BufferedImage bf = ImageIO.read(url);
         if (bf == null)
            throw new IOException("No reader for: " + url);
         return new CalveRen(bf);
      }
      catch(IOException e) {
         throw new CalveRenURLException(
                  "Unable to read image at: " + url.toString());
      }
   }

   /**
    * Creates a new grayscale image whose initial state is defined in an
    * array of values passed in argument.
    *
    * @param pixels Initial pixel assignments.
    * @return A new image object.
    */
   public static CalveRen createImage(
         int[] pixels, int width, int height) {
      CalveRen newImage = new CalveRen(width, height, GRAYSCALEIMAGE);
      WritableRaster raster = newImage.getRaster();
      // pixels must hold at least width*height values in row-major order; setPixels throws
      // ArrayIndexOutOfBoundsException when it is shorter, and no 0..255 range check is made here.
      raster.setPixels(0,0,width,height,pixels);
      return newImage;
   }

   /**
    * Creates a new grayscale image whose initial state is defined in a
    * 2-dimensional array of values passed in argument.
    *
    * @param pixels Initial pixel assignments.
    * @return A new image object.
    * @throws CalveRenPixelValueException
    */
   public static CalveRen createImage(int[][] pixels)
         throws CalveRenPixelValueException {
      // The outer index is x and the inner index is y, so pixels[0].length is the height; an empty
      // outer array throws before any image is created.
      int height = pixels[0].length;
      int width = pixels.length;
      CalveRen newImage = new CalveRen(width, height, GRAYSCALEIMAGE);
      int[] data = new int[width*height];
      for (int r=0; r<height; r++)
         for (int c=0; c<width; c++) {
            if ((pixels[c][r] < 0) || (pixels[c][r] > 255))
               throw new CalveRenPixelValueException("Pixel value out of range");
            // Flattens from column-major input to row-major raster order. With width 4, pixel
            // (c=1, r=2) lands at index 2*4+1 = 9.
            data[r*width+c] = pixels[c][r];
         }
      WritableRaster raster = newImage.getRaster();
      raster.setPixels(0, 0, width, height, data);
      return newImage;
   }

   /**
    * Creates a new color image whose initial state is defined in a
    * 3-dimensional array of values passed in argument.
    *
    * @param pixels Initial pixel assignments.
    * @return A new image object.
    * @throws CalveRenPixelValueException
    */
   public static CalveRen createImage(
         int[][][] pixels) throws CalveRenPixelValueException {
      int height = pixels[0].length;
      int width = pixels.length;
      CalveRen newImage = new CalveRen(width, height, COLORIMAGE);
      int[] pixel = new int[3];
      WritableRaster raster = newImage.getRaster();
      for (int r=0; r < height; r++)
         for (int c=0; c< width; c++) {
            // Only the first three entries of each innermost array are read; extra entries are
            // ignored and fewer than three throw ArrayIndexOutOfBoundsException.
            pixel[RED_BAND] = pixels[c][r][RED_BAND];
            pixel[GREEN_BAND] = pixels[c][r][GREEN_BAND];
            pixel[BLUE_BAND] = pixels[c][r][BLUE_BAND];
            if ((pixel[RED_BAND] < 0) || (pixel[RED_BAND] > 255))
               throw new CalveRenPixelValueException
                     ("Illegal red value: " + pixel[RED_BAND] + " at (" +
                            c + "," + r + ").");
            else if ((pixel[GREEN_BAND] < 0) || (pixel[GREEN_BAND] > 255))
               throw new CalveRenPixelValueException
                     ("Illegal green value: " + pixel[GREEN_BAND] + " at (" +
                            c + "," + r + ").");
            else if ((pixel[BLUE_BAND] < 0) || (pixel[BLUE_BAND] > 255))
               throw new CalveRenPixelValueException
                     ("Illegal blue value: " + pixel[BLUE_BAND] + " at (" +
                            c + "," + r + ").");
            // A range error thrown partway through leaves earlier pixels written, but the partly
            // filled image is discarded because it is never returned.
            raster.setPixel(c,r,pixel);
         }
      return newImage;
   }

   /**
    * Extracts the contents of the image in a 1-dimensional array. The band
    * (color) of the image can be specified in argument. This method applies
    * both to grayscale and color images.
    *
    * @param band Band number to be extracted (from 0 to 2).
    * @return An array containing the band values.
    * @throws CalveRenIllegalBand
    */
   public int[] getPixels1D(int band) throws CalveRenIllegalBand {
      if (!checkBand(band))
         throw new CalveRenIllegalBand("Illegal band number specified.");
      WritableRaster raster = getRaster();
      int height = raster.getHeight();
      int width = raster.getWidth();
      // Passing null lets getPixel allocate the array on the first call; later calls reuse it, so
      // only one array is made per method call.
      int[] pixValues = null;
      int[] pix2Return = new int[width * height];
      for (int r = 0; r < height; r++)
         for (int c = 0; c < width; c++) {
            pixValues = raster.getPixel(c, r, pixValues);
            // Output is row-major: index r*width + c.
            pix2Return[r * width + c] = pixValues[band];
         }
      return pix2Return;
   }

   /**
    * Extracts the contents of the image in a 2-dimensional array. The band
    * (color) of the image can be specified in argument. This method applies
    * both to grayscale and color images.
    *
    * @param band Band number to be extracted (from 0 to 2).
    * @return An array containing the band values.
    * @throws CalveRenIllegalBand
    */
   public int[][] getPixels2D(int band) throws CalveRenIllegalBand {
      if (!checkBand(band))
         throw new CalveRenIllegalBand("Illegal band number specified.");
      WritableRaster raster = getRaster();
      int height = raster.getHeight();
      int width = raster.getWidth();
      int[] pixValues = null;
      int[][] pix2Return = new int[width][height];
      for (int r = 0; r < height; r++)
         for (int c = 0; c < width; c++) {
            pixValues = raster.getPixel(c, r, pixValues);
            pix2Return[c][r] = pixValues[band];
         }
      return pix2Return;
   }

   /**
    * Extracts the contents of an image in a 3-dimensional array. This
    * method applies to color images ONLY, and triggers an exception
    * when invoked by a grayscale image.
    *
    * @return A rectangular array containing all of the pixels.
    * @throws CalveRenIllegalBand
    */
   public int[][][] getPixels3D() throws CalveRenIllegalBand {
      if (this.getType() == GRAYSCALEIMAGE)
         throw new CalveRenIllegalBand
                  ("Attempt to get 3 bands from grayscale image.");
      WritableRaster raster = getRaster();
      int height = raster.getHeight();
      int width = raster.getWidth();
      int[] pixValues = null;
      int[][][] pix2Return = new int[width][height][3];
      for (int r = 0; r < height; r++)
         for (int c = 0; c < width; c++) {
            pixValues = raster.getPixel(c, r, pixValues);
            pix2Return[c][r][RED_BAND] = pixValues[RED_BAND];
            pix2Return[c][r][GREEN_BAND] = pixValues[GREEN_BAND];
            pix2Return[c][r][BLUE_BAND] = pixValues[BLUE_BAND];
         }
      return pix2Return;
   }

   /**
    * Returns the value of a pixel at <I>(x, y)</I>.
    *
    * @param x Abscissa of the pixel.
    * @param y Ordinate of the pixel.
    * @return Pixel value.
    */
   public int[] getPixel(int x, int y) {
      // A new array is returned on every call, so the caller may change it without touching the
      // image.
      return getRaster().getPixel(x, y, (int[]) null);
   }

   /**
    * Sets the value of some pixels with those of an array of values
    * passed in argument.
    *
    * @param pixels 1-dimensional array of pixel values.
    * @param band Selected band.
    * @throws CalveRenIllegalBand
    */
   public void setPixels(int[] pixels, int band) throws CalveRenIllegalBand {
      if (!checkBand(band))
         throw new CalveRenIllegalBand("Illegal band number specified.");
      WritableRaster raster = getRaster();
      int height = raster.getHeight();
      int width = raster.getWidth();
      // Samples are interleaved per pixel, so band b of pixel i sits at i*nBands + b. With nBands
      // 3, pixel 2 green is index 7.
      int nBands = raster.getSampleModel().getNumBands();
      int pixelsInImage[] = new int[nBands*width*height];
      // The current samples are read first so that the other bands are written back unchanged.
      pixelsInImage = raster.getPixels(0,0,width,height,pixelsInImage);
      for (int pixIdx=0; pixIdx < (height*width); pixIdx++)
         pixelsInImage[(pixIdx*nBands)+band] = pixels[pixIdx];
      raster.setPixels(0,0,width,height,pixelsInImage);
   }

   /**
    * Sets the value of some pixels with those of a 2-dimensional array
    * of values passed in argument.
    *
    * @param pixels 2-dimensional array of pixel values.
    * @param band Selected band.
    * @throws CalveRenIllegalBand
    */
   public void setPixels(int[][] pixels, int band) throws CalveRenIllegalBand {
      if (!checkBand(band))
         throw new CalveRenIllegalBand("Illegal band number specified.");
      WritableRaster raster = getRaster();
      int height = raster.getHeight();
      int width = raster.getWidth();
      int nBands = raster.getSampleModel().getNumBands();
      int pixelsInImage[] = new int[nBands*width*height];
      pixelsInImage = raster.getPixels(0,0,width,height,pixelsInImage);
      for (int pixIdx=0; pixIdx < (height*width); pixIdx++)
         pixelsInImage[(pixIdx*nBands)+band] = pixels[pixIdx % width][pixIdx / width];
      raster.setPixels(0,0,width,height,pixelsInImage);
   }

   /**
    * Sets the value of some pixels with those of a 3-dimensional array
    * of values passed in argument.
    *
    * @param pixels 3-dimensional array of pixel values.
    * @throws CalveRenIllegalBand
    */
   public void setPixels(int[][][] pixels)	throws CalveRenIllegalBand {
      if (getType() == GRAYSCALEIMAGE)
         throw new CalveRenIllegalBand
            ("Attempt to put 3 bands into a grayscale image.");
      WritableRaster raster = getRaster();
      int height = raster.getHeight();
      int width = raster.getWidth();
      int nBands = raster.getSampleModel().getNumBands();
      int newPixels[] = new int[nBands*width*height];
      // The loop bounds come from the array, not from the image. A smaller array leaves zeros in
      // the rest of the image, and a larger one writes past the row layout or throws.
      for (int r=0; r < pixels[0].length; r++)
         for (int c=0; c < pixels.length; c++)
            for (int bIdx=0; bIdx<nBands; bIdx++)
               newPixels[r*width*nBands+c*nBands+bIdx] = pixels[c][r][bIdx];
      raster.setPixels(0,0,width,height,newPixels);
   }

   /**
    * Assigns the value of a single pixel to the image. This method applies
    * to both types of images.
    *
    * @param x Abscissa of the pixel to be modified.
    * @param y Ordinate of the pixel to be modified.
    * @param pixel Value (or value) assigned to the pixel.
    */
   public void setPixel(int x, int y, int[] pixel) {
      getRaster().setPixel(x, y, pixel);
   }

   /**
    * Exports an image to an external storage facility, in any format
    * supported by ImageIO.
    *
    * @param filename Name of the file.
    * @param format Format in which the image will be stored (e.g. CalveRen.JPG)
    * @throws CalveRenFileException Thrown in case of illegal filename or format.
    */
   public void export(String filename, String format)
         throws CalveRenFileException {
      File fout = new File(filename);
      try {
         // ImageIO.write returns false when no writer takes the format.
         if (!ImageIO.write(this, format, fout))
            throw new IOException("No writer for: " + format);
      }
      catch (IOException e ) {
         throw new CalveRenFileException("Unable to write: " + filename);
      }
   }

   /**
    * Creates a copy of this image.
    *
    * @return A newly created image whose contents and attribute exactly
    *  match this image.
    * @throws CalveRenCopyFailure
    */
   public CalveRen copy() throws CalveRenCopyFailure {
      CalveRen imgCopy = null;
      if (getType() == GRAYSCALEIMAGE) {
         try {
            int[][] data = getPixels2D(GRAY_BAND);
            // Going through createImage re-checks that every sample is in 0..255.
            imgCopy = createImage(data);
         }
         catch (CalveRenIllegalBand e) {
            throw new CalveRenCopyFailure("Failed to obtain image data.");
         }
         catch (CalveRenPixelValueException e) {
            throw new CalveRenCopyFailure("Pixel with illegal value.");
         }
      }
      else {
         try {
            int[][][] data = getPixels3D();
            imgCopy = createImage(data);
         }
         catch (CalveRenIllegalBand e) {
            throw new CalveRenCopyFailure("Failed to obtain image data.");
         }
         catch (CalveRenPixelValueException e) {
            throw new CalveRenCopyFailure("Pixel with illegal value.");
         }
      }
      return imgCopy;
   }

   /* Checks band value validity */
   private boolean checkBand(int band) {
      // A gray image accepts only band 0; every other image accepts bands 0 to 2.
      if (getType() == CalveRen.GRAYSCALEIMAGE && band != CalveRen.GRAY_BAND)
         return false;
      else if (band < CalveRen.GRAY_BAND || band > CalveRen.BLUE_BAND)
         return false;
      return true;
   }
}
