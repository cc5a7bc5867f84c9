/*
 * Serializable reply of validarRegistros, carrying a success flag, an exception text and the
 * RegistroDTO list it returns.
 */
package coop.bancocredicoop.masivas.message.xsd;

import coop.bancocredicoop.masivas.dto.xsd.RegistroDTO;

import java.util.List;
import java.io.Serializable;

public class MessageValidarRegistros implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Defaults to false; exception is a String, so only text is carried, not a Throwable object.
    */
   private boolean success;
   private String exception;
   private List<RegistroDTO> result;

   public boolean isSuccess()
   {
      return success;
   }

   public void setSuccess( boolean success )
   {
      this.success = success;
   }

   public String getException()
   {
      return exception;
   }

   public void setException( String exception )
   {
      this.exception = exception;
   }

   public List<RegistroDTO> getResult()
   {
      return result;
   }

   public void setResult( List<RegistroDTO> result )
   {
      this.result = result;
   }
}
