/*
 * Maps the collector's ackedAppend answer codes 0, 1 and 2 to constants; findByValue scans the
 * constants and returns null for any other code, such as 3.
 */
package app.rpc.ack;

import org.apache.thrift.TEnum;

/**
 * Answer of the crash-log collector to ackedAppend.
 */
public enum AckedAppendStatus implements TEnum {
    ACK(0), TRY_LATER(1), ERROR(2);

    private final int value;

    AckedAppendStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static AckedAppendStatus findByValue(int value) {
        for (AckedAppendStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
