/*
 * Holds three strings for an audited operation: its type, amount and destination, all set by the
 * constructor and changeable through setters.
 */
package coop.bancocredicoop.banca.auditoria;

import java.io.Serializable;

public class AuditoriaBeanFieldEquivalencia implements Serializable{

	private String tipoOperacion;	
	/**
	 * Kept as text, unlike the Double amounts in the other audit beans, so nothing here parses or
	 * formats it.
	 */
	private String importe; 
	private String destino;
        
        public AuditoriaBeanFieldEquivalencia(String tipoOperacion, String importe, String destino){
            this.tipoOperacion = tipoOperacion;
            this.importe = importe;
            this.destino = destino;
        }
	
	public String getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	public String getImporte() {
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}
        
}
