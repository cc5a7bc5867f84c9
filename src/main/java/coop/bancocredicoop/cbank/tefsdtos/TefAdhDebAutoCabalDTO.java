package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdhDebAutoCabalDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Descripcion:clase que representa la tef de cabal
 */
public class TefAdhDebAutoCabalDTO extends TefDTO implements VisitableTefAdhDebAutoCabalDTO {
	/**
	 * Initialised to "" so the getter returns an empty string rather than null until it is set.
	 * The same holds for codigoTipoDebito and tipoDebito, but not numeroCuentaCabal.
	 */
	private String accion = "";
	private String numeroCuentaCabal;
	private String codigoTipoDebito = "";
	private String tipoDebito = "";
	
	/**
	 * @return Returns the accion.
	 */
	public String getAccion() {
		return accion;
	}
	/**
	 * @param accion The accion to set.
	 */
	public void setAccion(String accion) {
		this.accion = accion;
	}
	/**
	 * @return Returns the numeroCuentaCabal.
	 */
	public String getNumeroCuentaCabal() {
		return numeroCuentaCabal;
	}
	/**
	 * @param numeroCuentaCabal The numeroCuentaCabal to set.
	 */
	public void setNumeroCuentaCabal(String numeroCuentaCabal) {
		this.numeroCuentaCabal = numeroCuentaCabal;
	}
	/**
	 * @return Returns the codigoTipoDebito.
	 */
	public String getCodigoTipoDebito() {
		return codigoTipoDebito;
	}
	/**
	 * @param codigoTipoDebito The codigoTipoDebito to set.
	 */
	public void setCodigoTipoDebito(String codigoTipoDebito) {
		this.codigoTipoDebito = codigoTipoDebito;
	}
	/**
	 * @return Returns the tipoDebito.
	 */
	public String getTipoDebito() {
		return tipoDebito;
	}
	/**
	 * @param tipoDebito The tipoDebito to set.
	 */
	public void setTipoDebito(String tipoDebito) {
		this.tipoDebito = tipoDebito;
	}
	/**
	 * Double dispatch: the TefVisitor overload chosen is the one for this concrete type.
	 */
	public void accept(TefVisitor v) {
		v.visit(this);
	}
	
	/**
	 * Always returns an empty map, so an operation whose first tef is this type audits only
	 * sourceAccountId.
	 */
	public Map audit(){
		Map logMap = CollectionFactory.createMap();
		return logMap;
	}
}
