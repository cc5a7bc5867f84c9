package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Response item for one installment plan. Every field is kept as the raw JSON text, so amounts,
 * counts and dates arrive unparsed and callers must convert them and handle null or blank values
 * themselves.
 */
public class DetalleCuotificacion implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Each JSON key is bound by its upper-case name, so renaming a Java field leaves the wire
	 * format unchanged, while editing an annotation value breaks binding silently.
	 */
	@JsonProperty("IMPORTE_ORIGINAL")
	private String importeOriginal;
	@JsonProperty("CUOTAS_RESTANTES")
	private String cuotasRestantes;
	@JsonProperty("INTERESES_RESTANTES")
	private String interesesRestantes;
	@JsonProperty("TOTAL_INTERESES")
	private String totalIntereses;
	@JsonProperty("FECHA")
	private String fecha;
	@JsonProperty("TARJETA_TITULAR")
	private String tarjetaTitular;
	@JsonProperty("CUOTAS_ORIGINAL")
	private String cuotasOriginal;
	/**
	 * The field name differs from its key: the JSON key is NROTEL, not TELEFONO.
	 */
	@JsonProperty("NROTEL")
	private String telefono;
	@JsonProperty("CASA")
	private String casa;
	@JsonProperty("MONEDA")
	private String moneda;
	@JsonProperty("IMPORTE_RESTANTE")
	private String importeRestante;
	@JsonProperty("DESCRIPCION_RUBRO")
	private String descripcionRubro;
	/**
	 * Bound to NOMFANTASIA; the Java name spells the key out, but the key itself must stay as
	 * written.
	 */
	@JsonProperty("NOMFANTASIA")
	private String nombreFantasia;
	@JsonProperty("ID")
	private String id;
	/**
	 * PAN is kept as an unformatted string, so leading zeros survive deserialization.
	 */
	@JsonProperty("PAN")
	private String pan;
	@JsonProperty("CUOTA")
	private String cuota;

	/**
	 * The no-argument constructor is needed so Jackson can instantiate the object before calling
	 * the setters.
	 */
	public DetalleCuotificacion() {

	}

	/**
	 * @return el IMPORTE_ORIGINAL
	 */
	public String getImporteOriginal() {
		return importeOriginal;
	}

	/**
	 * @param importeOriginal
	 * el IMPORTE_ORIGINAL a establecer
	 */
	public void setImporteOriginal(String importeOriginal) {
		this.importeOriginal = importeOriginal;
	}

	/**
	 * @return el CUOTAS_RESTANTES
	 */
	public String getCuotasRestantes() {
		return cuotasRestantes;
	}

	/**
	 * @param cuotasRestantes
	 * el CUOTAS_RESTANTES a establecer
	 */
	public void setCuotasRestantes(String cuotasRestantes) {
		this.cuotasRestantes = cuotasRestantes;
	}

	/**
	 * @return el INTERESES_RESTANTES
	 */
	public String getInteresesRestantes() {
		return interesesRestantes;
	}

	/**
	 * @param interesesRestantes
	 * el INTERESES_RESTANTES a establecer
	 */
	public void setInteresesRestantes(String interesesRestantes) {
		this.interesesRestantes = interesesRestantes;
	}

	/**
	 * @return el TOTAL_INTERESES
	 */
	public String getTotalIntereses() {
		return totalIntereses;
	}

	/**
	 * @param totalIntereses
	 * el TOTAL_INTERESES a establecer
	 */
	public void setTotalIntereses(String totalIntereses) {
		this.totalIntereses = totalIntereses;
	}

	/**
	 * @return el FECHA
	 */
	public String getFecha() {
		return fecha;
	}

	/**
	 * @param fecha
	 * el FECHA a establecer
	 */
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	/**
	 * @return el TARJETA_TITULAR
	 */
	public String getTarjetaTitular() {
		return tarjetaTitular;
	}

	/**
	 * @param tarjetaTitular
	 * el TARJETA_TITULAR a establecer
	 */
	public void setTarjetaTitular(String tarjetaTitular) {
		this.tarjetaTitular = tarjetaTitular;
	}

	/**
	 * @return el CUOTAS_ORIGINAL
	 */
	public String getCuotasOriginal() {
		return cuotasOriginal;
	}

	/**
	 * @param cuotasOriginal
	 * el CUOTAS_ORIGINAL a establecer
	 */
	public void setCuotasOriginal(String cuotasOriginal) {
		this.cuotasOriginal = cuotasOriginal;
	}

	/**
	 * @return el NROTEL
	 */
	public String getTelefono() {
		return telefono;
	}

	/**
	 * @param telefono
	 * el NROTEL a establecer
	 */
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	/**
	 * @return el CASA
	 */
	public String getCasa() {
		return casa;
	}

	/**
	 * @param casa
	 * el CASA a establecer
	 */
	public void setCasa(String casa) {
		this.casa = casa;
	}

	/**
	 * @return el MONEDA
	 */
	public String getMoneda() {
		return moneda;
	}

	/**
	 * @param moneda
	 * el MONEDA a establecer
	 */
	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	/**
	 * @return el IMPORTE_RESTANTE
	 */
	public String getImporteRestante() {
		return importeRestante;
	}

	/**
	 * @param importeRestante
	 * el IMPORTE_RESTANTE a establecer
	 */
	public void setImporteRestante(String importeRestante) {
		this.importeRestante = importeRestante;
	}

	/**
	 * @return el DESCRIPCION_RUBRO
	 */
	public String getDescripcionRubro() {
		return descripcionRubro;
	}

	/**
	 * @param descripcionRubro
	 * el DESCRIPCION_RUBRO a establecer
	 */
	public void setDescripcionRubro(String descripcionRubro) {
		this.descripcionRubro = descripcionRubro;
	}

	/**
	 * @return el NOMFANTASIA
	 */
	public String getNombreFantasia() {
		return nombreFantasia;
	}

	/**
	 * @param nombreFantasia
	 * el NOMFANTASIA a establecer
	 */
	public void setNombreFantasia(String nombreFantasia) {
		this.nombreFantasia = nombreFantasia;
	}

	/**
	 * @return el ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 * el ID a establecer
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return el PAN
	 */
	public String getPan() {
		return pan;
	}

	/**
	 * @param pan
	 * el PAN a establecer
	 */
	public void setPan(String pan) {
		this.pan = pan;
	}

	/**
	 * @return el CUOTA
	 */
	public String getCuota() {
		return cuota;
	}

	/**
	 * @param cuota
	 * el CUOTA a establecer
	 */
	public void setCuota(String cuota) {
		this.cuota = cuota;
	}

}
