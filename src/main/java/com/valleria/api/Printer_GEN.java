/*
 * Drives a printer over one input and one output byte stream: it queues text lines with font codes
 * and sends them as framed commands, prints barcodes, turns 384-pixel-wide 24- or 32-bit bitmaps
 * into run-length coded packets (thresholded or dithered from gray), and queries test, diagnose,
 * firmware, serial and battery data. Public methods reload streams from Setup when asked to, pass
 * checkDevice, then call a private worker. Most workers write a frame, arm a timeout timer,
 * busy-wait under the input stream's lock and map the first reply byte through statusToCode. Print
 * jobs first run flushJunkData, whose thread discards stray input under the same lock.
 */
package com.valleria.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Instances share static state: the print queue, the interrupted flag, the timeout timer and the
 * binary-font selection. Two instances used at the same time therefore see each other's queue and
 * timeouts, and constructing a new instance replaces the queue outright. The stream fields start
 * from the constructor arguments and are swapped for Setup's streams by reinitStreams whenever
 * Setup reports it is ready and needs them, which every public entry point checks first.
 */
public class Printer_GEN {

  //
  // public constants
  //

  public static final int NOT_SUPPORTED = -52;

  /**
   * Barcode mode codes for iBarcodePrint. buildTextPacketsAndSend rejects any value outside 1..5
   * with PARAM_ERROR and applies a separate length and character rule to each mode before building
   * its command.
   */
  public static final byte BARCODE_2OF5_COMPRESSED = 1;
  public static final byte BARCODE_2OF5_UNCOMPRESSED = 2;
  public static final byte BARCODE_3OF9_COMPRESSED = 3;
  public static final byte BARCODE_3OF9_UNCOMPRESSED = 4;
  public static final byte BARCODE_EAN_13_STANDARD = 5;

  /**
   * Public font codes. The String overload of iAddData accepts 1 to 16 and maps them onto internal
   * codes 0x90-0x97 and 0xD0-0xD7; only the byte[] overload also accepts 17 and 18. The SMALL
   * variants and the two 32 variants select 42-column lines, all others 24 columns.
   */
  public static final byte FONT_LARGE_NORMAL = 1;
  public static final byte FONT_LARGE_BOLD = 2;
  public static final byte FONT_SMALL_NORMAL = 3;
  public static final byte FONT_SMALL_BOLD = 4;
  public static final byte FONT_UL_LARGE_NORMAL = 5;
  public static final byte FONT_UL_LARGE_BOLD = 6;
  public static final byte FONT_UL_SMALL_NORMAL = 7;
  public static final byte FONT_UL_SMALL_BOLD = 8;
  public static final byte FONT_180_LARGE_NORMAL = 9;
  public static final byte FONT_180_LARGE_BOLD = 10;
  public static final byte FONT_180_SMALL_NORMAL = 11;
  public static final byte FONT_180_SMALL_BOLD = 12;
  public static final byte FONT_180_UL_LARGE_NORMAL = 13;
  public static final byte FONT_180_UL_LARGE_BOLD = 14;
  public static final byte FONT_180_UL_SMALL_NORMAL = 15;
  public static final byte FONT_180_UL_SMALL_BOLD = 16;
  public static final byte FONT_32_NORMAL = 17;
  public static final byte FONT_32_BOLD = 18;

  // public return codes

  public static final int SUCCESS = 0;
  /**
   * Negative status codes returned by the public methods. PAPER_OUT through IMPROPER_VOLTAGE come
   * only from statusToCode, which pauses 3 seconds before returning any of them; FAILURE covers
   * every reply byte it does not list.
   */
  public static final int FAILURE = -1;
  public static final int PAPER_OUT = -2;
  public static final int PLATEN_OPEN = -3;
  public static final int HIGH_HEADTEMP = -4;
  public static final int LOW_HEADTEMP = -5;
  public static final int IMPROPER_VOLTAGE = -7;
  public static final int NO_DATA = -8;
  public static final int BMP_FILE_ERROR = -9;
  public static final int PARAM_ERROR = -10;
  public static final int NO_RESPONSE = -11;
  public static final int FONT_ORIENTATION_MISMATCH = -12;
  public static final int LIMIT_EXCEEDED = -13;
  public static final int NOT_ACTIVATED = -50;
  public static final int DEMO_VERSION = -51;
  public static final int INVALID_DEVICE_ID = -53;

  // set when no response arrived before the timeout
  static volatile boolean interrupted;

  //
  // private constants
  //

  private static final int maxPacketSize = 240;

  private static final String LOG_TAG = "Prowess SDK Printer";

  /**
   * Closes every command frame built by frameData and frameCommand and every fixed query command;
   * the bitmap block trailer also starts with the same value 0x04.
   */
  private static final byte FRAME_END_BYTE = 4;

  /**
   * A framed text command opens with COMMAND_START followed by COMMAND_PREFIX; the one-step
   * queries such as test print, diagnose and firmware use COMMAND_START alone before their command
   * byte.
   */
  private static final byte COMMAND_PREFIX = (byte) 0xC3;
  private static final byte COMMAND_START = (byte) 0x8A;

  /**
   * Copied from Setup.help once, when the class is initialized; later changes to Setup.help are
   * not seen here unless this field itself is assigned. Every diagnostic log call in the class is
   * gated on it.
   */
  static volatile boolean help = Setup.help;

  //
  // private static class variables
  //

  private static Vector<PrintItem> printQueue;

  // font settings for last setFont command
  private static byte fontCode;

  // set true if small font is selected
  private static boolean smallFont;

  private static boolean suppressed;

  //
  // private class variables
  //
  private Timer junkTimer;
  /**
   * Junk-drain machinery: flushJunkData starts junkThread to discard unread input, schedules
   * junkTask on junkTimer after junkWaitMs, and then waits until junkDone turns true.
   */
  private TimerTask junkTask;

  /**
   * Non-null only between startJunkTimer and cancelJunkTimer; cancelJunkTimer treats junkThread
   * and junkTimer both being null as the sign that there is nothing left to cancel.
   */
  JunkFlushThread junkThread;

  byte statusFlag = 0x00;
  /**
   * Error slot for methods that return a String, an array or null instead of a code;
   * iGetReturnCode hands it out. It is not cleared on entry, so after a success it still holds an
   * older code unless the method stores SUCCESS itself, as readFirmware and convertBmpToPackets
   * do.
   */
  int returnCode = 0;

  /**
   * Set by printQueuedPackets to the number of queue items sent; printCopies resets it to 0 before
   * each copy it starts.
   */
  private int printedCount = 1;

  private boolean flushRequested = false;

  /**
   * Delay in milliseconds passed to junkTimer.schedule for junkTask; flushJunkData keeps polling
   * junkDone during at least part of this time.
   */
  private long junkWaitMs = 200;
  /**
   * Volatile because JunkFlushThread and the flushJunkData wait loop read it on threads other than
   * the one that sets it.
   */
  volatile boolean junkDone = false;

  /**
   * How long each response wait may take, in milliseconds, before the scheduled timeout task runs;
   * every startTimeoutTimer call schedules with this value.
   */
  private long timeoutMs = 8000;
  /**
   * Static, so one instance's startTimeoutTimer replaces the timer another instance may be waiting
   * on, and cancelTimeoutTimer cancels whichever timer is current at that moment.
   */
  private static Timer timeoutTimer;
  private TimerTask timeoutTask;

  byte[] pendingData;
  byte[] spareBuffer;

  // BMP file related info
  private int fileType;     // file type
  private int fileSize;     // file size. not used at this time
  private int dataOffset;   // data offset from Bitmap file header. bits data location

  private int headerSize;   // Bitmapinfo header size
  /**
   * Width and height come from the bitmap info header; both converters require a width of exactly
   * 384 pixels, which packs into 48 bytes per row, and use the height as the row count.
   */
  private int width;        // Image width
  private int height;       // Image height
  private int bitsPerPixel; // Bits per pixel
  private int imageSize;    // Size of image

  /**
   * True for 24-bit pixel data, read with a 3-byte stride, false for 32-bit data, read with a
   * 4-byte stride; readBmpHeader sets it and rejects every other depth.
   */
  private boolean twentyFourBit = false;

  /**
   * Streams the workers read from and write to; reinitStreams replaces them from Setup. Reads on
   * inStream are synchronized on the stream object because JunkFlushThread reads from it too.
   */
  private InputStream inStream;
  private OutputStream outStream;

  /**
   * Text commands most recently built by printQueuedPackets for one queue item, kept for the
   * sendCommands call that follows.
   */
  private byte[][] lastPackets;

  /**
   * Source of licence, activation, printer family and replacement streams; consulted by
   * checkDevice and by the stream-reload step at the start of each public method.
   */
  Setup setup;

  //
  // public constructor
  //

  public Printer_GEN(Setup printerSetup, OutputStream os, InputStream is)
      throws Exception {
    // All three arguments are required. The static queue is replaced here, so anything queued
    // through an earlier instance is dropped once another instance is created.
    if ((printerSetup == null) || (os == null) || (is == null)) {
      throw new Exception("Null Parameters");
    }

    inStream = is;
    outStream = os;

    printQueue = new Vector<PrintItem>();

    setup = printerSetup;

    // The streams come from the arguments, so Setup's reinit flag is cleared here; until it is set
    // again, the public methods keep using these streams.
    printerSetup.setReinitRequired(false);
  }

  //
  // private methods
  //

  // returns code based on 'status' OK is 0, and error code otherwise
  private int statusToCode(byte status) {
    // Only the first reply byte is interpreted: 0x80 gives SUCCESS, five listed bytes give
    // specific errors after delayAfterError's 3-second pause, and any other byte, including the 0
    // left in a reply buffer that was never filled, gives FAILURE.
    if (help) {
      Log.d("RETURNCODE", "INSIDE VERIFY" + status);
    }

    if (status == (byte) 0x80) {
      return (SUCCESS);
    } else if (status == 0x41) {
      delayAfterError();
      return (PAPER_OUT);
    } else if (status == 0x42) {
      delayAfterError();
      return (PLATEN_OPEN);
    } else if (status == 0x48) {
      delayAfterError();
      return (HIGH_HEADTEMP);
    } else if (status == 0x44) {
      delayAfterError();
      return (LOW_HEADTEMP);
    } else if (status == 0x50) {
      delayAfterError();
      return (IMPROPER_VOLTAGE);
    }

    return (FAILURE);
  }

  /**
   * Sends the whole queue noPrints times. The first item's font decides the path for every copy;
   * this holds because iAddData refuses an item whose orientation differs from the last queued
   * one. The queue is left filled afterwards, so it can be printed again until iFlushBuf empties
   * it.
   */
  private int printQueued(int noPrints) {

    int retValue = SUCCESS;

    if (printQueue.isEmpty() == true) {
      return (NO_DATA);
    }

    // stop and flush data
    flushJunkData();

    // Each copy rebuilds and resends every command; the first non-SUCCESS result stops the loop
    // and is returned, so later copies are skipped.
    for (int i = 0; i < noPrints; i++) {

      // isRotatedFont is true for the internal codes 0xD0-0xD7 of the FONT_180 constants, which go
      // out one line per command; every other font goes out up to four lines per command.
      if (isRotatedFont(printQueue.get(0).fontCode)) {

        retValue = printRotatedBatch();

      } else {

        retValue = printGrouped();

      }

      if (retValue != SUCCESS) {
        break;
      }
    }

    return (retValue);
  }

  // convert the bmp pixel data (after the header) and print it
  private int convertBmpAndPrint(File file, OutputStream os, InputStream is,
      boolean gray) {

    // Byte stride per pixel: 4 for 32-bit data, lowered to 3 just below for 24-bit data. In both
    // cases only the first three bytes of each pixel are examined.
    int pixelInc = 4;
    int[] rgbVal = new int[4];

    try {
      int imgWidth = width;

      // One int per 8 pixels, so a 384-pixel row fills 48 entries, each holding a packed byte
      // value 0..255 with the leftmost pixel in the high bit.
      int[] resArray = new int[height * imgWidth / 8];

      if (twentyFourBit) {
        pixelInc = 3;
      }

      // width is same as number of bits
      if (imgWidth != 384) {
        if (help) {
          Log.e(LOG_TAG, "File size not supported");
        }

        // The caller's stream is closed before the unsupported width is reported, since no further
        // reads are needed.
        is.close();
        return BMP_FILE_ERROR;
      }

      if (help) {
        Log.d(LOG_TAG, ">>>>>>>> AFTER new size.....< 2 >....!");
      }

      // Everything left in the stream after the 54 header bytes is read into memory through a
      // ByteBuffer, 8192 bytes at a time, and taken as pixel data from its first byte.
      byte imgbytes[] = new byte[8192];

      if (help) {
        Log.d(LOG_TAG, ">>>>>>>> AFTER new size.....< 2a >....!");
      }

      ByteBuffer bBuff = new ByteBuffer();
      int iCount;

      // read returns -1 only at end of stream; a short read appends just the iCount bytes it got
      // and the loop reads again.
      while ((iCount = is.read(imgbytes)) >= 0) {
        bBuff.appendBytes(imgbytes, iCount);
      }
      byte pixelData[] = bBuff.getBuffer();

      if (help) {
        Log.d(LOG_TAG, ">>>>>>>> AFTER new size.....< 2b >....!");
      }

      // Number of pixels; also the count of gray values copied into the dither grid in gray mode.
      int maxPixLoop = width * height;

      int rGbPixel[] = new int[maxPixLoop];

      int iPixel = 0;
      int finalDataNoBits = 0;
      int index = 0;
      // Mask for the next bit in the byte being built, starting at 128 so the first pixel of every
      // group of eight lands in bit 7.
      int pixel = 128;
      // Threshold for the XOR test below; a colour byte of 0x40 gives 0x40 ^ 0xFF = 191, which
      // passes.
      int maxPixelDiff = 100;

      // Pixels are consumed in stream order with nothing skipped between rows; a 384-pixel row at
      // 3 or 4 bytes per pixel is already a multiple of 4 bytes, so no row padding lies between
      // rows.
      for (int arrIndex = 0; arrIndex < width * height; arrIndex++) {

        // copy three bytes at a time to process
        rgbVal[0] = pixelData[iPixel];
        rgbVal[1] = pixelData[iPixel + 1];
        rgbVal[2] = pixelData[iPixel + 2];
        iPixel += pixelInc;

        // Gray mode keeps one value 0..255 per pixel for the dither pass and leaves resArray
        // alone; the dither later replaces resArray completely.
        if (gray) {
          // gray scale conversion
          int dim = medianOfThree((rgbVal[0] & 0xFF), (rgbVal[1] & 0xFF),
              (rgbVal[2] & 0xFF));

          // medianOfThree averages the largest and smallest of the three bytes, so the value
          // already lies in 0..255; the two clamps hold it to that range.
          if (dim < 0) {
            dim = 0;
          }

          rGbPixel[arrIndex] = dim > 255 ? 255 : dim;

        } else { // normal image conversion

          // The colour values are sign-extended bytes, so a byte of 0x80 or more gives a negative
          // XOR result and fails; a pixel becomes a printed 1 bit only when all three bytes are
          // below 0x80.
          if ((rgbVal[0] ^ 0xFF) > maxPixelDiff
              && (rgbVal[1] ^ 0xFF) > maxPixelDiff
              && (rgbVal[2] ^ 0xFF) > maxPixelDiff) {
            index |= pixel;
          }

          pixel >>= 1;

          // After eight pixels the byte is complete: it is stored and the mask restarts at the
          // high bit. Since 384 is a multiple of 8, no partial byte is left at the end of a row.
          if (pixel == 0) {
            resArray[finalDataNoBits++] = index;
            index = 0;
            pixel = 128;
          }
        }
      }

      // DITHER ROUTINE
      if (gray) {

        try {

          // The dither works on 3x3 blocks, so the height is rounded up to a multiple of 3; 100
          // rows become 102, the two extra rows stay zero in firArray. The band loop below runs
          // height / 3 times, so for 100 rows it covers rows 0..98 and the tail of resArray stays
          // zero.
          int paddedHeight = height;

          if (paddedHeight % 3 != 0) {
            paddedHeight += 3 - (paddedHeight % 3);
          }

          // Dither grid of 384 gray values per row; rows past the image height remain 0.
          int[] firArray = new int[paddedHeight * 384];

          // 48 output bytes per row times the padded height; resArray is replaced with an array of
          // this size.
          int fibexpected = paddedHeight * 48;

          resArray = new int[fibexpected];

          System.arraycopy(rGbPixel, 0, firArray, 0, maxPixLoop);

          ByteBuffer bff = new ByteBuffer();

          int firDataArrIndex = 0;

          // Each pass handles one band of three source rows and emits three output rows of 48
          // bytes each.
          for (int fibLoop = 0; fibLoop < height / 3; fibLoop++) {

            ByteBuffer dLine1 = new ByteBuffer();
            ByteBuffer dLine2 = new ByteBuffer();
            ByteBuffer dLine3 = new ByteBuffer();

            int dLn1 = 0;
            int dLn2 = 0;
            int dLn3 = 0;

            int byteCounter = 0;

            // widLoo steps three columns at a time; firDataArrIndex walks the band's first row,
            // and the +384 and +768 offsets reach the same columns in its second and third rows.
            for (int widLoo = 0; widLoo < width; widLoo += 3) {
              // 3x3 block of brightness levels
              int ip1 = brightnessLevel(firArray[firDataArrIndex]);
              int ip2 = brightnessLevel(firArray[firDataArrIndex + 1]);
              int ip3 = brightnessLevel(firArray[firDataArrIndex + 2]);

              int ip4 = brightnessLevel(firArray[firDataArrIndex + 384]);
              int ip5 = brightnessLevel(firArray[firDataArrIndex + 385]);
              int ip6 = brightnessLevel(firArray[firDataArrIndex + 386]);

              int ip7 = brightnessLevel(firArray[firDataArrIndex + 768]);
              int ip8 = brightnessLevel(firArray[firDataArrIndex + 769]);
              int ip9 = brightnessLevel(firArray[firDataArrIndex + 770]);

              firDataArrIndex += 3;

              // ditherTriple returns one int per block row, each holding the row's three pixel
              // bits at positions 23, 22 and 21.
              int finDLine[] = ditherTriple(ip1, ip2, ip3, ip4, ip5, ip6,
                  ip7, ip8, ip9);

              int m1 = finDLine[0];
              int m2 = finDLine[1];
              int m3 = finDLine[2];

              // byte storing
              int m = byteCounter % 24;

              // Only multiples of 3 from 0 to 21 reach this switch, because byteCounter grows by 3
              // and is reset at 24. Shifting right by m moves a block's three bits to positions
              // 23-m down to 21-m; the third block (m = 6) fills bits 17, 16 and 15.
              switch (m) {
                case 0:
                case 3:
                case 6:
                case 9:
                case 12:
                case 15:
                case 18:
                case 21:
                  dLn1 = dLn1 | (m1 >> m);
                  dLn2 = dLn2 | (m2 >> m);
                  dLn3 = dLn3 | (m3 >> m);
                  break;
                default:
                  break;
              }

              byteCounter += 3;

              // Eight blocks make 24 pixels, three bytes per row, written high byte first so the
              // leftmost pixel ends in bit 7 of the first byte. 384 columns give 16 such flushes
              // per band, i.e. 48 bytes per row.
              if (byteCounter == 24) {

                dLine1.appendByte((byte) ((dLn1 >> 16) & 0xFF));
                dLine2.appendByte((byte) ((dLn2 >> 16) & 0xFF));
                dLine3.appendByte((byte) ((dLn3 >> 16) & 0xFF));

                dLine1.appendByte((byte) ((dLn1 >> 8) & 0xFF));
                dLine2.appendByte((byte) ((dLn2 >> 8) & 0xFF));
                dLine3.appendByte((byte) ((dLn3 >> 8) & 0xFF));

                dLine1.appendByte((byte) ((dLn1) & 0xFF));
                dLine2.appendByte((byte) ((dLn2) & 0xFF));
                dLine3.appendByte((byte) ((dLn3) & 0xFF));

                byteCounter = 0;

                dLn1 = 0;
                dLn2 = 0;
                dLn3 = 0;
              }
            }

            // skip the two rows already used by this line
            firDataArrIndex += 768;

            // DITHER APPENDING
            byte bLine1[] = dLine1.getBuffer();
            byte bLine2[] = dLine2.getBuffer();
            byte bLine3[] = dLine3.getBuffer();

            if (help) {
              Log.d(LOG_TAG, "DITHER bLine1 = :" + bLine1.length);
              Log.d(LOG_TAG, "DITHER bLine2 = :" + bLine2.length);
              Log.d(LOG_TAG, "DITHER bLine3 = :" + bLine3.length);
            }

            // Rows are appended top to bottom within the band, so the result has the same layout
            // of 48 bytes per row that the threshold path produces.
            bff.appendBytes(bLine1);
            bff.appendBytes(bLine2);
            bff.appendBytes(bLine3);
          }

          byte bArr[] = bff.getBuffer();

          if (help) {
            Log.d(LOG_TAG, "DITHER Ends.... : " + bArr.length + ", LenExp: "
                + fibexpected);
          }

          // Copies the dithered bytes into resArray as unsigned values 0..255; rows beyond the
          // last complete band remain zero.
          for (int lp = 0; lp < bArr.length; lp++) {
            resArray[lp] = (bArr[lp] & 0xFF);
          }
        } catch (Exception e) {

          if (help) {
            Log.e(LOG_TAG, "DIETHER RELATIVE IDEA FAILED....!");
            e.printStackTrace();
          }
          return FAILURE;
        }
      }

      // close bitmap image file
      if (is != null) {
        try {
          // The caller's stream is closed once all pixels are in memory; errors while closing are
          // ignored.
          is.close();
        } catch (Exception e) {
        }
      }

      // Sends the packed rows; the result is the status of the first block that failed or of the
      // last block sent.
      int ret = encodeAndSendBitmap(resArray, os);

      if (help) {
        Log.d("retvalue ", "" + ret);
      }

      return ret;

    } catch (IOException ex) {
      ex.printStackTrace();
      return FAILURE;
    }
  }

