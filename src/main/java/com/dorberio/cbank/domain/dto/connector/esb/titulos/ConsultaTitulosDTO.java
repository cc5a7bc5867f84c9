/*
 * Extends ConsultaDTO's operator, mainframe id and company flag with the data of a securities
 * operation. That data covers the species, the account's signers, the amount and the maximum
 * debit, the custody account, its linked account and account type, a sequence and an operation
 * type. Every field is a wrapper or reference that stays null until set, and no method checks or
 * derives a value.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import java.util.List;

/**
 * <p>
 * The Class ConsultaTitulosDTO.
 * </p>
 */
public class ConsultaTitulosDTO extends ConsultaDTO {

    /**
     * Explicit UID. If instances are serialized, changing this value makes forms written with the
     * old value unreadable.
     */
    private static final long serialVersionUID = 7712528522368887606L;

    /* Especie a invertir */
    private EspecieDTO especie;

    /* Firmantes de la cuenta */
    private List<ClaveBupDTO> firmantes;

    /* Importe de la operacion */
    private Double importe;

    /* Importe total posible a debitar */
    private Double montoDebitar;

    /* Cuenta comitente del Adherente */
    private String cuentaComitente;

    /* Cuenta corriente vinculada a cuenta comitente del Adherente */
    private String cuentaVinculada;

    /* Indica el tipo de cuenta vinculada */
    private Integer tipoCuenta;

    /* Secuencia */
    private Long secuencia;

    /* Tipo de operacion */
    private Long tipoOperacion;

    public EspecieDTO getEspecie() {
        return especie;
    }

    public void setEspecie(EspecieDTO especie) {
        this.especie = especie;
    }

    /**
     * Double amounts are binary floating point, so an exact comparison between importe and
     * montoDebitar can fail by tiny fractions. Either one is null when never set.
     */
    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public String getCuentaComitente() {
        return cuentaComitente;
    }

    public void setCuentaComitente(String cuentaComitente) {
        this.cuentaComitente = cuentaComitente;
    }

    public String getCuentaVinculada() {
        return cuentaVinculada;
    }

    public void setCuentaVinculada(String cuentaVinculada) {
        this.cuentaVinculada = cuentaVinculada;
    }

    /**
     * tipoCuenta is a plain Integer code; any value, or null, is accepted.
     */
    public Integer getTipoCuenta() {
        return tipoCuenta;
    }

    public void setTipoCuenta(Integer tipoCuenta) {
        this.tipoCuenta = tipoCuenta;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible in this DTO.
     */
    public List<ClaveBupDTO> getFirmantes() {
        return firmantes;
    }

    public void setFirmantes(List<ClaveBupDTO> firmantes) {
        this.firmantes = firmantes;
    }

    public Long getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(Long secuencia) {
        this.secuencia = secuencia;
    }

    /**
     * The operation type is a plain Long code here, unlike ConsultaEspeciesDTO, which uses the
     * TipoOperacion enum. Any number, or null, is accepted.
     */
    public Long getTipoOperacion() {
        return tipoOperacion;
    }

    public void setTipoOperacion(Long tipoOperacion) {
        this.tipoOperacion = tipoOperacion;
    }

    public Double getMontoDebitar() {
        return montoDebitar;
    }

    public void setMontoDebitar(Double montoDebitar) {
        this.montoDebitar = montoDebitar;
    }

}
