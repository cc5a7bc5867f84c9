/*
 * Carries a cheque-issuing request: a lot number, up to three signer names and a cheque count.
 * audit turns these into a map with readable labels, and accept dispatches a TefVisitor to the
 * overload for this type.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefEmisionChequesDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefEmisionChequesDTO 
extends TefDTO 
implements VisitableTefEmisionChequesDTO
{
	private static final long serialVersionUID = 1L;
	
	private String nroLote;
	private String firmante1;
	private String firmante2;
	private String firmante3;
	/**
	 * Integer rather than int, so an unset count is null instead of zero, and audit records it
	 * that way.
	 */
	private Integer cantCheques;

	public void accept(TefVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Unlike the other DTOs here, the keys are display labels with spaces, such as "Nro de lote"
	 * and "Cantidad de Cheques", rather than field names. Code reading this map must use those
	 * exact strings.
	 */
	public Map audit() {
		final Map logMap = CollectionFactory.createMap();
    	logMap.put("Nro de lote",nroLote);
    	logMap.put("Firmante 1",firmante1);
    	logMap.put("Firmante 2",firmante2);
    	logMap.put("Firmante 3",firmante3);
    	logMap.put("Cantidad de Cheques",cantCheques);
    	return logMap;
	}
	
	public String getNroLote() {
		return nroLote;
	}

	public void setNroLote(String nroLote) {
		this.nroLote = nroLote;
	}


	public String getFirmante1() {
		return firmante1;
	}

	public void setFirmante1(String firmante1) {
		this.firmante1 = firmante1;
	}

	public String getFirmante2() {
		return firmante2;
	}

	public void setFirmante2(String firmante2) {
		this.firmante2 = firmante2;
	}

	public String getFirmante3() {
		return firmante3;
	}

	public void setFirmante3(String firmante3) {
		this.firmante3 = firmante3;
	}

	public Integer getCantCheques() {
		return cantCheques;
	}

	public void setCantCheques(Integer cantCheques) {
		this.cantCheques = cantCheques;
	}
}
