package coop.bancocredicoop.cbank.tarjetasDepositos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

/**
* Descripción: DTO de depósitos en Tarjetas de Débitos
*/

public class TarjetasDepositosDTO implements DataTransferObject{
	
	/**
	 * Changing this value breaks deserialization of instances serialized with the old value.
	 */
	private static final long serialVersionUID = 4909828839436916967L;
	
	private Long id;

	/**
	 * Spelled adherentId here, unlike adherenteId in OperacionDTO. Mappers that copy by property
	 * name will not match the two.
	 */
	private Long adherentId;
	
	/**
	 * Getter and setter are getFechaalta/setFechaalta, so the bean property name is "fechaalta" in
	 * lowercase.
	 */
	private Date fechaalta;
	
	private String ctaReceptora;
	
	private String ctaDebitos;
	
	private String codidentif;
	
	private String apellnom;
	
	private String nomFantasia;
	
	
	/**
	 * @return Returns the apellnom.
	 */
	public String getApellnom() {
		return apellnom;
	}
	/**
	 * @param apellnom The apellnom to set.
	 */
	public void setApellnom(String apellnom) {
		this.apellnom = apellnom;
	}
	/**
	 * @return Returns the codidentif.
	 */
	public String getCodidentif() {
		return codidentif;
	}
	/**
	 * @param codidentif The codidentif to set.
	 */
	public void setCodidentif(String codidentif) {
		this.codidentif = codidentif;
	}
	/**
	 * @return Returns the ctaDebitos.
	 */
	public String getCtaDebitos() {
		return ctaDebitos;
	}
	/**
	 * @param ctaDebitos The ctaDebitos to set.
	 */
	public void setCtaDebitos(String ctaDebitos) {
		this.ctaDebitos = ctaDebitos;
	}
	/**
	 * @return Returns the ctaReceptora.
	 */
	public String getCtaReceptora() {
		return ctaReceptora;
	}
	/**
	 * @param ctaReceptora The ctaReceptora to set.
	 */
	public void setCtaReceptora(String ctaReceptora) {
		this.ctaReceptora = ctaReceptora;
	}
	/**
	 * @return Returns the fechaalta.
	 */
	public Date getFechaalta() {
		return fechaalta;
	}
	/**
	 * @param fechaalta The fechaalta to set.
	 */
	public void setFechaalta(Date fechaalta) {
		this.fechaalta = fechaalta;
	}
	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @return Returns the adherentId.
	 */
	public Long getAdherentId() {
		return adherentId;
	}
	/**
	 * @param adherentId The adherentId to set.
	 */
	public void setAdherentId(Long adherentId) {
		this.adherentId = adherentId;
	}
	/**
	 * @return Returns the nomFantasia.
	 */
	public String getNomFantasia() {
		return nomFantasia;
	}
	/**
	 * @param nomFantasia The nomFantasia to set.
	 */
	public void setNomFantasia(String nomFantasia) {
		this.nomFantasia = nomFantasia;
	}
}