  // build and send barcode print command
  private int buildTextPacketsAndSend(OutputStream os, InputStream is,
      byte fontcode, String textDt) {

    // Builds one barcode command from the text and waits for a single status byte. fontcode is the
    // barcode mode 1..5, not a font; each mode has its own three prefix bytes before the text and
    // 0x04 after it.
    byte[] out = null;
    // Only one reply byte is read; if writing or reading throws, in[0] stays 0 and statusToCode
    // turns it into FAILURE.
    byte[] in = new byte[1];

    // validate inputs
    if ((is == null) || (os == null) || (textDt == null)
        || (textDt.length() < 1) || (fontcode <= 0) || (fontcode > 5)) {
      return (PARAM_ERROR);
    }

    // stop and flush data
    flushJunkData();

    // Reset the interrupted flag
    interrupted = false;

    // Per-mode rules: 2OF5_COMPRESSED takes up to 25 digits, 2OF5_UNCOMPRESSED and EAN_13_STANDARD
    // up to 12 digits, the 3OF9 modes up to 25 or 12 characters from isPrintableByte's set. Empty
    // text was already rejected above.
    if (fontcode == BARCODE_2OF5_COMPRESSED) {

      // max 25 bytes is allowed and ONLY digits can be entered.
      if (isDigitsWithin(textDt, 25) == false) {
        return (PARAM_ERROR);
      }

      // The frame is assembled as one hex string, prefix, hex of the text and 04, and converted to
      // bytes in a single step.
      out = HexString.hexToBuffer("8AC492"
          + HexString.stringToHex(textDt) + "04");

      if (help) {
        Log.d(LOG_TAG,
            "Barcode print 1 command :\n" + HexString.bufferToHex(out));
      }

    } else if (fontcode == BARCODE_2OF5_UNCOMPRESSED) {

      if (isDigitsWithin(textDt, 12) == false) {
        return (PARAM_ERROR);
      }
      out = HexString.hexToBuffer("8AC493"
          + HexString.stringToHex(textDt) + "04");

      if (help) {
        Log.d(LOG_TAG,
            "Barcode print 2 command :\n" + HexString.bufferToHex(out));
      }
    } else if (fontcode == BARCODE_3OF9_COMPRESSED) {

      if (textDt == null || textDt.length() > 25) {
        return (PARAM_ERROR);
      }

      // getBytes uses the platform charset; a byte of 0x80 or above is negative in Java, falls
      // outside isPrintableByte's ranges and makes the whole text fail.
      if (allPrintable(textDt.getBytes()) == false) {
        return (PARAM_ERROR);
      }

      out = HexString.hexToBuffer("8AC490"
          + HexString.stringToHex(textDt) + "04");

      if (help) {
        Log.d(LOG_TAG,
            "Barcode print 3 command :\n" + HexString.bufferToHex(out));
      }
    } else if (fontcode == BARCODE_3OF9_UNCOMPRESSED) {
      if (textDt == null || textDt.length() > 12) {
        return (PARAM_ERROR);
      }

      if (allPrintable(textDt.getBytes()) == false) {
        return (PARAM_ERROR);
      }

      out = HexString.hexToBuffer("8AC491"
          + HexString.stringToHex(textDt) + "04");

      if (help) {
        Log.d(LOG_TAG,
            "Barcode print 4 command :\n" + HexString.bufferToHex(out));
      }
    } else if (fontcode == BARCODE_EAN_13_STANDARD) {
      if (isDigitsWithin(textDt, 12) == false) {
        return (PARAM_ERROR);
      }
      out = HexString.hexToBuffer("8AC494"
          + HexString.stringToHex(textDt) + "04");

      if (help) {
        Log.d(LOG_TAG,
            "Barcode print 5 command :\n" + HexString.bufferToHex(out));
      }
    }

    try {

      // The timer is armed before the write, so the timeout covers the write, the 500 ms pause and
      // the wait together.
      startTimeoutTimer();

      os.flush();

      os.write(out);

      SystemClock.sleep(500);

      // wait till data is received
      synchronized (is) {
        // Busy-waits without sleeping until a byte is available or the interrupted flag turns
        // true. From iBarcodePrint, is is the inStream field, so the lock keeps JunkFlushThread
        // from reading while this wait holds it.
        do {
          if (interrupted) {
            returnCode = NO_RESPONSE;
            cancelTimeoutTimer();
            return (NO_RESPONSE);
          }
        } while (is.available() <= 0);

        // The timer is cancelled before the read so it cannot set the flag during a later wait.
        cancelTimeoutTimer();
        is.read(in);
      }

      if (help) {
        Log.d(LOG_TAG,
            "barcode print success" + HexString.bufferToHex((in)));
      }

    } catch (IOException ex) {
      if (help) {
        Log.d(LOG_TAG, "Exception Generated...!");
      }
      ex.printStackTrace();
    }
    return (statusToCode(in[0]));
  }

  // send queued data to printer
  private int printCopies(OutputStream os, InputStream is, int noOfCopies) {

    // Runs handlePrinting once per copy, with a 100 ms pause before each, and returns the first
    // failure or the last result. A noOfCopies of 1 or less takes the else branch and prints
    // exactly once.
    int n;
    flushRequested = true;
    printedCount = 0;
    pendingData = null;
    // The given streams become the instance streams that sendCommands uses, so they stay in effect
    // for later calls.
    outStream = os;
    inStream = is;

    if (noOfCopies > 1) {
      if (help) {
        Log.d(LOG_TAG, "no of prints first " + noOfCopies);
      }

      n = SUCCESS;
      for (int i = 0; i < noOfCopies; i++) {

        flushRequested = true;
        printedCount = 0;
        SystemClock.sleep(100);

        n = handlePrinting();

        if (n != SUCCESS) {
          // will return the last error code
          break;
        }

      }
    } else {
      n = handlePrinting();
    }

    if (help) {
      Log.d(LOG_TAG, "Loop continious : " + n);
    }

    return n;
  }

  // read the bmp header from the stream and print the image
  private int printBmpStream(OutputStream os, InputStream is, boolean gray) {
    // The header is read first because the converter depends on width, height and twentyFourBit
    // set by it; on a bad header the stream is closed and BMP_FILE_ERROR returned, and the input
    // drain is skipped.
    int ret = SUCCESS;

    if (readBmpHeader(null, is)) {
      // stop and flush data
      flushJunkData();

      ret = convertBmpAndPrint(null, os, is, gray);
      if (help) {
        Log.d(LOG_TAG, "value reg" + ret);
      }
    } else {
      try {
        is.close();
      } catch (Exception e) {
      }
      return (BMP_FILE_ERROR);
    }

    return ret;
  }

  private int sendPacketList(OutputStream os, InputStream is, byte[][] packets) {
    // Sends prebuilt packets one at a time, each with its own timeout and a reply of up to 10
    // bytes, and stops at the first reply whose first byte is not 0x80. The result is that byte
    // through statusToCode, so an empty packet array, which reads nothing, gives FAILURE.
    byte[] in = new byte[10];

    int n = 0;

    // validate inputs
    if ((is == null) || (os == null) || (packets == null)) {
      return (PARAM_ERROR);
    }

    try {

      for (int i = 0; i < packets.length; i++) {

        // Reset the interrupted flag
        interrupted = false;

        os.flush();

        startTimeoutTimer();

        os.write(packets[i]);

        if (help) {
          Log.d(LOG_TAG,
              "Packet Command " + i + " : " + HexString.bufferToHex(packets[i]));
        }

        // wait till data is received
        synchronized (is) {
          do {
            if (interrupted) {
              returnCode = NO_RESPONSE;
              cancelTimeoutTimer();
              return (NO_RESPONSE);
            }
          } while (is.available() <= 0);

          cancelTimeoutTimer();
          // The 100 ms pause lets more of the reply arrive before the single read; only in[0]
          // decides whether the next packet goes out.
          SystemClock.sleep(100);
          n = is.read(in);
        }

        if (help) {
          Log.d(LOG_TAG,
              "Packet Resp " + i + " : " + HexString.bufferToHex(in, 0, n));
        }

        // if prev packet was received successfully then continue with next
        // packet otherwise terminate
        if (in[0] != (byte) 0x80) {
          break;
        }
      }

      if (help) {
        Log.d(LOG_TAG, "Logo Print Last" + HexString.bufferToHex(in));
      }
    } catch (IOException ex) {
      if (help) {
        Log.d(LOG_TAG, "Exception Generated...!");
      }
      ex.printStackTrace();
    }
    return (statusToCode(in[0]));
  }

