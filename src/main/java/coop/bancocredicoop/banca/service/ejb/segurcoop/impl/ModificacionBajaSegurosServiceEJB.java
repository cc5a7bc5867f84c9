/*
 * Handles insurance modification or cancellation requests and related lookups, recording inputs
 * and outcome in a TransactionLogEvent obtained for the caller's loggerMap. The mail path reads
 * request values from a Tef through operacionEJB, places them in numbered tags of the
 * modificacionBajaSeguros.html template and passes the template to scheduleEJB.sendMail. The
 * policy lookup runs a named Hibernate query through a ManualQuery and returns each
 * PolizasSegurcoop row as a map. The insurer lookup converts each TiposAseguradoras row to a DTO
 * and sorts its product list. The mail and policy methods save the event in a finally block, so it
 * is stored on success and on failure.
 */
package coop.bancocredicoop.banca.service.ejb.segurcoop.impl;

import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.seguros.PolizasSegurcoop;
import com.dorberio.cbank.domain.seguros.TiposAseguradoras;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.seguros.TiposAseguradorasDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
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

import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions; collaborators are injected, except the
 * logger bean, which is looked up through ServiceLocator on each call.
 */
@Stateless
@Remote( ModificacionBajaSegurosService.class )
@Local( ModificacionBajaSegurosServiceLocal.class )
@RemoteBinding( jndiBinding = "ModificacionBajaSegurosServiceEJB/remote" )
@LocalBinding( jndiBinding = "ModificacionBajaSegurosServiceEJB/local" )
@TransactionManagement( TransactionManagementType.CONTAINER )
public class ModificacionBajaSegurosServiceEJB extends PersistenceService implements ModificacionBajaSegurosService,
  ModificacionBajaSegurosServiceLocal {
 /**
  * Queues the built mail template for delivery.
  */
 @EJB
 private ScheduleServiceLocal scheduleEJB;

 /**
  * Reads named values out of a Tef.
  */
 @EJB
 private OperacionServiceLocal operacionEJB;

 private static LoggerBI logger = LoggerBI.getLogger( ModificacionBajaSegurosServiceEJB.class );

 /**
  * Persistence unit A0 serves Tef lookups, the policy and insurer queries, and saving log events.
  */
 @PersistenceContext( unitName = "A0" )
 private EntityManager manager;

 /**
  * Loads the Tef by primary key in the current transaction and delegates to the Tef overload, so
  * both forms send the same mail.
  */
 @Override
 @TransactionAttribute( TransactionAttributeType.REQUIRED )
 public boolean enviarMail( Long uniqueTefId, Map loggerMap ) throws Exception {
  Tef tef = retrieveByPK( manager, Tef.class, uniqueTefId );
  return enviarMail( tef, loggerMap );
 }

 /**
  * Returns true after the mail is handed to the scheduler; any failure is logged, recorded on the
  * event and rethrown as a business exception.
  */
 @Override
 @TransactionAttribute( TransactionAttributeType.REQUIRED )
 public boolean enviarMail( Tef uniqueTef, Map loggerMap ) throws Exception {
  LoggerServiceLocal loggerEJB = ( LoggerServiceLocal ) ServiceLocator.getInstance().
    getLocalEJBInstance( LoggerService.class );
  TransactionLogEvent event = loggerEJB.getTransactionLogEvent( loggerMap );
  MailTemplate template = new CustomMailTemplate( "modificacionBajaSeguros.html" );
  Date currentDate = Calendar.getInstance().getTime();
  template.setField( "MinSendDate", DateUtils.getDateTimeFormat( currentDate, "dd/MM/yyyy" ) );
  template.setField( "Subject", "Modificar o Dar de Baja Seguros" );
  template.setField( "ToAddress", "policy-changes@insurer.example" );
  // Stays empty on success; the finally block treats a non-empty value as the error to log.
  String errores = "";
  try {
   String tipoSeguro = operacionEJB.getTefField( uniqueTef, "tipoSeguro" );
   String operacion = operacionEJB.getTefField( uniqueTef, "operacion" );
   String numeroPoliza = operacionEJB.getTefField( uniqueTef, "numeroPoliza" );
   String codigoArea = operacionEJB.getTefField( uniqueTef, "codigoArea" );
   String numeroTel = operacionEJB.getTefField( uniqueTef, "numeroTel" );
   String correoElectronico = operacionEJB.getTefField( uniqueTef, "correoElectronico" );
   String detalle = operacionEJB.getTefField( uniqueTef, "detalle" );
   // Tags tag0 to tag12 map in order to the date and the Tef values, so the template's
   // placeholders depend on this numbering.
   template.setField( "tag0", DateUtils.getDateTimeFormat( currentDate, DateUtils.LITERAL_FORMAT ) );
   template.setField( "tag1", tipoSeguro );
   template.setField( "tag2", operacion );
   template.setField( "tag3", numeroPoliza );
   template.setField( "tag4", codigoArea );
   template.setField( "tag5", numeroTel );
   template.setField( "tag6", correoElectronico );
   template.setField( "tag7", detalle );
   template.setField( "tag8", operacionEJB.getTefField( uniqueTef, "nombreAsegurado" ) );
   template.setField( "tag9", operacionEJB.getTefField( uniqueTef, "calleContacto" ) );
   template.setField( "tag10", operacionEJB.getTefField( uniqueTef, "nroCalleContacto" ) );
   template.setField( "tag11", operacionEJB.getTefField( uniqueTef, "localidadContacto" ) );
   template.setField( "tag12", operacionEJB.getTefField( uniqueTef, "provinciaContacto" ) );
   // Only the policy type, operation, policy number, recipient and template name are logged;
   // contact details go into the mail only.
   event.log( "tipoSeguro", tipoSeguro );
   event.log( "operacion", operacion );
   event.log( "numeroPoliza", numeroPoliza );
   event.log( "destinatario", "policy-changes@insurer.example" );
   event.log( "template", "modificacionBajaSeguros.html" );
   scheduleEJB.sendMail( template, loggerMap );
  }
  catch( Exception e ) {
   logger.error( "", loggerMap, e );
   // A null message is replaced by "(Exception)" so errores is non-empty and the finally block
   // still logs an error.
   errores = ( e.getMessage() != null ? e.getMessage() : "(Exception)" );
   throw ExceptionFactory.createBusinessException( errores, e );
  }
  finally {
   if( !"".equals( errores ) ) {
    event.log( "error", errores );
   }
   // Saved whether the send succeeded or threw, inside the REQUIRED transaction.
   event.save( manager );
  }
  return true;
 }

 @Override
 public List getPolizas( String nroDoc, String codigoSeccion, Map loggerMap ) throws Exception {
  LoggerServiceLocal loggerEJB = ( LoggerServiceLocal ) ServiceLocator.getInstance().
    getLocalEJBInstance( LoggerService.class );
  TransactionLogEvent event = loggerEJB.getTransactionLogEvent( loggerMap );
  List polizasList = CollectionFactory.createList();
  String errores = "";
  try {
   Map parameters = CollectionFactory.createMap();
   parameters.put( "nroDoc", nroDoc );
   parameters.put( "codigoSeccion", codigoSeccion );
   event.log( "parametros-busqueda", parameters );
   // Takes the HQL text of the named query from the Hibernate session behind the EntityManager, so
   // it can run through the inherited executeQuery with nroDoc and codigoSeccion bound.
   String queryString = ( ( Session ) manager.getDelegate() ).getNamedQuery(
     "polizas.segurcoop.find.by.documento.seccion" ).getQueryString();
   ManualQuery manualQuery = new ManualQuery( PolizasSegurcoop.class, queryString, parameters );
   List select = executeQuery( manager, manualQuery, false );
   // A null result is treated as no rows, which leaves the list empty.
   if( select != null ) {
    Iterator<PolizasSegurcoop> it = select.iterator();
    while( it.hasNext() ) {
     Map polizaMap = null;
     PolizasSegurcoop poliza = it.next();
     // Each entity is converted with toHashMap, so callers receive maps rather than entities.
     polizaMap = poliza.toHashMap();
     polizasList.add( polizaMap );
    }
   }
  }
  catch( Exception e ) {
   logger.error( "", loggerMap, e );
   throw e;
  }
  finally {
   if( !"".equals( errores ) ) {
    event.log( "error", errores );
   }
   // When the query throws, the list is still empty, so the event records "Sin polizas." before
   // the exception leaves the method.
   if( ( polizasList != null ) && ( !polizasList.isEmpty() ) ) {
    event.log( "polizas-obtenidas", polizasList );
   }
   else {
    event.log( "polizas-obtenidas", "Sin polizas." );
   }
   event.save( manager );
  }
  return polizasList;
 }

 /**
  * Insurers with their products ordered by business key.
  */
 @Override
 @TransactionAttribute( TransactionAttributeType.REQUIRED )
 public List<TiposAseguradorasDTO> getAseguradoras( Map map ) throws Exception {
  List<TiposAseguradorasDTO> aseguradoras = new ArrayList<TiposAseguradorasDTO>();
  // Each row of the TiposAseguradoras query becomes a DTO, added in query order.
  for ( Object aseguradora : executeQuery( manager, new Query( TiposAseguradoras.class ), false ) ) {
   TiposAseguradorasDTO dto = ( (TiposAseguradoras) aseguradora ).toDTO();
   // Products are sorted in place in the DTO's own list by the closure comparator; a null product
   // list is left as is.
   if ( dto.getProductos() != null ) {
    Collections.sort( dto.getProductos(), new ModificacionBajaSegurosServiceEJBClosure( this ) );
   }
   aseguradoras.add( dto );
  }
  return aseguradoras;
 }
}
