/*
 * Static helpers for directory login. They turn a JNDI search result into a map of attribute
 * values, hash ASCII text with MD5, and pack an operator's login fields with a password into a
 * UserLoginInfo. getPasswordString is the hashing LoginBanca.checkPassword applies to the typed
 * password before comparing it with the stored value.
 */
package com.dorberio.cbank.services.security;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.framework.exceptions.DuplicateUserException;
import com.dorberio.cbank.framework.exceptions.OperatorNotFoundException;

import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.utils.security.UserLoginInfo;
import coop.credicoop.banca.domain.location.Province;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

public class LoginUtils {
    /**
     * Names the charset for password text; it is the same value the methods below pass as a
     * literal.
     */
    public static final String DEFAULT_PASS_CHARSET = "ASCII";

    /**
     * Expects exactly one search result. No result throws OperatorNotFoundException, and a second
     * result throws DuplicateUserException once the first has been read. The map goes from each
     * attribute ID to that attribute's first value.
     */
    public static Map buildEntryMap(NamingEnumeration registers, String[] atributes)
        throws DuplicateUserException, NamingException, OperatorNotFoundException {
        Map result = null;
        if (!registers.hasMore()) { throw new OperatorNotFoundException(); }
        boolean multiplesRegistros = false;
        while (registers.hasMore()) {
            // The flag is raised after the first entry, so the loop only reaches this throw on a
            // second entry.
            if (multiplesRegistros) { throw new DuplicateUserException(); }
            multiplesRegistros = true;
            SearchResult sr = (SearchResult) registers.next();
            Attributes attribs = sr.getAttributes();

            NamingEnumeration register = attribs.getAll();
            result = CollectionFactory.createMap();

            Attribute field;
            int index = 0;
            while (register.hasMore()) {
                field = (Attribute) register.next();

                Object parsedField = parseField(field.get(), field.getID());
                result.put(field.getID(), parsedField);
                index++;

            }
        }
        return result;
    }

    private static Object parseField(Object field, String desc) {
        Object result = null;
        // The name match ignores case. A userPassword value arrives as bytes and is decoded as
        // ASCII, a null value stays null, and every other attribute passes through unchanged.
        if (desc.equalsIgnoreCase("userPassword")) {
            if (field != null) {
                byte[] pass = (byte[]) field;
                try {
                    result = new String(pass, "ASCII");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = field;
        }

        return result;
    }

    private static String hashPassword(String pass) {
        return null;
    }

    /**
     * Returns the 16-byte MD5 digest of the given bytes.
     */
    private static byte[] getMD5Digest(byte[] text) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        md5.update(text);
        byte[] digest = md5.digest();

        return digest;
    }

    /**
     * Digests the ASCII bytes of the input and decodes the digest back as ASCII. The result is
     * meant for string comparison with a stored value decoded the same way, not for recovering the
     * digest bytes.
     */
    public static String getPasswordString(String passSTR) throws UnsupportedEncodingException {
        byte[] pass = passSTR.getBytes("ASCII");
        byte[] passHashed = getMD5Digest(pass);
        String passHashedSTR = new String(passHashed, "ASCII");
        return passHashedSTR;
    }

    /**
     * Computes the same digest as getPasswordString but returns the raw bytes.
     */
    public static byte[] getUsuarioByte(String usuarioSTR)
        throws UnsupportedEncodingException {
        byte[] usuario = usuarioSTR.getBytes("ASCII");
        byte[] usuarioHashed = getMD5Digest(usuario);

        return usuarioHashed;
    }

    /**
     * Uses the same four fields as LoginBanca's identifier, with "00" for a missing province. The
     * password is passed as plain ASCII bytes without hashing. A null document type or adherent
     * throws NullPointerException, since this method does not catch it.
     */
    public static UserLoginInfo buildPassInfo(Operador operador, String password)
        throws UnsupportedEncodingException {
        String nroDoc = operador.getNroDoc();
        String tipoDoc = operador.getTipoDoc().getBusinessPK();

        Province province = operador.getProvinciaEmisora();
        String prov;
        if (province == null) {
            /* clave de provincia por default */
            prov = "00";
        } else {
            prov = province.getBusinessPK();
        }

        String nroAdherente = operador.getAdherente().getIdMainframe();

        byte[] pass = password.getBytes("ASCII");

        UserLoginInfo passInfo = new UserLoginInfo(tipoDoc, nroDoc,
            prov, nroAdherente, pass);
        return passInfo;
    }

}
