/*
 * Serializable pair of a document type held as an int code and a document number held as a String,
 * which keeps any leading zeros the number has.
 */
package coop.bancocredicoop.xt.dtos.personas;

import java.io.Serializable;

public class DocumentoDto implements Serializable {

   private static final long serialVersionUID = 1L;

   private int tipoDocumento;
   private String nroDocumento;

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
}
