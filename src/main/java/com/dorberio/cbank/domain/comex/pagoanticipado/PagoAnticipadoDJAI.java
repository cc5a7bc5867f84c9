package com.dorberio.cbank.domain.comex.pagoanticipado;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 * Entidad que representa una DJAI asociada a una operacion.
 */
public class PagoAnticipadoDJAI implements Persistible {

    /**
     * Plain persistible bean with no validation, so every field may be null until explicitly set.
     */
    private Long id;

    /**
     * Only the numeric id of the operation is kept here, not the operation object itself.
     */
    private Long idOperacion;

    private String numeroDJAI;

    /**
     * Both amounts are Double, so rounding follows binary floating point and they are not exact
     * decimal amounts.
     */
    private Double importeDJAI;

    private Double importeAFIP;

    /**
     * The two currency codes are stored separately, and nothing here enforces any relation between
     * them.
     */
    private Short codMonedaAFIP;

    private Short codMonedaTesin;

    private String estadoDJAI;

    private Date fecConsulta;

    /**
     * @return Returns the codMonedaAFIP.
     */
    public Short getCodMonedaAFIP() {

        return codMonedaAFIP;
    }

    /**
     * @param codMonedaAFIP The codMonedaAFIP to set.
     */
    public void setCodMonedaAFIP(Short codMonedaAFIP) {

        this.codMonedaAFIP = codMonedaAFIP;
    }

    /**
     * @return Returns the codMonedaTesin.
     */
    public Short getCodMonedaTesin() {

        return codMonedaTesin;
    }

    /**
     * @param codMonedaTesin The codMonedaTesin to set.
     */
    public void setCodMonedaTesin(Short codMonedaTesin) {

        this.codMonedaTesin = codMonedaTesin;
    }

    /**
     * @return Returns the estadoDJAI.
     */
    public String getEstadoDJAI() {

        return estadoDJAI;
    }

    /**
     * @param estadoDJAI The estadoDJAI to set.
     */
    public void setEstadoDJAI(String estadoDJAI) {

        this.estadoDJAI = estadoDJAI;
    }

    /**
     * @return Returns the fecConsulta.
     */
    public Date getFecConsulta() {

        return fecConsulta;
    }

    /**
     * @param fecConsulta The fecConsulta to set.
     */
    public void setFecConsulta(Date fecConsulta) {

        this.fecConsulta = fecConsulta;
    }

    /**
     * @return Returns the id.
     */
    public Long getId() {

        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(Long id) {

        this.id = id;
    }

    /**
     * @return Returns the importeAFIP.
     */
    public Double getImporteAFIP() {

        return importeAFIP;
    }

    /**
     * @param importeAFIP The importeAFIP to set.
     */
    public void setImporteAFIP(Double importeAFIP) {

        this.importeAFIP = importeAFIP;
    }

    /**
     * @return Returns the importeDJAI.
     */
    public Double getImporteDJAI() {

        return importeDJAI;
    }

    /**
     * @param importeDJAI The importeDJAI to set.
     */
    public void setImporteDJAI(Double importeDJAI) {

        this.importeDJAI = importeDJAI;
    }

    /**
     * @return Returns the idOperacion.
     */
    public Long getIdOperacion() {

        return idOperacion;
    }

    /**
     * @param idOperacion The idOperacion to set.
     */
    public void setIdOperacion(Long idOperacion) {

        this.idOperacion = idOperacion;
    }

    /**
     * @return Returns the numeroDJAI.
     */
    public String getNumeroDJAI() {

        return numeroDJAI;
    }

    /**
     * @param numeroDJAI The numeroDJAI to set.
     */
    public void setNumeroDJAI(String numeroDJAI) {

        this.numeroDJAI = numeroDJAI;
    }
}
