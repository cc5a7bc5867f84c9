/*
 * Loads the fixed-width layout of a host message from the resource named after the view with
 * .input.properties or .output.properties, found next to this class, and converts between field
 * maps and record strings. The constructor turns each line into a LineContainer keyed by its line
 * number, and calculate then derives field lengths, the header and detail totals, and the repeat
 * count of each OCCURS group. generateMessage walks the layout in key order and joins the padded
 * text that parseField makes for each field, while parseMessage cuts a received string back into
 * named values. A value of '?' marks a field that varies per message, and any other value is a
 * constant of the layout.
 */
package com.dorberio.cbank.services.connector.messages;

import com.dorberio.cbank.framework.exceptions.MessageException;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Fixed-width field layout of a host message, loaded from a properties file
 * with '|' separated columns: name, start, end, type, value.
 */
public class ViewContainer {

    static Logger logger = Logger.getLogger(ViewContainer.class);
    /**
     * Keys are 1-based line numbers as strings, and the later methods look up keys 1 to size(), so
     * the file needs a field on every line from the first, with no blank or comment-only lines
     * between.
     */
    private HashMap fileDataMap = new HashMap(100);

    // CALCULOS PARA MENSAJES CON OCCURS
    private Properties properties = CollectionFactory.createProperties();
    /**
     * Totals for detail fields (names starting with "D.") and for all others; calculate adds to
     * them without resetting, and parseMessage uses them to count detail repetitions.
     */
    private int lenDetail = 0;
    private int lenHead = 0;


    public ViewContainer(String viewName, boolean inputView) {

        boolean continueWhile = true;
        // Column of the next word on the current line: 0 name, 1 start, 2 end, 3 type, 4 value.
        int i = 0;
        InputStream inputStreamFromPropertiesFile;

        if (inputView) {
            inputStreamFromPropertiesFile = getClass().getResourceAsStream(
                    viewName + ".input.properties");
        } else {
            inputStreamFromPropertiesFile = getClass().getResourceAsStream(
                    viewName + ".output.properties");
        }

        Reader streamReader = new BufferedReader(new InputStreamReader(
                inputStreamFromPropertiesFile));
        StreamTokenizer streamTokenizer = new StreamTokenizer(streamReader);

        streamTokenizer.commentChar('#');
        // Columns are split by '|' as well as by blanks, e.g. CTA|10|15|N0|?.
        streamTokenizer.whitespaceChars('|', '|');
        // Digits, '.' and '-' are word characters, so values keep the text as written.
        streamTokenizer.ordinaryChars('0', '9');
        streamTokenizer.wordChars('0', '9');
        streamTokenizer.ordinaryChar('.');
        streamTokenizer.wordChars('.', '.');
        streamTokenizer.ordinaryChar('-');
        streamTokenizer.wordChars('-', '-');

        // End of line must come back as a token so that each line closes its own LineContainer.
        streamTokenizer.eolIsSignificant(true);
        int tokenResult = '\0';
        LineContainer lineContainer = new LineContainer();

        do {
            try {
                tokenResult = streamTokenizer.nextToken();
                switch (tokenResult) {
                case StreamTokenizer.TT_EOF: {
                    // Keeps a last line that has no trailing newline; lineno() is still that
                    // line's number here.
                    if (lineContainer.getName() != null) {
                        fileDataMap.put(String.valueOf(streamTokenizer.lineno()),
                                lineContainer);
                    }
                    continueWhile = false;
                    break;
                }
                case StreamTokenizer.TT_WORD: {
                    switch (i) {
                    case 0: {
                        lineContainer.setName(streamTokenizer.sval);
                        break;
                    }
                    case 1: {
                        // Parsing as a double also accepts text such as "10.0", and the cast drops
                        // any fraction.
                        lineContainer.setStart((int) Double.parseDouble(streamTokenizer.sval));
                        break;
                    }
                    case 2: {
                        lineContainer.setEnd((int) Double.parseDouble(streamTokenizer.sval));
                        break;
                    }
                    case 3: {
                        lineContainer.setType(streamTokenizer.sval);
                        break;
                    }
                    case 4: {
                        lineContainer.setValue(streamTokenizer.sval);
                        break;
                    }
                    }
                    break;
                }
                case StreamTokenizer.TT_NUMBER: {
                    switch (i) {
                    case 1: {
                        lineContainer.setStart((int) streamTokenizer.nval);
                        break;
                    }
                    case 2: {
                        lineContainer.setEnd((int) streamTokenizer.nval);
                        break;
                    }
                    // Values read as numbers are stored as doubles.
                    case 4: {
                        lineContainer.setValue(String
                                .valueOf(streamTokenizer.nval));
                        break;
                    }
                    }
                    break;
                }
                case StreamTokenizer.TT_EOL: {
                    if (lineContainer.getName() != null) {
                        // lineno() already counts the newline just read, so subtracting one gives
                        // the number of the line that ended.
                        fileDataMap.put(String
                                .valueOf(streamTokenizer.lineno() - 1),
                                lineContainer);
                        logger.debug("Adding view field: "
                                + lineContainer.getName() + "|"
                                + lineContainer.getStart() + "|"
                                + lineContainer.getType() + "|"
                                + lineContainer.getValue());
                    }
                    // A line without a name is dropped, but a fresh container is made either way,
                    // and -1 plus the increment below restarts at column 0.
                    lineContainer = new LineContainer();
                    i = -1;
                    break;
                }
                // A single ordinary character such as '?' becomes the value whatever the column.
                default: {
                    /* Nitidamente un dato. */
                    lineContainer.setValue(String.valueOf((char) tokenResult));
                    break;
                }
                }
                i++;
            } catch (IOException ioe) {
                logger.error("", ioe);
            }
        } while (continueWhile);
        // LISTO DE PROPERTIES
        calculate();

    }


