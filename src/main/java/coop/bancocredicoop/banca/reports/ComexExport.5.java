package coop.bancocredicoop.banca.reports;

import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;
import com.dorberio.cbank.web.utils.delegates.TransferenciasAlExteriorDelegate;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.adherente.TipoDocumentoDTO;
import coop.bancocredicoop.dto.comex.tae.AlicuotaTesinDTO;
import coop.bancocredicoop.dto.comex.tae.ClaseDeOperacionTesinDTO;
import coop.bancocredicoop.dto.comex.tae.ConceptoDeBoletoTesinDTO;
import coop.bancocredicoop.dto.comex.tae.IngresoDeDivisaTesinDTO;
import coop.bancocredicoop.dto.comex.tae.RegimenTesinDTO;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;

/**
 * Builds report parameters for a foreign transfer. The class holds no state, so each call stands
 * alone apart from the delegates it creates.
 */
public class ComexExport
{

    /**
     * Builds the parameter map for the foreign transfer report from a transfer DTO
     * and returns it as the single row of a table.
     */
    public List loadTransferenciaAlExteriorActivacion(TransferenciaAlExteriorDTO transferenciaAlExteriorDTO, String operationId, Map loggerMap) throws Exception
    {
                // The result always has exactly one element: a map with every report parameter. A
                // caller that expects a table of rows gets a single row.
                List table = new ArrayList();

                // The parameters are copied into this raw map at the end. The typed map below is
                // only used to build them.
                HashMap mapa = new HashMap();
                CommonQueriesDelegate commonQueriesDelegate = new CommonQueriesDelegate();

                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("nroTransaccion", operationId);
                parameters.put("fechaTransaccion", DateUtils.getStringFromPattern(new Date(), DateUtils.DATE_FORMAT_KEY));

                if (transferenciaAlExteriorDTO.getAdherenteCuit() != null) {
                        parameters.put("nroDocImportador", CuitFormatter.format(transferenciaAlExteriorDTO.getAdherenteCuit()));
                }
                // If both the adherent CUIT and the document number are set, the document number
                // wins, because it is written second under the same key.
                if (transferenciaAlExteriorDTO.getNumeroDocumento() != null) {
                        parameters.put("nroDocImportador", CuitFormatter.format(transferenciaAlExteriorDTO.getNumeroDocumento()));
                }

                // The adherent document type is passed to the delegate as it is. If no type is
                // found, "tipoDocImportador" is left out of the map rather than set to an empty
                // string.
                TipoDocumentoDTO tipoDocumento = commonQueriesDelegate.getTipoDocumento(transferenciaAlExteriorDTO.getAdherenteTipoDoc());
                if (tipoDocumento != null) {
                        parameters.put("tipoDocImportador", tipoDocumento.getDescription());
                }
                parameters.put("denominacionImportador", transferenciaAlExteriorDTO.getDenominacion());
                parameters.put("tipoCuentaOperacion", transferenciaAlExteriorDTO.getTipoCuenta());
                parameters.put("tipoMonedaOperacion", transferenciaAlExteriorDTO.getMonedaOperacion());
                parameters.put("cuentaOperacion", transferenciaAlExteriorDTO.getNroCuenta());
                // The amount is formatted with no null check. A null operation amount depends on
                // NumberFormaterCBK.format handling null.
                parameters.put("montoTransferirOperacion", NumberFormaterCBK.format(transferenciaAlExteriorDTO.getMontoOperacion()));

                if (transferenciaAlExteriorDTO.getFechaEmbarque() != null) {
                        parameters.put("fechaEntregaMercaderia", DateUtils.getStringFromPattern(transferenciaAlExteriorDTO.getFechaEmbarque(), DateUtils.DATE_FORMAT_KEY));
                } else {
                        parameters.put("fechaEntregaMercaderia", "");
                }



                // getInteres() is unboxed here with no null check. If it returns a null Boolean,
                // this line throws a NullPointerException.
                if (transferenciaAlExteriorDTO.getInteres()) {
                        parameters.put("interesOperacion", NumberFormaterCBK.format(transferenciaAlExteriorDTO.getMontoInteres()));
                        parameters.put("aplicaInteres", (Boolean) true);
                } else {
                        parameters.put("interesOperacion", "");
                        parameters.put("aplicaInteres", (Boolean) false);
                }


                TransferenciasAlExteriorDelegate transferenciasAlExteriorDelegate = new TransferenciasAlExteriorDelegate();

                List destinosTransferencias = transferenciasAlExteriorDelegate.getClasesDeOperacionesTesin(loggerMap);

                // An empty default keeps the key present when no class of operation matches or
                // when the DTO has no class of operation.
                parameters.put("destinoTransferencia", "");
                for (Iterator it = destinosTransferencias.iterator(); it.hasNext();) {
                        ClaseDeOperacionTesinDTO claseDto = (ClaseDeOperacionTesinDTO) it.next();
                        // Ids are compared as strings, so the numeric class of operation is
                        // converted with toString() before equals.
                        if (transferenciaAlExteriorDTO.getClaseOperacion() != null
                                && claseDto.getId().equals(transferenciaAlExteriorDTO.getClaseOperacion().toString())) {

                                parameters.put("destinoTransferencia", claseDto.getDescripcion());
                                break;
                        }
                }

                // Unlike the loop above, this call has no null guard. A null class of operation
                // throws a NullPointerException here.
                List conceptos = transferenciasAlExteriorDelegate.getConceptosPorDestinoTransferenciaTesin(transferenciaAlExteriorDTO.getClaseOperacion().toString(), loggerMap);

                parameters.put("concepto", "");
                for (Iterator it = conceptos.iterator(); it.hasNext();) {
                        ConceptoDeBoletoTesinDTO concepto = (ConceptoDeBoletoTesinDTO) it.next();
                        // The concept code is compared directly with the concept id, with no
                        // toString(). The match only succeeds if both are the same type.
                        if (concepto.getId().equals(transferenciaAlExteriorDTO.getCodigoConcepto())) {
                                // Displayed as "<BCRA code> - <name>". The first matching concept
                                // wins.
                                parameters.put("concepto", concepto.getCodBCRA() + " - " + concepto.getNombre());
                                break;
                        }
                }

                // Expense account fields are filled only when a foreign-currency account id
                // exists. They reuse the operation's own account type and number.
                if (transferenciaAlExteriorDTO.getIdCuentaDivisa() != null) {
                        parameters.put("tipoCuentaGastos", transferenciaAlExteriorDTO.getTipoCuenta());
                        parameters.put("cuentaGastos", transferenciaAlExteriorDTO.getNroCuenta());
                } else {
                        parameters.put("tipoCuentaGastos", "");
                        parameters.put("cuentaGastos", "");
                }

                //SECCION DECLARACION JURADA
                if (transferenciaAlExteriorDTO.getNumeroDeclaracionJuradaAFIP() != null) {
                        parameters.put("nroDeclaracionJurada", transferenciaAlExteriorDTO.getNumeroDeclaracionJuradaAFIP());
                } else {
                        parameters.put("nroDeclaracionJurada", "");
                }

                // getTieneCobroExterior() is unboxed, so a null value throws. When true,
                // getCobrosAlExterior() must not be null, or the for-each loop throws.
                if (transferenciaAlExteriorDTO.getTieneCobroExterior() == true) {

                        Map<String, Object> pagosMap = null;
                        List listaPagosMap = CollectionFactory.createList();
                        for (IngresoDeDivisaTesinDTO taePagosDTO : transferenciaAlExteriorDTO.getCobrosAlExterior()) {
                                pagosMap = new HashMap<String, Object>();
                                pagosMap.put("nroOperacionPago", taePagosDTO.getNroOperacion());
                                pagosMap.put("clasePago", taePagosDTO.getClase());
                                pagosMap.put("monedaPago", taePagosDTO.getMoneda());
                                pagosMap.put("montoPago", taePagosDTO.getImporte());
                                listaPagosMap.add(pagosMap);
                        }
                        // "listaDetallePago" holds a List in this branch but an empty String in
                        // the else branch. Report code reading it must accept both types.
                        parameters.put("listaDetallePago", listaPagosMap);
                        // An empty list of foreign collections hides the payments section, the
                        // same as having no foreign collection at all.
                        if (listaPagosMap.size() == 0) {
                                parameters.put("mostrarPagos", Boolean.FALSE);
                        } else {
                                parameters.put("mostrarPagos", Boolean.TRUE);
                        }
                } else {
                        parameters.put("mostrarPagos", Boolean.FALSE);
                        parameters.put("listaDetallePago", "");
                }


                if (transferenciaAlExteriorDTO.getDenominacionBeneficiario() != null) {
                        parameters.put("denominacionBeneficiario", transferenciaAlExteriorDTO.getDenominacionBeneficiario());
                } else {
                        parameters.put("denominacionBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getNumeroCuentaIbanBeneficiario() != null) {
                        parameters.put("cuentaAcreditarBeneficiario", transferenciaAlExteriorDTO.getNumeroCuentaIbanBeneficiario());
                } else {
                        parameters.put("cuentaAcreditarBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getCiudadBeneficiario() != null) {
                        parameters.put("ciudadBeneficiario", transferenciaAlExteriorDTO.getCiudadBeneficiario());
                } else {
                        parameters.put("ciudadBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getPaisBeneficiario() != null) {
                        parameters.put("paisBeneficiario", obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisBeneficiario()));
                } else {
                        parameters.put("paisBeneficiario", "");
                }


                if (transferenciaAlExteriorDTO.getCodigoSwiftBancoBeneficiario() != null) {
                        parameters.put("codigoSwiftBancoBeneficiario", transferenciaAlExteriorDTO.getCodigoSwiftBancoBeneficiario());
                } else {
                        parameters.put("codigoSwiftBancoBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getCiudadBancoBeneficiario() != null) {
                        parameters.put("ciudadBancoBeneficiario", transferenciaAlExteriorDTO.getCiudadBancoBeneficiario());
                } else {
                        parameters.put("ciudadBancoBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getNombreBancoBeneficiario() != null) {
                        parameters.put("nombreBancoBeneficiario", transferenciaAlExteriorDTO.getNombreBancoBeneficiario());
                } else {
                        parameters.put("nombreBancoBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getPaisBancoBeneficiario() != null) {
                        parameters.put("paisBancoBeneficiario", obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisBancoBeneficiario()));
                } else {
                        parameters.put("paisBancoBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getCodigoSwiftBancoIntermediario() != null) {
                        parameters.put("codigoSwiftIntermediario", transferenciaAlExteriorDTO.getCodigoSwiftBancoIntermediario());
                } else {
                        parameters.put("codigoSwiftIntermediario", "");
                }

                if (transferenciaAlExteriorDTO.getCiudadBancoIntermediario() != null) {
                        parameters.put("ciudadIntermediario", transferenciaAlExteriorDTO.getCiudadBancoIntermediario());
                } else {
                        parameters.put("ciudadIntermediario", "");
                }

                if (transferenciaAlExteriorDTO.getNombreBancoIntermediario() != null) {
                        parameters.put("nombreBancoIntermediario", transferenciaAlExteriorDTO.getNombreBancoIntermediario());
                } else {
                        parameters.put("nombreBancoIntermediario", "");
                }

                if (transferenciaAlExteriorDTO.getPaisBancoIntermediario() != null) {
                        parameters.put("paisIntermediario", obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisBancoIntermediario()));
                } else {
                        parameters.put("paisIntermediario", "");
                }


                if (transferenciaAlExteriorDTO.getGastosACargoDe() != null) {

                        // Value 1 maps to OUR. Any other non-null value, not just one specific
                        // code, maps to SHA.
                        if (transferenciaAlExteriorDTO.getGastosACargoDe().shortValue() == 1) {
                                parameters.put("gastoCorresponsal", "OUR");
                                parameters.put("gastoOUR", true);
                        } else {
                                parameters.put("gastoCorresponsal", "SHA");
                                parameters.put("gastoOUR", false);
                        }
                } else {
                        parameters.put("gastoCorresponsal", "");
                        parameters.put("gastoOUR", false);
                }

                //SECCION OPORTUNIDAD DE LIQUIDACION
                if (transferenciaAlExteriorDTO.getOpcionElegida() != null) {

                        // Values 0 and 1 choose the fixed texts. Any other value uses the broker
                        // text, which needs "corredorOportunidadOperacion" filled with the broker.
                        if (transferenciaAlExteriorDTO.getOpcionElegida().equals((short) 0)) {
                                parameters.put("oportunidadOperacion", "Se liquidar\u00e1 la divisa a la cotizaci\u00f3n fijada por vuestra Mesa de Cambios");
                                parameters.put("corredorOportunidadOperacion", "");
                        } else if (transferenciaAlExteriorDTO.getOpcionElegida().equals((short) 1)) {
                                parameters.put("oportunidadOperacion", "Se liquidar\u00e1 la divisa una vez nosotros concertemos la venta con v/Mesa de Cambios");
                                parameters.put("corredorOportunidadOperacion", "");
                        } else {
                                parameters.put("oportunidadOperacion", "Se liquidar\u00e1 la divisa una vez nosotros concertemos la venta con mi/nuestro corredor: ");
                                parameters.put("corredorOportunidadOperacion", transferenciaAlExteriorDTO.getCorredor());
                        }


                }


                //IMPUESTO A LAS GANANCIAS


                if (transferenciaAlExteriorDTO.getTributaImpuestoGanancias() != null) {
                        parameters.put("mostrarGanancias", transferenciaAlExteriorDTO.getTributaImpuestoGanancias());
                } else {
                        parameters.put("mostrarGanancias", false);
                }


                if (transferenciaAlExteriorDTO.getDeduceDebita() != null) {

                        // The comparison ignores case: "deduce" and "DEDUCE" both give the deduct
                        // text. Any other non-null value, including an empty string, gives the
                        // debit text.
                        parameters.put("aplicacionGanancias",
                                (transferenciaAlExteriorDTO.getDeduceDebita().toUpperCase().equals("DEDUCE") ? "Deduce sin acrecentamiento" : "Debita con acrecentamiento"));
                } else {
                        parameters.put("aplicacionGanancias", "");
                }

                // The convenio flag has three states. null gives "", true gives "SI", false gives
                // "NO".
                if (transferenciaAlExteriorDTO.getConvenioDobleImposicion() != null && transferenciaAlExteriorDTO.getConvenioDobleImposicion() == true) {
                        parameters.put("convenioGanancias", "SI");
                } else if (transferenciaAlExteriorDTO.getConvenioDobleImposicion() != null && transferenciaAlExteriorDTO.getConvenioDobleImposicion() == false) {
                        parameters.put("convenioGanancias", "NO");
                } else {
                        parameters.put("convenioGanancias", "");
                }

                if (transferenciaAlExteriorDTO.getNroIdentificacionFiscal() != null) {
                        parameters.put("nroIdentificacionFiscal", transferenciaAlExteriorDTO.getNroIdentificacionFiscal());
                } else {
                        parameters.put("nroIdentificacionFiscal", "");
                }

                parameters.put("baseImponibleGanancias", (transferenciaAlExteriorDTO.getBaseImponibleGanancias() != null) ? NumberFormaterCBK.format(transferenciaAlExteriorDTO.getBaseImponibleGanancias()) : "");
                parameters.put("nombreBenefGanancias", (transferenciaAlExteriorDTO.getDenominacionBeneficiarioGanancias() != null) ? transferenciaAlExteriorDTO.getDenominacionBeneficiarioGanancias() : "");
                parameters.put("domicilioBenefGanancias", (transferenciaAlExteriorDTO.getDomicilioBeneficiarioGanancias() != null) ? transferenciaAlExteriorDTO.getDomicilioBeneficiarioGanancias() : "");
                parameters.put("localidadBenefGanancias", (transferenciaAlExteriorDTO.getLocalidadBeneficiarioGanancias() != null) ? transferenciaAlExteriorDTO.getLocalidadBeneficiarioGanancias() : "");
                parameters.put("paisBenefGanancias", (transferenciaAlExteriorDTO.getPaisBeneficiarioGanancias() != null) ? obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisBeneficiarioGanancias()) : "");
                parameters.put("nacimientoOConstSocGanancias", (transferenciaAlExteriorDTO.getPaisNacimientoOConsSociedad() != null) ? obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisNacimientoOConsSociedad()) : "");
                parameters.put("fechaNacOconstSocGanancias", (transferenciaAlExteriorDTO.getFechaNacimientoOConsSociedad() != null) ? DateUtils.getStringFromPattern(transferenciaAlExteriorDTO.getFechaNacimientoOConsSociedad(), DateUtils.DATE_FORMAT_KEY) : "");




                if (transferenciaAlExteriorDTO.getIdRegimen() != null) {
                        // 0 is the country id used when there is no double taxation agreement. It
                        // is passed on to the regime lookup as is.
                        long idPais = 0;
                        // This unboxes getConvenioDobleImposicion() with no null check, unlike the
                        // three-state check above. A null value throws here once a regime id is
                        // set. A true value also needs a non-null country of birth or
                        // incorporation.
                        if (transferenciaAlExteriorDTO.getConvenioDobleImposicion()) {
                                idPais = transferenciaAlExteriorDTO.getPaisNacimientoOConsSociedad().longValue();
                        }
                        String regimenTributarioGanancias = "";
                        List regimenes = CollectionFactory.createList();
                        List alicuotas = null;

                        // 218L is passed as a fixed first argument to the regime lookup.
                        regimenes = new TransferenciasAlExteriorDelegate().getRegimenesAlicuotasTesin(218L, idPais, loggerMap);


                        for (Iterator regIterator = regimenes.iterator(); regIterator.hasNext();) {
                                RegimenTesinDTO regDTO = (RegimenTesinDTO) regIterator.next();
                                // The regime id is matched as a string. The matching regime's
                                // alicuotas are kept for the rate lookup below. If nothing
                                // matches, the regime name stays "" and alicuotas stays null.
                                if (regDTO.getId().equals(transferenciaAlExteriorDTO.getIdRegimen().toString())) {
                                        regimenTributarioGanancias = regDTO.getNombre();
                                        alicuotas = regDTO.getAlicuotas();
                                        break;
                                }
                        }

                        parameters.put("regimenTribGanancias", regimenTributarioGanancias);

                        String alicuotaGanancias = "";
                        // The rate is only looked up when both an alicuota id and a matched regime
                        // exist. Otherwise "alicuotaGanancias" stays "".
                        if ((transferenciaAlExteriorDTO.getIdAlicuota() != null) && (alicuotas != null)) {


                                for (Iterator alicIter = alicuotas.iterator(); alicIter.hasNext();) {
                                        AlicuotaTesinDTO alicuotaTesinDTO = (AlicuotaTesinDTO) alicIter.next();

                                        if (alicuotaTesinDTO.getId().equals(transferenciaAlExteriorDTO.getIdAlicuota().toString())) {
                                                // getDeduceDebita() is used here with no null check.
                                                // A null value throws once a matching alicuota is
                                                // found. DEDUCE picks the rate without grossing up,
                                                // and any other value picks the rate with grossing
                                                // up.
                                                alicuotaGanancias = transferenciaAlExteriorDTO.getDeduceDebita().toUpperCase().equals("DEDUCE")
                                                        ? NumberFormaterCBK.format(alicuotaTesinDTO.getTasaSinAcrecentamiento())
                                                        : NumberFormaterCBK.format(alicuotaTesinDTO.getTasaConAcrecentamiento());
                                                break;
                                        }
                                }
                        }
                        parameters.put("alicuotaGanancias", alicuotaGanancias);

                } else {
                        parameters.put("regimenTribGanancias", "");
                        parameters.put("alicuotaGanancias", "");
                }


                parameters.put("importeGanancias", (transferenciaAlExteriorDTO.getImporteGanancias() != null) ? NumberFormaterCBK.format(transferenciaAlExteriorDTO.getImporteGanancias()) : "");
                parameters.put("documentacionGanancias", (transferenciaAlExteriorDTO.getArchPagoGanancias() != null) ? transferenciaAlExteriorDTO.getArchPagoGanancias() : "");

                //IVA
                if (transferenciaAlExteriorDTO.getTributaImpuestoValorAgregado()) {
                        parameters.put("mostrarIva", (Boolean) true);
                        parameters.put("tributaIVA", "SI");
                } else {
                        parameters.put("mostrarIva", (Boolean) false);
                        parameters.put("tributaIVA", "NO");
                }
                if (transferenciaAlExteriorDTO.getAlicuotaIva() != null) {
                        String alicuotastr = NumberFormaterCBK.format(transferenciaAlExteriorDTO.getAlicuotaIva());
                        // The formatted rate gets a " %" suffix. For example, a rate formatted as
                        // "21,00" is shown as "21,00 %".
                        parameters.put("alicuotaIVA", alicuotastr + " %");
                } else {
                        parameters.put("alicuotaIVA", "");
                }
                parameters.put("baseImponibleIVA", (transferenciaAlExteriorDTO.getBaseImponibleIva() != null) ? NumberFormaterCBK.format(transferenciaAlExteriorDTO.getBaseImponibleIva()) : "");
                parameters.put("importeIVA", (transferenciaAlExteriorDTO.getImporteIva() != null) ? NumberFormaterCBK.format(transferenciaAlExteriorDTO.getImporteIva()) : "");


                // A blank foreign-currency account id (null, empty or whitespace) means the debit
                // comes from the peso account. The interest debit follows the same account. This
                // test uses isBlank, while the expense account fields above only test for null, so
                // a blank but non-null id still fills the expense account fields.
                if (StringUtils.isBlank(transferenciaAlExteriorDTO.getIdCuentaDivisa())) {
                        parameters.put("debitaCtaPesos", true);
                        parameters.put("debitaCtaDolar", false);

                        // Boolean values put here are boxed. A null getInteres() would already
                        // have thrown at the interest section above.
                        parameters.put("debitaCtaPesosInteres", transferenciaAlExteriorDTO.getInteres());
                        parameters.put("debitaCtaDolarInteres", false);
                        parameters.put("conceptoOUR", "S11 - Servicios Financieros");
                } else {
                        parameters.put("debitaCtaPesos", false);
                        parameters.put("debitaCtaDolar", true);

                        parameters.put("debitaCtaPesosInteres", false);
                        parameters.put("debitaCtaDolarInteres", transferenciaAlExteriorDTO.getInteres());
                        parameters.put("conceptoOUR", "S11 - Servicios Financieros");
                }
                // The instrument-code descriptions are always set, whichever account is debited.
                // The report decides which ones to show using the debit flags above.
                parameters.put("boletaVtaDebitaPesosDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaDebitaPesosDescrip2", "C\u00f3digo de Instrumento Recibido: 07");
                parameters.put("boletaCompraDebitaDolarDescrip1", "C\u00f3digo de Instrumento Comprado: 10");
                parameters.put("boletaCompraDebitaDolarDescrip2", "C\u00f3digo de Instrumento Recibido: 02");
                parameters.put("boletaVtaDebitaDolarDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaDebitaDolarDescrip2", "C\u00f3digo de Instrumento Recibido: 10");
                parameters.put("boletaVtaDebitaPesosIntDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaDebitaPesosIntDescrip2", "C\u00f3digo de Instrumento Recibido: 07");
                parameters.put("boletaCompraDebitaDolarIntDescrip1", "C\u00f3digo de Instrumento Comprado: 10");
                parameters.put("boletaCompraDebitaDolarIntDescrip2", "C\u00f3digo de Instrumento Recibido: 02");
                parameters.put("boletaVtaDebitaDolarIntDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaDebitaDolarIntDescrip2", "C\u00f3digo de Instrumento Recibido: 10");
                parameters.put("boletaVtaGastosOURDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaGastosOURDescrip2", "C\u00f3digo de Instrumento Recibido: 07");

                // Every value in this map is either set or defaulted to "" or false, except
                // "tipoDocImportador" and "nroDocImportador", which can be missing, and the
                // settlement option keys, which are missing when no option is chosen.
                mapa.putAll(parameters);

                table.add(mapa);
                return table;

    }

}
