package com.dorberio.cbank.domain.dto.buzonelec;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * @description  Documento personal (resumen, aviso, etc.)
 */
public class DocumentoPersonalDTO implements DataTransferObject{

	/**Bonificaci&oacute;n comisi&oacute;n*/
	private BigDecimal bonificacionComision;
	/**Comisi&oacute;n subperi&oacute;dica*/
	private BigDecimal comisionSubperiodica;
	/**Cuenta pago haberes*/
	private Boolean cuentaPagoHaberes;
	/**Cuenta producto*/
	private String cuentaProducto;
	/**Domicilio postal*/
	private DomicilioPostalDTO domicilioPostal;
	/**Estado*/
	private String estado;
	/**Fecha contenido desde*/
	private Calendar fechaContenidoDesde;
	/**Fecha contenido hasta*/
	private Calendar fechaContenidoHasta;
	/**Fecha de vencimiento*/
	private Calendar fechaVencimiento;
	/**Fecha de vigencia*/
	private Calendar fechaVigencia;
	/**Frecuencia*/
	private String frecuencia;
	/**Id*/
	private Integer id;
	/**Importe comisi&oacute;n*/
	private BigDecimal importeComision;
	/**Nro resumen*/
	private String nroResumen;
	/**Persona*/
	private PersonaDTO persona;
	/**Pieza unica*/
	private Boolean piezaUnica;
	/**Sucursal remitente*/
	private String sucursalRemitente;
	/**Tipo de documento*/
	private String tipoDocumento;
	
	/**
	 * Set only through its setter; neither constructor fills it.
	 */
	private String encode;
	
	/** CONSTRUCTOR DE LA CLASE*/
	
	public DocumentoPersonalDTO(){
		super();
	}
	
	/**
	 *@param bonificacionComision
	 *@param comisionSubperiodica
	 *@param cuentaPagoHaberes
	 *@param cuentaProducto
	 *@param domicilioPostal
	 *@param estado
	 *@param fechaContenidoDesde
	 *@param fechaContenidoHasta
	 *@param fechaVencimiento
	 *@param fechaVigencia
	 *@param frecuencia
	 *@param id
	 *@param importeComision
	 *@param nroResumen
	 *@param persona
	 *@param piezaUnica
	 *@param sucursalRemitente
	 *@param tipoDocumento
	 */
	public DocumentoPersonalDTO(BigDecimal bonificacionComision,
			BigDecimal comisionSubperiodica, Boolean cuentaPagoHaberes,
			String cuentaProducto, DomicilioPostalDTO domicilioPostal,
			String estado, Calendar fechaContenidoDesde,
			Calendar fechaContenidoHasta, Calendar fechaVencimiento,
			Calendar fechaVigencia, String frecuencia, Integer id,
			BigDecimal importeComision, String nroResumen,
			PersonaDTO persona, Boolean piezaUnica,
			String sucursalRemitente, String tipoDocumento) {
		super();
		this.bonificacionComision = bonificacionComision;
		this.comisionSubperiodica = comisionSubperiodica;
		this.cuentaPagoHaberes = cuentaPagoHaberes;
		this.cuentaProducto = cuentaProducto;
		this.domicilioPostal = domicilioPostal;
		this.estado = estado;
		this.fechaContenidoDesde = fechaContenidoDesde;
		this.fechaContenidoHasta = fechaContenidoHasta;
		this.fechaVencimiento = fechaVencimiento;
		this.fechaVigencia = fechaVigencia;
		this.frecuencia = frecuencia;
		this.id = id;
		this.importeComision = importeComision;
		this.nroResumen = nroResumen;
		this.persona = persona;
		this.piezaUnica = piezaUnica;
		this.sucursalRemitente = sucursalRemitente;
		this.tipoDocumento = tipoDocumento;
	}

	/** GETTERS Y SETTERS DE LA CLASE*/
	
	/**
	 * @return the bonificacionComision
	 */
	public BigDecimal getBonificacionComision() {
		return bonificacionComision;
	}

	/**
	 * @param bonificacionComision the bonificacionComision to set
	 */
	public void setBonificacionComision(BigDecimal bonificacionComision) {
		this.bonificacionComision = bonificacionComision;
	}

	/**
	 * @return the comisionSubperiodica
	 */
	public BigDecimal getComisionSubperiodica() {
		return comisionSubperiodica;
	}

	/**
	 * @param comisionSubperiodica the comisionSubperiodica to set
	 */
	public void setComisionSubperiodica(BigDecimal comisionSubperiodica) {
		this.comisionSubperiodica = comisionSubperiodica;
	}

