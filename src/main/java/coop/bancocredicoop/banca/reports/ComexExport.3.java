package coop.bancocredicoop.banca.reports;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.utils.formatter.DateFormatter;
import com.dorberio.cbank.web.utils.delegates.ComexDelegate;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.comex.PermisoEmbarqueTesinDTO;
import coop.bancocredicoop.dto.comex.PrestamoFinanciacionTesinDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDetalleProformaDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoLiqConjuntaDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoSolicitanteDTO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

/**
 * Builds the parameter rows for the foreign-trade payment-order liquidation report. The message
 * constants are public, static and non-final. They stay null until set elsewhere, and a null
 * prints as "null" where it is concatenated.
 */
public class ComexExport {

    public static String ORDEN_LIQUIDACION_COMERCIO_EXTERIOR;
    public static String ORDEN_LIQUIDACION_ENVIO_FAX;
    public static String ORDEN_LIQUIDACION_ADJUNTAR_IMAGEN;

    public static String ORDEN_LIQUIDACION_BILLETE_FILIAL;
    public static String ORDEN_LIQUIDACION_LIQUIDA_COTIZACION;
    public static String ORDEN_LIQUIDACION_LIQUIDA_COMPRA_VUESTRA;

    /**
     * Returns a one-element list whose map holds every report field for the given liquidation.
     * Keys differ by origenFondos (1, 2, 3 or 4). Many keys are only present when their source
     * data exists, so the report must tolerate missing keys. operacionId is not read by this
     * method.
     */
    public List loadSolicitudOrdenDePagoActivacion(SolLiquidacionOrdenPagoDTO liqOrdenPago, String operacionId) throws Exception {

        List table = new ArrayList();
        HashMap mapa  = new HashMap();

        // Methods 4 and 5 mean dollar-account application (transitory and definitive), and 1 means
        // debt application. They are compared with equals on Short, so their numeric values must
        // match the DTO's codes.
        Short aplicaCtaDolarTransitoria = new Short("4");
        Short aplicaCtaDolarDefinitivo = new Short("5");
        Short aplicaDeuda = new Short("1");

        Map<String, Object> parameters = new HashMap<String, Object>();

        // The currency list is fetched through ComexDelegate on every call. It must include the
        // order's currency or the lookup below fails.
        List divisasTesin =  new ComexDelegate().getDivisasTesin();
        Collection liquidacionPrestamoList =  liqOrdenPago.getLiquidacionPrestamoList();
        Collection liquidacionFinanList = CollectionFactory.createCollection();
        Collection liquidacionPrefinList = CollectionFactory.createCollection();
        Collection liquidacionPesosList = CollectionFactory.createCollection();
        List listaPrestamosFinanTesin = CollectionFactory.createList();
        List listaPrestamosPrefinTesin = CollectionFactory.createList();
        List listaPrestamosPesosTesin = CollectionFactory.createList();

        Short metodoAplicTransitorio = new Short("4");
        Short metodoAplicDefinitivo = new Short("5");


        // Looks up the order's currency in the TESIN currency list by its numeric code. The code
        // is converted through toString, so a non-numeric value throws NumberFormatException. If
        // no entry matches, find is expected to return null and the next line throws
        // NullPointerException.
        Map divisaMap = (Map) CollectionUtils.find(divisasTesin, "codDivisa", new Integer(liqOrdenPago.getDivisa().toString()));
        String descripcionDivisa = (String) divisaMap.get("desDivisa");

        parameters.put("fechaActual", DateFormatter.formatDate((Date)DateUtils.getToday()));
        parameters.put("nroOperacion", liqOrdenPago.getId().toString());

        SolLiquidacionOrdenPagoSolicitanteDTO datosSolicitante = obtenerDatosSolicitanteLiqOrdenPago(liqOrdenPago);

        parameters.put("denominacionSolicitante", datosSolicitante.getDenominacion());
        parameters.put("descTipoDocSolicitante", datosSolicitante.getDescripcionTipoDocumento());
        parameters.put("nroDocSolicitante", datosSolicitante.getNumeroDocumento());
        parameters.put("telSolicitante", datosSolicitante.getTelefono());
        // trim is called without a null check, so the applicant must always carry an email string,
        // even an empty one.
        parameters.put("emailSolicitante", datosSolicitante.getEmail().trim());

        parameters.put("claseOrdenPago", liqOrdenPago.getClase());
        parameters.put("numeroOrdenPago", liqOrdenPago.getNumeroOrdenDePago());
        parameters.put("descripcionDivisa", descripcionDivisa.trim());
        parameters.put("importeOrdenPago", NumberFormaterCBK.format(liqOrdenPago.getImporteOrdenPago()));
        parameters.put("fechaAltaOrdenPago", (liqOrdenPago.getFechaAltaOrdenPago() != null) ? DateFormatter.formatDate(liqOrdenPago.getFechaAltaOrdenPago()): "");
        // When the limit date is null, the null itself is stored instead of "". The alta date
        // above stores "" in that case, so the report receives different values for the two
        // missing dates.
        parameters.put("fechaLimiteOrdenPago", (liqOrdenPago.getFechaLimiteOrdenPago() != null) ? DateFormatter.formatDate(liqOrdenPago.getFechaLimiteOrdenPago()): liqOrdenPago.getFechaLimiteOrdenPago());
        // There is no null check here, unlike the surrounding dates. A missing funds-availability
        // date is passed directly to DateFormatter.formatDate.
        parameters.put("fechaDispFondosOrdenPago", DateFormatter.formatDate(liqOrdenPago.getFechaDisponibleFondos()));
        parameters.put("denominacionOrdenante", liqOrdenPago.getExtOrdenante());
        parameters.put("direccionOrdenante", (liqOrdenPago.getDireccionExtOrdenante()!= null) ? liqOrdenPago.getDireccionExtOrdenante(): "");
        parameters.put("paisOrdenante", obtenerDescripcionPais(liqOrdenPago.getCodigoPaisExtOrdenante()));
        // This default is only changed to true at the end, when the application method is 1.
        parameters.put("mostrarTextoAplicaDeuda", false);
        if (liqOrdenPago.getLiquidacionCuenta() != null)
            parameters.put("codigoBCRAVendido", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanVendido());

        // Both origenFondos and its description are concatenated as "code - description". A null
        // origenFondos throws NullPointerException here, and it also would in every branch test
        // below.
        parameters.put("conceptoFondos", liqOrdenPago.getOrigenFondos().toString() + " - " + liqOrdenPago.getDescripcionOrigenFondos());

        // The foreign-currency debit block is only filled when a dollar liquidation exists and
        // carries an account number. Otherwise isAcreditacionCtaMonExt is never put.
        if (liqOrdenPago.getLiquidacionCuentaDolar() != null && liqOrdenPago.getLiquidacionCuentaDolar().getNumeroCuentaDivisa() != null) {
            parameters.put("isAcreditacionCtaMonExt", true);
            parameters.put("codFilialLiqCuentaDebito", liqOrdenPago.getLiquidacionCuentaDolar().getSucursalCtaDivisa());

            // Dollar account type "9" is labelled "CCU$S". Every other value, including an unknown
            // one, falls back to "CAU$S". A null type throws NullPointerException on equals.
            if (liqOrdenPago.getLiquidacionCuentaDolar().getTipoCuentaDivisa().equals("9"))
                parameters.put("tipoCuentaLiqCuentaDebito", "CCU$S");
            else
                parameters.put("tipoCuentaLiqCuentaDebito", "CAU$S");
            String numCuenta = liqOrdenPago.getLiquidacionCuentaDolar().getNumeroCuentaDivisa().toString();
            // The account number is split before its last digit and left-padded to eight
            // characters. For example, "123456" becomes "12345/6", then " 12345/6", then
            // "012345/6". replaceAll turns every whitespace character into "0", not only the
            // padding. A number longer than seven digits is not cut, and an empty number makes
            // substring(0, -1) throw StringIndexOutOfBoundsException.
            String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
            numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
            parameters.put("numCuentaLiqCuentaDebito", numeroCuentaFormateado);
            // getImporteCtaDivisa is passed through new Double. A null or non-numeric amount
            // throws before formatAmount is reached.
            parameters.put("importeDebitoLiqCuenta", formatAmount(new Double(liqOrdenPago.getLiquidacionCuentaDolar().getImporteCtaDivisa())));
        }

        parameters.put("idCuentaDebitarGastos", liqOrdenPago.getIdCuentaGastos());
        parameters.put("sucursalCuentaDebitarGastos", liqOrdenPago.getSucursalCuentaGastos());
        parameters.put("tipoCuentaDebitarGastos", liqOrdenPago.getTipoCuentaGastos());
        parameters.put("numeroCuentaDebitarGastos", formatNumeroCuenta(liqOrdenPago.getNumeroCuentaGastos()));
        // This default is false and may be turned true by the two checks that follow.
        parameters.put("seleccionoCuentaDebitarGastos", false);

        // The expense account counts as chosen only when an id exists, there is at least one loan
        // to cancel, and no credit account has an amount to credit. The check after the branches
        // can still set it to true for application methods 4 and 5.
        if (!StringUtils.isEmpty(liqOrdenPago.getIdCuentaGastos())
                && liquidacionPrestamoList.size() > 0
                && (liqOrdenPago.getLiquidacionCuenta() == null || StringUtils.isEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())))
            parameters.put("seleccionoCuentaDebitarGastos", true);