    // Calcula largos de campos, de cabecera y detalle,
    // y la cantidad de ocurrencias de los OCCURS
    void calculate() {

        boolean senOCCURS = false; // si es OCCURS
        int lenOCCURS = 0;// largo del registro OCCURS
        int cantOCCURS = 0;// cantidad de caracteres a pedir por campo
        String fieldsOCCURS = "";// campos OCCURS
        int len = fileDataMap.size();
        LineContainer lcOCCURS = null;
        // An OCCURS group is an opening O line whose start and end span the whole repeated area,
        // then member lines whose start holds the member width, then a closing O line. Example:
        // opener 10 to 49 (length 40) with members of width 5 and 3 (sum 8) gives 40 / 8 = 5
        // occurrences, written into the start of both O lines, and the opener's value becomes the
        // member names joined with '#'.
        for (int i = 1; i <= len; i++) {
            LineContainer lineContainer = (LineContainer) this.fileDataMap
                    .get(String.valueOf(i));
            // Members and the closing line skip calculate, so their len stays 0 and only the
            // opener's full area counts toward the header or detail total.
            if (!senOCCURS) {
                lineContainer.calculate();
            }
            if (senOCCURS) {
                if (!lineContainer.getType().equals("O")) {
                    cantOCCURS += lineContainer.getStart();// acumulando la
                                    // cant de
                    // caracteres del
                    // registro OCCURS
                    fieldsOCCURS = fieldsOCCURS + lineContainer.getName() + "#";// agrega
                                    // el
                    // nombre
                    // del
                    // campo
                    // OCCURS

                }
            }
            if (lineContainer.getType().equalsIgnoreCase("O")) {// si es occurs

                if (!senOCCURS) {
                    lcOCCURS = (LineContainer) fileDataMap
                            .get(String.valueOf(i));// para el primer posicion
                                    // del fileOCCURS
                    senOCCURS = true;
                    lenOCCURS = lineContainer.getLen();// largo del registro
                    // OCCURS
                    cantOCCURS = 0;
                    fieldsOCCURS = "";
                } else {// si ya era occurs
                    senOCCURS = false;
                    // Integer division drops a partial occurrence, and members whose widths sum to
                    // 0 make it throw ArithmeticException.
                    lineContainer.setStart(lenOCCURS / cantOCCURS);// cantidad
                                    // de ocurrencias
                    lcOCCURS.setStart(lenOCCURS / cantOCCURS);
                    lcOCCURS.setValue(fieldsOCCURS);// los campos que
                    // componen el registro OCCURS
                }

            }
            // Names need at least two characters, or substring throws.
            if (lineContainer.getName().substring(0, 2)
                    .equalsIgnoreCase("D.")) {
                lenDetail += lineContainer.getLen();
            } else {
                lenHead += lineContainer.getLen();
            }
        }

    }


