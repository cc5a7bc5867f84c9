package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.cbank.tefsdtos.TefPlazoFijoDTO;

/**
 * A fixed-term deposit (type 33, loaded as PlazoFijoOperacion): signed through OperacionesDelegate,
 * activated through OperacionActivacionDelegate; its controller validates and then constitutes the
 * deposit at the fixed-term deposits' stand-in, which numbers the certificate.
 */
public class PlazoFijoActivacionJobTest {

    @Test
    public void aSignedDepositIsConstitutedAtTheHostAndAccepted() throws Exception {
        Host.start();
        Operador operador = Operaciones.operador("6543", "20444555");
        Account origen = Operaciones.account("77", "7000052", "CC", Operaciones.pesos(), Operaciones.firmante(operador));

        OperationUtilitiesServiceLocal utilities = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperationUtilitiesService.class);
        Date constitucion = utilities.getFirstWorkableDay(new Date());
        SimpleDateFormat dia = new SimpleDateFormat("dd/MM/yyyy");
        TefPlazoFijoDTO tef = new TefPlazoFijoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_PLAZO_FIJO_T24);
        tef.setIsNuevaConstitucion(Boolean.TRUE);
        tef.setMonto("50000");
        tef.setCircular("7849");
        tef.setPeriodo("45");
        tef.setTna("35,00");
        tef.setFechaConstitucion(dia.format(constitucion));
        tef.setFechaVecimiento(dia.format(DateUtils.increase(constitucion, 45)));
        tef.setInstruccion("ACREDITAR");
        tef.setRenovacion("N");
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO_T24, origen, 50000d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        OperacionServiceLocal operaciones = (OperacionServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionService.class);
        Tef constituido = (Tef) operaciones.getOperacionTefs(operacion).iterator().next();
        // a new certificate, after those of the deposits in force (500001, 500002)
        assertTrue(Long.parseLong(operaciones.getTefField(constituido, "nroCertificadoPlazoFijo")) > 500002L);
    }
}
