// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class DocumentoDTO implements Serializable {

    private String nro;
    private TipoDeDocumentoDTO tipoDeDocumento;

    public String getNro() {
        return nro;
    }

    public void setNro(String nro) {
        this.nro = nro;
    }

    public TipoDeDocumentoDTO getTipoDeDocumento() {
        return tipoDeDocumento;
    }

    public void setTipoDeDocumento(TipoDeDocumentoDTO tipoDeDocumento) {
        this.tipoDeDocumento = tipoDeDocumento;
    }
}
