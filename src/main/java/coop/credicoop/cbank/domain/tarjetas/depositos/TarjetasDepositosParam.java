/*
 * Persistible parameter record for card deposits with eight nullable fields behind plain
 * accessors. The document type and the emission province are typed references, not strings. Its
 * accessor names mostly match TarjetasDepositosTransformable, but it does not implement that
 * interface.
 */
package coop.credicoop.cbank.domain.tarjetas.depositos;

import com.dorberio.cbank.domain.adherente.TipoDocumento;

import coop.bancocredicoop.common.data.Persistible;
import coop.credicoop.banca.domain.location.Province;

public class TarjetasDepositosParam implements Persistible {

	/**
	 * Fixed serialization version, which stays valid only while the serialized field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * A TipoDocumento object, whereas the transformable form exposes the document type as a String
	 * through getTDoc.
	 */
	private TipoDocumento tipoDoc;
	private String nroDoc;
	/**
	 * A Province here, whereas TarjetasDepositosTransformable declares getEmision as a String.
	 */
	private Province emision;
	private String nomFtsia;
	private String ctareceptora;
	private String ctacomision;
	private String rotulo;

	public String getCtacomision() {
		return ctacomision;
	}

	public void setCtacomision(String ctacomision) {
		this.ctacomision = ctacomision;
	}

	public String getCtareceptora() {
		return ctareceptora;
	}

	public void setCtareceptora(String ctareceptora) {
		this.ctareceptora = ctareceptora;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNomFtsia() {
		return nomFtsia;
	}

	public void setNomFtsia(String nomFtsia) {
		this.nomFtsia = nomFtsia;
	}

	public String getNroDoc() {
		return nroDoc;
	}

	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	public String getRotulo() {
		return rotulo;
	}

	public void setRotulo(String rotulo) {
		this.rotulo = rotulo;
	}

	public Province getEmision() {
		return emision;
	}

	public void setEmision(Province emision) {
		this.emision = emision;
	}

	public TipoDocumento getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(TipoDocumento tipoDoc) {
		this.tipoDoc = tipoDoc;
	}


}
