// Stand-in for the Red Link payments (linkpagos) web service (not served): a small in-memory
// replacement. It keeps a directory of billers (entes) by category (rubro), each card's adhesions
// (the directory and the people's adhesions of DATA.md loaded at start from
// WSPagosServiceEnMemoria.txt beside this class),
// the pending debts of billers that keep a debt base, and the payments made, and computes every
// answer from them: adhering records, paying debits the account at the bank (LinkDebito; 51 when
// its balance does not cover it), records and clears the debt, queries list what was recorded.
package ar.com.link.linkpagos.ws.pagos.services;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

import ar.com.link.LinkDebito;
import coop.bancocredicoop.stub.Registros;

public class WSPagosServiceEnMemoria implements WSPagosService {

    static final String OK = "00";
    static final String ENTE_INEXISTENTE = "14";
    static final String ADHESION_INEXISTENTE = "25";
    static final String DATOS_INVALIDOS = "30";

    private static final WSPagosServiceEnMemoria INSTANCE = new WSPagosServiceEnMemoria();

    private final Map<String, WsRubro> rubros = new LinkedHashMap<String, WsRubro>();
    private final Map<String, WsEnte> entes = new LinkedHashMap<String, WsEnte>();
    private final Map<String, WsConceptoEnte> conceptos = new LinkedHashMap<String, WsConceptoEnte>();
    /** card number -> its adhesions */
    private final Map<String, List<WsAgendaPago>> adhesiones = new LinkedHashMap<String, List<WsAgendaPago>>();
    /** card number -> payments made */
    private final Map<String, List<WsPagoRealizado>> pagos = new LinkedHashMap<String, List<WsPagoRealizado>>();
    /** payment id given by the bank -> payment made */
    private final Map<String, WsPagoRealizado> porIdentificador = new LinkedHashMap<String, WsPagoRealizado>();
    private final AtomicLong secuencia = new AtomicLong();

    public static WSPagosServiceEnMemoria getInstance() {
        return INSTANCE;
    }

    public WSPagosServiceEnMemoria() {
        for (String[] r : Registros.de(WSPagosServiceEnMemoria.class)) {
            if ("rubro".equals(r[0])) {
                altaRubro(r[1], r[2]);
            } else if ("ente".equals(r[0])) {
                altaEnte(r[1], r[2], r[3], Boolean.parseBoolean(r[4]), r[5].isEmpty() ? null : r[5]);
            } else if ("adhesion".equals(r[0])) {
                adherir(r[1], r[2], r[2] + r[3]);
            }
        }
    }

    private void altaRubro(String codigo, String descripcion) {
        WsRubro rubro = new WsRubro();
        rubro.setCodigo(codigo);
        rubro.setDescripcion(descripcion);
        rubros.put(codigo, rubro);
    }

    /** importeFijo: amount of each debt of a biller with a debt base, in cents, 12 digits. */
    private void altaEnte(String codigoRubro, String codigo, String descripcion, boolean conBase,
            String importeFijo) {
        WsEnte ente = new WsEnte();
        ente.setCodigo(codigo);
        ente.setDescripcion(descripcion);
        ente.setHabilitado(true);
        ente.setManejaBaseDeudas(conBase);
        ente.setManejaIngresoImportes(!conBase);
        ente.setRubro(rubros.get(codigoRubro));
        entes.put(codigo, ente);
        WsConceptoEnte concepto = new WsConceptoEnte();
        concepto.setCodigoConcepto("001");
        concepto.setDescripcion(descripcion);
        concepto.setTipoPago(conBase ? "PAGO_IGUAL" : "PAGO_INDISTINTO");
        concepto.setManejaIngresoImportes(!conBase);
        concepto.setImporteFijo(importeFijo);
        concepto.setLongitudMaximaTextoReferencia(20);
        conceptos.put(codigo, concepto);
    }

    private static <T extends WsAbstractResponse> T resultado(T response, String codigo) {
        response.setCodigoResultado(codigo);
        return response;
    }

    private List<WsAgendaPago> adhesionesDe(String tarjeta) {
        List<WsAgendaPago> list = adhesiones.get(tarjeta);
        if (list == null) {
            list = new ArrayList<WsAgendaPago>();
            adhesiones.put(tarjeta, list);
        }
        return list;
    }

    public synchronized WsObtenerRubrosResponse obtenerRubros(WsObtenerRubrosRequest request) {
        WsObtenerRubrosResponse response = new WsObtenerRubrosResponse();
        response.setRubros(new WsObtenerRubrosResponse.Rubros());
        response.getRubros().getRubro().addAll(rubros.values());
        return resultado(response, OK);
    }

