/*
 * Checks a client IP against stored non-secure IP prefixes and raises an e-mail alert through a
 * file-drop mail server. isNonSecureRemoteIP narrows the database lookup by the first dotted
 * segment of the address, then tests each returned IPControl row as a prefix in memory.
 * sendNonSecureIPAlert fills a CustomMailTemplate and renders its fixed header fields and numbered
 * tags into an INI-style .mail text file under a configured directory. It then opens a socket to a
 * configured host and port and writes just the file name. Paths, the alert recipient, the host and
 * the port are read from system properties.
 */
package coop.bancocredicoop.banca.service.ejb.security.impl;

import com.dorberio.cbank.services.security.IPControl;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions, exposed locally and remotely under fixed
 * JNDI names; it keeps no per-call state in fields, so every value lives in method locals.
 */
@Stateless
@Remote( IPControlService.class )
@Local( IPControlServiceLocal.class )
@RemoteBinding( jndiBinding = "IPControlServiceEJB/remote" )
@LocalBinding( jndiBinding = "IPControlServiceEJB/local" )
@TransactionManagement( TransactionManagementType.CONTAINER )
public class IPControlServiceEJB extends PersistenceService implements IPControlService, IPControlServiceLocal {
 static Logger logger = Logger.getLogger( IPControlServiceEJB.class );

 /**
  * Persistence unit A0 backs the IPControl query; it is passed to the inherited select helper
  * rather than used directly.
  */
 @PersistenceContext( unitName = "A0" )
 EntityManager manager;

 /**
  * Used only to report an executor whose session was not marked closed.
  */
 @EJB
 private LoggerServiceLocal lsl;

 /**
  * Returns true when some stored non-secure entry is a prefix of remoteIP, false otherwise; any
  * failure is logged and rethrown. A null remoteIP fails at the StringBuffer constructor and goes
  * through the same catch.
  */
 @Override
 @TransactionAttribute( TransactionAttributeType.REQUIRED )
 public boolean isNonSecureRemoteIP( String remoteIP ) throws Exception {
  logger.info( "Verificando IP..." );
  String executorName = "IPControl.isNonSecureRemoteIP";
  // Set to true once the query returns or an exception is caught; the finally block reports the
  // executor name to lsl only if it is still false.
  boolean wasClosedTransaction = false;
  try {
   StringBuffer sb = new StringBuffer( remoteIP );
   int start = 0;
   // The first dot bounds the discriminator; an address without dots uses the whole string.
   int end = sb.indexOf( "." );
   if( end < 0 ) {
    end = sb.length();
   }
   String discriminator = sb.substring( start, end ) + "%";
   Map<String, Object> parameters = new HashMap<String, Object>();
   parameters.put( "discriminator", discriminator );

   List list = super.select( manager, "ipControl.isNonSecureIP", parameters );

   logger.info( "Tamanio de la lista = " + list.size() );
   wasClosedTransaction = true;
   if( list != null || list.size() > 0 ) {
    Iterator i = list.iterator();
    while( i.hasNext() ) {
     String ip = ( ( IPControl ) i.next() ).getNonSecureRemoteIP();
     if( ( ip.length() <= remoteIP.length() ) && ( remoteIP.startsWith( ip ) || ip.equals( remoteIP ) ) ) {
      logger.info( "IP no segura!!!" );
      return true;
     }

    }

    // Reached after no entry matched, including when the query returned no rows.
    logger.info( "IP Segura" );
    return false;
   }
   logger.info( "IP Segura" );
   return false;
  }
  catch( Exception e ) {
   logger.error( "Exception in IPControl.isNonSecureIP : " + e.getMessage(), e );
   wasClosedTransaction = true;
   throw e;
  }
  finally {
   if( !wasClosedTransaction ) {
    lsl.loggerSessionNotClosed( executorName );
   }
  }
 }

