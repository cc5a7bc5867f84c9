// Stand-in for the bank's electronic mailbox (buzon) document services reached through
// ProxyFactory: documents live in memory, loaded with cargarDocumentos and cargarPDF. A query
// answers the documents of its holder (its first text argument after any session data) whose type
// is the element type of the result (any type for a list); a PDF request answers the bytes loaded for that document id.
package coop.bancocredicoop.services.interfaces.client.stub;

import coop.bancocredicoop.common.exception.ExceptionFactory;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MailboxStub {

   private static final Map<String, List<Object>> documentos = new ConcurrentHashMap<String, List<Object>>();

   private static final Map<String, byte[]> pdfs = new ConcurrentHashMap<String, byte[]>();

   /** Loads documents of a holder (a CUIT, a document number, an account or card number). */
   public static void cargarDocumentos( String titular, Object... nuevos )
   {
      List<Object> list = documentos.get( titular );
      if (list == null)
      {
         list = new CopyOnWriteArrayList<Object>();
         documentos.put( titular, list );
      }
      for (Object documento : nuevos)
      {
         list.add( documento );
      }
   }

   /** Loads the PDF of a document. */
   public static void cargarPDF( Object idDocumento, byte[] pdf )
   {
      pdfs.put( String.valueOf( idDocumento ), pdf );
   }

   static Object answer( Method method, Object[] args ) throws Exception
   {
      Class<?> type = method.getReturnType();
      String titular = titular( args );
      if (type == byte[].class)
      {
         Object id = idDocumento( args );
         byte[] pdf = pdfs.get( String.valueOf( id ) );
         if (pdf == null)
         {
            throw ExceptionFactory.createBusinessException( "No existe el documento " + id );
         }
         return pdf;
      }
      if (type.isArray())
      {
         return documentosDe( titular, type.getComponentType() );
      }
      if (type == void.class)
      {
         return null;
      }
      if (type == int.class || type == Integer.class || type == long.class || type == Long.class)
      {
         int count = Array.getLength( documentosDe( titular, Object.class ) );
         return type == int.class || type == Integer.class ? (Object)Integer.valueOf( count ) : (Object)Long
               .valueOf( count );
      }
      if (type.isAssignableFrom( ArrayList.class ))
      {
         return new ArrayList<Object>( Arrays.asList( (Object[])documentosDe( titular, Object.class ) ) );
      }
      Object result = type.newInstance();
      Method resultado = setter( type, "setResultado" );
      if (resultado != null)
      {
         Object docs = documentosDe( titular, resultado.getParameterTypes()[0].getComponentType() );
         resultado.invoke( result, docs );
         Method largo = setter( type, "setLargo" );
         if (largo != null && largo.getParameterTypes()[0] == Integer.class)
         {
            largo.invoke( result, Integer.valueOf( Array.getLength( docs ) ) );
         }
      }
      Method exito = setter( type, "setExito" );
      if (exito != null)
      {
         exito.invoke( result, Boolean.TRUE );
      }
      return result;
   }

   private static Object documentosDe( String titular, Class<?> tipo )
   {
      List<Object> found = new ArrayList<Object>();
      List<Object> list = titular == null ? null : documentos.get( titular );
      if (list != null && tipo != null)
      {
         for (Object documento : list)
         {
            if (tipo.isInstance( documento ))
            {
               found.add( documento );
            }
         }
      }
      Object array = Array.newInstance( tipo != null ? tipo : Object.class, found.size() );
      for (int i = 0; i < found.size(); i++)
      {
         Array.set( array, i, found.get( i ) );
      }
      return array;
   }

   /** The first text argument: the CUIT, document, account or card the query is about. */
   private static String titular( Object[] args )
   {
      if (args != null)
      {
         for (Object arg : args)
         {
            if (arg instanceof String)
            {
               return ( (String)arg ).trim();
            }
         }
      }
      return null;
   }

   /** The document id of a PDF request: its last numeric argument. */
   private static Object idDocumento( Object[] args )
   {
      Object id = null;
      if (args != null)
      {
         for (Object arg : args)
         {
            if (arg instanceof Number)
            {
               id = arg;
            }
         }
      }
      return id;
   }

   private static Method setter( Class<?> type, String name )
   {
      for (Method method : type.getMethods())
      {
         if (method.getName().equals( name ) && method.getParameterTypes().length == 1)
         {
            return method;
         }
      }
      return null;
   }
}
