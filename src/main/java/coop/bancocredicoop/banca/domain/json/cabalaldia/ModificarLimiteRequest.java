/*
 * Request envelope whose AVISO member holds a ModificarLimite. It reports TXN_TYPE as "limite" for
 * every instance, overriding the inherited CabalRequest getter.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ModificarLimiteRequest extends CabalRequest {

    private static final long serialVersionUID = 1L;

    @JsonProperty("AVISO")
    private ModificarLimite aviso;

    public ModificarLimite getAviso() {
        return aviso;
    }

    public void setAviso(ModificarLimite aviso) {
        this.aviso = aviso;
    }

    @Override
    @JsonProperty("TXN_TYPE")
    public String getTXN_TYPE() {
        return "limite";
    }
}
