/*
 * Reduces a bitmap to a small square image painted with a few k-means colours. superPixel turns
 * the bitmap into a four-channel float RGBA matrix scaled by 1.1, optionally blurs it, and shrinks
 * it to max_center_count pixels per side. executeKmeans clusters those pixels into channelCount
 * colours, and extractSimilarColorWithoutChannel repaints each pixel with its nearest centre. The
 * result is saturated back to 8 bits and returned as a new ARGB_8888 bitmap. Each native matrix is
 * released by hand once its step is done.
 */
package com.cyvotor.pablo.pixelation;

import android.graphics.Bitmap;
import android.util.Log;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.core.TermCriteria;
import org.opencv.imgproc.Imgproc;

/**
 * Turns a bitmap into a reduced-colour image through OpenCV. Every step runs synchronously on the
 * calling thread.
 */
public class Pixelation {
   private static final String LOG_TAG = Pixelation.class.getSimpleName();

   static {
      // The OpenCV library loads once, when the class initializes.
      OpenCVLoader.initDebug();
   }

   /**
    * Fills extract with, for each pixel of label, the k-means centre nearest to it in colour. The
    * alpha channel is left out of the distance. label, extract and center hold floats; center has
    * one row per cluster.
    */
   public static void extractSimilarColorWithoutChannel(Mat label, Mat extract, Mat center) {
      // Pixels are stored interleaved, with channels values each, and only the first three enter
      // the distance; with superPixel's input those are R, G and B.
      int channels = label.channels();
      int colorChannels = Math.min(3, channels);
      int extractChannels = extract.channels();
      int pixelCount = (int) label.total();

      // One float row per centre; with superPixel's input each row holds four values in RGBA
      // order.
      float[][] centers = new float[center.rows()][center.cols()];
      for (int i = 0; i < centers.length; i++) {
         center.get(i, 0, centers[i]);
      }

      float[] pixels = new float[pixelCount * channels];
      // Reads the whole matrix in one call, so label must be continuous and hold 32-bit floats.
      label.get(0, 0, pixels);
      float[] extracted = new float[pixelCount * extractChannels];

      for (int p = 0; p < pixelCount; p++) {
         int nearest = 0;
         double nearestDistance = Double.MAX_VALUE;
         for (int c = 0; c < centers.length; c++) {
            double distance = 0;
            for (int ch = 0; ch < colorChannels; ch++) {
               double diff = pixels[p * channels + ch] - centers[c][ch];
               distance += diff * diff;
            }
            // Strict less-than keeps the first of equally near centres. Example: pixel (10, 20,
            // 30) against centres (12, 18, 30) and (0, 0, 0) gives 4+4+0 = 8 and 100+400+900 =
            // 1400, so centre 0 wins.
            if (distance < nearestDistance) {
               nearestDistance = distance;
               nearest = c;
            }
         }
         for (int ch = 0; ch < extractChannels; ch++) {
            // Every output channel, alpha included, takes the centre's value; when the centre has
            // fewer columns than extract has channels, its last column is repeated.
            extracted[p * extractChannels + ch] = centers[nearest][Math.min(ch, centers[nearest].length - 1)];
         }
      }

      // extract must have room for pixelCount pixels of extractChannels floats; executeKmeans
      // guarantees this by sizing it like label.
      extract.put(0, 0, extracted);
   }

