package coop.bancocredicoop.cbank.adherente.empresa;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Plain mutable carrier for a company adherent's data. Every field starts null and no accessor
 * validates or converts anything, so callers must handle null for each value.
 */
public class AdherenteEmpresaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	/**
	 * The document fields tipoDoc, nroDoc and provDoc are held as separate strings with no check
	 * that they are set together.
	 */
	private String tipoDoc;
	private String nroDoc;
	private String provDoc;

	private String emailSeguro;
	/**
	 * bancoCta is the only numeric field here. The other account parts (tipo, sucursal, numero)
	 * are strings, so leading zeros or formatting survive as given.
	 */
	private Long bancoCta;
	private String tipoCta;
	private String sucCta;
	private String nroCta;
	/**
	 * Dates are kept as raw strings with no format enforced. Comparing or sorting them as text is
	 * not the same as comparing them as dates.
	 */
	private String fechaAltaCta;
	private String paqBancaName;

	private String campania;
	private String segmentoVenta;
	private String canalVenta;
	private String vendedor;
	private String fechaProceso;
	/**
	 * error is a free-text field. The class does not tie its presence to any success flag.
	 */
	private String error;
	/**
	 * Identificador de la empresa adherente
	 */
	private String adherenteId;
	/**
	 * @return the tipoDoc
	 */
	public String getTipoDoc() {
		return tipoDoc;
	}
	/**
	 * @param tipoDoc the tipoDoc to set
	 */
	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}
	/**
	 * @return the nroDoc
	 */
	public String getNroDoc() {
		return nroDoc;
	}
	/**
	 * @param nroDoc the nroDoc to set
	 */
	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}
	/**
	 * @return the provDoc
	 */
	public String getProvDoc() {
		return provDoc;
	}
	/**
	 * @param provDoc the provDoc to set
	 */
	public void setProvDoc(String provDoc) {
		this.provDoc = provDoc;
	}
	/**
	 * @return the emailSeguro
	 */
	public String getEmailSeguro() {
		return emailSeguro;
	}
	/**
	 * @param emailSeguro the emailSeguro to set
	 */
	public void setEmailSeguro(String emailSeguro) {
		this.emailSeguro = emailSeguro;
	}
	/**
	 * @return the bancoCta
	 */
	public Long getBancoCta() {
		return bancoCta;
	}
	/**
	 * @param bancoCta the bancoCta to set
	 */
	public void setBancoCta(Long bancoCta) {
		this.bancoCta = bancoCta;
	}
	/**
	 * @return the tipoCta
	 */
	public String getTipoCta() {
		return tipoCta;
	}
	/**
	 * @param tipoCta the tipoCta to set
	 */
	public void setTipoCta(String tipoCta) {
		this.tipoCta = tipoCta;
	}
	/**
	 * @return the sucCta
	 */
	public String getSucCta() {
		return sucCta;
	}
	/**
	 * @param sucCta the sucCta to set
	 */
	public void setSucCta(String sucCta) {
		this.sucCta = sucCta;
	}
	/**
	 * @return the nroCta
	 */
	public String getNroCta() {
		return nroCta;
	}
	/**
	 * @param nroCta the nroCta to set
	 */
	public void setNroCta(String nroCta) {
		this.nroCta = nroCta;
	}
	/**
	 * @return the fechaAltaCta
	 */
	public String getFechaAltaCta() {
		return fechaAltaCta;
	}
	/**
	 * @param fechaAltaCta the fechaAltaCta to set
	 */
	public void setFechaAltaCta(String fechaAltaCta) {
		this.fechaAltaCta = fechaAltaCta;
	}
	/**
	 * @return the paqBancaName
	 */
	public String getPaqBancaName() {
		return paqBancaName;
	}
	/**
	 * @param paqBancaName the paqBancaName to set
	 */
	public void setPaqBancaName(String paqBancaName) {
		this.paqBancaName = paqBancaName;
	}
	/**
	 * @return the campania
	 */
	public String getCampania() {
		return campania;
	}
	/**
	 * @param campania the campania to set
	 */
	public void setCampania(String campania) {
		this.campania = campania;
	}
	/**
	 * @return the segmentoVenta
	 */
	public String getSegmentoVenta() {
		return segmentoVenta;
	}
	/**
	 * @param segmentoVenta the segmentoVenta to set
	 */
	public void setSegmentoVenta(String segmentoVenta) {
		this.segmentoVenta = segmentoVenta;
	}
	/**
	 * @return the canalVenta
	 */
	public String getCanalVenta() {
		return canalVenta;
	}
	/**
	 * @param canalVenta the canalVenta to set
	 */
	public void setCanalVenta(String canalVenta) {
		this.canalVenta = canalVenta;
	}
	/**
	 * @return the vendedor
	 */
	public String getVendedor() {
		return vendedor;
	}
	/**
	 * @param vendedor the vendedor to set
	 */
	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}
	/**
	 * @return the fechaProceso
	 */
	public String getFechaProceso() {
		return fechaProceso;
	}
	/**
	 * @param fechaProceso the fechaProceso to set
	 */
	public void setFechaProceso(String fechaProceso) {
		this.fechaProceso = fechaProceso;
	}
	/**
	 * @return the error
	 */
	public String getError() {
		return error;
	}
	/**
	 * @param error the error to set
	 */
	public void setError(String error) {
		this.error = error;
	}
	/**
	 * @return the adherenteId
	 */
	public String getAdherenteId() {
		return adherenteId;
	}
	/**
	 * @param adherenteId the adherenteId to set
	 */
	public void setAdherenteId(String adherenteId) {
		this.adherenteId = adherenteId;
	}
	
}
