/*
 * Runs the collections delegate against the host, which is started once for the class, and turns
 * each query's answer into a compact string to compare. The helpers build filter DTOs holding only
 * the ids or document numbers the queries need, and lista flattens any result to one entry per
 * element. Some tests add adhesions, profiles or a client to the host's data. They keep clear of
 * the other tests' expectations by using company ids in the 6100s, documents no other test
 * queries, and a finally block that deletes the created client. The amounts across tests agree
 * with each other, so a change to the data has to keep them consistent.
 */
package coop.credicoop.banca.service.delegates.cobranzas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.gruposms.recenlinea.trasnporte.dtos.AdherenteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.AdhesionDTO;
import com.gruposms.recenlinea.trasnporte.dtos.CanalDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ComprobanteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ComprobanteItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.DocumentoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EstadoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EstadoDeCuentaDeSocioDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroComprobanteParaBajaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroComprobantesPendientesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroDetalleDeValoresPorEstadoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroDetalleRechazoDeNovedadesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroEstadoDeCuentaConsolidadaPorGrupoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroEstadoDeCuentaEmpresaSocioDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroMedioDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroOperacionesEfectuadasDelClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroOperacionesMedioDePagoCanalDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroOperacionesRecibidasDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroRechazoDeNovedadesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.MedioDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionesDeComprobanteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PagosRecibidosDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PerfilDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ProvinciaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ResumenGrupoEconomicoDTO;

import coop.bancocredicoop.dto.factory.CobranzasDTOFactory;

/**
 * Collections: a member's adhesion to a collecting company, the payment profiles valid for the member, the collecting
 * company's account statements and payments received, the payers' means of payment and credit notes.
 */
