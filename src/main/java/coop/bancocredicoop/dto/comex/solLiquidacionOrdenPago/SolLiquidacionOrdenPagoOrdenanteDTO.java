/*
 * Describes the party that ordered the payment and is attached to an order through its ordenante
 * field: name, address and country. The country is held in three separate strings, paisOrdenante,
 * codPaisOrdenante and descPaisOrdenante, and no setter keeps them in step, so a caller that
 * changes one must set the others itself.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SolLiquidacionOrdenPagoOrdenanteDTO implements DataTransferObject {
    
    private String denominacionOrdenante;
    private String direccionOrdenante;
    private String paisOrdenante;
    private String codPaisOrdenante;
    private String descPaisOrdenante;
    
    public String getDescPaisOrdenante() {
		return descPaisOrdenante;
	}
	public void setDescPaisOrdenante(String descPaisOrdenante) {
		this.descPaisOrdenante = descPaisOrdenante;
	}
	public String getDenominacionOrdenante() {
		return denominacionOrdenante;
	}
	public void setDenominacionOrdenante(String denominacionOrdenante) {
		this.denominacionOrdenante = denominacionOrdenante;
	}
	public String getDireccionOrdenante() {
		return direccionOrdenante;
	}
	public void setDireccionOrdenante(String direccionOrdenante) {
		this.direccionOrdenante = direccionOrdenante;
	}
	public String getPaisOrdenante() {
		return paisOrdenante;
	}
	public void setPaisOrdenante(String paisOrdenante) {
		this.paisOrdenante = paisOrdenante;
	}
	public String getCodPaisOrdenante() {
		return codPaisOrdenante;
	}
	public void setCodPaisOrdenante(String codPaisOrdenante) {
		this.codPaisOrdenante = codPaisOrdenante;
	}
    
    
    
}
