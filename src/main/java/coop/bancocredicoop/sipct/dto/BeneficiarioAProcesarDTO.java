/*
 * Mutable, serializable bean for one beneficiary: name, cuit, mail, address parts, phone parts and
 * an enterprise code. Setters store values unchecked, and every field starts null.
 */
package coop.bancocredicoop.sipct.dto;

import java.io.Serializable;

public class BeneficiarioAProcesarDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String calle;
   /**
    * Numeric code, so leading zeros are lost: 011 is stored as 11. The number itself, in
    * numeroTelefonico, stays text.
    */
   private Long codigoArea;
   /**
    * Boxed Long, so it may be null; check before unboxing.
    */
   private Long codigoEmpresa;
   private Long codigoPais;
   private String codigoPostal;
   /**
    * Kept as text, so any dashes or leading zeros survive exactly as given.
    */
   private String cuit;
   private String depto;
   /**
    * Stored as a number like codigoArea, and it can be null when no extension is set.
    */
   private Long extension;
   private String localidad;
   /**
    * The mail format is not checked here.
    */
   private String mail;
   private String nombre;
   /**
    * The street number is text, so values with letters pass through unchanged.
    */
   private String numeroCalle;
   private String numeroTelefonico;
   private String piso;
   private String provincia;

   public String getCalle()
   {
      return calle;
   }

   public void setCalle( String calle )
   {
      this.calle = calle;
   }

   public Long getCodigoArea()
   {
      return codigoArea;
   }

   public void setCodigoArea( Long codigoArea )
   {
      this.codigoArea = codigoArea;
   }

   public Long getCodigoEmpresa()
   {
      return codigoEmpresa;
   }

   public void setCodigoEmpresa( Long codigoEmpresa )
   {
      this.codigoEmpresa = codigoEmpresa;
   }

   public Long getCodigoPais()
   {
      return codigoPais;
   }

   public void setCodigoPais( Long codigoPais )
   {
      this.codigoPais = codigoPais;
   }

   public String getCodigoPostal()
   {
      return codigoPostal;
   }

   public void setCodigoPostal( String codigoPostal )
   {
      this.codigoPostal = codigoPostal;
   }

   public String getCuit()
   {
      return cuit;
   }

   public void setCuit( String cuit )
   {
      this.cuit = cuit;
   }

   public String getDepto()
   {
      return depto;
   }

   public void setDepto( String depto )
   {
      this.depto = depto;
   }

   public Long getExtension()
   {
      return extension;
   }

   public void setExtension( Long extension )
   {
      this.extension = extension;
   }

   public String getLocalidad()
   {
      return localidad;
   }

   public void setLocalidad( String localidad )
   {
      this.localidad = localidad;
   }

   public String getMail()
   {
      return mail;
   }

   public void setMail( String mail )
   {
      this.mail = mail;
   }

   public String getNombre()
   {
      return nombre;
   }

   public void setNombre( String nombre )
   {
      this.nombre = nombre;
   }

   public String getNumeroCalle()
   {
      return numeroCalle;
   }

   public void setNumeroCalle( String numeroCalle )
   {
      this.numeroCalle = numeroCalle;
   }

   public String getNumeroTelefonico()
   {
      return numeroTelefonico;
   }

   public void setNumeroTelefonico( String numeroTelefonico )
   {
      this.numeroTelefonico = numeroTelefonico;
   }

   public String getPiso()
   {
      return piso;
   }

   public void setPiso( String piso )
   {
      this.piso = piso;
   }

   public String getProvincia()
   {
      return provincia;
   }

   public void setProvincia( String provincia )
   {
      this.provincia = provincia;
   }
}
