/*
 * Creates a document-type DTO for this package from a TipoDocumento domain object, copying its
 * fields into the fields it inherits from the general TipoDocumentoDTO.
 */
package coop.bancocredicoop.dto.adherente;

import com.dorberio.cbank.domain.adherente.TipoDocumento;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TipoDocumentoDTO extends
		coop.bancocredicoop.dto.tipos.TipoDocumentoDTO implements
		DataTransferObject {
	private static final long serialVersionUID = 6919797645950131945L;

	public TipoDocumentoDTO() {
	}

	public TipoDocumentoDTO(TipoDocumento tipoDocumento) {
		// A null argument leaves all inherited fields at their defaults, the same result as the
		// no-argument constructor.
		if (tipoDocumento != null) {
			this.id = tipoDocumento.getId();
			this.description = tipoDocumento.getDescription();
			this.businessPK = tipoDocumento.getBusinessPK();
			this.personaFisica = tipoDocumento.getPersonaFisica();
			this.idSica = tipoDocumento.getIdSica();
			this.shortDescription = tipoDocumento.getShortDescription();
		}
	}
}
