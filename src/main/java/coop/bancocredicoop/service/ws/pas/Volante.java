/*
 * Getter-only view of a slip. MapInvocationHandler answers each getter from its name, so renaming
 * a method changes which XML attribute it reads.
 */
package coop.bancocredicoop.service.ws.pas;

public interface Volante {		
	public String getNroVEP();
	public String getFechaHoraCreacion();
	public String getOrgRecaudDesc();	
	public String getPagoDesc();
	public String getPagoDescExtracto();	
	public String getUsuarioCUIT();
	public String getAutorizanteCUIT();
	public String getContribuyenteCUIT();
	public String getEstablecimiento();	
	public String getConcepto();
	public String getConceptoDesc();	
	public String getSubConcepto();
	public String getSubConceptoDesc();
	public String getPeriodoFiscal();	
	public String getImporte();
	
}
