package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import coop.bancocredicoop.common.annotation.Response;

import java.util.Date;

/**
 * The Class CabalResponse.
 * 
 */
public class CabalResponse implements Response {
	/**
	 * No NON_NULL here, but as a response it is mostly read; unknown keys depend on the mapper
	 * configuration.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("CODRESPMSG")
	private String codRespMsg;

	@JsonProperty("DESCRIPCION")
	private String descripcion;

	/**
	 * A primitive int, so a missing IDMSG reads as 0, and a value beyond the int range cannot be
	 * read into it.
	 */
	@JsonProperty("IDMSG")
	private int idMsg;

	/**
	 * Parsed into a Date, so the incoming FECHA format must match what the mapper accepts; the
	 * request sends FECHA as a plain String.
	 */
	@JsonProperty("FECHA")
	private Date fecha;

	/**
	 * The key is mixed case, unlike the other upper-case keys, and must be matched exactly.
	 */
	@JsonProperty("GetMigratedCardsResult")
	private String getMigratedCardsResult;

	/**
	 * Codigo respuesta message getter.
	 * 
	 * @return Codigo respuesta message
	 */
	public String getCodRespMsg() {
		return codRespMsg;
	}

	/**
	 * Codigo respuesta message setter.
	 * 
	 * @param codRespMsg
	 *            Codigo respuesta message
	 */
	public void setCodRespMsg(final String codRespMsg) {
		this.codRespMsg = codRespMsg;
	}

	/**
	 * Descripcion getter.
	 * 
	 * @return Descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * Descripcion setter.
	 * 
	 * @param descripcion
	 *            Descripcion
	 */
	public void setDescripcion(final String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Id message getter.
	 * 
	 * @return Id message
	 */
	public int getIdMsg() {
		return idMsg;
	}

	/**
	 * Id message setter.
	 * 
	 * @param idMsg
	 *            Id message
	 */
	public void setIdMsg(final int idMsg) {
		this.idMsg = idMsg;
	}

	/**
	 * Fecha getter.
	 * 
	 * @return Fecha
	 */
	public Date getFecha() {
		return fecha;
	}

	/**
	 * Fecha setter.
	 * 
	 * @param fecha
	 *            Fecha
	 */
	public void setFecha(final Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * Get migrated cards result getter.
	 * 
	 * @return Get migrated cards result
	 */
	public String getGetMigratedCardsResult() {
		return getMigratedCardsResult;
	}

	/**
	 * Get migrated cards result setter.
	 * 
	 * @param getMigratedCardsResult
	 *            Get migrated cards result
	 */
	public void setGetMigratedCardsResult(final String getMigratedCardsResult) {
		this.getMigratedCardsResult = getMigratedCardsResult;
	}

}
