/*
 * Response object that adds a nested SolicitudCertificadoDTO and a string held in urlCertificado
 * to its base class's status flag, status text and two Long values, each with plain accessors.
 */
package com.dorberio.cbank.domain.dto.cotizador.certificado;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

public class CertificadoPolizaDTO extends CotizadorResponseDTO
{
    private SolicitudCertificadoDTO ingreso;
    private String urlCertificado;

	public SolicitudCertificadoDTO getIngreso() {
		return ingreso;
	}

	public void setIngreso(SolicitudCertificadoDTO ingreso) {
		this.ingreso = ingreso;
	}
    
    public void setUrlCertificado(String urlCertificado) {
        this.urlCertificado = urlCertificado;
    }

    public String getUrlCertificado() {
        return urlCertificado;
    }
        
}
