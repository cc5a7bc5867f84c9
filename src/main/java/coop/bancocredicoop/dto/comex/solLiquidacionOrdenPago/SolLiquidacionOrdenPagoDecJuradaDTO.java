package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

/**
 * Sworn-statement answers for the settlement. Most flags are kept as text exactly as submitted.
 */
public class SolLiquidacionOrdenPagoDecJuradaDTO implements DataTransferObject {
	private String oportunidadOperacion;
	private String corredorCambios;
	private String corredorCambiosDescripcion;
	/**
	 * The array is stored and returned by reference, so the caller and this DTO share changes to
	 * it.
	 */
	private String[] liquidacionCon;
	private String letraAvalada;
	private String creditoDocumentario;
	private String pagosExterior;
	private String tipoEnvioDocumentacion;
	private String archivo;
	/**
	 * Kept as text, so what counts as acceptance is decided by the code that reads it.
	 */
	private String aceptoDecJurada;
	/**
	 * A Boolean wrapper, so null means not set, which is different from false.
	 */
	private Boolean cobraBilleteFilial;
	
	/**
	 * An untyped collection: element types are not checked when it is read back.
	 */
	private Collection liquidacionConjunta;
	
	public Collection getLiquidacionConjunta() {
		return liquidacionConjunta;
	}

	public void setLiquidacionConjunta(Collection liquidacionConjunta) {
		this.liquidacionConjunta = liquidacionConjunta;
	}

	/**
	 * @return the oportunidadOperacion
	 */
	public String getOportunidadOperacion() {
		return oportunidadOperacion;
	}

	/**
	 * @param oportunidadOperacion
	 *            the oportunidadOperacion to set
	 */
	public void setOportunidadOperacion(String oportunidadOperacion) {
		this.oportunidadOperacion = oportunidadOperacion;
	}

	/**
	 * @return the corredorCambios
	 */
	public String getCorredorCambios() {
		return corredorCambios;
	}

	/**
	 * @param corredorCambios
	 *            the corredorCambios to set
	 */
	public void setCorredorCambios(String corredorCambios) {
		this.corredorCambios = corredorCambios;
	}

	/**
	 * @return the corredorCambiosDescripcion
	 */
	public String getCorredorCambiosDescripcion() {
		return corredorCambiosDescripcion;
	}

	/**
	 * @param corredorCambiosDescripcion
	 *            the corredorCambiosDescripcion to set
	 */
	public void setCorredorCambiosDescripcion(String corredorCambiosDescripcion) {
		this.corredorCambiosDescripcion = corredorCambiosDescripcion;
	}

	/**
	 * @return the letraAvalada
	 */
	public String getLetraAvalada() {
		return letraAvalada;
	}

	/**
	 * @param letraAvalada
	 *            the letraAvalada to set
	 */
	public void setLetraAvalada(String letraAvalada) {
		this.letraAvalada = letraAvalada;
	}

	/**
	 * @return the creditoDocumentario
	 */
	public String getCreditoDocumentario() {
		return creditoDocumentario;
	}

	/**
	 * @param creditoDocumentario
	 *            the creditoDocumentario to set
	 */
	public void setCreditoDocumentario(String creditoDocumentario) {
		this.creditoDocumentario = creditoDocumentario;
	}

	/**
	 * @return the pagosExterior
	 */
	public String getPagosExterior() {
		return pagosExterior;
	}

	/**
	 * @param pagosExterior
	 *            the pagosExterior to set
	 */
	public void setPagosExterior(String pagosExterior) {
		this.pagosExterior = pagosExterior;
	}

	/**
	 * @return the tipoEnvioDocumentacion
	 */
	public String getTipoEnvioDocumentacion() {
		return tipoEnvioDocumentacion;
	}

	/**
	 * @param tipoEnvioDocumentacion
	 *            the tipoEnvioDocumentacion to set
	 */
	public void setTipoEnvioDocumentacion(String tipoEnvioDocumentacion) {
		this.tipoEnvioDocumentacion = tipoEnvioDocumentacion;
	}

	/**
	 * @return the archivo
	 */
	public String getArchivo() {
		return archivo;
	}

	/**
	 * @param archivo
	 *            the archivo to set
	 */
	public void setArchivo(String archivo) {
		this.archivo = archivo;
	}

	/**
	 * @return the liquidacionCon
	 */
	public String[] getLiquidacionCon() {
		return liquidacionCon;
	}

	/**
	 * @param liquidacionCon
	 *            the liquidacionCon to set
	 */
	public void setLiquidacionCon(String[] liquidacionCon) {
		this.liquidacionCon = liquidacionCon;
	}

	/**
	 * @return the aceptoDecJurada
	 */
	public String getAceptoDecJurada() {
		return aceptoDecJurada;
	}

	/**
	 * @param aceptoDecJurada
	 *            the aceptoDecJurada to set
	 */
	public void setAceptoDecJurada(String aceptoDecJurada) {
		this.aceptoDecJurada = aceptoDecJurada;
	}

	/**
	 * @return the cobraBilleteFilial
	 */
	public Boolean getCobraBilleteFilial() {
		return cobraBilleteFilial;
	}

	/**
	 * @param cobraBilleteFilial
	 *            the cobraBilleteFilial to set
	 */
	public void setCobraBilleteFilial(Boolean cobraBilleteFilial) {
		this.cobraBilleteFilial = cobraBilleteFilial;
	}


}
