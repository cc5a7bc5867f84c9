/*
 * Builds a fixed-width key text from a document type, a document number and a province code. These
 * come either from loose strings or from a ClaveBup domain object. Only those three fields feed
 * toString; codTipoDoc and provincia are carried alongside but toString never reads them.
 */
package coop.bancocredicoop.dto.crecer;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import org.apache.commons.lang.StringUtils;

/**
 * Clave BUP of a person: document type, number and issuing province; toString gives the key text.
 */
public class ClaveBupDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String tipoDoc;
	private String codTipoDoc;
	private String numeroDoc;
	private String codProvincia;
	private String provincia;

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getCodTipoDoc() {
		return codTipoDoc;
	}

	public void setCodTipoDoc(String codTipoDoc) {
		this.codTipoDoc = codTipoDoc;
	}

	public String getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(String numeroDoc) {
		this.numeroDoc = numeroDoc;
	}

	public String getCodProvincia() {
		return codProvincia;
	}

	public void setCodProvincia(String codProvincia) {
		this.codProvincia = codProvincia;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public ClaveBupDTO() {
	}

	public ClaveBupDTO(String tipoDoc, String numeroDoc, String codProvincia) {
		this.tipoDoc = tipoDoc;
		this.numeroDoc = numeroDoc;
		this.codProvincia = codProvincia;
	}

	/**
	 * Converts the domain types with asString. A null argument, or a null document type or
	 * province, throws NullPointerException before any field is set.
	 */
	public ClaveBupDTO(ClaveBup claveBup) {
		this(claveBup.getTipoDocumento().asString(), claveBup.getNumeroDocumento(), claveBup.getCodProvincia().asString());
	}

	/**
	 * The key text: type (2), number (11) and province (2), each left-padded with zeros.
	 */
	@Override
	public String toString() {
		// Example: tipoDoc "1", numeroDoc "12345678" and codProvincia "5" give "01" +
		// "00012345678" + "05". Surrounding spaces are trimmed first, and a null field becomes all
		// zeros. A value longer than its width is not cut, so the key then grows past 15
		// characters.
		return StringUtils.leftPad(StringUtils.trimToEmpty(tipoDoc), 2, '0')
				+ StringUtils.leftPad(StringUtils.trimToEmpty(numeroDoc), 11, '0')
				+ StringUtils.leftPad(StringUtils.trimToEmpty(codProvincia), 2, '0');
	}
}
