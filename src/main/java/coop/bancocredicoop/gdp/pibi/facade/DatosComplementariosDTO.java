/*
 * Groups twelve fields into one serializable JavaBean, covering person type, document, nationality
 * and birth, tax residence and a legal representative. Setters store values as given, and nothing
 * checks that the fields agree with one another, such as nroDocumento against tipoDocumento. Only
 * tipoPersona and tipoDocumento are primitives and start at 0; the String and Calendar fields
 * start as null.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.util.Calendar;
import java.io.Serializable;

public class DatosComplementariosDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * A short, so codes range from -32768 to 32767, and an unset tipoPersona reads as 0.
    */
   private short tipoPersona;
   private String nifComplementario;
   private int tipoDocumento;
   /**
    * The document number is kept as a String, so leading zeros as in "00123" survive, whereas
    * parsing it to an int would give 123.
    */
   private String nroDocumento;
   /**
    * pais here is a String, whereas DatosBeneficiarioDTO and DatosBancoBeneficiarioDTO keep pais
    * as a short; converting between them needs an explicit parse or format.
    */
   private String pais;
   private String nacionalidadActual;
   private String lugarNacimiento;
   /**
    * The Calendar is stored and returned by reference, and no range check is made on it.
    */
   private Calendar fechaNacimiento;
   private String residenciaTributaria;
   private String claveIdentificacion;
   private String nombreRepresentanteLegal;
   /**
    * Stored as given; no format test is applied.
    */
   private String cuitRepresentanteLegal;

   public short getTipoPersona()
   {
      return tipoPersona;
   }

   public void setTipoPersona( short tipoPersona )
   {
      this.tipoPersona = tipoPersona;
   }

   public String getNifComplementario()
   {
      return nifComplementario;
   }

   public void setNifComplementario( String nifComplementario )
   {
      this.nifComplementario = nifComplementario;
   }

   public int getTipoDocumento()
   {
      return tipoDocumento;
   }

   public void setTipoDocumento( int tipoDocumento )
   {
      this.tipoDocumento = tipoDocumento;
   }

   public String getNroDocumento()
   {
      return nroDocumento;
   }

   public void setNroDocumento( String nroDocumento )
   {
      this.nroDocumento = nroDocumento;
   }

   public String getPais()
   {
      return pais;
   }

   public void setPais( String pais )
   {
      this.pais = pais;
   }

   public String getNacionalidadActual()
   {
      return nacionalidadActual;
   }

   public void setNacionalidadActual( String nacionalidadActual )
   {
      this.nacionalidadActual = nacionalidadActual;
   }

   public String getLugarNacimiento()
   {
      return lugarNacimiento;
   }

   public void setLugarNacimiento( String lugarNacimiento )
   {
      this.lugarNacimiento = lugarNacimiento;
   }

   public Calendar getFechaNacimiento()
   {
      return fechaNacimiento;
   }

   public void setFechaNacimiento( Calendar fechaNacimiento )
   {
      this.fechaNacimiento = fechaNacimiento;
   }

   public String getResidenciaTributaria()
   {
      return residenciaTributaria;
   }

   public void setResidenciaTributaria( String residenciaTributaria )
   {
      this.residenciaTributaria = residenciaTributaria;
   }

   public String getClaveIdentificacion()
   {
      return claveIdentificacion;
   }

   public void setClaveIdentificacion( String claveIdentificacion )
   {
      this.claveIdentificacion = claveIdentificacion;
   }

   public String getNombreRepresentanteLegal()
   {
      return nombreRepresentanteLegal;
   }

   public void setNombreRepresentanteLegal( String nombreRepresentanteLegal )
   {
      this.nombreRepresentanteLegal = nombreRepresentanteLegal;
   }

   public String getCuitRepresentanteLegal()
   {
      return cuitRepresentanteLegal;
   }

   public void setCuitRepresentanteLegal( String cuitRepresentanteLegal )
   {
      this.cuitRepresentanteLegal = cuitRepresentanteLegal;
   }
}
