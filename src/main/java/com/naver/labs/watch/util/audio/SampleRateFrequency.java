/*
 * Maps AAC sampling-frequency index codes to sample rates in hertz, with FREQ_UNKNOWN as a -1
 * entry.
 */
package com.naver.labs.watch.util.audio;

public enum SampleRateFrequency {
    FREQ_UNKNOWN(-1, 0),
    FREQ_96000(0, 96000),
    FREQ_88200(1, 88200),
    FREQ_64000(2, 64000),
    FREQ_48000(3, 48000),
    FREQ_44100(4, 44100),
    FREQ_32000(5, 32000),
    FREQ_24000(6, 24000),
    FREQ_22050(7, 22050),
    FREQ_16000(8, 16000),
    FREQ_12000(9, 12000),
    FREQ_11025(10, 11025),
    FREQ_8000(11, 8000),
    FREQ_7350(12, 7350)
    ;
    private int code;
    private int hertz;
    SampleRateFrequency(int code, int hertz) {
        this.code = code;
        this.hertz = hertz;
    }



    /**
     * Linear search over all constants, e.g. 16000 returns 8. An unlisted rate returns -1, and 0
     * also gives -1 through FREQ_UNKNOWN.
     */
    public static int indexOfFrequency(int targetFrequency) {
        for (SampleRateFrequency element : SampleRateFrequency.values()) {
            if (element.hertz == targetFrequency) {
                return element.code;
            }
        }
        return -1;
    }

}
