// Stand-in for the gruposms collections (cobranzas) transport DTO (not served): plain bean.
package com.gruposms.recenlinea.trasnporte.dtos;

import java.io.Serializable;

public class ClienteSocioItemDTO implements Serializable {

    private ProvinciaDTO provincia;
    private DocumentoDTO documento;

    public ProvinciaDTO getProvincia() {
        return provincia;
    }

    public void setProvincia(ProvinciaDTO provincia) {
        this.provincia = provincia;
    }

    public DocumentoDTO getDocumento() {
        return documento;
    }

    public void setDocumento(DocumentoDTO documento) {
        this.documento = documento;
    }
}
