/*
 * Exercises two delegates against what Host holds. PedidoMailCelularDelegate counts and dates each
 * request made to an adherent to update its mail and mobile, and it stores the contact data given.
 * SistemaPuntosDelegate stores points events, adding up events of the same kind, and returns the
 * catalogue's categories and ranges. Each contact test creates its own operator, so its counts
 * start from no request.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRangoRubroRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRangoRubroResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.RangoDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.RubroDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.SistemaPuntosEventosDTO;
import com.dorberio.cbank.domain.puntos.SistemaPuntosEventos;

import coop.bancocredicoop.dto.banca.adherente.AdherentePedidoMailCelularDTO;
import coop.bancocredicoop.service.delegates.adherente.PedidoMailCelularDelegate;

/**
 * The requests to a subscriber to update its mail and mobile, counted; and the points programme's
 * events counted a day and its catalogue's categories and ranges.
 */
public class PedidosYPuntosJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void eachRequestToUpdateTheContactDataIsCountedAndDated() throws Exception {
        // A new operator whose adherent has had no request yet, so the first read must be null
        // rather than an empty record.
        Operador operador = Operaciones.operador("6701", "20670101");
        Long adherente = operador.getAdherente().getId();
        PedidoMailCelularDelegate pedidos = new PedidoMailCelularDelegate();
        assertNull(pedidos.getPedidoMailCelular(adherente, new HashMap()));

        pedidos.updatePedidoMailCelular(adherente, new HashMap());
        // The second update on the same adherent returns a count of 2, so each call adds to one
        // record instead of replacing it.
        AdherentePedidoMailCelularDTO pedido = pedidos.updatePedidoMailCelular(adherente, new HashMap());
        assertEquals(Integer.valueOf(2), pedido.getCantidadSolicitudes());
        AdherentePedidoMailCelularDTO leido = pedidos.getPedidoMailCelular(adherente, new HashMap());
        assertEquals(adherente, leido.getAdherente());
        assertEquals(Integer.valueOf(2), leido.getCantidadSolicitudes());
        // Compared in milliseconds, so the record read back carries the exact moment of the last
        // update.
        assertEquals(pedido.getFechaUltimaSolicitud().getTime(), leido.getFechaUltimaSolicitud().getTime());
    }

    @Test
    public void theContactDataGivenAreStoredOnTheSubscriber() throws Exception {
        Operador operador = Operaciones.operador("6703", "20670301");
        Long adherente = operador.getAdherente().getId();
        Map datos = new HashMap();
        // The spaces around the mail show that it is trimmed before it is stored; the mobile
        // number has none and is stored as given.
        datos.put("mail", " nuevo@correo.example.com ");
        datos.put("celularNumero", "55551234");
        new PedidoMailCelularDelegate().updateDatosContactoAdherente(adherente, datos, Operaciones.logger(operador));

        // Read straight from Host rather than through the delegate, to see what reached the
        // adherent entity.
        Adherente leido = Host.find(Adherente.class, adherente);
        assertEquals("nuevo@correo.example.com", leido.getMail());
        assertEquals("55551234", leido.getCelularNumero());
    }

    @Test
    public void aPointsEventOfTheSameDayAndKindIsCountedOnItsRow() throws Exception {
        SistemaPuntosEventosDTO evento = new SistemaPuntosEventosDTO();
        // This adherent id is only event data; no operator or adherent is created for it.
        evento.setIdAdherente(Integer.valueOf(6702));
        evento.setOperatoria("TRANSFERENCIA");
        evento.setFecha(Date.valueOf("2026-12-01"));
        evento.setCantidad(Integer.valueOf(1));
        SistemaPuntosDelegate puntos = new SistemaPuntosDelegate();
        puntos.storeEvento(evento);
        // The same DTO is stored twice, each time with the same adherent, operatoria and day and a
        // quantity of 1. The second call adds to the first row, which leaves one row with a count
        // of 2.
        puntos.storeEvento(evento);

        Map<String, Object> clave = new HashMap<String, Object>();
        clave.put("idAdherente", Integer.valueOf(6702));
        clave.put("operatoria", "TRANSFERENCIA");
        // Looked up by adherent and operatoria only, so a second row on any day would make the
        // size 2.
        List eventos = Host.find(SistemaPuntosEventos.class, clave);
        assertEquals(1, eventos.size());
        assertEquals(Integer.valueOf(2), ((SistemaPuntosEventos) eventos.get(0)).getCantidad());
    }

    @Test
    public void theCatalogueCategoriesAndRangesStartWithTheirAllEntries() throws Exception {
        ConsultaCatalogoRangoRubroRequestDTO consulta = new ConsultaCatalogoRangoRubroRequestDTO();
        // Only the operator id is set on the request.
        consulta.setIdOpeador(Long.valueOf(6703));
        ConsultaCatalogoRangoRubroResponseDTO catalogo = new SistemaPuntosDelegate().consultaRubroRangoCatalogo(consulta);
        // Index 0 of each list is the catch-all entry, placed ahead of the real categories and
        // ranges.
        assertEquals("Todos los rubros", ((RubroDTO) catalogo.getRubros().get(0)).getNombre());
        assertEquals("Todos los rangos", ((RangoDTO) catalogo.getRangos().get(0)).getNombre());
    }
}