    public String generateMessage(Map fields) throws MessageException {
        long ini = System.currentTimeMillis();
        boolean senOCCURS = false; // si es OCCURS
        int cantOCCURS = 0;// cantidad de ocurrencias del field
        int indexOCCURS = 0;// posicion a que ocupa el occure el field
        String[] fieldsOCCURS = null;// nombre de los fields que componen un
                        // occurs
        String messageString = "";
        int len = this.fileDataMap.size();
        try {
            for (int i = 1; i <= len; i++) {
                LineContainer lc = (LineContainer) this.fileDataMap
                                .get(String.valueOf(i));
                if (lc.getType().equals("O")) {
                    // After calculate, an opener's start holds the occurrence count and its value
                    // the member names joined with '#'.
                    cantOCCURS = lc.getStart();
                    if (!senOCCURS) {
                        senOCCURS = true;
                    }
                    fieldsOCCURS = lc.getValue().split("#");
                    for (int a = 0; a < cantOCCURS; a++) {
                        for (int b = 0; b < fieldsOCCURS.length; b++) {
                            LineContainer aux = (LineContainer) this.fileDataMap
                                    .get(String.valueOf(i + b + 1));
                            // Members are copied so the layout keeps its plain names; each copy
                            // gets the occurrence suffix, e.g. CTA.1 and CTA.2, and those are the
                            // keys looked up in fields.
                            LineContainer lcOCCURS = new LineContainer(aux
                                            .getName(), aux.getStart(), aux
                                            .getEnd(), aux.getType(), aux
                                            .getValue());
                            lcOCCURS.setName(lcOCCURS.getName()
                                            + "." + String.valueOf(a + 1));
                            // true makes parseField pad to the member width held in start and fill
                            // a missing value with zero or a blank.
                            messageString += parseField(lcOCCURS, fields, true);
                        }
                    }
                    // Moves i onto the closing O line; the next step formats the opener, which
                    // adds nothing because its type is neither N nor C, and the loop increment
                    // then steps past the closing line.
                    i += fieldsOCCURS.length + 1;
                }
                messageString += parseField(lc, fields, false);
            }
            long fin = System.currentTimeMillis();
            logger.debug("generateMessage Time="+ String.valueOf(fin-ini));
        } catch (RuntimeException e) {
            String msg = "error.parsing.input.message";
            logger.error("Message Exception: ", e);
            // Any runtime failure in a field, such as a value wider than its column or a number
            // that will not parse, is reported as one MessageException carrying the cause.
            throw new MessageException(msg, e);
        }
        return messageString;
    }


