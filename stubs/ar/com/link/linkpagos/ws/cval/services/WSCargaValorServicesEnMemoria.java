// Stand-in for the Red Link value-load (cval) web service (not served): a small in-memory
// replacement. It keeps the companies that sell prepaid value by category (loaded at start from
// WSCargaValorServicesEnMemoria.txt beside this class), each card's users at
// each company (its adhesions) and the recharges made, and computes every answer from them; a
// recharge debits the account at the bank (LinkDebito; 51 when its balance does not cover it).
package ar.com.link.linkpagos.ws.cval.services;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

import ar.com.link.LinkDebito;
import coop.bancocredicoop.stub.Registros;

public class WSCargaValorServicesEnMemoria implements WSCargaValorServices {

    static final String OK = "00";
    static final String EMPRESA_INEXISTENTE = "14";
    static final String ADHESION_INEXISTENTE = "25";
    static final String DATOS_INVALIDOS = "30";

    private static final WSCargaValorServicesEnMemoria INSTANCE = new WSCargaValorServicesEnMemoria();

    private final Map<String, WsRubro> rubros = new LinkedHashMap<String, WsRubro>();
    private final Map<String, WsEmpresa> empresas = new LinkedHashMap<String, WsEmpresa>();
    /** card + company -> users (code -> description) */
    private final Map<String, Map<String, String>> usuarios = new LinkedHashMap<String, Map<String, String>>();
    /** card -> recharges */
    private final Map<String, List<WsRecarga>> recargas = new LinkedHashMap<String, List<WsRecarga>>();
    private final AtomicLong transacciones = new AtomicLong();

    public static WSCargaValorServicesEnMemoria getInstance() {
        return INSTANCE;
    }

    public WSCargaValorServicesEnMemoria() {
        for (String[] r : Registros.de(WSCargaValorServicesEnMemoria.class)) {
            if ("rubro".equals(r[0])) {
                altaRubro(r[1], r[2]);
            } else if ("empresa".equals(r[0])) {
                altaEmpresa(r[1], r[2], r[3], Boolean.parseBoolean(r[4]), r[5].split(","));
            }
        }
    }

    private void altaRubro(String codigo, String descripcion) {
        WsRubro rubro = new WsRubro();
        rubro.setCodigo(codigo);
        rubro.setDescripcion(descripcion);
        rubros.put(codigo, rubro);
    }

    /** importes: pairs of amount code and amount in cents (12 digits). */
    private void altaEmpresa(String codigoRubro, String codigo, String descripcion, boolean importesFijos,
            String[] importes) {
        WsEmpresa empresa = new WsEmpresa();
        empresa.setCodigo(codigo);
        empresa.setDescripcion(descripcion);
        empresa.setCodigoRubro(codigoRubro);
        empresa.setImportesFijos(importesFijos);
        empresa.setImportesPosibles(new WsEmpresa.ImportesPosibles());
        for (int i = 0; i + 1 < importes.length; i += 2) {
            WsImporteCVAL importe = new WsImporteCVAL();
            importe.setCodigo(importes[i]);
            importe.setImporte(importes[i + 1]);
            importe.setImporteFormateado(formatear(importes[i + 1]));
            importe.setDescripcion("$ " + importe.getImporteFormateado());
            empresa.getImportesPosibles().getImporteCVAL().add(importe);
        }
        empresas.put(codigo, empresa);
    }

    private static String formatear(String centavos) {
        long valor = Long.parseLong(centavos.trim());
        return (valor / 100) + "," + String.format("%02d", valor % 100);
    }

    private Map<String, String> usuariosDe(String tarjeta, String empresa) {
        String clave = tarjeta + "|" + empresa;
        Map<String, String> map = usuarios.get(clave);
        if (map == null) {
            map = new LinkedHashMap<String, String>();
            usuarios.put(clave, map);
        }
        return map;
    }

    public synchronized WsObtenerRubrosResponse obtenerRubros(WsObtenerRubrosRequest request) {
        WsObtenerRubrosResponse response = new WsObtenerRubrosResponse();
        response.setRubros(new WsObtenerRubrosResponse.Rubros());
        response.getRubros().getRubro().addAll(rubros.values());
        response.setCodigoResultado(OK);
        return response;
    }

