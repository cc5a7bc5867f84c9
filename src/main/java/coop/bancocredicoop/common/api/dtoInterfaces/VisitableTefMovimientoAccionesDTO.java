/*
 * Declares what a share buy or sell TEF carries. This includes the quotation timestamp, the
 * species internal code and name, the VN price and quantity, the VE title quantity, and the
 * custody account. It also includes the operation type, computed amount, limit price, market, and
 * the term with its description.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

public interface VisitableTefMovimientoAccionesDTO extends VisitableTefDTO {
	public String getFechaHoraCotizacion();
	public void setFechaHoraCotizacion(String sFechaHoraCotizacion);

	public String getCodInternoEspecie();
	public void setCodInternoEspecie(String sCodInternoEspecie);

	public String getNombreEspecie();
	public void setNombreEspecie(String sNombreEspecie);

	public Double getPrecioVN();
	public void setPrecioVN(Double dPrecioVN);

	public Double getCantidadVETitulos();
	public void setCantidadVETitulos(Double dCantidadVETitulos);

	/**
	 * Quantities differ in type: getCantidadVN is an Integer while getCantidadVETitulos is a
	 * Double. The quotation timestamp is a String rather than a date.
	 */
	public Integer getCantidadVN();
	public void setCantidadVN(Integer iCantidadVN);

	public String getCuentaComitente();
	public void setCuentaComitente(String sCuentaComitente);

	public String getTipoAccion();
	public void setTipoAccion(String sTipo);

	public Double getImporteCalculado();
	public void setImporteCalculado(Double dPrecioCalculado);

	public Double getPrecioLimite();
	public void setPrecioLimite(Double dPrecioLimite);

	public String getMercado();
	public void setMercado(String sMercado);

	public Long getPlazo();
	public void setPlazo(Long sPlazo);

	public String getPlazoDesc();
	public void setPlazoDesc(String sPlazoDesc);
}
