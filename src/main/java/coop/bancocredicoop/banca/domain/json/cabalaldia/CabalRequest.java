package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import coop.bancocredicoop.common.annotation.Request;

import java.math.BigDecimal;

/**
 * The Class CabalRequest.
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class CabalRequest implements Request {
	/**
	 * Base of every request in this package; NON_NULL drops unset IDMSG and FECHA from the JSON.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * BigDecimal request id, while the response reads IDMSG as an int, so large ids must fit an
	 * int coming back.
	 */
	@JsonProperty("IDMSG")
	protected BigDecimal idMsg;

	@JsonProperty("FECHA")
	protected String fecha;

	/**
	 * Id message getter.
	 * 
	 * @return Id message
	 */
	public BigDecimal getIdMsg() {
		return idMsg;
	}

	/**
	 * Id message setter.
	 * 
	 * @param idMsg
	 *            Id message
	 */
	public void setIdMsg(final BigDecimal idMsg) {
		this.idMsg = idMsg;

	}

	/**
	 * Fecha getter.
	 * 
	 * @return Fecha
	 */
	public String getFecha() {
		return fecha;
	}

	/**
	 * Fecha setter.
	 * 
	 * @param fecha
	 *            Fecha
	 */
	public void setFecha(final String fecha) {
		this.fecha = fecha;

	}

	/**
	 * Kept out of the JSON; always null here, and subclasses shown do not override it.
	 */
	@JsonIgnore
	public String getIdentificador() {
		return null;
	}

	/**
	 * Transaction Type getter.
	 * 
	 * @return Transaction Type
	 */
	public abstract String getTXN_TYPE();

	/**
	 * Always false for these requests and never serialized.
	 */
	@JsonIgnore
	public boolean isHost() {
		return Boolean.FALSE;
	}

}