	/**
	 * @param cuentaPagoHaberes the cuentaPagoHaberes to set
	 */
	public void setCuentaPagoHaberes(Boolean cuentaPagoHaberes) {
		this.cuentaPagoHaberes = cuentaPagoHaberes;
	}

	/**
	 * @return the cuentaProducto
	 */
	public String getCuentaProducto() {
		return cuentaProducto;
	}

	/**
	 * @param cuentaProducto the cuentaProducto to set
	 */
	public void setCuentaProducto(String cuentaProducto) {
		this.cuentaProducto = cuentaProducto;
	}

	/**
	 * @return the domicilioPostal
	 */
	public DomicilioPostalDTO getDomicilioPostal() {
		return domicilioPostal;
	}

	/**
	 * @param domicilioPostal the domicilioPostal to set
	 */
	public void setDomicilioPostal(DomicilioPostalDTO domicilioPostal) {
		this.domicilioPostal = domicilioPostal;
	}

	/**
	 * @return the estado
	 */
	public String getEstado() {
		return estado;
	}

	/**
	 * @param estado the estado to set
	 */
	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * @return the fechaContenidoDesde
	 */
	public Calendar getFechaContenidoDesde() {
		return fechaContenidoDesde;
	}

	/**
	 * @param fechaContenidoDesde the fechaContenidoDesde to set
	 */
	public void setFechaContenidoDesde(Calendar fechaContenidoDesde) {
		this.fechaContenidoDesde = fechaContenidoDesde;
	}

	/**
	 * @return the fechaContenidoHasta
	 */
	public Calendar getFechaContenidoHasta() {
		return fechaContenidoHasta;
	}

	/**
	 * @param fechaContenidoHasta the fechaContenidoHasta to set
	 */
	public void setFechaContenidoHasta(Calendar fechaContenidoHasta) {
		this.fechaContenidoHasta = fechaContenidoHasta;
	}

	/**
	 * @return the fechaVencimiento
	 */
	public Calendar getFechaVencimiento() {
		return fechaVencimiento;
	}

	/**
	 * @param fechaVencimiento the fechaVencimiento to set
	 */
	public void setFechaVencimiento(Calendar fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	/**
	 * @return the fechaVigencia
	 */
	public Calendar getFechaVigencia() {
		return fechaVigencia;
	}

	/**
	 * @param fechaVigencia the fechaVigencia to set
	 */
	public void setFechaVigencia(Calendar fechaVigencia) {
		this.fechaVigencia = fechaVigencia;
	}

	/**
	 * @return the frecuencia
	 */
	public String getFrecuencia() {
		return frecuencia;
	}

	/**
	 * @param frecuencia the frecuencia to set
	 */
	public void setFrecuencia(String frecuencia) {
		this.frecuencia = frecuencia;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the importeComision
	 */
	public BigDecimal getImporteComision() {
		return importeComision;
	}

	/**
	 * @param importeComision the importeComision to set
	 */
	public void setImporteComision(BigDecimal importeComision) {
		this.importeComision = importeComision;
	}

	/**
	 * @return the nroResumen
	 */
	public String getNroResumen() {
		return nroResumen;
	}

	/**
	 * @param nroResumen the nroResumen to set
	 */
	public void setNroResumen(String nroResumen) {
		this.nroResumen = nroResumen;
	}

	/**
	 * @return the persona
	 */
	public PersonaDTO getPersona() {
		return persona;
	}

	/**
	 * @param persona the persona to set
	 */
	public void setPersona(PersonaDTO persona) {
		this.persona = persona;
	}

	/**
	 * @param piezaUnica the piezaUnica to set
	 */
	public void setPiezaUnica(Boolean piezaUnica) {
		this.piezaUnica = piezaUnica;
	}

	/**
	 * @return the sucursalRemitente
	 */
	public String getSucursalRemitente() {
		return sucursalRemitente;
	}

	/**
	 * @param sucursalRemitente the sucursalRemitente to set
	 */
	public void setSucursalRemitente(String sucursalRemitente) {
		this.sucursalRemitente = sucursalRemitente;
	}

	/**
	 * @return the tipoDocumento
	 */
	public String getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * @param tipoDocumento the tipoDocumento to set
	 */
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * @return Returns the cuentaPagoHaberes.
	 */
	public Boolean getCuentaPagoHaberes() {
		return cuentaPagoHaberes;
	}

	/**
	 * @return Returns the piezaUnica.
	 */
	public Boolean getPiezaUnica() {
		return piezaUnica;
	}
	
	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}
}
