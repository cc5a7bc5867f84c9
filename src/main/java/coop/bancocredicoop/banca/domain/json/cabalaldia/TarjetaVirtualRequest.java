/*
 * Request envelope that wraps an AvisoTarjetaVirtual under the AVISO key. When serialized it
 * reports TXN_TYPE "tarjeta_virtual", regardless of the inherited CabalRequest value.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TarjetaVirtualRequest extends CabalRequest{

    private static final long serialVersionUID = 1L;

    @JsonProperty("AVISO")
    private AvisoTarjetaVirtual aviso;

    @Override
    @JsonProperty("TXN_TYPE")
    public String getTXN_TYPE() {
        return "tarjeta_virtual";
    }

    public AvisoTarjetaVirtual getAviso() {
        return aviso;
    }

    public void setAviso(AvisoTarjetaVirtual aviso) {
        this.aviso = aviso;
    }
}
