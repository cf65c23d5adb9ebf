/*
 * Small string helpers: a number-to-letter map, digit stripping, Korean phone formatting with a
 * separator, list joining, and null-or-empty checks.
 */
package com.naver.labs.watch.util;

import java.util.List;

public class StringUtils {

    public static String toAlphabet(int value) {
        if (value <= 0 || value >= 27) {
            return null;
        }

        char out[] = new char[1];
        // The offset from 64 maps 1 to A and 26 to Z, so 3 gives C; values outside 1 to 26 already
        // returned null above.
        out[0] = (char)(64 + value);


        return String.valueOf(out[0]);
    }

    public static String digitsOnly(String string) {
        return string.replaceAll("\\D+", "");
    }

    /***
     * 한국시장에맞게 separator 을 추가하기 위한 util 함수.
     *
     * @param phone 전화번호
     * @param separator 딜리미터로 사용할 String 값.
     *
     * @return 02 지역번호는 separator를 넣고, 그 결과를 PhoneNumberUtils.formatPhoneNumber 로
     *          다시 포맷한 전화번호.
     */
    public static String formatPhoneWithSeparator(String phone, CharSequence separator) {
        if (isEmpty(phone)) return phone;

        phone = digitsOnly(phone);
        // With "-" as the separator, 02-123-4567 is reduced to 021234567, nine digits, then split
        // after five and after two into 02-123-4567. The final formatPhoneNumber finds no unbroken
        // digit run and leaves it as is. Other numbers get hyphens from formatPhoneNumber when
        // they match its patterns, whatever the separator.
        if (phone.startsWith("02")){
            //서울지역번호
            if(phone.length() == 10){
                phone = phone.substring(0, 2) + separator + phone.substring(2, 6) + separator + phone.substring(6);
            }else{
                if(phone.length() > 5){
                    phone = phone.substring(0, 5) + separator + phone.substring(5);
                }
                if(phone.length() > 2){
                    phone = phone.substring(0, 2) + separator + phone.substring(2);
                }
            }
        }else{
            phone = PhoneNumberUtils.formatPhoneNumber(phone);
        }
        return PhoneNumberUtils.formatPhoneNumber(phone);
    }

    public static String joinWithSeparator(String separator, List<String> tokens) {
        if(tokens == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String token : tokens) {
            // A separator is added only once the builder holds text, so leading empty tokens add
            // none: ["", "b"] joins to "b", and an empty list gives an empty string.
            if(sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(token);
        }
        return sb.toString();
    }

    public static boolean isEmpty(String str) {
        return !isNotEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str);
    }
}
