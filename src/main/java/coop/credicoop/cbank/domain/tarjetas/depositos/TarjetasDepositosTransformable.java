/*
 * All-String accessor contract mirroring the fields of TarjetasDepositosParam: the same getter
 * names, except the document type appears as getTDoc/setTDoc. Emision is also a String here rather
 * than a Province.
 */
package coop.credicoop.cbank.domain.tarjetas.depositos;

public interface TarjetasDepositosTransformable {

	public abstract String getCtacomision();

	public abstract void setCtacomision(String ctacomision);

	public abstract String getCtareceptora();

	public abstract void setCtareceptora(String ctareceptora);

	/**
	 * String form of the province that TarjetasDepositosParam keeps as a Province.
	 */
	public abstract String getEmision();

	public abstract void setEmision(String emision);

	public abstract Long getId();

	public abstract void setId(Long id);

	public abstract String getNomFtsia();

	public abstract void setNomFtsia(String nomFtsia);

	public abstract String getNroDoc();

	public abstract void setNroDoc(String nroDoc);

	public abstract String getRotulo();

	public abstract void setRotulo(String rotulo);

	/**
	 * Matches getTipoDoc in TarjetasDepositosParam, as a String instead of a TipoDocumento.
	 */
	public abstract String getTDoc();

	public abstract void setTDoc(String tDoc);

}
