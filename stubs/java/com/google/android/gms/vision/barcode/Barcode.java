package com.google.android.gms.vision.barcode;

/**
 * Stand-in for the vision library's barcode: its format and the text it holds.
 */
public class Barcode {
    public static final int QR_CODE = 256;

    public int format;
    public String rawValue;
    public String displayValue;
}
