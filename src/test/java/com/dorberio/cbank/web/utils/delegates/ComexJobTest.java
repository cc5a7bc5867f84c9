/*
 * Integration tests that drive foreign-trade operations through this package's delegates, against
 * a host started once before all tests. Each operation test picks the company, its operator and
 * its dollar account from Alta lookups, builds an OperacionDTO starting from operacionPago, and
 * confirms it through OperacionesDelegate. It then signs it without a second factor, has the
 * administrator activate it through activada, and activates it as staff through the operation's
 * own delegate. Last, it asks ComexExportarOperacionDelegate for the report and counts matching
 * files under the folder named by the bi.datos.dir system property. The two storage tests persist
 * a PagoMercaderiaEmbarcadaDTO directly and read the stored entity back.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.pagoMercaderiaEmbarcada.PagoMercaderiaEmbarcada;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.PermissionDeniedToPerformActionException;

import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;
import coop.bancocredicoop.banca.service.ejb.operaciones.PMEStoreOperationCallImpl;
import coop.bancocredicoop.banca.service.ejb.operaciones.PagoAnticipadoStoreOperationCallImpl;
import coop.bancocredicoop.banca.service.ejb.operaciones.TEBIStoreOperationCallImpl;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefPagoAnticipadoDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefPagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefSolicitudLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTransferenciaAlExteriorDTO;
import coop.bancocredicoop.dto.comex.DJAIDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;
import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;

/**
 * Foreign trade: the payment abroad of shipped goods, kept with its beneficiary in the fields the transfer carries, signed,
 * activated and reported, and a transfer abroad signed, activated and reported.
 */