  // send a command packet to printer and return the status code
  private int sendPacket(OutputStream os, byte[] data) {

    // Writes one bitmap block and reads up to 10 reply bytes. It waits on and reads the inStream
    // field, not a stream argument, so the reply must arrive on the instance's input.
    byte[] in = new byte[10];
    // Reset the interrupted flag
    interrupted = false;
    try {
      os.flush();

      startTimeoutTimer();

      os.write(data);
      if (help) {
        Log.d(LOG_TAG, " sendPrinterPackets success option"
            + HexString.bufferToHex(data));
      }

      SystemClock.sleep(5);

      synchronized (inStream) {
        // wait till data is received
        do {
          if (interrupted) {
            cancelTimeoutTimer();
            return (NO_RESPONSE);
          }
        } while (inStream.available() <= 0);

        cancelTimeoutTimer();
        inStream.read(in);
      }

      if (help) {
        Log.d(LOG_TAG,
            "SendPrinterPackets Success" + HexString.bufferToHex(in));
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }

    return (statusToCode(in[0]));
  }

  // build the image and print to file
  private int printFile(String fName) {

    // check for license
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // Same order as the public bitmap methods: licence, stream reload, checkDevice, then the
    // stream check; the named file is then printed without gray conversion.
    int ret = checkDevice();
    if (ret != SUCCESS) {
      return ret;
    }

    if ((inStream == null) || (outStream == null)) {
      return FAILURE;
    }

    FileInputStream fp;

    try {
      File file = new File(fName);
      fp = new FileInputStream(file);

    } catch (Exception e) {
      e.printStackTrace();
      return BMP_FILE_ERROR;
    }

    return printBmpStream(outStream, fp, false);
  }

  private int readShort(byte[] data, int offset, boolean bIsMotorola) {
    // Puts the two bytes in big-endian order, swapping them unless bIsMotorola, and parses their
    // hex text in base 16; little-endian {0x34, 0x12} gives 0x1234. The result lies in 0..65535.
    byte[] nByte = new byte[2];
    if (bIsMotorola == true) {
      nByte[0] = data[offset];
      nByte[1] = data[offset + 1];
    } else {
      nByte[0] = data[offset + 1];
      nByte[1] = data[offset];
    }
    return Integer.parseInt(HexString.bufferToHex(nByte), 16);
  }

  private int xorChecksum(int[] codes, int count) {

    // XORs the first count entries; {0x01, '^', 0x30, '%'} gives 0x01 ^ 0x5E ^ 0x30 ^ 0x25 = 0x4A.
    // The callers cast the result to a byte when they frame a block.
    int res = 0;

    for (int i = 0; i < count; i++) {
      res ^= codes[i];
    }

    return res;
  }

  // encode the bitmap rows with RLE codes, last row first, and send them to
  // the printer in packets of at most maxPacketSize data bytes
  private int encodeAndSendBitmap(int[] data, OutputStream os) {

    // Run-length codes each 48-byte row, merges runs of identical rows, and packs the codes into
    // blocks of at most maxPacketSize bytes, sending a block as soon as the next entry would
    // overflow it. Each block is framed by the three bytes below, a length byte, the codes, and
    // 0x04 with a checksum.
    int[] hdrData = new int[4];
    // header of print packet
    hdrData[0] = 0x8A;
    hdrData[1] = 0xC6;
    hdrData[2] = 0x94;
    // hdrData[3] ; filled with data size

    int[] checkSum = new int[2];

    // stores 48 elements of single row
    int[] rowList = new int[0x30];
    // literal bytes of the current run
    int[] rleByteArr = new int[0x30];

    // old_codes holds the pending row's codes with index 0 used as its repeat count; cur_codes is
    // built for the current row from index 1. A fully literal row needs 52 entries: count, '$',
    // 48, 48 bytes and '%'.
    int[] old_codes = new int[0x122];
    int[] cur_codes = new int[0x122];
    // stores the final bytes of codes
    int[] packetData = new int[0x1B8];

    // Fill level of packetData. It stays at or below 240 unless a single entry is longer, because
    // a block is flushed before any entry that would push it past maxPacketSize.
    int dataInx = 0;
    // Code length of the pending row in old_codes; 0 before the first row, which makes the first
    // row always count as different.
    int old_ln = 0;

    // start filling row data, last row first
    for (int rowInx = height - 1; rowInx >= 0; rowInx--) {

      // copy data for each row
      for (int colInx = 0; colInx < width / 8; colInx++) {
        // data holds the rows top down, 48 ints each for a 384-pixel width, so row rowInx starts
        // at rowInx * 48.
        rowList[colInx] = data[rowInx * (width / 8) + colInx];
      }

      // RLE coding: state 1 = run of 0x00, 2 = run of 0xFF, 3 = literal bytes
      int curr_state = 0;
      // zeroCount and ffCount count the current run of 0x00 or 0xFF bytes, count_data the literal
      // bytes buffered in rleByteArr; codeInx starts at 1 because index 0 holds the repeat count.
      int zeroCount = 0;
      int ffCount = 0;
      int count_data = 0;
      int codeInx = 1;

      // A run of three or more 0x00 or 0xFF bytes becomes '^' or '@' with its length; runs of one
      // or two are folded into the literal buffer, written as '$', length, bytes. 0x12 followed by
      // 47 zeros gives '$', 1, 0x12 when the third zero arrives, then '^', 47 at the row end.
      for (int data_loop = 0; data_loop < width / 8; data_loop++) {
        int color = rowList[data_loop];

        if (color == 0x00) {
          if (curr_state == 0) {
            zeroCount = 1;
            count_data = 0;
            ffCount = 0;
          } else if (curr_state == 1) {
            if ((count_data != 0) && (zeroCount == 2)) {
              zeroCount++;
              cur_codes[codeInx++] = '$';
              cur_codes[codeInx++] = count_data;
              for (int k = 0; k < count_data; k++) {
                cur_codes[codeInx++] = rleByteArr[k];
              }
              count_data = 0;
              ffCount = 0;
            } else {
              zeroCount++;
            }
          } else if (curr_state == 2) {
            if (count_data != 0) {
              if (ffCount > 3) {
                cur_codes[codeInx++] = '$';
                cur_codes[codeInx++] = count_data;
                for (int k = 0; k < count_data; k++) {
                  cur_codes[codeInx++] = rleByteArr[k];
                }
                cur_codes[codeInx++] = '@';
                cur_codes[codeInx++] = ffCount;
                zeroCount = 1;
                count_data = 0;
              } else {
                for (int k = 0; k < ffCount; k++) {
                  rleByteArr[count_data + k] = 0xFF;
                }
                count_data += ffCount;
                zeroCount = 1;
              }
            } else {
              // No literals pending: a 1- or 2-byte 0xFF run starts a literal buffer, with
              // count_data equal to ffCount selecting how many of the two 0xFF entries count; a
              // run of three or more is written as '@'.
              if (ffCount < 3) {
                rleByteArr[0] = 0xFF;
                rleByteArr[1] = 0xFF;
                count_data = ffCount;
              } else {
                cur_codes[codeInx++] = '@';
                cur_codes[codeInx++] = ffCount;
              }
              zeroCount = 1;
            }
            ffCount = 0;
          } else {
            zeroCount = 1;
          }
          curr_state = 1;

        } else if (color == 0xFF) {
          if (curr_state == 0) {
            zeroCount = 0;
            ffCount = 1;
            count_data = 0;
          } else if (curr_state == 2) {
            if ((count_data != 0) && (ffCount == 2)) {
              ffCount++;
              cur_codes[codeInx++] = '$';
              cur_codes[codeInx++] = count_data;
              for (int k = 0; k < count_data; k++) {
                cur_codes[codeInx++] = rleByteArr[k];
              }
              zeroCount = 0;
              count_data = 0;
            } else {
              ffCount++;
            }
          } else if (curr_state == 1) {
            if (count_data != 0) {
              if (zeroCount > 3) {
                cur_codes[codeInx++] = '$';
                cur_codes[codeInx++] = count_data;
                for (int k = 0; k < count_data; k++) {
                  cur_codes[codeInx++] = rleByteArr[k];
                }
                cur_codes[codeInx++] = '^';
                cur_codes[codeInx++] = zeroCount;
                zeroCount = 0;
                ffCount = 1;
                count_data = 0;
              } else {
                for (int k = 0; k < zeroCount; k++) {
                  rleByteArr[count_data + k] = 0x00;
                }
                count_data += zeroCount;
                zeroCount = 0;
                ffCount = 1;
              }
            } else {
              if (zeroCount >= 3) {
                cur_codes[codeInx++] = '^';
                cur_codes[codeInx++] = zeroCount;
              } else {
                rleByteArr[0] = 0x00;
                rleByteArr[1] = 0x00;
                count_data = zeroCount;
              }
              zeroCount = 0;
              ffCount = 1;
            }
          } else {
            ffCount = 1;
          }
          curr_state = 2;

        } else {
          // A byte other than 0x00 or 0xFF always ends in the literal buffer, together with a run
          // of one or two 0x00 or 0xFF bytes just before it.
          if (curr_state == 0) {
            rleByteArr[0] = color;
            zeroCount = 0;
            count_data = 1;
            ffCount = 0;
          } else if (curr_state == 1) {
            if (count_data == 0) {
              if (zeroCount < 3) {
                rleByteArr[0] = 0x00;
                if (zeroCount == 2) {
                  rleByteArr[1] = 0x00;
                  rleByteArr[2] = color;
                  count_data = 3;
                } else {
                  rleByteArr[1] = color;
                  count_data = 2;
                }
                zeroCount = 0;
              } else {
                cur_codes[codeInx++] = '^';
                cur_codes[codeInx++] = zeroCount;
                rleByteArr[0] = color;
                zeroCount = 0;
                count_data = 1;
              }
            } else {
              if (zeroCount > 3) {
                cur_codes[codeInx++] = '$';
                cur_codes[codeInx++] = count_data;
                for (int k = 0; k < count_data; k++) {
                  cur_codes[codeInx++] = rleByteArr[k];
                }
                cur_codes[codeInx++] = '^';
                cur_codes[codeInx++] = zeroCount;
                rleByteArr[0] = color;
                zeroCount = 0;
                count_data = 1;
              } else {
                rleByteArr[count_data++] = 0x00;
                if (zeroCount == 2) {
                  rleByteArr[count_data++] = 0x00;
                }
                rleByteArr[count_data++] = color;
                zeroCount = 0;
              }
            }
            ffCount = 0;
          } else if (curr_state == 2) {
            if (count_data == 0) {
              if (ffCount < 3) {
                rleByteArr[0] = 0xFF;
                if (ffCount == 2) {
                  rleByteArr[1] = 0xFF;
                  rleByteArr[2] = color;
                  count_data = 3;
                } else {
                  rleByteArr[1] = color;
                  count_data = 2;
                }
                zeroCount = 0;
              } else {
                cur_codes[codeInx++] = '@';
                cur_codes[codeInx++] = ffCount;
                rleByteArr[0] = color;
                zeroCount = 0;
                count_data = 1;
              }
            } else {
              if (ffCount > 3) {
                cur_codes[codeInx++] = '$';
                cur_codes[codeInx++] = count_data;
                for (int k = 0; k < count_data; k++) {
                  cur_codes[codeInx++] = rleByteArr[k];
                }
                cur_codes[codeInx++] = '@';
                cur_codes[codeInx++] = ffCount;
                rleByteArr[0] = color;
                zeroCount = 0;
                count_data = 1;
              } else {
                rleByteArr[count_data++] = 0xFF;
                if (ffCount == 2) {
                  rleByteArr[count_data++] = 0xFF;
                }
                rleByteArr[count_data++] = color;
                zeroCount = 0;
              }
            }
            ffCount = 0;
          } else if (curr_state == 3) {
            rleByteArr[count_data++] = color;
            zeroCount = 0;
            ffCount = 0;
          }
          curr_state = 3;
        }
      }

      // trailing part of the row
      if (curr_state == 1) {
        // Row end inside a 0x00 run: a run of three or more is written after any pending literals
        // as '^'; a shorter one joins the '$' block, whose length then counts those zeros.
        // Literals 0x12 0x34 and two trailing zeros give '$', 4, 0x12, 0x34, 0, 0.
        if (count_data != 0) {
          if (zeroCount > 2) {
            cur_codes[codeInx++] = '$';
            cur_codes[codeInx++] = count_data;
            for (int k = 0; k < count_data; k++) {
              cur_codes[codeInx++] = rleByteArr[k];
            }
            cur_codes[codeInx++] = '^';
            cur_codes[codeInx++] = zeroCount;
          } else {
            cur_codes[codeInx++] = '$';
            cur_codes[codeInx++] = count_data + zeroCount;
            for (int k = 0; k < count_data; k++) {
              cur_codes[codeInx++] = rleByteArr[k];
            }
            cur_codes[codeInx++] = 0x00;
            if (zeroCount == 2) {
              cur_codes[codeInx++] = 0x00;
            }
          }
        } else if (zeroCount > 2) {
          cur_codes[codeInx++] = '^';
          cur_codes[codeInx++] = zeroCount;
        } else {
          cur_codes[codeInx++] = '$';
          cur_codes[codeInx++] = zeroCount;
          cur_codes[codeInx++] = 0x00;
          if (zeroCount == 2) {
            cur_codes[codeInx++] = 0x00;
          }
        }
      } else if (curr_state != 2) {
        // Row end after a literal byte: only the pending '$' block remains to be written.
        cur_codes[codeInx++] = '$';
        cur_codes[codeInx++] = count_data;
        for (int k = 0; k < count_data; k++) {
          cur_codes[codeInx++] = rleByteArr[k];
        }
      } else if (count_data != 0) {
        // Row end inside a 0xFF run, handled like the 0x00 case but with '@' and 0xFF.
        if (ffCount > 2) {
          cur_codes[codeInx++] = '$';
          cur_codes[codeInx++] = count_data;
          for (int k = 0; k < count_data; k++) {
            cur_codes[codeInx++] = rleByteArr[k];
          }
          cur_codes[codeInx++] = '@';
          cur_codes[codeInx++] = ffCount;
        } else {
          cur_codes[codeInx++] = '$';
          cur_codes[codeInx++] = count_data + ffCount;
          for (int k = 0; k < count_data; k++) {
            cur_codes[codeInx++] = rleByteArr[k];
          }
          cur_codes[codeInx++] = 0xFF;
          if (ffCount == 2) {
            cur_codes[codeInx++] = 0xFF;
          }
        }
      } else if (ffCount > 2) {
        cur_codes[codeInx++] = '@';
        cur_codes[codeInx++] = ffCount;
      } else {
        cur_codes[codeInx++] = '$';
        cur_codes[codeInx++] = ffCount;
        cur_codes[codeInx++] = 0xFF;
        if (ffCount == 2) {
          cur_codes[codeInx++] = 0xFF;
        }
      }

      // new line of character encoding
      cur_codes[codeInx++] = '%';

      // cur_ln counts the repeat slot and the closing '%', so an all-zero row gives 4: count, '^',
      // 48, '%'.
      int cur_ln = codeInx;

      // compare with the previous line (first element holds the repeat count)
      boolean sameLine = false;
      // Rows match when the lengths and every code after the count slot are equal; ten blank rows
      // in a row collapse into one entry with count 10.
      if (old_ln == cur_ln) {
        sameLine = true;
        for (int k = 1; k < cur_ln; k++) {
          if (old_codes[k] != cur_codes[k]) {
            sameLine = false;
            break;
          }
        }
      }

      byte[] finalPacketCk = null;
      byte[] finalPacketData = null;
      byte[] finalPacket = null;

      // A different row: the pending entry goes into packetData, first flushing packetData as a
      // block if it would exceed 240 bytes, and the current row becomes the pending entry with
      // count 1.
      if (!sameLine) {
        if (old_ln != 0) {
          if (dataInx + old_ln > maxPacketSize) {
            hdrData[3] = dataInx;
            try {
              finalPacketCk = new byte[4];
              for (int k = 0; k < 4; k++) {
                finalPacketCk[k] = (byte) hdrData[k];
              }

              if (help) {
                String packet = String.format(
                    " dataInx: %d %X, hdrData[3]: %d %X ", dataInx, dataInx,
                    hdrData[3], hdrData[3]);
                String packet4 = "\n>> packet4: "
                    + HexString.bufferToHex(finalPacketCk);
                Log.e(LOG_TAG, ">> Packet Info : " + packet + packet4);
              }

              // Checksum: XOR of the block's codes, 0x0D, the length and 0x04. The four codes
              // {0x01, '^', 0x30, '%'} give 0x4A ^ 0x0D ^ 4 ^ 4 = 0x47.
              int retCheck = xorChecksum(packetData, dataInx) ^ 0xD ^ dataInx
                  ^ 0x04;

              finalPacketData = new byte[dataInx];
              for (int k = 0; k < dataInx; k++) {
                finalPacketData[k] = (byte) packetData[k];
              }

              checkSum[0] = 0x04;
              checkSum[1] = retCheck;

              finalPacket = new byte[2];
              for (int k = 0; k < 2; k++) {
                finalPacket[k] = (byte) checkSum[k];
              }

              dataInx = 0;
            } catch (Exception ex) {
              return FAILURE;
            }
          }

          System.arraycopy(old_codes, 0, packetData, dataInx, old_ln);
          dataInx += old_ln;
        }

        for (int k = 0; k < cur_ln; k++) {
          old_codes[k] = cur_codes[k];
        }
        // Slot 0 of the copied codes becomes the repeat count, starting at 1.
        old_codes[0] = 0x01;
      } else {
        // Same row again: counts are capped at 60 per entry. On reaching 60 the entry is stored
        // with count 60 and counting restarts at 1 for the same codes, so 61 equal rows become an
        // entry with 60 and then one with 1.
        if (old_codes[0] >= 60) {
          if (dataInx + cur_ln > maxPacketSize) {
            hdrData[3] = dataInx;
            try {
              finalPacketCk = new byte[4];
              for (int k = 0; k < 4; k++) {
                finalPacketCk[k] = (byte) hdrData[k];
              }

              if (help) {
                Log.e(LOG_TAG, ">> iBmpPacketMaxSize : 240");
                String packet = String.format(
                    " dataInx: %d %X, hdrData[3]: %d %X ", dataInx, dataInx,
                    hdrData[3], hdrData[3]);
                String packet4 = "\n>> packet4: "
                    + HexString.bufferToHex((byte[]) null);
                Log.e(LOG_TAG, ">> Packet Info : " + packet + packet4);
              }

              int retCheck = xorChecksum(packetData, dataInx) ^ 0xD ^ dataInx
                  ^ 0x04;

              finalPacketData = new byte[dataInx];
              for (int k = 0; k < dataInx; k++) {
                finalPacketData[k] = (byte) packetData[k];
              }

              checkSum[0] = 0x04;
              checkSum[1] = retCheck;

              finalPacket = new byte[2];
              for (int k = 0; k < 2; k++) {
                finalPacket[k] = (byte) checkSum[k];
              }

              dataInx = 0;
            } catch (Exception ex) {
              return FAILURE;
            }
          }

          // cur_ln equals old_ln here, so the whole pending entry, count slot included, is stored.
          System.arraycopy(old_codes, 0, packetData, dataInx, cur_ln);
          dataInx += cur_ln;
          old_codes[0] = 0;
        }
        old_codes[0]++;
      }

      if (help) {

        byte[] dataArray = new byte[cur_ln];

        for (int k = 0; k < cur_ln; k++) {
          dataArray[k] = (byte) cur_codes[k];
        }

        Log.d(LOG_TAG,
            "CurrLine " + String.format("<%4d>", (rowInx + 1)) + " : "
                + HexString.bufferToHex(dataArray));
      }

      // calculate the combined bytearray
      int totalSize = 0;

      // joined becomes header, data and trailer of the block flushed during this row, or stays
      // empty when no block was completed.
      if (finalPacketCk != null && finalPacketCk.length > 0) {
        totalSize += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        totalSize += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        totalSize += finalPacket.length;
      }

      byte[] joined = new byte[totalSize];

      int insertOffset = 0;

      if (finalPacketCk != null && finalPacketCk.length > 0) {
        System.arraycopy(finalPacketCk, 0, joined, insertOffset,
            finalPacketCk.length);
        insertOffset += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        System.arraycopy(finalPacketData, 0, joined, insertOffset,
            finalPacketData.length);
        insertOffset += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        System.arraycopy(finalPacket, 0, joined, insertOffset,
            finalPacket.length);
      }

      // the last byte is not sent
      if (totalSize > 0) {
        byte[] packetBytes = new byte[totalSize - 1];
        System.arraycopy(joined, 0, packetBytes, 0, totalSize - 1);

        // A block is sent as soon as it is complete, so a failing reply stops the encoding before
        // later rows are coded.
        int ret = sendPacket(os, packetBytes);

        if (ret != SUCCESS) {
          return ret;
        }
      }

      // The current length becomes the pending length even when the row only raised a repeat
      // count, as both lengths are equal then.
      old_ln = cur_ln;

    } // row end

    // After the last row the pending entry is still unsent: if it fits with the collected codes,
    // one final block goes out; otherwise the collected codes and the pending entry go out as two
    // blocks.
    int len = dataInx + old_ln;

    if (len <= maxPacketSize) {
      if (help) {
        Log.e(LOG_TAG, ">>>>>>>>>>>>>> Old Way......");
      }

      System.arraycopy(old_codes, 0, packetData, dataInx, old_ln);

      // hdrData[3] is cast to a byte; len is at most 240 on this path, so it fits an unsigned
      // byte.
      hdrData[3] = len;

      byte[] finalPacketCk;
      byte[] finalPacketData;
      byte[] finalPacket;
      try {
        finalPacketCk = new byte[4];
        for (int k = 0; k < 4; k++) {
          finalPacketCk[k] = (byte) hdrData[k];
        }

        if (help) {
          String packet = String.format(
              "LastOne old_Ln: %d, dataInx: %d %X, hdrData[3]: %d %X ",
              old_ln, len, len, hdrData[3], hdrData[3]);
          String packet4 = "\n>> packet4: "
              + HexString.bufferToHex(finalPacketCk);
          Log.e(LOG_TAG, ">> Packet Info : " + packet + packet4);
        }

        int row_ch = xorChecksum(packetData, len) ^ 0xD ^ len ^ 0x04;

        finalPacketData = new byte[len];
        for (int k = 0; k < len; k++) {
          finalPacketData[k] = (byte) packetData[k];
        }

        checkSum[0] = 0x04;
        checkSum[1] = row_ch;

        finalPacket = new byte[2];
        for (int k = 0; k < 2; k++) {
          finalPacket[k] = (byte) checkSum[k];
        }
      } catch (Exception e) {
        return FAILURE;
      }

      // Header of 4 bytes, the data, then the 2-byte trailer; with no data only header and trailer
      // remain.
      int packetLen = (len > 0 ? 4 + len : 4) + 2;
      byte[] packet = new byte[packetLen];
      System.arraycopy(finalPacketCk, 0, packet, 0, 4);
      int offset;
      if (len > 0) {
        System.arraycopy(finalPacketData, 0, packet, 4, len);
        offset = 4 + len;
      } else {
        offset = 4;
      }
      System.arraycopy(finalPacket, 0, packet, offset, 2);

      int ret;
      if (packetLen > 0) {
        byte[] packetBytes = new byte[packetLen - 1];
        System.arraycopy(packet, 0, packetBytes, 0, packetLen - 1);
        ret = sendPacket(os, packetBytes);
        if (help) {
          Log.d(LOG_TAG, "ret : " + ret);
        }
      } else {
        ret = SUCCESS;
      }
      return ret;
    }

    // data collected so far goes in one packet, the last line in another
    hdrData[3] = dataInx;

    byte[] finalPacketCk;
    byte[] finalPacketData;
    byte[] finalPacket;
    try {
      finalPacketCk = new byte[4];
      for (int k = 0; k < 4; k++) {
        finalPacketCk[k] = (byte) hdrData[k];
      }

      if (help) {
        String packet = String.format(
            "LastOne old_Ln: %d, dataInx: %d %X, hdrData[3]: %d %X ", old_ln,
            dataInx, dataInx, hdrData[3], hdrData[3]);
        String packet4 = "\n>> packet4: " + HexString.bufferToHex(finalPacketCk);
        Log.e(LOG_TAG, ">> Packet Info : " + packet + packet4);
      }

      int row_ch = xorChecksum(packetData, dataInx) ^ 0xD ^ dataInx ^ 0x04;

      finalPacketData = new byte[dataInx];
      for (int k = 0; k < dataInx; k++) {
        finalPacketData[k] = (byte) packetData[k];
      }

      checkSum[0] = 0x04;
      checkSum[1] = row_ch;

      finalPacket = new byte[2];
      for (int k = 0; k < 2; k++) {
        finalPacket[k] = (byte) checkSum[k];
      }
    } catch (Exception e) {
      return FAILURE;
    }

    int packetLen = (dataInx > 0 ? 4 + dataInx : 4) + 2;
    byte[] packet = new byte[packetLen];
    System.arraycopy(finalPacketCk, 0, packet, 0, 4);
    int offset;
    if (dataInx > 0) {
      System.arraycopy(finalPacketData, 0, packet, 4, dataInx);
      offset = 4 + dataInx;
    } else {
      offset = 4;
    }
    System.arraycopy(finalPacket, 0, packet, offset, 2);

    int ret;
    if (packetLen > 0) {
      byte[] packetBytes = new byte[packetLen - 1];
      System.arraycopy(packet, 0, packetBytes, 0, packetLen - 1);
      ret = sendPacket(os, packetBytes);
      if (help) {
        Log.d(LOG_TAG, "ret : " + ret);
      }
    } else {
      ret = SUCCESS;
    }

    if (ret != SUCCESS) {
      return ret;
    }

    if (help) {
      Log.e(LOG_TAG, ">>>>>>>>>>>>>> NEW Way 2......");
    }

    // packetData is reused from index 0 for the pending entry alone.
    System.arraycopy(old_codes, 0, packetData, 0, old_ln);

    hdrData[3] = old_ln;

    byte[] finalPacketCkData2;
    byte[] finalPacketData2;
    byte[] finalPacket2;
    try {
      finalPacketCkData2 = new byte[4];
      for (int k = 0; k < 4; k++) {
        finalPacketCkData2[k] = (byte) hdrData[k];
      }

      if (help) {
        String packetInfo = String.format(
            "LastOne old_Ln: %d, dataInx: %d %X, hdrData[3]: %d %X ", old_ln,
            old_ln, old_ln, hdrData[3], hdrData[3]);
        String packet4 = "\n>> packet4: "
            + HexString.bufferToHex(finalPacketCkData2);
        Log.e(LOG_TAG, ">> Packet Info : " + packetInfo + packet4);
      }

      int row_ch = xorChecksum(packetData, old_ln) ^ 0xD ^ old_ln ^ 0x04;

      finalPacketData2 = new byte[old_ln];
      for (int k = 0; k < old_ln; k++) {
        finalPacketData2[k] = (byte) packetData[k];
      }

      checkSum[0] = 0x04;
      checkSum[1] = row_ch;

      finalPacket2 = new byte[2];
      for (int k = 0; k < 2; k++) {
        finalPacket2[k] = (byte) checkSum[k];
      }
    } catch (Exception e) {
      return FAILURE;
    }

    int packetLen2 = (old_ln > 0 ? 4 + old_ln : 4) + 2;
    byte[] packet2 = new byte[packetLen2];
    System.arraycopy(finalPacketCkData2, 0, packet2, 0, 4);
    int offset2;
    if (old_ln > 0) {
      System.arraycopy(finalPacketData2, 0, packet2, 4, old_ln);
      offset2 = 4 + old_ln;
    } else {
      offset2 = 4;
    }
    System.arraycopy(finalPacket2, 0, packet2, offset2, 2);

    if (packetLen2 > 0) {
      byte[] packetBytes = new byte[packetLen2 - 1];
      System.arraycopy(packet2, 0, packetBytes, 0, packetLen2 - 1);
      ret = sendPacket(os, packetBytes);
      if (help) {
        Log.d(LOG_TAG, "ret : " + ret);
      }
    }

    return ret;
  }

  /**
   * Sends each command, waits for its reply and stops at the first reply not starting with 0x80;
   * it returns SUCCESS only when the last reply read starts with 0x80. An empty array reads
   * nothing and ends in FAILURE through statusToCode(0).
   */
  private int sendCommands(byte[][] data) {

    byte[] in = new byte[10];

    flushRequested = true;

    for (int i = 0; i < data.length; i++) {

      // Reset the interrupted flag
      interrupted = false;

      try {
        outStream.flush();

        SystemClock.sleep(50);

        startTimeoutTimer();

        outStream.write(data[i]);
        if (help) {
          Log.e(LOG_TAG,
              ">>>>>>>> Command Sent : " + HexString.bufferToHex(data[i]));
        }

        SystemClock.sleep(5);

        // wait till data is received
        synchronized (inStream) {
          do {
            if (interrupted) {
              cancelTimeoutTimer();
              return NO_RESPONSE;
            }
          } while (inStream.available() <= 0);

          cancelTimeoutTimer();
          inStream.read(in);
        }

        if (help) {
          Log.e(LOG_TAG,
              "<<<<<<<< Response Recd : " + HexString.bufferToHex(in));
        }

      } catch (IOException ex) {
        if (help) {
          Log.d(LOG_TAG, "exception in send data");
        }
        ex.printStackTrace();
        // An I/O error aborts the commands not yet sent and is reported as FAILURE.
        return FAILURE;
      }

      // if prev packet was received successfully then continue with next
      // packet otherwise terminate
      if (in[0] != (byte) 0x80) {
        break;
      }
    }

    if (in[0] == (byte) 0x80) {
      if (help) {
        Log.d(LOG_TAG, "Packet Print Success");
      }

      flushRequested = true;

      return SUCCESS;
    } else {
      return statusToCode(in[0]);
    }
  }

  // read the printer serial number
  private String readSerialNumber(OutputStream os, InputStream is) {
    // Sends the four-byte serial query and parses the reply as text: the first three reply bytes
    // are skipped and whatever follows the first ':' is returned trimmed. On failure it returns
    // null and records the reason in returnCode.
    byte[] in = new byte[30];
    byte[] packetUid = { COMMAND_START, (byte) 0xCD, (byte) 0x99, FRAME_END_BYTE };

    int n;

    // validate inputs
    if ((is == null) || (os == null)) {
      returnCode = FAILURE;
      return null;
    }

    try {

      // Reset the interrupted flag
      interrupted = false;

      os.flush();

      startTimeoutTimer();
      SystemClock.sleep(200);
      os.write(packetUid);
      SystemClock.sleep(50);

      // wait till data is received
      synchronized (is) {

        do {
          if (interrupted) {
            returnCode = NO_RESPONSE;
            cancelTimeoutTimer();
            return null;
          }
          // Unlike the print waits, this loop sleeps 200 ms between checks.
          SystemClock.sleep(200);
        } while (is.available() <= 0);

        cancelTimeoutTimer();
        SystemClock.sleep(100);
        n = is.read(in);

      }
      if (n > 0) {

        byte responseBytes[] = new byte[n];

        // responseBytes has n slots for n - 3 copied bytes; the three zero chars left at its end
        // are removed by trim, which strips characters at or below a space. Three leading bytes
        // followed by "ID: 42" yield "42".
        System.arraycopy(in, 3, responseBytes, 0, n - 3);

        String responseString = new String(responseBytes);

        // Without a ':', indexOf gives -1 and the whole text after the first three bytes is
        // returned.
        int nIndex = responseString.indexOf(":");
        String serialNumber = responseString.substring(nIndex + 1).trim();

        if (help) {
          Log.d(LOG_TAG, "Serial No : " + serialNumber);
        }

        return serialNumber;

      } else {
        returnCode = FAILURE;
        return null;
      }
    } catch (IOException ex) {
      if (help) {
        Log.d(LOG_TAG, "Exception Generated...!");
      }

      ex.printStackTrace();

      returnCode = FAILURE;

      return null;
    }
  }

  /**
   * Sends nBufferSize blank lines, one command each, built by buildFillCommands.
   */
  private void sendStatusCode(short nBufferSize) {
    if (suppressed == false) {
      sendCommands(buildFillCommands(nBufferSize));
    }
  }

  /**
   * Returns a new array one longer than data with prefix first; the print paths use it to put the
   * font code before each line.
   */
  private static byte[] prefixBytes(byte prefix, byte[] data) {
    byte[] combined = new byte[data.length + 1];

    combined[0] = prefix;

    System.arraycopy(data, 0, combined, 1, data.length);

    return combined;
  }

  /**
   * count copies of data; a count of 0 gives an empty array.
   */
  private static byte[] fillBytes(int count, byte data) {
    byte[] filled = new byte[count];

    for (int i = 0; i < count; i++) {
      filled[i] = data;
    }

    return filled;
  }

  // returns the print command (0x8A 0xC3 ... 0x04) wrapped around the data
  private byte[] frameCommand(byte[] cmd) {
    try {

      // Same frame as frameData, COMMAND_START, COMMAND_PREFIX, the data and FRAME_END_BYTE, built
      // through ByteBuffer; it returns null only if the buffer throws.
      ByteBuffer byteArray = new ByteBuffer();

      // prefix
      byteArray.appendByte(COMMAND_START);
      byteArray.appendByte(COMMAND_PREFIX);

      byteArray.appendBytes(cmd);
      byteArray.appendByte(FRAME_END_BYTE);

      return byteArray.getBuffer();
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  // map a 3x3 block of brightness levels to three dither bit masks
  private int[] ditherTriple(int dP1, int dP2, int dP3, int dP4, int dP5,
      int dP6, int dP7, int dP8, int dP9) {

    // Thresholds of the 3x3 block, row by row: a pixel prints when its brightness level from
    // brightnessLevel is at or below its cell's threshold, so level 0 prints in every cell.
    int[] brightness = { 0x01, 0x08, 0x04, 0x07, 0x06, 0x03, 0x05, 0x02, 0x09 };

    int[] ditherLine = new int[3];

    // Example: nine levels of 5 set the cells with thresholds 8, 7, 6, 5 and 9, giving 0x400000,
    // 0xC00000 and 0xA00000 for the three rows.
    boolean b1 = dP1 <= brightness[0];
    boolean b2 = dP2 <= brightness[1];
    boolean b3 = dP3 <= brightness[2];

    int counter = 0;
    if (b1)
      counter = 0x800000;
    if (b2)
      counter = counter | 0x400000;
    ditherLine[0] = b3 ? counter | 0x200000 : counter;

    boolean b4 = dP4 <= brightness[3];
    boolean b5 = dP5 <= brightness[4];
    boolean b6 = dP6 <= brightness[5];

    counter = 0;
    if (b4)
      counter = 0x800000;
    if (b5)
      counter = counter | 0x400000;
    ditherLine[1] = b6 ? counter | 0x200000 : counter;

    boolean b7 = dP7 <= brightness[6];
    boolean b8 = dP8 <= brightness[7];
    boolean b9 = dP9 <= brightness[8];

    counter = 0;
    if (b7)
      counter = 0x800000;
    if (b8)
      counter = counter | 0x400000;
    ditherLine[2] = b9 ? counter | 0x200000 : counter;

    return ditherLine;
  }

  /**
   * Cuts text into splitWidth-character pieces and pads the last one to full width with spaces, so
   * every piece prints as a whole line; empty text gives one all-space line. "HELLO WORLD" at
   * width 4 gives "HELL", "O WO" and "RLD ".
   */
  private static String[] splitByWidth(String textData, int splitWidth) {

    String dValue[] = null;
    if (textData.length() == 0) {
      dValue = new String[1];
      dValue[0] = "";

      for (int i = 0; i < splitWidth; i++) {
        dValue[0] = dValue[0].concat(" ");
      }

    } else {
      int valueCounter = (int) Math.ceil((double) textData.length()
          / splitWidth);

      dValue = new String[valueCounter];
      int splitFrom = 0, splitTo = 0;

      for (int combine = 0; combine < dValue.length - 1; combine++) {
        splitTo = splitFrom + splitWidth;

        dValue[combine] = textData.substring(splitFrom, splitTo);

        splitFrom = splitTo;
      }

      dValue[dValue.length - 1] = textData.substring(splitFrom);

      // add space for the remaining bytes of width
      if (dValue[dValue.length - 1].length() != splitWidth) {
        // The padding works on platform-charset bytes; a last piece longer than splitWidth bytes
        // is cut to splitWidth bytes.
        byte nBytes[] = new byte[splitWidth];
        byte tempBytes[] = dValue[dValue.length - 1].getBytes();

        int actualLength = tempBytes.length;
        if (actualLength > nBytes.length) {
          actualLength = nBytes.length;
        }
        System.arraycopy(tempBytes, 0, nBytes, 0, actualLength);

        for (int counter = nBytes.length - 1; counter >= actualLength; counter--) {
          nBytes[counter] = (byte) 0x20;
        }

        dValue[dValue.length - 1] = new String(nBytes);
      }

    }

    return dValue;
  }

  /**
   * StringTokenizer treats every character of delim as a separator and skips empty tokens, so
   * "a,,b" with "," gives "a" and "b".
   */
  private static String[] tokenize(String str, String delim) {

    StringTokenizer token = new StringTokenizer(str, delim);

    ArrayList dList = new ArrayList(str.length());
    while (token.hasMoreTokens()) {

      dList.add(token.nextToken());
    }

    return (String[]) dList.toArray(new String[] {});
  }

  // convert bmp image data to printable packets
  private byte[][] convertBmpToPackets(File file, InputStream is) {
    // Threshold counterpart of convertBmpAndPrint that returns packets instead of sending them:
    // same 384-pixel check and bit packing, then buildBitmapPackets. It returns null with
    // BMP_FILE_ERROR or FAILURE in returnCode, or the packets with SUCCESS.
    int pixelInc = 4;
    int[] rgbVal = new int[4];

    byte[][] finalData;

    if (help) {
      Log.d(LOG_TAG, "convertAndPrintNew...");
    }

    try {
      int imgWidth = width;

      int[] resArray = new int[height * imgWidth / 8];

      if (twentyFourBit) {
        pixelInc = 3;
      }

      if (imgWidth != 384) {
        if (help) {
          Log.e(LOG_TAG, "File size not supported");
        }

        is.close();
        returnCode = BMP_FILE_ERROR;
        return (null);
      }

      if (help) {
        Log.d(LOG_TAG, ">>>>>>>> AFTER new size.....< 2 >....!");
      }

      byte imgbytes[] = new byte[8192];

      if (help) {
        Log.d(LOG_TAG, ">>>>>>>> AFTER new size.....< 2a >....!");
      }

      ByteBuffer bBuff = new ByteBuffer();
      int iCount;

      while ((iCount = is.read(imgbytes)) >= 0) {
        bBuff.appendBytes(imgbytes, iCount);
      }
      byte pixelData[] = bBuff.getBuffer();

      if (help) {
        Log.d(LOG_TAG, ">>>>>>>> AFTER new size.....< 2b >....!");
      }

      int iPixel = 0;
      int index = 0;
      int pixel = 128;
      int finalDataNoBits = 0;
      int maxPixelDiff = 100;

      for (int arrIndex = 0; arrIndex < width * height; arrIndex++) {

        // copy three bytes at a time to process
        rgbVal[0] = pixelData[iPixel];
        rgbVal[1] = pixelData[iPixel + 1];
        rgbVal[2] = pixelData[iPixel + 2];

        iPixel += pixelInc;

        // set the bit to 1 for dark pixels
        if ((rgbVal[0] ^ 0xFF) > maxPixelDiff
            && (rgbVal[1] ^ 0xFF) > maxPixelDiff
            && (rgbVal[2] ^ 0xFF) > maxPixelDiff) {
          index |= pixel;
        }

        pixel >>= 1;

        if (pixel == 0) {
          resArray[finalDataNoBits++] = index;
          index = 0;
          pixel = 128;
        }
      }

      // close bitmap image file
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
          if (help) {
            Log.d(LOG_TAG, "Image Pack Exception in packet formation\n");
          }
        }
      }

      // The stream is already closed here; the packets are built from resArray alone.
      finalData = buildBitmapPackets(resArray);

    } catch (Exception ex) {
      ex.printStackTrace();
      returnCode = FAILURE;
      return null;
    }

    returnCode = SUCCESS;

    return finalData;
  }

  /**
   * Cuts data into lines of 42 or 24 characters, prefixes each with the lineLength byte and packs
   * noOfLines_p lines per framed command, the last command taking the remainder. lineLength also
   * drives the orientation test, so callers pass a font code there.
   */
  private byte[][] buildTextPackets(String data, byte lineLength,
      byte noOfLines_p, boolean isLargeFont) {
    byte[][] finalData = null;

    if (help) {
      Log.e(LOG_TAG,
          ">>>getPrintCommands : \n" + HexString.bufferToHex(data.getBytes()));
    }

    String[] linesData;
    // obtain line width
    int lineWidth = isLargeFont ? 42 : 24;

    // splitFixed leaves the last line short, unlike splitByWidth which pads it.
    linesData = splitFixed((data), lineWidth);

    int noOfLines = linesData.length;
    byte[][] linesArray = new byte[noOfLines][];

    if (help) {
      Log.e(LOG_TAG, "No of Lines :" + noOfLines);
    }

    // convert char sequence to byte arrays
    for (int lineInx = 0; lineInx < linesArray.length; lineInx++) {
      linesArray[lineInx] = linesData[lineInx].getBytes();

      if (help) {
        Log.e(LOG_TAG, "<" + lineInx + "> Line data :"
            + new String(linesArray[lineInx]));
      }
    }

    // add font code byte to all lines
    byte[] controlCodes = fillBytes(noOfLines, lineLength);
    for (int lineInx = 0; lineInx < linesArray.length; lineInx++) {
      linesArray[lineInx] = prefixBytes(controlCodes[lineInx],
          linesArray[lineInx]);
    }

    // group few lines of data together with prefix
    int noOfPackets;
    // Ceiling division: 10 lines at 4 per packet give 3 packets.
    int leftoverLines = noOfLines % noOfLines_p;
    if (leftoverLines == 0) {
      noOfPackets = noOfLines / noOfLines_p;
    } else {
      noOfPackets = noOfLines / noOfLines_p + 1;
    }

    // init a empty command array
    finalData = new byte[noOfPackets][];

    // form multiple lines in groups
    int globalLineCount = 0;

    for (int lineInxc = 0; lineInxc < noOfPackets; lineInxc++) {
      // last packet takes the remaining lines
      if (lineInxc == noOfPackets - 1) {
        // noOfLines_p is reused as the line count of the last packet; 10 lines at 4 per packet
        // leave 10 - 8 = 2.
        noOfLines_p = (byte) (noOfLines - globalLineCount);
      }

      // combine several lines into one packet
      ByteBuffer pkt = new ByteBuffer();
      for (int nCount = 0; nCount < noOfLines_p; nCount++) {
        pkt.appendBytes(linesArray[globalLineCount]);
        globalLineCount++;
      }

      // add the constructed bytes as a single packet
      finalData[lineInxc] = frameData(pkt.getBuffer());

      if (help) {
        Log.d(LOG_TAG,
            "Packet : <" + lineInxc + "> : "
                + HexString.bufferToHex(finalData[lineInxc]));
      }
    }

    // reorder the packets if printing is happening in reverse
    if (isRotatedFont(lineLength)) {
      // For rotated font codes the packet order is reversed, so the packet with the last lines is
      // sent first; lines inside a packet keep their order.
      byte[][] revData = new byte[noOfPackets][];

      int revInx = 0;

      for (int dataInx = noOfPackets - 1; dataInx >= 0; dataInx--, revInx++) {
        revData[dataInx] = finalData[revInx];
      }

      finalData = revData;
    }

    return finalData;
  }

  /**
   * Splits on newline characters keeping empty lines, including a trailing one: "a" followed by a
   * newline gives "a" and "". Each line then becomes a fixed row of 42 or 24 bytes.
   */
  private static byte[][] textToRows(String txt, boolean isLargeFont) {
    Vector vLine = new Vector();

    int startPos = 0;

    int endPos = 0;
    do {
      endPos = txt.indexOf('\n', startPos);
      if (endPos == -1) {
        endPos = txt.length();
      }

      vLine.addElement(txt.substring(startPos, endPos));

      if (endPos == txt.length()) {
        break;
      }

      startPos = (endPos + 1);
    } while (true);

    return linesToRows(vLine, isLargeFont ? (byte) 42 : (byte) 24);
  }

  // return data of a set of lines of a particular width
  private static byte[][] linesToRows(Vector vLines, byte fontWidth) {
    // Each row is fontWidth bytes: the line's platform-charset bytes cut to that width, then
    // spaces; "AB" at width 24 gives 'A', 'B' and 22 spaces.
    byte[][] txtRows = new byte[vLines.size()][fontWidth];

    // fill the rows
    for (int rowInx = 0; rowInx < txtRows.length; rowInx++) {
      byte[] lineData = ((String) vLines.elementAt(rowInx)).getBytes();

      int lineDataLen = lineData.length;

      if (lineDataLen > fontWidth) {
        lineDataLen = fontWidth;
      }

      System.arraycopy(lineData, 0, txtRows[rowInx], 0, lineDataLen);

      // add trailing space
      for (int spaceInx = fontWidth - 1; spaceInx >= lineDataLen; spaceInx--) {
        txtRows[rowInx][spaceInx] = 0x20;
      }
    }

    return txtRows;
  }

  // encode the bitmap rows with RLE codes, last row first, and collect the
  // resulting printer packets
  private byte[][] buildBitmapPackets(int[] data) {
    // Same row coding, repeat merging, 240-byte blocks and checksums as encodeAndSendBitmap, but
    // each finished block goes into an array instead of to the printer, so nothing waits on
    // replies. The blocks are then copied into an array of exactly the used count.
    if (help) {
      Log.d(LOG_TAG, "finalPacketFnNew...");
    }

    // Holds up to 2000 blocks; noOfPackets counts the filled slots.
    byte[][] packets = new byte[2000][];
    int noOfPackets = 0;
    int logCounter = 1;

    int[] hdrData = new int[4];
    // header of print packet
    hdrData[0] = 0x8A;
    hdrData[1] = 0xC6;
    hdrData[2] = 0x94;
    // hdrData[3] ; filled with data size

    int[] checkSum = new int[2];

    // stores 48 elements of single row
    int[] rowList = new int[0x30];
    // literal bytes of the current run
    int[] rleByteArr = new int[0x30];

    int[] old_codes = new int[0x122];
    int[] cur_codes = new int[0x122];
    // stores the final bytes of codes
    int[] packetData = new int[0x1B8];

    int dataInx = 0;
    int old_ln = 0;

    // start filling row data, last row first
    for (int rowInx = height - 1; rowInx >= 0; rowInx--) {

      // copy data for each row
      for (int colInx = 0; colInx < width / 8; colInx++) {
        rowList[colInx] = data[rowInx * (width / 8) + colInx];
      }

      // RLE coding: state 1 = run of 0x00, 2 = run of 0xFF, 3 = literal bytes
      int curr_state = 0;
      int zeroCount = 0;
      int ffCount = 0;
      int count_data = 0;
      int codeInx = 1;

      for (int data_loop = 0; data_loop < width / 8; data_loop++) {
        int color = rowList[data_loop];

        if (color == 0x00) {
          if (curr_state == 0) {
            zeroCount = 1;
            ffCount = 0;
            count_data = 0;
          } else if (curr_state == 1) {
            if ((count_data != 0) && (zeroCount == 2)) {
              zeroCount++;
              cur_codes[codeInx++] = '$';
              cur_codes[codeInx++] = count_data;
              for (int k = 0; k < count_data; k++) {
                cur_codes[codeInx++] = rleByteArr[k];
              }
              ffCount = 0;
              count_data = 0;
            } else {
              zeroCount++;
            }
          } else if (curr_state == 2) {
            if (count_data != 0) {
              if (ffCount > 3) {
                cur_codes[codeInx++] = '$';
                cur_codes[codeInx++] = count_data;
                for (int k = 0; k < count_data; k++) {
                  cur_codes[codeInx++] = rleByteArr[k];
                }
                cur_codes[codeInx++] = '@';
                cur_codes[codeInx++] = ffCount;
                zeroCount = 1;
                ffCount = 0;
                count_data = 0;
              } else {
                for (int k = 0; k < ffCount; k++) {
                  rleByteArr[count_data + k] = 0xFF;
                }
                count_data += ffCount;
                zeroCount = 1;
                ffCount = 0;
              }
            } else {
              if (ffCount < 3) {
                rleByteArr[0] = 0xFF;
                rleByteArr[1] = 0xFF;
                count_data = ffCount;
              } else {
                cur_codes[codeInx++] = '@';
                cur_codes[codeInx++] = ffCount;
              }
              zeroCount = 1;
              ffCount = 0;
            }
          } else {
            zeroCount = 1;
          }
          curr_state = 1;

        } else if (color == 0xFF) {
          if (curr_state == 0) {
            ffCount = 1;
            zeroCount = 0;
            count_data = 0;
          } else if (curr_state == 2) {
            if ((count_data != 0) && (ffCount == 2)) {
              ffCount++;
              cur_codes[codeInx++] = '$';
              cur_codes[codeInx++] = count_data;
              for (int k = 0; k < count_data; k++) {
                cur_codes[codeInx++] = rleByteArr[k];
              }
              zeroCount = 0;
              count_data = 0;
            } else {
              ffCount++;
            }
          } else if (curr_state == 1) {
            if (count_data != 0) {
              if (zeroCount > 3) {
                cur_codes[codeInx++] = '$';
                cur_codes[codeInx++] = count_data;
                for (int k = 0; k < count_data; k++) {
                  cur_codes[codeInx++] = rleByteArr[k];
                }
                cur_codes[codeInx++] = '^';
                cur_codes[codeInx++] = zeroCount;
                ffCount = 1;
                zeroCount = 0;
                count_data = 0;
              } else {
                for (int k = 0; k < zeroCount; k++) {
                  rleByteArr[count_data + k] = 0x00;
                }
                count_data += zeroCount;
                ffCount = 1;
                zeroCount = 0;
              }
            } else {
              if (zeroCount < 3) {
                rleByteArr[0] = 0x00;
                rleByteArr[1] = 0x00;
                count_data = zeroCount;
              } else {
                cur_codes[codeInx++] = '^';
                cur_codes[codeInx++] = zeroCount;
              }
              ffCount = 1;
              zeroCount = 0;
            }
          } else {
            ffCount = 1;
          }
          curr_state = 2;

        } else {
          if (curr_state == 0) {
            rleByteArr[0] = color;
            count_data = 1;
            zeroCount = 0;
            ffCount = 0;
          } else if (curr_state == 1) {
            if (count_data == 0) {
              if (zeroCount < 3) {
                rleByteArr[0] = 0x00;
                if (zeroCount == 2) {
                  rleByteArr[1] = 0x00;
                  rleByteArr[2] = color;
                  count_data = 3;
                } else {
                  rleByteArr[1] = color;
                  count_data = 2;
                }
              } else {
                cur_codes[codeInx++] = '^';
                cur_codes[codeInx++] = zeroCount;
                rleByteArr[0] = color;
                count_data = 1;
              }
            } else {
              if (zeroCount > 3) {
                cur_codes[codeInx++] = '$';
                cur_codes[codeInx++] = count_data;
                for (int k = 0; k < count_data; k++) {
                  cur_codes[codeInx++] = rleByteArr[k];
                }
                cur_codes[codeInx++] = '^';
                cur_codes[codeInx++] = zeroCount;
                rleByteArr[0] = color;
                count_data = 1;
              } else {
                rleByteArr[count_data++] = 0x00;
                if (zeroCount == 2) {
                  rleByteArr[count_data++] = 0x00;
                }
                rleByteArr[count_data++] = color;
              }
            }
            zeroCount = 0;
            ffCount = 0;
          } else if (curr_state == 2) {
            if (count_data == 0) {
              if (ffCount < 3) {
                rleByteArr[0] = 0xFF;
                if (ffCount == 2) {
                  rleByteArr[1] = 0xFF;
                  rleByteArr[2] = color;
                  count_data = 3;
                } else {
                  rleByteArr[1] = color;
                  count_data = 2;
                }
              } else {
                cur_codes[codeInx++] = '@';
                cur_codes[codeInx++] = ffCount;
                rleByteArr[0] = color;
                count_data = 1;
              }
            } else {
              if (ffCount > 3) {
                cur_codes[codeInx++] = '$';
                cur_codes[codeInx++] = count_data;
                for (int k = 0; k < count_data; k++) {
                  cur_codes[codeInx++] = rleByteArr[k];
                }
                cur_codes[codeInx++] = '@';
                cur_codes[codeInx++] = ffCount;
                rleByteArr[0] = color;
                count_data = 1;
              } else {
                rleByteArr[count_data++] = 0xFF;
                if (ffCount == 2) {
                  rleByteArr[count_data++] = 0xFF;
                }
                rleByteArr[count_data++] = color;
              }
            }
            zeroCount = 0;
            ffCount = 0;
          } else if (curr_state == 3) {
            rleByteArr[count_data++] = color;
            zeroCount = 0;
            ffCount = 0;
          }
          curr_state = 3;
        }
      }

      // trailing part of the row
      if (curr_state == 1) {
        if (count_data != 0) {
          if (zeroCount > 2) {
            cur_codes[codeInx++] = '$';
            cur_codes[codeInx++] = count_data;
            for (int k = 0; k < count_data; k++) {
              cur_codes[codeInx++] = rleByteArr[k];
            }
            cur_codes[codeInx++] = '^';
            cur_codes[codeInx++] = zeroCount;
          } else {
            cur_codes[codeInx++] = '$';
            cur_codes[codeInx++] = count_data + zeroCount;
            for (int k = 0; k < count_data; k++) {
              cur_codes[codeInx++] = rleByteArr[k];
            }
            cur_codes[codeInx++] = 0x00;
            if (zeroCount == 2) {
              cur_codes[codeInx++] = 0x00;
            }
          }
        } else if (zeroCount > 2) {
          cur_codes[codeInx++] = '^';
          cur_codes[codeInx++] = zeroCount;
        } else {
          cur_codes[codeInx++] = '$';
          cur_codes[codeInx++] = zeroCount;
          cur_codes[codeInx++] = 0x00;
          if (zeroCount == 2) {
            cur_codes[codeInx++] = 0x00;
          }
        }
      } else if (curr_state != 2) {
        cur_codes[codeInx++] = '$';
        cur_codes[codeInx++] = count_data;
        for (int k = 0; k < count_data; k++) {
          cur_codes[codeInx++] = rleByteArr[k];
        }
      } else if (count_data != 0) {
        if (ffCount > 2) {
          cur_codes[codeInx++] = '$';
          cur_codes[codeInx++] = count_data;
          for (int k = 0; k < count_data; k++) {
            cur_codes[codeInx++] = rleByteArr[k];
          }
          cur_codes[codeInx++] = '@';
          cur_codes[codeInx++] = ffCount;
        } else {
          cur_codes[codeInx++] = '$';
          cur_codes[codeInx++] = count_data + ffCount;
          for (int k = 0; k < count_data; k++) {
            cur_codes[codeInx++] = rleByteArr[k];
          }
          cur_codes[codeInx++] = 0xFF;
          if (ffCount == 2) {
            cur_codes[codeInx++] = 0xFF;
          }
        }
      } else if (ffCount > 2) {
        cur_codes[codeInx++] = '@';
        cur_codes[codeInx++] = ffCount;
      } else {
        cur_codes[codeInx++] = '$';
        cur_codes[codeInx++] = ffCount;
        cur_codes[codeInx++] = 0xFF;
        if (ffCount == 2) {
          cur_codes[codeInx++] = 0xFF;
        }
      }

      // new line of character encoding
      cur_codes[codeInx++] = '%';

      int cur_ln = codeInx;

      // compare with the previous line (first element holds the repeat count)
      boolean is_same = false;
      if (old_ln == cur_ln) {
        is_same = true;
        for (int k = 1; k < cur_ln; k++) {
          if (old_codes[k] != cur_codes[k]) {
            is_same = false;
            break;
          }
        }
      }

      byte[] finalPacketCk = null;
      byte[] finalPacketData = null;
      byte[] finalPacket = null;

      if (!is_same) {
        if (old_ln != 0) {
          if (dataInx + old_ln > maxPacketSize) {
            hdrData[3] = dataInx;
            try {
              finalPacketCk = new byte[4];
              for (int k = 0; k < 4; k++) {
                finalPacketCk[k] = (byte) hdrData[k];
              }

              int retCheck = xorChecksum(packetData, dataInx) ^ 0xD ^ dataInx
                  ^ 0x04;

              finalPacketData = new byte[dataInx];
              for (int k = 0; k < dataInx; k++) {
                finalPacketData[k] = (byte) packetData[k];
              }

              checkSum[0] = 0x04;
              checkSum[1] = retCheck;

              finalPacket = new byte[2];
              for (int k = 0; k < 2; k++) {
                finalPacket[k] = (byte) checkSum[k];
              }
            } catch (Exception e) {
              finalPacket = null;
            }
            dataInx = 0;
          }

          System.arraycopy(old_codes, 0, packetData, dataInx, old_ln);
          dataInx += old_ln;
        }

        for (int k = 0; k < cur_ln; k++) {
          old_codes[k] = cur_codes[k];
        }
        old_codes[0] = 0x01;
      } else {
        if (old_codes[0] >= 60) {
          if (dataInx + cur_ln > maxPacketSize) {
            hdrData[3] = dataInx;
            try {
              finalPacketCk = new byte[4];
              for (int k = 0; k < 4; k++) {
                finalPacketCk[k] = (byte) hdrData[k];
              }

              int retCheck = xorChecksum(packetData, dataInx) ^ 0xD ^ dataInx
                  ^ 0x04;

              finalPacketData = new byte[dataInx];
              for (int k = 0; k < dataInx; k++) {
                finalPacketData[k] = (byte) packetData[k];
              }

              checkSum[0] = 0x04;
              checkSum[1] = retCheck;

              finalPacket = new byte[2];
              for (int k = 0; k < 2; k++) {
                finalPacket[k] = (byte) checkSum[k];
              }
            } catch (Exception e) {
              finalPacket = null;
            }
            dataInx = 0;
          }

          System.arraycopy(old_codes, 0, packetData, dataInx, cur_ln);
          dataInx += cur_ln;
          old_codes[0] = 0;
        }
        old_codes[0]++;
      }

      // calculate the combined bytearray
      int totalSize = 0;

      if (finalPacketCk != null && finalPacketCk.length > 0) {
        totalSize += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        totalSize += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        totalSize += finalPacket.length;
      }

      byte[] joined = new byte[totalSize];

      int insertOffset = 0;

      if (finalPacketCk != null && finalPacketCk.length > 0) {
        System.arraycopy(finalPacketCk, 0, joined, insertOffset,
            finalPacketCk.length);
        insertOffset += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        System.arraycopy(finalPacketData, 0, joined, insertOffset,
            finalPacketData.length);
        insertOffset += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        System.arraycopy(finalPacket, 0, joined, insertOffset,
            finalPacket.length);
      }

      // the last byte is not stored
      if (totalSize > 0) {
        if (help) {
          Log.d(LOG_TAG, "==================================================");
        }

        if (help) {
          Log.d(LOG_TAG, "Packet :" + logCounter++ + " Length : " + totalSize);
        }

        if (help) {
          Log.d(LOG_TAG,
              "Packet Data :\n" + HexString.bufferToHex(joined, 0, totalSize));
        }

        packets[noOfPackets] = new byte[totalSize - 1];
        System.arraycopy(joined, 0, packets[noOfPackets], 0, totalSize - 1);
        noOfPackets++;
      }

      old_ln = cur_ln;

    } // row end

    int len = dataInx + old_ln;

    if (len <= maxPacketSize) {
      if (help) {
        Log.e(LOG_TAG, ">>>>>>>>>>>>>> Old Way......");
      }

      System.arraycopy(old_codes, 0, packetData, dataInx, old_ln);

      hdrData[3] = len;

      byte[] finalPacketCk = null;
      byte[] finalPacketData = null;
      byte[] finalPacket = null;
      try {
        finalPacketCk = new byte[4];
        for (int k = 0; k < 4; k++) {
          finalPacketCk[k] = (byte) hdrData[k];
        }

        if (help) {
          String packet = String.format(
              "LastOne old_Ln: %d, dataInx: %d %X, hdrData[3]: %d %X ",
              old_ln, len, len, hdrData[3], hdrData[3]);
          String packet4 = "\n>> packet4: "
              + HexString.bufferToHex(finalPacketCk);
          Log.e(LOG_TAG, ">> Packet Info : " + packet + packet4);
        }

        int row_ch = xorChecksum(packetData, len) ^ 0xD ^ len ^ 0x04;

        finalPacketData = new byte[len];
        for (int k = 0; k < len; k++) {
          finalPacketData[k] = (byte) packetData[k];
        }

        checkSum[0] = 0x04;
        checkSum[1] = row_ch;

        finalPacket = new byte[2];
        for (int k = 0; k < 2; k++) {
          finalPacket[k] = (byte) checkSum[k];
        }
      } catch (Exception e) {
        finalPacket = null;
      }

      int combineLen = 0;

      if (finalPacketCk != null && finalPacketCk.length > 0) {
        combineLen += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        combineLen += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        combineLen += finalPacket.length;
      }

      byte[] joined = new byte[combineLen];

      int inxValue = 0;

      if (finalPacketCk != null && finalPacketCk.length > 0) {
        System.arraycopy(finalPacketCk, 0, joined, inxValue,
            finalPacketCk.length);
        inxValue += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        System.arraycopy(finalPacketData, 0, joined, inxValue,
            finalPacketData.length);
        inxValue += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        System.arraycopy(finalPacket, 0, joined, inxValue,
            finalPacket.length);
      }

      if (combineLen > 0) {
        if (help) {
          Log.d(LOG_TAG, "==================================================1");
        }

        if (help) {
          Log.d(LOG_TAG, "Packet :" + logCounter + " Length : " + combineLen);
        }

        if (help) {
          Log.d(LOG_TAG,
              "Packet Data :\n" + HexString.bufferToHex(joined, 0, combineLen));
        }

        packets[noOfPackets] = new byte[combineLen - 1];
        System.arraycopy(joined, 0, packets[noOfPackets], 0,
            combineLen - 1);
        noOfPackets++;
      }

    } else {
      // data collected so far goes in one packet, the last line in another
      hdrData[3] = dataInx;

      byte[] finalPacketCk = null;
      byte[] finalPacketData = null;
      byte[] finalPacket = null;
      try {
        finalPacketCk = new byte[4];
        for (int k = 0; k < 4; k++) {
          finalPacketCk[k] = (byte) hdrData[k];
        }

        if (help) {
          Log.e(LOG_TAG, ">> Packet Info : "
              + String.format(
                  "LastOne old_Ln: %d, dataInx: %d %X, hdrData[3]: %d %X ",
                  old_ln, dataInx, dataInx, hdrData[3], hdrData[3])
              + "\n>> packet4: " + HexString.bufferToHex(finalPacketCk));
        }

        int row_ch = xorChecksum(packetData, dataInx) ^ 0xD ^ dataInx ^ 0x04;

        finalPacketData = new byte[dataInx];
        for (int k = 0; k < dataInx; k++) {
          finalPacketData[k] = (byte) packetData[k];
        }

        checkSum[0] = 0x04;
        checkSum[1] = row_ch;

        finalPacket = new byte[2];
        for (int k = 0; k < 2; k++) {
          finalPacket[k] = (byte) checkSum[k];
        }
      } catch (Exception e) {
        finalPacketData = null;
        finalPacket = null;
      }

      int combineLen = 0;

      if (finalPacketCk != null && finalPacketCk.length > 0) {
        combineLen += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        combineLen += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        combineLen += finalPacket.length;
      }

      byte[] joined = new byte[combineLen];

      int inxValue = 0;

      if (finalPacketCk != null && finalPacketCk.length > 0) {
        System.arraycopy(finalPacketCk, 0, joined, inxValue,
            finalPacketCk.length);
        inxValue += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        System.arraycopy(finalPacketData, 0, joined, inxValue,
            finalPacketData.length);
        inxValue += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        System.arraycopy(finalPacket, 0, joined, inxValue,
            finalPacket.length);
      }

      if (combineLen > 0) {
        if (help) {
          Log.d(LOG_TAG, "==================================================1");
        }

        if (help) {
          Log.d(LOG_TAG, "Packet :" + logCounter + " Length : " + combineLen);
          logCounter++;
        }

        if (help) {
          Log.d(LOG_TAG,
              "Packet Data :\n" + HexString.bufferToHex(joined, 0, combineLen));
        }

        packets[noOfPackets] = new byte[combineLen - 1];
        System.arraycopy(joined, 0, packets[noOfPackets], 0,
            combineLen - 1);
        noOfPackets++;
      }

      if (help) {
        Log.e(LOG_TAG, ">>>>>>>>>>>>>> NEW Way 2......");
      }

      System.arraycopy(old_codes, 0, packetData, 0, old_ln);

      hdrData[3] = old_ln;

      try {
        finalPacketCk = new byte[4];
        for (int k = 0; k < 4; k++) {
          finalPacketCk[k] = (byte) hdrData[k];
        }

        if (help) {
          String packet = String.format(
              "LastOne old_Ln: %d, dataInx: %d %X, hdrData[3]: %d %X ",
              old_ln, old_ln, old_ln, hdrData[3], hdrData[3]);
          String packet4 = "\n>> packet4: "
              + HexString.bufferToHex(finalPacketCk);
          Log.e(LOG_TAG, ">> Packet Info : " + packet + packet4);
        }

        int row_ch = xorChecksum(packetData, old_ln) ^ 0xD ^ old_ln ^ 0x04;

        finalPacketData = new byte[old_ln];
        for (int k = 0; k < old_ln; k++) {
          finalPacketData[k] = (byte) packetData[k];
        }

        checkSum[0] = 0x04;
        checkSum[1] = row_ch;

        finalPacket = new byte[2];
        for (int k = 0; k < 2; k++) {
          finalPacket[k] = (byte) checkSum[k];
        }
      } catch (Exception e) {
        finalPacket = null;
      }

      combineLen = 0;

      if (finalPacketCk != null && finalPacketCk.length > 0) {
        combineLen += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        combineLen += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        combineLen += finalPacket.length;
      }

      byte[] joined2 = new byte[combineLen];

      inxValue = 0;

      if (finalPacketCk != null && finalPacketCk.length > 0) {
        System.arraycopy(finalPacketCk, 0, joined2, inxValue,
            finalPacketCk.length);
        inxValue += finalPacketCk.length;
      }

      if (finalPacketData != null && finalPacketData.length > 0) {
        System.arraycopy(finalPacketData, 0, joined2, inxValue,
            finalPacketData.length);
        inxValue += finalPacketData.length;
      }

      if (finalPacket != null && finalPacket.length > 0) {
        System.arraycopy(finalPacket, 0, joined2, inxValue,
            finalPacket.length);
      }

      if (combineLen > 0) {
        if (help) {
          Log.d(LOG_TAG, "==================================================1");
        }

        if (help) {
          Log.d(LOG_TAG, "Packet :" + logCounter + " Length : " + combineLen);
        }

        if (help) {
          Log.d(LOG_TAG,
              "Packet Data :\n" + HexString.bufferToHex(joined2, 0, combineLen));
        }

        packets[noOfPackets] = new byte[combineLen - 1];
        System.arraycopy(joined2, 0, packets[noOfPackets], 0,
            combineLen - 1);
        noOfPackets++;
      }
    }

    if (help) {
      Log.e(LOG_TAG, "I Am Here Occoured...");
    }

    if (help) {
      Log.d(LOG_TAG, "Total packets : " + noOfPackets);
    }
    for (int i = 0, q = 0; i < noOfPackets; i++) {

      if (help) {
        Log.e(LOG_TAG,
            "<><><><><><><><><><><><><><><><><><><><><><><><>");
      }

      if (help) {
        Log.d(LOG_TAG, "NewPacket :" + q++ + " Length : "
            + packets[i].length);
      }

      if (help) {
        Log.d(LOG_TAG,
            "Packet Data :\n"
                + HexString.bufferToHex(packets[i], 0,
                    packets[i].length));
      }

    }

    // copy only the used packets
    byte[][] usedPackets = null;

    try {

      // usedPackets has one slot per block actually built, in the order they were built.
      usedPackets = new byte[noOfPackets][];

      if (help) {
        Log.d(LOG_TAG, "#########################################");
      }

      if (help) {
        Log.e(LOG_TAG, "#########################################");
      }

      if (help) {
        Log.d(LOG_TAG, "Total packets : " + noOfPackets);
      }

      for (int i = 0; i < noOfPackets; i++) {

        int packetLen = packets[i].length;
        usedPackets[i] = new byte[packetLen];

        if (help) {
          Log.d(LOG_TAG, "Row : " + i + " Curr Len : " + packetLen);
        }

        System.arraycopy(packets[i], 0, usedPackets[i], 0, packetLen);

        if (help) {
          Log.d(LOG_TAG, "Content : " + HexString.bufferToHex(usedPackets[i]));
        }

      }

      if (help) {
        Log.e(LOG_TAG, "Total packets : " + noOfPackets);
      }
      for (int i = 0, q = 1; i < noOfPackets; i++) {

        if (help) {
          Log.e(LOG_TAG,
              "************************************************");
        }

        if (help) {
          Log.d(LOG_TAG, "NewPacket :" + q++ + " Length : "
              + usedPackets[i].length);
        }

        if (help) {
          Log.d(LOG_TAG,
              "Packet Data :\n"
                  + HexString.bufferToHex(usedPackets[i], 0,
                      usedPackets[i].length));
        }

      }

      return usedPackets;

    } catch (Exception e) {
      if (help) {
        Log.e(LOG_TAG, "Exception Occoured...");
      }

      e.printStackTrace();
    }

    return usedPackets;
  }

  // map a gray value (0..255) to a brightness level 0..9
  private int brightnessLevel(int i) {

    int k = 0;

    if (i <= 24) {
      k = 0;
    } else if (i > 24 && i <= 48) {
      k = 1;
    } else if (i > 48 && i <= 72) {
      k = 2;
    } else if (i > 72 && i <= 96) {
      k = 3;
    } else if (i > 96 && i <= 120) {
      k = 4;
    } else if (i > 120 && i <= 144) {
      k = 5;
    } else if (i > 144 && i <= 168) {
      k = 6;
    } else if (i > 168 && i <= 216) {
      k = 7;
    } else if (i > 216 && i <= 240) {
      k = 8;
    } else {
      k = 9;
    }

    return k;
  }

  /**
   * Like readShort with four bytes; little-endian {0x80, 0x01, 0x00, 0x00} gives 0x180 = 384. A
   * value with the top bit set lies beyond Integer.parseInt's range and throws
   * NumberFormatException.
   */
  private int readInt32(byte[] data, int offset, boolean bIsMotorola) {
    byte[] nByte = new byte[4];

    if (bIsMotorola == true) { // MotorolaOrder
      nByte[0] = data[offset];
      nByte[1] = data[offset + 1];
      nByte[2] = data[offset + 2];
      nByte[3] = data[offset + 3];
    } else {
      nByte[0] = data[offset + 3];
      nByte[1] = data[offset + 2];
      nByte[2] = data[offset + 1];
      nByte[3] = data[offset];
    }

    return Integer.parseInt(HexString.bufferToHex(nByte), 16);
  }

  // read the printer firmware number
  private String readFirmware(OutputStream os, InputStream is) {
    // Drains stray input, sends the three-byte firmware query and returns the reply, up to 6
    // bytes, as trimmed text; unused buffer bytes are zeros that trim removes. null means failure,
    // with the reason in returnCode.
    byte[] in = new byte[6];
    byte[] packetUid = { COMMAND_START, (byte) 0xCA, FRAME_END_BYTE };
    int n;

    try {

      flushJunkData();

      // Reset the interrupted flag
      interrupted = false;

      os.flush();

      SystemClock.sleep(100);
      if (help) {
        Log.d(LOG_TAG,
            "Get Firmware Number Command : " + HexString.bufferToHex(packetUid));
      }

      // Here the timer is armed only after the write.
      os.write(packetUid);

      startTimeoutTimer();

      SystemClock.sleep(300);

      // wait till data is received
      synchronized (is) {
        do {
          if (interrupted) {
            cancelTimeoutTimer();
            returnCode = NO_RESPONSE;
            return null;
          }
        } while (is.available() <= 0);

        cancelTimeoutTimer();
        n = is.read(in);
      }

      if (help) {
        if (n > 0) {
          Log.e(LOG_TAG,
              "Get Firmware Number status: "
                  + HexString.bufferToHex(in, 0, n));
        }
      }

      if (n > 0) {

        String firmware = new String(in).trim();

        returnCode = SUCCESS;

        return firmware;
      } else {
        returnCode = FAILURE;
        return null;
      }

    } catch (Exception ex) {
      if (help) {
        Log.d(LOG_TAG, "Exception Generated...!");
        ex.printStackTrace();
      }
      returnCode = FAILURE;
      return null;
    }
  }

  /**
   * Accepts 'A' to 'Z', '0' to '9' and the seven symbols + space - . / $ %, 43 characters in all;
   * lowercase letters are rejected.
   */
  private boolean isPrintableByte(byte b) {
    if (b >= 65 && b <= 90) {
      return true;
    }

    if (b >= 48 && b <= 57) {
      return true;
    }

    if (b == 43 || b == 32 || b == 45 || b == 46 || b == 47 || b == 36
        || b == 37) {
      return true;
    }

    return false;
  }

  // extract bmp image data into appropriate variables
  private boolean readBmpHeader(File file, InputStream is) {
    // reading the BMP file header. size is 14 bytes.
    final byte[] bmpFileHead = new byte[14];
    // reading the Bitmap image header. size is 40bytes
    final byte[] bmpImageHead = new byte[40];

    // reading bitmap parameters
    try {
      // Reads the 14-byte file header and then the 40-byte info header, both little-endian,
      // leaving the stream at the first byte after them, where the converters start reading
      // pixels.
      int bytesRead = is.read(bmpFileHead, 0, 14);

      if ((bytesRead <= 0) && (bytesRead != 14)) {
        return false;
      }

      byte[] bmpBuffer = new byte[2];

      System.arraycopy(bmpFileHead, 0, bmpBuffer, 0, 2);
      fileType = readShort(bmpBuffer, 0, false);

      bmpBuffer = new byte[4];

      System.arraycopy(bmpFileHead, 2, bmpBuffer, 0, 4);

      fileSize = readInt32(bmpBuffer, 0, false);

      bmpBuffer = new byte[4];

      System.arraycopy(bmpFileHead, 10, bmpBuffer, 0, 4);

      dataOffset = readInt32(bmpBuffer, 0, false);

      // The file type field must equal 0x4d42; anything else is rejected before the info header is
      // read.
      if (0x4d42 != fileType) {
        return false;
      }

      bytesRead = is.read(bmpImageHead, 0, 40);

      if ((bytesRead <= 0) && (bytesRead != 40)) {
        return false;
      }

      byte[] dataBuffer = new byte[4];

      System.arraycopy(bmpImageHead, 0, dataBuffer, 0, 4);
      headerSize = readInt32(dataBuffer, 0, false);

      dataBuffer = new byte[4];
      System.arraycopy(bmpImageHead, 4, dataBuffer, 0, 4);
      // Width sits at offset 4 and height at offset 8 of the info header.
      width = readInt32(dataBuffer, 0, false);

      dataBuffer = new byte[4];
      System.arraycopy(bmpImageHead, 8, dataBuffer, 0, 4);
      height = readInt32(dataBuffer, 0, false);

      dataBuffer = new byte[2];

      System.arraycopy(bmpImageHead, 14, dataBuffer, 0, 2);

      twentyFourBit = false;
      // Bits per pixel is the 2-byte field at offset 14; only 24 (0x18) and 32 (0x20) are
      // accepted.
      if ((dataBuffer[0] == 0x18) && (dataBuffer[1] == 0x00)) {
        // 24 bit bitmap file
        twentyFourBit = true;
      } else if ((dataBuffer[0] == 0x20) && (dataBuffer[1] == 0x00)) {
        // 32 bit Bitmap file
        twentyFourBit = false;
      } else {
        return false;
      }

      bitsPerPixel = readShort(dataBuffer, 0, false);

      dataBuffer = new byte[4];
      System.arraycopy(bmpImageHead, 20, dataBuffer, 0, 4);

      imageSize = readInt32(dataBuffer, 0, false);

    } catch (IOException ex) {
      ex.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * Null, longer than maxLength, or any byte outside '0'..'9' fails; an empty string passes here,
   * so callers reject it first.
   */
  private boolean isDigitsWithin(String digits, int maxLength) {
    if (digits == null) {
      return false;
    }

    if (digits.length() > maxLength) {
      return false;
    }

    byte[] temp = digits.getBytes();

    for (int i = 0; i < temp.length; i++) {
      if (temp[i] < '0') {
        return false;
      }

      if (temp[i] > '9') {
        return false;
      }

    }

    return true;
  }

  /**
   * Null or empty data fails; otherwise every byte must pass isPrintableByte.
   */
  private boolean allPrintable(byte[] data) {
    // handle null string
    if (data == null) {
      return false;
    }

    if (data.length == 0) {
      return false;
    }

    // Extract each byte
    for (int i = 0; i < data.length; i++) {
      if (isPrintableByte(data[i]) == false) {
        return false;
      }

    }

    return true;
  }

  // not used at this time
  private static byte[][] forceGc(String msg) {
    System.gc();

    return (null);
  }

  // commands to top up the printer buffer with blank rows
  private byte[][] buildFillCommands(short nosOfRows) {
    // Returns nosOfRows references to one framed command: font byte 0x90, the internal code of
    // FONT_LARGE_NORMAL, followed by 24 spaces. All entries share the same array, so changing one
    // changes all.
    byte[][] packets;
    packets = new byte[nosOfRows][];

    final byte[] tmp = { (byte) 0x90, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32,
        32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32 }; // 25

    byte[] packet = frameData(tmp);

    for (int i = 0; i < nosOfRows; i++) {
      packets[i] = packet;
    }

    return packets;
  }

  // get battery status
  private int readBatteryStatus(OutputStream os, InputStream is) {
    if (help) {
      Log.d("ProwessSDKPrinterGEN", "inside iGetBatteryStatus1 command");
    }

    // Sends the four-byte battery query and turns a 7- or 8-byte reply into a number, taking the
    // low nibbles of reply bytes 3 to 5 as decimal digits. Other lengths, a reply not starting
    // with 0x8A, or a nibble above 9 give FAILURE; a timeout gives NO_RESPONSE.
    byte[] in = new byte[10];
    byte[] packetUid = { COMMAND_START, (byte) 0xcd, (byte) 0x96, FRAME_END_BYTE };

    int n;

    // validate inputs
    if ((is == null) || (os == null)) {
      return (PARAM_ERROR);
    }

    // stop and flush data
    flushJunkData();

    // Reset the interrupted flag
    interrupted = false;

    try {

      os.flush();

      if (help) {
        Log.e("ProwessSDKPrinterGEN",
            "Batery status Cmd: " + HexString.bufferToHex(packetUid));
      }

      startTimeoutTimer();

      os.write(packetUid);

      SystemClock.sleep(500);

      // wait till data is received
      synchronized (is) {
        do {
          if (interrupted) {
            returnCode = FAILURE;
            cancelTimeoutTimer();
            return NO_RESPONSE;
          }
        } while (is.available() <= 0);

        cancelTimeoutTimer();
        n = is.read(in);
      }

      if (help) {
        Log.e("ProwessSDKPrinterGEN",
            "response of Batery status: " + HexString.bufferToHex(in, 0, n));
      }

    } catch (Exception ex) {
      if (help) {
        Log.d("ProwessSDKPrinterGEN", "Exception Generated...!");
      }
      return FAILURE;
    }

    if (n > 0) {

      // CHECKING IF THE RETURN BUFFER STARTS WITH 8A
      // REMOVE FIRST BYTE 80 POSSIBLY
      try {
        // A leading 0x80 before 0x8A is dropped and the rest moved left, so a 9-byte reply becomes
        // 8.
        if (in[0] == (byte) 0x80 && in[1] == (byte) 0x8a) {
          if (help) {
            Log.d("ProwessSDKPrinterGEN",
                "Flushing the 80 received as first byte");
          }

          int i = n - 1;
          byte trimmed[] = new byte[i];
          System.arraycopy(in, 1, trimmed, 0, i);
          System.arraycopy(trimmed, 0, in, 0, i);
          n = i;
        }

        if (in[0] != (byte) 0x8a) {
          if (help) {
            Log.d("ProwessSDKPrinterGEN", "8a Not Received....");
          }

          return FAILURE;
        }
      } catch (Exception e) {
        return FAILURE;
      }
    }

    try {
      byte b[] = new byte[1];

      if (n == 7) {

        if (help) {
          Log.d("ProwessSDKPrinterGEN", "Response of Batry stat for 2 bytes");
        }

        // Two digits: the low nibbles of bytes 3 and 4 form one byte whose hex text is read as
        // decimal; bytes 0x37 0x35 give 0x75, text "75", result 75.
        b[0] = (byte) ((in[3] & 0x0F | 0x00) << 4 | (in[4] & 0x0F | 0x00));

      } else if (n == 8) {
        if (help) {
          Log.d("ProwessSDKPrinterGEN", "Response of Batry stat for 3 bytes");
        }
        // Three digits: the first nibble alone, then two nibbles packed; bytes 0x31 0x30 0x30 give
        // {0x01, 0x00}, text "0100", result 100.
        b = new byte[] { (byte) (in[3] & 0x0F | 0x00),
            (byte) ((in[4] & 0x0F | 0x00) << 4 | (in[5] & 0x0F | 0x00)) };
      } else {
        return FAILURE;
      }

      String hexString = HexString.bufferToHex(b);

      if (help) {
        Log.d("ProwessSDKPrinterGEN",
            "Response of Batry stat command <1>: " + hexString);
      }

      // Parsed in base 10, so a nibble of A to F makes parseInt throw and the catch returns
      // FAILURE.
      int k = Integer.parseInt(hexString);
      if (help) {
        Log.d("ProwessSDKPrinterGEN",
            "Response of Batry stat command <2>: " + k);
      }

      return (k);
    } catch (Exception e) {
      if (help) {
        Log.d("ProwessSDKPrinterGEN", "Exception Generated...!");
      }
      return FAILURE;
    }
  }

  /**
   * Takes both streams from Setup and clears its reinit flag, so the next public call keeps these
   * streams until Setup asks again.
   */
  private void reinitStreams() {
    inStream = setup.getInputStream();
    outStream = setup.getOutputStream();

    setup.setReinitRequired(false);

    if (help) {
      Log.d(LOG_TAG, "IO streams Printer re initialized");
    }
  }

  private static boolean isRotatedFont(byte fontCode) {
    boolean retValue = false;

    if (help) {
      Log.d(LOG_TAG, "getFontOrientation Font : " + fontCode);
    }

    int orientByte = fontCode & 0xFF;

    // The test keeps bits 0x80, 0x40 and 0x10, so it holds for 0xD0-0xDF and 0xF0-0xFF: 0xD7
    // passes (0xD7 & 0xD0 = 0xD0), 0x97 fails (0x90).
    if ((orientByte & ~0x2F) == 0xD0) {
      if (help) {
        Log.d(LOG_TAG, "getFontOrientation True: " + orientByte);
      }
      retValue = true;

    } else {
      if (help) {
        Log.d(LOG_TAG, "getFontOrientation False : " + orientByte);
      }
    }

    return retValue;
  }

  /**
   * The frame is three bytes longer than data: COMMAND_START, COMMAND_PREFIX, the data,
   * FRAME_END_BYTE; 25 data bytes give 28.
   */
  private byte[] frameData(byte[] data) {
    int packetLen = data.length + 3;

    byte[] cmd = new byte[packetLen];

    cmd[0] = COMMAND_START;
    cmd[1] = COMMAND_PREFIX;

    System.arraycopy(data, 0, cmd, 2, data.length);

    cmd[packetLen - 1] = FRAME_END_BYTE;

    return cmd;
  }

  /**
   * Ceiling count of pieces with a shorter last one: 50 characters at width 24 give pieces of 24,
   * 24 and 2.
   */
  private static String[] splitFixed(String str, int max) {
    // obtain input length
    int inputLen = str.length();

    int expectedCount = (int) Math.ceil((double) inputLen / max);

    // obtain line values
    String val[] = new String[expectedCount];

    int startInx = 0;
    int endInx = 0;
    for (int lineInx = 0; lineInx < val.length - 1; lineInx++) {
      endInx = startInx + max;
      val[lineInx] = str.substring(startInx, endInx);
      startInx = endInx;
    }

    // populate last line
    val[val.length - 1] = str.substring(startInx);

    return val;
  }

  /**
   * Sends the three-byte test command; after a 0x80 reply it blocks a further 4.5 seconds and
   * returns SUCCESS, while any other first byte is returned mapped at once.
   */
  private int testPrint(OutputStream os, InputStream is) {
    byte[] in = new byte[10];
    byte[] packetUid = new byte[3];
    packetUid[0] = COMMAND_START;
    packetUid[1] = (byte) 0xC1;
    packetUid[2] = FRAME_END_BYTE;

    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    try {
      // Reset the interrupted flag
      interrupted = false;

      os.flush();

      startTimeoutTimer();
      SystemClock.sleep(200);
      os.write(packetUid);
      SystemClock.sleep(50);

      // wait till data is received
      synchronized (is) {

        do {
          if (interrupted) {
            returnCode = NO_RESPONSE;
            cancelTimeoutTimer();
            return NO_RESPONSE;
          }

          SystemClock.sleep(200);
        } while (is.available() <= 0);

        cancelTimeoutTimer();
        SystemClock.sleep(100);
        is.read(in);
      }

      if (in[0] != (byte) 0x80) {
        return (statusToCode(in[0]));
      } else {
        if (help) {
          Log.e(LOG_TAG, "Just Waiting........");
        }

        SystemClock.sleep(4500);
        if (help) {
          Log.e(LOG_TAG, "Waiting OVER");
        }
      }

      if (help) {
        Log.d(LOG_TAG, "Test print success" + in[0] + "\n"
            + HexString.bufferToHex(in));
      }
    } catch (IOException ex) {
      if (help) {
        Log.d(LOG_TAG, "Exception Generated...!");
      }
      ex.printStackTrace();
      return (FAILURE);
    }

    if (help) {
      Log.e(LOG_TAG, "Out of API");
    }

    return (statusToCode(in[0]));
  }

  /**
   * Each junk timer run needs its own task object, so startJunkTimer asks for a new one every
   * time.
   */
  private TimerTask createJunkTask() {
    return new JunkTask(this);
  }

  // main diagnose method
  private int runDiagnose(OutputStream os, InputStream is) {
    // Sends the three-byte diagnose command, waits for the reply and then holds the stream lock
    // one more second before mapping the first byte. A timeout records FAILURE in returnCode but
    // returns NO_RESPONSE.
    byte[] in = new byte[10];
    byte[] packetUid = new byte[3];
    packetUid[0] = COMMAND_START;
    packetUid[1] = (byte) 0xC0;
    packetUid[2] = FRAME_END_BYTE;

    // validate inputs
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    // Reset the interrupted flag
    interrupted = false;

    try {
      os.flush();
      startTimeoutTimer();
      SystemClock.sleep(200);
      os.write(packetUid);

      SystemClock.sleep(500);

      // wait till data is received
      synchronized (is) {
        do {
          if (interrupted) {
            returnCode = FAILURE;
            cancelTimeoutTimer();
            return (NO_RESPONSE);
          }
        } while (is.available() <= 0);

        cancelTimeoutTimer();
        is.read(in);
        SystemClock.sleep(1000);
      }

      if (help) {
        Log.d(LOG_TAG, "Printer diagnose success" + HexString.bufferToHex(in));
      }

    } catch (IOException ex) {
      if (help) {
        Log.d(LOG_TAG, "printer diagnose exception");
      }
      ex.printStackTrace();
    }

    return (statusToCode(in[0]));
  }

  // start the junk reading thread and the timer that ends the junk wait
  private void startJunkTimer() {
    try {
      if (help) {
        Log.i(LOG_TAG, "Start Junk Timer.........");
      }

      // The drain thread runs until junkDone is true, and junkTask is scheduled junkWaitMs later.
      // Only flushJunkData calls this, after clearing junkDone.
      junkThread = new JunkFlushThread();
      junkThread.start();

      junkTimer = new Timer();

      junkTask = createJunkTask();

      junkTimer.schedule(junkTask, junkWaitMs);
    } catch (Exception e) {
      returnCode = FAILURE;
    }
  }

  // feed paper
  private int paperFeed(OutputStream os, InputStream is) {
    // Sends the three-byte feed command and waits for a one-byte reply; the wait loop sleeps 100
    // ms per check, and only the read itself is done under the stream lock. Afterwards it blocks
    // another 1.8 seconds before mapping the reply.
    byte[] in = new byte[1];
    byte[] packetUid = new byte[3];
    packetUid[0] = COMMAND_START;
    packetUid[1] = (byte) 0xC2;
    packetUid[2] = FRAME_END_BYTE;

    // validate inputs
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    // Reset the interrupted flag
    interrupted = false;

    try {

      os.flush();
      os.write(packetUid);

      startTimeoutTimer();

      do {
        if (interrupted) {
          cancelTimeoutTimer();
          return (NO_RESPONSE);
        }
        SystemClock.sleep(100);

      } while (is.available() <= 0);
      cancelTimeoutTimer();
      SystemClock.sleep(500);
      synchronized (is) {
        is.read(in);
      }
      SystemClock.sleep(1800);

      if (help) {
        Log.d(LOG_TAG, "PaperFeed" + HexString.bufferToHex(in));
      }

    } catch (Exception ex) {
      if (help) {
        Log.d(LOG_TAG, "Exception Generated...!");
      }
      ex.printStackTrace();
    }

    return (statusToCode(in[0]));
  }

  /**
   * Interrupts the drain thread, cancels the timer and sets junkDone, which is what ends the
   * thread's loop. A failure is recorded in returnCode only.
   */
  private void cancelJunkTimer() {
    // nothing left to cancel after an earlier call
    if (junkThread == null && junkTimer == null) {
      return;
    }
    try {
      if (help) {
        Log.i(LOG_TAG, "Cancel Junk Timer.........");
      }

      junkThread.interrupt();
      junkThread = null;

      junkTimer.cancel();

      junkTask = null;

      junkTimer = null;
      junkThread = null;

      junkDone = true;

    } catch (Exception e) {
      returnCode = FAILURE;
    }
  }

  /**
   * Discards stray input before a job and returns only once the drain has ended, followed by a
   * fixed 500 ms pause.
   */
  private void flushJunkData() {
    try {
      if (help) {
        Log.i(LOG_TAG, "FlushJunkData");
      }

      // junkDone must be false before the thread starts, or the thread's loop would end at once.
      junkDone = false;

      startJunkTimer();

      // wait for the junk to be flushed
      do {
        if (help) {
          Log.e(LOG_TAG, "Waiting for Junk......!");
        }
        // Polls every 50 ms; the loop itself never sets junkDone, so it waits for another thread
        // to do so.
        SystemClock.sleep(50);

      } while (junkDone == false);

      // The second call finds both references null and returns at once.
      cancelJunkTimer();
      cancelJunkTimer();
      if (help) {
        Log.i(LOG_TAG, "Just a sleep......!");
      }
      // Pause between the end of the drain and whatever command the caller sends next.
      SystemClock.sleep(500);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // timer methods
  private TimerTask createTimeoutTask() {
    return new TimeoutTask(this);
  }

  /**
   * A new Timer is created on every call, since a java.util.Timer that has been cancelled cannot
   * schedule again. The task runs once after timeoutMs; the wait loops end when the interrupted
   * flag turns true.
   */
  private void startTimeoutTimer() {
    try {
      timeoutTimer = new Timer();
      timeoutTask = createTimeoutTask();

      if (help) {
        Log.d(LOG_TAG, "<<<<<<<<<<<<<<<<Timer Started>>>>>>>>>>>>>>>");
      }

      timeoutTimer.schedule(timeoutTask, timeoutMs);
    } catch (Exception ex) {
      returnCode = FAILURE;
    }
  }

  /**
   * Cancels and drops the current timer. When no timer is set, the NullPointerException is caught
   * and FAILURE is stored in returnCode.
   */
  final void cancelTimeoutTimer() {
    try {
      timeoutTimer.cancel();

      timeoutTask = null;

      timeoutTimer = null;

      if (help) {
        Log.d(LOG_TAG, "<<<<<<<<<<<<<<<<Timer canceled>>>>>>>>>>>>>>>");
      }

    } catch (Exception ex) {
      returnCode = FAILURE;
    }
  }

  // validate device info on supplied streams
  private int checkDevice() {
    // Locked on this instance so concurrent calls do not run the family setup and device scan at
    // the same time.
    synchronized (this) {
      // check for initialization of password(ID)
      if (setup.isActivated() == false) {
        return NOT_ACTIVATED;
      }

      Setup.PrinterFamily family = setup.getFamily();

      if ((family != Setup.PrinterFamily.PRIDE_GEN)
          && (family != Setup.PrinterFamily.LEGEND_GEN)
          && (family != Setup.PrinterFamily.BOTH_GEN_ESC)) {
        return NOT_SUPPORTED;
      }

      // Do the device initialization
      setup.initFamily(outStream, inStream);

      // With the device-list licence state, an existing device list suffices; otherwise
      // scanDevices must return 0. FULL_VERSION and DEMO_MODE pass, and any other state gives
      // NOT_ACTIVATED.
      if (setup.getLicenseState() == Setup.LicenseState.DEVICE_LIST) {
        if (setup.hasDeviceList() == true) {
          return SUCCESS;
        }

        // Do the scan
        int ret = setup.scanDevices(null, outStream, inStream);

        if (ret == 0) // SCAN no error
        {
          return SUCCESS;
        }

        return (INVALID_DEVICE_ID);

      } else if (setup.getLicenseState() == Setup.LicenseState.FULL_VERSION) {
        return SUCCESS;
      } else if (setup.getLicenseState() != Setup.LicenseState.DEMO_MODE) {
        return NOT_ACTIVATED;
      }
    }

    return SUCCESS;
  }

  // wait before resuming communication after a printer error
  private void delayAfterError() {
    if (help) {
      Log.d(LOG_TAG, "<<<<<<<<< Doing Delay >>>>>>>>>>");
    }

    try {
      // Three-second pause after an error status, before statusToCode returns the error code.
      SystemClock.sleep(3000);
    } catch (Exception ex) {
      return;
    }

    if (help) {
      Log.d(LOG_TAG, "<<<<<<<<< Done Delay >>>>>>>>>>>>");
    }
  }

  // Holds the printing data (font code, string data, small font selection)
  private class PrintItem {
    // font selection info
    public byte fontCode;

    // holds the string to be printed
    public String text;

    /**
     * True for the 42-column fonts, the SMALL ones and the two 32 ones; false for 24 columns.
     */
    public boolean wide;

    /**
     * Set only by iAddData(byte, byte[]): the caller's bytes padded with spaces to 42 or 24 bytes;
     * text stays null for such items.
     */
    public byte[] binaryData = null;
    /**
     * Selects between text, which is split into lines, and binaryData, which is sent as a single
     * line.
     */
    public boolean isText = true;
  }

  // print the queue one line per command (used for rotated fonts)
  private int printRotatedBatch() {
    // Flattens the queue into one font-prefixed entry per printed line and sends one command per
    // entry. Text items are split on newlines and each line is cut into full-width pieces; rotated
    // items list lines and pieces last first.
    if (help) {
      Log.e(LOG_TAG, ">>>>>>>>>>>>>>>>>>> loopToPrintRev ");
    }

    int totalElements = printQueue.size();
    byte[][] mainList = null;

    if (printQueue.isEmpty() == true) {
      return (NO_DATA);
    }

    if (help) {
      Log.d(LOG_TAG, ">>Total Elements: " + totalElements);
    }

    try {

      ArrayList finArray = new ArrayList();

      for (int iCount = 0; iCount < printQueue.size(); iCount++) {

        if (help) {
          Log.d(LOG_TAG, ">>> ");
        }

        PrintItem item = printQueue.get(iCount);

        byte fCode = item.fontCode;

        if (item.isText == true) {

          // split with limit -1 keeps trailing empty strings, so text ending in a newline yields
          // an extra blank line that is printed.
          String tmpString[] = item.text.split("\n", -1);

          boolean large = item.wide;

          boolean fontOrientation = isRotatedFont(item.fontCode);

          if (help) {
            Log.d(LOG_TAG, "     >>> Current Font <" + HexString.bufferToHex(new byte[] {fCode}) + ">, Orientation rev: " + fontOrientation);
          }

          if (fontOrientation == false) {

            for (int lineInx = 0; lineInx < tmpString.length; lineInx++) {

              // Each piece is padded to full width: 42 columns when the item is wide, otherwise
              // 24.
              String tmpPreData[] = large ? splitByWidth(tmpString[lineInx],
                  42) : splitByWidth(tmpString[lineInx], 24);

              for (int partInx = 0; partInx < tmpPreData.length; partInx++) {

                byte[] byteResult = prefixBytes(fCode,
                    tmpPreData[partInx].getBytes());
                if (help) {
                  Log.d(LOG_TAG, ">>> >> > " + tmpPreData[partInx]);
                }
                finArray.add(byteResult);
                if (help) {
                  Log.d(LOG_TAG, ">>> " + HexString.bufferToHex(byteResult));
                }
              }

            }

          } else {
            // reverse order for rotated fonts

            for (int lineInx = tmpString.length - 1; lineInx >= 0; lineInx--) {

              String tmpPreData[] = large ? splitByWidth(tmpString[lineInx],
                  42) : splitByWidth(tmpString[lineInx], 24);

              // Pieces are reversed too: a 50-character line at 24 columns goes out as the padded
              // 2-character tail first, then the two full pieces in reverse order.
              for (int partInx = (tmpPreData.length - 1); partInx >= 0; partInx--) {

                byte[] byteResult = prefixBytes(fCode,
                    tmpPreData[partInx].getBytes());
                if (help) {
                  Log.d(LOG_TAG, "<<< << < " + tmpPreData[partInx]);
                }
                finArray.add(byteResult);

                if (help) {
                  Log.d(LOG_TAG, "<<< " + HexString.bufferToHex(byteResult));
                }
              }
            }
          }

        } else {
          // Binary data is already padded; it becomes one entry with the font code in front.
          finArray.add(prefixBytes(fCode, item.binaryData));
          if (help) {
            Log.d(LOG_TAG, ">>> >> > CONTINUING DUE TO BINARY DATA ");
          }
        }

      }

      if (help) {
        Log.d(LOG_TAG, "");
      }

      if (help) {
        Log.d(LOG_TAG, "<><><><><><><><><><><><><><><><><><><><><><><><><><><><>");
      }

      if (help) {
        Log.d(LOG_TAG, "");
      }

      mainList = new byte[finArray.size()][];

      for (int i = 0; i < finArray.size(); i++) {
        mainList[i] = (byte[]) finArray.get(i);
        if (help) {
          Log.d(LOG_TAG, "===>>> <" + i + ">: "
              + new String(mainList[i], 1, mainList[i].length - 1));
        }
      }

      if (help) {
        Log.e(LOG_TAG, "--------------------------------------------------------------------");
      }

      int lenSum = 0;

      for (int i = 0; i < mainList.length; i++) {

        if (help) {
          Log.d(LOG_TAG, "===>>> <" + i + ">: " + new String(mainList[i], 1,
              mainList[i].length - 1));
        }

        if (help) {
          Log.d(LOG_TAG, ":::>>> Len: " + mainList[i].length + " "
              + HexString.bufferToHex(mainList[i]) + ", " + (i + 1));
        }

        lenSum += mainList[i].length;

      }

      if (help) {
        Log.d(LOG_TAG, "Total Len: " + lenSum);
      }

      if (help) {
        Log.d(LOG_TAG, "");
      }

      if (help) {
        Log.d(LOG_TAG, "<><><><><><><><><><><><><><><><><><><><><><><><><><><><>");
      }

      if (help) {
        Log.d(LOG_TAG, "");
      }

      // lines per command
      int symlim = 1;

      // With at most symlim entries, everything goes out in one command.
      if (mainList.length <= symlim) {
        ByteBuffer byteBufferNew = new ByteBuffer();

        for (int i = 0; i < mainList.length; i++) {
          byteBufferNew.appendBytes(mainList[i]);
        }

        byte[] finOne = frameCommand(byteBufferNew.getBuffer());

        if (help) {
          Log.d(LOG_TAG, ">>>>>>>>>> " + HexString.bufferToHex(finOne));
        }

        return sendCommands(new byte[][] { finOne });
      }

      if (help) {
        Log.d(LOG_TAG, ":::>>> Multiple Packets: " + mainList.length
            + " Total Length: " + lenSum);
      }

      // q full groups plus one for a remainder; with symlim 1, lim equals the number of entries.
      int q = mainList.length / symlim;
      int r = mainList.length % symlim;
      int lim = (r > 0) ? (q + 1) : q;
      int comCnt = 0;

      if (help) {
        Log.d(LOG_TAG, ":::>>> q:" + q + ", r:" + r + ", lim:" + lim);
      }

      byte[][] finAr = new byte[lim][];

      ByteBuffer byteBufferNew = new ByteBuffer();
      byteBufferNew.appendBytes(mainList[0]);

      String dRes = "";

      int lenTot = 0;

      // Entry 0 is preloaded, so the loop starts at 1; each index that is a multiple of symlim
      // first closes the group built so far, and the last index closes the final group. With
      // symlim 4 and 10 entries the groups are 0-3, 4-7 and 8-9.
      for (int i = 0; i < mainList.length; i++) {

        if (i == 0) {
          continue;
        }

        dRes = dRes.concat(String.format(" i:%3d", i));

        if (i % symlim == 0) {
          finAr[comCnt] = byteBufferNew.getBuffer();

          String lenInfo = dRes.concat(String.format(" >r:%2d Len: %d\n", r,
              finAr[comCnt].length));
          String content = "<" + new String(finAr[comCnt]) + ">";

          lenTot += finAr[comCnt].length;
          finAr[comCnt] = frameCommand(finAr[comCnt]);
          if (help) {
            Log.d(LOG_TAG, ">> " + lenInfo + ", cmdLen: " + finAr[comCnt].length);
          }

          if (help) {
            Log.i(LOG_TAG, ">> " + content);
          }

          byteBufferNew = new ByteBuffer();

          dRes = "";

          comCnt++;
        }

        byteBufferNew.appendBytes(mainList[i]);

        if (i == (mainList.length - 1)) {

          finAr[comCnt] = byteBufferNew.getBuffer();

          String lenInfo = dRes.concat(String.format(" >r:%2d Len: %d\n", r,
              finAr[comCnt].length));
          String content = "<" + new String(finAr[comCnt]) + ">";

          lenTot += finAr[comCnt].length;

          finAr[comCnt] = frameCommand(finAr[comCnt]);
          if (help) {
            Log.d(LOG_TAG, ">> " + lenInfo + ", cmdLen: " + finAr[comCnt].length);
          }

          if (help) {
            Log.i(LOG_TAG, ">> " + content);
          }

          byteBufferNew = new ByteBuffer();

          dRes = "";

          comCnt++;
        }

      }

      if (comCnt == finAr.length) {
        if (help) {
          Log.d(LOG_TAG, ":::>>> Total Now: " + lenTot);
        }

        if (help) {
          Log.d(LOG_TAG, ":::>>> Everthing looks ok....! " + comCnt);
        }
      } else {
        if (help) {
          Log.d(LOG_TAG, ":::>>> Everthing NOT ok....! " + comCnt);
        }
      }

      return sendCommands(finAr);

    } catch (Exception ex) {
      ex.printStackTrace();
      return SUCCESS;
    }
  }

  // print the queue four lines per command (used for normal fonts)
  private int printGrouped() {
    // Builds the same entry list as printRotatedBatch but sends up to four entries per command;
    // printQueued uses it when the first queued font is not rotated.
    if (help) {
      Log.e(LOG_TAG, ">>>>>>>>>>>>>>>>>>> loopToPrintRev ");
    }

    int totalElements = printQueue.size();
    byte[][] mainList = null;

    if (printQueue.isEmpty() == true) {
      return (NO_DATA);
    }

    if (help) {
      Log.d(LOG_TAG, ">>Total Elements: " + totalElements);
    }

    try {

      ArrayList finArray = new ArrayList();

      for (int iCount = 0; iCount < printQueue.size(); iCount++) {

        if (help) {
          Log.d(LOG_TAG, ">>> ");
        }

        PrintItem item = printQueue.get(iCount);

        byte fCode = item.fontCode;

        if (item.isText == true) {

          String tmpString[] = item.text.split("\n", -1);

          boolean large = item.wide;

          boolean fontOrientation = isRotatedFont(item.fontCode);

          if (help) {
            Log.d(LOG_TAG, "     >>> Current Font <" + HexString.bufferToHex(new byte[] {fCode}) + ">, Orientation rev: " + fontOrientation);
          }

          if (fontOrientation == false) {

            for (int lineInx = 0; lineInx < tmpString.length; lineInx++) {

              String tmpPreData[] = large ? splitByWidth(tmpString[lineInx],
                  42) : splitByWidth(tmpString[lineInx], 24);

              for (int partInx = 0; partInx < tmpPreData.length; partInx++) {

                byte[] byteResult = prefixBytes(fCode,
                    tmpPreData[partInx].getBytes());
                if (help) {
                  Log.d(LOG_TAG, ">>> >> > " + tmpPreData[partInx]);
                }
                finArray.add(byteResult);
                if (help) {
                  Log.d(LOG_TAG, ">>> " + HexString.bufferToHex(byteResult));
                }
              }

            }

          } else {
            // reverse order for rotated fonts

            for (int lineInx = tmpString.length - 1; lineInx >= 0; lineInx--) {

              String tmpPreData[] = large ? splitByWidth(tmpString[lineInx],
                  42) : splitByWidth(tmpString[lineInx], 24);

              for (int partInx = (tmpPreData.length - 1); partInx >= 0; partInx--) {

                byte[] byteResult = prefixBytes(fCode,
                    tmpPreData[partInx].getBytes());
                if (help) {
                  Log.d(LOG_TAG, "<<< << < " + tmpPreData[partInx]);
                }
                finArray.add(byteResult);

                if (help) {
                  Log.d(LOG_TAG, "<<< " + HexString.bufferToHex(byteResult));
                }
              }
            }
          }

        } else {
          finArray.add(prefixBytes(fCode, item.binaryData));
          if (help) {
            Log.d(LOG_TAG, ">>> >> > CONTINUING DUE TO BINARY DATA ");
          }
        }

      }

      if (help) {
        Log.d(LOG_TAG, "");
      }

      if (help) {
        Log.d(LOG_TAG, "<><><><><><><><><><><><><><><><><><><><><><><><><><><><>");
      }

      if (help) {
        Log.d(LOG_TAG, "");
      }

      mainList = new byte[finArray.size()][];
      for (int i = 0; i < finArray.size(); i++) {
        mainList[i] = (byte[]) finArray.get(i);
        if (help) {
          Log.d(LOG_TAG, "===>>> <" + i + ">: "
              + new String(mainList[i], 1, mainList[i].length - 1));
        }
      }

      if (help) {
        Log.e(LOG_TAG, "--------------------------------------------------------------------");
      }

      int lenSum = 0;

      for (int i = 0; i < mainList.length; i++) {

        if (help) {
          Log.d(LOG_TAG, "===>>> <" + i + ">: " + new String(mainList[i], 1,
              mainList[i].length - 1));
        }

        if (help) {
          Log.d(LOG_TAG, ":::>>> Len: " + mainList[i].length + " "
              + HexString.bufferToHex(mainList[i]) + ", " + (i + 1));
        }

        lenSum += mainList[i].length;

      }

      if (help) {
        Log.d(LOG_TAG, "Total Len: " + lenSum);
      }

      if (help) {
        Log.d(LOG_TAG, "");
      }

      if (help) {
        Log.d(LOG_TAG, "<><><><><><><><><><><><><><><><><><><><><><><><><><><><>");
      }

      if (help) {
        Log.d(LOG_TAG, "");
      }

      // lines per command
      int symlim = 4;

      if (mainList.length <= symlim) {
        ByteBuffer byteBufferNew = new ByteBuffer();

        for (int i = 0; i < mainList.length; i++) {
          byteBufferNew.appendBytes(mainList[i]);
        }

        byte[] finOne = frameCommand(byteBufferNew.getBuffer());

        if (help) {
          Log.d(LOG_TAG, ">>>>>>>>>> " + HexString.bufferToHex(finOne));
        }
        return sendCommands(new byte[][] { finOne });
      }

      if (help) {
        Log.d(LOG_TAG, ":::>>> Multiple Packets: " + mainList.length
            + " Total Length: " + lenSum);
      }

      // Example: 10 entries give q = 2, r = 2 and lim = 3 commands holding 4, 4 and 2 lines.
      int q = mainList.length / symlim;
      int r = mainList.length % symlim;
      int lim = (r > 0) ? (q + 1) : q;
      int comCnt = 0;

      if (help) {
        Log.d(LOG_TAG, ":::>>> q:" + q + ", r:" + r + ", lim:" + lim);
      }

      byte[][] finAr = new byte[lim][];

      ByteBuffer byteBufferNew = new ByteBuffer();
      byteBufferNew.appendBytes(mainList[0]);

      String dRes = "";

      int lenTot = 0;

      for (int i = 0; i < mainList.length; i++) {

        if (i == 0) {
          continue;
        }

        dRes = dRes.concat(String.format(" i:%3d", i));

        if (i % symlim == 0) {
          finAr[comCnt] = byteBufferNew.getBuffer();

          String lenInfo = dRes.concat(String.format(" >r:%2d Len: %d\n", r,
              finAr[comCnt].length));
          String content = "<" + new String(finAr[comCnt]) + ">";

          lenTot += finAr[comCnt].length;
          finAr[comCnt] = frameCommand(finAr[comCnt]);
          if (help) {
            Log.d(LOG_TAG, ">> " + lenInfo + ", cmdLen: " + finAr[comCnt].length);
          }

          if (help) {
            Log.i(LOG_TAG, ">> " + content);
          }

          byteBufferNew = new ByteBuffer();

          dRes = "";

          comCnt++;
        }

        byteBufferNew.appendBytes(mainList[i]);

        if (i == (mainList.length - 1)) {

          finAr[comCnt] = byteBufferNew.getBuffer();

          String lenInfo = dRes.concat(String.format(" >r:%2d Len: %d\n", r,
              finAr[comCnt].length));
          String content = "<" + new String(finAr[comCnt]) + ">";

          lenTot += finAr[comCnt].length;
          finAr[comCnt] = frameCommand(finAr[comCnt]);
          if (help) {
            Log.d(LOG_TAG, ">> " + lenInfo + ", cmdLen: " + finAr[comCnt].length);
          }

          if (help) {
            Log.i(LOG_TAG, ">> " + content);
          }

          byteBufferNew = new ByteBuffer();

          dRes = "";

          comCnt++;
        }

      }

      if (comCnt == finAr.length) {
        if (help) {
          Log.d(LOG_TAG, ":::>>> Total Now: " + lenTot);
        }

        if (help) {
          Log.d(LOG_TAG, ":::>>> Everthing looks ok....! " + comCnt);
        }
      } else {
        if (help) {
          Log.d(LOG_TAG, ":::>>> Everthing NOT ok....! " + comCnt);
        }
      }

      return sendCommands(finAr);

    } catch (Exception ex) {
      ex.printStackTrace();
      return SUCCESS;
    }
  }

  /**
   * Builds and sends commands for each queued item in turn through buildTextPackets, four lines
   * per command, and stops at the first item that fails, returning its code. printedCount is set
   * only when every item went through.
   */
  private int printQueuedPackets() {
    // obtain count to print
    int itemCount = printQueue.size();

    // if buffer is empty, return
    if (printQueue.isEmpty() == true) {
      if (help) {
        Log.e(LOG_TAG, " NO DATA IN VECTOR");
      }

      return (NO_DATA);
    }

    if (help) {
      Log.e(LOG_TAG, " loop to print Total size : " + itemCount);
    }

    int iCount;
    for (iCount = 0; iCount < itemCount; iCount++) {

      int retCode;
      try {
        if (help) {
          Log.d(LOG_TAG, "Going to getPrintCommands");
        }

        if (help) {
          Log.e(LOG_TAG, "Packet Index Value: " + iCount);
        }

        // obtain item from queue
        PrintItem item = printQueue.elementAt(iCount);

        // The item's font code serves as the per-line byte, and wide selects 42 columns instead of
        // 24.
        lastPackets = buildTextPackets(item.text, item.fontCode, (byte) 4,
            item.wide);

        retCode = sendCommands(lastPackets);

        if (help) {
          Log.d(LOG_TAG, "Packet loop to print : " + retCode);
        }

      } catch (Exception ex) {

        if (help) {
          Log.d(LOG_TAG, "Exception is in loopToPrint " + ex);
        }

        if (help) {
          ex.printStackTrace();
        }

        return FAILURE;
      }

      // stop on error
      if (retCode != SUCCESS) {
        return retCode;
      }
    }

    printedCount = iCount;

    return SUCCESS;
  }

  /**
   * Thin wrapper that runs printQueuedPackets once and passes its code back to printCopies.
   */
  private int handlePrinting() {
    if (help) {
      Log.d(LOG_TAG, "Inside handle Printing");
    }

    int retCode = printQueuedPackets();

    if (help) {
      Log.d(LOG_TAG, "loop inside" + retCode);
    }

    return retCode;
  }

  int maxOfThree(int a, int b, int c) {
    return a > b ? (a > c ? a : c) : (b > c ? b : c);
  }

  int minOfThree(int a, int b, int c) {
    return a < b ? (a < c ? a : c) : (b < c ? b : c);
  }

  /**
   * Returns the midpoint of the largest and smallest value, not the middle one: (10, 200, 50)
   * gives (200 + 10) / 2 = 105.
   */
  int medianOfThree(int a, int b, int c) {
    return (maxOfThree(a, b, c) + minOfThree(a, b, c)) / 2;
  }

  //
  // public methods
  //

  public byte[][] bGenerateBmpPackets(File f) {
    // Builds bitmap packets from a file without sending them; the array has the form
    // iBmpPrint(byte[][]) sends. Any failure returns null with returnCode set.
    if (help) {
      Log.e(LOG_TAG, "bGenerateBmpPackets");
    }

    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    int ret = checkDevice();
    if (ret != SUCCESS) {
      returnCode = ret;
      return null;
    }

    FileInputStream fp;
    try {
      fp = new FileInputStream(f);
    } catch (Exception e) {
      e.printStackTrace();
      returnCode = BMP_FILE_ERROR;
      return null;
    }

    if (readBmpHeader(null, fp) == false) {
      returnCode = BMP_FILE_ERROR;
      return null;
    }

    try {

      byte[][] result = convertBmpToPackets(null, fp);

      if (help) {
        Log.d(LOG_TAG, "bGetBmpSavedPackets....1:\n" + result.length);
      }

      return result;

    } catch (NullPointerException ne) {
      returnCode = FAILURE;
      return null;
    }
  }

  public int iAddData(byte code, String dValue) {
    // Queues text in a font after licence, stream and device checks; nothing is printed until
    // iStartPrinting. Only codes 1 to 16 are accepted, so 17 and 18 give PARAM_ERROR here.
    boolean wide;

    if (help) {
      Log.d(LOG_TAG, "iPrinterAddData");
    }

    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // validate data
    if ((dValue == null) || (dValue.length() == 0)) {
      return (PARAM_ERROR);
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    // Validate font code
    if ((code < 1) || (code > 16)) {
      return (PARAM_ERROR);
    }

    byte fCode;
    // map to internal codes
    if (code == FONT_LARGE_NORMAL) {
      fCode = (byte) 0x90;
      wide = false;

    } else if (code == FONT_LARGE_BOLD) {
      fCode = (byte) 0x91;
      wide = false;

    } else if (code == FONT_SMALL_NORMAL) {
      fCode = (byte) 0x92;
      wide = true;

    } else if (code == FONT_SMALL_BOLD) {
      fCode = (byte) 0x93;
      wide = true;

    } else if (code == FONT_UL_LARGE_NORMAL) {
      fCode = (byte) 0x94;
      wide = false;

    } else if (code == FONT_UL_LARGE_BOLD) {
      fCode = (byte) 0x95;
      wide = false;

    } else if (code == FONT_UL_SMALL_NORMAL) {
      fCode = (byte) 0x96;
      wide = true;

    } else if (code == FONT_UL_SMALL_BOLD) {
      fCode = (byte) 0x97;
      wide = true;

    } else if (code == FONT_180_LARGE_NORMAL) {
      fCode = (byte) 0xD0;
      wide = false;

    } else if (code == FONT_180_LARGE_BOLD) {
      fCode = (byte) 0xD1;
      wide = false;

    } else if (code == FONT_180_SMALL_NORMAL) {
      fCode = (byte) 0xD2;
      wide = true;

    } else if (code == FONT_180_SMALL_BOLD) {
      fCode = (byte) 0xD3;
      wide = true;

    } else if (code == FONT_180_UL_LARGE_NORMAL) {
      fCode = (byte) 0xD4;
      wide = false;

    } else if (code == FONT_180_UL_LARGE_BOLD) {
      fCode = (byte) 0xD5;
      wide = false;

    } else if (code == FONT_180_UL_SMALL_NORMAL) {
      fCode = (byte) 0xD6;
      wide = true;

    } else if (code == FONT_180_UL_SMALL_BOLD) {
      fCode = (byte) 0xD7;
      wide = true;

    } else {
      return (PARAM_ERROR);
    }

    PrintItem pItem = new PrintItem();

    pItem.fontCode = fCode;

    pItem.text = dValue;

    pItem.wide = wide;
    pItem.isText = true;

    if (help) {
      Log.d(LOG_TAG, "Added data : \n" + dValue);
    }

    // rotated and normal fonts can't be mixed
    if (printQueue.isEmpty() != true) {
      int inx = printQueue.size() - 1;

      // Only the last queued item is compared, which suffices because every add enforces the same
      // rule; on a mismatch the queue is left unchanged.
      if ((isRotatedFont(printQueue.get(inx).fontCode)) != isRotatedFont(pItem.fontCode)) {
        if (help) {
          Log.d(LOG_TAG, "ORIENTATION MISMATCH");
        }

        return FONT_ORIENTATION_MISMATCH;
      } else {
        if (help) {
          Log.d(LOG_TAG, "-------- SAME ORIENTATION ---------");
        }

      }

    }

    // add item to queue
    printQueue.addElement(pItem);

    return (SUCCESS);
  }

  /**
   * Queues one raw line of bytes; unlike the String overload it does not check the licence or call
   * checkDevice. The font choice is kept in the static fontCode and smallFont, shared by all
   * instances, and copied into the item.
   */
  public int iAddData(byte code, byte[] data) {
    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // validate data
    if ((data == null) || (data.length == 0)) {
      return (PARAM_ERROR);
    }

    if (help) {
      Log.d(LOG_TAG, "printer mode add text");
    }

    // Validate font code (17 and 18 are the 32-column fonts)
    if ((code < 1) || (code > 18)) {
      // An out-of-range code gives FAILURE here, not PARAM_ERROR as in the String overload.
      return (FAILURE);
    }

    // map to internal codes
    if (code == FONT_LARGE_NORMAL) {
      smallFont = false;
      fontCode = (byte) 0x90;

    } else if (code == FONT_LARGE_BOLD) {
      smallFont = false;
      fontCode = (byte) 0x91;

    } else if (code == FONT_SMALL_NORMAL) {
      smallFont = true;
      fontCode = (byte) 0x92;

    } else if (code == FONT_SMALL_BOLD) {
      smallFont = true;
      fontCode = (byte) 0x93;

    } else if (code == FONT_UL_LARGE_NORMAL) {
      smallFont = false;
      fontCode = (byte) 0x94;

    } else if (code == FONT_UL_LARGE_BOLD) {
      smallFont = false;
      fontCode = (byte) 0x95;

    } else if (code == FONT_UL_SMALL_NORMAL) {
      smallFont = true;
      fontCode = (byte) 0x96;

    } else if (code == FONT_UL_SMALL_BOLD) {
      smallFont = true;
      fontCode = (byte) 0x97;

    } else if (code == FONT_180_LARGE_NORMAL) {
      smallFont = false;
      fontCode = (byte) 0xD0;

    } else if (code == FONT_180_LARGE_BOLD) {
      smallFont = false;
      fontCode = (byte) 0xD1;

    } else if (code == FONT_180_SMALL_NORMAL) {
      smallFont = true;
      fontCode = (byte) 0xD2;

    } else if (code == FONT_180_SMALL_BOLD) {
      smallFont = true;
      fontCode = (byte) 0xD3;

    } else if (code == FONT_180_UL_LARGE_NORMAL) {
      smallFont = false;
      fontCode = (byte) 0xD4;

    } else if (code == FONT_180_UL_LARGE_BOLD) {
      smallFont = false;
      fontCode = (byte) 0xD5;

    } else if (code == FONT_180_UL_SMALL_NORMAL) {
      smallFont = true;
      fontCode = (byte) 0xD6;

    } else if (code == FONT_180_UL_SMALL_BOLD) {
      smallFont = true;
      fontCode = (byte) 0xD7;

    } else if (code == FONT_32_NORMAL) {
      // The two 32 codes map to 0x17 and 0x18 and use the 42-byte width like the SMALL fonts.
      smallFont = true;
      fontCode = (byte) 0x17;

    } else if (code == FONT_32_BOLD) {
      smallFont = true;
      fontCode = (byte) 0x18;
    }

    boolean wide = smallFont;

    // Limits are 42 bytes for small fonts and 24 otherwise; the data is then laid over a line of
    // spaces of that width, so 3 bytes in a small font leave 39 trailing spaces.
    if (wide && (data.length > 42)) {
      return (LIMIT_EXCEEDED);
    }

    if (!wide && (data.length > 24)) {
      return (LIMIT_EXCEEDED);
    }

    PrintItem pItem = new PrintItem();

    pItem.fontCode = fontCode;

    byte[] data42 = ("                                          ").getBytes();
    byte[] data24 = ("                        ").getBytes();

    if (smallFont) {
      if (help) {
        Log.d(LOG_TAG, "Binary Small Font 42");
      }

      pItem.binaryData = new byte[42];
      System.arraycopy(data42, 0, pItem.binaryData, 0, 42);
    } else {
      if (help) {
        Log.d(LOG_TAG, "Binary Small Font 24");
      }

      pItem.binaryData = new byte[24];
      System.arraycopy(data24, 0, pItem.binaryData, 0, 24);
    }

    System.arraycopy(data, 0, pItem.binaryData, 0, data.length);

    pItem.wide = smallFont;
    pItem.isText = false;

    if (help) {
      Log.d(LOG_TAG, "Added BIN data : \n" + HexString.bufferToHex(data));
    }

    if (printQueue.isEmpty() != true) {
      int inx = printQueue.size() - 1;

      if ((isRotatedFont(printQueue.get(inx).fontCode)) != isRotatedFont(pItem.fontCode)) {
        if (help) {
          Log.d(LOG_TAG, "ORIENTATION MISMATCH");
        }

        return FONT_ORIENTATION_MISMATCH;
      } else {
        if (help) {
          Log.d(LOG_TAG, "-------- SAME ORIENTATION ---------");
        }

      }

    }

    // add item to queue
    printQueue.addElement(pItem);

    return (SUCCESS);
  }

  /**
   * Prints a barcode at once, bypassing the text queue; code is one of the BARCODE constants and
   * dt its data.
   */
  public int iBarcodePrint(byte code, String dt) {
    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    // obtain streams
    InputStream is = inStream;
    OutputStream os = outStream;

    // validate connector objects
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    return buildTextPacketsAndSend(os, is, code, dt);
  }

  // print the supplied bitmap packets
  public int iBmpPrint(byte[][] data) {
    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // obtain streams
    InputStream is = inStream;
    OutputStream os = outStream;

    // validate data and connector objects
    if ((is == null) || (os == null) || (data == null)) {
      // Here the streams and the data are checked before checkDevice. The packets are sent exactly
      // as given, so they must already carry the bitmap block framing.
      return (PARAM_ERROR);
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    return sendPacketList(os, is, data);
  }

  /**
   * Prints a 384-pixel-wide 24- or 32-bit bitmap file in black and white by threshold; the file
   * stream opened here is closed by the conversion.
   */
  public int iBmpPrint(File fName) {
    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    // obtain streams
    InputStream is = inStream;
    OutputStream os = outStream;

    // validate connector objects
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    FileInputStream fp = null;
    try {
      fp = new FileInputStream(fName);
    } catch (Exception e) {
      e.printStackTrace();
      return BMP_FILE_ERROR;
    }

    return printBmpStream(os, fp, false);
  }

  /**
   * The caller's stream is read from its current position as a bitmap file; the conversion closes
   * it, so it can't be reused afterwards.
   */
  public int iBmpPrint(InputStream fp) {
    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    // obtain streams
    InputStream is = inStream;
    OutputStream os = outStream;

    // validate connector objects
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    return printBmpStream(os, fp, false);
  }

  /**
   * Same as the file variant, with the bitmap read from a raw application resource; a missing
   * resource gives BMP_FILE_ERROR.
   */
  public int iBmpPrint(Context applicationContext, int intResourceId) {
    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    // obtain streams
    InputStream is = inStream;
    OutputStream os = outStream;

    // validate connector objects
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    InputStream fp = null;
    try {

      if (help) {
        Log.d(LOG_TAG, "Extracting the resourse");
      }

      fp = applicationContext.getResources().openRawResource(intResourceId);

      if (help) {
        Log.d(LOG_TAG, "Resourse extracted");
      }

    } catch (Exception e) {
      if (help) {
        Log.d(LOG_TAG, "Resource not found");
      }

      return BMP_FILE_ERROR;
    }

    return printBmpStream(os, fp, false);
  }

  /**
   * Runs the diagnose command after the stream reload, checkDevice and the stream check.
   */
  public int iDiagnose() {

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    InputStream is = inStream;
    OutputStream os = outStream;

    // validate stream objects
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    return runDiagnose(os, is);
  }

  /**
   * Empties the shared queue after the usual checks; nothing is sent to the printer.
   */
  public int iFlushBuf() {
    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    flushRequested = true;
    printQueue.removeAllElements();
    if (help) {
      Log.d(LOG_TAG, "REMOVE ALL ELEMENTS CLEAR ");
    }

    return (SUCCESS);
  }

  // returns int value of battery status string obtained
  public int iGetBatteryStatus() {
    // Returns the battery value from readBatteryStatus, a non-negative number, or a negative
    // status code.
    int ret = 0;

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    ret = checkDevice();
    if (ret != 0) {
      return ret;
    } else {
      return readBatteryStatus(outStream, inStream);
    }

  }

  /**
   * Returns the code stored by the last method that wrote returnCode, mainly the ones returning
   * null or data.
   */
  public int iGetReturnCode() {
    return returnCode;
  }

  /**
   * The gray variants read the same bitmaps but turn each pixel into a gray value and dither it in
   * 3x3 blocks instead of thresholding it.
   */
  public int iGrayscalePrint(Context applicationContext, int intResourceId) {

    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    // obtain streams
    InputStream is = inStream;
    OutputStream os = outStream;

    // validate connector objects
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    InputStream fp = null;

    try {

      if (help) {
        Log.d(LOG_TAG, "Extracting the resourse");
      }

      fp = applicationContext.getResources().openRawResource(intResourceId);

      if (help) {
        Log.d(LOG_TAG, "Resourse extracted");
      }

    } catch (Exception e) {
      if (help) {
        Log.d(LOG_TAG, "Resource not found");
      }
      return BMP_FILE_ERROR;
    }

    return printBmpStream(os, fp, true);
  }

  /**
   * Gray print of a bitmap file; the stream opened here is closed by the conversion.
   */
  public int iGrayscalePrint(File file) {
    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    // obtain streams
    InputStream is = inStream;
    OutputStream os = outStream;

    // validate connector objects
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    FileInputStream fp = null;
    try {
      fp = new FileInputStream(file);
    } catch (Exception e) {
      e.printStackTrace();
      return BMP_FILE_ERROR;
    }

    // print it
    return printBmpStream(os, fp, true);
  }

  /**
   * Gray print from the caller's stream, which the conversion closes; nis and nos are only
   * checked, the bitmap is read from is.
   */
  public int iGrayscalePrint(InputStream is) {
    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    // obtain streams
    InputStream nis = inStream;
    OutputStream nos = outStream;

    // validate connector objects
    if ((nis == null) || (nos == null)) {
      return (FAILURE);
    }
    return printBmpStream(nos, is, true);
  }

  /**
   * Feeds paper after the usual checks and returns the mapped one-byte reply.
   */
  public int iPaperFeed() {
    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    InputStream is = inStream;
    OutputStream os = outStream;

    // validate stream objects
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    return paperFeed(os, is);
  }

  /**
   * Prints the queue noOfPrints times. The streams are checked before checkDevice, and noOfPrints
   * below 1 gives PARAM_ERROR; the queue stays filled afterwards.
   */
  public int iStartPrinting(int noOfPrints) {
    if (help) {
      Log.d(LOG_TAG, "iStartPrinting");
    }

    // verify license status
    if (setup.isLicensed() == false) {
      return (DEMO_VERSION);
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    if ((inStream == null) || (outStream == null)) {
      return FAILURE;
    }

    if (noOfPrints < 1) {
      return PARAM_ERROR;
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    return printQueued(noOfPrints);
  }

  /**
   * Runs the test print after the stream reload and checkDevice; a successful reply adds a
   * 4.5-second wait.
   */
  public int iTestPrint() {
    if (help) {
      Log.e(LOG_TAG, "In the API");
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      return ret;
    }

    InputStream is = inStream;
    OutputStream os = outStream;

    // validate stream objects
    if ((is == null) || (os == null)) {
      return (FAILURE);
    }

    return testPrint(os, is);
  }

  /**
   * Returns the firmware text, or null with the reason available from iGetReturnCode.
   */
  public String sGetFirmwareVersion() {
    if (help) {
      Log.e(LOG_TAG, "sGetFirmwareVersion");
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      returnCode = ret;
      return null;
    }

    InputStream is = inStream;
    OutputStream os = outStream;

    // validate stream objects
    if ((is == null) || (os == null)) {
      returnCode = FAILURE;
      return null;
    }

    return readFirmware(os, is);
  }

  /**
   * Returns the serial text, or null with the reason available from iGetReturnCode.
   */
  public String sGetSerialNumber() {
    if (help) {
      Log.e(LOG_TAG, "In the API");
    }

    // after custom job is completed reinit is required
    if (setup.isDeviceReady() && setup.needsStreams()) {
      reinitStreams();
    }

    // do test for device and connection
    int ret = checkDevice();
    if (ret != 0) {
      returnCode = ret;
      return null;
    }

    InputStream is = inStream;
    OutputStream os = outStream;

    // validate stream objects
    if ((is == null) || (os == null)) {
      returnCode = FAILURE;
      return null;
    }

    return readSerialNumber(os, is);
  }

  // reads and discards pending input until the junk wait is over
  class JunkFlushThread extends Thread {
    private JunkFlushThread() {
    }

    /**
     * Loops until junkDone: polls available() every 50 ms under the inStream lock and, when bytes
     * are waiting, reads that many and drops them. The response waits hold the same lock, so the
     * thread can't read while a wait holds it.
     */
    @Override
    public void run() {
      try {
        if (help) {
          Log.e(LOG_TAG, "Checking the JUNK availability.......!");
        }

        while (true) {
          int available = 0;

          do {

            if (help) {
              Log.i(LOG_TAG, "Check availability : " + available);
            }

            synchronized (inStream) {
              available = inStream.available();
            }

            if (help) {
              Log.i(LOG_TAG, "Current JUNK availabile : " + available);
            }

            SystemClock.sleep(50);

          } while (available == 0 && junkDone == false);

          SystemClock.sleep(25);

          if (help) {
            Log.i(LOG_TAG, "toWaitForJunkAvailability: " + junkDone);
          }

          // junkDone is the only normal exit; the interrupt from cancelJunkTimer does not cut
          // SystemClock.sleep short, since that call ignores interrupts.
          if (junkDone == true) {

            if (help) {
              Log.i(LOG_TAG, "Just another try to kill the thread..!");
            }

            break;
          }

          if (available > 0 && junkDone == false) {

            int read;
            byte[] junk = new byte[available];

            // reading junk data
            synchronized (inStream) {
              read = inStream.read(junk);
            }
            if (help) {
              Log.i(LOG_TAG, "Something Junk is Available.......: "
                  + available + ", and read: " + read);
            }
          }

          SystemClock.sleep(50);
        }

      } catch (Exception e) {
        // Any exception from the stream ends the drain and sets junkDone, which also ends the wait
        // in flushJunkData.
        if (help) {
          Log.e(LOG_TAG,
              "SUCCESSFULLY FLUSHED JUNK DATA AND INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
        }
        junkDone = true;
        e.printStackTrace();
      }
      super.run();
    }
  }
}
