package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The Class CuotificacionInformacionCuenta.
 * 
 */
public class CuotificacionInformacionCuenta implements Serializable {
	/**
	 * Limits and accepted cards for instalments; every bound is a String as received.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * IMPORTEMINIMO and IMPORTEMAXIMO are not compared against each other here; any range check
	 * must parse them first.
	 */
	@JsonProperty("IMPORTEMINIMO")
	private String importeMinimo;

	@JsonProperty("IMPORTEMAXIMO")
	private String importeMaximo;

	/**
	 * The instalment count bounds are likewise unparsed Strings, so a lexical comparison would
	 * order "10" before "9".
	 */
	@JsonProperty("CUOTASMINIMO")
	private String cuotasMinimo;

	@JsonProperty("CUOTASMAXIMO")
	private String cuotasMaximo;

	@JsonProperty("COMERCIO")
	private String comercio;

	/**
	 * A null list means LISTA_TARJETAS was absent, which differs from an empty list.
	 */
	@JsonProperty("LISTA_TARJETAS")
	private List<String> tarjetas;

	/**
	 * Has its own CODRESPMSG although it does not extend CabalResponse, so the code is read here
	 * directly.
	 */
	@JsonProperty("CODRESPMSG")
	private String codRespMsg;

	/**
	 * Importe minimo getter.
	 * 
	 * @return Importe minimo
	 */
	public String getImporteMinimo() {
		return importeMinimo;
	}

	/**
	 * Importe minimo setter.
	 * 
	 * @param importeMinimo
	 *            Importe minimo
	 */
	public void setImporteMinimo(final String importeMinimo) {
		this.importeMinimo = importeMinimo;
	}

	/**
	 * Importe maximo getter.
	 * 
	 * @return Importe maximo
	 */
	public String getImporteMaximo() {
		return importeMaximo;
	}

	/**
	 * Importe maximo setter.
	 * 
	 * @param importeMaximo
	 *            Importe maximo
	 */
	public void setImporteMaximo(final String importeMaximo) {
		this.importeMaximo = importeMaximo;
	}

	/**
	 * Cuotas minimo getter.
	 * 
	 * @return Cuotas minimo
	 */
	public String getCuotasMinimo() {
		return cuotasMinimo;
	}

	/**
	 * Cuotas minimo setter.
	 * 
	 * @param cuotasMinimo
	 *            Cuotas minimo
	 */
	public void setCuotasMinimo(final String cuotasMinimo) {
		this.cuotasMinimo = cuotasMinimo;
	}

	/**
	 * Cuotas maximo getter.
	 * 
	 * @return Cuotas maximo
	 */
	public String getCuotasMaximo() {
		return cuotasMaximo;
	}

	/**
	 * Cuotas maximo setter.
	 * 
	 * @param cuotasMaximo
	 *            Cuotas maximo
	 */
	public void setCuotasMaximo(final String cuotasMaximo) {
		this.cuotasMaximo = cuotasMaximo;
	}

	/**
	 * Comercio getter.
	 * 
	 * @return Comercio
	 */
	public String getComercio() {
		return comercio;
	}

	/**
	 * Comercio setter.
	 * 
	 * @param comercio
	 *            Comercio
	 */
	public void setComercio(final String comercio) {
		this.comercio = comercio;
	}

	/**
	 * Tarjetas getter.
	 * 
	 * @return Tarjetas
	 */
	public List<String> getTarjetas() {
		return tarjetas;
	}

	/**
	 * Tarjetas setter.
	 * 
	 * @param tarjetas
	 *            tarjetas
	 */
	public void setTarjetas(final List<String> tarjetas) {
		// Stores the caller's list reference; later changes to that list are seen here.
		this.tarjetas = tarjetas;
	}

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

}