public class ComexJobTest {

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class, so every test below talks to the same started host and sees the
        // data registered there.
        Host.start();
    }

    /** Name and address hold 35 characters each: what overflows moves on to the next field. */
    @Test
    public void aPaymentForShippedGoodsKeepsItsBeneficiaryIn35CharacterFields() throws Exception {
        // The name is 43 characters and the address 34, so both overflow the 35-character fields
        // asserted below.
        PagoMercaderiaEmbarcadaDTO pago = pago("Compania Importadora del Rio de la Plata SA", "Avenida del Libertador 1234 piso 8");
        pago.setCondicionIVA("1");
        pago.setAlicuotaIVA(21d);

        // The store call returns the new record's id, which Host.find uses to load the persisted
        // entity rather than the DTO that was sent.
        PagoMercaderiaEmbarcada stored = Host.find(PagoMercaderiaEmbarcada.class,
                new PagoMercaderiaEmbarcadaDelegate().storePagoMercaderiaEmbarcada(pago));

        // Worked example: the first 35 characters of the name end after "la ", trailing space
        // kept.
        assertEquals("Compania Importadora del Rio de la ", stored.getDenominacionBeneficiario());
        // The 8 characters left of the name ("Plata SA") are joined by a space to the address, and
        // this field again stops at 35 characters, cutting "1234" after "123".
        assertEquals("Plata SA Avenida del Libertador 123", stored.getDomicilioBeneficiario());
        // The last 8 characters of the address ("4 piso 8") come before the city that pago() set,
        // joined by a space.
        assertEquals("4 piso 8 Montevideo", stored.getCiudadBeneficiario());
        // Condition "1" is the value that, per these asserts, marks the payment as taxed and keeps
        // the 21 rate.
        assertEquals(Boolean.TRUE, stored.getEstaGravadoIVA());
        assertEquals(Double.valueOf(21d), stored.getAlicuotaIVA());
    }

    /** Only the taxed condition keeps the VAT rate. */
    @Test
    public void anUntaxedPaymentKeepsNoVatRate() throws Exception {
        PagoMercaderiaEmbarcadaDTO pago = pago("Exportadora SRL", "Calle 1");
        pago.setCondicionIVA("2");
        pago.setAlicuotaIVA(21d);

        PagoMercaderiaEmbarcada stored = Host.find(PagoMercaderiaEmbarcada.class,
                new PagoMercaderiaEmbarcadaDelegate().storePagoMercaderiaEmbarcada(pago));

        // The same 21 rate was set, yet condition "2" stores false and no rate at all.
        assertEquals(Boolean.FALSE, stored.getEstaGravadoIVA());
        assertNull(stored.getAlicuotaIVA());
        // A short address fits its field, so nothing overflows and the city stays as pago() gave
        // it.
        assertEquals("Calle 1", stored.getDomicilioBeneficiario());
        assertEquals("Montevideo", stored.getCiudadBeneficiario());
    }

    /**
     * Company 1 registered through the wizard: its administrator (given the signers' profile) confirms and signs a payment of
     * shipped goods from its dollar account, which is read back with its payment opportunity; its activation sends nothing and
     * leaves it in transmission to host, and the staff's BPM activation takes it to processing and leaves its report in the
     * bank's folder; the other signer, given no profile, is refused the signature.
     */
    @Test
    public void aCompanysSignerSignsAPaymentOfShippedGoodsAndItsReportIsWritten() throws Exception {
        // Index 2 of the registered list holds the adherentId used by every operation test in this
        // class.
        String adherente = ((Map) Alta.registrados().get(2)).get("adherentId").toString();
        // Both operators come from the same company's operator list, told apart only by their
        // numDoc value.
        Map administrador = Alta.con(new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()), "numDoc", "23456789");
        Map otro = Alta.con(new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()), "numDoc", "12345678");
        // The account id is found by its number among the administrator's accounts, so this
        // operator must see that account.
        Long cuenta = Long.valueOf(Alta.con(new OperatorDelegate().getCuentas(administrador.get("id").toString(), new HashMap()),
                "number", "191-005-003002/2").get("id").toString());
        OperacionesDelegate operaciones = new OperacionesDelegate();

        // The third argument carries the payment data with the operation; confirmar returns the
        // new operation's id, used by every later step.
        Long operacion = operaciones.confirmar(operacionPago(adherente, cuenta), OperacionesJobTest.registrado(administrador, adherente),
                llamada(adherente, cuenta, administrador));
        // Boolean.FALSE and SIN_SEGUNDO_FACTOR sign without any second-factor check.
        operaciones.firmarOperacion(Long.valueOf(administrador.get("id").toString()), operacion, Boolean.FALSE,
                Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, OperacionesJobTest.registrado(administrador, adherente));
        // pago() stored opportunity "1", which comes back here as its text.
        assertEquals("Pago a la vista", new PagoMercaderiaEmbarcadaDelegate().searchPagoMercaderiaEmbarcadaByOperationId(operacion).getOportunidad());
        // activada asserts the transmission-to-host state first, so the staff activation below
        // always starts from that state.
        activada(administrador, adherente, operacion);
        new PagoMercaderiaEmbarcadaDelegate().activarOperacionPagoMercaderiaEmbarcadaByIdOPeracionIdOperador(
                OperacionesJobTest.registrado(administrador, adherente), operacion, Long.valueOf(administrador.get("id").toString()));
        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, Operaciones.estado(operacion));
        new ComexExportarOperacionDelegate().generarReporteDespuesActivarOperacionPME(operacion.toString(),
                Long.valueOf(administrador.get("id").toString()), OperacionesJobTest.registrado(administrador, adherente));
        // The name carries the document type 80 and number 30712345671 that llamada sets on the
        // payment.
        String prefijo = operacion + "_0_Solicitud_80_30712345671_00_";
        // Exactly one file must start with the prefix, and the prefix begins with this operation's
        // id.
        assertEquals(1, new File(System.getProperty("bi.datos.dir"), "PIME").listFiles((dir, name) -> name.startsWith(prefijo)).length);

        // A second operation of the same kind is confirmed for the other operator, so the refusal
        // below is about signing and not confirming.
        Long otra = operaciones.confirmar(operacionPago(adherente, cuenta), OperacionesJobTest.registrado(otro, adherente), llamada(adherente, cuenta, otro));
        try {
            operaciones.firmarOperacion(Long.valueOf(otro.get("id").toString()), otra, Boolean.FALSE,
                    Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, OperacionesJobTest.registrado(otro, adherente));
            // fail throws an AssertionError, which this catch does not take, so a successful
            // signature makes the test fail.
            fail("an operator without a profile signed");
        } catch (PermissionDeniedToPerformActionException expected) {
            // Only the permission exception with this message counts; any other exception
            // propagates and fails the test.
            assertTrue(expected.getMessage().contains("No tiene permiso de FIRMA"));
        }
    }

    /**
     * Company 1's administrator signs a transfer abroad of 2500 dollars: its activation leaves it in transmission to host, and the
     * staff's BPM activation takes it to processing and leaves its report, named by the company's person in T24, in the bank's folder.
     */
    @Test
    public void aSignedTransferAbroadWaitsForTheStaffsActivationAndItsReportIsWritten() throws Exception {
        String adherente = ((Map) Alta.registrados().get(2)).get("adherentId").toString();
        Map administrador = Alta.con(new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()), "numDoc", "23456789");
        // The same logger map is reused for confirming, signing and both activations of this
        // operation.
        Map logger = OperacionesJobTest.registrado(administrador, adherente);
        Long cuenta = Long.valueOf(Alta.con(new OperatorDelegate().getCuentas(administrador.get("id").toString(), new HashMap()),
                "number", "191-005-003002/2").get("id").toString());
        TefTransferenciaAlExteriorDTO tef = new TefTransferenciaAlExteriorDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_TRANSFERENCIA_AL_EXTERIOR);
        tef.setMoneda("02");
        tef.setMontoTransferir(2500d);
        // The base operation keeps the account, company and access channel, while the type, total
        // and transfer item are replaced next.
        OperacionDTO dto = operacionPago(adherente, cuenta);
        dto.setTipoOperacion(PKConstants.TIPO_OPER_TRANSFERENCIA_AL_EXTERIOR);
        dto.setImporteTotal(2500d);
        // The singleton replaces the PME item that operacionPago put in, so the operation holds
        // only the transfer item.
        dto.setTefs(Collections.<TefDTO>singleton(tef));
        TransferenciaAlExteriorDTO transferencia = new TransferenciaAlExteriorDTO();
        // The currency, class and concept are fixed values passed as they stand; the amount
        // matches the transfer item's 2500.
        transferencia.setDivisaSolicitud(Short.valueOf((short) 2));
        transferencia.setImporteSolicitud(2500d);
        transferencia.setClaseOperacion(Short.valueOf((short) 110));
        transferencia.setCodigoConcepto("1");
        transferencia.setInteres(Boolean.FALSE);
        transferencia.setTieneCobroExterior(Boolean.FALSE);
        transferencia.setTributaImpuestoValorAgregado(Boolean.FALSE);
        transferencia.setDenominacionBeneficiario("Proveedor del Exterior Ltd");
        // These are the same document type, number and issuer values used for the payment of
        // shipped goods, so the same company is described.
        transferencia.setAdherenteTipoDoc("80");
        transferencia.setAdherenteNroDoc("30712345671");
        transferencia.setAdherenteEmisorDoc("0");
        // The call object carries the transfer data with the confirmation, as llamada does for the
        // payment of shipped goods.
        TEBIStoreOperationCallImpl llamada = new TEBIStoreOperationCallImpl();
        llamada.withDTO(transferencia);
        llamada.setLoggerMap(logger);
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.confirmar(dto, logger, llamada);
        operaciones.firmarOperacion(Long.valueOf(administrador.get("id").toString()), operacion, Boolean.FALSE,
                Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, logger);
        activada(administrador, adherente, operacion);

        new TransferenciasAlExteriorDelegate().activarOperacionTransferenciaAlExteriorByIdOPeracionIdOperador(logger, operacion,
                Long.valueOf(administrador.get("id").toString()));

        // The staff activation is what moves the state from transmission to processing by host.
        assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, Operaciones.estado(operacion));
        new ComexExportarOperacionDelegate().generarReporteDespuesActivarOperacionTEBI(operacion.toString(),
                Long.valueOf(administrador.get("id").toString()), logger);
        // 200032: company 1's person in T24
        String prefijo = operacion + "_200032_";
        assertEquals(1, new File(System.getProperty("bi.datos.dir"), "TEBI").listFiles((dir, name) -> name.startsWith(prefijo)).length);
    }

    /**
     * Company 1's administrator makes two advance payments from its dollar account, 3000 dollars with a DJAI and a proforma
     * and 1250.50 without either: each is made (the account's data read from ARCO goes to the BPM server with the payment),
     * signed, and its activation leaves it in transmission to host; the staff's BPM activation takes it to processing and
     * leaves its report in the bank's folder, the proforma moved there under its activation date.
     */
    @Test
    public void anAdvancePaymentIsMadeSignedActivatedByTheStaffAndReported() throws Exception {
        String adherente = ((Map) Alta.registrados().get(2)).get("adherentId").toString();
        Map administrador = Alta.con(new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()), "numDoc", "23456789");
        Map logger = OperacionesJobTest.registrado(administrador, adherente);
        Long idOperador = Long.valueOf(administrador.get("id").toString());
        Long cuenta = Long.valueOf(Alta.con(new OperatorDelegate().getCuentas(administrador.get("id").toString(), new HashMap()),
                "number", "191-005-003002/2").get("id").toString());
        File carpeta = new File(System.getProperty("bi.datos.dir"), "PAGANTIC");
        // the folder outlives a start, whose operation numbers begin again: only what this test writes counts
        long desde = System.currentTimeMillis() - 1000;
        OperacionesDelegate operaciones = new OperacionesDelegate();

        // Two passes share the folder and start time: first 3000 with a DJAI and a proforma, then
        // 1250.50 with neither.
        for (boolean conDJAI : new boolean[] { true, false }) {
            OperacionDTO dto = operacionPagoAnticipado(adherente, cuenta, conDJAI ? 3000d : 1250.5d, conDJAI, carpeta);
            PagoAnticipadoStoreOperationCallImpl llamada = new PagoAnticipadoStoreOperationCallImpl();
            llamada.withDTO(dto);
            llamada.setLoggerMap(logger);
            Long operacion = operaciones.confirmar(dto, logger, llamada);
            // Right after confirmar, and before signing, the operation sits in the confirmed
            // state.
            assertEquals(PKConstants.ESTADO_OPERACION_CONFIRMADA, Operaciones.estado(operacion));
            // the account as ARCO gives it, sent to the BPM server with the payment
            assertEquals("30022", new PagoAnticipadoDelegate().getFromBPM(operacion, logger).get("sourceAccountNumber"));
            // Signing and administrator activation follow the same order as in the other operation
            // tests.
            operaciones.firmarOperacion(idOperador, operacion, Boolean.FALSE, Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, logger);
            activada(administrador, adherente, operacion);

            // The staff activation here is the advance-payment delegate's own method, called with
            // the administrator's id.
            new PagoAnticipadoDelegate().activarOperacionPagoAnticipadoAdmin(logger, operacion, idOperador);

            assertEquals(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, Operaciones.estado(operacion));
            new ComexExportarOperacionDelegate().generarReporteDespuesActivarOperacionPAGANTIC(operacion, idOperador, logger);
            // Both passes share this prefix form, so the suffixes and the timestamp filter below
            // tell their files apart.
            String reporte = operacion + "_80_30712345671_00_";
            // With a DJAI the report name ends in "_2.pdf", without one in "_1.pdf"; files older
            // than desde are ignored.
            assertEquals(1, carpeta.listFiles(archivo -> archivo.getName().startsWith(reporte)
                    && archivo.getName().endsWith(conDJAI ? "_2.pdf" : "_1.pdf") && archivo.lastModified() >= desde).length);
            // Only the pass with a proforma leaves a .txt file; the file builder names it
            // proforma_schmidt_1.txt, hence the "_1.txt" suffix.
            assertEquals(conDJAI ? 1 : 0, carpeta.listFiles(archivo -> archivo.getName().startsWith(reporte)
                    && archivo.getName().endsWith("_1.txt") && archivo.lastModified() >= desde).length);
        }
    }

    /**
     * Company 1's administrator asks to settle its payment order 880003 from abroad (12000 euros for goods, credited to its
     * dollar account), and drops the request, which gives the order back; asked again, the request is kept under its
     * operation and its BPM instance waits for the staff; signed, its
     * activation leaves it in transmission to host; the staff's BPM activation leaves the order pending settlement, and the
     * request, read back by its operation, gives its report in the bank's folder.
     */
    @Test
    public void aPaymentSettlementRequestIsFoundByItsOperationAndReported() throws Exception {
        String adherente = ((Map) Alta.registrados().get(2)).get("adherentId").toString();
        Map administrador = Alta.con(new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()), "numDoc", "23456789");
        Map logger = OperacionesJobTest.registrado(administrador, adherente);
        Long idOperador = Long.valueOf(administrador.get("id").toString());
        Long cuenta = Long.valueOf(Alta.con(new OperatorDelegate().getCuentas(administrador.get("id").toString(), new HashMap()),
                "number", "191-005-003002/2").get("id").toString());
        // As in the advance-payment test, only report files written from a second before now are
        // counted.
        long desde = System.currentTimeMillis() - 1000;
        LiquidacionOrdenPagoDelegate liquidacion = new LiquidacionOrdenPagoDelegate();
        // Before any request exists for order 880003 the state is empty; later asserts show it
        // turning into message keys.
        assertEquals("", liquidacion.obtenerEstadoOrdenPago(1, 880003, 1));
        OperacionesDelegate operaciones = new OperacionesDelegate();
        OperacionDTO dejada = operacionLiquidacion(adherente, cuenta);
        // confirmar is called here without a call object, and its id is set on the DTO because
        // guardarDatosSolicitud saves the request under that operation.
        dejada.setId(operaciones.confirmar(dejada, logger));
        liquidacion.guardarDatosSolicitud(dejada, logger);
        // Saving the request data is what marks the order as pending activation.
        assertEquals("errors.orden.pago.pendiente.activacion", liquidacion.obtenerEstadoOrdenPago(1, 880003, 1));
        // a request dropped before it is signed gives its order back
        operaciones.eliminarOperacion(idOperador, dejada.getId(), logger);
        assertEquals("", liquidacion.obtenerEstadoOrdenPago(1, 880003, 1));

        // A fresh DTO is built instead of reusing the dropped one, whose id belongs to the deleted
        // operation.
        OperacionDTO dto = operacionLiquidacion(adherente, cuenta);
        Long operacion = operaciones.confirmar(dto, logger);
        dto.setId(operacion);
        liquidacion.guardarDatosSolicitud(dto, logger);
        operaciones.firmarOperacion(idOperador, operacion, Boolean.FALSE, Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, logger);
        activada(administrador, adherente, operacion);

        // An empty result means the administrator's activation raised no validation message.
        assertEquals("", liquidacion.validarActivacionAdministrador(operacion, logger));
        // getInstanceId returns the BPM instance id as text for this operation; TRUE is passed to
        // activate it, and the result must carry no error.
        assertFalse(liquidacion.activarOrdenPagoBPM(Long.valueOf(liquidacion.getInstanceId(operacion)), Boolean.TRUE).getError());

        // After the BPM activation, the order's state turns from pending activation to pending
        // settlement.
        assertEquals("errors.orden.pago.pendiente.liquidacion", liquidacion.obtenerEstadoOrdenPago(1, 880003, 1));
        // Worked example: order number 880003, set on the item, reads back as "880/003".
        assertEquals("880/003", liquidacion.obtenerLiquidacionOrdenPago(operacion).getNumeroOrdenDePago());
        new ComexExportarOperacionDelegate().generarReporteDespuesActivarOperacionSLOP(operacion.toString(), idOperador, logger);
        // The prefix carries the class 115, the company's document type and number, and the order
        // number, all set in operacionLiquidacion.
        String prefijo = operacion + "_115_80_30712345671_00_880003_";
        assertEquals(1, new File(System.getProperty("bi.datos.dir"), "LIQORDPAGO").listFiles(archivo ->
                archivo.getName().startsWith(prefijo) && archivo.lastModified() >= desde).length);
    }

    /** The signed operation activated by the administrator: nothing goes to the host, it waits in transmission to host. */
    private static void activada(Map administrador, String adherente, Long operacion) throws Exception {
        // Activates as the administrator, using the same logger map as the other steps.
        new OperacionActivacionDelegate().activarOperacion(Long.valueOf(administrador.get("id").toString()), operacion,
                OperacionesJobTest.registrado(administrador, adherente));
        // Every caller reaches this assert only after signing, so the operation must already be
        // signed.
        assertEquals(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST, Operaciones.estado(operacion));
    }

    /** The settlement of company 1's order 880003 as the form sends it: the euros for goods credited to its dollar account. */
    private static OperacionDTO operacionLiquidacion(String adherente, Long cuenta) throws Exception {
        TefSolicitudLiquidacionOrdenPagoDTO tef = new TefSolicitudLiquidacionOrdenPagoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_SOLICITUD_LIQUIDACION_PAGO);
        // 200032 is the same T24 person id that names the transfer-abroad report.
        tef.setIdPersonaT24(Long.valueOf(200032));
        tef.setClaseSolicitud(Integer.valueOf(1));
        tef.setClase(Integer.valueOf(115));
        tef.setDescripcionClase("ORDEN DE PAGO DE EXPORTACION");
        tef.setNumeroOperacion(Integer.valueOf(880003));
        tef.setSecuencia(Integer.valueOf(1));
        tef.setDivisa(Short.valueOf((short) 98));
        tef.setMonedaOrdenPago("EUR");
        tef.setImporteOrdenPago(Double.valueOf(12000d));
        // All three dates are parsed from yyyyMMdd text: registration, then fund availability a
        // day later, then the limit.
        SimpleDateFormat dia = new SimpleDateFormat("yyyyMMdd");
        tef.setFechaAltaOrdenPago(dia.parse("20261120"));
        tef.setFechaLimiteOrdenPago(dia.parse("20261230"));
        tef.setFechaDisponibleFondos(dia.parse("20261121"));
        tef.setImporteTotalLiquidacion(Double.valueOf(12000d));
        // The order amount, the settlement total and the item amount are all the 12000 that the
        // operation total repeats.
        tef.setMonto(Double.valueOf(12000d));
        tef.setOrigenFondos(Short.valueOf((short) 2));
        tef.setDescripcionOrigenFondos("BIENES");
        tef.setMetodoAplicacion(Short.valueOf((short) 5));
        tef.setExtOrdenante("EISENWERK GMBH");
        tef.setDireccionExtOrdenante("KOENIGSALLEE 1 DUESSELDORF");
        tef.setCodigoPaisExtOrdenante("438");
        tef.setBillete(Boolean.FALSE);
        tef.setPrestamo(Boolean.FALSE);
        SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO acreditar = new SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO();
        acreditar.setNumeroCuenta("191-005-003002/2");
        acreditar.setTipoCuenta("5");
        // The amount to credit is text in the form's format, with a dot for thousands and a comma
        // for decimals, giving 12000 as "12.000,00".
        acreditar.setImporteAcreditar("12.000,00");
        acreditar.setCodigoBCRA("1");
        SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO acreditacion = new SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO();
        acreditacion.setCuenta(acreditar);
        acreditacion.setGastosBancarios("0,00");
        tef.setAcreditacionCuenta(acreditacion);
        // Built on operacionPago, then given the settlement type, total and item, in the same way
        // as the transfer abroad.
        OperacionDTO dto = operacionPago(adherente, cuenta);
        dto.setTipoOperacion(PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO);
        dto.setImporteTotal(12000d);
        dto.setTefs(Collections.<TefDTO>singleton(tef));
        return dto;
    }

    /** An advance payment of dollars to a supplier in Germany, as the form sends it: with a DJAI and a proforma, or neither. */
    private static OperacionDTO operacionPagoAnticipado(String adherente, Long cuenta, double importe, boolean conDJAI, File carpeta)
            throws Exception {
        TefPagoAnticipadoDTO tef = new TefPagoAnticipadoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_PAGO_ANTICIPADO);
        tef.setAmount(importe);
        // Gives the same amount as text, formatted with the application locale, next to the
        // numeric amount above.
        tef.setMontoMonedaOrigen(NumberFormaterCBK.format(importe, Constants.APPLICATION_LOCALE, 2, 2));
        tef.setGastosCorresponsal("1");
        tef.setNumOrdenPago("");
        tef.setCodDivisa("2");
        tef.setDivisaDescr("DOLAR ESTADOUNIDENSE");
        tef.setNombreCuentaDestino("Maschinenbau Schmidt GmbH");
        tef.setDomicCuentaDestino("Industriestrasse 12");
        tef.setCiudCuentaDestino("Stuttgart");
        tef.setPaisIdCuentaDestino("438");
        tef.setNumCuentaDestino("DE89370400440532013000");
        tef.setSwiftBancoDestino("COBADEFFXXX");
        tef.setNombreBancoDestino("COMMERZBANK AG");
        tef.setCiudBancoDestino("Frankfurt");
        tef.setPaisIdBancoDestino("438");
        tef.setPaisDescBancoDestino("ALEMANIA");
        // no intermediary bank, settled at the bank's own desk
        tef.setNombreBancoIntermed("");
        tef.setCiudBancoIntermed("");
        tef.setPaisDescBancoIntermed("");
        tef.setAbaBancoIntermed("");
        tef.setNumCuentaIntermed("");
        tef.setDivisaLiquid("1");
        tef.setCorredorDivisa("");
        // the form's five tariff position fields: a machine tool, or its spare parts
        tef.setPosicionArancelaria(conDJAI ? "8462-29-00-900-W" : "8466-94-00-000-K");
        // The shipment date is today, in dd/MM/yyyy text.
        tef.setFechaEmbarque(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        tef.setAcompaniaDJAI(Boolean.valueOf(conDJAI));
        if (conDJAI) {
            DJAIDTO djai = new DJAIDTO();
            djai.setNroDJAI("26001DJAI000001A");
            // The DJAI amount equals the payment amount of the pass, 3000.
            djai.setImporteDJAI(Double.valueOf(importe));
            djai.setImporteAFIP(Double.valueOf(25000d));
            djai.setCodMonedaAFIP("1");
            djai.setCodMonedaTesin(Short.valueOf((short) 2));
            djai.setEstadoDJAI("OFIC");
            // Today's date as an eight-digit yyyyMMdd integer.
            djai.setFechaConsulta(Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date())));
            tef.setDjais(Collections.singletonList(djai));
            ArchivoImportacionDTO proforma = new ArchivoImportacionDTO();
            // The proforma path lies inside the report folder, and its name ends in "_1.txt",
            // which the test counts.
            proforma.setNombreArchivo(new File(carpeta, "proforma_schmidt_1.txt").getPath());
            // The content is these text bytes in the platform's default charset.
            proforma.setArchivo("Proforma 4711".getBytes());
            tef.setArchivosProforma(Collections.singletonList(proforma));
            // One extension per proforma sent; the pass without a DJAI sends an empty array.
            tef.setExtensionProforma(new String[] { "txt" });
        } else {
            // Without a DJAI, an exception code is sent in its place, with an empty specification.
            tef.setCodExcepcionNoDJAI("01");
            tef.setEspecificarExcepcionNoDJAI("");
            tef.setExtensionProforma(new String[0]);
        }
        OperacionDTO dto = operacionPago(adherente, cuenta);
        dto.setTipoOperacion(PKConstants.TIPO_OPER_PAGO_ANTICIPADO);
        dto.setImporteTotal(importe);
        dto.setTefs(Collections.<TefDTO>singleton(tef));
        return dto;
    }

    /**
     * Base operation for every operation test: a payment of shipped goods of 1500 from the given
     * account, through internet banking, neither batch nor postdated; the other builders overwrite
     * its type, total and item.
     */
    private static OperacionDTO operacionPago(String adherente, Long cuenta) {
        TefPagoMercaderiaEmbarcadaDTO tef = new TefPagoMercaderiaEmbarcadaDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_PAGO_MERCADERIA_EMBARCADA);
        tef.setMoneda("02");
        tef.setAmount(1500d);
        OperacionDTO dto = new OperacionDTO();
        dto.setTipoOperacion(PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA);
        dto.setSourceAccountId(cuenta);
        dto.setAdherenteId(Long.valueOf(adherente));
        dto.setImporteTotal(1500d);
        dto.setIsBatch(Boolean.FALSE);
        dto.setIsPostdatada(Boolean.FALSE);
        dto.setMedio(MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        // The item amount 1500 equals the operation total set above.
        dto.setTefs(Collections.<TefDTO>singleton(tef));
        return dto;
    }

    /** The payment as the form sends it with the operation: company 1's dollar current account, 1500 dollars paid at sight. */
    private static PMEStoreOperationCallImpl llamada(String adherente, Long cuenta, Map operador) throws Exception {
        PagoMercaderiaEmbarcadaDTO pago = pago("Proveedora Oriental SA", "Rambla 1234");
        pago.setPresentaConvenio(Boolean.FALSE);
        pago.setConcepto("1005");
        pago.setAdherenteTipoDoc("80");
        pago.setAdherenteNroDoc("30712345671");
        pago.setAdherenteEmisorDoc("0");
        pago.setMonedaOperacion("2");
        pago.setMontoOperacion(1500d);
        pago.setIdCuenta(cuenta);
        pago.setBancoCuenta("191");
        pago.setFilialCuenta("005");
        // The bank, branch and number fields split the account whose id is passed in, with its
        // account type and currency given separately.
        pago.setNroCuenta("0030022");
        pago.setTipoCuenta("CC");
        pago.setMonedaCuenta("2");
        PMEStoreOperationCallImpl llamada = new PMEStoreOperationCallImpl();
        // The logger map is built for the operator who confirms, so each operator's call carries
        // its own map.
        llamada.withDTO(pago);
        llamada.setLoggerMap(OperacionesJobTest.registrado(operador, adherente));
        return llamada;
    }

    /**
     * Common base for the stored and confirmed payments: the flags are off, opportunity is "1",
     * and the city is Montevideo, which receives whatever overflows from the name and address.
     */
    private static PagoMercaderiaEmbarcadaDTO pago(String beneficiario, String domicilio) {
        PagoMercaderiaEmbarcadaDTO pago = new PagoMercaderiaEmbarcadaDTO();
        pago.setAfectaDespacho(Boolean.FALSE);
        pago.setAcompDJAI(Boolean.FALSE);
        pago.setAplicaInteres(Boolean.FALSE);
        pago.setGastosCorresponsal("1");
        pago.setOportunidad("1");
        pago.setDenominacionBeneficiario(beneficiario);
        pago.setDomicilioBeneficiario(domicilio);
        pago.setCiudadBeneficiario("Montevideo");
        return pago;
    }
}
