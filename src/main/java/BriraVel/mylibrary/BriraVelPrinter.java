/*
 * Turns text, formatting modes, bitmaps and barcodes into ESC/POS-style byte sequences and writes
 * them straight to the output stream of a Bluetooth socket. Each mode setter builds a three-byte
 * command whose last byte is OR-ed from its argument and writes it at once, while plain text goes
 * out as the string's own bytes. Bitmaps and rendered text pass through getResizedBitmap to fit
 * the printer's dot width, then PrintRasterImage dithers them into printable data. Barcodes go out
 * as a height command, a readable-text position command and then a packet built for the chosen
 * type. Nothing is buffered, so bytes reach the printer in the order the methods are called.
 */
package BriraVel.mylibrary;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.net.Socket;

public class BriraVelPrinter {
    /**
     * Multiplied by 8 in getResizedBitmap to get the target image width in dots, so the default 48
     * gives 384.
     */
    int effectivePrintWidth = 48;
    UsbDevice dev = null;
    private static final byte LINE_FEED = 0x0A;
    private static final byte CARRIAGE_RETURN = 0x0D;

    Socket socket;
    BluetoothSocket bluetoothSocket;
    public byte[] ESC_font = { 0x1B };
    public byte[] ESC_alignmenText = {(byte) 0x61};
    public static final byte[] Initialize_printer={ 0x1B, 0x40 };
    public static final byte Char_selection_byte_10=0x10;
    /**
     * Mode flags for POS_Set_Char_Mode, all shifted from 0x10: Double_Height 0x10, Double_width
     * 0x20, Bold 0x08, Double_Underline 0x80 (held as -128 after the byte cast, same bit pattern).
     * Each sits in its own bit, so callers can OR them together, e.g. Bold | Double_width = 0x28.
     */
    public static final byte Double_Height=Char_selection_byte_10;
    public static final byte Double_Underline=(byte)(Char_selection_byte_10<<3);
    public static final byte Double_width =(Char_selection_byte_10<<1);
    public static final byte Bold =(Char_selection_byte_10>>1);
    public static final byte FONT_Calibri=0x02;
    public static final byte FONT_Tahoma=0x01;
    public static final byte FONT_Verdana=0x03;
    public static final byte LEFT=0x0;
    public static final byte CENTER=0x01;
    public static final byte RIGHT=0x02;
    public static final byte FONT_001=0x03;
    public static final byte FONT_002=0x14;
    public static final byte FONT_003=0x16;
    public final byte FONT_Normal=(byte) 0x00;;
    public static final byte IMAGE_LEFT_ALIGNMENT = 0x6c;
    public static final byte IMAGE_CENTER_ALIGNMENT = 0x63;
    public static final byte IMAGE_RIGHT_ALIGNMENT = 0x72;
    public byte[] ESC_Bold_text = new byte[]{0x1B, 0x21, 0x01};
    public byte[] Change_Character_Font = { 0x1b, 0x4d, 0x00 };
    public byte[] Character_Size = new byte[]{0x1d, 0x21, 0x00};
    public byte[] Black_Reverse_Printing = new byte[]{0x1d, 0x42, 0x00};
    public byte[] Horizontal_Tab = new byte[]{0x09};
    public byte[] Autocut_Cmd = new byte[]{0x1d, 0x56, 0x00};
    public byte[] LF = new byte[]{0x0a};//change line
    public byte[] CR = new byte[]{0x0d};//change line
    /**
     * Type codes written as the third byte of the packet built by createBarcodePacket;
     * BARCODE_TYPE_CODE128 has no branch there.
     */
    private final byte BARCODE_TYPE_UPCA = 0x41;
    private final byte BARCODE_TYPE_UPCE = 0x42;
    private final byte BARCODE_TYPE_EAN13 = 0x43;
    private final byte BARCODE_TYPE_EAN8 = 0x44;
    private final byte BARCODE_TYPE_CODE39 = 0x45;
    private final byte BARCODE_TYPE_CODE128 = 0x73;
    /**
     * Height commands picked by getBarcodeHeight and written before the barcode packet; the same
     * shared arrays are handed out each time.
     */
    private byte[] HEIGHT_SMALL = new byte[]{0x1d, 0x68, 0x50};
    private byte[] HEIGHT_MEDIUM = new byte[]{0x1d, 0x68, 0x65};
    private byte[] HEIGHT_LARGE = new byte[]{0x1d, 0x68, 0x75};
    /**
     * Position commands for the barcode's readable text, picked by getCharPosition.
     */
    private byte[] HRI_CHAR_ABOVE = new byte[]{0x1d, 0x48, 0x01};
    private byte[] HRI_CHAR_BELOW = new byte[]{0x1d, 0x48, 0x02};
    private byte[] HRI_CHAR_BOTH = new byte[]{0x1d, 0x48, 0x03};
    private byte[] HRI_CHAR_NONE = new byte[]{0x1d, 0x48, 0x00};

