// Stand-in for the Red Link core services (CBU query, online transfer, transaction result; not
// served): a small in-memory replacement. It keeps a register of accounts by CBU (loaded at start
// from CoreServicesEnMemoria.txt beside this class: the accounts of DATA.md, the bank's and another bank's); a
// transfer checks the CBU, debits the origin account at the bank (LinkDebito; 51 when its balance does not cover it),
// credits the destination account (at the bank, through LinkDebito; another bank's, in a balance kept here) and is
// recorded under its request id, so the transaction-result query answers from the record.
package ar.com.link.coreservices.ws.services;

import ar.com.link.coreservices.ws.request.DatosTransferencia;
import ar.com.link.coreservices.ws.request.ObtenerResultadoTransaccionReq;
import ar.com.link.coreservices.ws.request.RequerimientoTransferencia;
import ar.com.link.coreservices.ws.response.RespuestaResultadoTransaccion;
import ar.com.link.coreservices.ws.response.RespuestaTransaccion;
import ar.com.link.coreservices.ws.response.RespuestaTransferencia;

import ar.com.link.LinkDebito;
import coop.bancocredicoop.stub.Registros;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CoreServicesEnMemoria implements TransferenciasServices, TransactionResultServices {

    static final String OK = "00";
    static final String CBU_INVALIDO = "14";
    static final String CUENTA_INEXISTENTE = "56";
    static final String MONEDA_DISTINTA = "57";
    static final String IMPORTE_INVALIDO = "13";
    static final String TRANSACCION_INEXISTENTE = "25";
    /** The bank's entity number: its accounts are credited at the bank. */
    static final String BANCO = "191";

    private static final CoreServicesEnMemoria INSTANCE = new CoreServicesEnMemoria();

    private final Map<String, Cuenta> cuentas = new LinkedHashMap<String, Cuenta>();
    /** another bank's account (CBU) -> what Link credited to it */
    private final Map<String, BigDecimal> saldos = new HashMap<String, BigDecimal>();
    /** transfer request id -> transaction answer */
    private final Map<String, RespuestaTransaccion> transacciones = new HashMap<String, RespuestaTransaccion>();
    private final AtomicLong secuencia = new AtomicLong();

    public static CoreServicesEnMemoria getInstance() {
        return INSTANCE;
    }

    public CoreServicesEnMemoria() {
        for (String[] r : Registros.de(CoreServicesEnMemoria.class)) {
            altaCuenta(r[1], r[2], r[3], r[4], r[5], r[6]);
        }
    }

    /** Builds a CBU with its two check digits. */
    private static String cbu(String banco, String sucursal, String cuenta13) {
        String bloque1 = banco + sucursal;
        return bloque1 + verificador(bloque1, new int[] {7, 1, 3, 9, 7, 1, 3}) + cuenta13
                + verificador(cuenta13, new int[] {3, 9, 7, 1, 3, 9, 7, 1, 3, 9, 7, 1, 3});
    }

    private static int verificador(String digitos, int[] pesos) {
        int suma = 0;
        for (int i = 0; i < pesos.length; i++) {
            suma += (digitos.charAt(i) - '0') * pesos[i];
        }
        return (10 - suma % 10) % 10;
    }

    static boolean cbuValido(String cbu) {
        return cbu != null && cbu.matches("\\d{22}")
                && cbu.equals(cbu(cbu.substring(0, 3), cbu.substring(3, 7), cbu.substring(8, 21)));
    }

    /** tipoCuenta: the Red Link account type code (01/02 current account, 11/12 savings; even = dollars). */
    private void altaCuenta(String cbu, String tipoCuenta, String banco, String tipoPersona,
            String denominacion, String idTributario) {
        Cuenta cuenta = new Cuenta();
        cuenta.setCuentaBancaria(cbu.substring(8, 21));
        cuenta.setCuentaPBF(cbu.substring(3, 7) + cbu.substring(8, 21));
        cuenta.setNombreBancoDestino(banco);
        cuenta.setEstado("A");
        cuenta.setTipoCuenta(tipoCuenta);
        cuenta.setTipoPersona(tipoPersona);
        cuenta.setTitulares(new Cuenta.Titulares());
        Titular titular = new Titular();
        titular.setDenominacion(denominacion);
        titular.setIdTributario(idTributario);
        cuenta.getTitulares().getTitular().add(titular);
        cuentas.put(cbu, cuenta);
    }

    public synchronized BigDecimal getSaldo(String cuenta) {
        BigDecimal saldo = saldos.get(cuenta);
        return saldo != null ? saldo : BigDecimal.ZERO;
    }

    private void mover(String cuenta, BigDecimal importe) {
        saldos.put(cuenta, getSaldo(cuenta).add(importe));
    }

    private static String moneda(String tipoCuenta) {
        return Integer.parseInt(tipoCuenta) % 2 == 0 ? "840" : "032";
    }

    public synchronized ConsultaCBURes consultaCBU(ConsultaCBUReq request) {
        String cbu = request.getDatos().getCbu();
        ConsultaCBURes response = new ConsultaCBURes();
        if (!cbuValido(cbu)) {
            response.setCodigoRespuesta(CBU_INVALIDO);
        } else if (!cuentas.containsKey(cbu)) {
            response.setCodigoRespuesta(CUENTA_INEXISTENTE);
        } else {
            response.setCodigoRespuesta(OK);
            response.setDatosCBU(cuentas.get(cbu));
        }
        return response;
    }

    /** Amounts with a decimal point are taken as they are; plain digits are cents. */
    static BigDecimal importe(String texto) {
        if (texto == null || texto.trim().length() == 0) {
            return null;
        }
        String t = texto.trim().replace(',', '.');
        try {
            return t.indexOf('.') >= 0 ? new BigDecimal(t) : new BigDecimal(t).movePointLeft(2);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized RespuestaTransferencia realizarTransferencia(RequerimientoTransferencia request) {
        DatosTransferencia datos = request.getDatos();
        String idRequerimiento = request.getCabecera() != null ? request.getCabecera().getIdRequerimiento() : null;
        RespuestaTransferencia response = new RespuestaTransferencia();
        RespuestaTransaccion previa = idRequerimiento != null ? transacciones.get(idRequerimiento) : null;
        if (previa != null) {
            // the same request id again: the transfer is not made twice
            response.setCodigoRespuesta(previa.getCodigoRespuesta());
            response.setNumeroTransaccion(previa.getNumeroTransaccion());
            return response;
        }
        String cbu = datos.getCuentaDestino() != null ? datos.getCuentaDestino().getCbu() : null;
        BigDecimal importe = importe(datos.getImporte());
        String codigo;
        if (!cbuValido(cbu)) {
            codigo = CBU_INVALIDO;
        } else if (!cuentas.containsKey(cbu)) {
            codigo = CUENTA_INEXISTENTE;
        } else if (importe == null || importe.signum() <= 0) {
            codigo = IMPORTE_INVALIDO;
        } else if (datos.getMonedaTransaccion() != null
                && !datos.getMonedaTransaccion().equals(moneda(cuentas.get(cbu).getTipoCuenta()))) {
            codigo = MONEDA_DISTINTA;
        } else {
            String origen = datos.getCuentaOrigen() != null ? datos.getCuentaOrigen().getCuentaPBF() : null;
            String debito = LinkDebito.debitar(origen, importe, "LINK A " + cbu);
            if (debito != null) {
                codigo = debito;
            } else {
                codigo = OK;
                if (cbu.startsWith(BANCO)) {
                    // bank, branch (its last three digits) and the account's number (the last seven of the CBU's account)
                    LinkDebito.acreditar(BANCO + cbu.substring(4, 7) + cbu.substring(14, 21), importe, "LINK DE " + origen);
                } else {
                    mover(cbu, importe);
                }
            }
        }
        response.setCodigoRespuesta(codigo);
        if (!OK.equals(codigo)) {
            response.setErrorCodigo(codigo);
        } else {
            response.setNumeroTransaccion(String.format("%012d", secuencia.incrementAndGet()));
        }
        if (idRequerimiento != null) {
            RespuestaTransaccion registro = new RespuestaTransaccion();
            registro.setCodigoRespuesta(codigo);
            registro.setErrorCodigo(response.getErrorCodigo());
            registro.setNumeroTransaccion(response.getNumeroTransaccion());
            transacciones.put(idRequerimiento, registro);
        }
        return response;
    }

    public synchronized RespuestaResultadoTransaccion obtenerResultadoTransaccion(ObtenerResultadoTransaccionReq request) {
        RespuestaResultadoTransaccion response = new RespuestaResultadoTransaccion();
        response.setCodigoRespuesta(OK);
        RespuestaTransaccion registro = transacciones.get(request.getDatos().getIdRequerimientoTransaccion());
        if (registro == null) {
            registro = new RespuestaTransaccion();
            registro.setCodigoRespuesta(TRANSACCION_INEXISTENTE);
            registro.setErrorCodigo(TRANSACCION_INEXISTENTE);
            registro.setErrorDescripcion("Transaccion inexistente");
        }
        response.setRespuestaTransaccion(registro);
        return response;
    }
}