    public synchronized WsObtenerEmpresasResponse obtenerEmpresas(WsObtenerEmpresasRequest request) {
        String rubro = request.getDatos().getCodigoRubro();
        WsObtenerEmpresasResponse response = new WsObtenerEmpresasResponse();
        response.setEmpresas(new WsObtenerEmpresasResponse.Empresas());
        for (WsEmpresa empresa : empresas.values()) {
            if (StringUtils.isBlank(rubro) || empresa.getCodigoRubro().equals(rubro.trim())) {
                response.getEmpresas().getEmpresa().add(empresa);
            }
        }
        response.setCodigoResultado(OK);
        return response;
    }

    public synchronized WsObtenerAdhesionesResponse obtenerAdhesiones(WsObtenerAdhesionesRequest request) {
        WsParametrosConsultaAdhesiones datos = request.getDatos();
        WsObtenerAdhesionesResponse response = new WsObtenerAdhesionesResponse();
        response.setUsuarios(new WsObtenerAdhesionesResponse.Usuarios());
        for (Map.Entry<String, String> e : usuariosDe(datos.getNumeroTarjeta(), datos.getCodigoEmpresa()).entrySet()) {
            WsUsuario usuario = new WsUsuario();
            usuario.setCodigo(e.getKey());
            usuario.setDescripcion(e.getValue());
            response.getUsuarios().getUsuario().add(usuario);
        }
        response.setCodigoResultado(OK);
        return response;
    }

    public synchronized WsActualizarDatosFiliatoriosResponse actualizarDatosFiliatorios(WsActualizarDatosFiliatoriosRequest request) {
        WsParametrosActualizarDatosFiliatorios datos = request.getDatos();
        WsActualizarDatosFiliatoriosResponse response = new WsActualizarDatosFiliatoriosResponse();
        if (!empresas.containsKey(datos.getCodigoEmpresa())) {
            response.setCodigoResultado(EMPRESA_INEXISTENTE);
            response.setDescripcionResultado("Empresa inexistente");
        } else if (StringUtils.isBlank(datos.getUsuario())) {
            response.setCodigoResultado(DATOS_INVALIDOS);
            response.setDescripcionResultado("Usuario requerido");
        } else {
            usuariosDe(datos.getNumeroTarjeta(), datos.getCodigoEmpresa()).put(datos.getUsuario().trim(), datos.getDescripcion());
            response.setCodigoResultado(OK);
        }
        return response;
    }

    public synchronized WsRecargarValorResponse recargarValor(WsRecargarValorRequest request) {
        WsParametrosRecargarValor datos = request.getDatos();
        WsRecargarValorResponse response = new WsRecargarValorResponse();
        WsEmpresa empresa = empresas.get(datos.getCodigoEmpresa());
        if (empresa == null) {
            response.setCodigoResultado(EMPRESA_INEXISTENTE);
            response.setDescripcionResultado("Empresa inexistente");
            return response;
        }
        String importe = null;
        if (empresa.isImportesFijos() || StringUtils.isBlank(datos.getImporteLibre())) {
            for (WsImporteCVAL posible : empresa.getImportesPosibles().getImporteCVAL()) {
                if (posible.getCodigo().equals(datos.getCodigoImporteCVAL())) {
                    importe = posible.getImporte();
                }
            }
        } else {
            importe = datos.getImporteLibre().trim();
        }
        if (importe == null || StringUtils.isBlank(datos.getUsuario()) || datos.getCuenta() == null || StringUtils.isBlank(datos.getCuenta().getCuentaPBF())) {
            response.setCodigoResultado(DATOS_INVALIDOS);
            response.setDescripcionResultado("Datos de la recarga incompletos");
            return response;
        }
        String debito = LinkDebito.debitar(datos.getCuenta().getCuentaPBF(), new BigDecimal(importe.trim()).movePointLeft(2),
                "RECARGA " + empresa.getDescripcion());
        if (debito != null) {
            response.setCodigoResultado(debito);
            response.setDescripcionResultado("Debito rechazado por el banco");
            return response;
        }
        Map<String, String> adheridos = usuariosDe(datos.getNumeroTarjeta(), empresa.getCodigo());
        if (!adheridos.containsKey(datos.getUsuario().trim())) {
            adheridos.put(datos.getUsuario().trim(), null);
        }
        Date ahora = new Date();
        WsRecarga recarga = new WsRecarga();
        recarga.setCanal(request.getCabecera() != null ? request.getCabecera().getCanal() : null);
        recarga.setEmpresa(empresa.getCodigo());
        recarga.setFechaTransaccion(new SimpleDateFormat("yyyyMMdd").format(ahora));
        recarga.setImporte(importe);
        recarga.setTransaccion(String.format("%06d", transacciones.incrementAndGet()));
        recarga.setReferencia(recarga.getTransaccion());
        recarga.setUsuario(datos.getUsuario().trim());
        recarga.setDatosParticulares(new WsRecarga.DatosParticulares());
        List<WsRecarga> hechas = recargas.get(datos.getNumeroTarjeta());
        if (hechas == null) {
            hechas = new ArrayList<WsRecarga>();
            recargas.put(datos.getNumeroTarjeta(), hechas);
        }
        hechas.add(recarga);
        response.setCodigoResultado(OK);
        response.setFechaCarga(recarga.getFechaTransaccion());
        response.setHoraCarga(new SimpleDateFormat("HHmmss").format(ahora));
        response.setNumeroTerminal(recarga.getCanal());
        response.setNumeroTransaccion(recarga.getTransaccion());
        response.setImporteReal(importe);
        return response;
    }

