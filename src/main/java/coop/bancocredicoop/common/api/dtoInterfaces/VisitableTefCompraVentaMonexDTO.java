/*
 * Declares the properties that a MONEX buy or sell transfer object exposes on top of the visitable
 * TEF contract. These cover the operation currency and type, the credited account and its type,
 * the amount, quotation and peso amount, and the operating hours. They also cover the ticket
 * number, the sworn-declaration items, activity and purchase destination, the AFIP request and COC
 * data, the DJAH number, modality, and fixed-term deposit details. Every property is a
 * getter/setter pair with boxed or String types, so any of them can be null when unset.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

/**
 * DTO Interface del TEF de compra y venta de MONEX.
 * 
 */
public interface VisitableTefCompraVentaMonexDTO extends VisitableTefDTO {
	/**
	 * Codes such as currency, operation type and credit-account type are Long identifiers. Their
	 * readable labels have separate accessors, such as getDescMonedaOperacion, and nothing in this
	 * contract ties a label to its code.
	 */
	public Long getMonedaOperacion();
	public void setMonedaOperacion(Long dv);
	
	public Long getTipoOperacionMonex();
	public void setTipoOperacionMonex(Long tom);
	
	public Long getCuentaCredito();
	public void setCuentaCredito(Long cc);
	public String getDescCuentaCredito();
	public void setDescCuentaCredito(String dcc);
	
	/**
	 * Amount, quotation and peso amount are Double values, so they carry binary floating-point
	 * rounding. getImportePesos is a separately settable property, not a value the contract
	 * computes from the amount and the quotation.
	 */
	public Double getImporteOperacionMonex();
	public void setImporteOperacionMonex(Double io);
	
	public Double getCotizacion();
	public void setCotizacion(Double cotiz);
	
	/**
	 * The operating start and end times are plain Strings, and the contract fixes no format for
	 * them.
	 */
	public String getHoraInicioOperatoria();
	public void setHoraInicioOperatoria(String sHoraInicioOperatoria);
	
	public String getHoraFinOperatoria();
	public void setHoraFinOperatoria(String sHoraFinOperatoria);

	public String getNroBoleto();
	public void setNroBoleto(String sNroBoleto);
	
	public String getDescMonedaOperacion();
	public void setDescMonedaOperacion(String descMonedaOperacion);
	
	public String getDescTipoCuentaCredito();
	public void setDescTipoCuentaCredito(String descTipoCuentaCredito);
	
	public Long getTipoCuentaCredito();
	public void setTipoCuentaCredito(Long tipoCuentaCredito);
	
	public Double getImportePesos();
	public void setImportePesos(Double importePesos);
	
	public Integer getDeclaracionJuradaItem1();
	public void setDeclaracionJuradaItem1(Integer declaracionJuradaItem1);
	
	public Integer getDeclaracionJuradaItem2();
	public void setDeclaracionJuradaItem2(Integer declaracionJuradaItem2);

	public String getActividad();
	public void setActividad(String actividad);
	
	public String getDescTipoOper();
	public void setDescTipoOper(String descTipoOper);
	
	public Integer getCodigoDestinoCompra();
	public void setCodigoDestinoCompra(Integer codigoDestinoCompra);

	public String getCOC();
	public void setCOC(String COC);

	public String getEstadoSolicitudAFIP();
	public void setEstadoSolicitudAFIP(String estadoSolicitudAFIP);

	public String getFechaSolicitudAFIP();
	public void setFechaSolicitudAFIP(String fechaSolicitudAFIP);

	public String getFechaEmisionCOC();
	public void setFechaEmisionCOC(String fechaEmisionCOC);

	public String getResultadoSolicitudAFIP();
	public void setResultadoSolicitudAFIP(String resultadoSolicitudAFIP);

	public String getNumeroDJAH();
	public void setNumeroDJAH(String nroDJAH);
	
	public String getModalidad();
	public void setModalidad(String modalidad);
	
	/**
	 * The fixed-term deposit dates and rate are Strings and the period is an Integer. The contract
	 * sets no format or unit for any of them.
	 */
	public String getFechaAltaPlazoFijo();
	public void setFechaAltaPlazoFijo(String fechaAltaPlazoFijo);

	public String getFechaVencimientoPlazoFijo();
	public void setFechaVencimientoPlazoFijo(String fechaVencimientoPlazoFijo);

	public Integer getPeriodoPlazoFijo();
	public void setPeriodoPlazoFijo(Integer periodoPlazoFijo);

	public String getTasaPlazoFijo();
	public void setTasaPlazoFijo(String tasaPlazoFijo); 
	
	public String getCodigoSolicitudAFIP();
	public void setCodigoSolicitudAFIP(String codigoSolicitudAFIP);
}
