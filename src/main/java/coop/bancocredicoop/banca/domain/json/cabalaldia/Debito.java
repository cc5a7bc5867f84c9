package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class Debito.
 * 
 */
public class Debito implements Serializable {
	/**
	 * One debit entry; only IDRUBRO is numeric, every other field, date and amount included, stays
	 * a String.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("TARJETA")
	private String tarjeta;

	@JsonProperty("NROTEL")
	private String nroTel;

	@JsonProperty("NROCOMERCIO")
	private String nroComercio;

	@JsonProperty("CASA")
	private String casa;

	@JsonProperty("DESCRIPCION_RUBRO")
	private String descripcionRubro;

	/**
	 * FECHA is a String here, not a Date as in CabalResponse, so no date parsing happens on read.
	 */
	@JsonProperty("FECHA")
	private String fecha;

	/**
	 * IMPORTE is kept as text, so sums or comparisons must parse it with the remote number format.
	 */
	@JsonProperty("IMPORTE")
	private String importe;

	@JsonProperty("NOMFANTASIA")
	private String nomFantasia;

	/**
	 * A primitive int, so a missing IDRUBRO reads as 0, which cannot be told apart from a real 0.
	 */
	@JsonProperty("IDRUBRO")
	private int idRubro;

	@JsonProperty("NOMBRE")
	private String nombre;

	/**
	 * Tarjeta getter.
	 * 
	 * @return Tarjeta
	 */
	public String getTarjeta() {
		return tarjeta;
	}

	/**
	 * Tarjeta setter.
	 * 
	 * @param tarjeta
	 *            Tarjeta
	 */
	public void setTarjeta(final String tarjeta) {
		this.tarjeta = tarjeta;
	}

	/**
	 * Numero telefono getter.
	 * 
	 * @return Numero telefono
	 */
	public String getNroTel() {
		return nroTel;
	}

	/**
	 * Numero telefono setter.
	 * 
	 * @param nroTel
	 *            Numero telefono
	 */
	public void setNroTel(final String nroTel) {
		this.nroTel = nroTel;
	}

	/**
	 * Numero de comercio getter.
	 * 
	 * @return Numero de comercio
	 */
	public String getNroComercio() {
		return nroComercio;
	}

	/**
	 * Numero de comercio setter.
	 * 
	 * @param nroComercio
	 *            Numero de comercio
	 */
	public void setNroComercio(final String nroComercio) {
		this.nroComercio = nroComercio;
	}

	/**
	 * Casa getter.
	 * 
	 * @return Casa
	 */
	public String getCasa() {
		return casa;
	}

	/**
	 * Casa setter.
	 * 
	 * @param casa
	 *            Casa
	 */
	public void setCasa(final String casa) {
		this.casa = casa;
	}

	/**
	 * Descripcion rubro getter.
	 * 
	 * @return Descripcion rubro
	 */
	public String getDescripcionRubro() {
		return descripcionRubro;
	}

	/**
	 * Descripcion rubro setter.
	 * 
	 * @param descripcionRubro
	 *            Descripcion rubro
	 */
	public void setDescripcionRubro(final String descripcionRubro) {
		this.descripcionRubro = descripcionRubro;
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
	 * Importe getter.
	 * 
	 * @return Importe
	 */
	public String getImporte() {
		return importe;
	}

	/**
	 * Importe setter.
	 * 
	 * @param importe
	 *            Importe
	 */
	public void setImporte(final String importe) {
		this.importe = importe;
	}

	/**
	 * Nombre fantasia getter.
	 * 
	 * @return Nombre fantasia
	 */
	public String getNomFantasia() {
		return nomFantasia;
	}

	/**
	 * Nombre fantasia setter.
	 * 
	 * @param nomFantasia
	 *            Nombre fantasia
	 */
	public void setNomFantasia(final String nomFantasia) {
		this.nomFantasia = nomFantasia;
	}

	/**
	 * Id de rubro getter.
	 * 
	 * @return Id de rubro
	 */
	public int getIdRubro() {
		return idRubro;
	}

	/**
	 * Id de rubro setter.
	 * 
	 * @param idRubro
	 *            Id de rubro
	 */
	public void setIdRubro(final int idRubro) {
		this.idRubro = idRubro;
	}

	/**
	 * Nombre getter.
	 * 
	 * @return Nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * Nombre setter.
	 * 
	 * @param nombre
	 *            Nombre
	 */
	public void setNombre(final String nombre) {
		this.nombre = nombre;
	}

}
