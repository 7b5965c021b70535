package calveren;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests of CalveRen's jobs, on a 4x3 image so that a swap of x and y shows.
 */
class CalveRenTest {

   private static final int WIDTH = 4;
   private static final int HEIGHT = 3;

   @TempDir
   Path dir;

   /* Gray samples indexed [x][y], each one different. */
   private static int[][] gray() {
      int[][] pixels = new int[WIDTH][HEIGHT];
      for (int x = 0; x < WIDTH; x++)
         for (int y = 0; y < HEIGHT; y++)
            pixels[x][y] = 10 * x + y;
      return pixels;
   }

   /* Colour samples indexed [x][y][band], each one different. */
   private static int[][][] colour() {
      int[][][] pixels = new int[WIDTH][HEIGHT][];
      for (int x = 0; x < WIDTH; x++)
         for (int y = 0; y < HEIGHT; y++)
            pixels[x][y] = new int[] {10 * x + y, 100 + 10 * x + y, 200 + 10 * x + y};
      return pixels;
   }

   /* Writes image with ImageIO to a PNG file in the temporary folder. */
   private File png(BufferedImage image) throws Exception {
      File file = dir.resolve("in.png").toFile();
      ImageIO.write(image, "png", file);
      return file;
   }

   /* Writes a text file that no image reader takes. */
   private File text() throws Exception {
      return Files.writeString(dir.resolve("notes.txt"), "not an image").toFile();
   }

   @Test
   void loadsFromAFile() throws Exception {
      // CalveRen is passed where a BufferedImage is expected, so ImageIO's PNG writer makes the
      // input file.
      File file = png(CalveRen.createImage(colour()));
      assertArrayEquals(colour(), CalveRen.createImage(file.getPath()).getPixels3D());
      // A missing file and a file no reader takes both give CalveRenFileException.
      assertThrows(CalveRenFileException.class,
            () -> CalveRen.createImage(dir.resolve("missing.png").toString()));
      assertThrows(CalveRenFileException.class, () -> CalveRen.createImage(text().getPath()));
   }

