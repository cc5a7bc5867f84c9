package coop.bancocredicoop.common.text;

import java.util.Iterator;

import org.apache.commons.collections.Transformer;

/**
 * String helpers: those of commons-lang (isEmpty, isBlank, leftPad, trimToNull, ...) plus the few
 * that it lacks.
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

    /** The text without any occurrence of the character; null stays null. */
    public static String removeChar(String text, char character) {
        // Hands on to commons-lang's remove, so "" also stays "".
        return remove(text, character);
    }

    /**
     * The transformed elements joined: prefix, the elements' texts separated by the separator,
     * suffix. E.g. 1, 2, 3 with "[", ", ", "]" give "[1, 2, 3]".
     */
    public static String formatList(Iterator elements, Transformer transformer, String prefix,
            String separator, String suffix) {
        // An empty iterator gives prefix and suffix alone, e.g. "[]"; a null transformed element
        // appears as "null".
        StringBuilder text = new StringBuilder(prefix);
        while (elements.hasNext()) {
            text.append(transformer.transform(elements.next()));
            // The separator goes only between elements, never after the last.
            if (elements.hasNext()) {
                text.append(separator);
            }
        }
        return text.append(suffix).toString();
    }
}
