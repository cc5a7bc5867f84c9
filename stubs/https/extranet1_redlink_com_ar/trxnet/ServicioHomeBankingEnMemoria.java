// Stand-in for the Red Link home-banking (trxnet) web service for AFIP payment slips (not
// served): a small in-memory replacement. It keeps each subscriber's adhered taxpayers and the
// payment slips (VEPs) that AFIP issued (loaded at start from ServicioHomeBankingEnMemoria.txt
// beside this class), each listed to the subscriber of the request's header who generated it or
// whose taxpayer it is (itself or one it adhered); paying a pending slip debits the account at the
// bank (LinkDebito; 51 when its balance does not cover it) and records the payment and its receipt,
// which the paid-slip queries and the receipt recovery then return. Service-payment results are
// read from the Red Link payments replacement.
package https.extranet1_redlink_com_ar.trxnet;

import ar.com.link.LinkDebito;
import ar.com.link.linkpagos.ws.pagos.services.WSPagosServiceEnMemoria;
import ar.com.link.linkpagos.ws.pagos.services.WsPagoRealizado;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.jws.WebService;

import org.apache.commons.lang.StringUtils;

import coop.bancocredicoop.stub.Registros;

@WebService(endpointInterface = "https.extranet1_redlink_com_ar.trxnet.ServicioHomeBankingSoap",
        targetNamespace = "https://extranet1.redlink.com.ar/trxnet/", serviceName = "ServicioHomeBanking")
public class ServicioHomeBankingEnMemoria implements ServicioHomeBankingSoap {

    static final String VEP_INEXISTENTE = "VEP01";
    static final String VEP_NO_PENDIENTE = "VEP02";
    static final String IMPORTE_DISTINTO = "VEP03";
    static final String CONTRIBUYENTE_EXISTENTE = "CON01";
    static final String CONTRIBUYENTE_INEXISTENTE = "CON02";
    static final String PAGO_INEXISTENTE = "PAG01";

    private static final ServicioHomeBankingEnMemoria INSTANCE = new ServicioHomeBankingEnMemoria();

    /** One payment slip and, once paid, its payment. */
    static final class Vep {
        String nro;
        String usuarioCuit;
        String contribuyenteCuit;
        String descripcion;
        String concepto;
        String subConcepto;
        String periodoFiscal;
        BigDecimal importe;
        Date expiracion;
        boolean pagado;
        Date fechaPago;
        String codSeguridad;
        String nroSecuencia;
        String tipoCuenta;
        String nroCuenta;
    }

    private final Map<String, Vep> veps = new LinkedHashMap<String, Vep>();
    /** subscriber CUIT -> adhered taxpayers */
    private final Map<String, List<ContribuyenteAdh>> contribuyentes = new LinkedHashMap<String, List<ContribuyenteAdh>>();
    private final AtomicLong secuencia = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    public static ServicioHomeBankingEnMemoria getInstance() {
        return INSTANCE;
    }

    /** The slips issued by AFIP: number, the user who generated it, the taxpayer, the concept and amount. */
    private ServicioHomeBankingEnMemoria() {
        for (String[] r : Registros.de(ServicioHomeBankingEnMemoria.class)) {
            Vep vep = new Vep();
            vep.nro = r[1];
            vep.usuarioCuit = r[2];
            vep.contribuyenteCuit = r[3];
            vep.descripcion = r[4];
            vep.concepto = r[5];
            vep.subConcepto = r[6];
            vep.periodoFiscal = r[7];
            vep.importe = new BigDecimal(r[8]);
            vep.expiracion = new Date(System.currentTimeMillis() + Long.parseLong(r[9]) * 24 * 3600000L);
            veps.put(vep.nro, vep);
        }
    }

    private static HeaderResponseAFIP error(String codigo, String descripcion) {
        HeaderResponseAFIP header = new HeaderResponseAFIP();
        header.setErrorCodigo(codigo);
        header.setErrorDescripcion(descripcion);
        return header;
    }

    private static String adherente(HeaderRequestAFIP header) {
        return "HB".equals(header.getCanal()) ? header.getCuitusuario() : header.getCuitempresa();
    }

