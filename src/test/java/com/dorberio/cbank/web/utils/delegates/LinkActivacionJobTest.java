package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import ar.com.link.coreservices.ws.services.CoreServicesEnMemoria;
import ar.com.link.linkpagos.ws.pagos.services.WSPagosServiceEnMemoria;

import https.extranet1_redlink_com_ar.trxnet.ServicioHomeBankingEnMemoria;

import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.dto.afip.VolanteDTO;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;

import coop.bancocredicoop.banca.service.ejb.adhesioncargacredito.impl.AdhesionCargaCreditoService;
import coop.bancocredicoop.banca.service.ejb.adhesioncargacredito.impl.AdhesionCargaCreditoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionesDiferidasLinkService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionesDiferidasLinkServiceLocal;
import coop.bancocredicoop.banca.service.ejb.pas.impl.PagoServicioService;
import coop.bancocredicoop.banca.service.ejb.pas.impl.PagoServicioServiceLocal;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaOnlineService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaOnlineServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tefsdtos.TefAdhesionCargaCreditoDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefPagoServiciosDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefPagoVepDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransfOnlineOtherBanksDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoComprasDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRecargaDTO;
import coop.bancocredicoop.dto.serviciosadheridos.PagoRealizadoDTO;
import coop.bancocredicoop.dto.transferencias.TransferenciaDTO;
import coop.bancocredicoop.esb.stub.MainframeHost;
import coop.bancocredicoop.service.delegates.pagoServicios.VepDelegate;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.service.ws.pas.LinkPagosServiceWrapper;
import coop.bancocredicoop.service.ws.pas.LinkServiceWrapper;

/**
 * Operations activated through the Red Link controllers: signed through OperacionesDelegate, activated through
 * OperacionActivacionDelegate, sent to the Red Link stand-ins (payments, core services, value loads, AFIP slips); and the
 * AFIP slips pending for a subscriber, through VepDelegate.
 */
public class LinkActivacionJobTest {

    /** Another bank's account (bank 285, DATA.md), and a CBU of valid check digits that Link holds no account of. */
    private static final String OTRO_BANCO = "2850590940090418135201";
    private static final String AJENO = "2850590940090418135300";

