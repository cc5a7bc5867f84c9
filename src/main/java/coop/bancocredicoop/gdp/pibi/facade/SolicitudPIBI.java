/*
 * Request payload passed to PibiFacade.crearInstancia. It is a plain Serializable bean: each field
 * has one getter and one setter that store and return the value unchanged, with no validation,
 * defaults or cross-field rules. Scalars mix boxed types, which can be null, with primitive
 * shorts, which read as 0 when never set. Nested objects and lists such as GananciasDTO, IvaDTO
 * and the OperacionExportacionDTO list are held by reference, so changes the caller makes to them
 * after setting them show up in this request.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.util.List;
import java.util.Calendar;
import java.io.Serializable;

public class SolicitudPIBI implements Serializable {

   /**
    * Kept at 1L so that Java serialization accepts older instances as long as field changes stay
    * compatible.
    */
   private static final long serialVersionUID = 1L;

   /**
    * List of DespachoDTO elements; its accessors come at the end of the class, after all the
    * others.
    */
   private List<DespachoDTO> despachos;

   private ClaveCuentaDTO cuenta;
   private DatosBancoBeneficiarioDTO datosBancoBeneficiario;
   private DatosBancoIntermediarioDTO datosBancoIntermediario;
   /**
    * Boxed Short, so a request without an exception code carries null rather than 0.
    */
   private Short codigoExcepcion;
   private DatosBeneficiarioDTO datosBeneficiario;
   /**
    * Primitive short: when never set it reads as 0, which cannot be told apart from an explicit 0.
    */
   private short divisa;
   /**
    * Boxed Double, so a missing amount stays null; as binary floating point, a value like 0.1 is
    * held only approximately.
    */
   private Double monto;
   /**
    * Mutable Calendar kept by reference, so later changes to the caller's instance also change
    * this request's date.
    */
   private Calendar fechaEntregaMercaderia;
   private Long idOperacionBanca;
   private Long idPersona;
   private Double interesOperacion;
   /**
    * Like divisa, this field and corresponsal, oportunidad and corredorOportunidad are primitive
    * shorts that default to 0.
    */
   private short sucursalReferencia;
   /**
    * Lists are stored as passed, with no copy, and stay null until their setter is called; an
    * empty list and null are distinct values.
    */
   private List<DapeDTO> dape;
   private List<CertificacionDTO> certificaciones;
   private List<DjaiDTO> djai;
   private List<OperacionExportacionDTO> operacionExportacion;
   private List<DocumentacionConDespachoDTO> documentacionConDespacho;
   private List<DocumentacionSinDespachoDTO> documentacionSinDespacho;
   private List<OtrosDocumentosRequeridosDTO> otrosDocumentosRequeridos;
   /**
    * comunicacion3602 and concepto are free Strings, and no format is checked here.
    */
   private String comunicacion3602;
   private String concepto;
   private GananciasDTO ganancias;
   private IvaDTO iva;
   /**
    * Boxed Boolean with an is-prefixed getter, so it can return true, false or null.
    */
   private Boolean presentaConvenio;
   private short corresponsal;
   private short oportunidad;
   private short corredorOportunidad;
   private DatosComplementariosDTO datosComplementarios;

   public ClaveCuentaDTO getCuenta()
   {
      return cuenta;
   }

   public void setCuenta( ClaveCuentaDTO cuenta )
   {
      this.cuenta = cuenta;
   }

   public DatosBancoBeneficiarioDTO getDatosBancoBeneficiario()
   {
      return datosBancoBeneficiario;
   }

   public void setDatosBancoBeneficiario( DatosBancoBeneficiarioDTO datosBancoBeneficiario )
   {
      this.datosBancoBeneficiario = datosBancoBeneficiario;
   }

   public DatosBancoIntermediarioDTO getDatosBancoIntermediario()
   {
      return datosBancoIntermediario;
   }

   public void setDatosBancoIntermediario( DatosBancoIntermediarioDTO datosBancoIntermediario )
   {
      this.datosBancoIntermediario = datosBancoIntermediario;
   }

   public Short getCodigoExcepcion()
   {
      return codigoExcepcion;
   }

   public void setCodigoExcepcion( Short codigoExcepcion )
   {
      this.codigoExcepcion = codigoExcepcion;
   }

   public DatosBeneficiarioDTO getDatosBeneficiario()
   {
      return datosBeneficiario;
   }

   public void setDatosBeneficiario( DatosBeneficiarioDTO datosBeneficiario )
   {
      this.datosBeneficiario = datosBeneficiario;
   }

   public short getDivisa()
   {
      return divisa;
   }

   public void setDivisa( short divisa )
   {
      this.divisa = divisa;
   }

   public Double getMonto()
   {
      return monto;
   }

   /**
    * Stores the amount as given, with no sign or range check.
    */
   public void setMonto( Double monto )
   {
      this.monto = monto;
   }

   public Calendar getFechaEntregaMercaderia()
   {
      return fechaEntregaMercaderia;
   }

   public void setFechaEntregaMercaderia( Calendar fechaEntregaMercaderia )
   {
      this.fechaEntregaMercaderia = fechaEntregaMercaderia;
   }

   public Long getIdOperacionBanca()
   {
      return idOperacionBanca;
   }

   public void setIdOperacionBanca( Long idOperacionBanca )
   {
      this.idOperacionBanca = idOperacionBanca;
   }

   public Long getIdPersona()
   {
      return idPersona;
   }

   public void setIdPersona( Long idPersona )
   {
      this.idPersona = idPersona;
   }

   public Double getInteresOperacion()
   {
      return interesOperacion;
   }

   public void setInteresOperacion( Double interesOperacion )
   {
      this.interesOperacion = interesOperacion;
   }

   public short getSucursalReferencia()
   {
      return sucursalReferencia;
   }

   public void setSucursalReferencia( short sucursalReferencia )
   {
      this.sucursalReferencia = sucursalReferencia;
   }

   public List<DapeDTO> getDape()
   {
      return dape;
   }

   /**
    * Assigns the caller's list itself, so adding to that list afterwards also adds to this
    * request.
    */
   public void setDape( List<DapeDTO> dape )
   {
      this.dape = dape;
   }

   public List<CertificacionDTO> getCertificaciones()
   {
      return certificaciones;
   }

   public void setCertificaciones( List<CertificacionDTO> certificaciones )
   {
      this.certificaciones = certificaciones;
   }

   public List<DjaiDTO> getDjai()
   {
      return djai;
   }

   public void setDjai( List<DjaiDTO> djai )
   {
      this.djai = djai;
   }

   public List<OperacionExportacionDTO> getOperacionExportacion()
   {
      return operacionExportacion;
   }

   public void setOperacionExportacion( List<OperacionExportacionDTO> operacionExportacion )
   {
      this.operacionExportacion = operacionExportacion;
   }

   public List<DocumentacionConDespachoDTO> getDocumentacionConDespacho()
   {
      return documentacionConDespacho;
   }

   public void setDocumentacionConDespacho( List<DocumentacionConDespachoDTO> documentacionConDespacho )
   {
      this.documentacionConDespacho = documentacionConDespacho;
   }

   public List<DocumentacionSinDespachoDTO> getDocumentacionSinDespacho()
   {
      return documentacionSinDespacho;
   }

   public void setDocumentacionSinDespacho( List<DocumentacionSinDespachoDTO> documentacionSinDespacho )
   {
      this.documentacionSinDespacho = documentacionSinDespacho;
   }

   public List<OtrosDocumentosRequeridosDTO> getOtrosDocumentosRequeridos()
   {
      return otrosDocumentosRequeridos;
   }

   public void setOtrosDocumentosRequeridos( List<OtrosDocumentosRequeridosDTO> otrosDocumentosRequeridos )
   {
      this.otrosDocumentosRequeridos = otrosDocumentosRequeridos;
   }

   public String getComunicacion3602()
   {
      return comunicacion3602;
   }

   public void setComunicacion3602( String comunicacion3602 )
   {
      this.comunicacion3602 = comunicacion3602;
   }

   public String getConcepto()
   {
      return concepto;
   }

   public void setConcepto( String concepto )
   {
      this.concepto = concepto;
   }

   public GananciasDTO getGanancias()
   {
      return ganancias;
   }

   public void setGanancias( GananciasDTO ganancias )
   {
      this.ganancias = ganancias;
   }

   public IvaDTO getIva()
   {
      return iva;
   }

   public void setIva( IvaDTO iva )
   {
      this.iva = iva;
   }

   /**
    * Returns the boxed value; unboxing it into a boolean throws NullPointerException when it was
    * never set.
    */
   public Boolean isPresentaConvenio()
   {
      return presentaConvenio;
   }

   public void setPresentaConvenio( Boolean presentaConvenio )
   {
      this.presentaConvenio = presentaConvenio;
   }

   public short getCorresponsal()
   {
      return corresponsal;
   }

   public void setCorresponsal( short corresponsal )
   {
      this.corresponsal = corresponsal;
   }

   public short getOportunidad()
   {
      return oportunidad;
   }

   public void setOportunidad( short oportunidad )
   {
      this.oportunidad = oportunidad;
   }

   public short getCorredorOportunidad()
   {
      return corredorOportunidad;
   }

   public void setCorredorOportunidad( short corredorOportunidad )
   {
      this.corredorOportunidad = corredorOportunidad;
   }

   public DatosComplementariosDTO getDatosComplementarios()
   {
      return datosComplementarios;
   }

   public void setDatosComplementarios( DatosComplementariosDTO datosComplementarios )
   {
      this.datosComplementarios = datosComplementarios;
   }

   public List<DespachoDTO> getDespachos()
   {
      return despachos;
   }

   /**
    * Like the other list setters, keeps the caller's list itself, and passing null clears the
    * field.
    */
   public void setDespachos( List<DespachoDTO> despachos )
   {
      this.despachos = despachos;
   }
}