   /**
    * channelCount is the number of colour clusters and max_center_count the side of the square
    * output, whatever the source's aspect ratio.
    */
   public static Bitmap superPixel(Bitmap originBitmap, boolean doGaussianBlur, int region_size, int channelCount, int max_center_count) {
      long startTime = System.currentTimeMillis();

      // Utils.bitmapToMat accepts only ARGB_8888 and RGB_565, so any other config is first copied
      // to ARGB_8888.
      if (originBitmap.getConfig() != Bitmap.Config.ARGB_8888 && originBitmap.getConfig() != Bitmap.Config.RGB_565) {
         originBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
      }

      Mat inMat = new Mat();
      // The true flag un-premultiplies alpha; the matrix comes out 8-bit RGBA with four channels
      // for both accepted configs.
      Utils.bitmapToMat(originBitmap, inMat, true);
      // Only the depth changes, the four channels stay. Example: 200 becomes 220 and 240 becomes
      // 264; values over 255 are clipped only at the final 8-bit conversion.
      inMat.convertTo(inMat, CvType.CV_32F, 1.1, 0);

      if (doGaussianBlur) {
         Imgproc.GaussianBlur(inMat, inMat, new Size(3, 3), 1.5, 1.5);
      }

      Mat labelMat = new Mat();

      // Example: 32 gives 32 × 32 = 1024 samples, and kmeans needs at least channelCount of them.
      Imgproc.resize(inMat, labelMat, new Size(max_center_count, max_center_count));
      Mat dstLabel = labelMat.clone();
      Log.d(LOG_TAG, "SuperPixel doSuperPixel: SLIC latency " + (System.currentTimeMillis() - startTime) + " ms");

      long kmeansStartTime = System.currentTimeMillis();
      Mat destMat = executeKmeans(dstLabel,labelMat,channelCount,max_center_count);
      Log.d(LOG_TAG, "SuperPixel doSuperPixel: kmeans latency " + (System.currentTimeMillis() - kmeansStartTime) + " ms");
      inMat.release();
      labelMat.release();
      dstLabel.release();

      Bitmap resultBitmap;

      if (destMat.channels() == 4) {
         // Converting to 8 bits rounds and saturates, so 264 becomes 255.
         destMat.convertTo(destMat, CvType.CV_8U);
         resultBitmap = Bitmap.createBitmap(destMat.cols(), destMat.rows(), Bitmap.Config.ARGB_8888);
         Utils.matToBitmap(destMat, resultBitmap);

         Log.d(LOG_TAG, "SuperPixel, doSuperPixel: ");
      } else {
         destMat.convertTo(destMat, CvType.CV_8U);
         resultBitmap = Bitmap.createBitmap(destMat.cols(), destMat.rows(), Bitmap.Config.ARGB_8888);
         Utils.matToBitmap(destMat, resultBitmap);
      }

      Log.d(LOG_TAG, "SuperPixel doSuperPixel: latency " + (System.currentTimeMillis() - startTime) + " ms");

      destMat.release();
      return resultBitmap;
   }

   private static Mat executeKmeans(Mat destMat,Mat labelMat,int channelCount,int max_center_count) {
      long startTime = System.currentTimeMillis();

      Log.d(LOG_TAG, "SuperPixel executeKmeans: bitmap to mat latency " + (System.currentTimeMillis() - startTime) + " ms");
      // channelCount is passed on as the cluster count K.
      Mat centerMat = execKmeansCenterMatInternal(labelMat, false, channelCount);
      // The output is square, max_center_count on each side, and extractSimilarColorWithoutChannel fills it.
      Mat result = new Mat(max_center_count, max_center_count, CvType.CV_32FC4);

      extractSimilarColorWithoutChannel(labelMat, result, centerMat);
      centerMat.release();

      return result;
   }

   private static Mat execKmeansCenterMatInternal(Mat destMat, boolean random_center, int max_center_count) {
      if (destMat == null) {
         return null;
      }

      // One row per pixel and one column per channel: a 32 × 32 four-channel matrix becomes 1024 ×
      // 4.
      Mat reshaped = destMat.reshape(1, destMat.cols() * destMat.rows());
      reshaped.convertTo(reshaped, CvType.CV_32F);
      Mat label = new Mat();
      // Type 3 is COUNT plus EPS: iteration stops after 20 rounds or when the centres move by less
      // than 1.
      TermCriteria criter = new TermCriteria(3, 20, 1);

      Mat centers = new Mat();
      long startTime = System.currentTimeMillis();
      // 0: random initial centers, 2: k-means++ initial centers
      int flag = (random_center) ? Core.KMEANS_RANDOM_CENTERS : Core.KMEANS_PP_CENTERS;

      // Runs three attempts and keeps the most compact one; centres come back as K float rows of
      // four columns, and the per-pixel labels are discarded.
      Core.kmeans(reshaped, max_center_count, label, criter, 3, flag, centers);

      Log.d(LOG_TAG, "SuperPixel execKmeansCenterMatInternal: only kmeans latency " + (System.currentTimeMillis() - startTime) + " ms");

      reshaped.release();
      label.release();
      return centers;
   }
}
