package cn.velmeria.utils;

public class PhoneUtils {

    /**
     * Check the given phone number is valid or not
     */
    public static boolean isPhoneNumber(String number) {
        if (StringUtils.isEmpty(number)) {
            return false;
        }
        // Accepts only strings of exactly 11 characters that StringUtils treats as digits.
        return StringUtils.isDigitsOnly(number) && StringUtils.length(number) == 11;
    }

}
