/*
 * Tests operator PINs and staff logins through SecurityManagerServiceDelegate on a started host.
 * The operator tests build an operator, give it a PIN with ingresarOperToLDAP and then try
 * passwords with checkOperatorPassword. checkFails turns each rejection into its message codes,
 * and pinRejected does the same for badly formed PINs. Staff logins go through checkAdminPassword.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.utils.PKConstants;

import com.dorberio.cbank.framework.exceptions.security.BancaSecurityException;
import com.dorberio.cbank.framework.exceptions.security.ChangePassException;

import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.credicoop.banca.domain.location.Province;

/** Security: the PIN the bank gives an operator, kept in the users' directory, and the check of a password against it. */
public class SecurityJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** A PIN given by the bank is the operator's password, one to change on first entry. */
    @Test
    public void aGivenPinIsThePasswordToChangeOnFirstEntry() throws Exception {
        Operador operador = operador("20111222");
        SecurityManagerServiceDelegate security = new SecurityManagerServiceDelegate();
        // The PIN and its confirmation are the same, "4821".
        security.ingresarOperToLDAP(operador.getId().toString(), "4821", "4821", new HashMap());

        // Even the right PIN is refused, with a different code from a wrong PIN: MSG0152 against
        // MSG0035.
        assertEquals("[MSG0152]", checkFails(security, operador, "4821"));
        assertEquals("[MSG0035]", checkFails(security, operador, "1111"));
    }

    /** An operator without an issuing province gets a PIN and changes it; the old PIN then no longer opens. */
    @Test
    public void anOperatorWithoutIssuingProvinceChangesThePin() throws Exception {
        // Built inline without setProvinciaEmisora, unlike the helper at the end, which always
        // sets the default province.
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("SEC20111333");
        adherente.setAdherentType(Operaciones.catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        adherente.setStatus(Operaciones.normal());
        Operador operador = new Operador();
        operador.setTipoDoc(Operaciones.dni());
        operador.setNroDoc("20111333");
        operador.setName("ANA");
        operador.setLastName("PAEZ");
        operador.setAdherente(Host.store(adherente));
        operador = Host.store(operador);
        SecurityManagerServiceDelegate security = new SecurityManagerServiceDelegate();
        security.ingresarOperToLDAP(operador.getId().toString(), "4821", "4821", new HashMap());

        Map cambio = new HashMap();
        cambio.put("operador", operador.getId());
        cambio.put("oldPassword", "4821");
        cambio.put("newPassword", "7391");
        cambio.put("newPasswordVerif", "7391");
        // The session "s1" and 1L match the values that checkFails uses for the same operator.
        security.cambiarPassword(cambio, new HashMap(), operador.getAdherente().getId(), "s1", null, 1L);

        // After the change, the old PIN fails with the same code as any wrong PIN.
        assertEquals("[MSG0035]", checkFails(security, operador, "4821"));
    }

    /** A staff member logs in with the bank's directory, by account name or principal name: profile and branch come from the groups. */
    @Test
    public void aStaffMemberGetsProfileAndBranchFromTheDirectory() throws Exception {
        SecurityManagerServiceDelegate security = new SecurityManagerServiceDelegate();
        // The profile comes back as the "funciones" list and the branch as "sucursal".
        Map empleado = security.checkAdminPassword("crodriguez", "Clave1234");
        assertEquals(Arrays.asList("ADMIN"), empleado.get("funciones"));
        assertEquals("005", empleado.get("sucursal"));
        assertEquals("077", security.checkAdminPassword("msosa", "Clave1234").get("sucursal"));
        // The AssertionError is an Error, so the catch for BancaSecurityException does not swallow
        // it, and an accepted password fails the test.
        try {
            security.checkAdminPassword("msosa", "Clave9999");
            throw new AssertionError("wrong password accepted");
        } catch (BancaSecurityException e) {
            assertEquals("[MSG0026]", e.getErrorMSGs().toString());
        }
    }

    @Test
    public void aPinMustBeFourDigitsTypedTwice() throws Exception {
        SecurityManagerServiceDelegate security = new SecurityManagerServiceDelegate();
        // "48a1" has a letter and "48210" has five digits, so both are malformed. A well-formed
        // "4821" confirmed as "4812" fails as a mismatch.
        assertEquals("[error.operator.entitleNewPassword.newPassword.malformed]", pinRejected(security, "48a1", "48a1"));
        assertEquals("[error.operator.entitleNewPassword.newPassword.malformed]", pinRejected(security, "48210", "48210"));
        assertEquals("[error.operator.entitleNewPassword.newPassword.and.newPasswordConfirm.Mismatch]",
                pinRejected(security, "4821", "4812"));
    }

    /**
     * Returns the list of message codes as a string such as "[MSG0035]", or fails the test if the
     * password is accepted.
     */
    private static String checkFails(SecurityManagerServiceDelegate security, Operador operador, String password)
            throws Exception {
        try {
            security.checkOperatorPassword(operador.getId(), password, operador.getAdherente().getId(), "s1", 1L,
                    MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        } catch (BancaSecurityException e) {
            return e.getErrorMSGs().toString();
        }
        throw new AssertionError("password " + password + " accepted");
    }

    /**
     * Same pattern as checkFails, but for the ChangePassException thrown when a PIN is given.
     */
    private static String pinRejected(SecurityManagerServiceDelegate security, String pin, String confirmation)
            throws Exception {
        try {
            security.ingresarOperToLDAP("1", pin, confirmation, new HashMap());
        } catch (ChangePassException e) {
            return e.getErrorMSGs().toString();
        }
        throw new AssertionError("PIN " + pin + " accepted");
    }

    /**
     * The mainframe id is "SEC" plus the document number, and no date of last password change is
     * recorded.
     */
    private static Operador operador(String nroDoc) throws Exception {
        return operador(nroDoc, "SEC" + nroDoc, null);
    }

    /**
     * Stores the adherent first, because the operator refers to it, then stores and returns the
     * operator.
     */
    private static Operador operador(String nroDoc, String idMainframe, Date ultimoCambioClave) throws Exception {
        EstadoAdherente estado = Operaciones.normal();
        Adherente adherente = new Adherente();
        adherente.setIdMainframe(idMainframe);
        adherente.setAdherentType(Operaciones.catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        adherente.setStatus(estado);
        Operador operador = new Operador();
        operador.setTipoDoc(Operaciones.dni());
        operador.setNroDoc(nroDoc);
        operador.setProvinciaEmisora(Operaciones.catalogo(Province.class, "businessPK", PKConstants.PROV_EMISORA_DEFAULT));
        operador.setAdherente(Host.store(adherente));
        operador.setFechaUltCambioClave(ultimoCambioClave);
        return Host.store(operador);
    }
}