public class CobranzasJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /**
     * Adhesions are kept per member: each of two members adheres to its own company, and the query
     * for the first lists only its own.
     */
    @Test
    public void aMemberAdheredToACompanyFindsItAmongItsCompanies() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        cobranzas.adhesionAEmpresa(adhesion("30711111111", 6101L));
        cobranzas.adhesionAEmpresa(adhesion("30722222222", 6102L));

        assertEquals("[6101]", ids(cobranzas.findEmpresasAdheridas(cliente("30711111111"))).toString());
    }

    /**
     * Individuals 1 and 2, adhered to company 1, find it adhered among all companies while a client of it created by the caller
     * exists (deleted after, as the other tests count company 1's clients); a member not adhered finds none adhered.
     */
    @Test
    public void aMemberFindsTheCompaniesItAdheredToAmongAllOnceAClientIsCreated() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        ClienteDTO cliente = new ClienteDTO();
        cliente.setEmpresa(empresa(1L));
        cliente.setClienteSocio(cliente("23456789"));
        // The created client is kept as returned, because its id is what the finally block
        // deletes.
        cliente = cobranzas.createCliente(cliente);
        try {
            List<String> relaciones = new ArrayList<String>();
            for (String documento : new String[] {"12345678", "23456789", "99999999"}) {
                // The result is copied into a list so that subList can keep just the first two
                // companies. Companies added by other tests then stay out of the compared string.
                List<?> todas = new ArrayList<Object>(cobranzas.findEmpresasConOSinAdhesion(CobranzasDTOFactory.createClienteSocio("00", documento, "01")));
                relaciones.add(lista(todas.subList(0, 2), "empresa.id", "adherido"));
            }
            assertEquals("[[1 true, 2 false], [1 true, 2 false], [1 false, 2 false]]", relaciones.toString());
        } finally {
            // This runs even when the assertion fails, so company 1 keeps the two clients the
            // credit note test expects.
            cobranzas.deleteCliente(CobranzasDTOFactory.createClienteItem(cliente.getId()));
        }
    }

    /** The catalogues, the companies a member adhered to and the vouchers pending are the collection system's records. */
    @Test
    public void theCataloguesAndAdhesionsAreTheCollectionSystemsRecords() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();

        List<String> provincias = new ArrayList<String>();
        for (Object provincia : cobranzas.findAllProvincias()) {
            provincias.add(((ProvinciaDTO) provincia).getCodigo());
        }
        // Provinces are compared by code, in the order the delegate returns them.
        assertEquals("[00, 01]", provincias.toString());
        // The first state listed is Procesada, and the payments test relies on this order when it
        // takes the first state as its filter.
        EstadoDTO procesada = (EstadoDTO) cobranzas.findAllEstados().iterator().next();
        assertEquals("Procesada", procesada.getDescripcion());
        assertEquals(2, cobranzas.findAllTiposDeDocumento().size());
        assertEquals("[1]", ids(cobranzas.findEmpresasAdheridas(cliente("23456789"))).toString());
        assertTrue(cobranzas.findEmpresasAdheridas(cliente("99999999")).isEmpty());
    }

    /** Company 1 collects as companies 1 and 2 (the collection system's records); individual 1, who only pays company 1, collects as none. */
    @Test
    public void aCollectingCompanyFindsTheCompanyItCollectsAs() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        AdherenteSocioItemDTO empresa = new AdherenteSocioItemDTO();
        empresa.setDocumento(documento("30712345671"));
        AdherenteSocioItemDTO otra = new AdherenteSocioItemDTO();
        otra.setDocumento(documento("12345678"));

        // The sub-company checks below answer from this list: company 1 is in it for 30712345671,
        // while 12345678 has no list at all.
        assertEquals("[1, 2]", ids(cobranzas.findSubEmpresasAdherente(empresa)).toString());
        assertTrue(cobranzas.esSubEmpresaDeAdherente(empresa, empresa(1L)));
        assertFalse(cobranzas.esSubEmpresaDeAdherente(otra, empresa(1L)));
    }

    /** A payment profile is valid for a subscriber only when its company is one the subscriber collects as. */
    @Test
    public void aPaymentProfileIsValidOnlyForTheMembersCompanies() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        // Company 6104 gets an adhesion of its own before a profile is made for it. It lies
        // outside companies 1 and 2, which 30712345671 collects as, so that profile must be
        // refused.
        cobranzas.adhesionAEmpresa(adhesion("30744444444", 6104L));
        PerfilDePagoDTO propio = cobranzas.createPerfil(perfil(1L));
        PerfilDePagoDTO ajeno = cobranzas.createPerfil(perfil(6104L));

        AdherenteSocioItemDTO adherente = new AdherenteSocioItemDTO();
        adherente.setDocumento(documento("30712345671"));
        assertTrue(cobranzas.esPerfilValidoParaAdherente(propio, adherente));
        assertFalse(cobranzas.esPerfilValidoParaAdherente(ajeno, adherente));
    }

    /** Company 1's statements: by company it collects as, by payer, a payer's vouchers; individual 1 (collects as none) has none. */
    @Test
    public void aCollectingCompanysStatementsAreItsPayersVouchersPendingAndPaid() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        FiltroEstadoDeCuentaConsolidadaPorGrupoDTO grupo = new FiltroEstadoDeCuentaConsolidadaPorGrupoDTO();
        grupo.setAdherente(CobranzasDTOFactory.createAdherenteSocioItem("00", "30712345671", "80"));
        // Each entry is a company, its balance, then the amount collected. Company 1's 2650.00
        // balance is the sum of its payers' balances below, 1200.00 and 1450.00.
        assertEquals("[1 2650.00 2000.00, 2 1200.00 900.00]", lista(cobranzas.findEstadosConsolidadosCuenta(grupo), "empresa.id", "saldo", "cobrado"));
        grupo.setAdherente(CobranzasDTOFactory.createAdherenteSocioItem("00", "12345678", "01"));
        // The same filter is reused with a payer's document, which collects as no company.
        assertTrue(cobranzas.findEstadosConsolidadosCuenta(grupo).isEmpty());

        ResumenGrupoEconomicoDTO resumen = new ResumenGrupoEconomicoDTO();
        resumen.setEmpresa(empresa(1L));
        // Each entry is a payer of company 1, its balance, then the amount paid. Payer 12345678's
        // 2000.00 paid is the 2000.00 collected above for company 1.
        assertEquals("[12345678 1200.00 2000.00, 23456789 1450.00 0]",
                lista(cobranzas.findEstadoCuentaEmpresa(resumen), "clienteSocio.documento.nro", "saldo", "pagado"));
        FiltroEstadoDeCuentaEmpresaSocioDTO socio = new FiltroEstadoDeCuentaEmpresaSocioDTO();
        socio.setEmpresa(empresa(2L));
        socio.setClienteSocio(cliente("23456789"));
        // Payer 23456789 owes company 2 nothing and paid it 900.00, the amount collected above for
        // company 2.
        assertEquals("[0 900.00]", lista(cobranzas.findEstadosDeCuentaDeSocioByFiltro(socio), "saldo", "pagado"));
        // With 2000.00 paid, the 1500.00 invoice less the 300.00 credit note gives payer
        // 12345678's 1200.00 balance shown above.
        assertEquals("[FC 1500.00, FC 2000.00, NC -300.00]", lista(cobranzas.findEstadosDeCuentaDeSocioDetalleByFiltro(estado(1L, "12345678")), "tipoDeComprobante.codigo", "importe"));
    }

    /** Company 1's payments by state, by means of payment and channel, rejected, and the vouchers each paid. */
    @Test
    public void aCollectingCompanysPaymentsAreFoundByStateMeansAndChannel() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        FiltroDetalleDeValoresPorEstadoDTO valores = new FiltroDetalleDeValoresPorEstadoDTO();
        valores.setEmpresa(empresa(1L));
        // Takes the first state, Procesada, and only payment 1 of company 1 is in it.
        valores.setEstado((EstadoDTO) cobranzas.findAllEstados().iterator().next());
        assertEquals("[1 12345678 2000.00]", lista(cobranzas.findValoresPorEstadoByFiltro(valores), "id", "clienteSocio.documento.nro", "importe"));
        FiltroOperacionesMedioDePagoCanalDTO medioCanal = new FiltroOperacionesMedioDePagoCanalDTO();
        medioCanal.setEmpresa(empresa(2L));
        medioCanal.setMedioDePago(new MedioDePagoDTO());
        medioCanal.getMedioDePago().setId(1L);
        medioCanal.setCanal(new CanalDTO());
        medioCanal.getCanal().setId(2L);
        // For company 2, means of payment 1 together with channel 2 gives only operation 3, the
        // 900.00 payment.
        assertEquals("[3 900.00]", lista(cobranzas.findOperacionesMedioPagoCanalByFiltro(medioCanal), "id", "importe"));

        FiltroRechazoDeNovedadesDTO novedades = new FiltroRechazoDeNovedadesDTO();
        novedades.setEmpresa(empresa(1L));
        // Operation 2 is company 1's rejected novelty; its detail lists the one voucher it
        // covered, 650.00.
        assertEquals("[2 Rechazada]", lista(cobranzas.findNovedades(novedades), "id", "estado.descripcion"));
        FiltroDetalleRechazoDeNovedadesDTO rechazo = new FiltroDetalleRechazoDeNovedadesDTO();
        rechazo.setEmpresa(empresa(1L));
        rechazo.setIdOperacion(2L);
        assertEquals("[650.00]", lista(cobranzas.findNovedadesDetail(rechazo), "importe"));
        // Company 1's operation 1 is the 2000.00 the statements count as collected.
        assertEquals("[2000.00]", lista(cobranzas.findPagosRecibidosDetail(pagos(1L, 1L)), "importe"));
        OperacionesDeComprobanteDTO pago = new OperacionesDeComprobanteDTO();
        pago.setIdOperacion(3L);
        // Operation 3 is payer 23456789's processed payment to company 2.
        assertEquals("[23456789 900.00]", lista(cobranzas.findPagoRealizadoDetail(pago).getComprobantes(), "clienteSocio.documento.nro", "importe"));
    }

    /**
     * Vouchers pending (not paid by a processed payment): a payer's with the companies taking the channel, a client's, a
     * company's to cancel; a payer's payments, a company's processed ones and the vouchers an operation paid.
     */
    @Test
    public void pendingVouchersAndPaymentsAreThoseOfThePayerCompanyChannelOrOperationAsked() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO deudas = new FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO();
        deudas.setClienteSocio(cliente("12345678"));
        deudas.setCanal(new CanalDTO());
        deudas.getCanal().setId(1L);
        // Through channel 1 the payer sees only company 1's vouchers. Through channel 2, company
        // 2's 1200.00 is added, which is company 2's balance in the statements test.
        assertEquals("[1 1500.00, 1 -300.00]", lista(cobranzas.findDeudasPendientes(deudas), "empresa.id", "importe"));
        deudas.getCanal().setId(2L);
        assertEquals("[1 1500.00, 1 -300.00, 2 1200.00]", lista(cobranzas.findDeudasPendientes(deudas), "empresa.id", "importe"));
        FiltroComprobantesPendientesDTO pendientes = new FiltroComprobantesPendientesDTO();
        pendientes.setCliente(CobranzasDTOFactory.createClienteItem(2L));
        // Client 2's pending 800.00 and 650.00 add up to the 1450.00 balance of 23456789 with
        // company 1. The 650.00 is still pending because operation 2, which covered it, was
        // rejected.
        assertEquals("[23456789 800.00, 23456789 650.00]", lista(cobranzas.findComprobantesPendientesDePago(pendientes), "clienteSocio.documento.nro", "importe"));
        FiltroComprobanteParaBajaDTO baja = new FiltroComprobanteParaBajaDTO();
        baja.setEmpresa(empresa(2L));
        // Company 2's only voucher to cancel is the 1200.00 also seen through channel 2.
        assertEquals("[1200.00]", lista(cobranzas.findComprobantes(baja), "importe"));

        FiltroOperacionesEfectuadasDelClienteDTO realizados = new FiltroOperacionesEfectuadasDelClienteDTO();
        realizados.setClienteSocio(cliente("23456789"));
        // Payer 23456789 made two operations, one rejected and one processed, listed by id.
        assertEquals("[2 Rechazada, 3 Procesada]", lista(cobranzas.findPagosRealizados(realizados), "id", "estado.descripcion"));
        FiltroOperacionesRecibidasDTO recibidos = new FiltroOperacionesRecibidasDTO();
        recibidos.setEmpresa(empresa(2L));
        assertEquals("[3 900.00]", lista(cobranzas.findPagosRecibidos(recibidos), "id", "importe"));
        OperacionDTO operacion = new OperacionDTO();
        operacion.setId(2L);
        // Operation 2 covered a single voucher, the 650.00 that is still pending.
        assertEquals("[650.00]", lista(cobranzas.findComprobantesByOperacion(operacion), "importe"));
    }

    /** Company 1's agreement: its means of payment and channels, each up to the chosen vouchers' amount; a client's credit notes. */
    @Test
    public void aPayersMeansOfPaymentReachTheChosenVouchersAmount() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        assertEquals("[1 100000.00, 2 1000.00]", lista(cobranzas.findMediosDePagoEnConvenio(empresa(1L)), "medioDePago.id", "valorMaximo"));
        // For company 1, the argument pair (1, 2) finds channel 2 while the pair (2, 2) finds
        // none.
        assertEquals(2L, cobranzas.getCanalByIdAndEmpresa(1L, 2L, empresa(1L)).getId().longValue());
        assertNull(cobranzas.getCanalByIdAndEmpresa(2L, 2L, empresa(1L)));

        FiltroMedioDePagoDTO filtro = new FiltroMedioDePagoDTO();
        filtro.setComprobantes(new ArrayList<ComprobanteItemDTO>());
        // The chosen vouchers are the ids in payer 23456789's detail with company 1.
        for (Object comprobante : cobranzas.findEstadosDeCuentaDeSocioDetalleByFiltro(estado(1L, "23456789"))) {
            ComprobanteItemDTO item = new ComprobanteItemDTO();
            item.setId(((ComprobanteDTO) comprobante).getId());
            filtro.getComprobantes().add(item);
        }
        // Each means of payment gets the lesser of its agreement cap and the chosen vouchers'
        // total. The 1450.00 total stays under means 1's cap of 100000.00, while means 2 stops at
        // its 1000.00 cap.
        assertEquals("[1 1450.00, 2 1000.00]", lista(cobranzas.getValoresMaximos(filtro), "medioDePago.id", "valorMaximo"));

        List<String> notas = new ArrayList<String>();
        FiltroClienteDTO clientes = new FiltroClienteDTO();
        clientes.setEmpresa(empresa(1L));
        for (Object cliente : cobranzas.findClientesByFiltro(clientes)) {
            // There is one entry per company 1 client, in the order the client filter returns
            // them. Only the first has a credit note, the -300.00 also seen in 12345678's detail.
            notas.add(lista(cobranzas.findNotasDeCredito(CobranzasDTOFactory.createClienteLogin(((ClienteDTO) cliente).getId())), "importe"));
        }
        assertEquals("[[-300.00], []]", notas.toString());
    }

    /** Another company's payment, an unknown payment and unknown vouchers find nothing. */
    @Test
    public void anotherCompanysOrAnUnknownPaymentFindsNothing() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        // Operation 1 belongs to company 1, so asking for it under company 2 gives an empty list,
        // not null.
        assertTrue(cobranzas.findPagosRecibidosDetail(pagos(2L, 1L)).isEmpty());
        OperacionesDeComprobanteDTO pago = new OperacionesDeComprobanteDTO();
        pago.setIdOperacion(999L);
        // An unknown operation gives null here, whereas findComprobantesByOperacion below gives an
        // empty list for one.
        assertNull(cobranzas.findPagoRealizadoDetail(pago));
        OperacionDTO operacion = new OperacionDTO();
        operacion.setId(999L);
        assertTrue(cobranzas.findComprobantesByOperacion(operacion).isEmpty());
        FiltroMedioDePagoDTO filtro = new FiltroMedioDePagoDTO();
        filtro.setComprobantes(new ArrayList<ComprobanteItemDTO>());
        // A voucher item without an id matches nothing, so no means of payment gets a maximum.
        filtro.getComprobantes().add(new ComprobanteItemDTO());
        assertTrue(cobranzas.getValoresMaximos(filtro).isEmpty());
    }

    private static PagosRecibidosDTO pagos(Long empresa, Long operacion) {
        PagosRecibidosDTO pagos = new PagosRecibidosDTO();
        pagos.setEmpresa(empresa(empresa));
        pagos.setIdOperacion(operacion);
        return pagos;
    }

    private static EstadoDeCuentaDeSocioDTO estado(Long empresa, String documento) {
        EstadoDeCuentaDeSocioDTO estado = new EstadoDeCuentaDeSocioDTO();
        estado.setEmpresa(empresa(empresa));
        estado.setClienteSocio(cliente(documento));
        return estado;
    }

    /** Each element's properties, separated by blanks. */
    private static String lista(Collection elementos, String... propiedades) throws Exception {
        List<String> lista = new ArrayList<String>();
        for (Object elemento : elementos) {
            StringBuilder valores = new StringBuilder();
            for (String propiedad : propiedades) {
                // getNestedProperty follows dotted paths such as empresa.id through the getters. A
                // null value appends as the word null, and an empty first value leaves the next
                // value without a separating blank.
                valores.append(valores.length() > 0 ? " " : "").append(PropertyUtils.getNestedProperty(elemento, propiedad));
            }
            lista.add(valores.toString());
        }
        // List.toString gives the bracketed, comma-separated form that the assertions compare
        // against.
        return lista.toString();
    }

    private static AdhesionDTO adhesion(String cuit, Long empresa) {
        AdhesionDTO adhesion = new AdhesionDTO();
        adhesion.setClienteSocio(cliente(cuit));
        adhesion.setEmpresa(empresa(empresa));
        return adhesion;
    }

    private static PerfilDePagoDTO perfil(Long empresa) {
        PerfilDePagoDTO perfil = new PerfilDePagoDTO();
        perfil.setEmpresa(empresa(empresa));
        return perfil;
    }

    /**
     * Takes either a person's or a company's number; only the number is set, with no type or
     * issuer.
     */
    private static ClienteSocioItemDTO cliente(String cuit) {
        ClienteSocioItemDTO cliente = new ClienteSocioItemDTO();
        cliente.setDocumento(documento(cuit));
        return cliente;
    }

    private static DocumentoDTO documento(String cuit) {
        DocumentoDTO documento = new DocumentoDTO();
        documento.setNro(cuit);
        return documento;
    }

    private static EmpresaItemDTO empresa(Long id) {
        EmpresaItemDTO empresa = new EmpresaItemDTO();
        empresa.setId(id);
        return empresa;
    }

    /**
     * Casts every element to EmpresaItemDTO, so it suits only results made of that type.
     */
    private static List<Long> ids(Iterable empresas) {
        List<Long> ids = new ArrayList<Long>();
        for (Object empresa : empresas) {
            ids.add(((EmpresaItemDTO) empresa).getId());
        }
        return ids;
    }
}
