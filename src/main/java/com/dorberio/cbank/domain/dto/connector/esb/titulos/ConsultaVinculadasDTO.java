package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import java.util.Map;

/**
 * DTO use it as a bridge between domain layer and connector layer.
 */
public class ConsultaVinculadasDTO extends ConsultaDTO {

    /** Long representing the serial version UID. */
    private static final long serialVersionUID = -4244409812962355602L;

    /** Clave BUP del adherente. */
    private ClaveBupDTO adherente;

    /** String representing componente. */
    private String componente;

    /** Long representing the operadorId. */
    private Long operadorId;

    /** hash map to store log data. */
    private Map loggerMap;

    /**
     * Currency as a text code; isPesos() compares it to "$".
     */
    private String moneda;
    
    private String cuentaComitente;
    
    /**
     * Operation type as a Long code, matching ConsultaTitulosDTO.
     */
    private Long tipoOperacion;

    public String getCuentaComitente() {
        return cuentaComitente;
    }

    public void setCuentaComitente(String cuentaComitente) {
        this.cuentaComitente = cuentaComitente;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public ClaveBupDTO getAdherente() {
        return adherente;
    }

    public void setAdherente(ClaveBupDTO adherente) {
        this.adherente = adherente;
    }

    public String getComponente() {
        return componente;
    }

    /**
     * Metodo que guarda el mapa de datos para log.
     * @param loggerMap
     */
    public void setLoggerMap(Map loggerMap) {
        this.loggerMap = loggerMap;
    }

    /**
     * @param componente the componente to set
     */
    public void setComponente(String componente) {
        this.componente = componente;
    }

    /**
     * @return the operadorId
     */
    public Long getOperadorId() {
        return operadorId;
    }

    /**
     * @param operadorId the operadorId to set
     */
    public void setOperadorId(Long operadorId) {
        this.operadorId = operadorId;
    }

    /**
     * @return the loggerMap
     */
    public Map getLoggerMap() {
        return loggerMap;
    }
    
    /**
     * Metodo que indica si la moneda es pesos.
     * @return true si la moneda es "$"
     */
    public boolean isPesos() {
        // Throws NullPointerException when moneda has not been set; any value other than exactly
        // "$" gives false.
        return getMoneda().equals("$");
    }

    /**
     * @return the tipoOperacion
     */
    public Long getTipoOperacion() {
        return tipoOperacion;
    }

    /**
     * @param tipoOperacion the tipoOperacion to set
     */
    public void setTipoOperacion(Long tipoOperacion) {
        this.tipoOperacion = tipoOperacion;
    }
}