   @Test
   void loadsEveryFileAsColourOrGray() throws Exception {
      BufferedImage palette = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_INDEXED);
      BufferedImage alpha = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
      for (BufferedImage source : new BufferedImage[] {palette, alpha}) {
         // Opaque, with red 51, green 102 and blue 204. Each is a multiple of 51, so the indexed
         // image's default palette holds it exactly.
         source.setRGB(1, 2, 0xFF3366CC);
         CalveRen image = CalveRen.createImage(png(source).getPath());
         // Palette and alpha files both load as three-band colour.
         assertEquals(CalveRen.COLORIMAGE, image.getType());
         assertArrayEquals(new int[] {51, 102, 204}, image.getPixel(1, 2));
      }
      BufferedImage gray = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_GRAY);
      assertEquals(CalveRen.GRAYSCALEIMAGE, CalveRen.createImage(png(gray).getPath()).getType());
   }

   @Test
   void loadsFromAUrl() throws Exception {
      File file = png(CalveRen.createImage(gray()));
      CalveRen image = CalveRen.createImage(file.toURI().toURL());
      assertEquals(CalveRen.GRAYSCALEIMAGE, image.getType());
      assertArrayEquals(gray(), image.getPixels2D(CalveRen.GRAY_BAND));
      // Loading from a URL fails with CalveRenURLException, not the file exception.
      assertThrows(CalveRenURLException.class,
            () -> CalveRen.createImage(dir.resolve("missing.png").toUri().toURL()));
      assertThrows(CalveRenURLException.class,
            () -> CalveRen.createImage(text().toURI().toURL()));
   }

   @Test
   void makesGrayFromARowMajorArray() {
      int[] rowMajor = new int[WIDTH * HEIGHT];
      for (int i = 0; i < rowMajor.length; i++)
         rowMajor[i] = i;
      // The one-dimensional array is row-major, so index y*width+x, here 2*4+1 = 9, is pixel
      // (1,2).
      CalveRen image = CalveRen.createImage(rowMajor, WIDTH, HEIGHT);
      assertEquals(CalveRen.GRAYSCALEIMAGE, image.getType());
      assertArrayEquals(new int[] {2 * WIDTH + 1}, image.getPixel(1, 2));
   }

   @Test
   void makesGrayFromAnXyArrayAndRejectsSamplesOutOfRange() {
      CalveRen image = CalveRen.createImage(gray());
      assertEquals(CalveRen.GRAYSCALEIMAGE, image.getType());
      assertArrayEquals(new int[] {12}, image.getPixel(1, 2));
      // Only 0..255 is accepted. The bad sample is put at the last pixel, so the whole array must
      // be checked.
      for (int bad : new int[] {-1, 256}) {
         int[][] pixels = gray();
         pixels[3][2] = bad;
         assertThrows(CalveRenPixelValueException.class, () -> CalveRen.createImage(pixels));
      }
   }

   @Test
   void makesColourFromAnXyArrayAndRejectsEachBandOutOfRange() {
      CalveRen image = CalveRen.createImage(colour());
      assertEquals(CalveRen.COLORIMAGE, image.getType());
      assertArrayEquals(new int[] {12, 112, 212}, image.getPixel(1, 2));
      for (int band = 0; band < 3; band++) {
         int[][][] pixels = colour();
         // Band 1 gets -1 and the others 256, so every band is checked, and both ends of the range
         // are tried.
         pixels[3][2][band] = band == 1 ? -1 : 256;
         assertThrows(CalveRenPixelValueException.class, () -> CalveRen.createImage(pixels));
      }
   }

   @Test
   void readsOneBandAndRejectsBandsTheImageLacks() {
      CalveRen image = CalveRen.createImage(colour());
      int[] green = image.getPixels1D(CalveRen.GREEN_BAND);
      assertEquals(WIDTH * HEIGHT, green.length);
      assertEquals(112, green[2 * WIDTH + 1]);
      assertEquals(212, image.getPixels2D(CalveRen.BLUE_BAND)[1][2]);
      CalveRen grayImage = CalveRen.createImage(gray());
      assertEquals(12, grayImage.getPixels1D(CalveRen.GRAY_BAND)[2 * WIDTH + 1]);
      assertThrows(CalveRenIllegalBand.class, () -> grayImage.getPixels1D(CalveRen.GREEN_BAND));
      assertThrows(CalveRenIllegalBand.class, () -> grayImage.getPixels2D(CalveRen.GREEN_BAND));
      // Band 3 is rejected, so a colour image has bands 0..2 only.
      assertThrows(CalveRenIllegalBand.class, () -> image.getPixels1D(3));
      assertThrows(CalveRenIllegalBand.class, () -> image.getPixels2D(3));
   }

   @Test
   void readsAllBandsOfAColourImageOnly() {
      assertArrayEquals(colour(), CalveRen.createImage(colour()).getPixels3D());
      assertThrows(CalveRenIllegalBand.class, () -> CalveRen.createImage(gray()).getPixels3D());
   }

   @Test
   void writesAndReadsOnePixel() {
      CalveRen image = CalveRen.createImage(colour());
      image.setPixel(3, 1, new int[] {1, 2, 3});
      int[] pixel = image.getPixel(3, 1);
      assertArrayEquals(new int[] {1, 2, 3}, pixel);
      // getPixel returns a copy, so changing it leaves the image as it was.
      pixel[0] = 99;
      assertArrayEquals(new int[] {1, 2, 3}, image.getPixel(3, 1));
   }

   @Test
   void writesOneBandAndLeavesTheOthers() {
      CalveRen image = CalveRen.createImage(colour());
      int[] rowMajor = new int[WIDTH * HEIGHT];
      // Setting a band overwrites it everywhere, so the zeros here clear red at every other pixel.
      rowMajor[2 * WIDTH + 1] = 7;
      image.setPixels(rowMajor, CalveRen.RED_BAND);
      int[][] xy = new int[WIDTH][HEIGHT];
      xy[1][2] = 9;
      image.setPixels(xy, CalveRen.BLUE_BAND);
      assertArrayEquals(new int[] {7, 112, 9}, image.getPixel(1, 2));
      // (2,1) lost red and blue to the zero-filled arrays but kept green, 121.
      assertArrayEquals(new int[] {0, 121, 0}, image.getPixel(2, 1));
      assertThrows(CalveRenIllegalBand.class, () -> image.setPixels(rowMajor, 3));
      assertThrows(CalveRenIllegalBand.class, () -> image.setPixels(xy, 3));
   }

   @Test
   void writesAllBandsOfAColourImageOnly() {
      // Starting from zeros, the next check shows every sample was written.
      CalveRen image = CalveRen.createImage(new int[WIDTH][HEIGHT][3]);
      image.setPixels(colour());
      assertArrayEquals(colour(), image.getPixels3D());
      assertThrows(CalveRenIllegalBand.class,
            () -> CalveRen.createImage(gray()).setPixels(colour()));
   }

   @Test
   void exportsToAFile() throws Exception {
      File file = dir.resolve("out.png").toFile();
      CalveRen.createImage(colour()).export(file.getPath(), CalveRen.PNG);
      BufferedImage read = ImageIO.read(file);
      assertEquals(WIDTH, read.getWidth());
      assertEquals(HEIGHT, read.getHeight());
      // getRGB packs red<<16 | green<<8 | blue, and the mask drops alpha.
      assertEquals((12 << 16) | (112 << 8) | 212, read.getRGB(1, 2) & 0xFFFFFF);
      // export does not create missing folders; it fails instead.
      String lost = dir.resolve("no/such/folder/out.png").toString();
      assertThrows(CalveRenFileException.class,
            () -> CalveRen.createImage(colour()).export(lost, CalveRen.PNG));
      assertThrows(CalveRenFileException.class,
            () -> CalveRen.createImage(colour()).export(file.getPath(), "xyz"));
   }

   @Test
   void copiesGrayAndColourImagesApart() {
      for (CalveRen image : new CalveRen[] {CalveRen.createImage(gray()),
            CalveRen.createImage(colour())}) {
         int[] before = image.getPixel(1, 2);
         CalveRen copy = image.copy();
         assertNotSame(image, copy);
         assertEquals(image.getType(), copy.getType());
         // The loop covers one band for gray and three for colour.
         for (int band = 0; band < image.getRaster().getNumBands(); band++)
            assertArrayEquals(image.getPixels1D(band), copy.getPixels1D(band));
         // The copy is deep: changing it leaves the original's pixel as it was.
         copy.setPixel(1, 2, new int[] {0, 0, 0});
         assertArrayEquals(before, image.getPixel(1, 2));
      }
   }
}