    private static String attr(String name, String value) {
        return " " + name + "=\"" + (value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")) + "\"";
    }

    private static String elem(String name, String value) {
        return "<" + name + ">" + (value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;")) + "</" + name + ">";
    }

    /** A pending slip as AFIP sends it: its data in attributes of the root element. */
    private static String xmlPendiente(Vep vep) {
        return "<VEP" + attr("nroVEP", vep.nro) + attr("pagoDesc", vep.descripcion) + attr("usuarioCUIT", vep.usuarioCuit)
                + attr("contribuyenteCUIT", vep.contribuyenteCuit) + attr("conceptoDesc", vep.concepto)
                + attr("subConceptoDesc", vep.subConcepto) + attr("periodoFiscal", vep.periodoFiscal)
                + attr("importe", vep.importe.toPlainString())
                + attr("fechaExpiracion", vep.expiracion != null ? new SimpleDateFormat("yyyy-MM-dd").format(vep.expiracion) : null)
                + attr("anticipoCuota", "") + attr("establecimiento", "") + "/>";
    }

    /** The receipt of a paid slip: a TicketPagoVEP document. */
    private static String ticket(Vep vep) {
        return "<xml><TicketPagoVEP>" + elem("Pagodesc", vep.descripcion) + elem("Usuariocuit", vep.usuarioCuit)
                + elem("Contribuyentecuit", vep.contribuyenteCuit) + elem("Conceptodesc", vep.concepto)
                + elem("Subconceptodesc", vep.subConcepto) + elem("Periodofiscal", vep.periodoFiscal)
                + elem("Importe", vep.importe.toPlainString()) + elem("Pago_nro_sec", vep.nroSecuencia)
                + elem("Pago_cod_seg", vep.codSeguridad) + elem("Pago_fecha", new SimpleDateFormat("yyMMdd").format(vep.fechaPago))
                + elem("Pago_hora", new SimpleDateFormat("HHmmss").format(vep.fechaPago))
                + elem("Pago_tipo_cuenta", vep.tipoCuenta) + elem("Pago_nro_cuenta", vep.nroCuenta)
                + elem("Nrovep_original", vep.nro) + elem("Anticipocuota", "") + "</TicketPagoVEP></xml>";
    }

    private static Date fecha(String texto) {
        if (StringUtils.isBlank(texto)) {
            return null;
        }
        for (String patron : new String[] {"dd/MM/yyyy", "yyyy-MM-dd", "yyyyMMdd"}) {
            SimpleDateFormat f = new SimpleDateFormat(patron);
            f.setLenient(false);
            try {
                return f.parse(texto.trim());
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** An amount with a decimal separator is taken as it is; plain digits, as the bank sends them, are cents. */
    private static BigDecimal importe(String texto) {
        String t = texto.trim().replace(',', '.');
        return t.indexOf('.') >= 0 ? new BigDecimal(t) : new BigDecimal(t).movePointLeft(2);
    }

    private static int numero(String s, int defecto) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defecto;
        }
    }

    /** Page "01", "02"...; the answer names the next page, or the same one when it is the last. */
    private static <T> List<T> pagina(List<T> todos, ParamConsultaVeps param, String[] siguiente) {
        int pagina = Math.max(1, numero(param.getPagina(), 1));
        int max = Math.max(1, numero(param.getMaxcantidad(), 10));
        List<T> result = new ArrayList<T>();
        for (int i = (pagina - 1) * max; i < todos.size() && i < pagina * max; i++) {
            result.add(todos.get(i));
        }
        siguiente[0] = String.format("%02d", todos.size() > pagina * max ? pagina + 1 : pagina);
        return result;
    }

    /** The slips of the subscriber the header names: those it generated, and those of itself or of a taxpayer it adhered. */
    private List<Vep> buscar(HeaderRequestAFIP header, ParamConsultaVeps param, boolean pagados) {
        Date desde = fecha(param.getFechadesde());
        Date hasta = fecha(param.getFechahasta());
        String cuit = adherente(header);
        List<String> propios = new ArrayList<String>();
        propios.add(cuit);
        for (ContribuyenteAdh c : contribuyentes.containsKey(cuit) ? contribuyentes.get(cuit) : new ArrayList<ContribuyenteAdh>()) {
            propios.add(c.getCuit());
        }
        List<Vep> result = new ArrayList<Vep>();
        for (Vep vep : veps.values()) {
            if (vep.pagado != pagados || !(vep.usuarioCuit.equals(cuit) || propios.contains(vep.contribuyenteCuit))) {
                continue;
            }
            if (!StringUtils.isBlank(param.getNrovep()) && !vep.nro.equals(param.getNrovep().trim())) {
                continue;
            }
            if (!StringUtils.isBlank(param.getCuitcontribuyente()) && !param.getCuitcontribuyente().equals(vep.contribuyenteCuit)) {
                continue;
            }
            if (!StringUtils.isBlank(param.getCuitoriginante()) && !param.getCuitoriginante().equals(vep.usuarioCuit)) {
                continue;
            }
            if (pagados && ((desde != null && vep.fechaPago.before(desde))
                    || (hasta != null && vep.fechaPago.after(new Date(hasta.getTime() + 86399999L))))) {
                continue;
            }
            result.add(vep);
        }
        return result;
    }

    private VEPs listaVeps(HeaderRequestAFIP header, ParamConsultaVeps param, boolean pagados) {
        String[] siguiente = new String[1];
        VEPs lista = new VEPs();
        lista.setVeps(new VEPs.Veps());
        for (Vep vep : pagina(buscar(header, param, pagados), param, siguiente)) {
            VEP item = new VEP();
            item.setXmlVep(pagados ? ticket(vep) : xmlPendiente(vep));
            lista.getVeps().getVEP().add(item);
        }
        lista.setPagina(siguiente[0]);
        return lista;
    }

    public synchronized ConsultaVepsPendientesDTO consultaVepsPendientes(HeaderRequestAFIP headerRequest, ParamConsultaVeps param) {
        ConsultaVepsPendientesDTO dto = new ConsultaVepsPendientesDTO();
        dto.setListaVeps(listaVeps(headerRequest, param, false));
        return dto;
    }

    public synchronized ConsultaVepsPagadosDTO consultaVepsPagados(HeaderRequestAFIP headerRequest, ParamConsultaVeps param) {
        ConsultaVepsPagadosDTO dto = new ConsultaVepsPagadosDTO();
        dto.setListaVeps(listaVeps(headerRequest, param, true));
        return dto;
    }

    public synchronized PagoVEPDTO pagoVep(HeaderRequestAFIP headerRequest, ParamPagoVep param) {
        PagoVEPDTO dto = new PagoVEPDTO();
        // the bank sends the slip number padded with zeros
        Vep vep = param.getNrovep() != null ? veps.get(StringUtils.stripStart(param.getNrovep().trim(), "0")) : null;
        if (vep == null) {
            dto.setHeaderResponse(error(VEP_INEXISTENTE, "VEP inexistente"));
            return dto;
        }
        if (vep.pagado) {
            dto.setHeaderResponse(error(VEP_NO_PENDIENTE, "El VEP ya fue pagado"));
            return dto;
        }
        if (!StringUtils.isBlank(param.getImporte())) {
            try {
                if (importe(param.getImporte()).compareTo(vep.importe) != 0) {
                    dto.setHeaderResponse(error(IMPORTE_DISTINTO, "El importe no coincide con el del VEP"));
                    return dto;
                }
            } catch (NumberFormatException e) {
                dto.setHeaderResponse(error(IMPORTE_DISTINTO, "Importe invalido"));
                return dto;
            }
        }
        String debito = LinkDebito.debitar(param.getCuenta() == null ? null : param.getCuenta().getNumero(), vep.importe, "PAGO VEP " + vep.nro);
        if (debito != null) {
            dto.setHeaderResponse(error(debito, "Debito rechazado por el banco"));
            return dto;
        }
        vep.pagado = true;
        vep.fechaPago = new Date();
        vep.nroSecuencia = String.valueOf(secuencia.incrementAndGet());
        vep.codSeguridad = String.valueOf(10000000 + random.nextInt(90000000));
        if (param.getCuenta() != null) {
            vep.tipoCuenta = param.getCuenta().getTipo();
            vep.nroCuenta = param.getCuenta().getNumero();
        }
        dto.setCP(ticket(vep));
        return dto;
    }

    public synchronized PagoVEPDTO recuperoPagoVep(HeaderRequestAFIP headerRequest, String nroVep) {
        PagoVEPDTO dto = new PagoVEPDTO();
        Vep vep = nroVep != null ? veps.get(nroVep.trim()) : null;
        if (vep == null || !vep.pagado) {
            dto.setHeaderResponse(error(VEP_INEXISTENTE, "No hay pago para el VEP " + nroVep));
        } else {
            dto.setCP(ticket(vep));
        }
        return dto;
    }

    public synchronized BajaVepDTO bajaVep(HeaderRequestAFIP headerRequest, String nroVep) {
        BajaVepDTO dto = new BajaVepDTO();
        Vep vep = nroVep != null ? veps.get(nroVep.trim()) : null;
        if (vep == null) {
            dto.setHeaderResponse(error(VEP_INEXISTENTE, "VEP inexistente"));
        } else if (vep.pagado) {
            dto.setHeaderResponse(error(VEP_NO_PENDIENTE, "El VEP ya fue pagado"));
        } else {
            veps.remove(vep.nro);
        }
        return dto;
    }

    private List<ContribuyenteAdh> contribuyentesDe(HeaderRequestAFIP header) {
        String clave = adherente(header);
        List<ContribuyenteAdh> list = contribuyentes.get(clave);
        if (list == null) {
            list = new ArrayList<ContribuyenteAdh>();
            contribuyentes.put(clave, list);
        }
        return list;
    }

    public synchronized ContAdhDTO altaContribuyenteAdh(HeaderRequestAFIP headerRequest, ParamAltaContAdh param) {
        ContAdhDTO dto = new ContAdhDTO();
        List<ContribuyenteAdh> list = contribuyentesDe(headerRequest);
        for (ContribuyenteAdh c : list) {
            if (c.getCuit().equals(param.getCuitcontribuyente())) {
                dto.setHeaderResponse(error(CONTRIBUYENTE_EXISTENTE, "El contribuyente ya esta adherido"));
                return dto;
            }
        }
        ContribuyenteAdh c = new ContribuyenteAdh();
        c.setCuit(param.getCuitcontribuyente());
        c.setReferencia(param.getReferencia());
        list.add(c);
        return dto;
    }

    public synchronized ContAdhDTO bajaContribuyenteAdh(HeaderRequestAFIP headerRequest, String cuit) {
        ContAdhDTO dto = new ContAdhDTO();
        for (Iterator<ContribuyenteAdh> it = contribuyentesDe(headerRequest).iterator(); it.hasNext();) {
            if (it.next().getCuit().equals(cuit)) {
                it.remove();
                return dto;
            }
        }
        dto.setHeaderResponse(error(CONTRIBUYENTE_INEXISTENTE, "El contribuyente no esta adherido"));
        return dto;
    }

    public synchronized ConsultaContribuyentesAdhDTO consultaContribuyentesAdh(HeaderRequestAFIP headerRequest,
            ParamConsultaContsAdh param) {
        List<ContribuyenteAdh> todos = contribuyentesDe(headerRequest);
        int pagina = Math.max(1, numero(param.getPagina(), 1));
        int max = Math.max(1, numero(param.getMaxcantidad(), 10));
        ContribuyentesAdh lista = new ContribuyentesAdh();
        lista.setContAdhs(new ContribuyentesAdh.ContAdhs());
        for (int i = (pagina - 1) * max; i < todos.size() && i < pagina * max; i++) {
            lista.getContAdhs().getContribuyenteAdh().add(todos.get(i));
        }
        lista.setPagina(String.format("%02d", todos.size() > pagina * max ? pagina + 1 : pagina));
        ConsultaContribuyentesAdhDTO dto = new ConsultaContribuyentesAdhDTO();
        dto.setListaContsAdh(lista);
        return dto;
    }

    public ConsultaResultadoPagoDTO consultaResultadoPago(HeaderRequest headerRequest, int idRequerimiento) {
        ConsultaResultadoPagoDTO dto = new ConsultaResultadoPagoDTO();
        WsPagoRealizado pago = WSPagosServiceEnMemoria.getInstance().pagoPorIdentificador(String.valueOf(idRequerimiento));
        if (pago == null) {
            dto.setHeaderResponse(error(PAGO_INEXISTENTE, "No hay pago con el requerimiento " + idRequerimiento));
            return dto;
        }
        PagoRealizado realizado = new PagoRealizado();
        realizado.setImporte(pago.getImporte());
        realizado.setUsuarioId(pago.getUsuarioLP());
        realizado.setCodigoEnte(pago.getCodigoEnte());
        realizado.setTicket(pago.getCodigoSeguridad());
        dto.setPagoServicios(realizado);
        return dto;
    }
}
