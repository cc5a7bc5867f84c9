package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

/**
 * Declares a visitable DTO with an action, an account number and a debit type, as String
 * properties. getTipoDebito has no setter in this interface, so through this type callers can only
 * read it.
 */
public interface VisitableTefAdhDebAutoCabalDTO extends VisitableTefDTO {
	public String getAccion();
	
	public void setAccion(String accion);
	
	public String getNumeroCuentaCabal();
	
	public void setNumeroCuentaCabal(String numeroCuentaCabal);
		
	public String getCodigoTipoDebito();

	public void setCodigoTipoDebito(String codigoTipoDebito);
	
	public String getTipoDebito();


}