    public synchronized WsObtenerEntesResponse obtenerEntes(WsObtenerEntesRequest request) {
        String rubro = request.getDatosObtenerEntes().getCodigoRubro();
        WsObtenerEntesResponse response = new WsObtenerEntesResponse();
        response.setEntes(new WsObtenerEntesResponse.Entes());
        for (WsEnte ente : entes.values()) {
            if (StringUtils.isBlank(rubro) || (ente.getRubro() != null
                    && Integer.parseInt(ente.getRubro().getCodigo()) == Integer.parseInt(rubro.trim()))) {
                response.getEntes().getEnte().add(ente);
            }
        }
        return resultado(response, OK);
    }

    /**
     * The expected payment code is the user's code at the biller; it must name a known biller. Link's
     * user (usuario LP) is the biller's code followed by the payment code.
     */
    public synchronized WsObtenerValidarCPEResponse obtenerValidarCPE(WsObtenerValidarCPERequest request) {
        WsParametrosValidarCPERequest datos = request.getDatosValidarCPE();
        WsObtenerValidarCPEResponse response = new WsObtenerValidarCPEResponse();
        if (!entes.containsKey(datos.getCodigoEnte())) {
            return resultado(response, ENTE_INEXISTENTE);
        }
        if (StringUtils.isBlank(datos.getCpe())) {
            return resultado(response, DATOS_INVALIDOS);
        }
        response.setUsusarioLP(datos.getCodigoEnte() + datos.getCpe().trim());
        return resultado(response, OK);
    }

    private String adherir(String tarjeta, String codigoEnte, String usuarioLP) {
        WsEnte ente = entes.get(codigoEnte);
        for (WsAgendaPago existente : adhesionesDe(tarjeta)) {
            if (existente.getEnte() == ente && existente.getUsusarioLP().equals(usuarioLP)) {
                return existente.getCodigoAdhesion();
            }
        }
        WsAgendaPago adhesion = new WsAgendaPago();
        adhesion.setEnte(ente);
        adhesion.setUsusarioLP(usuarioLP);
        adhesion.setCodigoAdhesion(String.format("%08d", secuencia.incrementAndGet()));
        adhesion.setConceptos(new WsAgendaPago.Conceptos());
        adhesion.getConceptos().getConcepto().add(conceptos.get(codigoEnte));
        adhesion.setVencimientos(new WsAgendaPago.Vencimientos());
        if (ente.isManejaBaseDeudas()) {
            // the biller's base holds one debt for the current month
            Calendar vto = Calendar.getInstance();
            vto.set(Calendar.DAY_OF_MONTH, vto.getActualMaximum(Calendar.DAY_OF_MONTH));
            WsVencimientoPago deuda = new WsVencimientoPago();
            // a numeric id: the bank keeps it as a number
            deuda.setIdDeuda(new SimpleDateFormat("yyyyMM").format(vto.getTime()));
            deuda.setFechaVencimiento(new SimpleDateFormat("yyMMdd").format(vto.getTime()));
            deuda.setImporte(conceptos.get(codigoEnte).getImporteFijo());
            deuda.setConcepto(conceptos.get(codigoEnte));
            adhesion.getVencimientos().getVencimiento().add(deuda);
        }
        adhesionesDe(tarjeta).add(adhesion);
        return adhesion.getCodigoAdhesion();
    }

    public synchronized WsAdherirEnteSinBaseResponse adherirEnteSinBase(WsAdherirEnteSinBaseRequest request) {
        WsParametrosAdherirEnteSinBase datos = request.getDatosAdherirEnteSinBase();
        WsAdherirEnteSinBaseResponse response = new WsAdherirEnteSinBaseResponse();
        if (!entes.containsKey(datos.getCodigoEnte())) {
            return resultado(response, ENTE_INEXISTENTE);
        }
        if (StringUtils.isBlank(datos.getUsuarioLP())) {
            return resultado(response, DATOS_INVALIDOS);
        }
        response.setCodigoAdhesion(adherir(datos.getNumeroTarjeta(), datos.getCodigoEnte(), datos.getUsuarioLP().trim()));
        return resultado(response, OK);
    }

