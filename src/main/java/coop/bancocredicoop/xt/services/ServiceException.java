package coop.bancocredicoop.xt.services;

/**
 * Error reported by a foreign trade (XT) service.
 */
public class ServiceException extends Exception {

   private static final long serialVersionUID = 1L;

   public ServiceException( String message )
   {
      super( message );
   }

   /**
    * Keeps the underlying failure as the cause, so its stack trace survives.
    */
   public ServiceException( String message, Throwable cause )
   {
      super( message, cause );
   }
}
