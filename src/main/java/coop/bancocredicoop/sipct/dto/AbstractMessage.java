/*
 * Serializable, mutable base carrying a call's outcome: a success flag, an error code, an
 * exception held as a String and an int length. Nothing here keeps these fields consistent with
 * each other. The flag starts false, the length 0 and the strings null.
 */
package coop.bancocredicoop.sipct.dto;

import java.io.Serializable;

public class AbstractMessage implements Serializable {

   private static final long serialVersionUID = 1L;

   private boolean success;
   private String errorCode;
   private String exception;
   private int length;

   public boolean isSuccess()
   {
      return success;
   }

   public void setSuccess( boolean success )
   {
      this.success = success;
   }

   public String getErrorCode()
   {
      return errorCode;
   }

   public void setErrorCode( String errorCode )
   {
      this.errorCode = errorCode;
   }

   public String getException()
   {
      return exception;
   }

   public void setException( String exception )
   {
      this.exception = exception;
   }

   public int getLength()
   {
      return length;
   }

   public void setLength( int length )
   {
      this.length = length;
   }
}