    public synchronized WsAdherirYObtenerDeudasEnteConBaseResponse adherirYobtenerDeudasEnteConBase(
            WsAdherirYObtenerDeudasEnteConBaseRequest request) {
        WsParametrosAdherirYObtenerDeudasEnteConBase datos = request.getDatosAdherirYObtenerDeudasEnteConBase();
        WsAdherirYObtenerDeudasEnteConBaseResponse response = new WsAdherirYObtenerDeudasEnteConBaseResponse();
        if (!entes.containsKey(datos.getCodigoEnte())) {
            return resultado(response, ENTE_INEXISTENTE);
        }
        if (StringUtils.isBlank(datos.getUsuarioLP())) {
            return resultado(response, DATOS_INVALIDOS);
        }
        response.setCodigoAdhesion(adherir(datos.getNumeroTarjeta(), datos.getCodigoEnte(), datos.getUsuarioLP().trim()));
        return resultado(response, OK);
    }

    public synchronized WsBajaServiciosAdheridosResponse bajaServiciosAdheridos(WsBajaServiciosAdheridosRequest request) {
        WsParametrosBajaServiciosAdheridosRequest datos = request.getDatosBajaServicioAdherido();
        for (Iterator<WsAgendaPago> it = adhesionesDe(datos.getNumeroTarjeta()).iterator(); it.hasNext();) {
            if (it.next().getCodigoAdhesion().equals(datos.getCodigoAdhesion())) {
                it.remove();
                return resultado(new WsBajaServiciosAdheridosResponse(), OK);
            }
        }
        return resultado(new WsBajaServiciosAdheridosResponse(), ADHESION_INEXISTENTE);
    }

    public synchronized WsObtenerAdhesionesResponse obtenerAdhesiones(WsObtenerAdhesionesRequest request) {
        WsObtenerAdhesionesResponse response = new WsObtenerAdhesionesResponse();
        response.setAdhesiones(new WsObtenerAdhesionesResponse.Adhesiones());
        for (WsAgendaPago agenda : adhesionesDe(request.getDatosObtenerAdhesiones().getNumeroTarjeta())) {
            WsAdhesion adhesion = new WsAdhesion();
            adhesion.setEnte(agenda.getEnte());
            adhesion.setUsusarioLP(agenda.getUsusarioLP());
            adhesion.setCodigoAdhesion(agenda.getCodigoAdhesion());
            response.getAdhesiones().getAdhesion().add(adhesion);
        }
        return resultado(response, OK);
    }

    public synchronized WsObtenerAgentePadoResponse obtenerAgendaPago(WsObtenerAgendaPagoRequest request) {
        WsObtenerAgentePadoResponse response = new WsObtenerAgentePadoResponse();
        response.setDatosAgenda(new WsObtenerAgentePadoResponse.DatosAgenda());
        response.getDatosAgenda().getDatoAgenda().addAll(adhesionesDe(request.getDatosObtenerAgendaDePagos().getNumeroTarjeta()));
        return resultado(response, OK);
    }

