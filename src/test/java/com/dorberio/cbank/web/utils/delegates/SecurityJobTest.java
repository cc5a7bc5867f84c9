package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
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
        security.ingresarOperToLDAP(operador.getId().toString(), "4821", "4821", new HashMap());

        assertEquals("[MSG0152]", checkFails(security, operador, "4821"));
        assertEquals("[MSG0035]", checkFails(security, operador, "1111"));
    }

    @Test
    public void aPinMustBeFourDigitsTypedTwice() throws Exception {
        SecurityManagerServiceDelegate security = new SecurityManagerServiceDelegate();
        assertEquals("[error.operator.entitleNewPassword.newPassword.malformed]", pinRejected(security, "48a1", "48a1"));
        assertEquals("[error.operator.entitleNewPassword.newPassword.malformed]", pinRejected(security, "48210", "48210"));
        assertEquals("[error.operator.entitleNewPassword.newPassword.and.newPasswordConfirm.Mismatch]",
                pinRejected(security, "4821", "4812"));
    }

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

    private static String pinRejected(SecurityManagerServiceDelegate security, String pin, String confirmation)
            throws Exception {
        try {
            security.ingresarOperToLDAP("1", pin, confirmation, new HashMap());
        } catch (ChangePassException e) {
            return e.getErrorMSGs().toString();
        }
        throw new AssertionError("PIN " + pin + " accepted");
    }

    private static Operador operador(String nroDoc) throws Exception {
        EstadoAdherente estado = new EstadoAdherente();
        estado.setTipoEstado(Operaciones.catalogo(TipoEstado.class, "businessPK", PKConstants.ESTADO_ADHERENTE_NORMAL));
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("SEC" + nroDoc);
        adherente.setAdherentType(Operaciones.catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        adherente.setStatus(Host.store(estado));
        Operador operador = new Operador();
        operador.setTipoDoc(Operaciones.dni());
        operador.setNroDoc(nroDoc);
        operador.setProvinciaEmisora(Operaciones.catalogo(Province.class, "businessPK", PKConstants.PROV_EMISORA_DEFAULT));
        operador.setAdherente(Host.store(adherente));
        return Host.store(operador);
    }
}
