// Stand-in for the bank's electronic mailbox (buzon) document services reached through
// ProxyFactory: documents live in memory, loaded at start from MailboxStub.txt beside this class
// (statements, settlements, withholding and investment vouchers, notices and messages of the
// people of DATA.md, and their PDFs). A query answers the documents of its holder (the text
// arguments it carries, in order: a document is filed under the first of them, e.g.
// "CA,005,0010013" for an account, a CUIT or a clave BUP) whose type is the element type of the
// result (any type for a list), whose dates reach into the query's window (its date arguments,
// from and to) and, where the document has a voucher type (tipoComprobante) and the query
// carries a number, whose voucher type is that number; where it is a merchant's statement (card
// and report type) and the query carries two numbers, whose card is the first and whose report type
// the second (0: either); a count answers the number of documents that the service's list of the
// same arguments answers; a PDF request answers a one-page PDF with the document's number and the
// text kept for that document id, when the document is filed under the holder asking.
package coop.bancocredicoop.services.interfaces.client.stub;

import coop.bancocredicoop.common.exception.ExceptionFactory;

import coop.bancocredicoop.stub.Registros;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MailboxStub {

   private static final Map<String, List<Object>> documentos = new ConcurrentHashMap<String, List<Object>>();

   private static final Map<String, String> pdfs = new ConcurrentHashMap<String, String>();

   private static final String FECHA = "dd/MM/yyyy";

   /** The form of a date kept in a text property, as the program reads it (DocumentoPlazosFijosDTO.compareTo). */
   private static final String FECHA_TEXTO = "dd/MM/yy";

   static
   {
      for (String[] r : Registros.de(MailboxStub.class))
      {
         if ("pdf".equals( r[0] ))
         {
            pdfs.put( r[1], r[2] );
         }
         else if ("documento".equals( r[0] ))
         {
            List<Object> list = documentos.get( r[1] );
            if (list == null)
            {
               list = new CopyOnWriteArrayList<Object>();
               documentos.put( r[1], list );
            }
            list.add( documento( r ) );
         }
      }
   }

   /**
    * A document of the class named, with the properties given as name=value (part.name for a property of a part, the part
    * made when first named), or built from the one text given (an operation number).
    */
   private static Object documento( String[] r )
   {
      try
      {
         if (r.length == 4 && r[3].indexOf( '=' ) < 0)
         {
            return Class.forName( r[2] ).getConstructor( String.class ).newInstance( r[3] );
         }
         Object documento = Class.forName( r[2] ).newInstance();
         for (int i = 3; i < r.length; i++)
         {
            String nombre = r[i].substring( 0, r[i].indexOf( '=' ) );
            String valor = r[i].substring( nombre.length() + 1 );
            Object objeto = documento;
            for (int punto = nombre.indexOf( '.' ); punto > 0; punto = nombre.indexOf( '.' ))
            {
               String parte = nombre.substring( 0, punto );
               Object valorParte = objeto.getClass().getMethod( "get" + mayuscula( parte ) ).invoke( objeto );
               if (valorParte == null)
               {
                  Method setter = setter( objeto.getClass(), "set" + mayuscula( parte ) );
                  valorParte = setter.getParameterTypes()[0].newInstance();
                  setter.invoke( objeto, valorParte );
               }
               objeto = valorParte;
               nombre = nombre.substring( punto + 1 );
            }
            Method setter = setter( objeto.getClass(), "set" + mayuscula( nombre ) );
            setter.invoke( objeto, valor( setter.getParameterTypes()[0], valor ) );
         }
         return documento;
      }
      catch (Exception e)
      {
         throw new IllegalStateException( "Documento ilegible: " + Arrays.toString( r ), e );
      }
   }

   private static String mayuscula( String nombre )
   {
      return Character.toUpperCase( nombre.charAt( 0 ) ) + nombre.substring( 1 );
   }

   /**
    * A property value of the setter's type. Dates are dd/MM/yyyy, or mes-N (the first day of the
    * month N months back) and fin-N (its last day), which a text property takes as dd/MM/yy.
    */
   private static Object valor( Class<?> tipo, String valor ) throws ParseException
   {
      boolean relativa = valor.startsWith( "mes-" ) || valor.startsWith( "fin-" );
      if (tipo == String.class && !relativa)
      {
         return valor;
      }
      if (tipo == Integer.class || tipo == int.class)
      {
         return Integer.valueOf( valor );
      }
      if (tipo == Long.class || tipo == long.class)
      {
         return Long.valueOf( valor );
      }
      if (tipo == Double.class || tipo == double.class)
      {
         return Double.valueOf( valor );
      }
      if (tipo == BigDecimal.class)
      {
         return new BigDecimal( valor );
      }
      if (tipo == Boolean.class || tipo == boolean.class)
      {
         return Boolean.valueOf( valor );
      }
      Calendar fecha = Calendar.getInstance();
      if (relativa)
      {
         fecha.set( Calendar.DAY_OF_MONTH, 1 );
         fecha.add( Calendar.MONTH, -Integer.parseInt( valor.substring( 4 ) ) );
         if (valor.startsWith( "fin-" ))
         {
            fecha.set( Calendar.DAY_OF_MONTH, fecha.getActualMaximum( Calendar.DAY_OF_MONTH ) );
         }
      }
      else
      {
         fecha.setTime( new SimpleDateFormat( FECHA ).parse( valor ) );
      }
      if (tipo == String.class)
      {
         return new SimpleDateFormat( FECHA_TEXTO ).format( fecha.getTime() );
      }
      return tipo == Date.class ? fecha.getTime() : fecha;
   }

   static Object answer( Method method, Object[] args ) throws Exception
   {
      Class<?> type = method.getReturnType();
      String titular = titular( args );
      Date[] ventana = ventana( method, args );
      List<Object> numeros = numeros( args );
      if (type == byte[].class)
      {
         Object id = numeros.isEmpty() ? null : numeros.get( numeros.size() - 1 );
         String texto = pdfs.get( String.valueOf( id ) );
         if (texto == null || !delTitular( titular, String.valueOf( id ) ))
         {
            throw ExceptionFactory.createBusinessException( "No existe el documento " + id );
         }
         return pdf( "Documento " + id, texto );
      }
      if (type.isArray())
      {
         return documentosDe( titular, ventana, numeros, type.getComponentType() );
      }
      if (type == void.class)
      {
         return null;
      }
      if (type == int.class || type == Integer.class || type == long.class || type == Long.class)
      {
         int count = Array.getLength( documentosDe( titular, ventana, numeros, Object.class ) );
         return type == int.class || type == Integer.class ? (Object)Integer.valueOf( count ) : (Object)Long
               .valueOf( count );
      }
      if (type.isAssignableFrom( ArrayList.class ))
      {
         return new ArrayList<Object>( Arrays.asList( (Object[])documentosDe( titular, ventana, numeros, Object.class ) ) );
      }
      Object result = type.newInstance();
      Method resultado = setter( type, "setResultado" );
      if (resultado != null && !resultado.getParameterTypes()[0].isArray())
      {
         // a single document: the holder's first of that type, or none
         Object docs = documentosDe( titular, ventana, numeros, resultado.getParameterTypes()[0] );
         resultado.invoke( result, Array.getLength( docs ) == 0 ? null : Array.get( docs, 0 ) );
      }
      else if (resultado != null)
      {
         Class<?> elemento = resultado.getParameterTypes()[0].getComponentType();
         Method cantidad = setter( elemento, "setCantidadexistente" );
         Object docs;
         if (cantidad != null)
         {
            // a count: one element with the number of documents that the list of the same arguments answers
            Object cuenta = elemento.newInstance();
            cantidad.invoke( cuenta, Integer.valueOf( Array.getLength( documentosDe( titular, ventana, numeros, listados( method ) ) ) ) );
            docs = Array.newInstance( elemento, 1 );
            Array.set( docs, 0, cuenta );
         }
         else
         {
            docs = documentosDe( titular, ventana, numeros, elemento );
         }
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

   /** Whether the document of that id, where one is filed, is filed under the holder asking. */
   private static boolean delTitular( String titular, String id ) throws Exception
   {
      boolean archivado = false;
      for (Map.Entry<String, List<Object>> filed : documentos.entrySet())
      {
         for (Object documento : filed.getValue())
         {
            if (id.equals( String.valueOf( propiedad( documento, "getId" ) ) ))
            {
               archivado = true;
               if (titular != null && ( titular.equals( filed.getKey() ) || titular.startsWith( filed.getKey() + "," ) ))
               {
                  return true;
               }
            }
         }
      }
      return !archivado;
   }

   /** A PDF of one page with the lines given. */
   private static byte[] pdf( String... lineas ) throws Exception
   {
      ByteArrayOutputStream pdf = new ByteArrayOutputStream();
      Document documento = new Document();
      PdfWriter.getInstance( documento, pdf );
      documento.open();
      for (String linea : lineas)
      {
         documento.add( new Paragraph( linea ) );
      }
      documento.close();
      return pdf.toByteArray();
   }

   /** The value that the document's getter of that name gives, or null where it has none. */
   private static Object propiedad( Object documento, String getter ) throws Exception
   {
      for (Method metodo : documento.getClass().getMethods())
      {
         if (metodo.getName().equals( getter ) && metodo.getParameterTypes().length == 0)
         {
            return metodo.invoke( documento );
         }
      }
      return null;
   }

   /**
    * Whether the document is of the voucher type asked (the query's last number), where it has one and one is asked, and of
    * the card and report type asked (its first and second numbers, report type 0 either), where it has them and two are asked.
    */
   private static boolean delTipo( Object documento, List<Object> numeros ) throws Exception
   {
      Object numero = numeros.isEmpty() ? null : numeros.get( numeros.size() - 1 );
      Object tipo = propiedad( documento, "getTipoComprobante" );
      Object tarjeta = propiedad( documento, "getTarjeta" );
      Object informe = propiedad( documento, "getInforme" );
      return ( numero == null || tipo == null || String.valueOf( tipo ).equals( String.valueOf( numero ) ) )
            && ( numeros.size() < 2 || tarjeta == null || String.valueOf( tarjeta ).equals( String.valueOf( numeros.get( 0 ) ) ) )
            && ( numeros.size() < 2 || informe == null || "0".equals( String.valueOf( numeros.get( 1 ) ) )
                  || String.valueOf( informe ).equals( String.valueOf( numeros.get( 1 ) ) ) );
   }

   /** The element type of the list that the count's service answers for the same arguments, or null where it has none. */
   private static Class<?> listados( Method cuenta )
   {
      for (Method lista : cuenta.getDeclaringClass().getMethods())
      {
         Method resultado = setter( lista.getReturnType(), "setResultado" );
         if (lista != cuenta && Arrays.equals( lista.getParameterTypes(), cuenta.getParameterTypes() ) && resultado != null
               && resultado.getParameterTypes()[0].isArray())
         {
            return resultado.getParameterTypes()[0].getComponentType();
         }
      }
      return null;
   }

   private static Object documentosDe( String titular, Date[] ventana, List<Object> numeros, Class<?> tipo ) throws Exception
   {
      List<Object> found = new ArrayList<Object>();
      for (Map.Entry<String, List<Object>> filed : documentos.entrySet())
      {
         if (titular == null || tipo == null
               || !( titular.equals( filed.getKey() ) || titular.startsWith( filed.getKey() + "," ) ))
         {
            continue;
         }
         for (Object documento : filed.getValue())
         {
            if (tipo.isInstance( documento ) && enVentana( documento, ventana ) && delTipo( documento, numeros ))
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

   /** The query's window: its first and second date arguments (Calendar or Date), from and to; a null one leaves that side open. */
   private static Date[] ventana( Method method, Object[] args )
   {
      Date[] ventana = new Date[2];
      Class<?>[] tipos = method.getParameterTypes();
      for (int i = 0, n = 0; i < tipos.length && n < 2; i++)
      {
         if (Calendar.class.isAssignableFrom( tipos[i] ) || Date.class.isAssignableFrom( tipos[i] ))
         {
            ventana[n++] = fecha( args[i] );
         }
      }
      return ventana;
   }

   private static Date fecha( Object valor )
   {
      return valor instanceof Calendar ? ( (Calendar)valor ).getTime() : (Date)valor;
   }

   /**
    * Whether the document's dates, from its earliest to its latest, reach into the window, day by day; a document without
    * dates is in every window.
    */
   private static boolean enVentana( Object documento, Date[] ventana ) throws Exception
   {
      SimpleDateFormat dia = new SimpleDateFormat( "yyyyMMdd" );
      String primera = null;
      String ultima = null;
      for (Method getter : documento.getClass().getMethods())
      {
         Object valor = getter.getName().startsWith( "get" ) && getter.getParameterTypes().length == 0
               && ( Calendar.class.isAssignableFrom( getter.getReturnType() ) || Date.class.isAssignableFrom( getter.getReturnType() ) )
               ? getter.invoke( documento ) : null;
         if (valor != null)
         {
            String fecha = dia.format( fecha( valor ) );
            primera = primera == null || fecha.compareTo( primera ) < 0 ? fecha : primera;
            ultima = ultima == null || fecha.compareTo( ultima ) > 0 ? fecha : ultima;
         }
      }
      return primera == null || ( ventana[0] == null || ultima.compareTo( dia.format( ventana[0] ) ) >= 0 )
            && ( ventana[1] == null || primera.compareTo( dia.format( ventana[1] ) ) <= 0 );
   }

   /** The text arguments, joined by ",": the CUIT, document, account or card the query is about, and its filters. */
   private static String titular( Object[] args )
   {
      StringBuilder titular = new StringBuilder();
      if (args != null)
      {
         for (Object arg : args)
         {
            if (arg instanceof String)
            {
               titular.append( titular.length() == 0 ? "" : "," ).append( ( (String)arg ).trim() );
            }
         }
      }
      return titular.length() == 0 ? null : titular.toString();
   }

   /** The query's numeric arguments, in order: the last is the document id of a PDF request, the voucher type of a list. */
   private static List<Object> numeros( Object[] args )
   {
      List<Object> numeros = new ArrayList<Object>();
      if (args != null)
      {
         for (Object arg : args)
         {
            if (arg instanceof Number)
            {
               numeros.add( arg );
            }
         }
      }
      return numeros;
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
