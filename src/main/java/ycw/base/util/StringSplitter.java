/*
 * Splits text into a mutable list on a regular-expression separator; null text gives an empty
 * list, and trailing empty pieces are dropped.
 */
package ycw.base.util;

import java.util.ArrayList;
import java.util.List;

public class StringSplitter {

    public static List<String> split(String text, String separator) {
        List<String> list = new ArrayList<String>();

        if (null != text) {
            String[] arr = text.split(separator);
            for (String s : arr) {
                list.add(s);
            }
        }

        return list;
    }

}