    private static OperacionServiceLocal operaciones;
    private static OperacionSettingsServiceLocal settings;
    private static MainframeHost mainframe;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        operaciones = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
        mainframe = (MainframeHost) ServiceProvider.getInstance().lookupService("mainframeHost");
    }

    /** A bill of a biller with a debt base, paid with the adherent's card: Link debits the account at the bank and clears the debt, and the payment's result asked back by the operation carries its security code. */
    @Test
    public void aSignedBillPaymentPaysTheDebtAtLink() throws Exception {
        Operador operador = Operaciones.operador("2828", "20282828");
        Account origen = Operaciones.account("005", "0010013", "CA$", Operaciones.pesos(), Operaciones.firmante(operador));
        BigDecimal saldo = mainframe.saldo("191", "5", "10013");
        String tarjeta = "6042010050010013";
        String deuda = WSPagosServiceEnMemoria.getInstance().deudas(tarjeta, "AGUA").get(0);
        Long operacion = factura(operador, origen, "AGUA0012345678", deuda, 125d);

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        assertEquals(saldo.subtract(new BigDecimal("125.00")), mainframe.saldo("191", "5", "10013"));
        assertTrue(WSPagosServiceEnMemoria.getInstance().deudas(tarjeta, "AGUA").isEmpty());
        String codigoSeguridad = WSPagosServiceEnMemoria.getInstance().pagoPorIdentificador(operacion.toString())
                .getCodigoSeguridad();
        assertEquals(codigoSeguridad, operaciones.getTefField((Tef) operaciones.getOperacionTefs(operacion).iterator().next(),
                "codSeguridad"));
        assertEquals(Integer.parseInt(codigoSeguridad), ((PagoRealizadoDTO) new LinkServiceWrapper().consultaPagoServicio(tarjeta, operacion)
                .getResultado()).getCodigoSeguridad());
    }

    /** A bill the account's balance does not cover: Link answers insufficient funds, takes nothing and records no payment. */
    @Test
    public void aBillPaymentTheBalanceDoesNotCoverIsRefusedAtLink() throws Exception {
        Operador operador = Operaciones.operador("2829", "20282829");
        Account origen = Operaciones.account("005", "0020014", "CA$", Operaciones.pesos(), Operaciones.firmante(operador));
        BigDecimal saldo = mainframe.saldo("191", "5", "20014");
        Long operacion = factura(operador, origen, "LUZ70012345", null, saldo.doubleValue() + 1);

        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));
            fail("a payment the balance does not cover was made");
        } catch (Exception rechazada) {
            // refused by Link
        }
        assertEquals(saldo, mainframe.saldo("191", "5", "20014"));
        assertNull(WSPagosServiceEnMemoria.getInstance().pagoPorIdentificador(operacion.toString()));
    }

    /** A transfer to an account of another bank, made online through Link: the account at the bank is debited and the other bank's credited. */
    @Test
    public void aSignedOnlineTransferToAnotherBankDebitsTheAccountAtTheBank() throws Exception {
        Operador operador = titular("5050", "20505050", "20205050509", "Gomez Pedro");
        Account origen = Operaciones.account("005", "0010013", "CA$", Operaciones.pesos(), Operaciones.firmante(operador));
        BigDecimal saldo = mainframe.saldo("191", "5", "10013");
        BigDecimal antes = CoreServicesEnMemoria.getInstance().getSaldo(OTRO_BANCO);
        Long operacion = Operaciones.firmada(operador, Operaciones.operacion(operador,
                PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE, origen, 750.25d, transferencia(OTRO_BANCO, 750.25d)));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO, estado(operacion));
        assertEquals(saldo.subtract(new BigDecimal("750.25")), mainframe.saldo("191", "5", "10013"));
        assertEquals(0, antes.add(new BigDecimal("750.25")).compareTo(CoreServicesEnMemoria.getInstance().getSaldo(OTRO_BANCO)));
        assertFalse(operaciones.getTefField((Tef) operaciones.getOperacionTefs(operacion).iterator().next(), "nroTransaccion")
                .isEmpty());
    }

    /** A transfer to a CBU that Link does not hold: a definite refusal, the operation is rejected with Link's code and nothing is debited. */
    @Test
    public void anOnlineTransferRefusedByLinkIsRejectedWithItsCode() throws Exception {
        Operador operador = titular("5151", "20515151", "20205151519", "Ruiz Ana");
        Account origen = Operaciones.account("005", "0010013", "CA$", Operaciones.pesos(), Operaciones.firmante(operador));
        BigDecimal saldo = mainframe.saldo("191", "5", "10013");
        Long operacion = Operaciones.firmada(operador, Operaciones.operacion(operador,
                PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE, origen, 10d, transferencia(AJENO, 10d)));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(operacion));
        assertEquals("56", settings.getMostAdvancedOperationState(operacion).getMsg());
        assertEquals(saldo, mainframe.saldo("191", "5", "10013"));
    }

    /**
     * An online transfer whose activation stopped after Link refused it, left in transmission to host: the recovery's search finds it
     * among the online transfers (TRO), not among the bill payments (PSV), and the recovery asks Link for the transaction's result and
     * rejects the operation.
     */
    @Test
    public void anOnlineTransferLeftInTransmissionIsSettledFromLinksResult() throws Exception {
        Operador operador = titular("5252", "20525252", "20205252529", "Vera Luis");
        Long operacion = enTransmision(operador, AJENO);
        assertEquals(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST, estado(operacion));

        OperacionesDiferidasLinkServiceLocal recupero = (OperacionesDiferidasLinkServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionesDiferidasLinkService.class);
        Map parametros = new HashMap();
        parametros.put("runConfigScheduler", "PSV");
        parametros.put("timeStateScheduler", "0");
        assertFalse(recupero.buscarOperaciones(parametros).contains(operacion));
        parametros.put("runConfigScheduler", "PSV,TRO");
        assertTrue(recupero.buscarOperaciones(parametros).contains(operacion));
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, recupero.procesarOperacionTransferenciaOnline(operacion, Boolean.FALSE));
    }

    /**
     * Two online transfers left in transmission to host, one that Link made and one that it refused: the recovery's run (TRO)
     * settles each from Link's result, the one made sent to the other bank and the one refused rejected.
     */
    @Test
    public void aRecoveryRunSettlesEachOnlineTransferLeftInTransmission() throws Exception {
        Long hecha = enTransmision(titular("5353", "20535353", "20205353539", "Sosa Eva"), OTRO_BANCO);
        Long refusada = enTransmision(titular("5354", "20535354", "20205353547", "Sosa Ana"), AJENO);

        OperacionesDiferidasLinkServiceLocal recupero = (OperacionesDiferidasLinkServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionesDiferidasLinkService.class);
        Map parametros = new HashMap();
        parametros.put("runConfigScheduler", "TRO");
        parametros.put("timeStateScheduler", "0");
        recupero.activarOperacionesEnProcesamiento(parametros);

        assertEquals(PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO, estado(hecha));
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(refusada));
    }

    /**
     * A bill payment that Link made, whose activation stopped in transmission to host: the recovery's run (PSV) asks Link for the
     * payment's result, accepts the operation and keeps the payment's security code on the TEF.
     */
    @Test
    public void aRecoveryRunAcceptsABillPaymentLinkMadeLeftInTransmission() throws Exception {
        Operador operador = Operaciones.operador("2830", "20282830");
        Long operacion = factura(operador, Operaciones.account("005", "0010013", "CA$", Operaciones.pesos(),
                Operaciones.firmante(operador)), "LUZ70012346", null, 15d);
        Operacion enviada = Host.find(Operacion.class, operacion);
        settings.setOperationStateActivated(enviada, operador, "", logger(operador));
        settings.setOperationStateInTransmissionToHostNow(enviada, operador, "BCCLBI-400", logger(operador));
        PagoServicioServiceLocal pagos = (PagoServicioServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PagoServicioService.class);
        new LinkPagosServiceWrapper().pagoServicios("6042010050010013", pagos.getPagoServicioDTO(operacion), operacion, logger(operador));

        Map parametros = new HashMap();
        parametros.put("runConfigScheduler", "PSV");
        parametros.put("timeStateScheduler", "0");
        ((OperacionesDiferidasLinkServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionesDiferidasLinkService.class))
                .activarOperacionesEnProcesamiento(parametros);

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        assertEquals(WSPagosServiceEnMemoria.getInstance().pagoPorIdentificador(operacion.toString()).getCodigoSeguridad(),
                operaciones.getTefField((Tef) operaciones.getOperacionTefs(operacion).iterator().next(), "codSeguridad"));
    }

    /** A virtual top-up of a fixed amount: Link debits the account at the bank and records it for the user, and its reference is kept on the TEF. */
    @Test
    public void aSignedTopUpIsRecordedAtLink() throws Exception {
        Operador operador = Operaciones.operador("5454", "20545454");
        Account origen = Operaciones.account("005", "0030015", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        BigDecimal saldo = mainframe.saldo("191", "5", "30015");
        String tarjeta = "4517650054540001";
        TefAdhesionCargaCreditoDTO tef = new TefAdhesionCargaCreditoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_ADHESION_CARGA_CREDITO);
        tef.setEmpresa("CEL");
        tef.setRubro("01");
        tef.setNroIdentificador("1155554444");
        tef.setNumeroTarjetaDebito(tarjeta);
        tef.setCodImporteCVAL("02");
        tef.setAnotacionPersonal("Celular de Juan");
        tef.setMonto(20d);
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_ADHESION_CARGA_CREDITO, origen, 20d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        assertEquals(saldo.subtract(new BigDecimal("20.00")), mainframe.saldo("191", "5", "30015"));
        AdhesionCargaCreditoServiceLocal cargas = (AdhesionCargaCreditoServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(AdhesionCargaCreditoService.class);
        AdhesionCargaCreditoComprasDTO compras = (AdhesionCargaCreditoComprasDTO) cargas.consultarCompras(tarjeta,
                "1155554444", "CEL", null, null, null, null, null, 1, 10).getResultado();
        AdhesionCargaCreditoRecargaDTO recarga = compras.getRecargas().get(0);
        assertEquals("000000002000", recarga.getImporte());
        Tef cargada = (Tef) operaciones.getOperacionTefs(operacion).iterator().next();
        assertEquals(Long.valueOf(recarga.getReferencia()).toString(), operaciones.getTefField(cargada, "referenciaLink"));
        assertEquals("000000002000", operaciones.getTefField(cargada, "importeReal"));
    }

    /** A virtual top-up of a free amount: the operation's amount reaches Link in cents, and Link debits that amount at the bank. */
    @Test
    public void aSignedFreeAmountTopUpDebitsTheOperationsAmount() throws Exception {
        Operador operador = Operaciones.operador("5455", "20545455");
        Account origen = Operaciones.account("005", "0030015", "CC", Operaciones.pesos(), Operaciones.firmante(operador));
        BigDecimal saldo = mainframe.saldo("191", "5", "30015");
        String tarjeta = "4517650054550001";
        TefAdhesionCargaCreditoDTO tef = new TefAdhesionCargaCreditoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_ADHESION_CARGA_CREDITO);
        tef.setEmpresa("CEL");
        tef.setRubro("01");
        tef.setNroIdentificador("1155553333");
        tef.setNumeroTarjetaDebito(tarjeta);
        tef.setCodImporteCVAL("");
        tef.setMonto(16.40d);
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_ADHESION_CARGA_CREDITO, origen, 16.40d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        assertEquals(saldo.subtract(new BigDecimal("16.40")), mainframe.saldo("191", "5", "30015"));
        AdhesionCargaCreditoServiceLocal cargas = (AdhesionCargaCreditoServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(AdhesionCargaCreditoService.class);
        AdhesionCargaCreditoComprasDTO compras = (AdhesionCargaCreditoComprasDTO) cargas.consultarCompras(tarjeta,
                "1155553333", "CEL", null, null, null, null, null, 1, 10).getResultado();
        assertEquals("1640", compras.getRecargas().get(0).getImporte());
    }

    /**
     * An AFIP payment slip paid through Link: the account at the bank is debited, the slip is paid and its security code is kept on
     * the TEF; paid again, Link refuses it and the operation is rejected with Link's code.
     */
    @Test
    public void aSignedVepIsPaidAtLink() throws Exception {
        Operador operador = titular("4141", "20414141", "20204141419", "Diaz Rosa");
        Account origen = Operaciones.account("005", "0020014", "CA$", Operaciones.pesos(), Operaciones.firmante(operador));
        BigDecimal saldo = mainframe.saldo("191", "5", "20014");
        String vep = "100001";
        TefPagoVepDTO tef = new TefPagoVepDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_PAGO_VEP);
        tef.setNroVep(vep);
        tef.setCuitContribuyente("20123456786");
        tef.setCuitOperador("20123456786");
        tef.setImporte(350.40d);
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_PAGO_VEP, origen, 350.40d, tef));

        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        assertEquals(saldo.subtract(new BigDecimal("350.40")), mainframe.saldo("191", "5", "20014"));
        String comprobante = ServicioHomeBankingEnMemoria.getInstance().recuperoPagoVep(null, vep).getCP();
        String codigo = operaciones.getTefField((Tef) operaciones.getOperacionTefs(operacion).iterator().next(),
                "codigoSeguridad");
        assertTrue(comprobante.contains("<Pago_cod_seg>" + codigo + "</Pago_cod_seg>"));

        Long otra = Operaciones.firmada(operador, Operaciones.operacion(operador, PKConstants.TIPO_OPER_PAGO_VEP, origen, 350.40d, tef));
        try {
            new OperacionActivacionDelegate().activarOperacion(operador.getId(), otra, logger(operador));
            fail("a slip was paid twice");
        } catch (OperationRejectedByHostException rechazo) {
            assertEquals("LINK-VEP02", rechazo.getMessage());
        }
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA, estado(otra));
    }

    /** The pending slips are those of the subscriber the header names: company 1's two; none for a CUIT with no slip. */
    @Test
    public void aSubscriberIsShownItsOwnPendingVeps() throws Exception {
        VepDelegate veps = new VepDelegate();
        List empresa = (List) veps.consultaVepsPendientes("6042010050030012", "30712345671", "BE", "20123456786", new HashMap())
                .getResultado();
        List ajeno = (List) veps.consultaVepsPendientes("6042010099990001", "20999999990", "HB", "20999999990", new HashMap())
                .getResultado();

        assertEquals(2, empresa.size());
        assertEquals(Long.valueOf(100003L), ((VolanteDTO) empresa.get(1)).getNroVep());
        assertTrue(ajeno.isEmpty());
    }

    /** A bill of the biller that the user's code starts with (AGUA, LUZ), paid with individual 1's card, signed; a debt id for a biller with a base. */
    private static Long factura(Operador operador, Account origen, String usuario, String deuda, double importe) throws Exception {
        TefPagoServiciosDTO tef = new TefPagoServiciosDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_PAGO_SERVICIOS);
        tef.setTarjeta("6042010050010013");
        tef.setIdentificador(usuario);
        tef.setCodEnte(usuario.replaceAll("\\d", ""));
        tef.setDesEnte(tef.getCodEnte());
        tef.setCodigoConcepto("001");
        tef.setConBase(Boolean.valueOf(deuda != null));
        if (deuda != null) {
            tef.setCodDeuda(deuda);
        }
        tef.setImporte(importe);
        return Operaciones.firmada(operador, Operaciones.operacion(operador, PKConstants.TIPO_OPER_PAGO_SERVICIOS, origen, importe, tef));
    }

    /** A signed online transfer to the CBU, activated and sent to Link, whose activation stopped in transmission to host. */
    private static Long enTransmision(Operador operador, String cbu) throws Exception {
        Account origen = Operaciones.account("005", "0010013", "CA$", Operaciones.pesos(), Operaciones.firmante(operador));
        Long operacion = Operaciones.firmada(operador, Operaciones.operacion(operador,
                PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE, origen, 5d, transferencia(cbu, 5d)));
        Operacion enviada = Host.find(Operacion.class, operacion);
        settings.setOperationStateActivated(enviada, operador, "", logger(operador));
        settings.setOperationStateInTransmissionToHostNow(enviada, operador, "BCCLBI-400", logger(operador));
        TransferenciaOnlineServiceLocal online = (TransferenciaOnlineServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(TransferenciaOnlineService.class);
        TransferenciaDTO pedido = (TransferenciaDTO) online.getTransferenciaDTORequest(operacion, logger(operador));
        pedido.setFechaTransferencia(operaciones.getActivationDate(operacion, logger(operador)));
        online.realizarTransferencia(pedido, operacion.toString());
        return operacion;
    }

    /** A transfer to the CBU's peso savings account, as the making of the operation keeps what Link's CBU query gave. */
    private static TefTransfOnlineOtherBanksDTO transferencia(String cbu, double importe) {
        TefTransfOnlineOtherBanksDTO tef = new TefTransfOnlineOtherBanksDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_OTROS_BANCOS_ONLINE);
        tef.setTargetAccountCbu(cbu);
        tef.setTargetBeneficiary("LOPEZ ANA MARIA");
        tef.setTransferAmount(importe);
        tef.setTransferConceptCode("VAR");
        tef.setCuentaDestino(cbu.substring(8, 21));
        tef.setCuentaDestinoPBF(cbu.substring(3, 7) + cbu.substring(8, 21));
        tef.setTipoCuentaDestino("11");
        tef.setEstado("A");
        tef.setMismoTitular("N");
        tef.setDenominacion("LOPEZ ANA MARIA");
        tef.setTipoPersona("F");
        tef.setIdTributario("27301112225");
        return tef;
    }

    /** An individual adherent whose tax id and name Link requires for the origin account, and its operator. */
    private static Operador titular(String adherente, String documento, String cuit, String denominacion) throws Exception {
        Adherente titular = new Adherente();
        titular.setIdMainframe(adherente);
        titular.setAdherentType(Operaciones.catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        titular.setTipoDoc(Operaciones.dni());
        titular.setNroDoc(documento);
        titular.setCuit(cuit);
        titular.setRazonSocial(denominacion);
        Operador operador = new Operador();
        operador.setNroDoc(documento);
        operador.setTipoDoc(Operaciones.dni());
        operador.setAdherente(Host.store(titular));
        return Host.store(operador);
    }
}
