/*
 * Holds one row of the registros list in SolicitudBancarizacionDTO: document, name, address,
 * telephone, income and account fields for a single person. Every field is a plain property with a
 * getter and setter and no checks, so values arrive exactly as the caller set them. Boxed fields
 * stay null until set; ingresos is the one primitive and reads 0.0 when never set. The Calendar
 * getters return the stored object itself, so a caller that changes it also changes this DTO.
 */
package coop.bancocredicoop.gdp.nomi.facade;

import java.util.Calendar;
import java.io.Serializable;

public class RegistroDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Boxed id, null until set. Unboxing a null value to a long throws NullPointerException.
    */
   private Long idRegistroCarga;
   private Short tipoDocumento1;
   private Short sucursalDeReferencia;
   /**
    * Kept as a String, so leading zeros and non-digit characters survive, unlike the Integer and
    * Long codes further down.
    */
   private String numeroDocumento1;
   private String apellido;
   private String nombre;
   private String sexo;
   /**
    * Stored by reference: setFechaNacimiento keeps the caller's Calendar, so later changes to it
    * change this record.
    */
   private Calendar fechaNacimiento;
   private String estadoCivil;
   private String nacionalidad;
   private String numeroCui;
   private String calle1;
   /**
    * The address parts numero1, piso1 and departamento1 are Strings, so a value with letters, such
    * as 12B, fits.
    */
   private String numero1;
   private String piso1;
   private String departamento1;
   private Integer codigoProvincia1;
   private String localidad1;
   /**
    * An Integer drops leading zeros: a postal code written 0123 is stored and returned as 123.
    */
   private Integer codigoPostal1;
   /**
    * The second phone is split into area code, prefix and number. The three are separate boxed
    * fields, so any subset may be null.
    */
   private Integer codigoAreaTelefonoOtro;
   private Integer prefijoTelefonoOtro;
   private Long numeroTelefonoOtro;
   private Integer codigoAreaTelefono1;
   /**
    * A Long holds numbers past 2147483647, the Integer limit that applies to the area code fields.
    */
   private Long telefonoNumero1;
   /**
    * Same sharing rule as fechaNacimiento: the stored Calendar is the caller's own object.
    */
   private Calendar fechaIngresoEmpresa;
   /**
    * Primitive double: it cannot be null and reads 0.0 when never set, so a zero here does not
    * show whether a value was given.
    */
   private double ingresos;
   /**
    * Short branch code, limited to -32768 to 32767. sucursalDeReferencia above uses the same type.
    */
   private Short sucursal;
   /**
    * The account number is a flat Long here, not a nested CuentaDTO object as in ConvenioDTO.
    */
   private Long cuenta;

   public Long getIdRegistroCarga()
   {
      return idRegistroCarga;
   }

   public void setIdRegistroCarga( Long idRegistroCarga )
   {
      this.idRegistroCarga = idRegistroCarga;
   }

   public Short getTipoDocumento1()
   {
      return tipoDocumento1;
   }

   public void setTipoDocumento1( Short tipoDocumento1 )
   {
      this.tipoDocumento1 = tipoDocumento1;
   }

   public Short getSucursalDeReferencia()
   {
      return sucursalDeReferencia;
   }

   public void setSucursalDeReferencia( Short sucursalDeReferencia )
   {
      this.sucursalDeReferencia = sucursalDeReferencia;
   }

   public String getNumeroDocumento1()
   {
      return numeroDocumento1;
   }

   public void setNumeroDocumento1( String numeroDocumento1 )
   {
      this.numeroDocumento1 = numeroDocumento1;
   }

   public String getApellido()
   {
      return apellido;
   }

   public void setApellido( String apellido )
   {
      this.apellido = apellido;
   }

   public String getNombre()
   {
      return nombre;
   }

   public void setNombre( String nombre )
   {
      this.nombre = nombre;
   }

   public String getSexo()
   {
      return sexo;
   }

   public void setSexo( String sexo )
   {
      this.sexo = sexo;
   }

   public Calendar getFechaNacimiento()
   {
      return fechaNacimiento;
   }

   public void setFechaNacimiento( Calendar fechaNacimiento )
   {
      this.fechaNacimiento = fechaNacimiento;
   }

   public String getEstadoCivil()
   {
      return estadoCivil;
   }

   public void setEstadoCivil( String estadoCivil )
   {
      this.estadoCivil = estadoCivil;
   }

   public String getNacionalidad()
   {
      return nacionalidad;
   }

   public void setNacionalidad( String nacionalidad )
   {
      this.nacionalidad = nacionalidad;
   }

   public String getNumeroCui()
   {
      return numeroCui;
   }

   public void setNumeroCui( String numeroCui )
   {
      this.numeroCui = numeroCui;
   }

   public String getCalle1()
   {
      return calle1;
   }

   public void setCalle1( String calle1 )
   {
      this.calle1 = calle1;
   }

   public String getNumero1()
   {
      return numero1;
   }

   public void setNumero1( String numero1 )
   {
      this.numero1 = numero1;
   }

   public String getPiso1()
   {
      return piso1;
   }

   public void setPiso1( String piso1 )
   {
      this.piso1 = piso1;
   }

   public String getDepartamento1()
   {
      return departamento1;
   }

   public void setDepartamento1( String departamento1 )
   {
      this.departamento1 = departamento1;
   }

   public Integer getCodigoProvincia1()
   {
      return codigoProvincia1;
   }

   public void setCodigoProvincia1( Integer codigoProvincia1 )
   {
      this.codigoProvincia1 = codigoProvincia1;
   }

   public String getLocalidad1()
   {
      return localidad1;
   }

   public void setLocalidad1( String localidad1 )
   {
      this.localidad1 = localidad1;
   }

   public Integer getCodigoPostal1()
   {
      return codigoPostal1;
   }

   public void setCodigoPostal1( Integer codigoPostal1 )
   {
      this.codigoPostal1 = codigoPostal1;
   }

   public Integer getCodigoAreaTelefonoOtro()
   {
      return codigoAreaTelefonoOtro;
   }

   public void setCodigoAreaTelefonoOtro( Integer codigoAreaTelefonoOtro )
   {
      this.codigoAreaTelefonoOtro = codigoAreaTelefonoOtro;
   }

   public Integer getPrefijoTelefonoOtro()
   {
      return prefijoTelefonoOtro;
   }

   public void setPrefijoTelefonoOtro( Integer prefijoTelefonoOtro )
   {
      this.prefijoTelefonoOtro = prefijoTelefonoOtro;
   }

   public Long getNumeroTelefonoOtro()
   {
      return numeroTelefonoOtro;
   }

   public void setNumeroTelefonoOtro( Long numeroTelefonoOtro )
   {
      this.numeroTelefonoOtro = numeroTelefonoOtro;
   }

   public Integer getCodigoAreaTelefono1()
   {
      return codigoAreaTelefono1;
   }

   public void setCodigoAreaTelefono1( Integer codigoAreaTelefono1 )
   {
      this.codigoAreaTelefono1 = codigoAreaTelefono1;
   }

   public Long getTelefonoNumero1()
   {
      return telefonoNumero1;
   }

   public void setTelefonoNumero1( Long telefonoNumero1 )
   {
      this.telefonoNumero1 = telefonoNumero1;
   }

   public Calendar getFechaIngresoEmpresa()
   {
      return fechaIngresoEmpresa;
   }

   public void setFechaIngresoEmpresa( Calendar fechaIngresoEmpresa )
   {
      this.fechaIngresoEmpresa = fechaIngresoEmpresa;
   }

   /**
    * Returns a primitive, so callers never need a null check, unlike the boxed getters of this
    * class.
    */
   public double getIngresos()
   {
      return ingresos;
   }

   public void setIngresos( double ingresos )
   {
      this.ingresos = ingresos;
   }

   public Short getSucursal()
   {
      return sucursal;
   }

   public void setSucursal( Short sucursal )
   {
      this.sucursal = sucursal;
   }

   public Long getCuenta()
   {
      return cuenta;
   }

   public void setCuenta( Long cuenta )
   {
      this.cuenta = cuenta;
   }
}
