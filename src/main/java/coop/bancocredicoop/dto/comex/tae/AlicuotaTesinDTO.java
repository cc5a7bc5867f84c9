/*
 * Holds one rate entry as a serializable data transfer object, pairing two Double rates, with and
 * without acrecentamiento, with the regimen, country and cdi values they apply to. Every field is
 * a wrapper type with a plain getter and setter and no validation, so any value stays null until
 * it is set.
 */
package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AlicuotaTesinDTO implements DataTransferObject{

    /**
     * Fixed so that serialized instances still read back after the class changes; altering it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 4168244165855172323L;

    private String id;
    private Double tasaConAcrecentamiento;
    private Double tasaSinAcrecentamiento;
    private Long regimenId;
    private Long pais;
    private Boolean cdi;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getTasaConAcrecentamiento() {
        return tasaConAcrecentamiento;
    }

    public void setTasaConAcrecentamiento(Double tasaConAcrecentamiento) {
        this.tasaConAcrecentamiento = tasaConAcrecentamiento;
    }

    public Double getTasaSinAcrecentamiento() {
        return tasaSinAcrecentamiento;
    }

    public void setTasaSinAcrecentamiento(Double tasaSinAcrecentamiento) {
        this.tasaSinAcrecentamiento = tasaSinAcrecentamiento;
    }

    public Long getRegimenId() {
        return regimenId;
    }

    public void setRegimenId(Long regimenId) {
        this.regimenId = regimenId;
    }

    public Long getPais() {
        return pais;
    }

    public void setPais(Long pais) {
        this.pais = pais;
    }

    /**
     * Returns the Boolean wrapper, which is null until set, so unboxing it to a boolean would
     * throw a NullPointerException.
     */
    public Boolean isCdi() {
        return cdi;
    }

    public void setCdi(Boolean cdi) {
        this.cdi = cdi;
    }


}
