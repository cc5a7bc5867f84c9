package coop.bancocredicoop.common.security.service;

import java.math.BigInteger;

/**
 * Reversible encryption of short texts (ids in links, passwords in settings) as numbers.
 */
public interface CipherService {

    /** The text encrypted, as a non-negative number. */
    BigInteger encode(String text) throws Exception;

    /** The text that {@link #encode(String)} turned into this number. */
    String decode(BigInteger encoded) throws Exception;

    /** The configured secret (e.g. a service password), decrypted. */
    String decode() throws Exception;
}
