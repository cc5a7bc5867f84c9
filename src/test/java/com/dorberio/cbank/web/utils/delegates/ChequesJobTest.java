/*
 * Exercises cheque services through delegates and a deposit service looked up by class. It covers
 * requests naming people allowed to collect a chequebook, the signing of such a request by a
 * company operator, and mobile cheque deposits with their terms, per-cheque amount limit and
 * administrator approval. Requests travel as TEFs inside an operation that is signed and then
 * activated, and the listings are read after activation. Each test builds its own operator and
 * account with distinct numbers and passes the session map built from that operator to its calls.
 * The one test that changes an operator's functions does so inside an explicit transaction before
 * signing.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.logger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.TransactionManager;

import org.apache.openejb.loader.SystemInstance;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.PermissionDeniedToPerformActionException;

import coop.bancocredicoop.banca.service.ejb.cheques.impl.DepositoChequesService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tefsdtos.TefSolicitudAutorizarRetiroChequeraDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.cheques.AdministrarCuentasDepositosDTO;
import coop.bancocredicoop.dto.cheques.AdministrarOperadoresDepositosDTO;
import coop.bancocredicoop.dto.cheques.AltaCuentasDepositosDTO;
import coop.bancocredicoop.dto.cheques.ChequeMovilDepositosDTO;
import coop.bancocredicoop.dto.cheques.EstadoDepositoDTO;
import coop.bancocredicoop.dto.cheques.TerminosYCondicionesDTO;
import coop.bancocredicoop.dto.solicitudes.ChequeraAutorizadoDTO;

/**
 * Cheques: the people authorised to collect a chequebook, put in force and taken out by signed
 * requests; and mobile cheque deposits after the terms are accepted.
 */
