package com.valleria.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.valleria.api.Setup.LicenseState;
import com.valleria.api.Setup.PrinterFamily;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends ESC/POS commands (text, bar codes, bitmaps, font and paper settings) to a printer
 * over the streams provided by a {@link Setup} object.
 * <p>
 * Bytes from '0x80' to '0xff' are written in their two's complement notation, for example
 * the byte value '0x80' is -128.
 */
public class Printer_ESC
{

    private static final String LOG_TAG = "Example SDK Printer-ESC";
    /* ************************************************************************
     * Error Code Defines.
     * All the success and error return codes from functions of type 'int'.
     * ************************************************************************/
    /* All Good */
    public static final int SUCCESS             = 0;
    /**
     * Return codes shared by the int methods of this class: SUCCESS is zero and every failure is
     * negative, so callers test for != SUCCESS. The printer errors from -2 to -7 come only from
     * parseStatus, while the setup errors from -50 to -53 come from the license, family and link
     * checks.
     */
    public static final int FAILURE             = -1;

    /* Setup Errors */
    public static final int NOT_ACTIVATED	= -50;	/* Not Activated */
    /**
     * Returned when the printer family from setup does not allow the call, for example any bitmap
     * print on LEGEND_ESC, or a justification or line spacing change on a family other than
     * LEGEND_ESC.
     */
    public static final int NOT_SUPPORTED       = -52;	/* Not Supported */
    public static final int INVALID_DEVICE_ID   = -53;	/* Invalid Device id */
    /**
     * Returned by the entry points when setup.isLicensed() is false; iDiagnose, iTestPrint and
     * iGetReturnCode do not make that check.
     */
    public static final int DEMO_VERSION        = -51;  /* Demo Version */

    /*  Printer Errors */
    public static final int PAPER_OUT           = -2;	/* Out of paper */
    /**
     * Each printer error is produced by parseStatus from one status byte, and each one is returned
     * only after waitDelay has paused the caller for 3000 ms.
     */
    public static final int PLATEN_OPEN         = -3;	/* Platen Open */
    public static final int HIGH_HEADTEMP       = -4;
    public static final int LOW_HEADTEMP        = -5;
    public static final int PACKET_ERROR        = -6;	/* Packet Error */
    public static final int IMPROPER_VOLTAGE    = -7;	/* Voltage Error */

    /* File/Resource Errors */
    public static final int NO_DATA             = -8;
    /**
     * Returned for an unusable bitmap: a header that fails to parse, a width or height outside
     * what the decoders accept, pixel data shorter than the header promises, a row buffer that is
     * not a whole number of print lines, or a file or resource that cannot be opened.
     */
    public static final int BMP_FILE_ERROR      = -9;

    /* Bad Parameter Specified */
    public static final int PARAM_ERROR         = -10;

    /* No Response Error */
    public static final int NO_RESPONSE         = -11;

    /* ************************************************************************
     * Device Information Defines.
     * ************************************************************************/
    public static final int DEVICE_SERIAL_NUMBER    = -11;  /* Device Serial Number. */
    /**
     * Selectors for sGetDeviceInfo: getDeviceInfo sends DEVICE_INFO_COMMAND with parameter byte
     * 0x02 for the firmware version and 0x01 for the serial number, and any other value yields
     * null with lastStatus set to PARAM_ERROR.
     */
    public static final int DEVICE_FIRMWARE_VERSION = -12;  /* Device Firmware Version */


    /* ************************************************************************
     * Command bytes.
     * ************************************************************************/
    /* Character control codes */
    private static final byte[] HORIZONTAL_TAB_COMMAND      = {9};
    /**
     * printTextLine and printTextRaw compare the last data byte with this line feed and with
     * CARRIAGE_RETURN_COMMAND, and append a line feed only when the text ends in neither.
     */
    private static final byte[] LINE_FEED_COMMAND 	= {10};
    private static final byte[] FORM_FEED_COMMAND	= {12};
    private static final byte[] CARRIAGE_RETURN_COMMAND	= {13};

    /* Miscellaneous control codes */
    private static final byte[] CLEAR_BUFFER_COMMAND	= {24};
    /**
     * Sent unchanged by runDiagnose; like the other fixed sequences here it goes out through
     * concatBytes with no parameter byte appended.
     */
    private static final byte[] DIAGNOSE_COMMAND        = {0x10, 0x04, 0x01};
    private static final byte[] PRINT_PAGE_BUFFER_COMMAND = {0x1b, 0x0c};

    /* Print initialization commands */
    private static final byte[] FONT_SET_COMMAND            = {0x1b, 0x21};
    /**
     * Bitmap header: it is sent with a two-byte line count, low byte first, ahead of the packed
     * rows; the nLnH arrays in the bitmap printers build that count.
     */
    private static final byte[] BMP_HEADER_COMMAND        = {0x12, 0x56};
    private static final byte[] UNDERLINE_COMMAND           = {0x1b, 0x2d};
    private static final byte[] DEFAULT_LINE_SPACING_COMMAND = {0x1b, 0x32};
    private static final byte[] LINE_SPACING_COMMAND        = {0x1b, 0x33};
    /**
     * Five bytes written in full by resetDevice, with no parameter appended.
     */
    private static final byte[] RESET_COMMAND               = {0x1b, 0x40, 0x1d, 0x61, 0x01};

    /* Print position commands */
    private static final byte[] FEED_DOTS_COMMAND		= {0x1b, 0x4a};
    /**
     * PAGE_MODE_COMMAND and STANDARD_MODE_COMMAND are sent bare by setPrintMode, with no parameter
     * byte.
     */
    private static final byte[] PAGE_MODE_COMMAND		= {0x1b, 0x4c};
    private static final byte[] STANDARD_MODE_COMMAND	= {0x1b, 0x53};
    private static final byte[] PRINT_DIRECTION_COMMAND = {0x1b, 0x54};

    private static final byte[] PAPER_SENSOR_COMMAND	= {0x1b, 0x76};

    /* Paper form command */
    private static final byte[] JUSTIFY_COMMAND             = {0x1b, 0x61};
    /**
     * Unlike most sequences here, this one already ends in a parameter byte; setPanelButtons
     * appends a fourth byte, 0x00 to enable the buttons and 0x01 to disable them.
     */
    private static final byte[] PANEL_BUTTON_COMMAND	= {0x1b, 0x63, 0x35};
    /**
     * feedPaper appends one count byte, 0 to 255, to this sequence or to FEED_DOTS_COMMAND
     * depending on the unit requested.
     */
    private static final byte[] FEED_LINES_COMMAND	= {0x1b, 0x64};

    /* Print commands */
    private static final byte[] TEST_PRINT_COMMAND          = {0x12, 0x54};
    private static final byte[] REVERSE_PRINT_COMMAND	= {0x1b, 0x7b};
    private static final byte[] INVERSE_PRINT_COMMAND	= {0x1d, 0x42};

    /* Bar code print commands */
    private static final byte[] BARCODE_POSITION_COMMAND    = {0x1d, 0x48};

    /**
     * getDeviceInfo appends one selector byte and reads the raw reply through sendAndReadBytes
     * instead of a status byte.
     */
    private static final byte[] DEVICE_INFO_COMMAND	= {0x1d, 0x49};

    private static final byte[] AUTO_STATUS_COMMAND	= {0x1d, 0x61};
    private static final byte[] BARCODE_HEIGHT_COMMAND      = {0x1d, 0x68};
    /**
     * printBarcode follows this with a type byte, a length byte and then the data bytes
     * themselves.
     */
    private static final byte[] BARCODE_PRINT_COMMAND	= {0x1d, 0x6b};


    /* ************************************************************************
     * Font Property Defines.
     * ************************************************************************/
    public static final int FONT_DEFAULT_16X16      = -0x1b;  /* Font: 16x16 */
    /**
     * Font selectors are negative values chosen by callers; setFontProperties turns
     * FONT_DEFAULT_16X16 through FONT_SET_UNDERLINE, in declaration order, into the parameter
     * bytes 0x00 to 0x05 after FONT_SET_COMMAND.
     */
    public static final int FONT_DEFAULT_8X16       = -0x1c;  /* Font: 8x16 */
    public static final int FONT_SET_INVERSE_PRINT  = -0x1d;  /* Set Inverse Print */
    public static final int FONT_SET_REVERSE_PRINT  = -0x1e;  /* Set Upside down Reverse print */
    public static final int FONT_SET_DOUBLE_HEIGHT  = -0x1f;  /* Set double Height */
    public static final int FONT_SET_UNDERLINE      = -0x20;  /* Set underline */


    /* ************************************************************************
     * Paper Feed Defines.
     * ************************************************************************/
    public static final int FEED_IN_MILLIMETER	= -0x24;
    /**
     * feedPaper picks FEED_DOTS_COMMAND for FEED_IN_MILLIMETER and FEED_LINES_COMMAND for
     * FEED_IN_LINES; any other value gives PARAM_ERROR.
     */
    public static final int FEED_IN_LINES           = -0x25;


    /* ************************************************************************
     * Justification Defines.
     * ************************************************************************/
    private static final int ALIGN_LEFT		= -0x12;
    /**
     * setJustification maps these to the byte after JUSTIFY_COMMAND: left 0x00, center 0x01, right
     * 0x02. They are private, and in this class setJustification is reached through
     * setJustificationLegend.
     */
    private static final int ALIGN_RIGHT		= -0x13;
    private static final int ALIGN_CENTER		= -0x14;


    /* ************************************************************************
     * Style Defines.
     * ************************************************************************/
    public static final int STYLE_INVERSE		= -0x22;	/* Inverse Print */
    /**
     * changeFontStyle maps STYLE_UNDERLINE, STYLE_INVERSE and STYLE_REVERSE_180 to
     * UNDERLINE_COMMAND, INVERSE_PRINT_COMMAND and REVERSE_PRINT_COMMAND, each followed by 0x01 to
     * switch the style on or 0x00 to switch it off.
     */
    public static final int STYLE_REVERSE_180   	= -0x23;	/* 180 Degree Reverse Print */
    public static final int STYLE_UNDERLINE    	= -0x21;        /* Underlining text */


    /* ************************************************************************
     * Print Mode Defines.
     * ************************************************************************/
    private static final int STANDARD_MODE		= -0x10;
    /**
     * setPrintMode sends PAGE_MODE_COMMAND or STANDARD_MODE_COMMAND for these two values and
     * returns PARAM_ERROR for anything else.
     */
    private static final int PAGE_MODE			= -0x11;


    /* ************************************************************************
     * Bar Code Print Defines.
     * ************************************************************************/
    public static final int BARCODE_2OF5_COMPRESSED		= -0x15;
    /**
     * printBarcode validates the data for the chosen type and then sends type byte 0x02, 0x03,
     * 0x00, 0x01 or 0x04 for 2OF5_COMPRESSED, 2OF5_UNCOMPRESSED, 3OF9_COMPRESSED,
     * 3OF9_UNCOMPRESSED and EAN13_STANDARD respectively.
     */
    public static final int BARCODE_2OF5_UNCOMPRESSED	= -0x16;
    public static final int BARCODE_3OF9_COMPRESSED		= -0x18;
    public static final int BARCODE_3OF9_UNCOMPRESSED	= -0x19;
    public static final int BARCODE_EAN13_STANDARD		= -0x1a;


    /* ************************************************************************
     * Bar Code Position Defines.
     * ************************************************************************/
    public static final int BARCODE_POSITION_TOP		= -0x0d;	/* Top center */
    /**
     * setBarcodePosition sends 0x01 for top, 0x02 for bottom and 0x00 for the default after
     * BARCODE_POSITION_COMMAND.
     */
    public static final int BARCODE_POSITION_BOTTOM		= -0x0e;	/* Bottom Center */
    public static final int BARCODE_POSITION_DEFAULT	= -0x0f;	/* Default Position */


    /**
     * The streams every send helper writes to and reads from; set by the constructor and replaced
     * by reinitStreams whenever Setup reports that its streams changed. Each helper first skips
     * whatever input is pending, so stale replies are dropped before a new command goes out.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Source of license, activation, printer family and link state consulted by the entry points;
     * it also supplies replacement streams to reinitStreams.
     */
    Setup setup;

    /**
     * Result of the last call that records one: sendCommandWithTimeout, sendHeaderCommand and
     * sendAndReadBytes set it, as do printTextRaw, printString, printRawBytes, getDeviceInfo,
     * sGetDeviceInfo, vHorizontalTab and the timer helpers on failure, while sendAndReadStatus and
     * sendPacketShort leave it alone. iGetReturnCode returns it, which is how callers learn the
     * outcome of vHorizontalTab.
     */
    int lastStatus = 0;

    /* Header info of the last streamed bitmap */
    int streamSignature = 0;
    /**
     * Header of the last bitmap parsed by readBmpHeaderStream; printDecodedBmp relies on
     * streamWidth, streamHeight and streamIs24Bit, and printBmpFileMono also reads streamHeight.
     */
    int streamFileSize = 0;
    int streamDataOffset = 0;
    int streamHeaderSize = 0;
    int streamWidth = 0;
    int streamHeight = 0;
    int streamBitsPerPixel = 0;
    int streamImageSize = 0;
    boolean streamIs24Bit = false;

    /* Header info of the last bitmap file */
    int fileSignature = 0;
    /**
     * Header of the last bitmap parsed by readBmpHeaderFile; printBmpFileMono uses fileWidth,
     * fileHeight and fileIs24Bit. The two sets are separate fields, so reading a file header
     * leaves the stream header as it was.
     */
    int fileSize = 0;
    int fileDataOffset = 0;
    int fileHeaderSize = 0;
    int fileWidth = 0;
    int fileHeight = 0;
    int fileBitsPerPixel = 0;
    int fileImageSize = 0;
    boolean fileIs24Bit = false;

    /**
     * Static, like responseTimedOut, so every Printer_ESC instance shares a single response timer
     * and a single timed-out flag. startResponseTimer creates a fresh Timer for each wait and
     * cancelResponseTimer cancels and drops it.
     */
    private static Timer responseTimer;
    /**
     * Reset to false by each send helper before its wait and polled in the wait loop; a true value
     * ends the wait. Being volatile, a change made on the timer thread is seen by the polling
     * thread.
     */
    static volatile boolean responseTimedOut;
    /**
     * Gates the verbose logging; it takes the value of Setup.help once, when Printer_ESC is
     * initialized, not on each call.
     */
    static volatile boolean help = Setup.help;
    /* Configurable variables */
    private long junkDelayMs = 200;
    /**
     * Stop flag for the junk flush: flushJunkData clears it and waits until it is true,
     * JunkFlushThread leaves its loop once it sees it true, and cancelJunkTimer and the thread's
     * exception handler set it.
     */
    volatile boolean junkFlushed = false;
    private TimerTask junkTask;
    private Timer junkTimer;
    private TimerTask responseTask;
    /**
     * Wait in milliseconds, counted after the fixed 700 ms pause, used by sendAndReadStatus and
     * sendAndReadBytes; sendCommandWithTimeout and sendHeaderCommand take their wait from the
     * caller instead.
     */
    private long responseTimeoutMs = 6000;
    /**
     * Background reader started by startJunkTimer and interrupted and dropped by cancelJunkTimer.
     */
    JunkFlushThread junkThread;