    public enum BARCODE_TYPE {
        UPCA, UPCE,EAN13,EAN8,CODE39,CODE128
    }
    public enum BARCODE_HEIGHT {
        HT_SMALL, HT_MEDIUM,HT_LARGE
    }

    public enum CHAR_POSITION {
        POS_ABOVE, POS_BELOW,POS_BOTH,POS_NONE
    }

    Context context;
    Context m_Context;

    public BriraVelPrinter(Socket socket) {
    }
    /**
     * Every write method below goes through this socket's output stream.
     */
    public BriraVelPrinter(BluetoothSocket blSocket) {
        this.bluetoothSocket = blSocket;
    }

    /**
     * The template's last byte starts at zero, so the OR leaves exactly Mode; passing Bold |
     * Double_Height sends 1B 21 18. The exception is printed and then rethrown, so callers still
     * see the failure.
     */
    public void POS_Set_Char_Mode(byte Mode) throws IOException {
        byte cmd_changeMode[] = new byte[]{0x1B, 0x21, 0x00};//select print character mode
        cmd_changeMode[2] |= Mode;

        try {
            bluetoothSocket.getOutputStream().write(cmd_changeMode, 0, cmd_changeMode.length);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Pass LEFT, CENTER or RIGHT; CENTER sends 1B 61 01.
     */
    public void POS_Set_Text_alingment(byte alingment) throws IOException {
        byte cmd_changeA[] = new byte[]{0x1B, 0x61, 0x00};//select justification

        cmd_changeA[2] |= alingment;

        try {
            bluetoothSocket.getOutputStream().write(cmd_changeA, 0, cmd_changeA.length);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * The argument becomes the third byte unchanged, giving 1B 2D n.
     */
    public void POS_set_text_Underline(byte underline_type) throws IOException{
        byte cmd_underline[] = new byte[]{0x1b, 0x2D, 0x00};//select print Underline mode
        cmd_underline[2] |= underline_type;

        try {
            bluetoothSocket.getOutputStream().write(cmd_underline, 0, cmd_underline.length);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * Sends 1D 21 n, the same prefix as the Character_Size field, with n taken from spacing.
     */
    public void POS_text_Character_Spacing(byte spacing) throws IOException {
        byte cmd_Spacing[] = new byte[]{0x1d, 0x21, 0x00};//  Character Size
        cmd_Spacing[2] |= spacing;

        try {
            bluetoothSocket.getOutputStream().write(cmd_Spacing, 0, cmd_Spacing.length);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * Sends 1D 42 n with n taken from reverse_Printing.
     */
    public void POS_text_Reverse_Printing(byte reverse_Printing) throws IOException {
        byte cmd_reverece[] = new byte[]{0x1d, 0x42, 0x00};// Reverse Printing mode
        cmd_reverece[2] |= reverse_Printing;

        try {
            bluetoothSocket.getOutputStream().write(cmd_reverece, 0, cmd_reverece.length);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }



    /**
     * Wrapping a single array means byteArraysToBytes only copies it; the result is the two bytes
     * of Initialize_printer.
     */
    public void Initialize_Printer() throws IOException {
        byte[] display = byteArraysToBytes(new byte[][]{Initialize_printer});
        bluetoothSocket.getOutputStream().write(display, 0, display.length);
    }
    public void FeedLine() throws IOException {
        // CR is placed before LF, and both go out in one write.
        byte[] display = byteArraysToBytes(new byte[][]{CR, LF});
        bluetoothSocket.getOutputStream().write(display, 0, display.length);
    }

    public void AutoCut() throws IOException {
        byte[] display = byteArraysToBytes(new byte[][]{Autocut_Cmd});
        bluetoothSocket.getOutputStream().write(display, 0, display.length);
    }


    /**
     * Renders the text into a bitmap, rotates it 180 degrees so it prints upside down, then runs
     * the same resize and dither steps as printImage.
     */
    public void POS_text_Invert_text(String enteredText) throws IOException {
        Bitmap textBitmap = new Converter().textAsBitmap(enteredText, 30, 5, Color.BLACK, Typeface.MONOSPACE);
        Matrix matrix = new Matrix();
        matrix.postRotate(180);

        Bitmap rotatedBitmap = Bitmap.createBitmap(textBitmap, 0, 0, textBitmap.getWidth(), textBitmap.getHeight(), matrix, true);

        // Resizing happens after rotation; 180 degrees keeps the dimensions, so the width check
        // sees the rendered text's width.
        rotatedBitmap = getResizedBitmap(rotatedBitmap);
        PrintRasterImage.dither dither = PrintRasterImage.dither.floyd_steinberg;

        PrintRasterImage ptr = new PrintRasterImage(rotatedBitmap);
        ptr.PrepareImage(dither, 128);//this will generate the text/bitmap/photo to dot matrix
        byte[] newPic = ptr.getPrintImageData();
        // send text to your dot matrix printer as bit pattern
        try {
            bluetoothSocket.getOutputStream().write(newPic, 0, newPic.length);
        } catch (IOException e) {
            System.out.print("IOException ");
            throw e;
        }
    }
    /**
     * Writes one raw byte with no framing.
     */
    public void sendByte(byte cmd) throws IOException {
        bluetoothSocket.getOutputStream().write(cmd);
    }

    public void sendByteArrayBT(byte[] position_cmd) throws IOException {
        bluetoothSocket.getOutputStream().write(position_cmd, 0, position_cmd.length);

    }

    /**
     * Writes one 0x0A per requested line as a separate write; a count of zero or less writes
     * nothing.
     */
    public void setLineFeed(int line_feed) throws IOException {
        int lines_fed=0;

      while(lines_fed<line_feed) {
          bluetoothSocket.getOutputStream().write(LINE_FEED);
          lines_fed++;
      }
    }

    public void setCarriageReturn() throws IOException {
        bluetoothSocket.getOutputStream().write(CARRIAGE_RETURN);
    }
    public void println(String text) {

    }

    /**
     * Returns silently when no Bluetooth socket is set. getBytes uses the platform default
     * charset, so characters outside it may not print as typed.
     */
    public void print(String text) throws IOException {
        if (bluetoothSocket == null) return;
        try {
            bluetoothSocket.getOutputStream().write(text.getBytes(),0,text.getBytes().length);
        } catch (IOException e) {
            System.out.print("IOException ");
            throw e;
        }
    }

    /**
     * The bitmap is resized first; if it gets scaled, the caller's bitmap is recycled and can't be
     * used afterwards.
     */
    public void printImage(Bitmap bitmapName) throws IOException {
        PrintRasterImage.dither dither = PrintRasterImage.dither.floyd_steinberg;
        Bitmap bit = getResizedBitmap(bitmapName);
        PrintRasterImage ptr = new PrintRasterImage(bit);
        ptr.PrepareImage(dither, 128);//this will generate the text/bitmap/photo to dot matrix
        byte[] newPic = ptr.getPrintImageData();
        // send the image to your dot matrix printer as bit pattern
        try {
            bluetoothSocket.getOutputStream().write(newPic, 0, newPic.length);
        } catch (IOException e) {
            System.out.print("IOException ");
            throw e;
        }
    }

    /**
     * Returns silently when no socket is set. Otherwise it writes the height command, then the
     * text position command, then the packet, each only when its lookup is non-null.
     */
    public void printBarcode(String data, BARCODE_TYPE type, BARCODE_HEIGHT height, CHAR_POSITION pos) throws IOException{
        if (bluetoothSocket == null) return;

        byte[] bar_height = getBarcodeHeight(height);
        if(bar_height != null) {
            bluetoothSocket.getOutputStream().write(bar_height, 0, bar_height.length);
        }

        byte[] bar_pos = getCharPosition(pos);
        if(bar_pos != null) {
            bluetoothSocket.getOutputStream().write(bar_pos, 0, bar_pos.length);
        }

        byte[] barcode = createBarcodePacket(data.getBytes(), type, height, pos);

        // For types with no packet branch this returns after the height and position commands have
        // already been written.
        if (barcode == null) return;

        bluetoothSocket.getOutputStream().write(barcode, 0, barcode.length);
    }

    /**
     * Builds GS k (1D 6B), the type byte, a count byte and then the data bytes. Types other than
     * CODE39, UPCA, UPCE, EAN13 and EAN8 return null.
     */
    private byte[] createBarcodePacket(byte[] data, BARCODE_TYPE type, BARCODE_HEIGHT height, CHAR_POSITION pos){
        byte[] str;

        if(type == BARCODE_TYPE.CODE39){
            str = new byte[data.length + 6];
            str[0] = 0x1D;
            str[1] = 0x6B;
            str[2] = BARCODE_TYPE_CODE39;
            // CODE39 wraps the data in two 0x2a bytes and counts them in the length; for "AB" this
            // gives 1D 6B 45 04 2A 41 42 2A, eight bytes in all. The count is cast to byte, so
            // data longer than 253 bytes wraps it.
            str[3] = (byte)(data.length + 2);
            str[4] = 0x2a;
            for(int i = 0; i < data.length;i++){
                str[i + 5] = data[i];
            }
            str[5 + data.length] = 0x2a;
        }
        else if(type == BARCODE_TYPE.UPCA){
            str = new byte[data.length + 4];
            str[0] = 0x1D;
            str[1] = 0x6B;
            str[2] = BARCODE_TYPE_UPCA;
            // The count is the raw data length cast to byte; lengths over 255 lose their high
            // bits.
            str[3] = (byte)(data.length);
            for(int i = 0; i < data.length;i++){
                str[i + 4] = data[i];
            }
        } else if(type == BARCODE_TYPE.UPCE){
            str = new byte[data.length + 4];
            str[0] = 0x1D;
            str[1] = 0x6B;
            str[2] = BARCODE_TYPE_UPCE;
            str[3] = (byte)(data.length);
            for(int i = 0; i < data.length;i++){
                str[i + 4] = data[i];
            }
        } else if(type == BARCODE_TYPE.EAN13){
            str = new byte[data.length + 4];
            str[0] = 0x1D;
            str[1] = 0x6B;
            str[2] = BARCODE_TYPE_EAN13;
            str[3] = (byte)(data.length);
            for(int i = 0; i < data.length;i++){
                str[i + 4] = data[i];
            }
        } else if(type == BARCODE_TYPE.EAN8){
            str = new byte[data.length + 4];
            str[0] = 0x1D;
            str[1] = 0x6B;
            str[2] = BARCODE_TYPE_EAN8;
            str[3] = (byte)(data.length);
            for(int i = 0; i < data.length;i++){
                str[i + 4] = data[i];
            }
        } else
            return null;

        return str;
    }

    /**
     * Returns null only when height is null, since every enum value has a branch.
     */
    private byte[] getBarcodeHeight(BARCODE_HEIGHT height){
        byte[] h = null;

        if(height == BARCODE_HEIGHT.HT_SMALL){
            h = HEIGHT_SMALL;
        } else if (height == BARCODE_HEIGHT.HT_MEDIUM){
            h = HEIGHT_MEDIUM;
        } else if (height == BARCODE_HEIGHT.HT_LARGE){
            h = HEIGHT_LARGE;
        }

        return h;
    }

    /**
     * Returns null only when pos is null; each of the four positions maps to its own command.
     */
    private byte[] getCharPosition(CHAR_POSITION pos){
        byte[] h = null;

        if(pos == CHAR_POSITION.POS_ABOVE){
            h = HRI_CHAR_ABOVE;
        } else if (pos == CHAR_POSITION.POS_BELOW){
            h = HRI_CHAR_BELOW;
        } else if (pos == CHAR_POSITION.POS_BOTH){
            h = HRI_CHAR_BOTH;
        } else if (pos == CHAR_POSITION.POS_NONE){
            h = HRI_CHAR_NONE;
        }

        return h;
    }

    /**
     * Fits a bitmap to the printer's dot width (effectivePrintWidth * 8, so 384 by default). A
     * width that already matches, or one of 16 or less, is returned unchanged. Narrower images are
     * trimmed down to a multiple of 8, and wider ones are scaled to the full width. Height keeps
     * the aspect ratio.
     */
    public Bitmap getResizedBitmap(Bitmap bm) {
        int printerDotWidth = Math.round(effectivePrintWidth * 8);
        int bitmapWidth = bm.getWidth();
        int bitmapHeight = bm.getHeight();

        if (bitmapWidth == printerDotWidth) {
            return bm;
        }
        // Example: 100 x 50 is narrower than 384, and 100 % 8 = 4, so the width becomes 96 and the
        // height 96 * 50 / 100 = 48.
        if ((bitmapWidth < printerDotWidth) && (bitmapWidth > 16)) {
            if ((bitmapWidth % 8) != 0) {
                bitmapWidth = bitmapWidth - (bitmapWidth % 8);//for images, round to lower multiple of 8
                // Integer division rounds the new height down.
                bitmapHeight = (bitmapWidth * bitmapHeight) / bm.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(((float) bitmapWidth / bm.getWidth()), (float) bitmapHeight / bm.getHeight());
                Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
                // The source bitmap is recycled once a scaled copy exists, so callers must use
                // only the returned bitmap.
                bm.recycle();
                return scaledBitmap;
            } else return bm;
        } else if (bitmapWidth > 16) {// wider than the printer: scale down to the printer width
            bitmapHeight = (printerDotWidth * bitmapHeight) / bm.getWidth();
            bitmapWidth = printerDotWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(((float) bitmapWidth / bm.getWidth()), (float) bitmapHeight / bm.getHeight());
            Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
            bm.recycle();
            return scaledBitmap;
        } else {
            return bm;
        }
    }

    /**
     * Removes that named file from the app's private storage through m_Context and reports whether
     * it was deleted.
     */
    private boolean deleteFile() {
        return m_Context.deleteFile("my_monochrome_image.bmp");
    }


    /**
     * Runs the same resize, dither and write sequence as printImage(Bitmap).
     */
    public void printImage(Bitmap bitmapName, Context context, byte imgPositon) throws IOException {
        PrintRasterImage.dither dither = PrintRasterImage.dither.floyd_steinberg;

        Bitmap bit = getResizedBitmap(bitmapName);

        PrintRasterImage ptr = new PrintRasterImage(bit);
        ptr.PrepareImage(dither, 128);//this will generate the text/bitmap/photo to dot matrix
        byte[] newPic = ptr.getPrintImageData();
        // send the image to your dot matrix printer as bit pattern

        try {
            bluetoothSocket.getOutputStream().write(newPic, 0, newPic.length);
        } catch (IOException e) {
            System.out.print("IOException");
            throw e;
        }
    }

    /**
     * Like POS_text_Invert_text without the rotation: the text is rendered, resized, dithered and
     * written.
     */
    public void printTextAsImage(String textToPrint) throws IOException {
        Bitmap textBitmap = new Converter().textAsBitmap(textToPrint, 30, 5, Color.BLACK, Typeface.MONOSPACE);

        Bitmap bit = getResizedBitmap(textBitmap);

        PrintRasterImage ptr = new PrintRasterImage(bit);
        ptr.PrepareImage(PrintRasterImage.dither.floyd_steinberg, 128);
        byte[] newPic = ptr.getPrintImageData();
        try {
            bluetoothSocket.getOutputStream().write(newPic, 0, newPic.length);
        } catch (IOException e) {
            System.out.print("IOException ");
            throw e;
        }
    }

    /**
     * Joins the arrays in order into one new array sized to their total length. An empty outer
     * array gives an empty result, and a null inner array throws NullPointerException.
     */
    public static byte[] byteArraysToBytes(byte[][] data) {
        int length = 0;
        for (int i = 0; i < data.length; i++)
            length += data[i].length;
        byte[] send = new byte[length];
        int k = 0;
        for (int i = 0; i < data.length; i++)
            for (int j = 0; j < data[i].length; j++)
                send[k++] = data[i][j];
        return send;
    }
}
