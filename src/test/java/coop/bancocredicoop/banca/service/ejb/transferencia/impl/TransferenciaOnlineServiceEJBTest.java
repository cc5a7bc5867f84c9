package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import ar.com.link.coreservices.ws.services.CoreServicesEnMemoria;

import coop.bancocredicoop.dto.transferencias.DetalleCbuDTO;
import coop.bancocredicoop.dto.transferencias.TitularDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.transferencias.TransferenciaDTO;

/** Red Link core services: a CBU looked up and then credited through the bean's Link client. */
public class TransferenciaOnlineServiceEJBTest {

    @Test
    public void aCbuIsLookedUpAndCredited() throws Exception {
        String cbu = "1910005600000100200142";
        BigDecimal antes = CoreServicesEnMemoria.getInstance().getSaldo(cbu);
        TransferenciaOnlineServiceEJB bean = new TransferenciaOnlineServiceEJB();

        LinkResultDTO consulta = bean.consultaCBU("3156000012345", "032", cbu);
        assertEquals("00", consulta.getCodigo());
        DetalleCbuDTO destino = (DetalleCbuDTO) consulta.getResultado();
        assertEquals("0000010020014", destino.getCuentaBancaria());
        TitularDTO titular = destino.getTitulares().iterator().next();
        assertEquals("GOMEZ MARIA LAURA", titular.getDescripcion());
        assertEquals(Long.valueOf(27234567891L), titular.getIdTributario());

        TransferenciaDTO transferencia = new TransferenciaDTO();
        transferencia.setNroTarjeta("3156000012345");
        transferencia.setIdOperacion("7700123");
        transferencia.setFechaTransferencia("20261212101500");
        transferencia.setCbu(cbu);
        transferencia.setCuentaDestino(destino);
        transferencia.setImporte("000000150000");
        transferencia.setMoneda("032");
        assertEquals("00", bean.realizarTransferencia(transferencia, "7700123").getCodigo());
        assertEquals(0, antes.add(new BigDecimal("1500.00")).compareTo(CoreServicesEnMemoria.getInstance().getSaldo(cbu)));
    }
}
