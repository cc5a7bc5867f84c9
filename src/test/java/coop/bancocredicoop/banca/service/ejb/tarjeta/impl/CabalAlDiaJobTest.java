/*
 * Exercises the Cabal al dia bean on two cards and one account of the data set. The bean is looked
 * up once after the host starts and is shared by every test. Each test changes state with one call
 * and checks it with the matching listing call. Blocks, notices, plans, virtual cards and limits
 * stay in the backend, so several tests read the last entry of a list or compare counts instead of
 * assuming an empty list. Refusals come back as a BusinessException whose message carries the
 * processor's reason.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.cabal.tarjetas.AvisoViajeDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.AvisosViajeTarjetaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.BloqueoRubroDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.CalculoCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ConsultaCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ConsultaDebitosAutomaticosDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ConsultaRubrosDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.CuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.DebitoDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.DetalleCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.EliminarAvisoViajeDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ListarAvisosViajeDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.NuevaTarjetaVirtualDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.RubroDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.TarjetaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.TarjetaVirtualDTO;

/**
 * Cabal al dia for the Cabal cards of shared/DATA.md: merchant categories blocked, travel notices,
 * instalment plans, virtual cards with their limit, and the account's automatic debits.
 */
public class CabalAlDiaJobTest {

    /**
     * PEREZ is passed wherever a card is asked for and CUENTA_PEREZ wherever an account is, so
     * that account's listings must show that card's entries.
     */
    private static final String PEREZ = "5896570050010015";
    private static final long CUENTA_PEREZ = 5001017L;
    private static final String EMPRESA = "5896570050030013";