        // origenFondos selects which report sections are filled. 2 fills financings,
        // prefinancings, peso loans and shipping permits. 3 fills financings and service invoices.
        // 1 fills all loan kinds plus proformas. 4 fills agreements and proformas. Any other value
        // leaves only the common header keys set above and the trailing sections below.
        if (liqOrdenPago.getOrigenFondos().equals(new Short("2"))) {
            liquidacionFinanList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 1;
                        }
                    });

            liquidacionPrefinList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            // Prefinancings (tipoPrestamo 2) are split by currency code "80". This
                            // predicate keeps the non-"80" ones, and the next one keeps only "80".
                            // Together they cover every type-2 loan with an amount exactly once.
                            // Loans with a null importeCancelar never reach any list.
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 2 && !"80".equals(prestamo.getCodDivisa());
                        }
                    });

            liquidacionPesosList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            // Type-2 loans in currency "80" form the peso list. Below, their
                            // currency label is forced to "PESOS" and their total is printed with
                            // a "$ " prefix.
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 2 && "80".equals(prestamo.getCodDivisa());
                        }
                    });

            //**************************LISTADO DE PRESTAMOS A CANCELAR**********************************//
            if (liqOrdenPago.getLiquidacionPrestamoList().size() > 0) {
                // This flag is only initialised in the branches for origenFondos 2 and 3. In
                // branch 1 the loops can set it to true, but it is never put as false, so the key
                // may be missing from the map.
                parameters.put("prestamosDolares", false);
                Iterator it = liquidacionFinanList.iterator();
                Map<String, Object> prestamoMap;
                Double importeFinanciacion = 0.0;
                String tipoDivisaFinan = "";

                while (it.hasNext()) {

                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    // The operation number is split before its last three digits. For example,
                    // 1234567 gives "1234/567". A number with fewer than three digits makes
                    // substring get a negative index and throw StringIndexOutOfBoundsException.
                    // The same format is used in every loan loop below.
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    // prestamosDolares was reset to false before the loops. Any single loan in
                    // currency "2" turns it true, and nothing turns it back to false. This holds
                    // across all three lists of the branch.
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    // Only the last loan's symbol survives the loop. The printed total therefore
                    // assumes every financing shares one currency. With mixed currencies the sum
                    // is labelled with the last symbol.
                    tipoDivisaFinan = prestamo.getSimbDivisa();
                    // Unboxing getImporteCancelar cannot hit a null here because the filter
                    // excludes loans with a null amount. If the predicate stops checking for null,
                    // this line throws NullPointerException.
                    importeFinanciacion = importeFinanciacion + prestamo.getImporteCancelar();
                    listaPrestamosFinanTesin.add(prestamoMap);

                }


                // Each accumulator starts at 0.0 and adds unboxed Doubles. Floating-point rounding
                // can show up in long sums before NumberFormaterCBK formats the total.
                Double importePrestamoFinancion = 0.0;
                String tipoDivisaPrefin = "";
                it = liquidacionPrefinList.iterator();
                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    tipoDivisaPrefin = prestamo.getSimbDivisa();
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    importePrestamoFinancion = importePrestamoFinancion + prestamo.getImporteCancelar();
                    listaPrestamosPrefinTesin.add(prestamoMap);
                }

                Double importePrestamosFinancionPesos = 0.0;
                it = liquidacionPesosList.iterator();
                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    if (prestamo.getCodDivisa().equals("80"))
                        prestamoMap.put("descTipoPresCancelacion", "pre/financiación");
                    else
                        prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("divisaCancelacion", (prestamo.getDescDivisa() != null) ? prestamo.getDescDivisa() : "");
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    // This replaces the divisaCancelacion put a few lines earlier. For currency
                    // "80" the label is always "PESOS", whatever the description says.
                    if (prestamo.getCodDivisa().equals("80"))
                        prestamoMap.put("divisaCancelacion", "PESOS");
                    else
                        prestamoMap.put("divisaCancelacion", (prestamo.getDescDivisa() != null) ? prestamo.getDescDivisa() : "");
                    importePrestamosFinancionPesos = importePrestamosFinancionPesos + prestamo.getImporteCancelar();
                    listaPrestamosPesosTesin.add(prestamoMap);
                }

                // The list, its flag and its total are put together. The total reads "<symbol>
                // <formatted sum>", for example "U$S 1.500,00" when two financings of 750 are
                // cancelled, depending on NumberFormaterCBK's pattern.
                if (!listaPrestamosFinanTesin.isEmpty()) {
                    parameters.put("listaPrestamosFinan", listaPrestamosFinanTesin);
                    parameters.put("tienePrestamoFinan", true);
                    parameters.put("importeAplicarFinanciaciones", tipoDivisaFinan + " " + NumberFormaterCBK.format(importeFinanciacion));
                } else
                    parameters.put("tienePrestamoFinan", false);

                if (!listaPrestamosPrefinTesin.isEmpty()) {
                    parameters.put("listaPrestamosPrefin", listaPrestamosPrefinTesin);
                    parameters.put("tienePrestamoPrefin", true);
                    parameters.put("importeAplicarPrefinanciaciones", tipoDivisaPrefin + " " + NumberFormaterCBK.format(importePrestamoFinancion));
                } else
                    parameters.put("tienePrestamoPrefin", false);

                if (!listaPrestamosPesosTesin.isEmpty()) {
                    parameters.put("listaPrestamosPesos", listaPrestamosPesosTesin);
                    parameters.put("tienePrestamoPesos", true);
                    // The peso total always uses "$ " rather than a loan symbol, because every
                    // loan here is currency "80".
                    parameters.put("importeAplicarPrestamo", "$ " + NumberFormaterCBK.format(importePrestamosFinancionPesos));
                } else
                    parameters.put("tienePrestamoPesos", false);

            } else {
                parameters.put("tienePrestamoFinan", false);
                parameters.put("tienePrestamoPrefin", false);
                parameters.put("tienePrestamoPesos", false);
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("seleccionoCuentaAcreditaFondo", true);
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    // Peso account types map as follows: "1" is CA$, "0" is CC$, "9" is CCU$S, and
                    // anything else falls to CAU$S. The same mapping is repeated in each branch
                    // and must be kept in step.
                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                // Application methods 4 and 5 (transitory and definitive) report the bought BCRA
                // code under codigoBCRAAtesoramiento. Other methods report it under
                // codigoBCRACuenta, and only when the account has a BCRA code.
                if (liqOrdenPago.getMetodoAplicacion() != null) {
                    if (liqOrdenPago.getMetodoAplicacion().equals(metodoAplicTransitorio) || liqOrdenPago.getMetodoAplicacion().equals(metodoAplicDefinitivo)) {
                        parameters.put("codigoBCRAAtesoramiento", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado());
                    }
                    else {
                        if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoBCRA()))
                            parameters.put("codigoBCRACuenta", (liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado()));
                    }
                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                // getImporteAcreditar is parsed with new Double. An empty string throws
                // NumberFormatException, even though the expense-account check above treats an
                // empty amount as a valid state.
                parameters.put("importeAcredLiqCuenta", formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())));

                parameters.put("codInstrCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumento());
                parameters.put("codInstrCierreCambioVendido", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoVendido());
                parameters.put("codInstrEntregadoCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoEntregado());
                // The received-instrument code is trimmed and added only when non-empty. The other
                // three instrument codes are put as they are, including null.
                if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido())){
                    parameters.put("codInstrRecibidoCierreCambio",liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido().trim());
                }

            }

            List listaPermisosEmbarqueCredicoop = CollectionFactory.createList();
            List listaPermisosEmbarqueOtrosBancos = CollectionFactory.createList();
            List listaPermisosEmbarqueOtrosConceptos = CollectionFactory.createList();

            for (Iterator p = liqOrdenPago.getLiquidacionPermisoEmbarqueList().iterator(); p.hasNext();) {
                PermisoEmbarqueTesinDTO permiso = (PermisoEmbarqueTesinDTO) p.next();
                Map<String, Object> permisosMap = new HashMap<String, Object>();

                permisosMap.put("numeroPermiso", permiso.getNumeroPermiso());
                permisosMap.put("bancoPermiso", permiso.getBanco());

                // Permits whose relation is "Banco Credicoop" or "Otros Bancos" show the bare BCRA
                // code. Every other relation shows the code with its description. The same
                // relation strings decide the list the permit goes into below, and they are
                // matched by exact, case-sensitive equals.
                if (permiso.getRelacion().equals("Banco Credicoop") || permiso.getRelacion().equals("Otros Bancos"))
                    permisosMap.put("codBCRAPermiso", permiso.getCodBCRA());
                else
                    permisosMap.put("codBCRAPermiso", permiso.getCodBCRAConDescripcion());

                permisosMap.put("divisaPermiso", permiso.getDescDivisa());
                permisosMap.put("saldoFOBPermiso", permiso.getSaldoFOBDisponible());
                permisosMap.put("condicionPermiso", permiso.getCond());
                permisosMap.put("fletePermiso", permiso.getFlete());
                permisosMap.put("facturaPermiso", permiso.getFactura());

                // A blank amount prints as "". A non-blank amount must parse as a double, or
                // NumberFormatException aborts the whole report.
                permisosMap.put("impCuentaPermiso",  (StringUtils.isNotBlank(permiso.getImporteAplicarCuenta()))? NumberFormaterCBK.format(new Double(permiso.getImporteAplicarCuenta())):"" );
                permisosMap.put("impFinanPermiso",  (StringUtils.isNotBlank(permiso.getImporteAplicarFinan()))? NumberFormaterCBK.format(new Double(permiso.getImporteAplicarFinan())):"" );
                permisosMap.put("impPrefinPermiso",  (StringUtils.isNotBlank(permiso.getImporteAplicarPrefin()))? NumberFormaterCBK.format(new Double(permiso.getImporteAplicarPrefin())):"" );
                permisosMap.put("gtosBancariosCtaPermiso", (StringUtils.isNotBlank(permiso.getGastosBancariosCuenta()))? NumberFormaterCBK.format(new Double(permiso.getGastosBancariosCuenta())):"" );
                permisosMap.put("gtosBancariosDeudaPermiso",  (StringUtils.isNotBlank(permiso.getGastosBancariosDeuda()))? NumberFormaterCBK.format(new Double(permiso.getGastosBancariosDeuda())):"" );

                // Each permit lands in exactly one of three lists according to its relation. Any
                // relation other than the two literals goes to "otros conceptos".
                if (permiso.getRelacion().equals("Banco Credicoop"))
                    listaPermisosEmbarqueCredicoop.add(permisosMap);
                else if (permiso.getRelacion().equals("Otros Bancos"))
                    listaPermisosEmbarqueOtrosBancos.add(permisosMap);
                else
                    listaPermisosEmbarqueOtrosConceptos.add(permisosMap);

            }

            // Each list key is only put when the list is non-empty. The matching "...Seteado" flag
            // is always put, so the template should test the flag before reading the list.
            if (!listaPermisosEmbarqueCredicoop.isEmpty()) {
                parameters.put("listaPermisosCredicoop", listaPermisosEmbarqueCredicoop);
                parameters.put("listaPermisosCredicoopSeteado", true);
            }
            else
                parameters.put("listaPermisosCredicoopSeteado", false);

            if (!listaPermisosEmbarqueOtrosBancos.isEmpty()) {
                parameters.put("listaPermisosOtrosBcos", listaPermisosEmbarqueOtrosBancos);
                parameters.put("listaPermisosOtrosBcosSeteado", true);
            } else
                parameters.put("listaPermisosOtrosBcosSeteado", false);

            if (!listaPermisosEmbarqueOtrosConceptos.isEmpty()) {
                parameters.put("listaPermisosOtrosConceptos", listaPermisosEmbarqueOtrosConceptos);
                parameters.put("listaPermisosOtrosConceptosSeteado", true);
            } else
                parameters.put("listaPermisosOtrosConceptosSeteado", false);

        } else if (liqOrdenPago.getOrigenFondos().equals(new Short("3"))) {
            liquidacionFinanList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 1;
                        }
                    });

            //**************************LISTADO DE PRESTAMOS A CANCELAR**********************************//
            if (liqOrdenPago.getLiquidacionPrestamoList().size() > 0) {
                parameters.put("prestamosDolares", false);
                Iterator it = liquidacionFinanList.iterator();
                Map<String, Object> prestamoMap;
                Double importeFinanciacion = 0.0;
                String divisaFinan = "";

                while (it.hasNext()) {

                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    divisaFinan = prestamo.getSimbDivisa();
                    importeFinanciacion = importeFinanciacion + prestamo.getImporteCancelar();
                    listaPrestamosFinanTesin.add(prestamoMap);

                }

                if (!listaPrestamosFinanTesin.isEmpty()) {
                    parameters.put("listaPrestamosFinan", listaPrestamosFinanTesin);
                    parameters.put("tienePrestamoFinan", true);
                    parameters.put("importeAplicarFinanciaciones", divisaFinan + " " + NumberFormaterCBK.format(importeFinanciacion));
                } else
                    parameters.put("tienePrestamoFinan", false);

            } else
                parameters.put("tienePrestamoFinan", false);

            // These flags are put after the loan block so that branch 3 always reports no
            // prefinancing and no peso loans.
            parameters.put("tienePrestamoPrefin", false);
            parameters.put("tienePrestamoPesos", false);

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codInstrCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumento());
                parameters.put("codInstrCierreCambioVendido", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoVendido());
                parameters.put("codInstrEntregadoCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoEntregado());
                if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido())){
                    parameters.put("codInstrRecibidoCierreCambio",liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido().trim());
                }
            }

            // When there is no liquidation account, seleccionoCuentaAcreditaFondo is put as false
            // so the template always finds the flag.
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("seleccionoCuentaAcreditaFondo", true);
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                if (liqOrdenPago.getMetodoAplicacion() != null) {
                    if (liqOrdenPago.getMetodoAplicacion().equals(metodoAplicTransitorio) || liqOrdenPago.getMetodoAplicacion().equals(metodoAplicDefinitivo)) {
                        parameters.put("codigoBCRAAtesoramiento", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado());
                    }
                    else {
                        if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoBCRA()))
                            parameters.put("codigoBCRACuenta", (liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado()));
                    }
                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())));
            } else {
                parameters.put("seleccionoCuentaAcreditaFondo", false);
            }

            // Service invoices reuse the shipping-permit list. They are only built when that list
            // is non-empty, and a null list throws NullPointerException on isEmpty.
            if (!liqOrdenPago.getLiquidacionPermisoEmbarqueList().isEmpty()) {
                List listaFacturasServivios = CollectionFactory.createList();
                for (Iterator p = liqOrdenPago.getLiquidacionPermisoEmbarqueList().iterator(); p.hasNext();) {
                    PermisoEmbarqueTesinDTO permiso = (PermisoEmbarqueTesinDTO) p.next();
                    Map<String, Object> permisosMap = new HashMap<String, Object>();
                    permisosMap.put("codBCRAServicios", permiso.getCodBCRAConDescripcion());
                    permisosMap.put("facturaServicios", permiso.getFactura());
                    // The account and debt amounts for services are parsed without a blank check.
                    // A null or empty amount throws, unlike the isNotBlank guard used for branch 2
                    // permits. The trailing space is part of the printed value.
                    permisosMap.put("importeAplicarCuentaServicios", formatAmount(new Double(permiso.getImporteAplicarCuenta())) + " ");
                    permisosMap.put("importeAplicarDeudaServicios", formatAmount(new Double(permiso.getImporteAplicarFinan())) + " ");
                    listaFacturasServivios.add(permisosMap);
                }
                parameters.put("listaFacturasServicios", listaFacturasServivios);
            }


            if (liquidacionFinanList.size() > 0) {
                // The loan is taken from the unfiltered liquidacionPrestamoList, not from
                // liquidacionFinanList. Its fees and BCRA code belong to whatever element iterates
                // first, even if that loan is not a financing. The size check on the filtered list
                // guarantees that index 0 exists.
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
                else
                    parameters.put("gtosBancariosPrestamo", "");
                parameters.put("codigoBCRAPrestamos", prestamo.getCodigoBCRA());
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                // The fees string is compared literally. Only "" and "0.0" are skipped, so "0" or
                // "0.00" still reach parseDouble and print as a zero amount. A null value throws
                // NullPointerException on equals, and non-numeric text throws
                // NumberFormatException.
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            // This overwrites gtosBancariosPrestamo from the first loan of the full list, but only
            // when that loan has fees. Otherwise the value set in the financing block above
            // remains.
            if (liquidacionPrestamoList.size() > 0) {
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
            }

            // An empty description is treated like null, and descripcionOperacion is left out.
            if (liqOrdenPago.getDescripcion() != null && !liqOrdenPago.getDescripcion().equals(""))
                parameters.put("descripcionOperacion", liqOrdenPago.getDescripcion());

        } else if (liqOrdenPago.getOrigenFondos().equals(new Short("1"))) {
            // Branch 1 builds the same three loan filters as branch 2. Here prefinancings are
            // processed first, and the BCRA code of the last prefinancing is reported as
            // codigoBCRAAnticipoExp.
            liquidacionPrefinList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 2 && !"80".equals(prestamo.getCodDivisa());
                        }
                    });

            liquidacionPesosList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 2 && "80".equals(prestamo.getCodDivisa());
                        }
                    });

            liquidacionFinanList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 1;
                        }
                    });

            //**************************LISTADO DE PRESTAMOS A CANCELAR**********************************//
            if (liqOrdenPago.getLiquidacionPrestamoList().size() > 0) {
                Iterator it = liquidacionPrefinList.iterator();
                Map<String, Object> prestamoMap;
                Double importePrestamoPreFinancion = 0.0;
                String codigoBCRA = "";
                String divisaPrefin = "";

                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    divisaPrefin = prestamo.getSimbDivisa();
                    // Only the last prefinancing's BCRA code is kept. With several prefinancings,
                    // the earlier codes are not shown.
                    codigoBCRA = prestamo.getCodigoBCRA();
                    importePrestamoPreFinancion = importePrestamoPreFinancion + prestamo.getImporteCancelar();
                    listaPrestamosPrefinTesin.add(prestamoMap);
                }

                // This peso total starts at zero for each report, and each loan's amount is added
                // once.
                Double importePrestamosFinancionPesos = 0.0;
                it = liquidacionPesosList.iterator();
                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    if (prestamo.getCodDivisa().equals("80"))
                        prestamoMap.put("descTipoPresCancelacion", "pre/financiación");
                    else
                        prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("divisaCancelacion", (prestamo.getDescDivisa() != null) ? prestamo.getDescDivisa() : "");
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    // This overrides the currency label set above. Currency "80" loans always
                    // print "PESOS".
                    if (prestamo.getCodDivisa().equals("80"))
                        prestamoMap.put("divisaCancelacion", "PESOS");
                    else
                        prestamoMap.put("divisaCancelacion", (prestamo.getDescDivisa() != null) ? prestamo.getDescDivisa() : "");

                    importePrestamosFinancionPesos = importePrestamosFinancionPesos + prestamo.getImporteCancelar();
                    listaPrestamosPesosTesin.add(prestamoMap);
                }

                if (!listaPrestamosPrefinTesin.isEmpty()) {
                    parameters.put("listaPrestamosPrefin", listaPrestamosPrefinTesin);
                    parameters.put("tienePrestamoPrefin", true);
                    parameters.put("importeAplicarPrefinanciaciones", divisaPrefin + " " + NumberFormaterCBK.format(importePrestamoPreFinancion));
                    parameters.put("codigoBCRAAnticipoExp", codigoBCRA);
                } else
                    parameters.put("tienePrestamoPrefin", false);

                if (!listaPrestamosPesosTesin.isEmpty()) {
                    parameters.put("listaPrestamosPesos", listaPrestamosPesosTesin);
                    parameters.put("tienePrestamoPesos", true);
                    parameters.put("importeAplicarPrestamo", "$ " + NumberFormaterCBK.format(importePrestamosFinancionPesos));
                } else
                    parameters.put("tienePrestamoPesos", false);


                //FINANCIACIONES

                it = liquidacionFinanList.iterator();
                String tipoDivisaFinan = "";
                Double importeFinanciacion = 0.0;
                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    tipoDivisaFinan = prestamo.getSimbDivisa();
                    importeFinanciacion = importeFinanciacion + prestamo.getImporteCancelar();
                    listaPrestamosFinanTesin.add(prestamoMap);
                }

                if (!listaPrestamosFinanTesin.isEmpty()) {
                    parameters.put("listaPrestamosFinan", listaPrestamosFinanTesin);
                    parameters.put("tienePrestamoFinan", true);
                    parameters.put("importeAplicarFinanciaciones", tipoDivisaFinan + " " + NumberFormaterCBK.format(importeFinanciacion));
                } else
                    parameters.put("tienePrestamoFinan", false);

            } else {
                // The key written here is "tienePrestamoPrefinan", which differs from the
                // "tienePrestamoPrefin" key used elsewhere. Financings get no false flag on this
                // path.
                parameters.put("tienePrestamoPrefinan", false);
                parameters.put("tienePrestamoPesos", false);
            }

            // The estimated shipment date is formatted only when present. Otherwise the key is
            // missing.
            if (liqOrdenPago.getFechaEstimadaEmbarque() != null) {
                parameters.put("fechaEstimadaEmbarque", DateFormatter.formatDate(liqOrdenPago.getFechaEstimadaEmbarque()));
            }

            if (liqOrdenPago.getPlazoEmbarque() != null) {
                // The shipment term is printed as the number followed by " dias".
                parameters.put("plazoEmbarque", liqOrdenPago.getPlazoEmbarque().toString() + " dias");
            }

            //para la solicitud imprimo las posiciones arancelarias por separado
            List listaPosArancelarias = CollectionFactory.createList();
            if (liqOrdenPago.getPosicionArancelaria() != null) {
                // The tariff positions are ";"-separated. The report shows them on one line with
                // each ";" replaced by two spaces. For example, "A;B" becomes "A  B".
                listaPosArancelarias = Arrays.asList(liqOrdenPago.getPosicionArancelaria().split(";"));
                parameters.put("posArancelarias", liqOrdenPago.getPosicionArancelaria().replace(";", "  "));
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            if (liquidacionPrestamoList.size() > 0) {
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
                else
                    parameters.put("gtosBancariosPrestamo", "");
                parameters.put("codigoBCRAPrestamos", prestamo.getCodigoBCRA());
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codInstrCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumento());
                parameters.put("codInstrCierreCambioVendido", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoVendido());
                parameters.put("codInstrEntregadoCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoEntregado());
                if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido())){
                    parameters.put("codInstrRecibidoCierreCambio",liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido().trim());
                }
            }


            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("seleccionoCuentaAcreditaFondo", true);
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                if (liqOrdenPago.getMetodoAplicacion() != null) {
                    if (liqOrdenPago.getMetodoAplicacion().equals(metodoAplicTransitorio) || liqOrdenPago.getMetodoAplicacion().equals(metodoAplicDefinitivo)) {
                        parameters.put("codigoBCRAAtesoramiento", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado());
                    }
                    else {
                        if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoBCRA()))
                            parameters.put("codigoBCRACuenta", (liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado()));
                    }
                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())));
            } else {
                parameters.put("seleccionoCuentaAcreditaFondo", false);
            }

            // This block repeats the liquidation-account keys with the same values. The outcome
            // matches the preceding block when the account is present.
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())));
            }


            if (!liqOrdenPago.getLiquidacionPermisoEmbarqueList().isEmpty()) {
                List listaFacturasServivios = CollectionFactory.createList();
                for (Iterator p = liqOrdenPago.getLiquidacionPermisoEmbarqueList().iterator(); p.hasNext();) {
                    PermisoEmbarqueTesinDTO permiso = (PermisoEmbarqueTesinDTO) p.next();
                    Map<String, Object> permisosMap = new HashMap<String, Object>();
                    permisosMap.put("codBCRAServicios", permiso.getCodBCRAConDescripcion());
                    permisosMap.put("facturaServicios", permiso.getFactura());
                    // Unlike branch 3, these service amounts carry no trailing space.
                    permisosMap.put("importeAplicarCuentaServicios", formatAmount(new Double(permiso.getImporteAplicarCuenta())));
                    permisosMap.put("importeAplicarDeudaServicios", formatAmount(new Double(permiso.getImporteAplicarFinan())));
                    listaFacturasServivios.add(permisosMap);
                }
                parameters.put("listaFacturasServicios", listaFacturasServivios);
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            if (liqOrdenPago.getDescripcion() != null && !liqOrdenPago.getDescripcion().equals(""))
                parameters.put("descripcionOperacion", liqOrdenPago.getDescripcion());

            // An empty proforma string is treated like null, and no list is put.
            if (liqOrdenPago.getProforma() != null && !liqOrdenPago.getProforma().equals("")) {
                List listaProformas = CollectionFactory.createList();

                String[] proformasArray = liqOrdenPago.getProforma().split(";");
                for (String proforma : proformasArray) {
                    SolLiquidacionOrdenPagoDetalleProformaDTO solLiquidacionOrdenPagoDetalleProformaDTO = new SolLiquidacionOrdenPagoDetalleProformaDTO();
                    String[] proformaSplit = proforma.split(",");
                    Map<String, Object> proformaMap = new HashMap<String, Object>();
                    // Each proforma entry is expected to look like "<open>fecha,numero<close>".
                    // The first character of the date part and the last character of the number
                    // part are dropped. For example, "(A,B)" gives date "A" and number "B". A part
                    // whose text is the literal "null" is shown empty. An entry with no comma
                    // makes proformaSplit[1] throw ArrayIndexOutOfBoundsException.
                    proformaMap.put("fechaProforma", (proformaSplit[0].substring(1).equals("null")) ? "" : proformaSplit[0].substring(1));
                    proformaMap.put("numeroProforma", (proformaSplit[1].substring(0, proformaSplit[1].length() -1 ).equals("null")) ? "" : proformaSplit[1].substring(0, proformaSplit[1].length() -1));
                    listaProformas.add(proformaMap);
                }


                parameters.put("listaProformas", listaProformas);
            }

            // The Com. A3609 ordering-party fields are always put in branches 1 and 4, null
            // included. The country code goes through obtenerDescripcionPais.
            parameters.put("demominacionOrdenanteCA3609", liqOrdenPago.getExtOrdenanteComA3609());
            parameters.put("direccionOrdenanteCA3609", liqOrdenPago.getDireccionExtOrdenanteComA3609());
            parameters.put("codigoPaisOrdenanteCA3609", obtenerDescripcionPais(liqOrdenPago.getCodigoPaisExtOrdenanteComA3609()));
            parameters.put("tipoAcreedor", liqOrdenPago.getTipoAcreedor());

            if (liqOrdenPago.getOrigenFondos().equals(new Short("4"))) {

                parameters.put("tasa", NumberFormaterCBK.format(liqOrdenPago.getTasa()));
                parameters.put("fechaVtoAfectPrefin", DateFormatter.formatDate(liqOrdenPago.getFechaVtoAfectacionPrefinanciacion()));
            }

        } else if (liqOrdenPago.getOrigenFondos().equals(new Short("4"))) {
            // Branch 4 fills the instrument codes, account data, agreements and proformas. It
            // builds no loan lists, so the loan flags for this path are never put.
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codInstrCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumento());
                parameters.put("codInstrCierreCambioVendido", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoVendido());
                parameters.put("codInstrEntregadoCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoEntregado());
                if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido())){
                    parameters.put("codInstrRecibidoCierreCambio",liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido().trim());
                }
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())));
            }


            if (liqOrdenPago.getFechaEstimadaEmbarque() != null) {
                parameters.put("fechaEstimadaEmbarque", DateFormatter.formatDate(liqOrdenPago.getFechaEstimadaEmbarque()));
            }

            if (liqOrdenPago.getPlazoEmbarque() != null) {
                parameters.put("plazoEmbarque", liqOrdenPago.getPlazoEmbarque().toString() + " dias");
            }

            //para la solicitud imprimo las posiciones arancelarias por separado

            List listaPosArancelarias = CollectionFactory.createList();
            if (liqOrdenPago.getPosicionArancelaria() != null) {
                listaPosArancelarias = Arrays.asList(liqOrdenPago.getPosicionArancelaria().split(";"));
                parameters.put("posArancelarias", liqOrdenPago.getPosicionArancelaria().replace(";", "  "));
            }

            if (liqOrdenPago.getNumeroAcuerdo() != null) {
                // numeroAcuerdo holds up to two agreements separated by ";". A third or later
                // entry is ignored, and a missing second entry prints as "". A string of only
                // separators leaves the array empty, so index 0 throws.
                String[] numAcuerdoArray = liqOrdenPago.getNumeroAcuerdo().split(";");
                parameters.put("numeroAcuerdo1", numAcuerdoArray[0]);

                parameters.put("numeroAcuerdo2", (numAcuerdoArray.length > 1) ? numAcuerdoArray[1]:"");
            }


            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            if (liquidacionPrestamoList.size() > 0) {
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
                else
                    parameters.put("gtosBancariosPrestamo", "");
                parameters.put("codigoBCRAPrestamos", prestamo.getCodigoBCRA());
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("seleccionoCuentaAcreditaFondo", true);
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                if (liqOrdenPago.getMetodoAplicacion() != null) {
                    if (liqOrdenPago.getMetodoAplicacion().equals(metodoAplicTransitorio) || liqOrdenPago.getMetodoAplicacion().equals(metodoAplicDefinitivo)) {
                        parameters.put("codigoBCRAAtesoramiento", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado());
                    }
                    else {
                        if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoBCRA()))
                            parameters.put("codigoBCRACuenta", (liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado()));
                    }
                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())));
            } else {
                parameters.put("seleccionoCuentaAcreditaFondo", false);
            }


            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            if (liquidacionPrestamoList.size() > 0) {
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
            }

            if (liqOrdenPago.getDescripcion() != null && !liqOrdenPago.getDescripcion().equals(""))
                parameters.put("descripcionOperacion", liqOrdenPago.getDescripcion());

            if (liqOrdenPago.getProforma() != null && !liqOrdenPago.getProforma().equals("")) {
                List listaProformas = CollectionFactory.createList();

                String[] proformasArray = liqOrdenPago.getProforma().split(";");
                for (String proforma : proformasArray) {
                    SolLiquidacionOrdenPagoDetalleProformaDTO solLiquidacionOrdenPagoDetalleProformaDTO = new SolLiquidacionOrdenPagoDetalleProformaDTO();
                    String[] proformaSplit = proforma.split(",");
                    Map<String, Object> proformaMap = new HashMap<String, Object>();
                    // This uses the same proforma parsing as the origenFondos 1 branch. The
                    // entries are separated by ";", the date and number by ",", and the first and
                    // last characters are stripped. The literal "null" is printed as an empty
                    // string.
                    proformaMap.put("fechaProforma", (proformaSplit[0].substring(1).equals("null")) ? "" : proformaSplit[0].substring(1));
                    proformaMap.put("numeroProforma", (proformaSplit[1].substring(0, proformaSplit[1].length() -1 ).equals("null")) ? "" : proformaSplit[1].substring(0, proformaSplit[1].length() -1));
                    listaProformas.add(proformaMap);
                }
                parameters.put("listaProformas", listaProformas);
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }


            parameters.put("demominacionOrdenanteCA3609", liqOrdenPago.getExtOrdenanteComA3609());
            parameters.put("direccionOrdenanteCA3609", liqOrdenPago.getDireccionExtOrdenanteComA3609());
            parameters.put("codigoPaisOrdenanteCA3609", obtenerDescripcionPais(liqOrdenPago.getCodigoPaisExtOrdenanteComA3609()));
            parameters.put("tipoAcreedor", liqOrdenPago.getTipoAcreedor());

            if (liqOrdenPago.getOrigenFondos().equals(new Short("4"))) {
                // tasa and the prefinancing expiry date are each checked for null before
                // formatting, so either one may be absent from the map.
                if (liqOrdenPago.getTasa() != null)
                    parameters.put("tasa", NumberFormaterCBK.format(liqOrdenPago.getTasa()));
                if (liqOrdenPago.getFechaVtoAfectacionPrefinanciacion() != null)
                    parameters.put("fechaVtoAfectPrefin", DateFormatter.formatDate(liqOrdenPago.getFechaVtoAfectacionPrefinanciacion()));
            }

        }

        // The opportunity code chooses the message: 0 is liquidate at your quote, 1 is by your
        // currency purchase, 2 is cash at a branch plus the broker code and description. Any other
        // code stores "", not null.
        if (liqOrdenPago.getOportunidad() != null) {
            String mensaje = "";
            if (liqOrdenPago.getOportunidad().equals(new Short("0"))) { //liquidar de acuerdo a vuestro tc
                mensaje = ORDEN_LIQUIDACION_LIQUIDA_COTIZACION;
            } else if (liqOrdenPago.getOportunidad().equals(new Short("1"))) { //liquidar segun vuestra compra de divisas
                mensaje = ORDEN_LIQUIDACION_LIQUIDA_COMPRA_VUESTRA;
            } else if (liqOrdenPago.getOportunidad().equals(new Short("2"))) { //billete en filial
                // The format is "<message> -(<broker code>)<broker description>". A null broker
                // prints the text "null".
                mensaje = ORDEN_LIQUIDACION_BILLETE_FILIAL + " -(" + liqOrdenPago.getCorredorCambio() + 
                ")" + liqOrdenPago.getCorredorCambioDescripcion();
            }

            parameters.put("oportCursoOperacion", mensaje);
        }


        // A Boolean billete is checked for null before unboxing, so a null is treated like false.
        if (liqOrdenPago.getBillete() != null && liqOrdenPago.getBillete()) {
            parameters.put("billeteEnFilial", ORDEN_LIQUIDACION_BILLETE_FILIAL);
        }

        // Each joint liquidation entry prints "code --> value", or just the code when there is no
        // value. A null code throws NullPointerException.
        if (liqOrdenPago.getLiquidacionConjuntaList() != null && !liqOrdenPago.getLiquidacionConjuntaList().isEmpty()) {
            List listaLiqConjunta = CollectionFactory.createList();
            for (Iterator p = liqOrdenPago.getLiquidacionConjuntaList().iterator(); p.hasNext();) {
                SolLiquidacionOrdenPagoLiqConjuntaDTO liqConjDTO = (SolLiquidacionOrdenPagoLiqConjuntaDTO) p.next();
                Map<String, Object> liqConjMap = new HashMap<String, Object>();
                if (liqConjDTO.getValor() != null)
                    liqConjMap.put("detalleLiqConj", liqConjDTO.getCodigo().toString() + " --> " + liqConjDTO.getValor().toString());
                else
                    liqConjMap.put("detalleLiqConj", liqConjDTO.getCodigo().toString());
                listaLiqConjunta.add(liqConjMap);
            }

            parameters.put("listaLiqConjunta", listaLiqConjunta);
        }

        // This runs after the branches, so it can turn seleccionoCuentaDebitarGastos true for
        // methods 4 and 5 even when the earlier loan-based check left it false. It never sets the
        // flag back to false.
        if (liqOrdenPago.getMetodoAplicacion() != null) {
            if (!StringUtils.isEmpty(liqOrdenPago.getIdCuentaGastos())
                    && (liqOrdenPago.getMetodoAplicacion().equals(aplicaCtaDolarTransitoria) || liqOrdenPago.getMetodoAplicacion().equals(aplicaCtaDolarDefinitivo)))
                parameters.put("seleccionoCuentaDebitarGastos", true);
            // Only method 1 switches on the debt-application text. Its default false was put at
            // the start.
            if (liqOrdenPago.getMetodoAplicacion().equals(aplicaDeuda))
                parameters.put("mostrarTextoAplicaDeuda", true);
        }


        // The documentation delivery code maps 0 to the foreign-trade office, 1 to fax and 2 to an
        // attached image. Any other code stores "".
        if (liqOrdenPago.getEnvioDocumentacion() != null) {

            String envDocum = "";
            if (liqOrdenPago.getEnvioDocumentacion().equals(new Short("0"))) { //envio docum comex
                envDocum = ORDEN_LIQUIDACION_COMERCIO_EXTERIOR;
            } else if (liqOrdenPago.getEnvioDocumentacion().equals(new Short("1"))) { //envio fax
                envDocum = ORDEN_LIQUIDACION_ENVIO_FAX;
            } else if (liqOrdenPago.getEnvioDocumentacion().equals(new Short("2"))) { //adjuntar imagen
                envDocum = ORDEN_LIQUIDACION_ADJUNTAR_IMAGEN;
            }

            parameters.put("envioDocumentacion", envDocum);
        }

        // The whole parameter set becomes the single row of the returned list, which is the shape
        // the report data source reads.
        mapa.putAll(parameters);
        table.add(mapa);

        return table;
    }

}
