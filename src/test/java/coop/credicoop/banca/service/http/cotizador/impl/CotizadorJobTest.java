/*
 * Drives CotizadorServiceDelegate inside the container that Host.start boots once per JVM,
 * covering the family and car quotes, the years offered for a car model, the parameter catalogues
 * and the insurer's localities by postal code. Each test makes its own delegate and asserts the
 * figures the container's configured services return, so no state passes between tests. Refusals
 * come back as DTOs whose isStatusSuccess is false, not as exceptions, and the tests check both
 * the priced case and the refused case. The family requests are built by pedido, which wraps the
 * given coverages in a request of type "1".
 */
package coop.credicoop.banca.service.http.cotizador.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.dto.cotizador.parametros.CoberturaDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalHogarDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ProvinciaDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.UsoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.DatosAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PersonaDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudDatosAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.VehiculoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.VigenciaDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.CostoCoberturaDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.FamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PlanDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionFamiliarDTO;

import coop.bancocredicoop.domain.location.LocalidadSegurcoopDTO;
import coop.credicoop.banca.service.delegates.cotizador.CotizadorServiceDelegate;

/** Insurance quoter: a family insurance quote priced by the insurer's site from the coverages requested, and the insurer's localities. */
public class CotizadorJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /**
     * Prices two coverages, then sends a request whose only coverage code has no tariff.
     */
    @Test
    public void eachPlanPricesTheRequestedCoverages() throws Exception {
        CotizadorServiceDelegate cotizador = new CotizadorServiceDelegate();

        // The presupuesto CoberturaDTO is written fully qualified because the simple name is taken
        // by the imported parametros CoberturaDTO that the catalogue test reads.
        PresupuestoFamiliarDTO presupuesto = cotizador.solicitarCotizacionSeguroCombinadoFamiliar(
                pedido(new com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaDTO("INC", "Incendio edificio", 2000000d), new com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaDTO("ROB", "Robo contenido", 300000d)));

        assertTrue(presupuesto.isStatusSuccess());
        assertNotNull(presupuesto.getPresupuesto());
        assertEquals(2, presupuesto.getPlanes().size());
        // Plans come back in a fixed order, with the cash plan first, so index 0 is the one whose
        // costs are checked.
        PlanDTO contado = (PlanDTO) presupuesto.getPlanes().get(0);
        assertEquals("CONTADO", contado.getCodigo());
        // Costs follow the order of the requested coverages: 3000 for INC on 2000000 (1.5 per
        // thousand) and 1200 for ROB on 300000 (4 per thousand).
        assertEquals(3000d, ((CostoCoberturaDTO) contado.getCostos().get(0)).getCosto(), 0.001);
        assertEquals(1200d, ((CostoCoberturaDTO) contado.getCostos().get(1)).getCosto(), 0.001);
        // The cash premium is the sum of its costs: 3000 + 1200 = 4200.
        assertEquals(4200d, contado.getPremio(), 0.001);
        // The second plan's premium, 4620, is 10% above the cash plan's 4200.
        assertEquals(4620d, ((PlanDTO) presupuesto.getPlanes().get(1)).getPremio(), 0.001);

        PresupuestoFamiliarDTO rechazado = cotizador.solicitarCotizacionSeguroCombinadoFamiliar(
                pedido(new com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaDTO("XYZ", "Sin tarifa", 1000d)));
        // An unknown coverage code fails the whole quote, and the first status text names the
        // code.
        assertFalse(rechazado.isStatusSuccess());
        assertEquals("Cobertura sin tarifa: XYZ", rechazado.getStatustext()[0]);
    }

    @Test
    public void aCarQuoteEchoesTheRequestWithTheInsurersCarCoverages() throws Exception {
        // Vigencia and persona are set empty because only the vehicle's make, model and year are
        // checked.
        SolicitudCotizacionAutoDTO pedido = new SolicitudCotizacionAutoDTO();
        pedido.setVigencia(new VigenciaDTO());
        VehiculoDTO vehiculo = new VehiculoDTO();
        vehiculo.setMarca("FORD");
        vehiculo.setModelo("FOCUS");
        vehiculo.setAnio(Integer.valueOf(2020));
        pedido.setVehiculo(vehiculo);
        pedido.setPersona(new PersonaDTO());
        CotizadorServiceDelegate cotizador = new CotizadorServiceDelegate();

        PresupuestoAutoDTO presupuesto = cotizador.solicitarCotizacionSeguroAutomotor(pedido);

        assertTrue(presupuesto.isStatusSuccess());
        assertNotNull(presupuesto.getPresupuesto());
        // The reply echoes the submitted vehicle under getIngresoau, so model and year are read
        // back from there.
        assertEquals("FOCUS", presupuesto.getIngresoau().getVehiculo().getModelo());
        assertEquals(Integer.valueOf(2020), presupuesto.getIngresoau().getVehiculo().getAnio());
        assertEquals(2, presupuesto.getCoberturas().size());
        assertEquals("TERCEROS COMPLETO", ((CoberturaAutoDTO) presupuesto.getCoberturas().get(1)).getDescripcion());

        // A request with no vehicle at all is answered with a failed status rather than an
        // exception.
        PresupuestoAutoDTO sinVehiculo = cotizador.solicitarCotizacionSeguroAutomotor(new SolicitudCotizacionAutoDTO());
        assertFalse(sinVehiculo.isStatusSuccess());
    }

    /** The car data service lists the years the insurer quotes for a model; a model it does not hold is refused. */
    @Test
    public void theCarDataListTheYearsOfAModel() throws Exception {
        CotizadorServiceDelegate cotizador = new CotizadorServiceDelegate();
        SolicitudDatosAutoDTO pedido = new SolicitudDatosAutoDTO();
        pedido.setMarca("FORD");
        pedido.setModelo("FOCUS");

        DatosAutoDTO datos = cotizador.getAniosFromDatosAutomotor(pedido);

        assertTrue(datos.isStatusSuccess());
        // List equality is order-sensitive, so the years must arrive ascending: 2019, then 2020.
        assertEquals(java.util.Arrays.asList(Integer.valueOf(2019), Integer.valueOf(2020)), datos.getAnios());
        pedido.setModelo("MUSTANG");
        // The same request object is reused with only the model changed, so the refusal comes from
        // MUSTANG alone.
        assertFalse(cotizador.getAniosFromDatosAutomotor(pedido).isStatusSuccess());
    }

    @Test
    public void theParametersListTheInsurersCatalogues() throws Exception {
        CotizadorServiceDelegate cotizador = new CotizadorServiceDelegate();

        // Each catalogue comes from its own call, and the calls do not depend on one another's
        // order.
        ParametroGlobalAutoDTO auto = cotizador.getParametrosAutomotor();
        ParametroGlobalHogarDTO hogar = cotizador.getParametrosCombinadoFamiliar();

        assertEquals(2, auto.getUsos().size());
        assertEquals("PARTICULAR", ((UsoDTO) auto.getUsos().get(0)).getUdes());
        assertEquals("CAPITAL FEDERAL", ((ProvinciaDTO) auto.getProvincias().get(0)).getPdes());
        // The home catalogue's coverages are of the parametros CoberturaDTO type, whose code is
        // read with getCcob.
        assertEquals("INC", ((CoberturaDTO) hogar.getCoberturas().get(0)).getCcob());
        assertEquals(2, cotizador.getParametrosIntegralComercio().getActividades().size());
    }

    /** The insurer's localities of a postal code, by name; a code it has none of gives none. */
    @Test
    public void theLocalitiesOfAPostalCodeAreListedByName() throws Exception {
        CotizadorServiceDelegate cotizador = new CotizadorServiceDelegate();

        // Results are ordered by description, so CABALLITO comes before PARQUE CENTENARIO.
        List localidades = cotizador.findLocalidadesSegurcoopByCodigoPostal("1405");
        assertEquals(2, localidades.size());
        assertEquals("CABALLITO", ((LocalidadSegurcoopDTO) localidades.get(0)).getDescripcion());
        assertEquals("PARQUE CENTENARIO", ((LocalidadSegurcoopDTO) localidades.get(1)).getDescripcion());
        // A postal code with no localities gives an empty list; a null would make isEmpty throw.
        assertTrue(cotizador.findLocalidadesSegurcoopByCodigoPostal("9999").isEmpty());
    }

    /**
     * Builds a family quote request of type "1" carrying the coverages in the order given.
     */
    private static SolicitudCotizacionFamiliarDTO pedido(com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaDTO... coberturas) {
        SolicitudCotizacionFamiliarDTO pedido = new SolicitudCotizacionFamiliarDTO();
        FamiliarDTO cotizacion = new FamiliarDTO();
        cotizacion.setTipo("1");
        pedido.setCotizacion(cotizacion);
        // The varargs array is copied into a List<Object> because setCoberturas takes a list, not
        // an array.
        List<Object> lista = new ArrayList<Object>();
        for (com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaDTO cobertura : coberturas) {
            lista.add(cobertura);
        }
        pedido.setCoberturas(lista);
        return pedido;
    }
}
