package coop.bancocredicoop.common.util.application.asserts;

import coop.bancocredicoop.common.exception.ExceptionFactory;

/**
 * Checks of conditions the code relies on; a failed check is a ProgramException with the message.
 */
public final class AssertUtils {

    private AssertUtils() {
    }

    /**
     * The message comes first here and in assertEquals, but last in assertNotEmpty.
     */
    public static void assertNotNull(String message, Object value) {
        if (value == null) {
            throw ExceptionFactory.createProgramException(message);
        }
    }

    public static void assertEquals(String message, long actual, long expected) {
        if (actual != expected) {
            // For actual 3 and expected 5 this gives "total: 3 (se esperaba 5)".
            throw ExceptionFactory.createProgramException(message + ": " + actual + " (se esperaba " + expected + ")");
        }
    }

    /** Fails when the text is null or "". */
    public static void assertNotEmpty(String value, String message) {
        // Only null and "" fail; a blank text such as " " passes.
        if (value == null || value.length() == 0) {
            throw ExceptionFactory.createProgramException(message);
        }
    }

    public static void assertNotEmpty(String value) {
        assertNotEmpty(value, "valor vacio");
    }
}