    public Hashtable parseMessage(String message) throws MessageException {
        long ini = System.currentTimeMillis();
        int occurs = 1;
        Hashtable h = new Hashtable();
        boolean hasDetail = true;
        int len = fileDataMap.size();
        try {
            // Example: header 20, detail 30 and a 110-character message give (110 - 20) / 30 = 3
            // occurrences, and integer division drops a trailing partial block; a message no
            // longer than header plus detail keeps one occurrence.
            if (message.length() > this.lenDetail + this.lenHead) {
                logger.debug("OCURRS................");
                occurs = (message.length() - this.lenHead) / this.lenDetail;
                logger.debug("" + occurs);
            }
            // Only a message exactly as long as the header counts as having no detail.
            if (message.length() == this.lenHead) {
                hasDetail = false;
            }
            String fieldsNames = "";
            for (int a = 1; a <= occurs; a++) {
                logger.debug("Ocurrencia: " + a);
                for (int i = 1; i <= len; i++) {
                    String aux;
                    LineContainer lc = (LineContainer) this.fileDataMap
                            .get(String.valueOf(i));
                    String name = lc.getName();
                    // Collects the base names, without any occurrence suffix, joined with '#' for
                    // the FIELDS_NAMES entry.
                    if (fieldsNames.indexOf(name) == -1) {
                        fieldsNames += name + "#";
                    }
                    if (name.substring(0, 2).equalsIgnoreCase("D.") && !hasDetail) {
                        // Setting both counters to their limits ends both loops after this pass,
                        // so parsing stops at the first detail field.
                        i = len;
                        a = occurs;
                    } else {
                        // Header fields are read only in the first pass and detail fields in every
                        // pass, with the pass number added to their keys, e.g. D.CTA.1.
                        if ((a > 1 && name.substring(0, 2)
                                        .equalsIgnoreCase("D.")) || a == 1) {
                            if (name.substring(0, 2).equalsIgnoreCase("D.")) {
                                name = name + "." + String.valueOf(a);
                            }
                            String value = lc.getValue();
                            String type = lc.getType();
                            int length = lc.getLen();
                            int dec;
                            // Every line needs a value column: a null value makes equals throw,
                            // which comes out as a MessageException.
                            if (value.equals("?")) {
                                if (a == 1) {
                                    aux = message.substring(lc.getStart()
                                                                    - 1,
                                                    length + lc.getStart() - 1);
                                    logger.debug("value: " + aux);
                                } else {
                                    // Detail blocks follow each other, so occurrence a moves the
                                    // column by lenDetail times (a - 1), e.g. start 25, lenDetail
                                    // 30 and a = 3 give the 0-based offset 84.
                                    int pos = lc.getStart() + this.lenDetail
                                                    * (a - 1) - 1;
                                    aux = message.substring(pos, length + pos);
                                    logger.debug("value: " + aux);
                                }
                                if (type.substring(0, 1).equals("N")) {
                                    try {
                                        // The second type character is the number of implied
                                        // decimals; a non-digit counts as 0, and a one-character
                                        // type makes substring throw.
                                        dec = Integer.parseInt(type.substring(1,
                                                                        2));
                                    } catch (NumberFormatException nfe) {
                                        dec = 0;
                                    }
                                    // A blank numeric field reads as zero.
                                    if (aux.trim().equals("")) {
                                        aux = "0";
                                    }
                                    if (dec == 0) {
                                        // The unsuffixed layout name is tested, so every
                                        // occurrence of D.IMPORTE keeps its double text ("150"
                                        // gives "150.0"), while other whole numbers are cut to int
                                        // ("00042" gives "42").
                                        if ("D.IMPORTE".equals(lc.getName())) {
                                            h.put(name, String.valueOf(Double
                                                                            .parseDouble(aux)));
                                        } else {
                                            h.put(name, String
                                                            .valueOf((int) Double
                                                                            .parseDouble(aux)));
                                        }
                                    } else {
                                        // Example: "012345" with type N2 gives 12345 / 100 =
                                        // 123.45.
                                        double num = Double.parseDouble(aux)
                                                        / Math.pow(10, dec);
                                        h.put(name, String.valueOf(num));
                                    }
                                } else if (type.substring(0, 1).equals("C")) {
                                    // Character fields keep their padding, and fields of any other
                                    // type with '?' store nothing.
                                    h.put(name, aux);
                                }
                            } else {
                                // Constants from the layout are returned as written, without
                                // reading the message.
                                h.put(name, value);
                            }
                        }

                    }

                }

            }
            // These keys share the table with field values, so a field with either name would be
            // overwritten.
            h.put("FIELDS_NAMES", fieldsNames);
            h.put("OCURRS", new Integer(occurs));
            long fin = System.currentTimeMillis();
            logger.debug("parseMessage Time="+ String.valueOf(fin-ini));
        } catch (Exception e) {
            String error_msg = "error.parsing.output.message";
            logger.error("Message Exception: ", e);
            throw new MessageException(error_msg, e);
        }
        return h;
    }


