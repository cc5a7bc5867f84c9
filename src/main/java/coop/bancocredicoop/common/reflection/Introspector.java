package coop.bancocredicoop.common.reflection;

import org.apache.commons.beanutils.PropertyUtils;

import coop.bancocredicoop.common.exception.ProgramException;

/**
 * Copies of bean data; it hands on to commons-beanutils.
 */
public final class Introspector {

    private Introspector() {
    }

    /**
     * Copies every readable property of the source onto the writable property of the same name of
     * the target, without conversion; properties the target lacks are skipped, a property of
     * another type is a ProgramException.
     */
    public static void copyInstance(Object source, Object target) {
        try {
            // PropertyUtils takes the target first; swapping the arguments would copy the wrong
            // way.
            PropertyUtils.copyProperties(target, source);
        } catch (Exception e) {
            // Checked reflection failures become unchecked; a ProgramException passes through
            // unwrapped.
            throw ProgramException.wrap(e);
        }
    }
}
