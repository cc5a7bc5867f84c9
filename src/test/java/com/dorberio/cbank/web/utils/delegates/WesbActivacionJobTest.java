package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;
import static org.junit.Assert.assertEquals;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.cbank.tefsdtos.TefCambioClaseTarjetaDebitoDTO;
import coop.bancocredicoop.esb.stub.Cabal24Host;
import coop.bancocredicoop.esb.stub.T24Host;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.Province;

/**
 * Operations the ESB controllers activate: a debit card's limit class change (type 45, loaded as
 * ModificacionLimiteTarjetaDebitoOperacion) at the card processor, signed through OperacionesDelegate and
 * activated through OperacionActivacionDelegate.
 */
public class WesbActivacionJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void aSignedLimitClassChangeChangesTheCardsClassAtTheProcessor() throws Exception {
        ((T24Host) ServiceProvider.getInstance().lookupService("t24Host"))
                .altaPersona(1, 20454545, 0, 9145, "Paz", "Ana", "L", 27204545454L, "F", "19810101", 45);
        // The card service reads the person at the core banking system, whose stand-in names the document type and the
        // province by their numbers unpadded ("1", "0"), not by the two-digit codes of the bank's reference rows.
        TipoDocumento tipo = new TipoDocumento();
        tipo.setBusinessPK("1");
        Host.store(tipo);
        Province provincia = new Province();
        provincia.setBusinessPK("0");
        Host.store(provincia);
        Cabal24Host cabal = (Cabal24Host) ServiceProvider.getInstance().lookupService("cabal24Host");
        cabal.altaClase("B");
        cabal.altaClase("D");
        long tarjeta = 6042010045454545L;
        cabal.altaTarjeta(tarjeta, "B");
        Operador operador = Operaciones.operador("4545", "20454545");
        Account origen = Operaciones.account("45", "4500045", "CA", Operaciones.pesos(), Operaciones.firmante(operador));
        TefCambioClaseTarjetaDebitoDTO tef = new TefCambioClaseTarjetaDebitoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_CAMBIO_CLASE_TARJETA_DEBITO);
        tef.setNumeroTarjetaDebito(String.valueOf(tarjeta));
        tef.setClaseAnterior("B");
        tef.setClaseNueva("D");
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_CAMBIO_CLASE_TARJETA_DEBITO, origen, 0d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals("D", cabal.clase(tarjeta));
        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
    }
}
