/*
 * Holds audit data for one transfer entry in DatosAuditoria.getTefs: its id, state, destination,
 * amount, operation id, entity code and description, and result reason. Each field is a plain
 * getter/setter pair with no validation.
 */
package coop.bancocredicoop.banca.auditoria;

public class DatosTefAuditoria {
	
	private Integer tefId;
	private String estadoTef;	
	private String destino;
	/**
	 * A Double, matching DatosAuditoria.importeTotal; nothing here checks that the entries add up
	 * to that total.
	 */
	private Double importe;
	private Integer operacionId;
        private String descripcionEnte;
	private String motivoTef;
		private String codigoEnte;
		
	public Integer getTefId() {
		return tefId;
	}
	public void setTefId(Integer tefId) {
		this.tefId = tefId;
	}
	public String getEstadoTef() {
		return estadoTef;
	}
	public void setEstadoTef(String estadoTef) {
		this.estadoTef = estadoTef;
	}
	public String getDestino() {
		return destino;
	}
	public void setDestino(String destino) {
		this.destino = destino;
	}
	public Double getImporte() {
		return importe;
	}
	public void setImporte(Double importe) {
		this.importe = importe;
	}
	public Integer getOperacionId() {
		return operacionId;
	}
	public void setOperacionId(Integer operacionId) {
		this.operacionId = operacionId;
	}
	public String getDescripcionEnte() {
		return descripcionEnte;
	}
	public void setDescripcionEnte(String descripcionEnte) {
		this.descripcionEnte = descripcionEnte;
	}	
	public String getMotivoTef() {
		return motivoTef;
	}
	public void setMotivoTef(String motivoTef) {
		this.motivoTef = motivoTef;
	}		
	public String getCodigoEnte() {
		return codigoEnte;
	}
	public void setCodigoEnte(String codigoEnte) {
		this.codigoEnte = codigoEnte;
	}	
	
	
}