    /**
     * Formats one field to its fixed width, with numbers right-aligned on leading zeros and
     * character fields left-aligned on trailing blanks. With OCCURS true the width comes from
     * start (the member width), otherwise from len, and types other than N or C give an empty
     * string.
     */
    String parseField(LineContainer lc, Map fields, boolean OCCURS) {
        String str = "";
        int leng;
        String aux = "";
        int dec = 0;
        String name = lc.getName();
        String value = lc.getValue();
        String type = lc.getType();

        // The caller's value is used only when the layout value is '?'; on any non-O line a
        // constant from the layout takes its place.
        if (fields.containsKey(name) && value.equals("?")) {
            aux = (String) fields.get(name);
        }
        if (!type.equals("O")) {
            if (!value.equals("?")) {
                aux = value;
            }
        }
        // Only group members get defaults; outside a group a missing numeric field stays empty and
        // new BigDecimal throws NumberFormatException.
        if (aux.equals("") && OCCURS) {
            if (type.substring(0, 1).equals("N")) {
                aux = "0";
            }
            if (type.equals("C")) {
                aux = " ";
            }
        }
        if (type.substring(0, 1).equals("N")) {
            try {
                // Same decimal rule as in parseMessage: a non-digit second character means no
                // decimals.
                dec = Integer.parseInt(type.substring(1, 2));
            } catch (NumberFormatException e) {
                logger.error("", e);
                dec = 0;
            }
            // Implied decimals are first moved into the integer digits, e.g. "12.34" with two
            // decimals becomes "1234", and the value is then formatted as a whole number.
            if (dec != 0) {
                // toBigInteger drops any further digits, so "12.345" with two decimals gives
                // "1234".
                aux = new BigDecimal(aux.trim()).movePointRight(dec).toBigInteger().toString();
                dec = 0;
            }
            if (dec == 0) {
                // These three names are padded as given, while for every other name BigDecimal
                // rewrites the text first, e.g. "007" becomes "7" and "3.9" becomes "3".
                if (lc.getName().equals("BIQNRODB")
                        || lc.getName().equals("BIQNROTC")
                        || lc.getName().equals("BIQDBT")) {
                    aux = aux.toString();
                } else {
                    aux = new BigDecimal(aux.trim()).toBigInteger().toString();
                }
                leng = aux.length();
                if (OCCURS) {
                    // The pad is cut to the width minus the value length, e.g. width 6 and "42"
                    // give "000042"; a value longer than the width, or a width beyond the pad
                    // string, makes substring throw.
                    aux = "0000000000000000000000000000000000000000000000000000"
                                    .substring(0, lc.getStart() - leng)
                                    + aux;
                } else {
                    aux = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                                    .substring(0, lc.getLen() - leng) + aux;
                }
            }
            str = aux;

        }
        if (type.substring(0, 1).equals("C")) {
            leng = aux.length();
            if (OCCURS) {
                // e.g. width 5 and "AB" give "AB   "; a value longer than the width makes
                // substring throw.
                aux = aux
                                + "                                                                                                                  "
                                                .substring(0, lc.getStart()
                                                                - leng);
            } else {
                aux = aux
                                + "                                                                                                                  "
                                                .substring(0, lc.getLen() - leng);
            }
            str = aux;
        }
        return str;
    }

}
