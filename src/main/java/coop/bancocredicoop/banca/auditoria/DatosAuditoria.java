/*
 * Carries audit data for one banking operation. It holds session and access details (adherent, log
 * id, IP, terminal, browser, operating system), operator ids, and operation data such as type,
 * state, total, source account, payment date and result reason. It also holds a list of
 * DatosTefAuditoria transfer entries plus a separate count. Each member is a plain getter/setter
 * pair with no validation, so any object field stays null until set, while cantTef starts at 0.
 */
package coop.bancocredicoop.banca.auditoria;

import java.util.List;

public class DatosAuditoria {

	// log bup  + log banca
	private String medioAcceso;
	private Integer adherenteId;
	private String claveBupAdh;
	private Integer logId;
	private String nroIp;
	private String terminalNombre;
	private String browser;
	private String so;	

	// operador - canal desrte
	private Integer operId;
	/**
	 * A Long, while the other ids here are Integer.
	 */
	private Long adhIdCrecer;
	
	// datos operacion
	private String razonSocial;	
	/**
	 * This numeric code is kept apart from tipoOperacionDescr, and setting one does not update the
	 * other.
	 */
	private Integer tipoOperacion; 
	private String tipoOperacionDescr;
	private String estadoOperacion;
	/**
	 * A Double, so the total is binary floating point rather than an exact decimal like the
	 * BigDecimal amounts of the cheque records.
	 */
	private Double importeTotal;	
	private String cuentaOrigen;	
	/**
	 * Fully qualified java.sql.Date, the JDBC date type.
	 */
	private java.sql.Date fechaPago;
	private String operadorClaveBup;
	private List<DatosTefAuditoria> tefs;
        /**
         * Stored apart from tefs: setTefs leaves it unchanged, so callers must keep the two in
         * step themselves.
         */
        private int cantTef;
		private String motivoResultado;
	private Integer tipoBanca;
	
	public Integer getAdherenteId() {
		return adherenteId;
	}
	public void setAdherenteId(Integer adherenteId) {
		this.adherenteId = adherenteId;
	}
	public String getClaveBupAdh() {
		return claveBupAdh;
	}
	public void setClaveBupAdh(String claveBupAdh) {
		this.claveBupAdh = claveBupAdh;
	}	
	public Integer getLogId() {
		return logId;
	}
	public void setLogId(Integer logId) {
		this.logId = logId;
	}
	public String getNroIp() {
		return nroIp;
	}
	public void setNroIp(String nroIp) {
		this.nroIp = nroIp;
	}
	public String getTerminalNombre() {
		return terminalNombre;
	}
	public void setTerminalNombre(String terminalNombre) {
		this.terminalNombre = terminalNombre;
	}
	public String getBrowser() {
		return browser;
	}
	public void setBrowser(String browser) {
		this.browser = browser;
	}
	public String getSo() {
		return so;
	}
	public void setSo(String so) {
		this.so = so;
	}
	public Integer getOperId() {
		return operId;
	}
	public void setOperId(Integer operId) {
		this.operId = operId;
	}
	public Long getAdhIdCrecer() {
		return adhIdCrecer;
	}
	public void setAdhIdCrecer(Long adhIdCrecer) {
		this.adhIdCrecer = adhIdCrecer;
	}
	public String getRazonSocial() {
		return razonSocial;
	}
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}	
	public Integer getTipoOperacion() {
		return tipoOperacion;
	}
	public void setTipoOperacion(Integer tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}
	public String getEstadoOperacion() {
		return estadoOperacion;
	}
	public void setEstadoOperacion(String estadoOperacion) {
		this.estadoOperacion = estadoOperacion;
	}
	public Double getImporteTotal() {
		return importeTotal;
	}
	public void setImporteTotal(Double importeTotal) {
		this.importeTotal = importeTotal;
	}
	public String getCuentaOrigen() {
		return cuentaOrigen;
	}
	public void setCuentaOrigen(String cuentaOrigen) {
		this.cuentaOrigen = cuentaOrigen;
	}
	public java.sql.Date getFechaPago() {
		return fechaPago;
	}
	public void setFechaPago(java.sql.Date fechaPago) {
		this.fechaPago = fechaPago;
	}
	public String getOperadorClaveBup() {
		return operadorClaveBup;
	}
	public void setOperadorClaveBup(String operadorClaveBup) {
		this.operadorClaveBup = operadorClaveBup;
	}
	/**
	 * Returns the stored list itself, so a caller's changes to it show up in this object.
	 */
	public List<DatosTefAuditoria> getTefs() {
		return tefs;
	}
	/**
	 * Keeps the given list reference and does not touch cantTef.
	 */
	public void setTefs(List<DatosTefAuditoria> tefs) {
		this.tefs = tefs;
	}
	public int getCantTef() {
		return cantTef;
	}
	public void setCantTef(int cantTef) {
		this.cantTef = cantTef;
	}
	public String getTipoOperacionDescr() {
		return tipoOperacionDescr;
	}
	public void setTipoOperacionDescr(String tipoOperacionDescr) {
		this.tipoOperacionDescr = tipoOperacionDescr;
	}
	public String getMotivoResultado() {
		return motivoResultado;
	}
	public void setMotivoResultado(String motivoResultado) {
		this.motivoResultado = motivoResultado;
	}
	public Integer getTipoBanca() {
		return tipoBanca;
	}
	public void setTipoBanca(Integer tipoBanca) {
		this.tipoBanca = tipoBanca;
	}		
	public String getMedioAcceso() {
		return medioAcceso;
	}
	public void setMedioAcceso(String medioAcceso) {
		this.medioAcceso = medioAcceso;
	}
	
	
}
