package coop.bancocredicoop.banca.reports;

import com.dorberio.cbank.common.NumberFormaterCBK;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.comex.ConsultaEstadoDJAIDTO;
import coop.bancocredicoop.dto.despachos.DespachoCertificacionPagoDTO;
import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.dto.despachos.PmePagosDTO;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.apache.commons.lang.StringUtils;

/**
 * Builds the single-row data source for the shipped-goods payment (PME) activation report.
 * PME_ADJ_DOC_CONCEPTO and PME_ADJ_DOC_COM3602 are static, mutable and shared by every instance,
 * so their contents are whatever has been put into them when the method runs.
 */
public class ComexExport {

    public static Map<String, String> PME_ADJ_DOC_CONCEPTO = new HashMap<String, String>();
    public static Map<String, String> PME_ADJ_DOC_COM3602;

    /**
     * Returns a list holding exactly one map, the union of every report parameter built below.
     * Several getters on the DTO are dereferenced with no null check: getGastosCorresponsal,
     * getListaPagos, getListaDJAIs, getListaDAPEs, getListaDespachos, getListaCertificaciones,
     * getPresentaConvenio and getConcepto. The caller must fill all of these, or the method throws
     * NullPointerException partway through and returns nothing.
     */
    public List loadPagoMercaderiaEmbarcadaActivacion(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO,
            String operationId) throws Exception {
        // The outer list is the collection the report iterates. Because it has one element, the
        // report renders one record and reads every field from the same map.
        List table = new ArrayList();

        HashMap mapa = new HashMap();

        Map<String, Object> parameters = new HashMap<String, Object>();

        // These three concept codes turn off both supporting-document sections further down. Input
        // is compared by exact, case-sensitive String.equals, so a padded value such as " 1006"
        // does not match.
        String conceptoB06 = "1006";
        String conceptoB07 = "1007";
        String conceptoB09 = "1009";

        parameters.put("nroOperacion", operationId);
        // Formatted at the moment this method runs, not taken from the DTO. Re-running the export
        // for the same operation prints the current date.
        parameters.put("fechaOperacion", DateUtils.getStringFromPattern(new Date(), DateUtils.DATE_FORMAT_KEY));
        parameters.put("nroDocImportador", pagoMercaderiaEmbarcadaDTO.getAdherenteCuit());
        parameters.put("denominacionImportador", pagoMercaderiaEmbarcadaDTO.getAdherenteRazonSocial());
        parameters.put("tipoDocImportador", pagoMercaderiaEmbarcadaDTO.getAdherenteTipoDoc());
        parameters.put("tipoCuentaOperacion", pagoMercaderiaEmbarcadaDTO.getTipoCuenta());
        parameters.put("tipoMonedaOperacion", pagoMercaderiaEmbarcadaDTO.getMonedaOperacion());

        // StringUtils.isNotEmpty treats null and "" the same, so both produce an empty nroDape.
        if (StringUtils.isNotEmpty(pagoMercaderiaEmbarcadaDTO.getNroDape())) {
            parameters.put("nroDape", pagoMercaderiaEmbarcadaDTO.getNroDape());
        } else {
            // Most optional fields below follow one rule: a null value becomes "" rather than
            // being left out. The report then never receives a null parameter for these keys, and
            // a blank prints where there is no data.
            parameters.put("nroDape", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getFechaEntregaMercaderia() != null) {
            parameters.put("fechaEntregaMercaderia",
                    DateUtils.getStringFromPattern(pagoMercaderiaEmbarcadaDTO.getFechaEntregaMercaderia(),
                            DateUtils.DATE_FORMAT_KEY));
        } else {
            parameters.put("fechaEntregaMercaderia", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getMontoInteres() != null) {
            parameters.put("interesOperacion",
                    NumberFormaterCBK.format(pagoMercaderiaEmbarcadaDTO.getMontoInteres()));
        } else {
            parameters.put("interesOperacion", "");
        }

        // Unlike the optional fields, nroCuenta and montoOperacion get no null fallback. Whatever
        // NumberFormaterCBK.format does with a null amount applies here.
        parameters.put("cuentaOperacion", pagoMercaderiaEmbarcadaDTO.getNroCuenta());
        parameters.put("montoTransferirOperacion",
                NumberFormaterCBK.format(pagoMercaderiaEmbarcadaDTO.getMontoOperacion()));

        if (pagoMercaderiaEmbarcadaDTO.getImporteEquivalente() != null) {
            parameters.put("importeEquivalentePesos",
                    NumberFormaterCBK.format(pagoMercaderiaEmbarcadaDTO.getImporteEquivalente()));
        } else {
            parameters.put("importeEquivalentePesos", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getDenominacionBeneficiario() != null) {
            parameters.put("denominacionBeneficiario", pagoMercaderiaEmbarcadaDTO.getDenominacionBeneficiario());
        } else {
            parameters.put("denominacionBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getDomicilioBeneficiario() != null) {
            parameters.put("domicilioBeneficiario", pagoMercaderiaEmbarcadaDTO.getDomicilioBeneficiario());
        } else {
            parameters.put("domicilioBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getPaisBeneficiario() != null) {
            parameters.put("paisBeneficiario", pagoMercaderiaEmbarcadaDTO.getPaisBeneficiario());
        } else {
            parameters.put("paisBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getIbanBeneficiario() != null) {
            parameters.put("cuentaAcreditarBeneficiario", pagoMercaderiaEmbarcadaDTO.getIbanBeneficiario());
        } else {
            parameters.put("cuentaAcreditarBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCiudadBeneficiario() != null) {
            parameters.put("ciudadBeneficiario", pagoMercaderiaEmbarcadaDTO.getCiudadBeneficiario());
        } else {
            parameters.put("ciudadBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoBeneficiario() != null) {
            parameters.put("codigoSwiftBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoBeneficiario());
        } else {
            parameters.put("codigoSwiftBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getDomicBancoBeneficiario() != null) {
            parameters.put("domicilioBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getDomicBancoBeneficiario());
        } else {
            parameters.put("domicilioBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNombreBancoBeneficiario() != null) {
            parameters.put("nombreBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getNombreBancoBeneficiario());
        } else {
            parameters.put("nombreBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCiudadBancoBeneficiario() != null) {
            parameters.put("ciudadBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getCiudadBancoBeneficiario());
        } else {
            parameters.put("ciudadBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getPaisBancoBeneficiario() != null) {
            parameters.put("paisBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getPaisBancoBeneficiario());
        } else {
            parameters.put("paisBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario() != null) {
            parameters.put("nombreBancoIntermediario", pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario());
        } else {
            parameters.put("nombreBancoIntermediario", "");
        }

        // The condition tests the intermediary bank account, but the value stored is the
        // beneficiary IBAN. Both the condition and the value are taken as they stand.
        if (pagoMercaderiaEmbarcadaDTO.getCuentaBancoIntermediario() != null) {
            parameters.put("cuentaBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getIbanBeneficiario());
        } else {
            parameters.put("cuentaBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getBranchBanco() != null) {
            parameters.put("branchSucursalBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getBranchBanco());
        } else {
            parameters.put("branchSucursalBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getAbaBancoBeneficiario() != null) {
            parameters.put("abaRoutingBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getAbaBancoBeneficiario());
        } else {
            parameters.put("abaRoutingBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getBlzBancoBeneficiario() != null) {
            parameters.put("blzBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getBlzBancoBeneficiario());
        } else {
            parameters.put("blzBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getAbiBancoBeneficiario() != null) {
            parameters.put("abiCabBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getAbiBancoBeneficiario());
        } else {
            parameters.put("abiCabBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getSortCodeBancoBeneficiario() != null) {
            parameters.put("shortCodeBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getSortCodeBancoBeneficiario());
        } else {
            parameters.put("shortCodeBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoIntermediario() != null) {
            parameters.put("codigoSwiftIntermediario",
                    pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoIntermediario());
        } else {
            parameters.put("codigoSwiftIntermediario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getPaisBancoIntermediario() != null) {
            parameters.put("paisIntermediario", pagoMercaderiaEmbarcadaDTO.getPaisBancoIntermediario());
        } else {
            parameters.put("paisIntermediario", "");
        }
        // This key was already set a few lines above from the same getter. The later put
        // overwrites the earlier one with an equal value.
        if (pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario() != null) {
            parameters.put("nombreBancoIntermediario", pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario());
        } else {
            parameters.put("nombreBancoIntermediario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getCiudadBancoIntermediario() != null) {
            parameters.put("ciudadIntermediario", pagoMercaderiaEmbarcadaDTO.getCiudadBancoIntermediario());
        } else {
            parameters.put("ciudadIntermediario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getAbaBancoIntermediario() != null) {
            parameters.put("abaRoutingIntermediario", pagoMercaderiaEmbarcadaDTO.getAbaBancoIntermediario());
        } else {
            parameters.put("abaRoutingIntermediario", "");
        }

        // equalsIgnoreCase is called on the DTO value, so a null getGastosCorresponsal throws.
        // Only the code "3" selects shared charges. Every other value, including an empty string,
        // prints the OUR text.
        if (pagoMercaderiaEmbarcadaDTO.getGastosCorresponsal().equalsIgnoreCase("3")) {
            parameters.put("textoGastosCorresponsal", "Son compartidos (SHA)");
        } else {
            parameters.put("textoGastosCorresponsal", "Son nuestro (OUR)");
        }

        // When getIdOportunidad is null, no "oportunidadOperacion" key is set at all, unlike the
        // fields that fall back to "".
        if (pagoMercaderiaEmbarcadaDTO.getIdOportunidad() != null) {
            String texto = "";
            // equals((short) 1) autoboxes to Short, so it is true only when getIdOportunidad
            // returns a Short. For ids 1 and 2 only the opportunity text is printed. Any other id
            // appends the broker after a space, for example id 3 gives "<oportunidad> <corredor>".
            // If either part is null it is concatenated as the text "null".
            if (pagoMercaderiaEmbarcadaDTO.getIdOportunidad().equals((short) 1)) {
                texto = pagoMercaderiaEmbarcadaDTO.getOportunidad();
            } else {
                if (pagoMercaderiaEmbarcadaDTO.getIdOportunidad().equals((short) 2)) {
                    texto = pagoMercaderiaEmbarcadaDTO.getOportunidad();
                } else {
                    texto = pagoMercaderiaEmbarcadaDTO.getOportunidad() + " "
                            + pagoMercaderiaEmbarcadaDTO.getCorredorOportunidad();
                }

            }
            parameters.put("oportunidadOperacion", texto);
        }

        //detalle de pago
        List listaPagosMap = CollectionFactory.createList();
        // Each detail list (payments, DJAI, DAPE, dispatches, certifications) always holds at
        // least one map. An empty source list yields one row with every field blank, so the
        // report's sub-table is never empty. The source list must not be null, because size() is
        // called on it.
        if (pagoMercaderiaEmbarcadaDTO.getListaPagos().size() > 0) {
            for (PmePagosDTO pmePagosDTO : pagoMercaderiaEmbarcadaDTO.getListaPagos()) {
                Map pagosMap = new HashMap();
                pagosMap.put("nroOperacionPago", pmePagosDTO.getNroOperacion());
                pagosMap.put("clasePago", pmePagosDTO.getClase());
                pagosMap.put("monedaPago", pmePagosDTO.getMoneda());
                // Amounts in this sub-list are passed through unformatted. Dispatch and
                // certification amounts further down go through NumberFormaterCBK instead.
                pagosMap.put("montoPago", pmePagosDTO.getMonto());
                listaPagosMap.add(pagosMap);
            }
        } else {
            Map pagosMap = new HashMap();
            pagosMap.put("nroOperacionPago", "");
            pagosMap.put("clasePago", "");
            pagosMap.put("monedaPago", "");
            pagosMap.put("montoPago", "");
            listaPagosMap.add(pagosMap);
        }
        parameters.put("listaDetallePago", listaPagosMap);

        List listaDJAIMap = CollectionFactory.createList();
        if (pagoMercaderiaEmbarcadaDTO.getListaDJAIs().size() > 0) {
            for (ConsultaEstadoDJAIDTO djaiDTO : pagoMercaderiaEmbarcadaDTO.getListaDJAIs()) {
                // The keys set here are the field names the report expects in the detail rows.
                // Renaming a key without changing the report leaves that column empty.
                Map DIJAIMap = new HashMap();
                DIJAIMap.put("nroDjai", djaiDTO.getDjai());
                DIJAIMap.put("montoFobDjai", djaiDTO.getMontoFOB());
                DIJAIMap.put("monedaDjai", djaiDTO.getDescripcionMoneda());
                if (djaiDTO.getEstadoDJAI() != null) {
                    DIJAIMap.put("estadoDjai", djaiDTO.getEstadoDJAI());
                } else {
                    DIJAIMap.put("estadoDjai", "");
                }
                DIJAIMap.put("montoAfectarDjai", djaiDTO.getImporteDJAI());
                listaDJAIMap.add(DIJAIMap);
            }
        } else {
            Map DIJAIMap = new HashMap();
            DIJAIMap.put("nroDjai", "");
            DIJAIMap.put("montoFobDjai", "");
            DIJAIMap.put("monedaDjai", "");
            DIJAIMap.put("estadoDjai", "");
            DIJAIMap.put("montoAfectarDjai", "");
            listaDJAIMap.add(DIJAIMap);
        }
        parameters.put("listaDetalleDjai", listaDJAIMap);

        List listaDapeMap = CollectionFactory.createList();
        if (pagoMercaderiaEmbarcadaDTO.getListaDAPEs().size() > 0) {
            // DAPE rows reuse ConsultaEstadoDJAIDTO. getDjai supplies the DAPE number and
            // getMontoFOB supplies the DAPE amount.
            for (ConsultaEstadoDJAIDTO djaiDTO : pagoMercaderiaEmbarcadaDTO.getListaDAPEs()) {
                Map DIJAIMap = new HashMap();
                DIJAIMap.put("nroDape", djaiDTO.getDjai());
                DIJAIMap.put("montoDape", djaiDTO.getMontoFOB());
                DIJAIMap.put("monedaDape", djaiDTO.getDescripcionMoneda());
                if (djaiDTO.getEstadoDJAI() != null) {
                    DIJAIMap.put("estadoDape", djaiDTO.getEstadoDJAI());
                } else {
                    DIJAIMap.put("estadoDape", "");
                }
                listaDapeMap.add(DIJAIMap);
            }
        } else {
            Map DIJAIMap = new HashMap();
            DIJAIMap.put("nroDape", "");
            DIJAIMap.put("montoDape", "");
            DIJAIMap.put("monedaDape", "");
            DIJAIMap.put("estadoDape", "");
            listaDapeMap.add(DIJAIMap);
        }
        parameters.put("listaDetalleDape", listaDapeMap);

        // equals(99) compares against an Integer, so only an Integer 99 reaches the first branch.
        // Any other id, or an id of another boxed type, prints the description with an empty
        // specification. With no exception id, both keys are blank.
        if (pagoMercaderiaEmbarcadaDTO.getExcepcionId() != null) {
            if (pagoMercaderiaEmbarcadaDTO.getExcepcionId().equals(99)) {
                parameters.put("condicionExcepcion", pagoMercaderiaEmbarcadaDTO.getDescripcionExcepcion());
                parameters.put("especificarExcepcion", pagoMercaderiaEmbarcadaDTO.getEspecificarExcepcion());
            } else {
                parameters.put("condicionExcepcion", pagoMercaderiaEmbarcadaDTO.getDescripcionExcepcion());
                parameters.put("especificarExcepcion", "");
            }
        } else {
            parameters.put("especificarExcepcion", "");
            parameters.put("condicionExcepcion", "");
        }

        //detalle despacho
        List listaDetallesDespachosMap = CollectionFactory.createList();
        if (pagoMercaderiaEmbarcadaDTO.getListaDespachos().size() > 0) {
            for (DespachoDTO despachoDTO : pagoMercaderiaEmbarcadaDTO.getListaDespachos()) {
                Map despachoMap = new HashMap();
                despachoMap.put("nroDespacho", despachoDTO.getNroDespacho());
                despachoMap.put("fechaOfcializacionDespacho", despachoDTO.getFechaOfic());
                despachoMap.put("fechaEmbarqueDespacho", despachoDTO.getFechaEmbarque());
                despachoMap.put("proveedorDespacho", despachoDTO.getProveedor());
                despachoMap.put("intercomDespacho", despachoDTO.getIncoterm());
                despachoMap.put("monedaDespacho", despachoDTO.getDivisa());
                // montoTotal and saldo are formatted for display, while importeAfectar is passed
                // through as is. The report therefore receives mixed types across this row.
                despachoMap.put("montoTotalDespacho",
                        NumberFormaterCBK.format(despachoDTO.getMontoTotal()).toString());
                despachoMap.put("saldoDespacho", NumberFormaterCBK.format(despachoDTO.getSaldo()).toString());
                despachoMap.put("montoMonedaPago", despachoDTO.getImporteAfectar());
                if (despachoDTO.getFechaEntregaMercaderia() != null) {
                    despachoMap.put("fechaEntregaMercaderia", despachoDTO.getFechaEntregaMercaderia());
                } else {
                    despachoMap.put("fechaEntregaMercaderia", "");
                }
                despachoMap.put("nroDjai", despachoDTO.getNroDJAI());
                despachoMap.put("estadoDJAI", despachoDTO.getEstadoAFIP());
                if (despachoDTO.getCodigoExceptionAfip() != null) {
                    despachoMap.put("condicionExcepcionDespacho", despachoDTO.getCodigoExceptionAfip());
                } else {
                    despachoMap.put("condicionExcepcionDespacho", "");
                }
                listaDetallesDespachosMap.add(despachoMap);
            }
        } else {
            Map despachoMap = new HashMap();
            despachoMap.put("nroDespacho", "");
            despachoMap.put("fechaOfcializacionDespacho", "");
            despachoMap.put("fechaEmbarqueDespacho", "");
            despachoMap.put("proveedorDespacho", "");
            despachoMap.put("intercomDespacho", "");
            despachoMap.put("monedaDespacho", "");
            despachoMap.put("montoTotalDespacho", "");
            despachoMap.put("saldoDespacho", "");
            despachoMap.put("montoMonedaPago", "");
            // The repeated puts on the same key simply overwrite the earlier value. The
            // placeholder row ends up with one blank entry per key.
            despachoMap.put("fechaEntregaMercaderia", "");
            despachoMap.put("fechaEntregaMercaderia", "");
            despachoMap.put("nroDjai", "");
            despachoMap.put("estadoDJAI", "");
            despachoMap.put("condicionExcepcionDespacho", "");
            despachoMap.put("condicionExcepcionDespacho", "");
            listaDetallesDespachosMap.add(despachoMap);
        }
        parameters.put("listaDespacho", listaDetallesDespachosMap);

        List listaCertificiacionesMap = CollectionFactory.createList();
        if (pagoMercaderiaEmbarcadaDTO.getListaCertificaciones().size() > 0) {
            for (DespachoCertificacionPagoDTO despachoCertificacionDTO : pagoMercaderiaEmbarcadaDTO
                    .getListaCertificaciones()) {
                Map certificacionMap = new HashMap();
                certificacionMap.put("nroDespachoCertificacion", despachoCertificacionDTO.getNroDespacho());
                certificacionMap.put("fechaEmbarqueCertificacion",
                        despachoCertificacionDTO.getFechaEmbarque());
                certificacionMap.put("entidadEmisoraCertificacion",
                        despachoCertificacionDTO.getDescripcionEntidadEmisora());
                certificacionMap.put("fechaEmisionCertificacion", despachoCertificacionDTO.getFechaEmision());
                certificacionMap.put("fechaVencimientoCertificacion",
                        despachoCertificacionDTO.getFechaVencimiento());
                certificacionMap.put("beneficiarioCertificacion", despachoCertificacionDTO.getBeneficiario());
                certificacionMap.put("monedaCertificacion", despachoCertificacionDTO.getDivisa());
                certificacionMap.put("montoCertificacion",
                        NumberFormaterCBK.format(despachoCertificacionDTO.getMonto()).toString());
                certificacionMap.put("montoMonedaPagoCertificacion",
                        NumberFormaterCBK.format(despachoCertificacionDTO.getMontoAfectar()).toString());
                certificacionMap.put("fechaEntregaMercaderiaCertificacion",
                        despachoCertificacionDTO.getFechaEntregaMercaderia());
                certificacionMap.put("nroDjaiCertificacion", despachoCertificacionDTO.getNumeroDJAI());
                certificacionMap.put("estadoDjaiCertificacion", despachoCertificacionDTO.getEstAFIP());
                // The null check keeps a missing exception code from reaching the report as null.
                // The other certification fields have no such fallback.
                certificacionMap.put("condicionExcepcionCertificacion",
                        (despachoCertificacionDTO.getCodExc() != null)
                                ? despachoCertificacionDTO.getCodExc()
                                : "");
                listaCertificiacionesMap.add(certificacionMap);
            }
        } else {
            Map certificacionMap = new HashMap();
            certificacionMap.put("nroDespachoCertificacion", "");
            certificacionMap.put("fechaEmbarqueCertificacion", "");
            certificacionMap.put("entidadEmisoraCertificacion", "");
            certificacionMap.put("fechaEmisionCertificacion", "");
            certificacionMap.put("fechaVencimientoCertificacion", "");
            certificacionMap.put("beneficiarioCertificacion", "");
            certificacionMap.put("monedaCertificacion", "");
            certificacionMap.put("montoCertificacion", "");
            certificacionMap.put("montoMonedaPagoCertificacion", "");
            certificacionMap.put("fechaEntregaMercaderiaCertificacion", "");
            certificacionMap.put("nroDjaiCertificacion", "");
            certificacionMap.put("estadoDjaiCertificacion", "");
            certificacionMap.put("condicionExcepcionCertificacion", "");
            listaCertificiacionesMap.add(certificacionMap);
        }
        parameters.put("listaCertificacionesRecibidas", listaCertificiacionesMap);

        //Datos impositivos
        //Ganancias
        if (pagoMercaderiaEmbarcadaDTO.getCondicionGanancias() != null) {
            // Formatted with Locale.ENGLISH and 3 as both numeric arguments. The result is
            // embedded as text in every Ganancias message variant below.
            String alicuota = NumberFormaterCBK.format(pagoMercaderiaEmbarcadaDTO.getAlicuotaGanancias(),
                    Locale.ENGLISH, 3, 3);

            // Condition "1" asks to debit the tax from the account. "2" asks to deduct it from the
            // remitted amount and appends the foreign NIF after a line break. Any other non-null
            // value states that the tax was already paid.
            if (pagoMercaderiaEmbarcadaDTO.getCondicionGanancias().equalsIgnoreCase("1")) {
                String p1 = "Est\u00e1 gravado con la al\u00edcuota del";
                String p2 = "Por lo tanto, estimaremos:";
                String p3 = "Debiten el importe correspondiente de la cuenta ya mencionada.";
                String mensajeFinal = p1 + " " + alicuota + "%. " + p2 + " " + p3;
                parameters.put("textoGanancias", mensajeFinal);
            } else if (pagoMercaderiaEmbarcadaDTO.getCondicionGanancias().equalsIgnoreCase("2")) {
                String p1 = "Est\u00e1 gravado con la al\u00edcuota del";
                String p2 = "Por lo tanto, estimaremos:";
                String p3 = "Deduzcan de la suma a remitir el importe correspondiente por estar el impuesto a cargo del beneficiario del exterior, cuyo N\u00famero de Identificaci\u00f3n Tributaria es el siguiente:";
                String mensajeFinal = p1 + " " + alicuota + "%. " + p2 + "\n" + p3 + " "
                        + pagoMercaderiaEmbarcadaDTO.getNifGanancias();
                parameters.put("textoGanancias", mensajeFinal);
            } else {
                String p1 = "Est\u00e1 gravado con la al\u00edcuota del";
                String p2 = "Por lo tanto, estimaremos:";
                String p3 = "Fue abonado previamente y se adjunta comprobante";
                String mensajeFinal = p1 + " " + alicuota + "%. " + p2 + " " + p3;
                parameters.put("textoGanancias", mensajeFinal);
            }

        } else {
            parameters.put("textoGanancias", "");
        }

        //convenio
        if (pagoMercaderiaEmbarcadaDTO.getPresentaConvenio()) {
            String mensaje = "Presenta convenio para evitar doble imposici\u00f3n.";
            parameters.put("textoConvenio", mensaje);
        } else {
            parameters.put("textoConvenio", "");
        }

        //iva
        if (pagoMercaderiaEmbarcadaDTO.getCondicionIVA() != null) {
            if (pagoMercaderiaEmbarcadaDTO.getCondicionIVA().equalsIgnoreCase("1")) {
                String p1 = "Est\u00e1 gravado con la al\u00edcuota del";
                // Unlike Ganancias, the IVA rate is concatenated raw, with no formatting and no
                // "%" sign.
                String mensajeFinal = p1 + " " + pagoMercaderiaEmbarcadaDTO.getAlicuotaIVA();
                parameters.put("textoIva", mensajeFinal);
            } else {
                String p1 = "No esta gravado.";
                String mensajeFinal = p1;
                parameters.put("textoIva", mensajeFinal);
            }
        } else {
            parameters.put("textoIva", "");
        }

        ///Datos del beneficiario.
        if (pagoMercaderiaEmbarcadaDTO.getTipoPersonaComplementario() != null) {
            String tipoPersona;
            // Only "1" (case-insensitive) maps to a natural person. Every other non-null code
            // prints as a legal entity.
            if (pagoMercaderiaEmbarcadaDTO.getTipoPersonaComplementario().equalsIgnoreCase("1")) {
                tipoPersona = "F\u00edsica";
            } else {
                tipoPersona = "Jur\u00eddica";
            }
            parameters.put("tipoPersonaDatosComplementarioBeneficiario", tipoPersona);
        } else {
            parameters.put("tipoPersonaDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getTipoDocumentoComplementario() != null) {
            parameters.put("tipoDocumentoDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getTipoDocumentoComplementario());
        } else {
            parameters.put("tipoDocumentoDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getPaisDocComplementario() != null) {
            parameters.put("paisDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getPaisDocComplementario());
        } else {
            parameters.put("paisDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getLugarNacComplementario() != null) {
            parameters.put("lugarConstitucionNacimientoDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getLugarNacComplementario());
        } else {
            parameters.put("lugarConstitucionNacimientoDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getResidenciaTributariaComplementario() != null) {
            parameters.put("residenciaDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getResidenciaTributariaComplementario());
        } else {
            parameters.put("residenciaDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getDatosRepLegalComplementario() != null) {
            parameters.put("apellidoNombreRepresentanteLegalDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getDatosRepLegalComplementario());
        } else {
            parameters.put("apellidoNombreRepresentanteLegalDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNifComplementario() != null) {
            parameters.put("nifPaisResidenciaDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getNifComplementario());
        } else {
            parameters.put("nifPaisResidenciaDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNroDocumentoComplementario() != null) {
            parameters.put("nroDocumentoDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getNroDocumentoComplementario());
        } else {
            parameters.put("nroDocumentoDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNacionalidadActualComplementario() != null) {
            parameters.put("nacionalidadActualDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getNacionalidadActualComplementario());
        } else {
            parameters.put("nacionalidadActualDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getFechaNacComplementario() != null) {
            parameters.put("fechaNacimientoConstitucionDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getFechaNacComplementario());
        } else {
            parameters.put("fechaNacimientoConstitucionDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCdiComplementario() != null) {
            parameters.put("claveCDIDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getCdiComplementario());
        } else {
            parameters.put("claveCDIDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCuitRepLegalComplementario() != null) {
            parameters.put("cuitRepresentanteLegalDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getCuitRepLegalComplementario());
        } else {
            parameters.put("cuitRepresentanteLegalDatosComplementarioBeneficiario", "");
        }

        //DetalleDocumentos recibidos despacho
        List<Map<String, String>> listaMapasDespacho = new ArrayList<Map<String, String>>();
        if (pagoMercaderiaEmbarcadaDTO.getListaDespachos() != null) {
            for (DespachoDTO despachoDTO : pagoMercaderiaEmbarcadaDTO.getListaDespachos()) {
                //Nro despacho, cuyas facturas se adjuntan
                Map<String, String> mapaDespacho = new HashMap<String, String>();
                mapaDespacho.put("nroDespachoDocumentacion", despachoDTO.getNroDespacho());

                // "SI"/"NO" reflects only whether an attachment object is present, not what it
                // contains.
                if (despachoDTO.getArchComercial() != null) {
                    mapaDespacho.put("facturaComercialDocumentacion", "SI");
                } else {
                    mapaDespacho.put("facturaComercialDocumentacion", "NO");
                }

                if (despachoDTO.getArchImportacion() != null) {
                    mapaDespacho.put("despachoImportacionDocumentacion", "SI");
                } else {
                    mapaDespacho.put("despachoImportacionDocumentacion", "NO");
                }

                if (despachoDTO.getArchTransporte() != null) {
                    mapaDespacho.put("documentoTransporteDocumentacion", "SI");
                } else {
                    mapaDespacho.put("documentoTransporteDocumentacion", "NO");
                }
                listaMapasDespacho.add(mapaDespacho);
            }
        }

        if (pagoMercaderiaEmbarcadaDTO.getListaCertificaciones() != null) {
            for (DespachoCertificacionPagoDTO despachoCertificacionPagoDTO : pagoMercaderiaEmbarcadaDTO
                    .getListaCertificaciones()) {
                Map<String, String> mapaDespacho = new HashMap<String, String>();
                mapaDespacho.put("nroDespachoDocumentacion", despachoCertificacionPagoDTO.getNroDespacho());

                if (despachoCertificacionPagoDTO.getArchComercial() != null) {
                    mapaDespacho.put("facturaComercialDocumentacion", "SI");
                } else {
                    mapaDespacho.put("facturaComercialDocumentacion", "NO");
                }

                if (despachoCertificacionPagoDTO.getArchImportacion() != null) {
                    mapaDespacho.put("despachoImportacionDocumentacion", "SI");
                } else {
                    mapaDespacho.put("despachoImportacionDocumentacion", "NO");
                }

                if (despachoCertificacionPagoDTO.getArchTransporte() != null) {
                    mapaDespacho.put("documentoTransporteDocumentacion", "SI");
                } else {
                    mapaDespacho.put("documentoTransporteDocumentacion", "NO");
                }
                listaMapasDespacho.add(mapaDespacho);
            }
        }

        //mostrar listado
        if (!pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB06)
                && !pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB07)
                && !pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB09)) {
            // The two flags are mutually exclusive for non-excluded concepts. An empty merged list
            // shows the "no documents" variant.
            if (listaMapasDespacho.size() == 0) {
                parameters.put("mostrarDespachoDocumentos", Boolean.FALSE);
                parameters.put("mostrarDespachoSinDocumentos", Boolean.TRUE);
            } else {
                parameters.put("mostrarDespachoDocumentos", Boolean.TRUE);
                parameters.put("mostrarDespachoSinDocumentos", Boolean.FALSE);
            }
        } else {
            parameters.put("mostrarDespachoDocumentos", Boolean.FALSE);
            parameters.put("mostrarDespachoSinDocumentos", Boolean.FALSE);
        }
        parameters.put("listaDocumentodespacho", listaMapasDespacho);
        //end detalle documentos recibidos despacho

        //sin documentacion checkeada//
        if (!pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB06)
                && !pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB07)
                && !pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB09)) {
            List listaSinDocumentacionMap = CollectionFactory.createList();
            Map sinDocumentacionMap = new HashMap();

            if (pagoMercaderiaEmbarcadaDTO.getArchTransporte() != null) {
                sinDocumentacionMap.put("documentoTransporte", "SI");
            } else {
                sinDocumentacionMap.put("documentoTransporte", "NO");
            }
            if (pagoMercaderiaEmbarcadaDTO.getArchComercial() != null) {
                sinDocumentacionMap.put("facturaComercial", "SI");
            } else {
                sinDocumentacionMap.put("facturaComercial", "NO");
            }
            listaSinDocumentacionMap.add(sinDocumentacionMap);
            parameters.put("listaDocumentacionSinDespacho", listaSinDocumentacionMap);
            //end documentacion sin despacho

            //otros documentos requeridos
            List listaOtrosDocumentosRequeridosMap = CollectionFactory.createList();
            Map otrosDocumentosMap = new HashMap();
            if (pagoMercaderiaEmbarcadaDTO.getArchCom3602BCRA() != null) {
                otrosDocumentosMap.put("comBcra", "SI");
            } else {
                otrosDocumentosMap.put("comBcra", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchCronogramaPagos() != null) {
                otrosDocumentosMap.put("cronogramaPagos", "SI");
            } else {
                otrosDocumentosMap.put("cronogramaPagos", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchNotaNumeroCuota() != null) {
                otrosDocumentosMap.put("notaNumCuota", "SI");
            } else {
                otrosDocumentosMap.put("notaNumCuota", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchComprobanteGanancias() != null) {
                otrosDocumentosMap.put("comprobantePagoGanancias", "SI");
            } else {
                otrosDocumentosMap.put("comprobantePagoGanancias", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchConvenioImposicion() != null) {
                otrosDocumentosMap.put("convenioEvitarDobleImposicion", "SI");
            } else {
                otrosDocumentosMap.put("convenioEvitarDobleImposicion", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchDocExcepcionDJAI() != null) {
                otrosDocumentosMap.put("documentacionjustificaExcepcionDjai", "SI");
            } else {
                otrosDocumentosMap.put("documentacionjustificaExcepcionDjai", "NO");
            }
            listaOtrosDocumentosRequeridosMap.add(otrosDocumentosMap);
            parameters.put("mostrarOtrosDoc", Boolean.TRUE);
            parameters.put("listaOtrosDocumentos", listaOtrosDocumentosRequeridosMap);
        } else {
            // For excluded concepts, listaOtrosDocumentos and listaDocumentacionSinDespacho are
            // never put, so the report receives no value for those keys.
            parameters.put("mostrarOtrosDoc", Boolean.FALSE);
        }

        //textos
        if (pagoMercaderiaEmbarcadaDTO.getConcepto() != null) {
            // If the concept has no entry in PME_ADJ_DOC_CONCEPTO, get returns null and
            // "textoConcepto" is stored as null rather than "".
            String mensaje = PME_ADJ_DOC_CONCEPTO.get(pagoMercaderiaEmbarcadaDTO.getConcepto());
            parameters.put("textoConcepto", mensaje);
        } else {
            parameters.put("textoConcepto", "");
        }

        //comunicacion 3602
        if (pagoMercaderiaEmbarcadaDTO.getComunicacion3602() != null) {
            String mensaje = "";
            // Only code "1" uses the built-in two-sentence text. Every other code is looked up in
            // PME_ADJ_DOC_COM3602, so that map must be assigned before this method runs, or the
            // lookup throws. A code missing from the map yields null.
            if (pagoMercaderiaEmbarcadaDTO.getComunicacion3602().equals("1")) {
                mensaje = "Fue informada por nosotros y validada por el BCRA en el per\u00edodo en el cual se origin\u00f3 la misma y en los sucesivos per\u00edodos que se encuentran vencidos a la fecha de la presente.";
                mensaje = mensaje
                        + "\nSe adjunta copia del certificado de validaci\u00f3n correspondiente al \u00faltimo per\u00edodo vencido.";
            } else {
                mensaje = PME_ADJ_DOC_COM3602.get(pagoMercaderiaEmbarcadaDTO.getComunicacion3602());
            }
            parameters.put("textoComunicacion3602", mensaje);
        } else {
            parameters.put("textoComunicacion3602", "");
        }

        // Copying into the raw HashMap is the last step. Keys added to parameters after this line
        // would not reach the report.
        mapa.putAll(parameters);

        table.add(mapa);

        return table;
    }

}
