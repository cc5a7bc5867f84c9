/*
 * Carries a package record as plain mutable properties: each private field has a getter that
 * returns it and a setter that replaces it, with no validation, defaults or derived values. Every
 * field is a wrapper or reference type, so any of them may be null when unset, and callers must
 * check before unboxing price, enabled or the bonus values. No call order is required.
 */
package coop.bancocredicoop.dto.paquete;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class PaqueteDTO implements DataTransferObject {

    /**
     * Numeric identifier kept apart from businessPK; nothing here links or checks the two.
     */
    private Long id;
    private String businessPK;
    private String description;
    /**
     * Fecha de Vencimiento de dicho paquete.
     */
    private Date expirationDate;
    /**
     * Stored as a floating-point Double, so amounts such as 0.1 are not exact, and no currency or
     * scale is attached.
     */
    private Double price;
    private Boolean enabled;
    /**
     * Porcentaje a bonificar por el paquete.
     */
    private Double bonusPackage;

    /**
     * Porcentaje a bonificar por el intereses.
     */
    private Double bonusAdhesion;

    /**
     * Dias de habilitacion de beneficios.
     */
    private Long bonusDeadline;

    private Long tipoAdh;

    private Long prioridad;

    /**
     * If instances are serialized, this version value must stay the same for data written earlier
     * to be read back.
     */
    private static final long serialVersionUID = 4814734111223279057L;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBusinessPK() {
        return businessPK;
    }

    public void setBusinessPK(String businessPK) {
        this.businessPK = businessPK;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it through the returned reference
     * changes this object too; the setter likewise keeps the caller's instance.
     */
    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Double getBonusPackage() {
        return bonusPackage;
    }

    public void setBonusPackage(Double bonusPackage) {
        this.bonusPackage = bonusPackage;
    }

    public Double getBonusAdhesion() {
        return bonusAdhesion;
    }

    public void setBonusAdhesion(Double bonusAdhesion) {
        this.bonusAdhesion = bonusAdhesion;
    }

    public Long getBonusDeadline() {
        return bonusDeadline;
    }

    public void setBonusDeadline(Long bonusDeadline) {
        this.bonusDeadline = bonusDeadline;
    }

    public Long getTipoAdh() {
        return tipoAdh;
    }

    public void setTipoAdh(Long tipoAdh) {
        this.tipoAdh = tipoAdh;
    }

    public Long getPrioridad() {
        return prioridad;
    }

    public void setPrioridad(Long prioridad) {
        this.prioridad = prioridad;
    }
}
