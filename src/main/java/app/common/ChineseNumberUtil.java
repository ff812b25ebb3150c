/*
 * Turns an int into Chinese numerals digit by digit with the units 十, 百 and 千, and falls back to
 * Arabic digits outside 0 to 9999.
 */
package app.common;

/**
 * 阿拉伯数字转中文数字
 */
public class ChineseNumberUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    private ChineseNumberUtil() {
    }

    /**
     * Writes a number below 10000 in Chinese: 1 一, 10 十, 12 十二, 20 二十, 105 一百零五,
     * 1010 一千零一十. Other numbers are written with Arabic digits.
     */
    public static String toChineseNumber(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        if (number < 0 || number >= 10000) {
            return String.valueOf(number);
        }
        // Ten to nineteen drop the leading 一: 10 gives 十 and 17 gives 十七.
        if (number >= 10 && number < 20) {
            return UNITS[1] + (number % 10 == 0 ? "" : DIGITS[number % 10]);
        }
        StringBuilder builder = new StringBuilder();
        // Zeros after the first written digit are remembered and written as a single 零 only before
        // the next non-zero digit. So 1010 gives 一千零一十, and 1200 gives 一千二百 with no trailing 零.
        boolean pendingZero = false;
        for (int unit = 3; unit >= 0; unit--) {
            int divisor = (int) Math.pow(10, unit);
            int digit = number / divisor % 10;
            if (digit == 0) {
                if (builder.length() > 0) {
                    pendingZero = true;
                }
                continue;
            }
            if (pendingZero) {
                builder.append(DIGITS[0]);
                pendingZero = false;
            }
            builder.append(DIGITS[digit]).append(UNITS[unit]);
        }
        return builder.toString();
    }
}
