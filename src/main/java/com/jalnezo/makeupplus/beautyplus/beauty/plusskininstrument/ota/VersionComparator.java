/*
 * Compares dot-separated numeric version strings segment by segment and returns -1, 0 or 1;
 * parseSegment supplies each number and the index where it stopped.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

public class VersionComparator {
    public static int compareVersion(String version1, String version2) {
        // A null or empty side gives -1, even when both are empty.
        if (version1 == null || version1.length() == 0
                || version2 == null || version2.length() == 0) {
            return -1;
        }
        int index1 = 0;
        int index2 = 0;
        // E.g. 1.2.10 against 1.2.9: segments 1 and 2 match, then 10 > 9 returns 1.
        while (index1 < version1.length() && index2 < version2.length()) {
            int[] number1 = parseSegment(version1, index1);
            int[] number2 = parseSegment(version2, index2);
            if (number1[0] < number2[0]) {
                return -1;
            } else if (number1[0] > number2[0]) {
                return 1;
            } else {
                index1 = number1[1] + 1;
                index2 = number2[1] + 1;
            }
        }
        // the index moves one past the end after the last segment
        if (index1 >= version1.length() && index2 >= version2.length()) {
            return 0;
        }
        // With a matching prefix and one string left over, the longer wins, so 1.2 against 1.2.0
        // returns -1.
        if (index1 < version1.length()) {
            return 1;
        } else {
            return -1;
        }

    }

    /**
     * Returns {value, index of the stopping dot or the string length}; an empty or non-digit
     * segment makes parseInt throw NumberFormatException.
     */
    public static int[] parseSegment(String s, int index) {
        int[] result = new int[2];
        StringBuilder sb = new StringBuilder();
        int i = index;
        for (; i < s.length(); i++) {
            if (s.charAt(i) != '.') {
                sb.append(s.charAt(i));
            } else {
                break;
            }
        }
        int value = Integer.parseInt(sb.toString());
        result[0] = value;
        result[1] = i;
        return result;
    }

}