    public synchronized WsRealizarPagosResponse realizarPagos(WsRealizarPagosRequest request) {
        WsParametrosRealizarPagosRequest datos = request.getDatosRealizarPagos();
        WsRealizarPagosResponse response = new WsRealizarPagosResponse();
        response.setResultadoPagos(new WsRealizarPagosResponse.ResultadoPagos());
        for (WsPago pago : datos.getPagos().getPago()) {
            String debito;
            WsResultadoPago resultado = new WsResultadoPago();
            resultado.setEnte(entes.get(pago.getCodigoEnte()));
            resultado.setImporte(pago.getImporte());
            resultado.setUsuarioLP(pago.getUsuarioLP());
            if (resultado.getEnte() == null) {
                resultado.setCodigoResultadoPago(ENTE_INEXISTENTE);
            } else if (StringUtils.isBlank(pago.getImporte()) || pago.getCuenta() == null || StringUtils.isBlank(pago.getCuenta().getCuentaPBF())) {
                resultado.setCodigoResultadoPago(DATOS_INVALIDOS);
            } else if ((debito = LinkDebito.debitar(pago.getCuenta().getCuentaPBF(), new BigDecimal(pago.getImporte().trim()).movePointLeft(2),
                    "PAGO LINK " + pago.getCodigoEnte())) != null) {
                resultado.setCodigoResultadoPago(debito);
            } else {
                WsPagoRealizado realizado = new WsPagoRealizado();
                realizado.setFechaPago(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                realizado.setIdDeuda(pago.getIdDeuda());
                realizado.setImporte(pago.getImporte().trim());
                realizado.setReferencia(pago.getReferencia());
                realizado.setCodigoEnte(pago.getCodigoEnte());
                realizado.setUsuarioLP(pago.getUsuarioLP());
                realizado.setNumeroTerminal(request.getCabecera() != null ? request.getCabecera().getCanal() : null);
                realizado.setCodigoSeguridad(String.valueOf(secuencia.incrementAndGet()));
                List<WsPagoRealizado> hechos = pagos.get(datos.getNumeroTarjeta());
                if (hechos == null) {
                    hechos = new ArrayList<WsPagoRealizado>();
                    pagos.put(datos.getNumeroTarjeta(), hechos);
                }
                hechos.add(realizado);
                if (pago.getIdentificadorPago() != null) {
                    porIdentificador.put(pago.getIdentificadorPago(), realizado);
                }
                saldarDeuda(datos.getNumeroTarjeta(), pago);
                resultado.setCodigoResultadoPago(OK);
                resultado.setCodigoSeguridad(realizado.getCodigoSeguridad());
            }
            response.getResultadoPagos().getResultadoPago().add(resultado);
        }
        return resultado(response, OK);
    }

    /** The ids of the card's pending debts at the biller. */
    public synchronized List<String> deudas(String tarjeta, String codigoEnte) {
        List<String> ids = new ArrayList<String>();
        for (WsAgendaPago agenda : adhesionesDe(tarjeta)) {
            if (agenda.getEnte().getCodigo().equals(codigoEnte)) {
                for (WsVencimientoPago deuda : agenda.getVencimientos().getVencimiento()) {
                    ids.add(deuda.getIdDeuda());
                }
            }
        }
        return ids;
    }

    /** The payment the bank made under the given payment id, or null. */
    public synchronized WsPagoRealizado pagoPorIdentificador(String identificadorPago) {
        return porIdentificador.get(identificadorPago);
    }

    private void saldarDeuda(String tarjeta, WsPago pago) {
        if (pago.getIdDeuda() == null) {
            return;
        }
        for (WsAgendaPago agenda : adhesionesDe(tarjeta)) {
            if (agenda.getEnte().getCodigo().equals(pago.getCodigoEnte()) && agenda.getUsusarioLP().equals(pago.getUsuarioLP())) {
                for (Iterator<WsVencimientoPago> it = agenda.getVencimientos().getVencimiento().iterator(); it.hasNext();) {
                    if (pago.getIdDeuda().equals(it.next().getIdDeuda())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /** Dates in the request come as dd/MM/yyyy; payments are kept as yyyyMMdd. */
    public synchronized WsObtenerPagosEfectuadosResponse obtenerPagosEfectuados(WsObtenerPagosEfectuadosRequest request) {
        WsParametrosObtenerPagosEfectuadosRequest datos = request.getDatosObtenerPagosEfectuados();
        WsObtenerPagosEfectuadosResponse response = new WsObtenerPagosEfectuadosResponse();
        response.setPagosRealizados(new WsObtenerPagosEfectuadosResponse.PagosRealizados());
        String desde = aLink(datos.getFechaDesde());
        String hasta = aLink(datos.getFechaHasta());
        List<WsPagoRealizado> hechos = pagos.get(datos.getNumeroTarjeta());
        List<WsPagoRealizado> elegidos = new ArrayList<WsPagoRealizado>();
        if (hechos != null) {
            for (WsPagoRealizado pago : hechos) {
                if ((StringUtils.isBlank(datos.getCodigoEnte()) || datos.getCodigoEnte().equals(pago.getCodigoEnte()))
                        && (StringUtils.isBlank(datos.getUsuarioLP()) || datos.getUsuarioLP().equals(pago.getUsuarioLP()))
                        && (desde == null || pago.getFechaPago().compareTo(desde) >= 0)
                        && (hasta == null || pago.getFechaPago().compareTo(hasta) <= 0)) {
                    elegidos.add(pago);
                }
            }
        }
        int porPagina = datos.getCantidadPorPagina() > 0 ? datos.getCantidadPorPagina() : elegidos.size();
        int desdeIndice = Math.max(0, datos.getPaginaActual() - 1) * porPagina;
        for (int i = desdeIndice; i < elegidos.size() && i < desdeIndice + porPagina; i++) {
            response.getPagosRealizados().getPagoRealizado().add(elegidos.get(i));
        }
        return resultado(response, OK);
    }

    private static String aLink(String ddMMyyyy) {
        if (StringUtils.isBlank(ddMMyyyy) || ddMMyyyy.trim().length() != 10) {
            return null;
        }
        String f = ddMMyyyy.trim();
        return f.substring(6, 10) + f.substring(3, 5) + f.substring(0, 2);
    }
}
