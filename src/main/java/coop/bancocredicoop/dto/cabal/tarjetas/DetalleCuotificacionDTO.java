/*
 * Flat bean of sixteen String fields giving the detail of one cuotificación: amounts, instalment
 * counts, interest figures, a date, merchant data and identifiers. No field is derived from
 * another. Each getter returns exactly what its setter last stored, or null if it was never set.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DetalleCuotificacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * importeOriginal and importeRestante are independent Strings. The class neither computes one
	 * from the other nor keeps the remaining amount at or below the original.
	 */
	private String importeOriginal;

	/**
	 * cuotasRestantes and cuotasOriginal are text, so comparing them as Strings gives lexical
	 * order; for example, "12" sorts before "3". Parse them to integers before comparing or
	 * subtracting.
	 */
	private String cuotasRestantes;

	/**
	 * interesesRestantes and totalIntereses carry no enforced relation either; each holds whatever
	 * was set.
	 */
	private String interesesRestantes;

	private String totalIntereses;

	/**
	 * fecha is a plain String with no parsing or format check.
	 */
	private String fecha;

	private String tarjetaTitular;

	private String cuotasOriginal;

	private String telefono;

	private String casa;

	private String moneda;

	private String importeRestante;

	private String descripcionRubro;

	/**
	 * Spelled nombreFantasia here but nomFantasia in DebitoDTO, so name-based mappers will not
	 * match the two.
	 */
	private String nombreFantasia;

	/**
	 * id and pan have the same names and String types as those fields in CancelarCuotificacionDTO.
	 */
	private String id;

	private String pan;

	/**
	 * cuota is separate from cuotasRestantes and cuotasOriginal, and nothing here ties its value
	 * to either.
	 */
	private String cuota;

	public String getImporteOriginal() {
		return importeOriginal;
	}

	public void setImporteOriginal(String importeOriginal) {
		this.importeOriginal = importeOriginal;
	}

	public String getCuotasRestantes() {
		return cuotasRestantes;
	}

	public void setCuotasRestantes(String cuotasRestantes) {
		this.cuotasRestantes = cuotasRestantes;
	}

	public String getInteresesRestantes() {
		return interesesRestantes;
	}

	public void setInteresesRestantes(String interesesRestantes) {
		this.interesesRestantes = interesesRestantes;
	}

	public String getTotalIntereses() {
		return totalIntereses;
	}

	public void setTotalIntereses(String totalIntereses) {
		this.totalIntereses = totalIntereses;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getTarjetaTitular() {
		return tarjetaTitular;
	}

	public void setTarjetaTitular(String tarjetaTitular) {
		this.tarjetaTitular = tarjetaTitular;
	}

	public String getCuotasOriginal() {
		return cuotasOriginal;
	}

	public void setCuotasOriginal(String cuotasOriginal) {
		this.cuotasOriginal = cuotasOriginal;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getCasa() {
		return casa;
	}

	public void setCasa(String casa) {
		this.casa = casa;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public String getImporteRestante() {
		return importeRestante;
	}

	public void setImporteRestante(String importeRestante) {
		this.importeRestante = importeRestante;
	}

	public String getDescripcionRubro() {
		return descripcionRubro;
	}

	public void setDescripcionRubro(String descripcionRubro) {
		this.descripcionRubro = descripcionRubro;
	}

	public String getNombreFantasia() {
		return nombreFantasia;
	}

	public void setNombreFantasia(String nombreFantasia) {
		this.nombreFantasia = nombreFantasia;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getCuota() {
		return cuota;
	}

	public void setCuota(String cuota) {
		this.cuota = cuota;
	}
}
