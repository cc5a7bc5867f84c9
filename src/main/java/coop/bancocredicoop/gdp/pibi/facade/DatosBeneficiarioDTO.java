/*
 * Holds ciudad, denominacion, domicilio, iban and pais as a serializable bean with plain accessors
 * and no validation.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class DatosBeneficiarioDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String ciudad;
   private String denominacion;
   private String domicilio;
   /**
    * The iban String is stored exactly as passed; no checksum or format test is applied here.
    */
   private String iban;
   /**
    * A short starting at 0, so an unset pais and an explicit 0 look the same.
    */
   private short pais;

   public String getCiudad()
   {
      return ciudad;
   }

   public void setCiudad( String ciudad )
   {
      this.ciudad = ciudad;
   }

   public String getDenominacion()
   {
      return denominacion;
   }

   public void setDenominacion( String denominacion )
   {
      this.denominacion = denominacion;
   }

   public String getDomicilio()
   {
      return domicilio;
   }

   public void setDomicilio( String domicilio )
   {
      this.domicilio = domicilio;
   }

   public String getIban()
   {
      return iban;
   }

   public void setIban( String iban )
   {
      this.iban = iban;
   }

   public short getPais()
   {
      return pais;
   }

   public void setPais( short pais )
   {
      this.pais = pais;
   }
}
