/*
 * Checks strings against Korean phone number patterns and adds hyphens to numbers that match; each
 * pattern allows at most one non-digit separator between digit groups.
 */
package com.naver.labs.watch.util;

import android.text.TextUtils;

public class PhoneNumberUtils {

    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return false;

        // The last branch rejects 070 numbers that failed the first pattern: 0701231234 has a
        // three-digit middle group, so it would otherwise pass the area-code pattern.
        return phoneNumber.matches("^(010|070)\\D?\\d{4}\\D?\\d{4}$") || // 010, 070
                phoneNumber.matches("^(011|012|016|017|018|019)\\D?\\d{3,4}\\D?\\d{4}$") || // 02, 010을 제외한 휴대폰
                phoneNumber.matches("^050\\D?\\d\\D?\\d{4}\\D?\\d{4}$") || // 050 발신번호 통일 대응
                (
                        (phoneNumber.length() < 3 || !phoneNumber.substring(0, 3).trim().equals("070")) &&
                                phoneNumber.matches("^(02|0[2-9]\\d)\\D?\\d{3,4}\\D?\\d{4}$") // 070을 제외한 앞자리 세자리 국번대
                );
    }

    public static boolean isMobileNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return false;

        return phoneNumber.matches("^(010)\\D?\\d{4}\\D?\\d{4}$") || // 010
                phoneNumber.matches("^(011|016|017|018|019)\\D?\\d{3,4}\\D?\\d{4}$"); // 02, 010을 제외한 휴대폰
    }

    public static String formatPhoneNumber(String phoneNumber) {
        if (isPhoneNumber(phoneNumber)) {
            // For example, 01012345678 is matched as three, four and four digits and becomes
            // 010-1234-5678. Input already split by separators has no unbroken digit run, so it
            // comes back unchanged.
            return phoneNumber.replaceAll((phoneNumber.length() > 11) ? "(\\d{4})(\\d{4})(\\d{4})" :
                            (phoneNumber.startsWith("02")) ? "(\\d{2})(\\d{3,4})(\\d{4})" :
                                    "(\\d{3})(\\d{3,4})(\\d{4})",
                    "$1-$2-$3");
        }

        return phoneNumber;
    }

}
