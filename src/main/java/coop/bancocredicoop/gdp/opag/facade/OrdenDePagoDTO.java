/*
 * Carries a payment order for OpagFacade.crearInstancia: identifying ids and order keys, amounts,
 * dates, the ext and com ordenante strings, loan and shipment data, nested lists and a CuentaDTO.
 * It is a flat bean of private fields whose public getters and setters store and return values as
 * given, with no validation or copying. Every field is a wrapper or reference type, so each may be
 * null and reads null until set. Nested lists, Calendars and the CuentaDTO are shared with the
 * caller, so changing them after a set changes this order.
 */
package coop.bancocredicoop.gdp.opag.facade;

import java.util.List;
import java.util.Calendar;
import java.io.Serializable;

public class OrdenDePagoDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Boxed ids. Unboxing a null one to a long throws NullPointerException.
    */
   private Long idPersona;
   private Long idOperacionBanca;
   private Integer clase;
   /**
    * OpagFacade.getEstadoInstancia takes a claseSolicitud and a secuencia of the same Integer type
    * as the fields here.
    */
   private Integer claseSolicitud;
   private Integer numeroOperacion;
   /**
    * Short code, limited to -32768 to 32767.
    */
   private Short divisa;
   /**
    * A boxed Double: null when unset, where a primitive would read 0.0.
    */
   private Double importeOrdenPago;
   private Integer secuencia;
   /**
    * Calendar fields keep the caller's object, so changing it after setFechaAltaOrdenPago also
    * changes this order.
    */
   private Calendar fechaAltaOrdenPago;
   /**
    * Independent of fechaAltaOrdenPago. No ordering between the two dates is enforced here.
    */
   private Calendar fechaDisponibleFondos;
   private Short origenFondos;
   /**
    * A separate field from importeOrdenPago. The class neither derives one from the other nor
    * checks that they agree.
    */
   private Double importeTotalLiquidacion;
   /**
    * extOrdenante, direccionExtOrdenante and the pais fields that follow are plain Strings, set
    * independently of the com fields. Nothing here derives one group from the other.
    */
   private String extOrdenante;
   private String direccionExtOrdenante;
   private String codigoPaisExtOrdenante;
   /**
    * codigoPaisExtOrdenante and descPaisExtOrdenante are set independently, and nothing here keeps
    * the pair consistent.
    */
   private String descPaisExtOrdenante;
   private String comDenomOrdenante;
   private String comDomiOrdenante;
   private String comPaisOrdenante;
   /**
    * Likewise, comPaisOrdenante and comPaisOrdenanteDesc are set independently and never
    * cross-checked.
    */
   private String comPaisOrdenanteDesc;
   /**
    * A boxed Boolean, so it has three states: TRUE, FALSE, and null when unset.
    */
   private Boolean prestamo;
   private Double record;
   /**
    * record and tasa are boxed Doubles, null until set.
    */
   private Double tasa;
   private Short tipoAcreedor;
   /**
    * plazoEmbarque and plazo are separate Short fields, each limited to 32767.
    */
   private Short plazoEmbarque;
   /**
    * corredorCambio holds an Integer code and corredorCambioDescripcion holds text. The two are
    * set independently.
    */
   private Integer corredorCambio;
   private String corredorCambioDescripcion;
   private String descripcion;
   /**
    * Held by reference like the other Calendars. Calendar is Serializable, so Java serialization
    * of the order keeps it.
    */
   private Calendar fechaEstimadaEmbarque;
   private Short plazo;
   /**
    * Each list keeps the caller's instance. Java serialization of this DTO needs each one to be a
    * serializable implementation such as ArrayList.
    */
   private List<String> posicionArancelariaList;
   /**
    * Elements are ProformaDTO objects, while posicionArancelariaList and numerosDeAcuerdo hold
    * plain Strings.
    */
   private List<ProformaDTO> numeroProformaFechaList;
   private List<String> numerosDeAcuerdo;
   /**
    * Integer code, null until set.
    */
   private Integer bancoSeguimiento;
   /**
    * Another Calendar; the setter keeps the given object without making a copy.
    */
   private Calendar fechaVtoAfectacionPrefinanciacion;
   /**
    * oportunidad and envioDocumentacion are Short codes limited to -32768 to 32767.
    */
   private Short oportunidad;
   /**
    * The same three-state Boolean as prestamo.
    */
   private Boolean billete;
   private Short envioDocumentacion;
   /**
    * An empty list and a null list both serialize to no repeated elements, so a receiver may not
    * be able to tell them apart.
    */
   private List<LiquidacionConjuntaDTO> liquidacionConjuntaList;
   private List<PrestamoDTO> prestamos;
   /**
    * Holds the same PermisoDeEmbarqueDTO type as CuentaDTO.permisosDeEmbarque, but the two lists
    * are separate fields and nothing here links them.
    */
   private List<PermisoDeEmbarqueDTO> permisosDeEmbarquePrestamos;
   /**
    * Nested account. The reference is stored as given, so edits through the caller's CuentaDTO
    * show here.
    */
   private CuentaDTO cuenta;
   /**
    * Another Calendar held by reference, like the other date fields.
    */
   private Calendar fechaVencimiento;

   public Long getIdPersona()
   {
      return idPersona;
   }

   public void setIdPersona( Long idPersona )
   {
      this.idPersona = idPersona;
   }

   public Long getIdOperacionBanca()
   {
      return idOperacionBanca;
   }

   public void setIdOperacionBanca( Long idOperacionBanca )
   {
      this.idOperacionBanca = idOperacionBanca;
   }

   public Integer getClase()
   {
      return clase;
   }

   public void setClase( Integer clase )
   {
      this.clase = clase;
   }

   public Integer getClaseSolicitud()
   {
      return claseSolicitud;
   }

   public void setClaseSolicitud( Integer claseSolicitud )
   {
      this.claseSolicitud = claseSolicitud;
   }

   public Integer getNumeroOperacion()
   {
      return numeroOperacion;
   }

   public void setNumeroOperacion( Integer numeroOperacion )
   {
      this.numeroOperacion = numeroOperacion;
   }

   public Short getDivisa()
   {
      return divisa;
   }

   public void setDivisa( Short divisa )
   {
      this.divisa = divisa;
   }

   /**
    * Returns the stored Double. Unboxing a null into a double throws NullPointerException.
    */
   public Double getImporteOrdenPago()
   {
      return importeOrdenPago;
   }

   public void setImporteOrdenPago( Double importeOrdenPago )
   {
      this.importeOrdenPago = importeOrdenPago;
   }

   public Integer getSecuencia()
   {
      return secuencia;
   }

   public void setSecuencia( Integer secuencia )
   {
      this.secuencia = secuencia;
   }

   public Calendar getFechaAltaOrdenPago()
   {
      return fechaAltaOrdenPago;
   }

   public void setFechaAltaOrdenPago( Calendar fechaAltaOrdenPago )
   {
      this.fechaAltaOrdenPago = fechaAltaOrdenPago;
   }

   public Calendar getFechaDisponibleFondos()
   {
      return fechaDisponibleFondos;
   }

   public void setFechaDisponibleFondos( Calendar fechaDisponibleFondos )
   {
      this.fechaDisponibleFondos = fechaDisponibleFondos;
   }

   public Short getOrigenFondos()
   {
      return origenFondos;
   }

   public void setOrigenFondos( Short origenFondos )
   {
      this.origenFondos = origenFondos;
   }

   public Double getImporteTotalLiquidacion()
   {
      return importeTotalLiquidacion;
   }

   public void setImporteTotalLiquidacion( Double importeTotalLiquidacion )
   {
      this.importeTotalLiquidacion = importeTotalLiquidacion;
   }

   public String getExtOrdenante()
   {
      return extOrdenante;
   }

   public void setExtOrdenante( String extOrdenante )
   {
      this.extOrdenante = extOrdenante;
   }

   public String getDireccionExtOrdenante()
   {
      return direccionExtOrdenante;
   }

   public void setDireccionExtOrdenante( String direccionExtOrdenante )
   {
      this.direccionExtOrdenante = direccionExtOrdenante;
   }

   public String getCodigoPaisExtOrdenante()
   {
      return codigoPaisExtOrdenante;
   }

   public void setCodigoPaisExtOrdenante( String codigoPaisExtOrdenante )
   {
      this.codigoPaisExtOrdenante = codigoPaisExtOrdenante;
   }

   public String getDescPaisExtOrdenante()
   {
      return descPaisExtOrdenante;
   }

   public void setDescPaisExtOrdenante( String descPaisExtOrdenante )
   {
      this.descPaisExtOrdenante = descPaisExtOrdenante;
   }

   public String getComDenomOrdenante()
   {
      return comDenomOrdenante;
   }

   public void setComDenomOrdenante( String comDenomOrdenante )
   {
      this.comDenomOrdenante = comDenomOrdenante;
   }

   public String getComDomiOrdenante()
   {
      return comDomiOrdenante;
   }

   public void setComDomiOrdenante( String comDomiOrdenante )
   {
      this.comDomiOrdenante = comDomiOrdenante;
   }

   public String getComPaisOrdenante()
   {
      return comPaisOrdenante;
   }

   public void setComPaisOrdenante( String comPaisOrdenante )
   {
      this.comPaisOrdenante = comPaisOrdenante;
   }

   public String getComPaisOrdenanteDesc()
   {
      return comPaisOrdenanteDesc;
   }

   public void setComPaisOrdenanteDesc( String comPaisOrdenanteDesc )
   {
      this.comPaisOrdenanteDesc = comPaisOrdenanteDesc;
   }

   /**
    * Returns the boxed Boolean. A caller that unboxes it, as in if (order.isPrestamo()), throws
    * NullPointerException when it is null.
    */
   public Boolean isPrestamo()
   {
      return prestamo;
   }

   public void setPrestamo( Boolean prestamo )
   {
      this.prestamo = prestamo;
   }

   public Double getRecord()
   {
      return record;
   }

   public void setRecord( Double record )
   {
      this.record = record;
   }

   public Double getTasa()
   {
      return tasa;
   }

   public void setTasa( Double tasa )
   {
      this.tasa = tasa;
   }

   public Short getTipoAcreedor()
   {
      return tipoAcreedor;
   }

   public void setTipoAcreedor( Short tipoAcreedor )
   {
      this.tipoAcreedor = tipoAcreedor;
   }

   public Short getPlazoEmbarque()
   {
      return plazoEmbarque;
   }

   public void setPlazoEmbarque( Short plazoEmbarque )
   {
      this.plazoEmbarque = plazoEmbarque;
   }

   public Integer getCorredorCambio()
   {
      return corredorCambio;
   }

   public void setCorredorCambio( Integer corredorCambio )
   {
      this.corredorCambio = corredorCambio;
   }

   public String getCorredorCambioDescripcion()
   {
      return corredorCambioDescripcion;
   }

   public void setCorredorCambioDescripcion( String corredorCambioDescripcion )
   {
      this.corredorCambioDescripcion = corredorCambioDescripcion;
   }

   public String getDescripcion()
   {
      return descripcion;
   }

   public void setDescripcion( String descripcion )
   {
      this.descripcion = descripcion;
   }

   public Calendar getFechaEstimadaEmbarque()
   {
      return fechaEstimadaEmbarque;
   }

   public void setFechaEstimadaEmbarque( Calendar fechaEstimadaEmbarque )
   {
      this.fechaEstimadaEmbarque = fechaEstimadaEmbarque;
   }

   public Short getPlazo()
   {
      return plazo;
   }

   public void setPlazo( Short plazo )
   {
      this.plazo = plazo;
   }

   /**
    * Returns the stored list itself, not a copy, so adding to it changes this order.
    */
   public List<String> getPosicionArancelariaList()
   {
      return posicionArancelariaList;
   }

   public void setPosicionArancelariaList( List<String> posicionArancelariaList )
   {
      this.posicionArancelariaList = posicionArancelariaList;
   }

   public List<ProformaDTO> getNumeroProformaFechaList()
   {
      return numeroProformaFechaList;
   }

   public void setNumeroProformaFechaList( List<ProformaDTO> numeroProformaFechaList )
   {
      this.numeroProformaFechaList = numeroProformaFechaList;
   }

   public List<String> getNumerosDeAcuerdo()
   {
      return numerosDeAcuerdo;
   }

   public void setNumerosDeAcuerdo( List<String> numerosDeAcuerdo )
   {
      this.numerosDeAcuerdo = numerosDeAcuerdo;
   }

   public Integer getBancoSeguimiento()
   {
      return bancoSeguimiento;
   }

   public void setBancoSeguimiento( Integer bancoSeguimiento )
   {
      this.bancoSeguimiento = bancoSeguimiento;
   }

   public Calendar getFechaVtoAfectacionPrefinanciacion()
   {
      return fechaVtoAfectacionPrefinanciacion;
   }

   public void setFechaVtoAfectacionPrefinanciacion( Calendar fechaVtoAfectacionPrefinanciacion )
   {
      this.fechaVtoAfectacionPrefinanciacion = fechaVtoAfectacionPrefinanciacion;
   }

   public Short getOportunidad()
   {
      return oportunidad;
   }

   public void setOportunidad( Short oportunidad )
   {
      this.oportunidad = oportunidad;
   }

   public Boolean isBillete()
   {
      return billete;
   }

   public void setBillete( Boolean billete )
   {
      this.billete = billete;
   }

   public Short getEnvioDocumentacion()
   {
      return envioDocumentacion;
   }

   public void setEnvioDocumentacion( Short envioDocumentacion )
   {
      this.envioDocumentacion = envioDocumentacion;
   }

   public List<LiquidacionConjuntaDTO> getLiquidacionConjuntaList()
   {
      return liquidacionConjuntaList;
   }

   public void setLiquidacionConjuntaList( List<LiquidacionConjuntaDTO> liquidacionConjuntaList )
   {
      this.liquidacionConjuntaList = liquidacionConjuntaList;
   }

   public List<PrestamoDTO> getPrestamos()
   {
      return prestamos;
   }

   public void setPrestamos( List<PrestamoDTO> prestamos )
   {
      this.prestamos = prestamos;
   }

   public List<PermisoDeEmbarqueDTO> getPermisosDeEmbarquePrestamos()
   {
      return permisosDeEmbarquePrestamos;
   }

   public void setPermisosDeEmbarquePrestamos( List<PermisoDeEmbarqueDTO> permisosDeEmbarquePrestamos )
   {
      this.permisosDeEmbarquePrestamos = permisosDeEmbarquePrestamos;
   }

   /**
    * Returns the stored CuentaDTO itself, so changes made through it alter this order.
    */
   public CuentaDTO getCuenta()
   {
      return cuenta;
   }

   public void setCuenta( CuentaDTO cuenta )
   {
      this.cuenta = cuenta;
   }

   public Calendar getFechaVencimiento()
   {
      return fechaVencimiento;
   }

   public void setFechaVencimiento( Calendar fechaVencimiento )
   {
      this.fechaVencimiento = fechaVencimiento;
   }
}
