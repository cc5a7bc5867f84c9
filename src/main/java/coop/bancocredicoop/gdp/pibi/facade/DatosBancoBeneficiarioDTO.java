/*
 * Holds ciudad, codigoSwift, domicilio, nombre, cuentaBancoIntermediario and pais as a
 * serializable bean; accessors store and return values unchanged, with no format check on any
 * String.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import java.io.Serializable;

public class DatosBancoBeneficiarioDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String ciudad;
   /**
    * Stored as given, with no length or character check; null and empty strings pass through.
    */
   private String codigoSwift;
   private String domicilio;
   private String nombre;
   private String cuentaBancoIntermediario;
   /**
    * pais is a primitive short that starts at 0 and, unlike the String fields, can never be null;
    * the pais in DatosComplementariosDTO is a String instead.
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

   public String getCodigoSwift()
   {
      return codigoSwift;
   }

   public void setCodigoSwift( String codigoSwift )
   {
      this.codigoSwift = codigoSwift;
   }

   public String getDomicilio()
   {
      return domicilio;
   }

   public void setDomicilio( String domicilio )
   {
      this.domicilio = domicilio;
   }

   public String getNombre()
   {
      return nombre;
   }

   public void setNombre( String nombre )
   {
      this.nombre = nombre;
   }

   public String getCuentaBancoIntermediario()
   {
      return cuentaBancoIntermediario;
   }

   public void setCuentaBancoIntermediario( String cuentaBancoIntermediario )
   {
      this.cuentaBancoIntermediario = cuentaBancoIntermediario;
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