    public synchronized WsEliminarAdhesionResponse eliminarAdhesion(WsEliminarAdhesionRequest request) {
        WsParametrosEliminarAdhesiones datos = request.getDatos();
        WsEliminarAdhesionResponse response = new WsEliminarAdhesionResponse();
        if (usuariosDe(datos.getNumeroTarjeta(), datos.getCodigoEmpresa()).remove(datos.getUsuario()) == null
                && !StringUtils.isBlank(datos.getUsuario())) {
            response.setCodigoResultado(ADHESION_INEXISTENTE);
            response.setDescripcionResultado("Adhesion inexistente");
        } else {
            response.setCodigoResultado(OK);
        }
        return response;
    }

    /** Dates compare as given (the caller sends them in the format the recharges are kept in, yyyyMMdd). */
    public synchronized WsConsultarComprasResponse consultarCompras(WsConsultarComprasRequest request) {
        WsParametrosConsultarCompras datos = request.getDatos();
        List<WsRecarga> elegidas = new ArrayList<WsRecarga>();
        List<WsRecarga> hechas = recargas.get(datos.getNumeroTarjeta());
        if (hechas != null) {
            for (Iterator<WsRecarga> it = hechas.iterator(); it.hasNext();) {
                WsRecarga r = it.next();
                WsEmpresa empresa = empresas.get(r.getEmpresa());
                if ((StringUtils.isBlank(datos.getCodigoEmpresa()) || datos.getCodigoEmpresa().equals(r.getEmpresa()))
                        && (StringUtils.isBlank(datos.getUsuario()) || datos.getUsuario().equals(r.getUsuario()))
                        && (StringUtils.isBlank(datos.getCodigoRubro()) || datos.getCodigoRubro().equals(empresa.getCodigoRubro()))
                        && (StringUtils.isBlank(datos.getFechaDesde()) || r.getFechaTransaccion().compareTo(datos.getFechaDesde().trim()) >= 0)
                        && (StringUtils.isBlank(datos.getFechaHasta()) || r.getFechaTransaccion().compareTo(datos.getFechaHasta().trim()) <= 0)) {
                    elegidas.add(r);
                }
            }
        }
        int porPagina = datos.getLineasPorPagina() > 0 ? datos.getLineasPorPagina() : Math.max(1, elegidas.size());
        int pagina = Math.max(1, datos.getNumeroPagina());
        WsConsultarComprasResponse response = new WsConsultarComprasResponse();
        response.setRecargas(new WsConsultarComprasResponse.Recargas());
        for (int i = (pagina - 1) * porPagina; i < elegidas.size() && i < pagina * porPagina; i++) {
            response.getRecargas().getRecarga().add(elegidas.get(i));
        }
        response.setRegistrosTotal(elegidas.size());
        response.setNumeroPagina(pagina);
        response.setLineasPorPagina(porPagina);
        response.setCodigoResultado(OK);
        return response;
    }
}
