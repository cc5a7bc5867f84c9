// Stand-in for the Red Link cash-point (est) web service (not served): a small in-memory
// replacement. Generating an extraction order (ODE) records it under the card with a new id, PIN
// and sequence number; the query lists the card's orders by creation date, page by page.
package ar.com.link.linkpagos.ws.est.services;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

public class WSESTServiceEnMemoria implements WSESTService {

    static final String OK = "00";
    static final String DATOS_INVALIDOS = "30";
    /** days an order can be cashed */
    static final int DIAS_VIGENCIA = 1;

    private static final WSESTServiceEnMemoria INSTANCE = new WSESTServiceEnMemoria();

    private final Map<String, List<WsODEGenerada>> odes = new LinkedHashMap<String, List<WsODEGenerada>>();
    private final Map<WsODEGenerada, Date> vencimientos = new LinkedHashMap<WsODEGenerada, Date>();
    private final AtomicLong secuencia = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    public static WSESTServiceEnMemoria getInstance() {
        return INSTANCE;
    }

    private static WsHeaderResponse cabecera() {
        WsHeaderResponse cabecera = new WsHeaderResponse();
        cabecera.setTimeStamp(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        return cabecera;
    }

    public synchronized WsGenerarODEResponse generarODE(WsGenerarODERequest request) {
        WsParametrosGenerarODEODERequest datos = request.getDatosGenerarODE();
        WsGenerarODEResponse response = new WsGenerarODEResponse();
        response.setCabecera(cabecera());
        if (StringUtils.isBlank(datos.getNumeroTarjeta()) || StringUtils.isBlank(datos.getImporte()) || datos.getCuenta() == null
                || StringUtils.isBlank(datos.getCuenta().getCuentaPBF())) {
            response.setCodigoResultado(DATOS_INVALIDOS);
            response.setDescripcionResultado("Datos de la orden incompletos");
            return response;
        }
        Date ahora = new Date();
        Calendar vto = Calendar.getInstance();
        vto.add(Calendar.DAY_OF_MONTH, DIAS_VIGENCIA);
        WsODEGenerada ode = new WsODEGenerada();
        ode.setIdODE(String.format("%010d", secuencia.incrementAndGet()));
        ode.setNumeroSecuencia(String.format("%06d", secuencia.get()));
        ode.setFechaCreacion(new SimpleDateFormat("ddMMyyyy").format(ahora));
        ode.setHoraCreacion(new SimpleDateFormat("HHmmss").format(ahora));
        ode.setFechaVencimiento(new SimpleDateFormat("ddMMyyyy").format(vto.getTime()));
        ode.setImporte(datos.getImporte().trim());
        ode.setReferencia(datos.getReferencia());
        ode.setDocumento(datos.getDocumento());
        ode.setCuenta(datos.getCuenta());
        ode.setEstadoODE(WsEstadoODE.PENDIENTE);
        List<WsODEGenerada> list = odes.get(datos.getNumeroTarjeta());
        if (list == null) {
            list = new ArrayList<WsODEGenerada>();
            odes.put(datos.getNumeroTarjeta(), list);
        }
        list.add(ode);
        vencimientos.put(ode, vto.getTime());
        response.setCodigoResultado(OK);
        response.setIdODE(ode.getIdODE());
        response.setPinODE(String.format("%04d", random.nextInt(10000)));
        response.setFechaCreacion(new SimpleDateFormat("yyMMdd").format(ahora));
        response.setHoraCreacion(ode.getHoraCreacion());
        response.setFechaVencimiento(new SimpleDateFormat("yyMMdd").format(vto.getTime()));
        response.setNumeroSecuencia(ode.getNumeroSecuencia());
        return response;
    }

    /** Dates: ddMMyyyy (separators ignored); a date that can't be read leaves that end open. */
    private static Date fecha(String texto) {
        if (StringUtils.isBlank(texto)) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("ddMMyyyy");
        f.setLenient(false);
        try {
            return f.parse(texto.replaceAll("[^0-9]", ""));
        } catch (ParseException e) {
            return null;
        }
    }

    public synchronized WsObtenerODEsResponse obtenerODEs(WsObtenerODEsRequest request) {
        WsParametrosObtenerODEsRequest datos = request.getDatosObtenerODEs();
        Date desde = fecha(datos.getFechaDesde());
        Date hasta = fecha(datos.getFechaHasta());
        Date ahora = new Date();
        List<WsODEGenerada> elegidas = new ArrayList<WsODEGenerada>();
        List<WsODEGenerada> list = odes.get(datos.getNumeroTarjeta());
        if (list != null) {
            for (WsODEGenerada ode : list) {
                if (ode.getEstadoODE() == WsEstadoODE.PENDIENTE && ahora.after(vencimientos.get(ode))) {
                    ode.setEstadoODE(WsEstadoODE.VENCIDA);
                }
                Date creada = fecha(ode.getFechaCreacion());
                if ((desde == null || !creada.before(desde)) && (hasta == null || !creada.after(hasta))
                        && (StringUtils.isBlank(datos.getImporte()) || datos.getImporte().trim().equals(ode.getImporte()))
                        && (StringUtils.isBlank(datos.getReferencia()) || datos.getReferencia().equals(ode.getReferencia()))) {
                    elegidas.add(ode);
                }
            }
        }
        int porPagina = datos.getCantidadPorPagina() > 0 ? datos.getCantidadPorPagina() : Math.max(1, elegidas.size());
        int pagina = Math.max(1, datos.getPaginaActual());
        WsObtenerODEsResponse response = new WsObtenerODEsResponse();
        response.setCabecera(cabecera());
        response.setOdesGeneradas(new WsObtenerODEsResponse.OdesGeneradas());
        for (int i = (pagina - 1) * porPagina; i < elegidas.size() && i < pagina * porPagina; i++) {
            response.getOdesGeneradas().getOdeGenerada().add(elegidas.get(i));
        }
        response.setCantidadTotal(elegidas.size());
        response.setCantidadPorPagina(porPagina);
        response.setNumeroPagina(pagina);
        response.setCodigoResultado(OK);
        return response;
    }
}
