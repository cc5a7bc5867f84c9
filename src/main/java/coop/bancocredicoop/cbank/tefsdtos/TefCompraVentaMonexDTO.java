/*
 * Holds a Monex buy or sell operation as a TefDTO subtype: rate, credit account and its type,
 * operating hours, operation amount and currency, boleto number, peso amount, two declaracion
 * jurada items, activity, destination code, AFIP request data, COC, DJAH number, modality and
 * plazo fijo fields. It is built through the implicit no-arg constructor and filled by setters.
 * Its only logic is in the two peso accessors: one formats importePesos truncated to two decimals,
 * and the other parses that text back into a Double. accept passes it to a TefVisitor, and audit
 * copies most fields, some under renamed keys, into a map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCompraVentaMonexDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

public class TefCompraVentaMonexDTO extends TefDTO implements
		VisitableTefCompraVentaMonexDTO {
	
	  /**
	   * All numeric fields are boxed, so each stays null until its setter runs.
	   */
	  private Double cotizacion;
	    private String descCuentaCredito;
	    private Long cuentaCredito;
	    private String descTipoCuentaCredito;
	    private String horaFinOperatoria;
	    private String horaInicioOperatoria;
	    private Double importeOperacionMonex;
	    /**
	     * Stored as a code, with its text kept separately in descMonedaOperacion; the two are set
	     * independently and nothing here keeps them in step, and the same holds for
	     * tipoCuentaCredito and descTipoCuentaCredito.
	     */
	    private Long monedaOperacion;
	    private String descMonedaOperacion;
	    private String nroBoleto;
	    private Long tipoOperacionMonex;
	    private Long tipoCuentaCredito;
	    /**
	     * Raw peso amount; its formatted and truncated forms are derived on each call and never
	     * written back here.
	     */
	    private Double importePesos;
	    private Integer declaracionJuradaItem1;
	    private Integer declaracionJuradaItem2;
	    private String actividad;
	    private Integer codigoDestinoCompra;
	    private String descTipoOper;
	    private String coc;
	    private String estadoSolicitudAFIP;
	    private String fechaSolicitudAFIP;
	    private String fechaEmisionCOC;
	    private String resultadoSolicitudAFIP;
	    private String numeroDJAH;
	    private String modalidad;    
		/**
		 * These four plazo fijo fields and codigoSolicitudAFIP have accessors only; audit does not
		 * include them.
		 */
		private String fechaAltaPlazoFijo;
		private String fechaVencimientoPlazoFijo;
		private Integer periodoPlazoFijo;
		private String tasaPlazoFijo;
		private String codigoSolicitudAFIP;
	    
	   
	    
		public Double getCotizacion() {
			return cotizacion;
		}
		public String getDescCuentaCredito() {
			return descCuentaCredito;
		}
		public Long getCuentaCredito() {
			return cuentaCredito;
		}

		public String getHoraFinOperatoria() {
			return horaFinOperatoria;
		}
		public String getHoraInicioOperatoria() {
			return horaInicioOperatoria;
		}
		public Double getImporteOperacionMonex() {
			return importeOperacionMonex;
		}
		public Long getMonedaOperacion() {
			return monedaOperacion;
		}
		public String getNroBoleto() {
			return nroBoleto;
		}
		public Long getTipoOperacionMonex() {
			return tipoOperacionMonex;
		}
		public String getDescMonedaOperacion() {
			return descMonedaOperacion;
		}
		public String getDescTipoCuentaCredito() {
			return descTipoCuentaCredito;
		}
		public Long getTipoCuentaCredito() {
			return tipoCuentaCredito;
		}
		
		
				
		public Integer getCodigoDestinoCompra() {
			return codigoDestinoCompra;
		}
		public void setCotizacion(Double cotizacion) {
			this.cotizacion = cotizacion;
		}
		public void setDescCuentaCredito(String descCuentaCredito) {
			this.descCuentaCredito = descCuentaCredito;
		}
		public void setCuentaCredito(Long cuentaCredito) {
			this.cuentaCredito = cuentaCredito;
		}
		
		public void setHoraFinOperatoria(String horaFinOperatoria) {
			this.horaFinOperatoria = horaFinOperatoria;
		}
		public void setHoraInicioOperatoria(String horaInicioOperatoria) {
			this.horaInicioOperatoria = horaInicioOperatoria;
		}
		public void setImporteOperacionMonex(Double importeOperacionMonex) {
			this.importeOperacionMonex = importeOperacionMonex;
		}
		public void setMonedaOperacion(Long monedaOperacion) {
			this.monedaOperacion = monedaOperacion;
		}
		public void setNroBoleto(String nroBoleto) {
			this.nroBoleto = nroBoleto;
		}
		public void setTipoOperacionMonex(Long tipoOperacionMonex) {
			this.tipoOperacionMonex = tipoOperacionMonex;
		}
		public void setDescMonedaOperacion(String descMonedaOperacion) {
			this.descMonedaOperacion = descMonedaOperacion;
		}
		public void setDescTipoCuentaCredito(String tipoCuentaCredito) {
			// The parameter is named tipoCuentaCredito but it fills descTipoCuentaCredito; the
			// Long tipoCuentaCredito changes only through setTipoCuentaCredito.
			this.descTipoCuentaCredito = tipoCuentaCredito;
		}
		public void setTipoCuentaCredito(Long tipoCuentaCredito) {
			this.tipoCuentaCredito = tipoCuentaCredito;
		}
		public void accept(TefVisitor visitor) {
			// Hands this object to the visitor, whose visit overload is chosen at compile time
			// from this class's type.
			visitor.visit(this);
		
		}
		public Double getImportePesos() {
			return importePesos;
		}
		public void setImportePesos(Double importePesos) {
			this.importePesos = importePesos;
		}
		
		/**
		 * Formatea el importe en pesos con dos decimales, truncando el resto.
		 */
		public String getImportePesosFormateado() {
			// The pattern has no grouping separator, so 1234567.891 prints without thousands
			// marks; the decimal separator comes from the default locale and can be a comma.
			DecimalFormat dcf = new DecimalFormat("#.##");
			// Setting both the minimum and the maximum to two forces exactly two decimals: 1234.5
			// prints as 1234.50.
			dcf.setMinimumFractionDigits(2);
			dcf.setMaximumFractionDigits(2);
			// DOWN truncates toward zero instead of rounding: 2.999 gives 2.99 and -2.349 gives
			// -2.34.
			dcf.setRoundingMode(RoundingMode.DOWN);
			// Passing the Double selects format(Object); if importePesos is null this throws
			// IllegalArgumentException, so the amount must be set first.
			return dcf.format(importePesos);
		}
		
		
		
		/**
		 * @return el importe pesos con decimales. Se quitan el resto de decimales no significativos.
		 */
		public Double getImportePesosRedondeado() {
			// Turns a comma decimal separator into a dot so Double.parseDouble accepts the text in
			// comma locales: 10.129 is formatted as "10,12" and comes back as 10.12. Any
			// null-amount failure comes from the formatter call.
			return Double.parseDouble(getImportePesosFormateado().replace(",", "."));
		}
		

		public Integer getDeclaracionJuradaItem1() {
			return declaracionJuradaItem1;
		}
		public void setDeclaracionJuradaItem1(Integer itemNumber) {
			this.declaracionJuradaItem1 = itemNumber;
		}
		
		public Integer getDeclaracionJuradaItem2() {
			return declaracionJuradaItem2;
		}
		public void setDeclaracionJuradaItem2(Integer itemNumber) {
			this.declaracionJuradaItem2 = itemNumber;
		}
		
		public String getActividad() {
			return actividad;
		}
		
		public void setActividad(String actividad) {
			this.actividad = actividad;
		}
		
		
		
		public String getDescTipoOper() {
			return descTipoOper;
		}
		
		public void setDescTipoOper(String descTipoOper) {
			this.descTipoOper = descTipoOper;
		}
	
		
		public void setCodigoDestinoCompra(Integer codigoDestinoCompra) {
			this.codigoDestinoCompra = codigoDestinoCompra;
		}
		/**
		 * Under JavaBeans naming a name whose first two letters are capitals keeps its case, so
		 * introspection sees this property as COC, matching the audit key.
		 */
		public String getCOC() {
			return coc;
		}
		public void setCOC(String coc) {
			this.coc = coc;
		}
		public String getEstadoSolicitudAFIP() {
			return estadoSolicitudAFIP;
		}
		public void setEstadoSolicitudAFIP(String estadoSolicitudAFIP) {
			this.estadoSolicitudAFIP = estadoSolicitudAFIP;
		}
		public String getFechaSolicitudAFIP() {
			return fechaSolicitudAFIP;
		}
		public void setFechaSolicitudAFIP(String fechaSolicitudAFIP) {
			this.fechaSolicitudAFIP = fechaSolicitudAFIP;
		}
		public String getFechaEmisionCOC() {
			return fechaEmisionCOC;
		}
		public void setFechaEmisionCOC(String fechaEmisionCOC) {
			this.fechaEmisionCOC = fechaEmisionCOC;
		}
		public String getResultadoSolicitudAFIP() {
			return resultadoSolicitudAFIP;
		}
		public void setResultadoSolicitudAFIP(String resultadoSolicitudAFIP) {
			this.resultadoSolicitudAFIP = resultadoSolicitudAFIP;
		}
		public String getNumeroDJAH() {
			return numeroDJAH;
		}
		public void setNumeroDJAH(String numeroDJAH) {
			this.numeroDJAH = numeroDJAH;
		}
		

		/* (non-Javadoc)
		 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCompraVentaMonexDTO#getModalidad()
		 */
		public String getModalidad() {
			return modalidad;
		}
		/* (non-Javadoc)
		 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCompraVentaMonexDTO#setModalidad(java.lang.String)
		 */
		public void setModalidad(String modalidad) {
			this.modalidad = modalidad;
		}
		
		public String getFechaAltaPlazoFijo() {
			return fechaAltaPlazoFijo;
		}
		public void setFechaAltaPlazoFijo(String fechaAltaPlazoFijo) {
			this.fechaAltaPlazoFijo = fechaAltaPlazoFijo;
		}		
		public String getFechaVencimientoPlazoFijo() {
			return fechaVencimientoPlazoFijo;
		}
		public void setFechaVencimientoPlazoFijo(String fechaVencimientoPlazoFijo) {
			this.fechaVencimientoPlazoFijo = fechaVencimientoPlazoFijo;
		}
		public Integer getPeriodoPlazoFijo() {
			return periodoPlazoFijo;
		}
		public void setPeriodoPlazoFijo(Integer periodoPlazoFijo) {
			this.periodoPlazoFijo = periodoPlazoFijo;
		}
		public String getTasaPlazoFijo() {
			return tasaPlazoFijo;
		}
		public void setTasaPlazoFijo(String tasaPlazoFijo) {
			this.tasaPlazoFijo = tasaPlazoFijo;
		}
		public String getCodigoSolicitudAFIP() {
			return codigoSolicitudAFIP;
		}
		public void setCodigoSolicitudAFIP(String codigoSolicitudAFIP) {
			this.codigoSolicitudAFIP = codigoSolicitudAFIP;
		}
			

		
	
	/**
	 * Builds a new map per call. Several keys differ from the field names: importeOperacionMonex
	 * is logged as amount, descTipoOper as descTipoOperacion, codigoDestinoCompra as
	 * codDestinoCompra, coc as COC, estadoSolicitudAFIP as estadoSolicitud and fechaSolicitudAFIP
	 * as fechaSolicitud.
	 */
	public Map audit() {
		Map loggerMap = CollectionFactory.createMap();
        loggerMap.put("cotizacion", this.cotizacion);
        loggerMap.put("descCuentaCredito", this.descCuentaCredito);
       
        loggerMap.put("cuentaCredito", this.cuentaCredito);
        loggerMap.put("tipoCuentaCredito", this.tipoCuentaCredito);
        loggerMap.put("descTipoCuentaCredito", this.descTipoCuentaCredito);		
        loggerMap.put("horaInicioOperatoria", this.horaInicioOperatoria);
        loggerMap.put("horaFinOperatoria", this.horaFinOperatoria);
        loggerMap.put("amount", this.importeOperacionMonex);
        loggerMap.put("monedaOperacion", this.monedaOperacion);
        loggerMap.put("descMonedaOperacion", this.descMonedaOperacion);
        loggerMap.put("nroBoleto", this.nroBoleto);
        loggerMap.put("tipoOperacionMonex", this.tipoOperacionMonex);
        loggerMap.put("descTipoOperacion", this.descTipoOper);
        // Logged raw, not through the truncating formatter, so audit shows every decimal that was
        // stored.
        loggerMap.put("importePesos", this.importePesos);
        loggerMap.put("declaracionJuradaItem1", this.declaracionJuradaItem1);
        loggerMap.put("declaracionJuradaItem2", this.declaracionJuradaItem2);
        loggerMap.put("actividad", this.actividad);
        loggerMap.put("codDestinoCompra", this.codigoDestinoCompra);
        loggerMap.put("COC", this.coc);
        loggerMap.put("estadoSolicitud", this.estadoSolicitudAFIP);
        loggerMap.put("fechaSolicitud", this.fechaSolicitudAFIP);
        loggerMap.put("fechaEmisionCOC", this.fechaEmisionCOC);
        loggerMap.put("resultadoSolicitudAFIP", this.resultadoSolicitudAFIP);
        loggerMap.put("numeroDJAH", this.numeroDJAH);
        loggerMap.put("modalidad", this.modalidad);
        
        
        
        
		
		return loggerMap;

	}




	
	
	
	
	
	
	
}
