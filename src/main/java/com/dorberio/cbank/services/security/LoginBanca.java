/*
 * Checks one operator's login password against the value held in a directory entry. checkPassword
 * builds a uid from the operator's document type, document number, issuing province key and the
 * adherent's mainframe id. It fetches that entry's userPassword through the directory service
 * obtained from ServiceProvider. It then compares that value, as a string, with the result of
 * LoginUtils.getPasswordString applied to the typed password. The operator passed to the
 * constructor is the only instance state, so an instance checks one operator.
 */
package com.dorberio.cbank.services.security;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.framework.exceptions.LdapSettingsException;
import com.dorberio.cbank.framework.exceptions.adherente.MalformedOperatorException;
import com.dorberio.cbank.framework.security.LDAPSettings;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.services.ldap.LDAPService;
import coop.bancocredicoop.services.ldap.banca.BancaLDAPRecord;
import coop.bancocredicoop.services.ldap.domain.Valuable;
import coop.bancocredicoop.services.ldap.filter.LDAPSearchFilter;
import coop.bancocredicoop.services.ldap.filter.LDAPSearchFilterBuilder;
import coop.credicoop.banca.domain.location.Province;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Logger;

public class LoginBanca {
    /**
     * Directory attribute that the search filter matches against the identifier built by
     * buildIdentifier.
     */
    private static String UID = "uid";

    private static Logger logger = Logger.getLogger(LoginBanca.class);
    private Operador operador;

    public LoginBanca(Operador operador) {
        this.operador = operador;
    }

    /**
     * Returns true only when a stored value was found and equals the hashed input. A null stored
     * value gives false. A failed lookup is logged and rethrown, so callers can tell a directory
     * error from a wrong password.
     */
    public boolean checkPassword(String loginPassword) throws MalformedOperatorException, ServiceException, UnsupportedEncodingException {
        boolean doesPasswordMatch = false;

        String identifier = buildIdentifier(operador);
        logger.info("LoginBanca Checking stored password for " + identifier + " ...");

        String storedPassword = null;
        try {
            storedPassword = getStoredPassword(identifier);
        } catch (ServiceException e) {
            logger.error(
                "LoginBanca error retrieving user password for user id: " + identifier);
            e.printStackTrace();
            throw e;
        }

        // Both sides are strings decoded from bytes with the ASCII charset, so the same digest
        // bytes yield equal strings and equals() can compare them.
        String hashedLoginPassword = LoginUtils.getPasswordString(loginPassword);

        if (storedPassword != null && storedPassword.equals(hashedLoginPassword)) {
            doesPasswordMatch = true;
        }

        return doesPasswordMatch;
    }

    /**
     * Searches for uid=identifier and requires exactly one match. No match and several matches
     * each throw a ServiceException with its own message code. A null result list returns null,
     * which checkPassword treats as no match.
     */
    private String getStoredPassword(String identifier) throws ServiceException {
        LDAPService service = null;
        LDAPSearchFilterBuilder filterBuilder = null;
        LDAPSearchFilter searchFilter = null;
        List resultList = null;

        try {
            service = (LDAPService) ServiceProvider.getInstance()
                .lookupService("BancaLDAPService");
            filterBuilder = LDAPSearchFilterBuilder.newInstance();
            searchFilter = filterBuilder.withAttribute(UID, identifier).build();
            resultList = service.findByFilter(searchFilter);
        } catch (ServiceException e) {
            e.printStackTrace();
            // Service lookup failures and search failures both surface under this one message
            // code.
            throw ExceptionFactory.createServiceException("MSG0670");
        }

        String result = null;
        if (resultList != null) {

            if (resultList.isEmpty()) { throw ExceptionFactory
                .createServiceException("MSG0669"); }
            if (resultList.size() > 1) { throw ExceptionFactory
                .createServiceException("MSG0668"); }

            // The service is expected to return BancaLDAPRecord entries, and the password
            // attribute holds raw bytes rather than text.
            BancaLDAPRecord record = (BancaLDAPRecord) resultList.get(0);
            Valuable fieldValue = record.getAttribute("userPassword").getValue();
            byte[] rawValue = (byte[]) fieldValue.getReal();

            try {
                result = new String(rawValue, "ASCII");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Opens a directory context from the environment held by LDAPSettings, turning a
     * NamingException into LdapSettingsException.
     */
    private DirContext getValidationContext() throws LdapSettingsException {
        try {
            Hashtable environmet = LDAPSettings.getInstance().getEnv();
            return new InitialDirContext(environmet);
        } catch (NamingException e) {
            throw new LdapSettingsException();
        }
    }

    /**
     * Joins four fields with hyphens. For document type "1", number "20123456", no issuing
     * province and mainframe id "987", the result is "1-20123456-00-987".
     */
    private static String buildIdentifier(Operador operador)
        throws MalformedOperatorException {
        String tipoDoc = null;
        String nroDoc = null;
        String codProv = null;
        String idMainframe = null;
        try {
            tipoDoc = operador.getTipoDoc().getBusinessPK();
            nroDoc = operador.getNroDoc();
            Province provinciaEmisora = operador.getProvinciaEmisora();
            if (provinciaEmisora != null) {
                codProv = provinciaEmisora.getBusinessPK();
            }
            else {
                // Keeps four segments when the operator has no issuing province, the same default
                // LoginUtils.buildPassInfo uses.
                codProv = "00";
            }
            idMainframe = operador.getAdherente().getIdMainframe();
        } catch (NullPointerException rex) {
            throw new MalformedOperatorException(
                "El operador con ID =" + operador.getId() +
                " no tiene los datos para el logueo debidamente cargados");
        }
        String identifier = tipoDoc + "-" + nroDoc + "-" + codProv + "-" +
            idMainframe;
        logger.info("definicion actual del uid = tipoDoc-nroDoc-CodProv-idMainframe");
        logger.info("uid actual =" + identifier);
        return identifier;
    }
}
