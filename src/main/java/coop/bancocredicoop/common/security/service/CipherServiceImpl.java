package coop.bancocredicoop.common.security.service;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (128-bit key taken from the SHA-256 of the configured key text) in ECB mode with PKCS5
 * padding; the cipher bytes are read as a non-negative number. A bean of the service registry:
 * "key" is the key text and "encodedValue" the decimal number of the secret that decode() returns.
 */
public class CipherServiceImpl implements CipherService {

    private static final int BLOCK = 16;

    private String key;
    private String encodedValue;

    public void setKey(String key) {
        this.key = key;
    }

    public void setEncodedValue(String encodedValue) {
        this.encodedValue = encodedValue;
    }

    public BigInteger encode(String text) throws Exception {
        // Signum 1 keeps the number non-negative even when the first cipher byte has its top bit
        // set.
        return new BigInteger(1, cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decode(BigInteger encoded) throws Exception {
        byte[] bytes = encoded.toByteArray();
        // toByteArray adds a zero sign byte when the top bit is set, so 16 cipher bytes come back
        // as 17.
        if (bytes.length % BLOCK == 1 && bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        if (bytes.length % BLOCK != 0) {
            // leading zero bytes of the cipher text are lost in the number: put them back
            byte[] padded = new byte[(bytes.length / BLOCK + 1) * BLOCK];
            // For example, 31 bytes go into (31 / 16 + 1) * 16 = 32, copied to the right so the
            // lost zero byte leads.
            System.arraycopy(bytes, 0, padded, padded.length - bytes.length, bytes.length);
            bytes = padded;
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
    }

    public String decode() throws Exception {
        // The setting must be a decimal number; an unset or non-numeric value throws.
        return decode(new BigInteger(encodedValue.trim()));
    }

    private Cipher cipher(int mode) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The first 16 of the 32 digest bytes make the 128-bit key.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, BLOCK), "AES"));
        return cipher;
    }
}
