// Stand-in for the Red Link core-services web-service DTO (not served): plain bean.
package ar.com.link.coreservices.ws.request;

import java.io.Serializable;

public class DatosTransferencia implements Serializable {

    private String idEntidadPagador;
    private String numeroTarjeta;
    private String tipoTransferencia;
    private String importe;
    private String monedaTransaccion;
    private String motivo;
    private String referencia;
    private String enviaMailDestinatario;
    private String tipoTerminal;
    private String pin;
    private CuentaOrigen cuentaOrigen;
    private CuentaDestino cuentaDestino;

    public String getIdEntidadPagador() {
        return idEntidadPagador;
    }

    public void setIdEntidadPagador(String idEntidadPagador) {
        this.idEntidadPagador = idEntidadPagador;
    }

    public String getNumeroTarjeta() {
        return numeroTarjeta;
    }

    public void setNumeroTarjeta(String numeroTarjeta) {
        this.numeroTarjeta = numeroTarjeta;
    }

    public String getTipoTransferencia() {
        return tipoTransferencia;
    }

    public void setTipoTransferencia(String tipoTransferencia) {
        this.tipoTransferencia = tipoTransferencia;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getMonedaTransaccion() {
        return monedaTransaccion;
    }

    public void setMonedaTransaccion(String monedaTransaccion) {
        this.monedaTransaccion = monedaTransaccion;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getEnviaMailDestinatario() {
        return enviaMailDestinatario;
    }

    public void setEnviaMailDestinatario(String enviaMailDestinatario) {
        this.enviaMailDestinatario = enviaMailDestinatario;
    }

    public String getTipoTerminal() {
        return tipoTerminal;
    }

    public void setTipoTerminal(String tipoTerminal) {
        this.tipoTerminal = tipoTerminal;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public CuentaOrigen getCuentaOrigen() {
        return cuentaOrigen;
    }

    public void setCuentaOrigen(CuentaOrigen cuentaOrigen) {
        this.cuentaOrigen = cuentaOrigen;
    }

    public CuentaDestino getCuentaDestino() {
        return cuentaDestino;
    }

    public void setCuentaDestino(CuentaDestino cuentaDestino) {
        this.cuentaDestino = cuentaDestino;
    }
}