    /**
     * Takes the initial streams directly rather than from Setup; any null argument is rejected
     * with an Exception, so the object never starts with a missing stream or Setup.
     */
    public Printer_ESC(Setup object, OutputStream iOStream, InputStream iIStream) throws Exception
    {
        /* The constructor should never be called without its objects */
        if ((object == null) || (iOStream == null) || (iIStream == null) )
        {
            throw new Exception("Null Parameters");
        }

        inputStream = iIStream;
        outputStream = iOStream;
        setup = object;

        // The streams just stored are current, so the changed flag is cleared; the entry points
        // call reinitStreams only when setup.streamsChanged() reports true again.
        setup.setStreamsChanged(false);
    }

    /**
     * Maps one status byte to a return code: 0x80 is SUCCESS; 0x41, 0x42, 0x48, 0x44, 0x50 and
     * 0x60 map to PAPER_OUT, PLATEN_OPEN, HIGH_HEADTEMP, LOW_HEADTEMP, IMPROPER_VOLTAGE and
     * PACKET_ERROR after a 3-second waitDelay; any other byte gives FAILURE at once. For example
     * 0x41 blocks the caller for 3000 ms and then returns -2.
     */
    private int parseStatus(byte inStat)
    {
        // The cast is needed because byte is signed: the literal 0x80 is the int 128, while the
        // received byte holds -128, so an uncast comparison would never match.
        if (inStat == (byte)0x80)
        {
            return SUCCESS;
        }
        else if (inStat == 0x41)
        {
            waitDelay();
            return PAPER_OUT;
        }
        else if (inStat == 0x42)
        {
            waitDelay();
            return PLATEN_OPEN;
        }
        else if (inStat == 0x48)
        {
            waitDelay();
            return HIGH_HEADTEMP;
        }
        else if (inStat == 0x44)
        {
            waitDelay();
            return LOW_HEADTEMP;
        }
        else if (inStat == 0x50)
        {
            waitDelay();
            return IMPROPER_VOLTAGE;
        }
        else if (inStat == 0x60)
        {
            waitDelay();
            return PACKET_ERROR;
        }

        return FAILURE;
    }

    /**
     * Quantizes a gray value into levels 0 to 9 for ditherPixels: most bands are 24 wide (0 to 24
     * is level 0, 25 to 48 is 1, up to 145 to 168 as 6), 169 to 216 is level 7, 217 to 240 is 8
     * and anything above is 9. For example 100 gives 4 and 255 gives 9; negative input falls into
     * level 0.
     */
    private int brightnessLevel(int iGray)
    {
        if( (iGray <= 24) )
            return 0;
        else if( (iGray > 24) && (iGray <= 48) )
            return 1;
        else if( (iGray > 48) && (iGray <= 72) )
            return 2;
        else if( (iGray > 72) && (iGray <= 96) )
            return 3;
        else if( (iGray > 96) && (iGray <= 120) )
            return 4;
        else if( (iGray > 120) && (iGray <= 144) )
            return 5;
        else if( (iGray > 144) && (iGray <= 168) )
            return 6;
        else if( (iGray > 168) && (iGray <= 216) )
            return 7;
        else if( (iGray > 216) && (iGray <= 240) )
            return 8;
        else
            return 9;
    }

