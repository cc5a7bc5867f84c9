package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

/**
 * Serializable incoming currency record; importe and nroOperacion are kept as text, so no numeric
 * parsing or validation happens here.
 */
public class IngresoDeDivisaTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 3268242364845482323L;

	private String clase;
	/**
	 * Uses Short, so an identifier outside -32768..32767 cannot be stored in this field.
	 */
	private Short idMoneda;
	private String moneda;
	private String importe;
	private String nroOperacion;
	private Date fechaVencimiento;

	public IngresoDeDivisaTesinDTO() {
		super();
	}

	/**
	 * @return the clase
	 */
	public String getClase() {
		return clase;
	}

	/**
	 * @param clase
	 *            the clase to set
	 */
	public void setClase(String clase) {
		this.clase = clase;
	}

	/**
	 * @return the moneda
	 */
	public String getMoneda() {
		return moneda;
	}

	/**
	 * @param moneda
	 *            the moneda to set
	 */
	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	/**
	 * @return the importe
	 */
	public String getImporte() {
		return importe;
	}

	/**
	 * @param importe
	 *            the importe to set
	 */
	public void setImporte(String importe) {
		this.importe = importe;
	}

	/**
	 * @return the nroOperacion
	 */
	public String getNroOperacion() {
		return nroOperacion;
	}

	/**
	 * @param nroOperacion
	 *            the nroOperacion to set
	 */
	public void setNroOperacion(String nroOperacion) {
		this.nroOperacion = nroOperacion;
	}

	/**
	 * @return the fechaVencimiento
	 */
	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}

	/**
	 * @param fechaVencimiento
	 *            the fechaVencimiento to set
	 */
	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	/**
	 * @return the idMoneda
	 */
	public Short getIdMoneda() {
		return idMoneda;
	}

	/**
	 * @param idMoneda
	 *            the idMoneda to set
	 */
	public void setIdMoneda(Short idMoneda) {
		this.idMoneda = idMoneda;
	}

	/**
	 * Lists every field, and a null one prints as "null"; for example clase "A" with nothing else
	 * set gives "IngresoDeDivisaTesinDTO [clase=A, idMoneda=null, ...]". fechaVencimiento is
	 * printed with Date.toString, which depends on the default time zone.
	 */
	@Override
	public String toString() {

		StringBuilder buf = new StringBuilder();
		buf.append("IngresoDeDivisaTesinDTO [clase=").append(clase).append(", idMoneda=").append(idMoneda)
				.append(", moneda=").append(moneda).append(", importe=").append(importe).append(", nroOperacion=")
				.append(nroOperacion).append(", fechaVencimiento=").append(fechaVencimiento).append("]");
		return buf.toString();
	}

}
