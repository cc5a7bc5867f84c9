/*
 * Carries the request to change a card limit. It holds a card PAN, a limit amount, a category id
 * and an active flag, on top of the fields inherited from IdentificacionCuenta. Jackson serializes
 * each field under the upper-case key in its annotation.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ModificarLimite extends IdentificacionCuenta{

    private static final long serialVersionUID = 1L;

    @JsonProperty("PAN")
    private String pan;

    @JsonProperty("LIMITE")
    private Long limite;

    @JsonProperty("IDRUBRO")
    private Integer idRubro;

    @JsonProperty("ACTIVO")
    private Boolean activo;

    public String getPan() { return pan; }

    public void setPan(String pan) { this.pan = pan; }

    public Long getLimite() { return limite; }

    public void setLimite(Long limite) { this.limite = limite; }

    public Integer getIdRubro() { return idRubro; }

    public void setIdRubro(Integer idRubro) { this.idRubro = idRubro; }

    public Boolean getActivo() { return activo; }

    public void setActivo(Boolean activo) { this.activo = activo; }
}
