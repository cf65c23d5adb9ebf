package com.naver.labs.watch.model;

/**
 * The pairing transaction read from the watch's QR code.
 */
public class WatchTransactionInfo {
    private String transactionId;
    private String transactionSecret;

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionSecret() {
        return transactionSecret;
    }
}
