/*
 * Serializable record passed in a list to MasivasBancaServicePortType.validarRegistros and
 * returned in MessageValidarRegistros results. It holds free-text fields, two Date fields, and a
 * group of boxed numeric fields for document, branch, account, phone parts and ingresos, plus
 * apellido, nombre, numCui and the problemas text. Every accessor is a plain field read or write
 * with no validation.
 */
package coop.bancocredicoop.masivas.dto.xsd;

import java.util.Date;
import java.io.Serializable;

public class RegistroDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Text fields are left as free strings, and nothing here restricts values such as sexo or
    * estCivil to a code set.
    */
   private String sexo;
   /**
    * java.util.Date is mutable and is stored and returned by reference, so changing the Date a
    * caller passed in or got back also changes this record; the same holds for fechIngrEmpr.
    */
   private Date fechaNac;
   private String estCivil;
   private String nacionalidad;
   private String calle1;
   private String numero1;
   private String piso1;
   private String depto1;
   private String localidad1;
   private Date fechIngrEmpr;

   /**
    * problemas is a plain String with no structure imposed here, and none of the other fields are
    * derived from it.
    */
   private String apellido;
   private String nombre;
   private Long numCui;
   private String problemas;

   /**
    * Every numeric field is boxed, so null marks an absent value, and unboxing one that is null
    * throws NullPointerException.
    */
   private Long idRegistroCarga;
   /**
    * tdoc1 and ndoc1 are kept as a pair of fields with no cross-check between them.
    */
   private Integer tdoc1;
   private Integer sucRef;
   private Long ndoc1;
   private Integer codProv1;
   private Integer codPostal1;
   /**
    * sucursal is a Long while sucRef is an Integer, so assigning one to the other needs an
    * explicit conversion.
    */
   private Long sucursal;
   private Long cuenta;
   /**
    * Phone parts are split across separate fields, codAreaTelOtro, prefTelOtro and numTelOtro for
    * one number and codAreaTel1 and telefNro1 for another, and nothing joins them into a single
    * string.
    */
   private Integer codAreaTelOtro;
   private Integer prefTelOtro;
   private Long numTelOtro;
   private Integer codAreaTel1;
   private Long telefNro1;
   /**
    * A Long holds whole units only, so any fractional part must be dropped or scaled by the caller
    * before setIngresos.
    */
   private Long ingresos;

   /**
    * Accessors follow the getX/setX naming that bean introspection and the SOAP data binding use
    * to map properties, so renaming one changes the mapped property name.
    */
   public Long getIdRegistroCarga()
   {
      return idRegistroCarga;
   }

   public void setIdRegistroCarga( Long idRegistroCarga )
   {
      this.idRegistroCarga = idRegistroCarga;
   }

   public Integer getTdoc1()
   {
      return tdoc1;
   }

   public void setTdoc1( Integer tdoc1 )
   {
      this.tdoc1 = tdoc1;
   }

   public Integer getSucRef()
   {
      return sucRef;
   }

   public void setSucRef( Integer sucRef )
   {
      this.sucRef = sucRef;
   }

   public Long getNdoc1()
   {
      return ndoc1;
   }

   public void setNdoc1( Long ndoc1 )
   {
      this.ndoc1 = ndoc1;
   }

   public Integer getCodProv1()
   {
      return codProv1;
   }

   public void setCodProv1( Integer codProv1 )
   {
      this.codProv1 = codProv1;
   }

   public Integer getCodPostal1()
   {
      return codPostal1;
   }

   public void setCodPostal1( Integer codPostal1 )
   {
      this.codPostal1 = codPostal1;
   }

   public Long getSucursal()
   {
      return sucursal;
   }

   public void setSucursal( Long sucursal )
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

   public Integer getCodAreaTelOtro()
   {
      return codAreaTelOtro;
   }

   public void setCodAreaTelOtro( Integer codAreaTelOtro )
   {
      this.codAreaTelOtro = codAreaTelOtro;
   }

   public Integer getPrefTelOtro()
   {
      return prefTelOtro;
   }

   public void setPrefTelOtro( Integer prefTelOtro )
   {
      this.prefTelOtro = prefTelOtro;
   }

   public Long getNumTelOtro()
   {
      return numTelOtro;
   }

   public void setNumTelOtro( Long numTelOtro )
   {
      this.numTelOtro = numTelOtro;
   }

   public Integer getCodAreaTel1()
   {
      return codAreaTel1;
   }

   public void setCodAreaTel1( Integer codAreaTel1 )
   {
      this.codAreaTel1 = codAreaTel1;
   }

   public Long getTelefNro1()
   {
      return telefNro1;
   }

   public void setTelefNro1( Long telefNro1 )
   {
      this.telefNro1 = telefNro1;
   }

   public Long getIngresos()
   {
      return ingresos;
   }

   public void setIngresos( Long ingresos )
   {
      this.ingresos = ingresos;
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

   public Long getNumCui()
   {
      return numCui;
   }

   public void setNumCui( Long numCui )
   {
      this.numCui = numCui;
   }

   public String getProblemas()
   {
      return problemas;
   }

   public void setProblemas( String problemas )
   {
      this.problemas = problemas;
   }

   public String getSexo()
   {
      return sexo;
   }

   public void setSexo( String sexo )
   {
      this.sexo = sexo;
   }

   /**
    * Returns the stored Date itself, not a copy.
    */
   public Date getFechaNac()
   {
      return fechaNac;
   }

   public void setFechaNac( Date fechaNac )
   {
      this.fechaNac = fechaNac;
   }

   public String getEstCivil()
   {
      return estCivil;
   }

   public void setEstCivil( String estCivil )
   {
      this.estCivil = estCivil;
   }

   public String getNacionalidad()
   {
      return nacionalidad;
   }

   public void setNacionalidad( String nacionalidad )
   {
      this.nacionalidad = nacionalidad;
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

   public String getDepto1()
   {
      return depto1;
   }

   public void setDepto1( String depto1 )
   {
      this.depto1 = depto1;
   }

   public String getLocalidad1()
   {
      return localidad1;
   }

   public void setLocalidad1( String localidad1 )
   {
      this.localidad1 = localidad1;
   }

   public Date getFechIngrEmpr()
   {
      return fechIngrEmpr;
   }

   public void setFechIngrEmpr( Date fechIngrEmpr )
   {
      this.fechIngrEmpr = fechIngrEmpr;
   }
}
