/*
 * Serializable composite key stored in MsdDTO's claveBup field, made of a province code, a
 * document type and a document number.
 */
package coop.bancocredicoop.gdp.rdoc.facade;

import java.io.Serializable;

public class ClaveBupDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Both codes are boxed Shorts, so either may be null.
    */
   private Short codProvincia;
   private Short tipoDocumento;
   /**
    * Kept as a String, so leading zeros and any non-digit characters survive unchanged.
    */
   private String numeroDocumento;

   public Short getCodProvincia()
   {
      return codProvincia;
   }

   public void setCodProvincia( Short codProvincia )
   {
      this.codProvincia = codProvincia;
   }

   public Short getTipoDocumento()
   {
      return tipoDocumento;
   }

   public void setTipoDocumento( Short tipoDocumento )
   {
      this.tipoDocumento = tipoDocumento;
   }

   public String getNumeroDocumento()
   {
      return numeroDocumento;
   }

   public void setNumeroDocumento( String numeroDocumento )
   {
      this.numeroDocumento = numeroDocumento;
   }
}
