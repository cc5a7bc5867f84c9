/*
 * Checks one activation end to end. The test builds a card class change transfer on an account
 * with an operator as signer, signs it through Operaciones, and activates it with
 * OperacionActivacionDelegate. It then reads back both the card's class from the Cabal24Host stub
 * and the stored state of the operation.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;
import static org.junit.Assert.assertEquals;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.cbank.tefsdtos.TefCambioClaseTarjetaDebitoDTO;
import coop.bancocredicoop.esb.stub.Cabal24Host;
import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * Operations the ESB controllers activate: a debit card's limit class change (type 45, loaded as
 * ModificacionLimiteTarjetaDebitoOperacion) at the card processor, signed through OperacionesDelegate and
 * activated through OperacionActivacionDelegate.
 */
public class WesbActivacionJobTest {

    @BeforeClass
    public static void start() throws Exception {
        // Starts the host once for the class; the service lookup and every Operaciones helper in
        // the test run after it.
        Host.start();
    }

    @Test
    public void aSignedLimitClassChangeChangesTheCardsClassAtTheProcessor() throws Exception {
        // Individual 2 of the start's data, whose debit card the processor holds in class A.
        Cabal24Host cabal = (Cabal24Host) ServiceProvider.getInstance().lookupService("cabal24Host");
        long tarjeta = 6042010050020012L;
        Operador operador = Operaciones.operador("200031", "23456789");
        Account origen = Operaciones.account("45", "4500045", "CA", Operaciones.pesos(), Operaciones.firmante(operador));
        TefCambioClaseTarjetaDebitoDTO tef = new TefCambioClaseTarjetaDebitoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_CAMBIO_CLASE_TARJETA_DEBITO);
        tef.setNumeroTarjetaDebito(String.valueOf(tarjeta));
        // The previous class is read from the processor stub itself, so the transfer describes the
        // card's current class rather than a fixed value.
        tef.setClaseAnterior(cabal.clase(tarjeta));
        tef.setClaseNueva("D");
        // Operaciones.operacion builds the operation with amount 0 on the origin account; firmada
        // signs it and returns the id that activarOperacion and estado both use.
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_CAMBIO_CLASE_TARJETA_DEBITO, origen, 0d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        // Both the processor-side class and the stored state are checked, so an activation that
        // updates only one of them fails the test.
        assertEquals("D", cabal.clase(tarjeta));
        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
    }
}
