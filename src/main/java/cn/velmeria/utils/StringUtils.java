package cn.velmeria.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for strings. Most return a default such as 0, "" or an empty list for null or
 * empty input instead of throwing.
 */
public final class StringUtils {

    public static String floatToString(float value){
        return value + "";
    }

    public static String longToString(long value){
        return value + "";
    }

    /**
     * Null-safe. Both null or the same reference gives true, and exactly one null gives false.
     * Otherwise the characters are compared, so a String and a StringBuilder holding "ab" are
     * equal.
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2)
            return true;

        if ((cs1 == null) || (cs2 == null))
            return false;

        int length = cs1.length();

        if (length != cs2.length())
            return false;

        // Two Strings go through String.equals. The length check above has already ruled out
        // unequal lengths.
        if ((cs1 instanceof String) && (cs2 instanceof String))
            return cs1.equals(cs2);

        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i))
                return false;
        }

        return true;
    }

    @Deprecated
    public static String intToString(int value) {
        return value + "";
    }

    /**
     * 是否包含汉字
     */
    public static boolean containsChinese(String s) {
        // Matches any single char from U+4E00 to U+9FA5. find() succeeds on the first such char
        // anywhere in s, and s must not be null.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        if (m.find())
            return true;
        return false;
    }

    public static boolean isDigitsOnly(final CharSequence str) {
        final int len = str.length();
        // Steps by code point, so a surrogate pair is tested as one character. Character.isDigit
        // accepts any Unicode decimal digit, not only 0-9. An empty sequence returns true.
        for (int cp, i = 0; i < len; i += Character.charCount(cp)) {
            cp = Character.codePointAt(str, i);
            if (!Character.isDigit(cp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * value empty
     */
    public static boolean isEmpty(final CharSequence cs) {
        // Whitespace counts as content, so " " is not empty.
        return cs == null || cs.length() == 0;
    }

    /**
     * Null or empty (can be white space)
     */
    public static boolean isNullOrEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isBlank(final String str) {
        // trim() strips chars up to U+0020, so "  \t" is blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * null-safe length retrieval of CharSequences
     */
    public static int length(final CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    public static List<String> splitByComma(String str) {
        return split(str, ',');
    }

    /**
     * Always returns a new list. "a,,b" gives [a, "", b], ",a" gives ["", a], and "a,b," gives [a,
     * b], because one trailing delimiter adds no trailing empty element.
     */
    public static List<String> split(String str, char delimiter) {
        List<String> result = new ArrayList<>();
        // This early return also guarantees chars[len - 1] below is in range.
        if (str == null || str.length() == 0)
            return result;
        char[] chars = str.toCharArray();
        int len = chars.length;
        int start = 0;
        for (int i = 0; i < len; i++) {
            char ch = chars[i];
            if (ch == delimiter) {
                String part = str.substring(start, i);
                start = i + 1;
                result.add(part);
            }
        }
        // Adds whatever follows the last delimiter, or the whole string if there is no delimiter.
        if (chars[len - 1] != delimiter) {
            String part = str.substring(start, len);
            result.add(part);
        }
        return result;
    }


    public static float parseFloat(String value) {
        // Throws NumberFormatException for text that is not a float.
        return Float.valueOf(value);
    }

    /**
     * Blank input and anything not all digits or starting with '-' give 0, so " 12" and "+5"
     * return 0. Text that passes these checks but overflows int, such as "3000000000", still
     * throws NumberFormatException from Integer.parseInt.
     */
    public static Integer parseInteger(String value) {
        if (isBlank(value)) {
            return 0;
        } else {
            if (TextUtils.isDigitsOnly(value)) {
                return Integer.parseInt(value);
            } else {
                if (value.length() >= 2 && '-' == value.charAt(0)
                        && TextUtils.isDigitsOnly(value.substring(1))) {
                    return Integer.parseInt(value);
                }
            }
        }

        return 0;
    }

    /**
     * 使用","分割的字符串
     */
    public static String joinByComma(List<String> list) {
        return join(list, ",");
    }

    /**
     * 将字符串数据以指定的符号拼接。
     */
    public static String join(List<String> sourceList, String symbol) {
        // A null or empty list gives "".
        if (CollectionUtils.isEmpty(sourceList)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int sourceListSize = CollectionUtils.size(sourceList);
        for (int i = 0; i < sourceListSize; i++) {
            builder.append(sourceList.get(i));
            // The symbol goes only between elements, so join([a, b, c], ",") gives "a,b,c" with no
            // trailing symbol.
            if (i <= sourceListSize - 2) {
                builder.append(symbol);
            }
        }
        return builder.toString();
    }


    /**
     * <p>
     * Gets the substring after the first occurrence of a separator. The separator is not returned.
     * </p>
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("") string input will return the empty string. A
     * {@code null} separator will return the empty string if the input string is not {@code null}.
     * </p>
     * <p>
     * If nothing is found, the empty string is returned.
     * </p>
     *
     * <pre>
     * StringUtils.substringAfter(null, *)      = null
     * StringUtils.substringAfter("", *)        = ""
     * StringUtils.substringAfter(*, null)      = ""
     * StringUtils.substringAfter("abc", "a")   = "bc"
     * StringUtils.substringAfter("abcba", "b") = "cba"
     * StringUtils.substringAfter("abc", "c")   = ""
     * StringUtils.substringAfter("abc", "d")   = ""
     * StringUtils.substringAfter("abc", "")    = "abc"
     * </pre>
     *
     * @param str       the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring after the first occurrence of the separator, {@code null} if null String input
     */
    public static String substringAfter(final String str, final String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        final int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separator.length());
    }


    /**
     * <p>
     * Gets the substring before the first occurrence of a separator. The separator is not returned.
     * </p>
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("") string input will return the empty string. A
     * {@code null} separator will return the input string.
     * </p>
     * <p>
     * If nothing is found, the string input is returned.
     * </p>
     *
     * <pre>
     * StringUtils.substringBefore(null, *)      = null
     * StringUtils.substringBefore("", *)        = ""
     * StringUtils.substringBefore("abc", "a")   = ""
     * StringUtils.substringBefore("abcba", "b") = "a"
     * StringUtils.substringBefore("abc", "c")   = "ab"
     * StringUtils.substringBefore("abc", "d")   = "abc"
     * StringUtils.substringBefore("abc", "")    = ""
     * StringUtils.substringBefore("abc", null)  = "abc"
     * </pre>
     *
     * @param str       the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring before the first occurrence of the separator, {@code null} if null String input
     */
    public static String substringBefore(final String str, final String separator) {
        if (isEmpty(str) || separator == null) {
            return str;
        }
        // An empty separator matches at index 0, so nothing comes before it.
        if (separator.isEmpty()) {
            return "";
        }
        final int pos = str.indexOf(separator);
        if (pos == -1) {
            return str;
        }
        return str.substring(0, pos);
    }

    /**
     * <p>
     * Gets the substring before the last occurrence of a separator. The separator is not returned.
     * </p>
     * <p>
     * A {@code null} string input will return {@code null}. An empty ("") string input will return the empty string. An
     * empty or {@code null} separator will return the input string.
     * </p>
     * <p>
     * If nothing is found, the string input is returned.
     * </p>
     *
     * <pre>
     * StringUtils.substringBeforeLast(null, *)      = null
     * StringUtils.substringBeforeLast("", *)        = ""
     * StringUtils.substringBeforeLast("abcba", "b") = "abc"
     * StringUtils.substringBeforeLast("abc", "c")   = "ab"
     * StringUtils.substringBeforeLast("a", "a")     = ""
     * StringUtils.substringBeforeLast("a", "z")     = "a"
     * StringUtils.substringBeforeLast("a", null)    = "a"
     * StringUtils.substringBeforeLast("a", "")      = "a"
     * </pre>
     *
     * @param str       the String to get a substring from, may be null
     * @param separator the String to search for, may be null
     * @return the substring before the last occurrence of the separator, {@code null} if null String input
     */
    public static String substringBeforeLast(final String str, final String separator) {
        // Unlike substringBefore, an empty separator returns the input unchanged.
        if (isEmpty(str) || isEmpty(separator)) {
            return str;
        }
        final int pos = str.lastIndexOf(separator);
        if (pos == -1) {
            return str;
        }
        return str.substring(0, pos);
    }

    public static String substring(String str, int start, int end) {
        return str.substring(start, end);
    }
}