 /**
  * Builds and queues an alert naming the adherent and the document string. A file write failure is
  * logged and ends the method without contacting the mail server; a connection failure is only
  * logged.
  */
 @Override
 @TransactionAttribute( TransactionAttributeType.REQUIRED )
 public void sendNonSecureIPAlert( String adherentId, String typeAndDocNum ) throws Exception {
  logger.info( "Enviando alerta IP No Segura" );
  // Names collected here are the header fields; the tag loop below skips them so they are not
  // repeated as TagName/TagContent pairs.
  ArrayList mailStaticFields = new ArrayList();
  Date today = DateUtils.getToday();
  String todayDate = DateUtils.getDateTimeFormat( today, "dd/MM/yyyy" );
  MailTemplate template = new CustomMailTemplate( "avisoGenerico.html" );
  mailStaticFields.add( "Template" );

  // System.getProperty returns null when the property is unset, and that null is what the template
  // receives.
  template.setField( "ToAddress", System.getProperty( "non.secure.ip.mail.addr.to.notify" ) );
  mailStaticFields.add( "ToAddress" );

  template.setField( "MinSendDate", todayDate );
  mailStaticFields.add( "MinSendDate" );

  template.setField( "MinSendTime", DateUtils.getDateTimeFormat( today, "hh:mm:ss" ) );
  mailStaticFields.add( "MinSendTime" );

  template.setField( "Priority", "0" );
  mailStaticFields.add( "Priority" );

  template.setField( "Subject", "BANCA INTERNET - Control de acceso por IP" );
  mailStaticFields.add( "Subject" );

  template.setField( "PGP", "FALSE" );
  mailStaticFields.add( "PGP" );

  template.setField( "NoRetries", "TRUE" );
  mailStaticFields.add( "NoRetries" );

  template.setField( "ReplyAddress", "admin@bank.example" );
  mailStaticFields.add( "ReplyAddress" );

  // Registered so the tag loop leaves Attachment out of the tag section.
  mailStaticFields.add( "Attachment" );

  // Values tag0 to tag4 fill the avisoGenerico.html placeholders; tag4 is set to an empty string.
  Map mailDinFields = CollectionFactory.createMap();

  todayDate = DateUtils.getDateTimeFormat( today, "dd/MM/yyyy" );
  String tagValue = todayDate;
  mailDinFields.put( "tag0", tagValue );
  tagValue = "Se informa equivalencia en IP parametrizada para su control: ";
  mailDinFields.put( "tag1", tagValue );
  tagValue = "Adherente: " + adherentId;
  mailDinFields.put( "tag2", tagValue );
  tagValue = typeAndDocNum;
  mailDinFields.put( "tag3", tagValue );
  tagValue = "";
  mailDinFields.put( "tag4", tagValue );

  template.setFields( mailDinFields );
  // The name is the current time in milliseconds plus ".mail", e.g. 1234567.mail. It is both the
  // file written and the text sent to the server. It is appended to the directory property with no
  // separator, so that property needs its own trailing separator.
  String mailFileName = String.valueOf( System.currentTimeMillis() + ".mail" );
  String templateDestFile = System.getProperty( "mail.template.dest.file.path" ) + mailFileName;
  int mailNumber = 0;
  int fieldNumber = 0;
  String mailConfBody = "";
  // The body has a [GENERAL] section and a single [MAIL0] section; mailNumber stays 0 because one
  // mail is written.
  mailConfBody += "[GENERAL]\n";
  mailConfBody += "DELETEDATE=" + todayDate + "\n";
  mailConfBody += "CONFIRMATIONADDRESS=admin@bank.example\n";
  mailConfBody += "\n\n";
  mailConfBody += "[MAIL" + mailNumber + "]" + "\n";

  // Each entry: field name and whether its value is written between quotes
  Object mailBodyFields[][] = { { "Template", new Boolean( false ) }, { "ToAddress", new Boolean( false ) },
    { "MinSendDate", new Boolean( false ) }, { "MinSendTime", new Boolean( false ) }, { "Priority", new Boolean( false ) },
    { "Subject", new Boolean( true ) }, { "PGP", new Boolean( false ) }, { "Attachment", new Boolean( true ) },
    { "NoRetries", new Boolean( false ) }, { "ReplyAddress", new Boolean( false ) } };
  // Each row has two cells, and both are read in one pass. j=0 reads the name and j=1 the flag, so
  // j ends at 2 and the loop step makes it 3; the inner loop therefore runs once per row. Subject
  // and Attachment values are quoted, e.g. Subject="BANCA INTERNET - Control de acceso por IP".
  for( int i = 0; i < mailBodyFields.length; i++ ) {
   for( int j = 0; j < mailBodyFields[i].length; j++ ) {
    String fieldName = ( String ) mailBodyFields[i][j++];
    boolean quoted = ( ( Boolean ) mailBodyFields[i][j++] ).booleanValue();
    String fieldValue = template.getReplaceValue( fieldName ).toString();
    String line = fieldName + "=" + ( quoted ? ( "\"" + fieldValue + "\"" ) : fieldValue ) + "\n";
    mailConfBody += line;
   }
  }

  // Remaining fields are the dynamic tags; each becomes a TagNameN/TagContentN pair numbered by
  // the digits at the end of the field name.
  Iterator templateFieldNamesIterator = template.getFieldNames().iterator();
  fieldNumber = 0;
  while( templateFieldNamesIterator.hasNext() ) {
   String fieldName = ( String ) templateFieldNamesIterator.next();
   if( !mailStaticFields.contains( fieldName ) ) {
    String fieldValue = ( String ) template.getReplaceValue( fieldName );
    String tagNumber = "";
    // Scans backwards while characters are digits: "tag12" yields "12", "tag0" yields "0", and a
    // name with no trailing digits yields an empty number.
    for( int i = 1; i <= fieldName.length(); i++ ) {
     String character = fieldName.substring( fieldName.length() - i, fieldName.length() - i + 1 );
     if( character.matches( "[0-9]" ) ) {
      tagNumber = character + tagNumber;
     }
     else {
      break;
     }
    }
    String line = "TagName" + tagNumber + "=\"" + fieldName + "\"" + "\n";
    line += "TagContent" + tagNumber + "=" + "\"" + fieldValue + "\"" + "\n";
    mailConfBody += line;
    fieldNumber++ ;
   }
  }
  logger.info( "DEBUG: Archivo de mail asociado a la alerta: " + mailFileName );
  // The file is written and closed before the server is told its name, which is why the socket
  // step comes after this block.
  try {
   File dest = new File( templateDestFile );
   FileOutputStream outputStream = new FileOutputStream( dest );
   if( !dest.exists() ) {
    throw new FileNotFoundException( "No se genero el archivo .mail" );
   }
   outputStream.write( mailConfBody.getBytes() );
   outputStream.close();
  }
  catch( FileNotFoundException e ) {
   logger.error( "**************************************************************" );
   logger.error( "DEBUG: Error creando el archivo destino para escribir mail." );
   logger.error( "DEBUG: Archivo destino: " + templateDestFile );
   logger.error( "**************************************************************\n" );
   logger.error( e.getMessage(), e );
   return;
  }
  catch( IOException e ) {
   logger.error( "**************************************************************" );
   logger.error( "DEBUG: Error cerrando/escribiendo el mail al archivo destino." );
   logger.error( "DEBUG: Archivo destino: " + templateDestFile );
   logger.error( "**************************************************************\n" );
   logger.error( e.getMessage(), e );
   return;
  }
  try {
   String serverIP = System.getProperty( "banca.mail.server.ip" );
   // A missing or non-numeric port property raises NumberFormatException, which the IOException
   // catch does not cover, so it leaves the method.
   int serverPort = Integer.valueOf( System.getProperty( "banca.mail.server.port" ) ).intValue();
   Socket s = new Socket( serverIP, serverPort );
   PrintStream out = new PrintStream( s.getOutputStream() );
   // Only the file name is sent, as ASCII bytes; closing the stream and the socket ends the
   // message.
   out.write( mailFileName.getBytes( "ASCII" ) );
   out.close();
   s.close();
  }
  catch( IOException e ) {
   logger.error( "No pudo conectarse al servidor bimd.", e );
  }
 }

}
