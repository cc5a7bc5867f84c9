/*
 * Holds nroOperacionCAI, nroVencimiento and montoCuota, which are filled either through the
 * three-argument constructor or through the setters. accept dispatches to the TefVisitor overload
 * for this type, and audit copies the three fields into a new map under their own names.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoCuotaPrestamoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefPagoCuotaPrestamoDTO extends TefDTO implements VisitableTefPagoCuotaPrestamoDTO {

	private String nroOperacionCAI;
	/**
	 * nroVencimiento is a boxed Long while montoCuota is text; neither is parsed or checked here.
	 */
	private Long nroVencimiento;
	private String montoCuota;
	
	/**
	 * Leaves all three fields null.
	 */
	public TefPagoCuotaPrestamoDTO() { super(); }
	
	/**
	 * Constructor.
	 * 
	 * @param nroOperacionCAI
	 * @param nroVencimiento
	 * @param montoCuota
	 */
	public TefPagoCuotaPrestamoDTO(String nroOperacionCAI, Long nroVencimiento, String montoCuota) {
		// The implicit super() call runs first. The three values are then stored without checks,
		// so nulls pass through.
		this.nroOperacionCAI = nroOperacionCAI;
		this.nroVencimiento = nroVencimiento;
		this.montoCuota = montoCuota;
	}
	
	
	public String getNroOperacionCAI() {
		return nroOperacionCAI;
	}
	public void setNroOperacionCAI(String nroOperacionCAI) {
		this.nroOperacionCAI = nroOperacionCAI;
	}
	public Long getNroVencimiento() {
		return nroVencimiento;
	}
	public void setNroVencimiento(Long nroVencimiento) {
		this.nroVencimiento = nroVencimiento;
	}
	public String getMontoCuota() {
		return montoCuota;
	}
	public void setMontoCuota(String montoCuota) {
		this.montoCuota = montoCuota;
	}
	
	// visitor
	public void accept( TefVisitor v ) { v.visit( this ); }

	// audit
	public Map audit()
	{
		Map logMap = CollectionFactory.createMap();
		logMap.put("nroOperacionCAI",nroOperacionCAI);
		logMap.put("nroVencimiento",nroVencimiento);
		logMap.put("montoCuota",montoCuota);
		return logMap;
	}	
	
}