    /**
     * Decodes the pixel data that follows a header already read by readBmpHeaderStream and prints
     * it as a 384-dot wide bitmap. Each pixel becomes one bit, either by a darkness threshold or,
     * with dither set, by a 3x3 ordered dither over gray values. The rows are then flipped into
     * top-down order, announced with BMP_HEADER_COMMAND plus a line count, and sent either in one
     * write or in 60-line chunks, and the printer's status replies decide the result.
     */
    private int printDecodedBmp(InputStream fp, boolean dither)
    {
        if( help)Log.d(LOG_TAG, ">>>>>>>>> convertAndPrintNew...");

        // Bytes per pixel in the data: 4 for 32-bit images, switched to 3 for 24-bit ones;
        // readBmpHeaderStream accepts no other depth.
        int extrabyte = 4;
        int[] color = new int[4];

        try
        {
            int pixCount = 0;
            int[] bmpbuffer = null;
            int[] gmpbuffer = null;
            Log.d("Image Info", "About to start printing.......!\n");

            if (streamIs24Bit)
            {
                extrabyte = 3;
            }

            // Only 384 dots wide images are supported
            if( (streamWidth != 384) )
            {
                if(help)Log.e(LOG_TAG, "File size not supported");
                // printBmpFromStream does not close the stream after calling this method, so each
                // early return here closes it itself.
                fp.close();
                return BMP_FILE_ERROR;	/* Improper packet format */
            }

            if( help)Log.d(LOG_TAG, ">>>>>>>> AFTER new size.....< 2 >....!");
            // All remaining bytes are pulled into memory in 8192-byte reads before decoding
            // starts, so the whole pixel array is held in the heap at once.
            byte[] readBuff = new byte[8192];
            if( help)Log.d(LOG_TAG, ">>>>>>>> AFTER new size.....< 2a >....!");

            // Read all the pixel data; the headers were read before.
            ByteBuffer dataBuff = new ByteBuffer();
            int readLen;
            // read returns -1 only at the end of the stream; a zero-length read just appends
            // nothing and the loop continues.
            while( (readLen = fp.read( readBuff)) >= 0)
            {
                dataBuff.appendBytes( readBuff, readLen);
            }
            byte[] pixelData = dataBuff.getBuffer();

            // The pixel data must cover every pixel named in the header
            long pixelTotal = (long) streamWidth * streamHeight;
            // The last pixel reads three bytes starting at (pixelTotal - 1) * extrabyte, so that
            // index plus 3 is the least data size accepted. For a 384 x 2 image at 24 bits that is
            // 767 * 3 + 3 = 2304 bytes; at 32 bits it is 767 * 4 + 3 = 3071. A 384-dot row at 24
            // bits is 1152 bytes, already a multiple of four, so rows carry no padding.
            if( (pixelTotal > 0) && (pixelData.length < ((pixelTotal - 1) * extrabyte + 3)) )
            {
                if(help)Log.e(LOG_TAG, "Pixel data shorter than header size");
                fp.close();
                return BMP_FILE_ERROR;	/* Improper packet format */
            }
            // One int per eight pixels in the threshold path; for 384 dots that is 48 entries per
            // row, one per printer byte.
            bmpbuffer = new int[ streamWidth * streamHeight / 8 ];
            if( help)Log.d(LOG_TAG, ">>>>>>>> AFTER new size.....< 2b >....!");
            if(help)Log.e(LOG_TAG, "Not Yet printing.......!\n" + streamIs24Bit + " , " + extrabyte);

            // One gray value per pixel, filled only when dither is set.
            gmpbuffer = new int[ streamWidth * streamHeight];
            int dataIdx = 0;
            int byteCnt = 0;
            // ltIdx is the next free slot in bmpbuffer; rtIdx is the bit for the current pixel,
            // starting at 128 so the leftmost pixel of each group of eight lands in the most
            // significant bit.
            int ltIdx = 0, rtIdx=128;
            while (pixCount < (streamWidth * streamHeight))
            {
                // The components are copied as signed bytes, so values from 0x80 up arrive
                // negative; the dither path masks them with 0xff, while the threshold test below
                // uses them as they are.
                color[0] = pixelData[dataIdx];
                color[1] = pixelData[dataIdx + 1];
                color[2] = pixelData[dataIdx + 2];
                dataIdx += extrabyte;

                /*
                 * Grayscale printing keeps a gray value per pixel for the dither algorithm.
                 */
                if( dither)
                {
                    // median3 returns the average of the largest and smallest component, e.g. (10,
                    // 200, 50) gives (200 + 10) / 2 = 105; the result is clamped into 0..255
                    // before it is stored.
                    int minRGB = median3(color[0]&0xff, color[1]&0xff, color[2]&0xff);
                    if( minRGB < 0)
                        minRGB = 0;
                    if( minRGB > 255)
                        minRGB = 255;
                    gmpbuffer[pixCount] = minRGB;
                }
                else
                {
                    /*
                     * If the point is white it is NOT filled. If the point is BLACK it is
                     * FILLED.
                     */
                    if ((((color[0] ^ 0xff) > 100) && ((color[1] ^ 0xff) > 100) && ((color[2] ^ 0xff) > 100)))
                    {
                        // A pixel is filled when every component XOR 0xff exceeds 100. With the
                        // signed bytes used here, a component from 0 to 127 gives 255 minus
                        // itself, at least 128, and counts as dark, while 0x80 to 0xff is negative
                        // before the XOR and stays negative after it; so a pixel prints black
                        // exactly when all three components are below 0x80.
                        byteCnt |= rtIdx;
                    }

                    // After eight pixels the bit has shifted out to 0, so the finished byte is
                    // stored and a new one starts at bit 128; a 384-pixel row gives exactly 48
                    // bytes, so no byte spans two rows.
                    rtIdx >>= 1;
                    if( rtIdx == 0)
                    {
                        bmpbuffer[ltIdx++] = byteCnt;
                        byteCnt = 0;
                        rtIdx=128;

                    }

                }

                pixCount++; /* One pixel done */

            } /* while (pixCount < (streamWidth * streamHeight)) */

            if(help)Log.e(LOG_TAG, "Dither Relative Pixel Idea....! " + pixCount);

            if( dither)
            {
                try
                {
                    int[] piXArr = null;
                    byte[] buffer = null;

                    // Pad the height to a multiple of three lines
                    int dithHeight = streamHeight;
                    // The dither works on blocks of three rows, so the height is rounded up to a
                    // multiple of three: 100 becomes 102, while 99 stays 99.
                    if( (dithHeight %3) != 0)
                    {
                        dithHeight = dithHeight + (3 - (dithHeight %3));
                    }

                    // piXArr holds the gray values with zero fill for any added rows, and
                    // bmpbuffer is resized to 48 bytes per padded row.
                    piXArr = new int[ (dithHeight * 384)];
                    bmpbuffer = new int[ ((dithHeight) *48) ];
                    // try to take a copy
                    System.arraycopy( gmpbuffer, 0, piXArr, 0, pixCount);
                    pixCount = 0;

                    ByteBuffer oBuff = new ByteBuffer();

                    // loop for three lines
                    for( int lineCnt = 0; lineCnt < streamHeight/3; lineCnt++)
                    {
                        // Each outer pass handles three image rows and produces three output rows
                        // of 48 bytes, built in separate buffers so they can be appended in row
                        // order. The pass count is streamHeight / 3 with integer division.
                        ByteBuffer oBuffLine1 = new ByteBuffer();
                        ByteBuffer oBuffLine2 = new ByteBuffer();
                        ByteBuffer oBuffLine3 = new ByteBuffer();
                        byte[] bLine1 = null;
                        byte[] bLine2 = null;
                        byte[] bLine3 = null;

                        // Loop for one line
                        int sumLine1 = 0;
                        int sumLine2 = 0;
                        int sumLine3 = 0;
                        int dithCnt = 0;
                        // Steps across the row three columns at a time, 128 steps for 384 dots,
                        // reading a 3x3 block whose top-left corner is at pixCount.
                        for( int dithLt = 0; dithLt < streamWidth; dithLt+=3)
                        {
                            int c1 = 0, c2 = 0, c3 = 0;
                            int c4 = 0, c5 = 0, c6 = 0;
                            int c7 = 0, c8 = 0, c9 = 0;
                            c1 = brightnessLevel(piXArr[ pixCount]); // C1
                            c2 = brightnessLevel(piXArr[ (pixCount + 1)]); // C2
                            c3 = brightnessLevel(piXArr[ (pixCount + 2)]); // C3

                            // Adding 384 (one row) and 768 (two rows) reaches the same three
                            // columns in the second and third rows of the block.
                            c4 = brightnessLevel(piXArr[ (pixCount + 384)]); // C4
                            c5 = brightnessLevel(piXArr[ (pixCount + 385)]); // C5
                            c6 = brightnessLevel(piXArr[ (pixCount + 386)]); // C6

                            c7 = brightnessLevel(piXArr[ (pixCount + 768)]); // C7
                            c8 = brightnessLevel(piXArr[ (pixCount + 769)]); // C8
                            c9 = brightnessLevel(piXArr[ (pixCount + 770)]); // C9

                            pixCount += 3;

                            int retVal[] = null;

                            // Each returned value carries the block's three dots for one row in
                            // bits 23, 22 and 21, leftmost column in bit 23.
                            retVal = ditherPixels( c1, c2, c3, c4, c5, c6, c7, c8, c9); // 3 * 3 Pixels from three Lines

                            int val1 = 0, val2 = 0, val3 = 0;

                            val1 = retVal[0];
                            val2 = retVal[1];
                            val3 = retVal[2];

                            // dithCnt steps 0, 3, ..., 21 and is reset at 24, so sumLocal is
                            // always one of the listed values and each block's three bits land
                            // right after those of the previous block.
                            int sumLocal = dithCnt % 24;
                            if( (sumLocal == 0) ||
                                    (sumLocal == 3) ||
                                    (sumLocal == 6) ||
                                    (sumLocal == 9) ||
                                    (sumLocal == 12) ||
                                    (sumLocal == 15) ||
                                    (sumLocal == 18) ||
                                    (sumLocal == 21)
                              )
                            {
                                // Shifting right by sumLocal moves bits 23..21 to
                                // 23-sumLocal..21-sumLocal; at sumLocal 21 they land in bits 2..0,
                                // so eight blocks fill a 24-bit word covering 24 dots.
                                sumLine1 |= (val1 >> sumLocal);
                                sumLine2 |= (val2 >> sumLocal);
                                sumLine3 |= (val3 >> sumLocal);
                            }

                            dithCnt += 3;
                            if( dithCnt == 24)
                            {
                                // Each full 24-bit word is written high byte first, so the
                                // leftmost dot becomes the most significant bit of the first byte;
                                // sixteen words make the 48 bytes of one 384-dot row.
                                oBuffLine1.appendByte((byte)( (sumLine1 >> 16) & 0xff));
                                oBuffLine2.appendByte((byte)( (sumLine2 >> 16) & 0xff));
                                oBuffLine3.appendByte((byte)( (sumLine3 >> 16) & 0xff));

                                oBuffLine1.appendByte((byte)( (sumLine1 >> 8) & 0xff));
                                oBuffLine2.appendByte((byte)( (sumLine2 >> 8) & 0xff));
                                oBuffLine3.appendByte((byte)( (sumLine3 >> 8) & 0xff));

                                oBuffLine1.appendByte((byte)( (sumLine1 & 0xff)));
                                oBuffLine2.appendByte((byte)( (sumLine2 & 0xff)));
                                oBuffLine3.appendByte((byte)( (sumLine3 & 0xff)));

                                sumLine1 = sumLine2 = sumLine3 = 0;
                                dithCnt = 0;

                            }

                        } // for( int dithLt = 0; dithLt < streamWidth; dithLt+=3)

                        // Skip the two lines already processed
                        pixCount += 768;

                        // After the inner loop pixCount has advanced 384, one row; with the 768
                        // just added it points at the first pixel of the next three-row block.
                        bLine1 = oBuffLine1.getBuffer();
                        bLine2 = oBuffLine2.getBuffer();
                        bLine3 = oBuffLine3.getBuffer();

                        if( help)Log.d(LOG_TAG, "DITHER bLine1 = :" + bLine1.length);
                        if( help)Log.d(LOG_TAG, "DITHER bLine2 = :" + bLine2.length);
                        if( help)Log.d(LOG_TAG, "DITHER bLine3 = :" + bLine3.length);

                        // Concatenate the three lines
                        oBuff.appendBytes( bLine1);
                        // The three rows are appended top, middle, bottom, so the output keeps the
                        // input's row order.
                        oBuff.appendBytes( bLine2);
                        oBuff.appendBytes( bLine3);

                    } // for( int lineCnt = 0; lineCnt < streamHeight/3; lineCnt++)

                    buffer = oBuff.getBuffer();

                    if( help)Log.d(LOG_TAG, "DITHER Ends.... : " + buffer.length + ", LenExp: " + bmpbuffer.length);
                    // Copied back as unsigned values; slots of bmpbuffer past the end of buffer
                    // keep their zero, which leaves those rows without dots.
                    for( int k = 0; k < buffer.length; k++) bmpbuffer[k] = (buffer[k]&0xff);

                }
                catch(Exception e)
                {
                    if(help)Log.e(LOG_TAG,"DIETHER RELATIVE IDEA FAILED....!");
                    if(help)e.printStackTrace();
                    fp.close();
                    return FAILURE;
                }

            } // if( dither)

            // On the normal path the stream is closed once the whole image is decoded, before
            // anything is sent; a failing close aborts with FAILURE.
            if (fp != null)
            {
                try
                {
                    fp.close();
                    fp = null;
                }
                catch (Exception e)
                {
                    if(help)Log.d(LOG_TAG,"Image Pack Exception in packet formation\n" + e);
                    return FAILURE;

                } // catch Exception ...

            }

            // Print
            {
                // One line is 48 bytes
                int availData = bmpbuffer.length % 48;

                // bmpbuffer holds whole 48-byte rows for a 384-dot width in both paths, so
                // availData comes out 0; any other length ends with BMP_FILE_ERROR.
                if( help)Log.d(LOG_TAG, "~~~~~~~~~~~~~~~~~~~~");
                if( help)Log.d(LOG_TAG, "infoWidth : " + streamWidth + ", infoHeight : " + streamHeight);
                if( help)Log.d(LOG_TAG, "The bmpbuffer after decoding - Length: " + bmpbuffer.length + ", is multiple of 48....> " + availData);
                if( help)Log.d(LOG_TAG, "~~~~~~~~~~~~~~~~~~~~");

                if (availData == 0)
                {
                    int ret = FAILURE;

                    int k;

                    byte[] command = new byte[bmpbuffer.length];
                    byte[] copyBmpBuff = new byte[bmpbuffer.length];
                    int lengthByte = 0;

                    // The int buffer is narrowed to bytes for sending; every value was built from
                    // at most eight bits, so nothing is lost.
                    for (k = 0; k < (bmpbuffer.length); k++)
                    {
                        command[k] = (byte) (bmpbuffer[k] & 0xff);
                    }

                    if( help)Log.d(LOG_TAG, "The Decoded Content:\n"+ HexString.bufferToHex(command, 0, 20));
                    if( help)Log.d(LOG_TAG, "TRY....\n");

                    //////////////// Now interchange /////////////////

                    byte[][] mat = new byte[streamHeight][48];

                    // this is for Column
                    int n = 47;	// 48 - 1

                    // this is for rows / lines
                    int lineCount = 0;

                    // temp variable
                    int kCount = 0;

                    // Lines are stored bottom up in a bitmap
                    for (lineCount = streamHeight-1; lineCount >= 0; lineCount--)
                    {
                        // Rows are copied last to first. For a 2-row image copyBmpBuff[0..47]
                        // takes command[48..95] and copyBmpBuff[48..95] takes command[0..47].
                        for(int col = 0; col < streamWidth/8; col++, kCount++, n--)
                        {
                            copyBmpBuff[kCount] = command[(lineCount * streamWidth/8 + col)];
                            mat[lineCount][n] = command[(lineCount * streamWidth/8 + col)];
                        }
                        n = 47;
                    }

                    if( help)Log.d(LOG_TAG, "The Decoded INVERTED Content Length :" + copyBmpBuff.length);
                    if( help)Log.d(LOG_TAG, "Content:\n"+ HexString.bufferToHex(copyBmpBuff));

                    //////////////// Interchange Ends Here ////////////

                    if( help)Log.e(LOG_TAG, "FILE IS SUCCESSFULLY DECODED............! >>>>> ");
                    if( help)Log.d(LOG_TAG, "\n OlD is stopped" + "TRY....\n");

                    if( help)Log.d(LOG_TAG, "The Command is: ");

                    // Number of 48-byte lines in the buffer; for the dither path this includes the
                    // padding rows, which stay zero after the flip.
                    lengthByte = copyBmpBuff.length / 48;
                    {
                        byte[] nLnH = new byte[2];

                        // Low byte first: 100 lines give nL = 0x64 and nH = 0x00, while 300 lines
                        // give nL = 0x2C and nH = 0x01.
                        nLnH[0] = (byte) (lengthByte & 0xFF);
                        nLnH[1] = (byte) ((lengthByte >> 8) & 0xFF);

                        ByteBuffer localBuff = new ByteBuffer();
                        localBuff.appendBytes( BMP_HEADER_COMMAND);
                        localBuff.appendBytes( nLnH);
                        byte[] MainPacket = localBuff.getBuffer();

                        if( help)Log.d(LOG_TAG, "BMP MAIN Packet : " + HexString.bufferToHex(MainPacket));
                        // The header goes out on its own and must be answered with a status byte
                        // of 0x80 within 2000 ms; any other answer or silence returns before image
                        // data is sent. sendHeaderCommand also sets lastStatus, which is what
                        // iGetReturnCode shows after a bitmap print.
                        int iRet = sendHeaderCommand( MainPacket, 2000);
                        if( help)Log.d(LOG_TAG, ">>>>>>>>> 1256nLnH Resp: " + iRet);
                        if( iRet != SUCCESS)
                        {
                            return iRet;
                        }

                        // A fixed 250 ms pause separates the header from the first image bytes.
                        SystemClock.sleep( 250);

                        // Up to 60 rows, at most 2880 bytes, go out in one write whose reply is
                        // checked by sendAndReadStatus after its 700 ms pause and within its 6000
                        // ms default wait.
                        if (streamHeight <= 60)
                        {
                            if( help)Log.e(LOG_TAG, "Height <= 60");
                            ret = sendAndReadStatus( concatBytes( copyBmpBuff, null), streamHeight);

                            return ret;
                        }
                        else // big file: split
                        {
                            byte[][] packetContent;

                            if( help)Log.e(LOG_TAG, "Height > 60");

                            if( help)Log.d(LOG_TAG, "BigFile: " + copyBmpBuff.length);

                            int i = -1;

                            // Tall images are cut into chunks of 2880 bytes, 60 rows of 48 bytes.
                            // For 100 rows (4800 bytes) limit is 1, plus 1 for the remainder of
                            // 1920, giving chunks of 2880 and 1920 bytes.
                            int limit = copyBmpBuff.length / 2880;  // 60 lines at a time
                            int mod = copyBmpBuff.length % 2880;
                            if (mod > 0)
                            {
                                limit += 1;
                            }
                            packetContent = new byte[limit][];

                            int curlen;
                            int totlen = copyBmpBuff.length;

                            if( help)Log.d(LOG_TAG, ">Limits: lim:" + limit + ", rem: " + mod + ", totBufLen: " + totlen);

                            for (i = 0; i < limit; i++)
                            {
                                // Every chunk but the last is full; totlen tracks what is left, so
                                // the last chunk takes the remainder.
                                curlen = 2880;
                                if (totlen <= 2880)
                                {
                                    curlen = totlen;
                                }
                                packetContent[i] = new byte[curlen];
                                System.arraycopy( copyBmpBuff, (i * 2880), packetContent[i], 0, curlen);
                                totlen = totlen - 2880;

                                if( help)Log.d(LOG_TAG, "i: " + i + ", currlen: " + curlen + ", Left totlen: " + totlen);

                            }
                            byte[] byPacket = null;

                            for (i = 0; i < limit; i++)
                            {
                                if( help)Log.d(LOG_TAG, "Curr packet len: " + packetContent[i].length);

                                int packetLengthByte = (packetContent[i].length)/48;

                                byte[] packetNLnH = new byte[2];
                                packetNLnH[0] = (byte) (packetLengthByte & 0xFF);
                                packetNLnH[1] = (byte) ((packetLengthByte >> 8) & 0xFF);

                                ByteBuffer mainBuff = new ByteBuffer();
                                mainBuff.appendBytes( BMP_HEADER_COMMAND);
                                mainBuff.appendBytes( packetNLnH);
                                byte[] mainPack = mainBuff.getBuffer();

                                byPacket = concatBytes( packetContent[i], null);

                                if( help)Log.d(LOG_TAG, ">>>>>>>>>> i: " + (i+1));

                                // Each chunk is written and given a 100 ms window for a status; a
                                // chunk that draws no reply counts as SUCCESS in sendPacketShort,
                                // so only an explicit error byte stops the loop.
                                int iPacketRet = sendPacketShort( byPacket, packetContent[i].length / 48);

                                if( help)Log.d( LOG_TAG, "Next Loop iRet: " + iPacketRet);
                                if( help)Log.e( LOG_TAG, "Next Loop");

                                // Stop at the first chunk the printer does not accept
                                ret = iPacketRet;
                                if( ret != SUCCESS)
                                {
                                    break;
                                }
                            }	/* for (i = 0; i < limit; i++) */

                            return ret;

                        } /* else */

                    }

                }	/* if (availData == 0) */

                // Reached when the buffer is not a whole number of 48-byte lines.
                return BMP_FILE_ERROR;
            }
        }
        catch (FileNotFoundException fNFE)
        {
            if(help)Log.d(LOG_TAG, "Exception File IO occoured");
            if(help)fNFE.printStackTrace();
            return BMP_FILE_ERROR;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                if (fp != null) fp.close();
            }
            catch (Exception iE)
            {
            }
            // Any other exception ends in FAILURE; the stream is closed first and an error from
            // that close is ignored.
            return FAILURE;
        }
    }

    /**
     * Parses the header of a bitmap file into the file* fields and, if that succeeds, prints the
     * file through printBmpFileMono, which opens the file a second time.
     */
    private int printBmpFile(OutputStream outputStream, File fp)
    {
        if(help)Log.d(LOG_TAG, "iBmpPrint_Esc_576");
        if (readBmpHeaderFile(fp) == false)
        {
            return BMP_FILE_ERROR;
        }
        if(help)Log.d(LOG_TAG, "Got the file INFO........!");

        return printBmpFileMono( fp);
    }
    
    /**
     * Sends TEST_PRINT_COMMAND with a 9000 ms wait after the 700 ms pause, longer than most
     * commands, and returns the status of the first reply byte.
     */
    private int printTestPage(OutputStream outputStream, InputStream inputStream)
    {
        if(help)Log.d(LOG_TAG, "iTestPrint_Esc");
        byte[] testCommand = concatBytes(TEST_PRINT_COMMAND, null);
        
        HexString.bufferToHex(testCommand);
        return sendCommandWithTimeout( testCommand, 9000);
    }
    
    /**
     * Validates the count before choosing the unit, so an out-of-range count is PARAM_ERROR even
     * when iDirection is valid. The command is the chosen sequence plus one count byte, e.g.
     * FEED_IN_LINES with 3 gives FEED_LINES_COMMAND followed by 0x03, and the wait is 4000 ms.
     */
    private int feedPaper(OutputStream outputStream, InputStream inputStream, int iDirection, int iDim)
    {
        byte[] feedCommand = null;
        if(iDim<0x00||iDim>0xff)
        {
            return PARAM_ERROR;
        }
        if(help)Log.d(LOG_TAG, "iPaperFeed_Esc");
        ByteBuffer oBuff = new ByteBuffer();
        // Values 128 to 255 become negative bytes when cast, e.g. 200 is stored as -56, which is
        // the same bit pattern 0xC8 on the wire.
        oBuff.appendByte( (byte)(iDim));
        byte[] nByte = oBuff.getBuffer();
        
        switch( iDirection)
        {
            case FEED_IN_MILLIMETER:
                feedCommand = concatBytes( FEED_DOTS_COMMAND, nByte);
                break;
            case FEED_IN_LINES:
                feedCommand = concatBytes( FEED_LINES_COMMAND, nByte);
                break;
            default:
                return PARAM_ERROR;		
        }
        // This log line is written even when help is off.
        Log.d(LOG_TAG, HexString.bufferToHex(feedCommand));
        return sendCommandWithTimeout( feedCommand, 4000);
    }
    
    private int changeFontStyle(OutputStream outputStream, InputStream inputStream, int iName, boolean bEnable)
    {
        byte[] fontCommand =  null;
        
        ByteBuffer oBuff = new ByteBuffer();
 
        // One parameter byte follows the style command: 0x01 switches the style on and 0x00
        // switches it off.
        if( bEnable == true)
        {
            oBuff.appendByte( (byte)0x01);
        }
        else
        {        
            oBuff.appendByte( (byte)0x00);
        }
        
        byte[] nByte = oBuff.getBuffer();
        
        switch( iName)
        {
            case STYLE_UNDERLINE:
                fontCommand = concatBytes( UNDERLINE_COMMAND, nByte);
                break;
            case STYLE_INVERSE:
                fontCommand = concatBytes( INVERSE_PRINT_COMMAND, nByte);
                break;
            case STYLE_REVERSE_180:
                fontCommand = concatBytes( REVERSE_PRINT_COMMAND, nByte);
                break;
            default:
                return PARAM_ERROR;
        }
        
        HexString.bufferToHex(fontCommand);            
        return sendCommandWithTimeout( fontCommand, 2000);
    }
    
    /**
     * Checks the data against the rules of the requested bar code type, then builds
     * BARCODE_PRINT_COMMAND, a type byte, a length byte and the data, and waits 2000 ms for a
     * status. An unknown type or invalid data returns PARAM_ERROR without sending; an exception
     * while building returns FAILURE.
     */
    private int printBarcode(OutputStream outputStream, InputStream inputStream, int iBarType, byte[] data)
    {
        if(help)Log.d(LOG_TAG, "iPrintBarcode_Esc");
        
        if (inputStream == null || outputStream == null || data == null || data.length == 0)
        {
            return PARAM_ERROR;
        }
        
        byte[] barCommand =  null;
        int dataLen = data.length;
        try
        {
            ByteBuffer oBuff = new ByteBuffer();
        
            if( iBarType == BARCODE_2OF5_COMPRESSED)
            {
                // Only digits, up to 25
                if( isNumeric( new String( data), 25) == false)
                {
                    return PARAM_ERROR;
                }
                
                oBuff.appendByte( (byte)0x02);
            }
            else if( iBarType == BARCODE_2OF5_UNCOMPRESSED)
            {
                // Only digits, up to 12
                if( isNumeric( new String(data), 12) == false)
                {
                    return PARAM_ERROR;
                }
            
                oBuff.appendByte( (byte)0x03);
            }
            else if( iBarType == BARCODE_3OF9_COMPRESSED)
            {
                // allow characters, alphabet, symbols
                if( data.length > 25)
                {
                    return PARAM_ERROR;
                }
                
                // isCode39Text accepts upper-case letters, digits, space and the symbols + $ % - .
                // / only; lower-case letters fail.
                if( isCode39Text( data) == false)
                {
                    return PARAM_ERROR;
                }
            
                oBuff.appendByte( (byte)0x00);
            }
            else if( iBarType == BARCODE_3OF9_UNCOMPRESSED)
            {
                // allow characters, alphabet, symbols
                if( data.length > 12)
                {
                    return PARAM_ERROR;
                }
                
                if( isCode39Text( data) == false)
                {
                    return PARAM_ERROR;
                }
            
                oBuff.appendByte( (byte)0x01);
            }
            else if( iBarType == BARCODE_EAN13_STANDARD)
            {
                // Only digits, up to 12
                if( isNumeric( new String(data), 12) == false)
                {
                    return PARAM_ERROR;
                }
            
                oBuff.appendByte( (byte)0x04);
            }
            else
            {
                return PARAM_ERROR;
            }
        
            // The length is one byte, and the per-type limits above cap data at 25 bytes. Example:
            // EAN13 with "123456789012" sends BARCODE_PRINT_COMMAND, 0x04, 0x0C and the twelve
            // digit bytes.
            oBuff.appendByte( (byte)dataLen);
            oBuff.appendBytes( data);
            
            byte[] nByte = oBuff.getBuffer();
        
            barCommand = concatBytes( BARCODE_PRINT_COMMAND, nByte);
        
            HexString.bufferToHex( barCommand);
            return sendCommandWithTimeout( barCommand, 2000);
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
        
        return FAILURE;
    }
    
    /**
     * Reads the 54 header bytes from the stream into the stream* fields and then decodes the rest
     * of the same stream, so the stream has to be positioned at the start of the BMP data. On a
     * header failure the stream is closed here and BMP_FILE_ERROR is returned; otherwise
     * printDecodedBmp takes over the stream.
     */
    private int printBmpFromStream(OutputStream outputStream, InputStream inputStream, boolean bDither)
    {
        if(help)Log.d(LOG_TAG, "iBmpPrint1");
        if (readBmpHeaderStream(inputStream) == false)
        {
            try
            {
                // Errors from close are ignored because the result is already BMP_FILE_ERROR.
                inputStream.close();
            }
            catch (Exception e)
            {
            }
            return BMP_FILE_ERROR;
        }
        if(help)Log.d(LOG_TAG, "Got the file INFO........!");
        return printDecodedBmp( inputStream, bDither);
    }
    
    /**
     * Appends a line feed unless the data already ends with a line feed or carriage return, then
     * sends the bytes as one command with a 12000 ms wait, longer than the 2000 ms of
     * printTextRaw. Example: "ABC" goes out as 0x41 0x42 0x43 0x0A. data must not be empty, since
     * the last byte is read without a length check; iTextPrint rejects empty input first.
     */
    private int printTextLine(OutputStream outputStream, InputStream inputStream, byte[] data)
    {
        byte[] textLineCommand =  null;
        
        ByteBuffer oBuff = new ByteBuffer();
        oBuff.appendBytes( data);
        if( (data[data.length-1] != LINE_FEED_COMMAND[0]) &&
            (data[data.length-1] != CARRIAGE_RETURN_COMMAND[0]) )
        {
            oBuff.appendByte( LINE_FEED_COMMAND[0]);
        }

        textLineCommand = concatBytes( oBuff.getBuffer(), null);
        
        HexString.bufferToHex( textLineCommand);
        return sendCommandWithTimeout( textLineCommand, 12000);
    }
    
    /**
     * Sends a bitmap payload and checks every status byte in the reply: the result is SUCCESS only
     * if the bytes read were all 0x80, otherwise the first non-0x80 byte decides through
     * parseStatus, and NO_RESPONSE is returned if nothing arrives in time. Unlike
     * sendCommandWithTimeout it leaves lastStatus unchanged.
     */
    private int sendAndReadStatus( byte[] cmd, int toDelay)
    {
        int i = 0;
        byte[] statBytes = new byte[15];
        int lastByteIndex = -1;
        int resLen = 0;
        int ret = FAILURE;

        try
        {
            outputStream.flush();
        
            // Bytes still pending from an earlier exchange are skipped, so the reply read below
            // belongs to this command.
            lastByteIndex = inputStream.available();
            inputStream.skip( lastByteIndex);

            /* Send packet and wait for response */
            outputStream.write( cmd);
            if( help)Log.d( LOG_TAG, "Command Sent: " + HexString.bufferToHex( cmd));

            responseTimedOut = false;

            /* To allow response to be received first */
            SystemClock.sleep( 700);
        
            // The default response timeout is used, not toDelay
            startResponseTimer( responseTimeoutMs);

            if( help)Log.d(LOG_TAG, "Response Length : " + inputStream.available());
            // Polls every 100 ms until input appears or the timer flags a timeout; since polling
            // starts after the 700 ms pause, the total wait is about 700 ms plus
            // responseTimeoutMs.
            do
            {
                if( responseTimedOut == true)
                {
                    cancelResponseTimer();
                    return NO_RESPONSE;
                }

                SystemClock.sleep(100);
            }
            while (inputStream.available() <= 0);

            cancelResponseTimer();

            lastByteIndex = inputStream.available();
            if( lastByteIndex > 0)
            {
                // The buffer is resized to everything available, so a multi-byte reply is read
                // whole; the 15-byte default is used only if available reports zero here.
                statBytes = new byte[ lastByteIndex];
            }
            resLen = inputStream.read( statBytes);
            if (resLen > 0)
            {
                if( help)Log.d( LOG_TAG, "Response Received: " + HexString.bufferToHex( statBytes, 0, resLen));
            }

            // Stop at the first status byte that is not SUCCESS
            for (i = 0; i < resLen; i++)
            {
                byte input = statBytes[i];
                // A reply of 0x80 0x80 0x41 returns PAPER_OUT after the 3-second delay, while 0x80
                // 0x80 returns SUCCESS.
                ret = parseStatus( input);

                if( ret != SUCCESS)
                {
                    break;
                }
            }

            if( help)Log.d( LOG_TAG, "Value i: " + i + ", iReslen: " + resLen + ", iRet: " + ret);
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return FAILURE;
        }
    }
    
    /**
     * Reads two bytes as one unsigned value through their hex text and Integer.parseInt in base
     * 16. With bPreSwap false the two bytes are swapped, which reads little-endian data as the BMP
     * headers store it: 0x18 0x00 gives 0x0018 = 24.
     */
    private int readUnsignedShort( byte[] incBuff, int nOffset, boolean bPreSwap)
    {
        byte[] ss = new byte[2];
        
        if( bPreSwap)
        {
            ss[0] = incBuff[nOffset + 0];
            ss[1] = incBuff[nOffset + 1];
        }
        else
        {
            ss[0] = incBuff[nOffset + 1];
            ss[1] = incBuff[nOffset + 0];
        }
        
        String st = HexString.bufferToHex( ss);
        return Integer.parseInt(st, 16);
    }

    /**
     * Request/response helper for single commands: it clears the timeout flag, drops pending
     * input, writes cmd, pauses 700 ms, then waits up to toDelay ms more, polling every 100 ms.
     * The reply is turned into a code by parseStatus and also stored in lastStatus; silence gives
     * NO_RESPONSE and an I/O exception gives FAILURE.
     */
    private int sendCommandWithTimeout(byte[] cmd, long toDelay)
    {
        byte[] statBytes = new byte[15];
        int resLen = 0;

        responseTimedOut = false;
        
        try
        {
            outputStream.flush();

            inputStream.skip(inputStream.available());
            
            /* Send printer packet */
            outputStream.write( cmd);
            if(help) Log.d(LOG_TAG, "Command Sent: " + HexString.bufferToHex( cmd));

            /* To allow response to be received first */
            SystemClock.sleep( 700);
        
            startResponseTimer( toDelay);

            if( help)Log.d(LOG_TAG, "Response Length : " + inputStream.available());

            do
            {
                if( responseTimedOut == true)
                {
                    cancelResponseTimer();
                    lastStatus = NO_RESPONSE;
                    return NO_RESPONSE;
                }

                SystemClock.sleep(100);
            }
            while ( inputStream.available() <= 0);

            cancelResponseTimer();

            // Everything pending is read at once so no trailing bytes linger for the next command.
            int resLength = inputStream.available();
            
            if( resLength > 0)
            {
                statBytes = new byte[ resLength];
            }

            resLen = inputStream.read( statBytes);
            if (resLen > 0)
            {
                if( help)Log.d( LOG_TAG, "Response Received: " + HexString.bufferToHex( statBytes, 0, resLen));
            }

            // Only the first status byte is evaluated
            return lastStatus = parseStatus( statBytes[0]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            lastStatus = FAILURE;
            return FAILURE;
        }
    }
    
    /**
     * Asks the printer for one text item and returns the raw reply decoded with the platform
     * default charset, at most 15 bytes since sendAndReadBytes reads into a 15-byte buffer. On
     * success lastStatus is SUCCESS; a bad iParam gives null with PARAM_ERROR before anything is
     * sent.
     */
    private String getDeviceInfo(OutputStream outputStream, InputStream inputStream, int iParam)
    {
        byte[] deviceCommand =  null;
        ByteBuffer oBuff = new ByteBuffer();
        
        if( iParam == DEVICE_FIRMWARE_VERSION)
        {
            oBuff.appendByte( (byte)0x02);
        }
        else if( iParam == DEVICE_SERIAL_NUMBER)
        {
            oBuff.appendByte( (byte)0x01);
        }
        else
        {
            lastStatus = PARAM_ERROR;
            return null;
        }
        
        byte[] nByte = oBuff.getBuffer();
        
        deviceCommand = concatBytes( DEVICE_INFO_COMMAND, nByte);
        
        HexString.bufferToHex( deviceCommand);		
        byte[] dataBuff = sendAndReadBytes( deviceCommand);
        if( dataBuff == null)
        {
            // lastStatus tells why: NO_RESPONSE or FAILURE
            return null;
        }
        String err = new String( dataBuff);
        if( help)Log.d( LOG_TAG, "The response is : " + err);
        
        return err;
    }

    /**
     * Creates a new Timer for each wait and schedules a ResponseTimeoutTask to run after toValue
     * milliseconds; each send helper calls cancelResponseTimer on both exits of its wait loop.
     */
    private void startResponseTimer( long toValue)
    {
        try
        {
            responseTimer = new Timer();
            responseTask = createResponseTimeoutTask();
            if( help)Log.d(LOG_TAG, "<<<<<<<<<<<<<<<<Timer Started>>>>>>>>>>>>>>>");
            responseTimer.schedule(responseTask, toValue);
        }
        catch( Exception iE)
        {
            // A scheduling failure only records FAILURE in lastStatus; with no timer running, the
            // caller's wait loop then ends only when input arrives.
            lastStatus = FAILURE;
        }
    }

    /**
     * Prints a string after trimming leading and trailing whitespace, reporting only through
     * lastStatus. Checks run in order: license, stream refresh, empty input, printer state, stream
     * presence; the bytes come from String.getBytes with the platform default charset and are sent
     * by printTextRaw.
     */
    private void printString(String input)
    {
        if (setup.isLicensed() == false)
        {
            lastStatus = DEMO_VERSION;
            return;
        }

        /* In case the streams need updates */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        if (input == null || input.length() == 0)
        {
            lastStatus = PARAM_ERROR;
            return;
        }

        input = input.trim();
        {
            int iRet = checkPrinterState();

            if( iRet != SUCCESS)
            {
                lastStatus = iRet;
                return;
            }

            if ((inputStream == null) || (outputStream == null))
            {
                lastStatus = FAILURE;
                return;
            }

            byte[] data = input.getBytes();

            printTextRaw(outputStream, inputStream, data);
        }
    }

    /**
     * Parses the 14-byte file header and the 40-byte info header into the file* fields, accepting
     * only 24- and 32-bit pixels. Multi-byte values are little-endian, so they are read with
     * bPreSwap false. It returns false on a short read, a wrong signature, an unsupported depth or
     * any exception.
     */
    private boolean readBmpHeaderFile(File fp)
    {
        // First 14 bytes are the header.
        byte[] bData = new byte[14];
        // Information about the bit map is in the next 40 bytes.
        byte[] infoData = new byte[40];

        try
        {
            FileInputStream oFile = null;

            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  1  ");
            // Opening throws FileNotFoundException when the file cannot be opened, which the catch
            // below turns into false.
            oFile = new FileInputStream(fp);
            if (!fp.exists())
            {
                Log.d(LOG_TAG, "File Not exist");
            }

            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  1 a ");
            // Read the first 14 bytes from the file.
            int iRLen = oFile.read(bData, 0, 14);

            // A single read may return fewer than 14 bytes; any short read is treated as a missing
            // header.
            if ((iRLen <= 0) || (iRLen != 14))
            {
                Log.d(LOG_TAG, "Header missing");
                return false;
            }

            byte[] temp = new byte[2];

            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  1 b ");
            // format /Type is two byte.
            System.arraycopy(bData, 0, temp, 0, 2);
            // The two signature bytes are swapped into one value here and compared with 0x4D42
            // below.
            fileSignature = readUnsignedShort(temp, 0, false);

            byte[] intBytes = new byte[4];

            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  2  ");
            // Get information about the file size
            System.arraycopy(bData, 2, intBytes, 0, 4);
            fileSize = readUnsignedInt(intBytes, 0, false);

            // Get information about image data offset.
            System.arraycopy(bData, 10, intBytes, 0, 4);
            fileDataOffset = readUnsignedInt(intBytes, 0, false);

            // Is not a bitmap file.
            if (0x4D42 != fileSignature)
            {
                oFile.close();
                oFile.close();
                return false;
            }

            // Now read the bitmap information .
            iRLen = oFile.read(infoData, 0, 40);
            if ((iRLen <= 0) || (iRLen != 40))
            {
                return false;
            }

            Log.d(LOG_TAG, "Data is :\n"+ HexString.bufferToHex(infoData));

            // Get header size from read data .
            System.arraycopy(infoData, 0, intBytes, 0, 4);
            fileHeaderSize = readUnsignedInt(intBytes, 0, false);

            // Get infoWidth from read data .
            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  3  ");
            System.arraycopy(infoData, 4, intBytes, 0, 4);
            fileWidth = readUnsignedInt(intBytes, 0, false);

            // Get infoHeight from read data .
            System.arraycopy(infoData, 8, intBytes, 0, 4);
            // A height stored as a negative number has its top bit set; the eight-digit hex value
            // then exceeds int range, Integer.parseInt throws, and the catch returns false. For
            // example the bytes 0x88 0xFF 0xFF 0xFF (-120) fail this way.
            fileHeight = readUnsignedInt(intBytes, 0, false);

            // Get Number of bits per pixel from read data .
            System.arraycopy(infoData, 14, temp, 0, 2);

            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  4  ");
            fileIs24Bit = false;
            // 0x18 is the value for 24 bits per pixel.
            if ((temp[0] == 0x18) && (temp[1] == 0x00))
            {
                fileIs24Bit = true;
            }
            else if ((temp[0] == 0x20) && (temp[1] == 0x00))
            {
                // 0x20 is the value for 32 bits per pixel.
                fileIs24Bit = false;
            }
            else
            {
                // BMP files other than 24/32 bit are not supported.
                return false;
            }
            // Set only once the depth test passed, so fileBitsPerPixel is 24 or 32 whenever this
            // method returns true.
            fileBitsPerPixel = readUnsignedShort(temp, 0, false);

            // Image size
            System.arraycopy(infoData, 20, intBytes, 0, 4);
            fileImageSize = readUnsignedInt(intBytes, 0, false);

            oFile.close();
            oFile.close();
            return true;
        }
        catch (FileNotFoundException fNFE)
        {
            fNFE.printStackTrace();
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Same parsing as readBmpHeaderFile but from an open stream and into the stream* fields,
     * leaving the stream positioned at byte 54, where printDecodedBmp starts reading pixels. It
     * closes the stream itself on a wrong signature or unsupported depth, and printBmpFromStream
     * closes it on any false result.
     */
    private boolean readBmpHeaderStream(InputStream fParam)
    {
        // First 14 bytes are the header.
        byte[] bData = new byte[14];
        // Information about the bit map is in the next 40 bytes.
        byte[] infoData = new byte[40];

        try
        {
            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  1  ");
            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  1 a ");
            // Read the first 14 bytes from the stream.
            int iRLen = fParam.read(bData, 0, 14);

            // InputStream.read may return fewer bytes than asked; a short read of the 14 header
            // bytes is treated as failure rather than retried.
            if ((iRLen <= 0) || (iRLen != 14))
            {
                Log.d(LOG_TAG, "Header missing");
                return false;
            }

            byte[] temp = new byte[2];

            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  1 b ");
            // format /Type is two byte.
            System.arraycopy(bData, 0, temp, 0, 2);
            streamSignature = readUnsignedShort(temp, 0, false);

            byte[] intBytes = new byte[4];

            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  2  ");
            // Get information about the file size
            System.arraycopy(bData, 2, intBytes, 0, 4);
            streamFileSize = readUnsignedInt(intBytes, 0, false);

            // Get information about image data offset.
            System.arraycopy(bData, 10, intBytes, 0, 4);
            streamDataOffset = readUnsignedInt(intBytes, 0, false);
            // Is not a bitmap file.
            if (0x4D42 != streamSignature)
            {
                fParam.close();
                return false;
            }

            // Now read the bitmap information .
            iRLen = fParam.read(infoData, 0, 40);
            if ((iRLen <= 0) || (iRLen != 40))
            {
                return false;
            }

            Log.d(LOG_TAG, "Data is :\n"+ HexString.bufferToHex(infoData));

            // Get header size from read data .
            System.arraycopy(infoData, 0, intBytes, 0, 4);
            streamHeaderSize = readUnsignedInt(intBytes, 0, false);

            // Get infoWidth from read data .
            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  3  ");
            System.arraycopy(infoData, 4, intBytes, 0, 4);
            // Any width is accepted here; printDecodedBmp later requires exactly 384.
            streamWidth = readUnsignedInt(intBytes, 0, false);

            // Get infoHeight from read data .
            System.arraycopy(infoData, 8, intBytes, 0, 4);
            streamHeight = readUnsignedInt(intBytes, 0, false);

            // Get Number of bits per pixel from read data .
            System.arraycopy(infoData, 14, temp, 0, 2);

            Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>  4  ");
            streamIs24Bit = false;
            // 0x18 is the value for 24 bits per pixel.
            if ((temp[0] == 0x18) && (temp[1] == 0x00))
            {
                streamIs24Bit = true;
            }
            else if ((temp[0] == 0x20) && (temp[1] == 0x00))
            {
                // 0x20 is the value for 32 bits per pixel.
                streamIs24Bit = false;
            }
            else
            {
                // BMP files other than 24/32 bit are not supported.
                fParam.close();
                return false;
            }

            // Set only once the depth is known to be 24 or 32.
            streamBitsPerPixel = readUnsignedShort(temp, 0, false);

            // Image size
            System.arraycopy(infoData, 20, intBytes, 0, 4);
            streamImageSize = readUnsignedInt(intBytes, 0, false);
        }
        catch (Exception e)
        {
            if(help)Log.e(LOG_TAG, "EXCEPTION in GET BITMAP INFO");
            if(help)e.printStackTrace();
            return false;
        }
        // Reached only when both headers were read in full and the depth is supported.
        return true;
    }

    /**
     * True when the string has at most iLength characters and every byte of its default-charset
     * encoding is an ASCII digit 0x30..0x39. An empty string passes, e.g. isNumeric("", 12) is
     * true, so callers check for emptiness beforehand.
     */
    private boolean isNumeric(String iData, int iLength)
    {
        if( iData == null || iData.length() > iLength)
        {
            return false;
        }
        
        byte[] chBuff = iData.getBytes();
        int count = 0;
        while( count < chBuff.length)
        {
            if( chBuff[count] < 0x30 || chBuff[count] > 0x39)
            {
                return false;
            }
            
            count++;
        }
        
        return true;
    }
    
    /**
     * Like sendCommandWithTimeout but returns the reply bytes instead of a status code: after the
     * 700 ms pause it waits up to responseTimeoutMs, reads at most 15 bytes, and returns exactly
     * the bytes read. Timeout and exceptions give null with lastStatus NO_RESPONSE or FAILURE;
     * bytes beyond 15 stay in the stream until the next command skips them before sending.
     */
    private byte[] sendAndReadBytes(byte[] cmd)
    {
        byte[] statBytes = new byte[15];
        int lastByteIndex = -1;
        int resLen = 0;
        byte[] retBytes = null;

        responseTimedOut = false;
        
        try
        {
            outputStream.flush();
        
            lastByteIndex = inputStream.available();
            inputStream.skip( lastByteIndex);

            /* Send printer packet */
            outputStream.write( cmd);
            if(help) Log.d(LOG_TAG, "Command Sent: " + HexString.bufferToHex( cmd));

            /* To allow response to be received first */
            SystemClock.sleep( 700);
        
            startResponseTimer( responseTimeoutMs);

            if(help) Log.d(LOG_TAG, "Response Length : " + inputStream.available());
            do
            {
                if( responseTimedOut == true)
                {
                    cancelResponseTimer();
                    lastStatus = NO_RESPONSE;
                    return null;
                }

                SystemClock.sleep(100);
            }
            while ( inputStream.available() <= 0);

            cancelResponseTimer();

            resLen = inputStream.read( statBytes);
            if (resLen > 0)
            {
                retBytes = new byte[resLen];
                System.arraycopy( statBytes, 0, retBytes, 0, resLen);
                if(help) Log.d( LOG_TAG, "Response Received: " + HexString.bufferToHex( retBytes));
                lastStatus = SUCCESS;
                return retBytes;
            }

            // A read that returns no bytes gives null and leaves lastStatus unchanged.
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            lastStatus = FAILURE;
            return null;
        }
    }
        
    /**
     * Returns the bytes of b1 followed by b2 from a ByteBuffer; callers pass null as b2 when there
     * is nothing to append. If ByteBuffer throws, the stack trace is printed and null is returned.
     */
    private byte[] concatBytes(byte[] b1, byte[] b2)
    {
        try
        {
            ByteBuffer oBuff = new ByteBuffer();
            oBuff.appendBytes( b1);
            oBuff.appendBytes( b2);
            return oBuff.getBuffer();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * Applies a 3x3 ordered dither: level cN, 0 darkest to 9 lightest from brightnessLevel,
     * becomes a dot when it is at most threshold[N-1]. Each row of three cells returns its dots in
     * bits 23, 22 and 21. Example: c1 = 0, c2 = 9, c3 = 4 against 1, 8, 4 give dots at c1 and c3,
     * so retData[0] = 0x800000 | 0x200000 = 0xA00000.
     */
    private int[] ditherPixels( int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9)
    {
        // Thresholds in row order; every value from 1 to 9 appears once, so a uniform block at
        // level L sets exactly the cells whose threshold is at least L, e.g. level 5 sets five of
        // the nine and level 0 sets all nine.
        int[] threshold = {1, 8, 4, 7, 6, 3, 5, 2, 9};

        int logdiff1 = 0;
        int logdiff2 = 0;
        int logdiff3 = 0;

        int value1 = 0;
        int value2 = 0;
        int value3 = 0;

        int[] retData = new int[3];

        if( c1 <= threshold[0])
        {
            logdiff1 = 1;
        }
        if( c2 <= threshold[1])
        {
            logdiff2 = 1;
        }
        if( c3 <= threshold[2])
        {
            logdiff3 = 1;
        }

        if (logdiff1 == 1)
        {
            value1 = 0x800000;
        }
        if (logdiff2 == 1)
        {
            value1 = value1 | 0x400000;
        }
        if (logdiff3 == 1)
        {
            value1 = value1 | 0x200000;
        }

        retData[0] = value1;

        logdiff1 = logdiff2 = logdiff3 = 0;
        if (c4 <= threshold[3])
        {
            logdiff1 = 1;
        }
        if (c5 <= threshold[4])
        {
            logdiff2 = 1;
        }
        if (c6 <= threshold[5])
        {
            logdiff3 = 1;
        }

        if (logdiff1 == 1)
        {
            value2 = 0x800000;
        }

        if (logdiff2 == 1)
        {
            value2 |= 0x400000;
        }

        if (logdiff3 == 1)
        {
            value2 |= 0x200000;
        }

        retData[1] = value2;

        logdiff1 = logdiff2 = logdiff3 = 0;

        if( c7 <= threshold[6])
            logdiff1 = 1;
        if( c8 <= threshold[7])
            logdiff2 = 1;
        if( c9 <= threshold[8])
            logdiff3 = 1;

        if( logdiff1 == 1)
        {
            value3 = 0x800000;
        }
        if( logdiff2 == 1)
        {
            value3 |= 0x400000;
        }
        if( logdiff3 == 1)
        {
            value3 |= 0x200000;
        }

        retData[2] = value3;

        return retData;
    }
    
    /**
     * The position is changed only for LEGEND_ESC printers; other families get NOT_SUPPORTED and
     * an unlicensed setup gets DEMO_VERSION, both without touching the printer.
     */
    private int setBarcodePositionChecked( int iPosition)
    {
        int iRet = SUCCESS;

        if (setup.isLicensed())
        {
            if (setup.usesStreams() && setup.streamsChanged())
            {
                reinitStreams();
            }

            if( setup.getPrinterFamily() == Setup.PrinterFamily.LEGEND_ESC)
            {
                iRet = checkPrinterState();

                if( iRet != SUCCESS)
                {
                    return iRet;
                }

                iRet = setBarcodePosition( outputStream, inputStream, iPosition);
            }
            else
            {
                iRet = NOT_SUPPORTED;
            }
        }
        else
        {
            // Demo is not allowed
            iRet = DEMO_VERSION;
        }

        return iRet;
    }
    
    /**
     * Reopens the bitmap file and prints it as a 576-dot wide image of at most 136 rows with a
     * plain darkness threshold, relying on the header already read into the file* fields by
     * readBmpHeaderFile. Pixels are read one byte at a time after the 54 header bytes are skipped,
     * packed eight to a byte into 72-byte rows, flipped into top-down order, and sent as a header
     * command followed by all rows in one write.
     */
    private int printBmpFileMono( File fp)
    {
        if( help)Log.d(LOG_TAG, ">>>>>>>>> convertAndPrintNew1...");

        FileInputStream oFile = null;
        int[] bmpbuffer = null;
        int[] color = new int[4];

        try
        {
            oFile = new FileInputStream(fp);

            int pixCount = 0;
            Log.d(LOG_TAG, "About to start printing.......!\n");
            // Skip the 54 bytes of BMP header info.
            oFile.skip(54);

            int extrabyte = 4;

            if (fileIs24Bit)
            {
                extrabyte = 3;
            }

            if( help)Log.e(LOG_TAG, "Check..........>>>>    con 1   >>>");

            // Only 576 dots wide images of up to 136 lines are supported
            if( (fileWidth != 576) || (fileHeight > 136) )
            {
                if(help)Log.e(LOG_TAG, "File size not supported");
                return BMP_FILE_ERROR;	/* Improper packet format */
            }
            // At most 576 * 136 / 8 = 9792 entries, 72 per row.
            bmpbuffer  = new int[ fileWidth * fileHeight / 8 ];

            if( help)Log.e(LOG_TAG, "Not Yet printing.......!\n" + fileIs24Bit + " , " + extrabyte);

            int byteCnt = 0;
            int ltIdx = 0, rtIdx=128;
            while (pixCount < (fileWidth * fileHeight))
            {
                // Reads one pixel's components; for a 32-bit pixel the fourth byte goes into
                // color[3], which the test below does not look at.
                for (int cnt = 0; cnt < extrabyte; cnt++)
                {
                    int read;
                    try
                    {
                        // A read error aborts at once with FAILURE.
                        read = oFile.read();
                    }
                    catch (Exception readException)
                    {
                        return FAILURE;
                    }

                    // At the end of the file the remaining components keep their last values
                    if (read == -1)
                    {
                        break;
                    }
                    color[cnt] = read;
                }

                /*
                 * If the point is white it is NOT filled. If the point is BLACK it is
                 * FILLED.
                 */
                if ((extrabyte == 3)
                        &&
                        ((((color[0] ^ 0xff) > 100)
                                && ((color[1] ^ 0xff) > 100) && ((color[2] ^ 0xff) > 100))))
                {
                    // Components here are unsigned 0..255, so c ^ 0xff is 255 - c and the test
                    // means every component is below 155: (154, 0, 0) prints black, (155, 0, 0)
                    // does not.
                    byteCnt |= rtIdx;
                }
                else if ((extrabyte == 4) &&
                         ((((color[0] ^ 0xff) > 100)
                                 && ((color[1] ^ 0xff) > 100) && ((color[2] ^ 0xff) > 100))))
                {
                    byteCnt |= rtIdx;
                }

                rtIdx >>= 1;
                if( rtIdx == 0)
                {
                    bmpbuffer[ltIdx++] = byteCnt;
                    byteCnt = 0;
                    rtIdx=128;
                }

                pixCount++; /* One pixel done */

            } /* while (pixCount < (fileWidth * fileHeight)) */

            try
            {
                oFile.close();
                oFile.close();
            }
            catch (Exception e)
            {
                if(help)Log.d(LOG_TAG,"Image Pack Exception in packet formation\n" + e);
            }

            // Print
            {
                // One line is 72 bytes
                int availData = bmpbuffer.length % 72;

                // 576-dot rows are 72 bytes; fileWidth * fileHeight / 8 is a multiple of 72 once
                // the width check passed, so availData comes out 0.
                if( help)Log.d(LOG_TAG, "~~~~~~~~~~~~~~~~~~~~");
                if( help)Log.d(LOG_TAG, "infoWidth : " + fileWidth + ", infoHeight : " + fileHeight);
                if( help)Log.d(LOG_TAG, "The bmpbuffer after decoding - Length: " + bmpbuffer.length + ", is multiple of 72....> " + availData);
                if( help)Log.d(LOG_TAG, "~~~~~~~~~~~~~~~~~~~~");

                if (availData == 0)
                {
                    int k;

                    byte[] command = new byte[bmpbuffer.length];
                    byte[] copyBmpBuff = new byte[bmpbuffer.length];
                    int lengthByte = 0;

                    for (k = 0; k < (bmpbuffer.length); k++)
                    {
                        command[k] = (byte) (bmpbuffer[k] & 0xff);
                    }

                    if( help)Log.d(LOG_TAG, "The Decoded Content:\n"+ HexString.bufferToHex(command, 0, 20));
                    if( help)Log.d(LOG_TAG, "TRY....\n");

                    //////////////// Now interchange /////////////////

                    // this is for rows / lines
                    int lineCount = 0;

                    // temp variable
                    int kCount = 0;

                    // Lines are stored bottom up in a bitmap
                    for (lineCount = fileHeight-1; lineCount >= 0; lineCount--)
                    {
                        // Rows are copied last to first, 72 bytes each, turning the bitmap's
                        // bottom-up order into print order.
                        for(int col = 0; col < fileWidth/8; col++, kCount++)
                        {
                            copyBmpBuff[kCount] = command[(lineCount * fileWidth/8 + col)];
                        }
                    }

                    if( help)Log.d(LOG_TAG, "The Decoded INVERTED Content:\n"+ HexString.bufferToHex(copyBmpBuff, 0, 20));

                    //////////////// Interchange Ends Here ////////////

                    if( help)Log.e(LOG_TAG, "FILE IS SUCCESSFULLY DECODED............! >>>>> ");
                    if( help)Log.d(LOG_TAG, "\n OlD is stopped" + "TRY....\n");

                    if( help)Log.d(LOG_TAG, "The Command is: ");

                    // Line count for the header, low byte first: 136 rows give 0x88 0x00.
                    lengthByte = copyBmpBuff.length / 72;
                    if( help)Log.d( LOG_TAG, "nlines: " + lengthByte);

                    byte[] nLnH = new byte[2];
                    nLnH[0] = (byte) (lengthByte & 0xFF);
                    nLnH[1] = (byte) ((lengthByte >> 8) & 0xFF);

                    ByteBuffer oBuff = new ByteBuffer();
                    oBuff.appendBytes( BMP_HEADER_COMMAND);
                    oBuff.appendBytes( nLnH);
                    byte[] mainCommand = oBuff.getBuffer();

                    if( help)Log.d(LOG_TAG, "1256nLnH Packet : " + HexString.bufferToHex(mainCommand));

                    // The height checked here is the one of the last streamed bitmap
                    if (streamHeight <= 60)
                    {
                        // The header is sent with sendCommandWithTimeout, so it gets the 700 ms
                        // pause and a 2000 ms wait; only a 0x80 status lets the rows follow.
                        int iRet = sendCommandWithTimeout( concatBytes( mainCommand, null), 2000);
                        if( help)Log.d(LOG_TAG, "1256nLnH Resp: " + iRet);
                        if( iRet != SUCCESS)
                        {
                            return iRet;
                        }
                        return sendAndReadStatus( concatBytes( copyBmpBuff, null), streamHeight);
                    }

                    // Nothing is sent and BMP_FILE_ERROR is returned when that height exceeds 60.
                    return BMP_FILE_ERROR;

                }
                else
                {
                    return BMP_FILE_ERROR;
                }
            }
        }
        catch (FileNotFoundException fNFE)
        {
            if( help)Log.d(LOG_TAG, "Exception File IO occoured");
            if( help)fNFE.printStackTrace();
            return BMP_FILE_ERROR;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return FAILURE;
        }
    }

    /**
     * Sends the five-byte RESET_COMMAND and waits up to 4000 ms after the usual 700 ms pause.
     */
    private int resetDevice( OutputStream outputStream, InputStream inputStream)
    {
        byte[] resetCommand =  null;
        
        resetCommand = concatBytes( RESET_COMMAND, null);
        
        HexString.bufferToHex( resetCommand);		
        return sendCommandWithTimeout( resetCommand, 4000);
    }
    
    private int setBarcodeHeight(OutputStream outputStream, InputStream inputStream, int iHeight)
    {
        byte[] barHeightCommand =  null;
        

        // Heights below 120 or above 255 are refused before sending; an accepted value goes out as
        // a single byte.
        if(iHeight<120||iHeight>0xff)
        {
            return PARAM_ERROR;
        }
        ByteBuffer oBuff = new ByteBuffer();
        oBuff.appendByte( (byte)iHeight);
        byte[] nByte = oBuff.getBuffer();
        
        barHeightCommand = concatBytes( BARCODE_HEIGHT_COMMAND, nByte);
        
        HexString.bufferToHex( barHeightCommand);	
        return sendCommandWithTimeout( barHeightCommand, 2000);
    }
    
    private int setPanelButtons(OutputStream outputStream, InputStream inputStream, boolean bEnable)
    {
        byte[] buttonCommand =  null;
        
        ByteBuffer oBuff = new ByteBuffer();
        
        // The parameter byte is inverted relative to bEnable: true sends 0x00, false sends 0x01.
        // The 40000 ms wait below is the longest of any command in this class.
        if( bEnable == true)
        {
            oBuff.appendByte( (byte)0x00);
        }
        else
        {        
            oBuff.appendByte( (byte)0x01);
        }
        
        byte[] nByte = oBuff.getBuffer();
        
        buttonCommand = concatBytes( PANEL_BUTTON_COMMAND, nByte);
        
        HexString.bufferToHex( buttonCommand); 
        return sendCommandWithTimeout( buttonCommand, 40000);
    }
    
    /**
     * Same framing as printTextLine but with a 2000 ms wait and the result also stored in
     * lastStatus; printString and printRawBytes send through it. data must be non-empty.
     */
    private int printTextRaw(OutputStream outputStream, InputStream inputStream, byte[] data)
    {
        byte[] textLineCommand =  null;
        
        ByteBuffer oBuff = new ByteBuffer();
        oBuff.appendBytes( data);
        if( (data[data.length-1] != LINE_FEED_COMMAND[0]) &&
            (data[data.length-1] != CARRIAGE_RETURN_COMMAND[0]) )
        {
            oBuff.appendByte( LINE_FEED_COMMAND[0]);
        }

        textLineCommand = concatBytes( oBuff.getBuffer(), null);
        
        HexString.bufferToHex( textLineCommand);
        return lastStatus = sendCommandWithTimeout( textLineCommand, 2000);
    }
   
    /**
     * Allowed only for LEGEND_ESC; the family check comes before checkPrinterState, so other
     * families are rejected without a link check.
     */
    private int setPanelButtonsLegend( boolean bEnable)
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        if( setup.getPrinterFamily() != Setup.PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        int iRet = SUCCESS;
        iRet = checkPrinterState();

        if ( iRet != SUCCESS)
        {
            return iRet;
        }

        iRet = setPanelButtons( outputStream, inputStream, bEnable);

        return iRet;
    }
    
    /**
     * Write-and-peek used for the chunks of a tall bitmap: there is no 700 ms pause, and the wait
     * is 100 ms polled every 50 ms. ret starts as SUCCESS, so a chunk with no reply counts as
     * accepted; a reply is scanned byte by byte and the first byte other than 0x80 decides, after
     * the 3-second delay parseStatus adds for printer errors.
     */
    private int sendPacketShort( byte[] cmd, int toDelay)
    {
        int i = 0;
        byte[] statBytes = new byte[15];
        int lastByteIndex = -1;
        int resLen = 0;
        int ret = SUCCESS;

        try
        {
            outputStream.flush();
        
            lastByteIndex = inputStream.available();
            inputStream.skip( lastByteIndex);

            /* Send packet and wait for response */
            outputStream.write( cmd);

            responseTimedOut = false;

            startResponseTimer( 100);

            if( help)Log.d(LOG_TAG, "Response Length : " + inputStream.available());
            do
            {
                if( responseTimedOut == true)
                {
                    cancelResponseTimer();
                    // A timeout just leaves the loop; the available check that follows finds
                    // nothing, and ret stays SUCCESS.
                    break;
                }

                SystemClock.sleep(50);
            }
            while (inputStream.available() <= 0);


            cancelResponseTimer();

            int resLength = inputStream.available();
            if( resLength > 0)
            {
                statBytes = new byte[ resLength];
                resLen = inputStream.read( statBytes);
                if (resLen > 0)
                {
                    if( help)Log.d( LOG_TAG, "Response Received: " + HexString.bufferToHex( statBytes, 0, resLen));
                }

                for (i = 0; i < resLen; i++)
                {
                    byte input = statBytes[i];
                    ret = parseStatus( input);

                    if( ret != SUCCESS)
                    {
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return FAILURE;
        }

        if(help) Log.e( LOG_TAG, "Value i: " + i + ", iReslen: " + resLen + ", iRet: " + ret);
        return ret;
    }
    
    /**
     * Four-byte counterpart of readUnsignedShort: with bPreSwap false the bytes are reversed, so
     * little-endian 0x80 0x01 0x00 0x00 yields 0x00000180 = 384. Integer.parseInt throws once the
     * value exceeds Integer.MAX_VALUE, which happens for any top byte of 0x80 or more.
     */
    private int readUnsignedInt( byte[] incBuff, int nOffset, boolean bPreSwap)
    {
        byte[] ss = new byte[4];
        
        if( bPreSwap == true)
        {
            ss[0] = incBuff[nOffset + 0];
            ss[1] = incBuff[nOffset + 1];
            ss[2] = incBuff[nOffset + 2];
            ss[3] = incBuff[nOffset + 3];
        }
        else
        {
            ss[0] = incBuff[nOffset + 3];
            ss[1] = incBuff[nOffset + 2];
            ss[2] = incBuff[nOffset + 1];
            ss[3] = incBuff[nOffset + 0];
        }
        String st = HexString.bufferToHex( ss);
        return Integer.parseInt(st, 16);
    }
    
    /**
     * Variant of sendCommandWithTimeout for the bitmap header: there is no 700 ms pause, the wait
     * of toDelay ms is polled every 50 ms, and the first reply byte is mapped by parseStatus and
     * stored in lastStatus. printDecodedBmp calls it before sending the rows.
     */
    private int sendHeaderCommand( byte[] cmd, long toDelay)
    {
        if(help)Log.d(LOG_TAG, "iSendRecvCommandPrnHdr");
        byte[] statBytes = new byte[15];
        int resLen = 0;

        responseTimedOut = false;
        
        try
        {
            outputStream.flush();

            inputStream.skip(inputStream.available());
            
            /* Send printer packet */
            outputStream.write( cmd);
            if(help) Log.d(LOG_TAG, "Command Sent: " + HexString.bufferToHex( cmd));
        
            startResponseTimer( toDelay);
            if(help) Log.d(LOG_TAG, "start timer"+ toDelay);

            if(help) Log.d(LOG_TAG, "Response Length : " + inputStream.available());

            do
            {
                if( responseTimedOut == true)
                {
                    if(help) Log.d(LOG_TAG, "in loop towait printboolean"+toDelay);				
                    cancelResponseTimer();
                    lastStatus = NO_RESPONSE;
                    return NO_RESPONSE;
                }

                SystemClock.sleep( 50);
            }
            while ( inputStream.available() <= 0);

            if(help) Log.d(LOG_TAG, "after do while timer:" + toDelay);
            cancelResponseTimer();

            int resLength = inputStream.available();
            if( resLength > 0)
            {
                statBytes = new byte[ resLength];
            }
            resLen = inputStream.read( statBytes);
            if (resLen > 0)
            {
                if( help)Log.d( LOG_TAG, "Response Received: " + HexString.bufferToHex( statBytes, 0, resLen));
            }

            // Only the first status byte is evaluated
            return lastStatus = parseStatus( statBytes[0]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            lastStatus = FAILURE;
            return FAILURE;
        }
    }

    /**
     * Accepts the 43 characters this class allows in 3OF9 data: A to Z (0x41..0x5A), 0 to 9
     * (0x30..0x39) and seven symbols. Bytes are signed, so any byte of 0x80 or more is negative
     * and fails every test.
     */
    private boolean isCode39Char( byte ch)
    {
        if( ch >= 0x41 && ch <= 0x5a)
        {
            return true;
        }
        if( ch >= 0x30 && ch <= 0x39)
        {
            return true;
        }
        // Space, '+', '$', '%', '-', '.' and '/'
        if( ch == 0x20 || ch == 0x2b || ch == 0x24 || ch == 0x25 ||
            ch == 0x2d || ch == 0x2e || ch == 0x2f)
        {
            return true;
        }
        return false;
    }

    /**
     * True only for non-empty data made entirely of isCode39Char bytes; e.g. "AB-12" passes while
     * "ab" fails.
     */
    private boolean isCode39Text( byte[] data)
    {
        if( data == null || data.length == 0)
        {
            return false;
        }

        for( int count = 0; count < data.length; count++)
        {
            if( isCode39Char( data[count]) == false)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Licensed setups refresh the streams, check the printer state and forward the mode; no
     * printer family restriction applies here.
     */
    private int setPrintModeChecked( int iMode)
    {
        int iRet = SUCCESS;

        if (setup.isLicensed())
        {
            if (setup.usesStreams() && setup.streamsChanged())
            {
                reinitStreams();
            }

            iRet = checkPrinterState();

            if( iRet != SUCCESS)
            {
                return iRet;
            }

            iRet = setPrintMode( outputStream, inputStream, iMode);
        }
        else
        {
            // Demo is not allowed
            iRet = DEMO_VERSION;
        }

        return iRet;
    }

    /**
     * Sends DIAGNOSE_COMMAND and reports the status of the first reply byte, waiting at most about
     * 700 + 2000 ms.
     */
    private int runDiagnose( OutputStream outputStream, InputStream inputStream)
    {
        if(help) Log.d(LOG_TAG, "iDiagnose_Esc");
        byte[] diagnoseCommand = concatBytes( DIAGNOSE_COMMAND, null);

        HexString.bufferToHex( diagnoseCommand);
        return sendCommandWithTimeout( diagnoseCommand, 2000);
    }

    /**
     * Unknown positions return PARAM_ERROR before anything is built or sent.
     */
    private int setBarcodePosition( OutputStream outputStream, InputStream inputStream, int iPosition)
    {
        byte[] positionCommand =  null;

        ByteBuffer oBuff = new ByteBuffer();

        if( iPosition == BARCODE_POSITION_TOP)
        {
            oBuff.appendByte( (byte)0x01);
        }
        else if( iPosition == BARCODE_POSITION_BOTTOM)
        {
            oBuff.appendByte( (byte)0x02);
        }
        else if( iPosition == BARCODE_POSITION_DEFAULT)
        {
            oBuff.appendByte( (byte)0x00);
        }
        else
        {
            return PARAM_ERROR;
        }

        byte[] nByte = oBuff.getBuffer();
        positionCommand = concatBytes( BARCODE_POSITION_COMMAND, nByte);

        HexString.bufferToHex( positionCommand);
        return sendCommandWithTimeout( positionCommand, 2000);
    }

    /**
     * Pulls the current streams from setup and clears the changed flag, so a change triggers one
     * refresh. The flag is cleared even if setup hands back null streams; printString,
     * printRawBytes and some entry points check for that afterwards.
     */
    private void reinitStreams()
    {
        /* Reinitialize the streams */
        inputStream = setup.getInputStream();
        outputStream = setup.getOutputStream();

        setup.setStreamsChanged( false);

        if( help)Log.d(LOG_TAG, "IO streams Printer re initialized");
    }

    /**
     * Sends caller bytes through printTextRaw after the same checks as printString, in the same
     * order but without trimming, reporting only through lastStatus.
     */
    private void printRawBytes( byte[] data)
    {
        if (setup.isLicensed() == false)
        {
            lastStatus = DEMO_VERSION;
            return;
        }

        /* In case the streams need updates */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        if (data == null || data.length == 0)
        {
            lastStatus = PARAM_ERROR;
            return;
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            lastStatus = iRet;
            return;
        }

        if ((inputStream == null) || (outputStream == null))
        {
            lastStatus = FAILURE;
            return;
        }

        printTextRaw( outputStream, inputStream, data);
    }
    
    /**
     * LEGEND_ESC only; the ALIGN_* values are the accepted inputs, and anything else comes back as
     * PARAM_ERROR from setJustification.
     */
    private int setJustificationLegend( int iJustification)
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        if( setup.getPrinterFamily() != Setup.PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        int iRet = SUCCESS;
        iRet = checkPrinterState();

        if( iRet != SUCCESS)
        {
            return iRet;
        }

        iRet = setJustification( outputStream, inputStream, iJustification);

        return iRet;
    }

    /**
     * Sends PRINT_PAGE_BUFFER_COMMAND and waits up to 4000 ms after the 700 ms pause.
     */
    private int printPageBuffer( OutputStream outputStream, InputStream inputStream)
    {
        byte[] pageCommand = concatBytes( PRINT_PAGE_BUFFER_COMMAND, null);

        HexString.bufferToHex( pageCommand);
        return sendCommandWithTimeout( pageCommand, 4000);
    }
    
    /**
     * PAGE_MODE and STANDARD_MODE are the only accepted values; the wait after the 700 ms pause is
     * 6000 ms.
     */
    private int setPrintMode(OutputStream outputStream, InputStream inputStream, int iPrint)
    {
        byte[] modeCommand =  null;
        
        if( iPrint == PAGE_MODE)
        {
            modeCommand = concatBytes( PAGE_MODE_COMMAND, null);		
        }
        else if( iPrint == STANDARD_MODE)
        {
            modeCommand = concatBytes( STANDARD_MODE_COMMAND, null);
        }
        else
        {
            return PARAM_ERROR;
        }
        
        HexString.bufferToHex( modeCommand);		
        return sendCommandWithTimeout( modeCommand, 6000);
    }
    
    /**
     * Each call returns a new JunkTimeoutTask bound to this instance; startJunkTimer schedules it
     * junkDelayMs after starting the flush thread.
     */
    private TimerTask createJunkTimerTask()
    {
        return new JunkTimeoutTask(this);
    }

    /**
     * Line spacing changes are LEGEND_ESC only; the value is range-checked to 0..255 by
     * setLineSpacing, after the printer-state check.
     */
    private int setLineSpacingChecked( int iDim)
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        if( setup.getPrinterFamily() != Setup.PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }

        return setLineSpacing( outputStream, inputStream, iDim);
    }
    
    private int clearBuffer( OutputStream outputStream, InputStream inputStream)
    {
        int iRet = 0;

        if(help) Log.d(LOG_TAG,"ClearBuffer_PM");
        byte[] clearCommand = concatBytes( CLEAR_BUFFER_COMMAND, null);		

        HexString.bufferToHex(clearCommand);
        // NO_RESPONSE becomes SUCCESS in the return value below, but lastStatus, set by
        // sendCommandWithTimeout, still reads NO_RESPONSE.
        iRet = sendCommandWithTimeout( clearCommand, 2000);

        // No response is expected after clearing the buffer
        if( iRet == NO_RESPONSE)
            return SUCCESS;
        else
            return iRet;
    }
    
    /**
     * Unknown selectors return PARAM_ERROR before anything is sent; each call sets one font
     * property.
     */
    private int setFontProperties(OutputStream outputStream, InputStream inputStream, int iName)
    {
        byte[] fontCommand =  null;
        
        ByteBuffer oBuff = new ByteBuffer();
        
        switch( iName)
        {
            case FONT_DEFAULT_16X16:
                oBuff.appendByte( (byte)0x00);
                break;
            case FONT_DEFAULT_8X16:
                oBuff.appendByte( (byte)0x01);
                break;
            case FONT_SET_INVERSE_PRINT:
                oBuff.appendByte( (byte)0x02);
                break;
            case FONT_SET_REVERSE_PRINT:
                oBuff.appendByte( (byte)0x03);
                break;
            case FONT_SET_DOUBLE_HEIGHT:
                oBuff.appendByte( (byte)0x04);
                break;
            case FONT_SET_UNDERLINE:
                oBuff.appendByte( (byte)0x05);
                break;	
            default:
                return PARAM_ERROR;			
        }
        
        byte[] nByte = oBuff.getBuffer();
        
        fontCommand = concatBytes( FONT_SET_COMMAND, nByte);		
        HexString.bufferToHex( fontCommand); 
        
        return sendCommandWithTimeout( fontCommand, 2000);			
    }
    
    /**
     * Starts the reader thread first and then schedules the junk task junkDelayMs (200 ms) later;
     * a failure while setting up only records FAILURE in lastStatus.
     */
    private void startJunkTimer()
    {
        try
        {
            if(help)Log.i(LOG_TAG, "Start Junk Timer.........");
            // Start the thread to collect junk
            {
                junkThread = new JunkFlushThread();
                junkThread.start();
            }

            junkTimer = new Timer();
            junkTask = createJunkTimerTask();
            junkTimer.schedule(junkTask, junkDelayMs);
        }
        catch( Exception iE)
        {
            lastStatus = FAILURE;
        }
    }

    private int setDefaultLineSpacing( OutputStream outputStream, InputStream inputStream)
    {
        byte[] spacingCommand = concatBytes( DEFAULT_LINE_SPACING_COMMAND, null);

        HexString.bufferToHex( spacingCommand);
        return sendCommandWithTimeout( spacingCommand, 2000);
    }
    
    private int setJustification(OutputStream outputStream, InputStream inputStream, int iJus)
    {
        byte[] justificationCommand =  null;
        
        ByteBuffer oBuff = new ByteBuffer();
        
        if( iJus == ALIGN_CENTER)
        {
            oBuff.appendByte( (byte)0x01);
        }
        else if( iJus == ALIGN_RIGHT)
        {
            oBuff.appendByte( (byte)0x02);
        }
        else if( iJus == ALIGN_LEFT)
        {
            oBuff.appendByte( (byte)0x00);
        }
        else
        {
            return PARAM_ERROR;
        }
        
        byte[] nByte = oBuff.getBuffer();
        justificationCommand = concatBytes( JUSTIFY_COMMAND, nByte);
        
        HexString.bufferToHex(justificationCommand);		
        return sendCommandWithTimeout( justificationCommand, 2000);		
    }
    
    /**
     * Stops the flush: interrupts the reader thread, cancels the timer and sets junkFlushed, which
     * the thread checks on every pass. A second call finds both fields null and returns at once,
     * so flushJunkData can call it twice.
     */
    private void cancelJunkTimer()
    {
        // Nothing left to cancel after an earlier call
        if( junkThread == null && junkTimer == null)
        {
            return;
        }
        try
        {
            if(help)Log.i(LOG_TAG, "Cancel Junk Timer.........");
            {
                // The thread is interrupted before junkFlushed is set; it leaves its loop when it
                // sees the flag or when an exception ends it.
                junkThread.interrupt();
                junkThread = null;
            }
            junkTimer.cancel();
            junkTask = null;				
            junkTimer = null;
            junkThread = null;
            junkFlushed = true;
        }
        catch( Exception iE)
        {
            lastStatus = FAILURE;
        }
    }
    
    /**
     * Spacing values outside 0..255 return PARAM_ERROR; an accepted value follows
     * LINE_SPACING_COMMAND as one byte.
     */
    private int setLineSpacing( OutputStream outputStream, InputStream inputStream, int iDim)
    {
        byte[] lineSpaceCommand =  null;
        
        if( iDim<0||iDim>0xff)
        {
            return PARAM_ERROR;
        }
        
        ByteBuffer oBuff = new ByteBuffer();
        
        oBuff.appendByte( (byte)iDim);
        
        byte[] nByte = oBuff.getBuffer();
        
        lineSpaceCommand = concatBytes( LINE_SPACING_COMMAND, nByte);		
        HexString.bufferToHex(lineSpaceCommand);
        return sendCommandWithTimeout( lineSpaceCommand, 2000);
    }
    
    /**
     * Discards unsolicited input: starts JunkFlushThread and the junk timer, blocks in 50 ms steps
     * until junkFlushed becomes true, then stops both and sleeps a further 500 ms, so the calling
     * thread is held for at least that long.
     */
    private void flushJunkData()
    {
        try
        {
            if( help)Log.i(LOG_TAG, "FlushJunkData");
            junkFlushed = false;
            startJunkTimer();
            {
                do
                {
                    if(help)Log.e(LOG_TAG, "Waiting for Junk......!");
                    SystemClock.sleep( 50);
                }
                while( junkFlushed == false);
            }
            cancelJunkTimer();

            // Just another try to make sure that the thread is terminated
            cancelJunkTimer();
            if(help)Log.i(LOG_TAG, "Just a sleep......!");
            SystemClock.sleep( 500);
        }
        catch( Exception iE)
        {
            iE.printStackTrace();
        }
    }
    
    /**
     * Sends a single tab byte; the outcome is kept only in lastStatus.
     */
    private void sendHorizontalTab( OutputStream outputStream, InputStream inputStream)
    {
        byte[] hTab = concatBytes( HORIZONTAL_TAB_COMMAND, null);
        HexString.bufferToHex(hTab);
        lastStatus = sendCommandWithTimeout( hTab, 2000);
    }

    /**
     * Cancels and drops the static response timer. Called with no timer present, for example twice
     * in a row, it catches the NullPointerException and sets lastStatus to FAILURE; the send
     * helpers call it once per wait.
     */
    final void cancelResponseTimer()
    {
        try
        {
            responseTimer.cancel();
            responseTask = null;
            responseTimer = null;
            if( help)Log.d(LOG_TAG, "<<<<<<<<<<<<<<<<Timer canceled>>>>>>>>>>>>>>>");
        }
        catch( Exception iE)
        {
            lastStatus = FAILURE;
        }
    }

    /**
     * Decides whether the printer may be driven: activation first, then a supported family
     * (PRIDE_ESC, LEGEND_ESC or BOTH_GEN_ESC), then a link check over the current streams, then
     * the license state. The block is synchronized on this instance, so two threads cannot run the
     * check at the same time.
     */
    private int checkPrinterState()
    {
        synchronized(this)
        {
            if (setup.isActivated() == false)
            {
                /* No further operations could be done. */
                return NOT_ACTIVATED;
            }

            /* Get the device type */
            PrinterFamily oLinkType = setup.getPrinterFamily();
            if( !(oLinkType == PrinterFamily.PRIDE_ESC) &&
               !(oLinkType == PrinterFamily.LEGEND_ESC) &&
               !(oLinkType == PrinterFamily.BOTH_GEN_ESC)
              )
            {
                return NOT_SUPPORTED;
            }

            // Check the link to the device over the current streams
            setup.verifyLink( outputStream, inputStream);

            LicenseState oLic = setup.getLicenseState();
            // DEVICE_LIST licenses need a link: an existing link passes at once, otherwise
            // checkDeviceId on the current streams has to return SUCCESS, else the result is
            // INVALID_DEVICE_ID. FULL_VERSION and DEMO_MODE pass without that test, and any other
            // state gives NOT_ACTIVATED.
            if( oLic == LicenseState.DEVICE_LIST)
            {
                /* Assume that there is a link */
                if(setup.isLinked()==true)
                {
                    return SUCCESS;
                }

                /* Check the device id */
                if( setup.checkDeviceId( null, outputStream, inputStream) == SUCCESS)
                {
                    return SUCCESS;
                }

                return INVALID_DEVICE_ID;
            }
            else if( oLic == LicenseState.FULL_VERSION)
            {
                return SUCCESS;
            }
            else if( oLic == LicenseState.DEMO_MODE)
            {
                return SUCCESS;
            }

            return NOT_ACTIVATED;
        }
    }

    /**
     * Blocks the caller for 3000 ms; parseStatus calls it before returning any printer error code,
     * so each error byte that is evaluated costs three seconds.
     */
    private void waitDelay()
    {
        if(help)Log.d(LOG_TAG, "<<<<<<<<< Doing Delay >>>>>>>>>>");
        try
        {
            SystemClock.sleep( 3000);
        }
        catch( Exception iE)
        {
            return;
        }
        if(help)Log.d(LOG_TAG, "<<<<<<<<< Done Delay >>>>>>>>>>>>");
    }

    /**
     * Each wait gets a new ResponseTimeoutTask bound to this instance, scheduled by
     * startResponseTimer.
     */
    private TimerTask createResponseTimeoutTask()
    {
        return new ResponseTimeoutTask(this);
    }

    /**
     * Licensed setups with a valid printer state get PRINT_PAGE_BUFFER_COMMAND; no printer family
     * check applies.
     */
    private int printPageBufferChecked()
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        /* In case the streams need updates */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();

        if( iRet != SUCCESS)
        {
            return iRet;
        }

        return printPageBuffer( outputStream, inputStream);
    }

    /**
     * Same gate as printPageBufferChecked, then clearBuffer, which turns a missing reply into
     * SUCCESS.
     */
    private int clearBufferChecked()
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }

        return clearBuffer( outputStream, inputStream);
    }

    /**
     * LEGEND_ESC only; after the printer-state check it also refuses with FAILURE when either
     * stream is null.
     */
    private int setDefaultLineSpacingChecked()
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        if( setup.getPrinterFamily() != Setup.PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }

        if(( inputStream != null) && (outputStream != null))
        {
            return setDefaultLineSpacing( outputStream, inputStream);
        }
        else
        {
            return FAILURE;
        }
    }

    /**
     * Largest of three: (5, 5, 3) falls through to the second comparison and returns 5, and (2, 2,
     * 2) returns 2.
     */
    int max3( int first, int second, int third)
    {
        if( first > second)
        {
            if( first > third)
            {
                return first;
            }
            return third;
        }
        if( second > third)
        {
            return second;
        }
        return third;
    }

    /**
     * Smallest of three, mirroring max3: (3, 3, 5) returns 3.
     */
    int min3( int first, int second, int third)
    {
        if( first < second)
        {
            if( first < third)
            {
                return first;
            }
            return third;
        }
        if( second < third)
        {
            return second;
        }
        return third;
    }

    // Average of the largest and the smallest value
    int median3( int first, int second, int third)
    {
        // For (30, 200, 90) this is (200 + 30) / 2 = 115; integer division drops the half, so (0,
        // 1, 1) gives 0.
        return (max3( first, second, third) + min3( first, second, third)) / 2;
    }

    /**
     * Gate order shared by most int entry points: license, stream refresh, printer state, then the
     * worker. Bar codes have no printer family restriction.
     */
    public int iBarcodePrint(int iBarType, byte[] data)
    {
        if (setup.isLicensed() == false)
        {
            /* Demo Version is Not Allowed */
            return DEMO_VERSION;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }
        return printBarcode( outputStream, inputStream, iBarType, data);
    }

    /**
     * Opens a raw resource as the bitmap source and prints it through the threshold decoder;
     * LEGEND_ESC and unknown families get NOT_SUPPORTED. The resource has to be a 384-dot wide BMP
     * with 24- or 32-bit pixels, or the decoder returns BMP_FILE_ERROR.
     */
    public int iBmpPrint(Context context, int iDrawableResId)
    {
        if (setup.isLicensed() == false)
        {
            /* Demo Version is Not Allowed */
            return DEMO_VERSION;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }

        /* Try opening the stream first */
        InputStream oIS = null;
        try
        {
            if( help)Log.d(LOG_TAG, "Extracting the resourse");
            // openRawResource throws Resources.NotFoundException for an unknown id, which is
            // caught here as BMP_FILE_ERROR.
            oIS = context.getResources().openRawResource( iDrawableResId);
            /* Do not close the streams here.*/
            if( help)Log.d(LOG_TAG, "Resourse extracted");
        }
        catch( Exception e)
        {
            if( help)Log.d(LOG_TAG, "Resource not found");
            return BMP_FILE_ERROR;
        }

        PrinterFamily oPrintFamily = setup.getPrinterFamily();

        if( oPrintFamily == PrinterFamily.PRIDE_ESC)
        {
            return printBmpFromStream(outputStream, oIS, false);
        }
        else if( oPrintFamily == PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if( oPrintFamily == PrinterFamily.BOTH_GEN_ESC)
        {
            return printBmpFromStream(outputStream, oIS, false);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * File variant: the file is opened here and handed to printBmpFromStream, which parses and
     * decodes it from the stream rather than through readBmpHeaderFile, so the same 384-dot rule
     * applies.
     */
    public int iBmpPrint( File fp)
    {
        /* Demo Version is Not Allowed */
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        /* Reassign the streams if needed */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        // Check for link
        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }

        FileInputStream oIS = null;
        try
        {
            oIS = new FileInputStream( fp);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return BMP_FILE_ERROR;
        }

        PrinterFamily oPrintFamily = setup.getPrinterFamily();

        if( oPrintFamily == PrinterFamily.PRIDE_ESC)
        {
            return printBmpFromStream(outputStream, oIS, false);
        }
        else if( oPrintFamily == PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if( oPrintFamily == PrinterFamily.BOTH_GEN_ESC)
        {
            return printBmpFromStream(outputStream, oIS, false);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * Caller-supplied stream variant; the stream has to be positioned at the start of the BMP
     * data, and the decoding path closes it when it finishes or fails.
     */
    public int iBmpPrint( InputStream attachedStream)
    {
        /* Demo Version is Not Allowed */
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        /* Reassign the streams if needed */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        // Check for link
        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }

        PrinterFamily oPrintFamily = setup.getPrinterFamily();

        if( oPrintFamily == PrinterFamily.PRIDE_ESC)
        {
            return printBmpFromStream(outputStream, attachedStream, false);
        }
        else if( oPrintFamily == PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if( oPrintFamily == PrinterFamily.BOTH_GEN_ESC)
        {
            return printBmpFromStream(outputStream, attachedStream, false);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * After the printer-state check both streams are tested for null, giving FAILURE, before the
     * style is sent.
     */
    public int iChangeFontStyle( int iName, boolean bEnable)
    {
        /* Demo Version is Not Allowed */
        if(setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        /* Reassign the streams if needed */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        // Check for link
        int iRet = checkPrinterState();
        if ( iRet != SUCCESS)
        {
            return iRet;
        }

        if(( inputStream != null) && (outputStream != null))
        {
            return changeFontStyle(outputStream, inputStream, iName, bEnable);
        }
        else
        {
            return FAILURE;
        }
    }

    /**
     * Skips the license check, so diagnosis runs on unlicensed setups, but a valid printer state
     * is still required.
     */
    public int iDiagnose()
    {
        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }
        return runDiagnose(outputStream, inputStream);
    }

    /**
     * Returns lastStatus without touching the printer; only the calls listed at that field update
     * it.
     */
    public int iGetReturnCode()
    {

        return lastStatus;
    }

    /**
     * Like the resource form of iBmpPrint but decodes with the 3x3 dither, turning gray levels
     * into dot patterns; the same 384-dot width rule applies.
     */
    public int iGrayscalePrint(Context context, int iDrawableResId)
    {
        /* Demo Version is Not Allowed */
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }

        /* Try opening the stream first */
        InputStream oIS = null;
        try
        {
            if( help)Log.d(LOG_TAG, "Extracting the resourse");
            oIS = context.getResources().openRawResource( iDrawableResId);
            /* Do not close the streams here.*/
            if( help)Log.d(LOG_TAG, "Resourse extracted");
        }
        catch( Exception e)
        {
            if( help)Log.d(LOG_TAG, "Resource not found");
            return BMP_FILE_ERROR;
        }

        PrinterFamily oPrintFamily = setup.getPrinterFamily();

        if( oPrintFamily == PrinterFamily.PRIDE_ESC)
        {
            return printBmpFromStream(outputStream, oIS, true);
        }
        else if( oPrintFamily == PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if( oPrintFamily == PrinterFamily.BOTH_GEN_ESC)
        {
            return printBmpFromStream(outputStream, oIS, true);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * File form of the dithered print; the file is opened here and decoded from the stream.
     */
    public int iGrayscalePrint(final File fp)
    {
        /* Demo Version is Not Allowed */
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        /* Reassign the streams if needed */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        // Check for link
        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }

        FileInputStream oIS = null;
        try
        {
            oIS = new FileInputStream( fp);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return BMP_FILE_ERROR;
        }

        PrinterFamily oPrintFamily = setup.getPrinterFamily();

        if( oPrintFamily == PrinterFamily.PRIDE_ESC)
        {
            return printBmpFromStream(outputStream, oIS, true);
        }
        else if( oPrintFamily == PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if( oPrintFamily == PrinterFamily.BOTH_GEN_ESC)
        {
            return printBmpFromStream(outputStream, oIS, true);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * Stream form of the dithered print; the stream has to start at the BMP header.
     */
    public int iGrayscalePrint( InputStream attachedStream)
    {
        /* Demo Version is Not Allowed */
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        /* Reassign the streams if needed */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        // Check for link
        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }

        PrinterFamily oPrintFamily = setup.getPrinterFamily();

        if( oPrintFamily == PrinterFamily.PRIDE_ESC)
        {
            return printBmpFromStream(outputStream, attachedStream, true);
        }
        else if( oPrintFamily == PrinterFamily.LEGEND_ESC)
        {
            return NOT_SUPPORTED;
        }
        else if( oPrintFamily == PrinterFamily.BOTH_GEN_ESC)
        {
            return printBmpFromStream(outputStream, attachedStream, true);
        }
        else
        {
            return NOT_SUPPORTED;
        }
    }

    /**
     * The range of iDim is checked only in feedPaper, after the printer-state check, so an invalid
     * value still goes through the link check first.
     */
    public int iPaperFeed(int iDirection, int iDim)
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }
        return feedPaper(outputStream, inputStream, iDirection, iDim);
    }

    /**
     * Resets after the usual gate, with a 4000 ms wait for the status.
     */
    public int iReset()
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        /* Reassign the streams if needed */
        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }
        return resetDevice(outputStream, inputStream);
    }

    /**
     * The range 120..255 is enforced in setBarcodeHeight after the printer-state check.
     */
    public int iSetBarcodeHeight( int iHt)
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }
        return setBarcodeHeight(outputStream, inputStream, iHt);
    }

    public int iSetFontProperties(int iName)
    {
        /* Demo Version is Not Allowed */
        if( setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        /* Reassign the streams if needed */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }
        return setFontProperties(outputStream, inputStream, iName);
    }

    /**
     * Like iDiagnose it runs without the license check; the test page gets a 9000 ms wait.
     */
    public int iTestPrint()
    {
        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            return iRet;
        }
        return printTestPage( outputStream, inputStream);
    }

    /**
     * The string is encoded with the platform default charset and not trimmed, unlike printString;
     * an empty string is rejected before any printer check.
     */
    public int iTextPrint(String input)
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        /* In case the streams need updates */
        if( setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        if (input == null || input.length() == 0)
        {
            return PARAM_ERROR;
        }

        {
            // First make sure that the printer is connected
            int iRet = checkPrinterState();

            if ( iRet != SUCCESS)
            {
                return iRet;
            }

            byte[] data = input.getBytes();
            return printTextLine( outputStream, inputStream, data);
        }
    }

    /**
     * Byte variant: the caller's bytes are sent as given, plus a line feed when they end in
     * neither a line feed nor a carriage return.
     */
    public int iTextPrint(byte[] input)
    {
        if (setup.isLicensed() == false)
        {
            return DEMO_VERSION;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        if (input == null || input.length == 0)
        {
            return PARAM_ERROR;
        }

        {
            int iRet = checkPrinterState();
            if( iRet != SUCCESS)
            {
                return iRet;
            }

            return printTextLine(outputStream, inputStream, input);
        }
    }

    /**
     * Returns null on any failure and leaves the reason in lastStatus; a successful read leaves
     * lastStatus at SUCCESS.
     */
    public String sGetDeviceInfo(int iParam)
    {
        if (setup.isLicensed() == false)
        {
            /* Return the respective exception */
            lastStatus = DEMO_VERSION;
            return null;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            /* Return the respective exception */
            lastStatus = iRet;
            return null;
        }
        try
        {
            return getDeviceInfo(outputStream, inputStream, iParam);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            /* Return the respective exception */
            lastStatus = FAILURE;
            return null;
        }
    }

    /**
     * Returns nothing; the result is visible only through iGetReturnCode.
     */
    public void vHorizontalTab()
    {
        if (setup.isLicensed() == false)
        {
            lastStatus = DEMO_VERSION;
            return;
        }

        if(setup.usesStreams() && setup.streamsChanged())
        {
            reinitStreams();
        }

        int iRet = checkPrinterState();
        if( iRet != SUCCESS)
        {
            // Return here in case of error
            lastStatus = iRet;
            return;
        }
        sendHorizontalTab( outputStream, inputStream);
    }
        
    /**
     * Background reader used by flushJunkData: it polls inputStream every 50 ms and reads and
     * discards whatever is available until junkFlushed turns true. Its available and read calls
     * are synchronized on the stream object.
     */
    class JunkFlushThread extends Thread
    {
        private JunkFlushThread()
        {
        }

        @Override
        public void run()
        {
            try
            {
                if(help)Log.e(LOG_TAG, "Checking the JUNK availability.......!");

                // To absorb end JUNK
                while( true)
                {
                    int nBytesExpected = 0;
                    do
                    {
                        if(help)Log.i(LOG_TAG, "Check availability : " + nBytesExpected);
                        synchronized( inputStream)
                        {
                            nBytesExpected = inputStream.available();
                        }
                        if(help)Log.i(LOG_TAG, "Current JUNK availabile : " + nBytesExpected);
                        SystemClock.sleep(50);
                    }
                    while((nBytesExpected == 0) && (junkFlushed == false));

                    SystemClock.sleep( 25);
                    if(help)Log.i(LOG_TAG, "toWaitForJunkAvailability: " + junkFlushed);

                    // The flag is checked again after a 25 ms pause, so a stop request that
                    // arrived while waiting wins over reading more bytes.
                    if( junkFlushed == true)
                    {
                        if(help)Log.i(LOG_TAG, "Just another try to kill the thread..!");
                        break;
                    }
                    else if( (nBytesExpected > 0) && (junkFlushed == false))
                    {
                        // The bytes read are discarded; only their count is logged.
                        byte[] incBuff = new byte[nBytesExpected];
                        int nReadBytes = 0;

                        synchronized( inputStream)
                        {
                            nReadBytes = inputStream.read( incBuff);
                        }

                        if(help)Log.i(LOG_TAG, "Something Junk is Available.......: " + nBytesExpected + ", and read: " + nReadBytes);
                    }

                    SystemClock.sleep( 50);
                }

            }
            catch (Exception iEx)
            {
                // Any exception ends the loop and sets junkFlushed, so flushJunkData stops waiting
                // too.
                if(help)Log.e(LOG_TAG, "SUCCESSFULLY FLUSHED JUNK DATA AND INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
                junkFlushed = true;
                iEx.printStackTrace();
            }
            // The thread was created without a Runnable, so Thread.run here does nothing.
            super.run();
        }

    }

}
