/*
 * Converts an Operador into a FirmanteDTO, usable as a Transformer over a collection of operators.
 * The signer gets a DocumentoDTO and a ProvinciaDTO. The DocumentoDTO holds the document number
 * and a TipoDeDocumentoDTO coded with the document type's business key. The ProvinciaDTO is coded
 * with the issuing province's business key.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.gruposms.recenlinea.trasnporte.dtos.DocumentoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FirmanteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ProvinciaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.TipoDeDocumentoDTO;

import org.apache.commons.collections.Transformer;

class OperacionActivacionServiceEJBClosure implements Transformer {
	final OperacionActivacionServiceEJB operacionActivacionServiceEJB;
	OperacionActivacionServiceEJBClosure(OperacionActivacionServiceEJB operacionActivacionServiceEJB) {
		this.operacionActivacionServiceEJB = operacionActivacionServiceEJB;
	}
	public Object transform(Object object) {
		final Operador operador = (Operador)object;
		final TipoDeDocumentoDTO tipoDoc = new TipoDeDocumentoDTO();
		// Here and for the province below, a null document type or issuing province on the
		// operator throws NullPointerException.
		tipoDoc.setCodigo(operador.getTipoDoc().getBusinessPK());
		
		final DocumentoDTO documento = new DocumentoDTO();
		documento.setNro(operador.getNroDoc());
		documento.setTipoDeDocumento(tipoDoc);
		
		final ProvinciaDTO provincia = new ProvinciaDTO();
		provincia.setCodigo(operador.getProvinciaEmisora().getBusinessPK());
		
		final FirmanteDTO firmante = new FirmanteDTO();
		firmante.setDocumento(documento);
		firmante.setProvincia(provincia);
		
		return firmante;
	}
}
