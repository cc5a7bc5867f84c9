/*
 * Describes one account as seen by an operator: the account id, the operator's description, the
 * document type, and which actions the operator may take with their codes. It implements
 * Comparable so a list of these can be sorted by account and then by operator description.
 */
package coop.bancocredicoop.dto.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaOperadorDTO implements DataTransferObject, Comparable {
	private String cuentaId;

	private String descripcionOperador;

	private String tipoDocumento;

	/**
	 * These four fields are package-private, so code in the same package can read or write them
	 * without going through the accessors.
	 */
	boolean posibleConsultar;

	boolean posibleOperar;

	boolean cuentaOperable;

	String codigoConsultar;

	String codigoOperar;

	public CuentaOperadorDTO() {
		super();
		// These assignments repeat Java's default of false; the two code strings and the other
		// String fields stay null.
		this.posibleConsultar = false;
		this.posibleOperar = false;
		this.cuentaOperable = false;
	}

	public CuentaOperadorDTO(String cuentaId, String descripcionOperador,
			boolean posibleConsultar, boolean posibleOperar,
			String codigoConsultar, String codigoOperar,
			String tipoDocumento, boolean cuentaOperable) {
		this.cuentaId = cuentaId;
		this.descripcionOperador = descripcionOperador;
		this.posibleConsultar = posibleConsultar;
		this.posibleOperar = posibleOperar;
		this.codigoConsultar = codigoConsultar;
		this.codigoOperar = codigoOperar;
		this.tipoDocumento = tipoDocumento;
		this.cuentaOperable = cuentaOperable;
	}

	/**
	 * Orders by cuentaId first and uses descripcionOperador only to break ties. For example,
	 * accounts "A1" and "A2" give a negative result whatever their descriptions, while two "A1"
	 * entries described "alfa" and "beta" give a negative result from the descriptions. Both
	 * comparisons run on every call, so cuentaId and descripcionOperador must be non-null on both
	 * objects. The argument must also be a CuentaOperadorDTO, or the cast fails.
	 */
	public int compareTo(Object o) {
		CuentaOperadorDTO operador = (CuentaOperadorDTO) o;
		int criterioPrimario = getCuentaId().compareTo(operador.getCuentaId());
		int criterioSecundario = getDescripcionOperador().compareTo(
				operador.getDescripcionOperador());
		if (criterioPrimario == 0) {
			return criterioSecundario;
		}
		return criterioPrimario;
	}

	public String getCodigoConsultar() {
		return this.codigoConsultar;
	}

	public void setCodigoConsultar(String codigoConsultar) {
		this.codigoConsultar = codigoConsultar;
	}

	public String getCodigoOperar() {
		return this.codigoOperar;
	}

	public void setCodigoOperar(String codigoOperar) {
		this.codigoOperar = codigoOperar;
	}

	public String getCuentaId() {
		return this.cuentaId;
	}

	public void setCuentaId(String cuentaId) {
		this.cuentaId = cuentaId;
	}

	public String getDescripcionOperador() {
		return this.descripcionOperador;
	}

	public void setDescripcionOperador(String descripcionOperador) {
		this.descripcionOperador = descripcionOperador;
	}

	public boolean isPosibleConsultar() {
		return this.posibleConsultar;
	}

	public void setPosibleConsultar(boolean posibleConsultar) {
		this.posibleConsultar = posibleConsultar;
	}

	public boolean isPosibleOperar() {
		return this.posibleOperar;
	}

	public void setPosibleOperar(boolean posibleOperar) {
		this.posibleOperar = posibleOperar;
	}

	public String getTipoDocumento() {
		return this.tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public boolean isCuentaOperable() {
		return this.cuentaOperable;
	}

	public void setCuentaOperable(boolean cuentaOperable) {
		this.cuentaOperable = cuentaOperable;
	}
}
