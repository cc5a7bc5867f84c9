/*
 * Pairs a limit's description with its amount, as one element of the limit set in
 * InformacionCuentaTarjetaCreditoCablaDTO.
 */
package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class LimiteTarjetaCreditoCabalDTO implements DataTransferObject{

	private static final long serialVersionUID = 1L;
	
	private String desripcionLimite;
    private Double limite;
    
    public String getDesripcionLimite() {
		return desripcionLimite;
	}
	public void setDesripcionLimite(String desripcionLimite) {
		this.desripcionLimite = desripcionLimite;
	}
	public Double getLimite() {
		return limite;
	}
	public void setLimite(Double limite) {
		this.limite = limite;
	}
	

}