public class ChequesJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /**
     * Builds one request line for one person; the document type is fixed to key "01" described as
     * "DNI". The first test shows that accion "A" puts the person in force and "B" takes them out.
     */
    private static TefSolicitudAutorizarRetiroChequeraDTO autorizado(String cuenta, String nombre, String documento, String accion) {
        TefSolicitudAutorizarRetiroChequeraDTO tef = new TefSolicitudAutorizarRetiroChequeraDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_SOLICITUD_AUTORIZAR_RETIRO_CHEQUERA);
        tef.setSourceAccountNumber(cuenta);
        tef.setNombreApellido(nombre);
        tef.setDocumentTypeBusinessPK("01");
        tef.setDocumentTypeShortDescription("DNI");
        tef.setDocumentNumber(documento);
        tef.setTipoAccion(accion);
        return tef;
    }

    /**
     * Wraps all given lines in one operation of amount 0 on the account, signs it as the operator
     * and activates it; the listings read afterwards reflect those lines.
     */
    private static void firmadaYActivada(Operador operador, Account cuenta, TefSolicitudAutorizarRetiroChequeraDTO... tefs) throws Exception {
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_SOLICITUD_AUTORIZAR_RETIRO_CHEQUERA, cuenta, 0d, tefs));
        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
    }

    @Test
    public void thePeopleAuthorisedToCollectAChequebookAreListedWithTheirDocumentsUntilTakenOut() throws Exception {
        Operador operador = Operaciones.operador("6601", "20660101");
        Account cuenta = Operaciones.account("66", "6600001", "CC$", Operaciones.pesos(), Operaciones.firmante(operador));
        // The form of the account number that the request lines carry and that the lookups below
        // search by.
        String numero = "191-066-600001/1";
        firmadaYActivada(operador, cuenta, autorizado(numero, "PEREZ JUAN CARLOS", "12345678", "A"),
                autorizado(numero, "GOMEZ MARIA LAURA", "23456789", "A"));
        SolicitudAutorizarRetiroChequeraDelegate delegate = new SolicitudAutorizarRetiroChequeraDelegate();

        List<String> autorizados = new ArrayList<String>();
        // TRUE here; at this point both people are in force, as each entry's getVigente() shows.
        for (ChequeraAutorizadoDTO autorizado : delegate.getAutorizadosByNroCuenta(numero, Boolean.TRUE, logger(operador))) {
            autorizados.add(autorizado.getNombreApellido() + " " + autorizado.getDocumentTypeShortDescription() + " "
                    + autorizado.getDocumentNumber());
            assertTrue(autorizado.getVigente());
        }
        // Sorted so the check does not depend on the order the delegate returns.
        Collections.sort(autorizados);
        assertEquals("[GOMEZ MARIA LAURA DNI 23456789, PEREZ JUAN CARLOS DNI 12345678]", autorizados.toString());

        firmadaYActivada(operador, cuenta, autorizado(numero, "GOMEZ MARIA LAURA", "23456789", "B"));
        // The lookup by a list of accounts yields only the person still in force once the other is
        // taken out by a "B" line.
        Iterable<ChequeraAutorizadoDTO> vigentes = delegate.getAutorizadosByINroCuenta(Collections.singletonList(numero), logger(operador));
        ChequeraAutorizadoDTO unico = vigentes.iterator().next();
        assertEquals("12345678", unico.getDocumentNumber());
        // Called again for its size, since the result above is held only as an Iterable.
        assertEquals(1, delegate.getAutorizadosByINroCuenta(Collections.singletonList(numero), logger(operador)).size());
        // With FALSE both entries come back, the taken-out one included.
        assertEquals(2, delegate.getAutorizadosByNroCuenta(numero, Boolean.FALSE, logger(operador)).size());
    }

    @Test
    public void aCompanysOperatorSignsTheRequestOnceGivenItsComponentsSigningFunction() throws Exception {
        Operador operador = Operaciones.operador("6604", "20660404");
        Account cuenta = Operaciones.account("66", "6600005", "CC$", Operaciones.pesos(), Operaciones.firmante(operador));
        String numero = "191-066-600005/5";
        Map empresa = logger(operador);
        // Marks the session as a company adherent's, under which signing checks the operator's
        // functions on the component.
        empresa.put("tipoAdherente", PKConstants.TIPO_ADHERENTE_EMPRESA.toString());
        OperacionesDelegate operaciones = new OperacionesDelegate();
        // confirmar stores the operation unsigned and returns its id.
        Long operacion = operaciones.confirmar(Operaciones.operacion(operador, PKConstants.TIPO_OPER_SOLICITUD_AUTORIZAR_RETIRO_CHEQUERA,
                cuenta, 0d, autorizado(numero, "PEREZ JUAN CARLOS", "12345678", "A")), empresa);
        try {
            // Refused while the operator lacks the component's signing function; the message names
            // the operation type.
            operaciones.firmarOperacion(operador.getId(), operacion, Boolean.FALSE, Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, empresa);
            throw new AssertionError("signed without the signing function");
        } catch (PermissionDeniedToPerformActionException e) {
            assertTrue(e.getMessage().contains("Solicitud autorizar retiro chequera"));
        }

        Map componente = null;
        // Scans the enabled components for the request's code; the last match wins, and with none
        // componente stays null and the next line throws.
        for (Object c : new ComponentDelegate().searchAllEnabled(Boolean.TRUE, new HashMap())) {
            if ("solicitudAutorizarRetiroChequera".equals(((Map) c).get("code"))) {
                componente = (Map) c;
            }
        }
        // The component's first function must be "firmar", which the assertion below guards.
        Map firmar = (Map) new CommonQueriesDelegate().getFuncionesPorComponente((String) componente.get("id")).get(0);
        assertEquals("firmar", firmar.get("code"));
        TransactionManager transactions = SystemInstance.get().getComponent(TransactionManager.class);
        // The function is added between begin and commit, so it is committed before the second
        // signing reads the operator.
        transactions.begin();
        FunctionOperator funcion = new FunctionOperator();
        funcion.setFunctionId(Long.valueOf(firmar.get("id").toString()));
        funcion.setEnabled(Boolean.TRUE);
        Host.find(Operador.class, operador.getId()).addFunctionOperator(funcion);
        transactions.commit();

        // The same call now succeeds; activation then puts the one named person in force.
        operaciones.firmarOperacion(operador.getId(), operacion, Boolean.FALSE, Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, empresa);
        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, empresa);
        Collection<ChequeraAutorizadoDTO> autorizados = new SolicitudAutorizarRetiroChequeraDelegate().getAutorizadosByNroCuenta(numero, Boolean.TRUE, empresa);
        assertEquals(1, autorizados.size());
        assertEquals("12345678", autorizados.iterator().next().getDocumentNumber());
    }

    @Test
    public void aMobileChequeDepositAfterTheTermsAreAcceptedComesBackWithItsState() throws Exception {
        Operador operador = Operaciones.operador("6602", "20660202");
        // No signer is given; the operator reaches the account through the OperatorAccounts row
        // stored below.
        Account cuenta = Operaciones.account("66", "6600002", "CA$", Operaciones.pesos());
        OperatorAccounts acceso = new OperatorAccounts();
        acceso.setOperator(operador);
        acceso.setAccount(cuenta);
        Host.store(acceso);
        DepositoChequesService depositos = (DepositoChequesService) ServiceLocator.getInstance().getEJBInstance(DepositoChequesService.class);
        Map sesion = logger(operador);

        TerminosYCondicionesDTO terminos = depositos.getTerminosYCondiciones(sesion);
        // A fresh operator sees terms version 3 not yet accepted; accepting flips getAceptados()
        // to true.
        assertEquals(Short.valueOf((short) 3), terminos.getVersionLegales());
        assertFalse(terminos.getAceptados());
        depositos.aceptarTerminosYCondiciones(sesion);
        assertTrue(depositos.getTerminosYCondiciones(sesion).getAceptados());
        // The first deposit account offered is the one the operator was given access to.
        assertEquals(cuenta.getId(), depositos.getCuentasPorOperador(sesion).getCuentas().get(0).getCuenta().getId());

        ChequeMovilDepositosDTO cheque = new ChequeMovilDepositosDTO();
        cheque.setCuentaDepositoId(cuenta.getId());
        cheque.setImporte(new BigDecimal("25000.00"));
        cheque.setCmc7Banco("191");
        cheque.setCmc7Sucursal("005");
        cheque.setCmc7CodigoPostal("1405");
        cheque.setCmc7Cheque("00012345");
        cheque.setCmc7Cuenta("0010013");
        // A cheque of 25000.00 comes back AUTORIZADO with its amount unchanged.
        EstadoDepositoDTO estado = depositos.nuevaOperacion(cheque, sesion);
        assertEquals("AUTORIZADO", estado.getEstado());
        assertEquals(new BigDecimal("25000.00"), estado.getImporte());

        // The same cheque at 150000.00 is refused with the per-cheque amount key, so the limit per
        // cheque lies at or above 25000.00 and below 150000.00.
        cheque.setImporte(new BigDecimal("150000.00"));
        try {
            depositos.nuevaOperacion(cheque, sesion);
            throw new AssertionError("a cheque above the amount per cheque");
        } catch (BusinessException e) {
            assertEquals("errors.deposito.cheques.importe.por.cheque", e.getMessage());
        }
    }

    @Test
    public void theAdministratorEnablesAnotherOperatorOnTheAccountsItNamesAndApprovesItsCaptures() throws Exception {
        Operador administrador = Operaciones.operador("6603", "20660303");
        // A second operator of the administrator's adherent; the instance returned by storing
        // replaces the local one, and its id is read from it below.
        Operador otro = new Operador();
        otro.setAdherente(administrador.getAdherente());
        otro.setNroDoc("20660304");
        otro = Host.store(otro);
        Account una = Operaciones.account("66", "6600003", "CA$", Operaciones.pesos());
        Account otra = Operaciones.account("66", "6600004", "CC$", Operaciones.pesos());
        // The other operator reaches both accounts, but the administrator enables it on only one.
        for (Account cuenta : new Account[] { una, otra }) {
            OperatorAccounts acceso = new OperatorAccounts();
            acceso.setOperator(otro);
            acceso.setAccount(cuenta);
            Host.store(acceso);
        }
        DepositoChequesService depositos = (DepositoChequesService) ServiceLocator.getInstance().getEJBInstance(DepositoChequesService.class);
        // Terms are accepted in the administrator's session before it manages permissions.
        depositos.aceptarTerminosYCondiciones(logger(administrador));

        AltaCuentasDepositosDTO alta = new AltaCuentasDepositosDTO();
        alta.setOperadorId(otro.getId());
        alta.setCuentas(Collections.singletonList(otra.getId()));
        // Enables the other operator on the listed account ids.
        depositos.persistirPermisos(alta, logger(administrador));

        List<String> operadores = new ArrayList<String>();
        for (AdministrarOperadoresDepositosDTO operador : depositos.getOperadores(logger(administrador))) {
            // Each operator becomes "id flag", e.g. the administrator's id followed by " true".
            operadores.add(operador.getOperadorId() + " " + operador.getEsAdministrador());
        }
        assertEquals(2, operadores.size());
        assertTrue(operadores.contains(administrador.getId() + " true"));
        assertTrue(operadores.contains(otro.getId() + " false"));
        // Only the account named in the permission comes back, 6600004, though the operator has
        // access to both.
        List<AdministrarCuentasDepositosDTO> cuentas = depositos.getCuentas(otro.getId(), logger(administrador));
        assertEquals(1, cuentas.size());
        assertEquals("6600004", cuentas.get(0).getNumero());

        ChequeMovilDepositosDTO cheque = new ChequeMovilDepositosDTO();
        cheque.setCuentaDepositoId(otra.getId());
        cheque.setImporte(new BigDecimal("1500.00"));
        // Captured by the enabled operator, the deposit waits as PENDIENTE until the administrator
        // authorises its id.
        cheque.setAutorizado(Boolean.TRUE);
        EstadoDepositoDTO estado = depositos.nuevaOperacion(cheque, logger(otro));
        assertEquals("PENDIENTE", estado.getEstado());
        assertEquals("AUTORIZADO", depositos.autorizarOperacion(Collections.singletonList(estado.getId()), logger(administrador)).get(0).getEstado());
    }
}
