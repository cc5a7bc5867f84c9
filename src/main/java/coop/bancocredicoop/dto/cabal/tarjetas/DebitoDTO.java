/*
 * Flat bean of ten fields describing one entry: nine Strings and one int idRubro. Every accessor
 * reads or writes its field directly, with no checks or conversions, so values arrive exactly as
 * the producer formatted them.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DebitoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String tarjeta;

	private String nroTel;

	private String nroComercio;

	private String casa;

	private String descripcionRubro;

	private String fecha;

	/**
	 * importe and fecha are text, so sorting or summing them needs parsing first. Comparing
	 * amounts as Strings gives wrong results; for example, "10.00" sorts before "9.00" because '1'
	 * is less than '9'.
	 */
	private String importe;

	/**
	 * Named nomFantasia, while DetalleCuotificacionDTO uses nombreFantasia, so any copying that
	 * matches fields by name will not pair these two.
	 */
	private String nomFantasia;

	/**
	 * idRubro is a primitive int, unlike the nullable Integer id of RubroDTO. A missing value
	 * reads as 0 and cannot be told apart from a real 0.
	 */
	private int idRubro;

	private String nombre;

	public String getTarjeta() {
		return tarjeta;
	}

	public void setTarjeta(String tarjeta) {
		this.tarjeta = tarjeta;
	}

	public String getNroTel() {
		return nroTel;
	}

	public void setNroTel(String nroTel) {
		this.nroTel = nroTel;
	}

	public String getNroComercio() {
		return nroComercio;
	}

	public void setNroComercio(String nroComercio) {
		this.nroComercio = nroComercio;
	}

	public String getCasa() {
		return casa;
	}

	public void setCasa(String casa) {
		this.casa = casa;
	}

	public String getDescripcionRubro() {
		return descripcionRubro;
	}

	public void setDescripcionRubro(String descripcionRubro) {
		this.descripcionRubro = descripcionRubro;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getImporte() {
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}

	public String getNomFantasia() {
		return nomFantasia;
	}

	public void setNomFantasia(String nomFantasia) {
		this.nomFantasia = nomFantasia;
	}

	public int getIdRubro() {
		return idRubro;
	}

	public void setIdRubro(int idRubro) {
		this.idRubro = idRubro;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
