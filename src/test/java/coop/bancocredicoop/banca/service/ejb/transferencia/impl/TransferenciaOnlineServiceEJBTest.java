/*
 * Looks up one CBU through TransferenciaOnlineServiceEJB.consultaCBU and checks the answer code,
 * the account it resolves to and its first holder.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import coop.bancocredicoop.dto.transferencias.DetalleCbuDTO;
import coop.bancocredicoop.dto.transferencias.TitularDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

/** Red Link core services: a CBU looked up through the bean's Link client (the transfer: LinkActivacionJobTest). */
public class TransferenciaOnlineServiceEJBTest {

    @Test
    public void aCbuIsLookedUp() throws Exception {
        String cbu = "1910005600000100200142";
        TransferenciaOnlineServiceEJB bean = new TransferenciaOnlineServiceEJB();

        LinkResultDTO consulta = bean.consultaCBU("3156000012345", "032", cbu);
        assertEquals("00", consulta.getCodigo());
        DetalleCbuDTO destino = (DetalleCbuDTO) consulta.getResultado();
        // The expected account is the 13 digits of the 22-digit CBU that follow its first eight:
        // 1910005600000100200142 gives 0000010020014.
        assertEquals("0000010020014", destino.getCuentaBancaria());
        // Only the first holder returned by the iterator is checked.
        TitularDTO titular = destino.getTitulares().iterator().next();
        assertEquals("GOMEZ MARIA LAURA", titular.getDescripcion());
        assertEquals(Long.valueOf(27234567891L), titular.getIdTributario());
    }
}