    /**
     * Set in start(). Every test dereferences it, so none can run before the lookup.
     */
    private static CabalAlDiaService cabal;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        cabal = (CabalAlDiaService) ServiceLocator.getInstance().getEJBInstance(CabalAlDiaService.class);
    }

    /**
     * Returns a new map on each call, holding only the terminal name that every bean call below is
     * given.
     */
    private static Map sesion() {
        Map<String, Object> sesion = new HashMap<String, Object>();
        sesion.put("terminalName", "test");
        return sesion;
    }

    /**
     * Searches linearly by category id. An absent id fails the test with an AssertionError instead
     * of returning null, so callers can chain getters.
     */
    private static RubroDTO rubro(List<RubroDTO> rubros, int id) {
        for (RubroDTO rubro : rubros) {
            if (rubro.getId().intValue() == id) {
                return rubro;
            }
        }
        throw new AssertionError("sin rubro " + id);
    }

    @Test
    public void aCategoryBlockedOnACardIsListedBlockedOnThatCardOnly() throws Exception {
        ConsultaRubrosDTO consulta = new ConsultaRubrosDTO();
        consulta.setPan(EMPRESA);
        List<RubroDTO> rubros = cabal.listarRubroPorTarjeta(consulta, sesion());
        assertEquals("COMBUSTIBLES", rubro(rubros, 2).getDescripcion());
        // Category 2 starts unblocked on this card, so the block below is what changes it.
        assertFalse(rubro(rubros, 2).getBloqueado());

        RubroDTO combustibles = rubro(rubros, 2);
        // The listed DTO itself is set to blocked and sent back as a one-element list, so only
        // category 2 is asked to change.
        combustibles.setBloqueado(Boolean.TRUE);
        BloqueoRubroDTO bloqueo = new BloqueoRubroDTO();
        bloqueo.setPan(EMPRESA);
        bloqueo.setComponente(1);
        bloqueo.setRubros(Collections.singletonList(combustibles));
        cabal.bloquearRubro(bloqueo, sesion());

        assertTrue(rubro(cabal.listarRubroPorTarjeta(consulta, sesion()), 2).getBloqueado());
        // Category 1 on the same card stays unblocked, so the block does not cover the whole card.
        assertFalse(rubro(cabal.listarRubroPorTarjeta(consulta, sesion()), 1).getBloqueado());
        consulta.setPan(PEREZ);
        // The other card's category 2 is untouched, so blocks apply per card.
        assertFalse(rubro(cabal.listarRubroPorTarjeta(consulta, sesion()), 2).getBloqueado());
    }

    @Test
    public void anUnknownCardIsRefused() throws Exception {
        ConsultaRubrosDTO consulta = new ConsultaRubrosDTO();
        consulta.setPan("5896570000000000");
        try {
            cabal.listarRubroPorTarjeta(consulta, sesion());
            fail("categories of an unknown card");
        } catch (BusinessException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Tarjeta inexistente"));
        }
    }

    @Test
    public void aTravelNoticeFiledIsListedForTheAccountUntilRemoved() throws Exception {
        // Today in yyyyMMdd, the format the notice dates use. The end date is far in the future,
        // so the notice stays current.
        String hoy = new SimpleDateFormat("yyyyMMdd").format(new Date());
        AvisoViajeDTO aviso = new AvisoViajeDTO();
        aviso.setPan(PEREZ);
        aviso.setPais(76);
        aviso.setFechaDesde(hoy);
        aviso.setFechaHasta("20991231");
        cabal.avisoViaje(aviso, sesion());
        ListarAvisosViajeDTO listar = new ListarAvisosViajeDTO();
        listar.setCuenta(CUENTA_PEREZ);
        listar.setComponente(1);

        List<AvisosViajeTarjetaDTO> avisos = cabal.listarAvisosViaje(listar, sesion());
        // The notice just filed is expected to be the last one listed for the account and
        // component.
        AvisosViajeTarjetaDTO listado = avisos.get(avisos.size() - 1);
        assertEquals(PEREZ, listado.getPan());
        assertEquals(76, listado.getPais());
        assertEquals("20991231", listado.getFechaHasta());

        EliminarAvisoViajeDTO eliminar = new EliminarAvisoViajeDTO();
        eliminar.setPan(PEREZ);
        // The listing's operation number identifies the notice to remove.
        eliminar.setOperacion(listado.getOperacion());
        cabal.eliminarAvisoViaje(eliminar, sesion());
        // Compared with the count before removal, so other notices already on the account do not
        // affect the check.
        assertEquals(avisos.size() - 1, cabal.listarAvisosViaje(listar, sesion()).size());

        // The same notice DTO with only the country changed to 999, which the bean refuses as out
        // of range.
        aviso.setPais(999);
        try {
            cabal.avisoViaje(aviso, sesion());
            fail("a notice to an unknown country");
        } catch (BusinessException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("fuera de rango"));
        }
    }

    @Test
    public void anInstalmentPlanIsQuotedThenMadeAndListedForTheAccount() throws Exception {
        ConsultaCuotificacionDTO consulta = new ConsultaCuotificacionDTO();
        consulta.setPan(PEREZ);
        consulta.setMonto("12000");
        consulta.setCuotas("6");
        CalculoCuotificacionDTO calculo = cabal.consultarCuotificacion(consulta, sesion());
        // 12000 at 60 % a year over 6 months: 3600 of interest
        assertEquals("3600.00", calculo.getIntereses());
        // Each of the 6 instalments is (12000 + 3600) / 6 = 2600.00.
        assertEquals("2600.00", calculo.getMontoCuota());

        CuotificacionDTO cuotificacion = new CuotificacionDTO();
        cuotificacion.setPan(PEREZ);
        cuotificacion.setMonto("12000");
        cuotificacion.setCuotas("6");
        cabal.cuotificar(cuotificacion, sesion());
        List<DetalleCuotificacionDTO> planes = cabal.listarCuotificaciones(PEREZ, new Numeric(CUENTA_PEREZ), sesion());
        // The plan just made is expected last in the account's list.
        DetalleCuotificacionDTO plan = planes.get(planes.size() - 1);
        assertEquals("12000", plan.getImporteOriginal());
        // The remaining amount is the principal plus the quoted interest: 12000 + 3600 = 15600.00.
        assertEquals("15600.00", plan.getImporteRestante());
    }

    @Test
    public void aVirtualCardIsIssuedWithinTheLimitsAndListed() throws Exception {
        NuevaTarjetaVirtualDTO nueva = new NuevaTarjetaVirtualDTO();
        nueva.setPan(EMPRESA);
        nueva.setLimite(Long.valueOf(50000));
        nueva.setVencimiento(Integer.valueOf(2812));
        TarjetaVirtualDTO virtual = cabal.altaTarjetaVirtual(nueva, sesion());
        assertEquals(Long.valueOf(50000), virtual.getLimite());

        boolean listada = false;
        for (TarjetaVirtualDTO tarjeta : cabal.listarTarjetasVirtuales(EMPRESA, null, sesion())) {
            // The |= accumulates over the whole list, so a match anywhere sets the flag and later
            // mismatches cannot clear it.
            listada |= virtual.getPan().equals(tarjeta.getPan());
        }
        assertTrue(listada);

        // Reuses the request with a limit of 5000000, which must be refused as out of range.
        nueva.setLimite(Long.valueOf(5000000));
        try {
            cabal.altaTarjetaVirtual(nueva, sesion());
            fail("a virtual card above the highest limit");
        } catch (BusinessException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Limite fuera de rango"));
        }
    }

    @Test
    public void aCategoryLimitSetIsListed() throws Exception {
        TarjetaDTO tarjeta = new TarjetaDTO();
        tarjeta.setPan(PEREZ);
        RubroDTO turismo = new RubroDTO();
        turismo.setId(Integer.valueOf(3));
        // Only the category id is set on the RubroDTO. The new limit for category 3 is passed as a
        // Numeric.
        cabal.modificarLimite(tarjeta, turismo, new Numeric(80000), sesion());

        // Reads the first limit listed for the card, so this relies on the limit just set being
        // listed first.
        assertEquals(Long.valueOf(80000), cabal.listarLimites(tarjeta, sesion()).getLimites().get(0).getLimite());
    }

    @Test
    public void theAccountsAutomaticDebitsOfTheLastYearAreListed() throws Exception {
        ConsultaDebitosAutomaticosDTO consulta = new ConsultaDebitosAutomaticosDTO();
        consulta.setCuenta(CUENTA_PEREZ);
        consulta.setComponente(1);
        List<String> comercios = new ArrayList<String>();
        for (DebitoDTO debito : cabal.listarDebitosAutomaticos(consulta, sesion())) {
            // Each debit becomes its merchant name plus its amount, so one string comparison
            // checks names, amounts, count and order.
            comercios.add(debito.getNomFantasia() + " " + debito.getImporte());
        }
        assertEquals("[ENERGIA SA 3500.00, TELEFONICA SA 8200.00]", comercios.toString());
    }
}
