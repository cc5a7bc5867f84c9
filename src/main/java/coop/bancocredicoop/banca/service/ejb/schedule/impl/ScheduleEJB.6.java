package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.agenda.AgnMedioInformacion;
import com.dorberio.cbank.domain.agenda.AgnServicio;
import com.dorberio.cbank.domain.agenda.AgnServicioMedioInf;
import com.dorberio.cbank.domain.agenda.AgnUserConfMedioInfCta;
import com.dorberio.cbank.domain.agenda.AgnUserConfPeriodicidad;
import com.dorberio.cbank.domain.agenda.AgnUserConfPeriodicidadCta;
import com.dorberio.cbank.domain.agenda.AgnValorPeriodicidad;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.agenda.PeriodicidadTresDias;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
 * Stateless bean reachable both remotely and locally under fixed JNDI names. The container starts
 * a transaction for public methods marked REQUIRED, and the private helpers run inside the
 * caller's transaction.
 */
@Stateless
@Remote(ScheduleService.class)
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local(ScheduleServiceLocal.class)
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement( TransactionManagementType.CONTAINER )
public class ScheduleEJB extends PersistenceService implements ScheduleService,
                                                               ScheduleServiceLocal
{

    private static Logger logger = org.apache.log4j.Logger.getLogger( ScheduleEJB.class );

    /**
     * Receives the session-not-closed notices raised in each method's finally block. It also
     * builds the transaction log event used by getUserMensajesAgenda.
     */
    @EJB( mappedName = "LoggerServiceEJB/local" )
    private LoggerServiceLocal loggerEJB;

    /**
     * Every select, retrieveByPK and store in this bean runs against the "A0" persistence unit.
     */
    @PersistenceContext( unitName = "A0" )
    private EntityManager manager;

    /**
     * Retorna la configuracion de la perioricidad por cuenta para el operador, el servicio, el medio de informacion y el valor indicados
     *
     * @param operadorId : Id del operador.
     * @param servicioId : Id del servicio.
     * @param medioId : Id del medio de informacion.
     * @param valorPerId : Id del valor de la periodicidad
     * @return Collection de AgnUserConfPeriodicidadCta
     * @throws Exception
     */
    private Collection getPeriodicUserServMedioValorCta( Long operadorId, Long servicioId, Long medioId, Long valorPerId )
                                                                                                                  throws Exception
    {
        // This executor name is also used by the five-argument overload further down. A
        // session-not-closed notice therefore cannot tell the two methods apart.
        String executorName = "ScheduleEJB.getPeriodicUserServMedioValorCta";
        boolean wasClosedTransaction = false;

        // Starts as an empty list. If the select below throws, the catch rethrows, so the caller
        // never receives a partial list.
        List configs = CollectionFactory.createList();

        try
        {
            String message = "Leyendo configuracion de periodicidad de un operador para un servicio, medio y valor";

            AgnUserConfPeriodicidadCta conf = null;
            NamedQuery query = new NamedQuery( AgnUserConfPeriodicidadCta.class,
                                               "agenda.conf.period.cta.por.serv.oper.medio.valor" );
            Map params = CollectionFactory.createMap();
            params.put( "operadorId", operadorId );
            params.put( "servicioId", servicioId );
            params.put( "medioInfId", medioId );
            params.put( "valorPerId", valorPerId );
            query.setParameters( params );
            try
            {
                // Returns every row that matches the operator, service, medium and value, across
                // all accounts. The account is not a parameter of this query.
                configs = select( manager, query );
            }
            catch ( Exception e )
            {
                logger.error( message + ".............[ FAIL ]\n", e );
                // The detailed cause goes to the log only. The rethrown exception carries just the
                // value id, and valorPerId must be non-null or this line itself throws
                // NullPointerException.
                throw new Exception( "No se puede obtener la configuracion de la periodicidad : "
                                     + valorPerId.longValue() );
            }
            // Marks normal completion so the finally block does not report an unclosed session.
            wasClosedTransaction = true;

            return configs;

        }
        catch ( Exception e )
        {
            // The outer catch logs again and rethrows the same exception. The inner failure is
            // therefore logged twice: once with the query message and once here.
            logger.error( "", e );
            // The failure path also sets the flag, so loggerSessionNotClosed fires only for
            // throwables that are not Exceptions (Errors).
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Crea/actualiza la configuracion de las periodicidades de un medio para un servicio y una cuanta indicada
     *
     * @param operatorId : ID del operador a configurar
     * @param servicioId : ID del servicio a consultar
     * @param medioId : ID del medio de informacion a consultar
     * @param cuentaId : ID de la cuenta a consultar
     * @param valoresPeriod : Valores de la periodicidad para el servicio y medio indicados
     * @param activaManaña : Indica si se activa la periodicidad para la mañana
     * @param activaTarde : Indica si se activa la periodicidad para la tarde
     * @param valorMax : Monto Maximo Configurado
     * @param valorMin : Monto Minimo Configurado

     * @throws Exception
     */
    private void setConfPeriodicMedioInfCta( String operatorId, Long servicioId, Long medioId, Long cuentaId,
                                             Set valoresPeriod, Boolean activaManaña, Boolean activaTarde,
                                             Double valorMax, Double valorMin )
                                                                               throws Exception
    {
        // Each step below is skipped when its inputs are null. With every argument null apart from
        // the ids, the method stores nothing.
        String executorName = "ScheduleEJB.setConfPeriodicMedioInfCta";
        boolean wasClosedTransaction = false;

        try
        {

            String message = "Actualizando configuracion de periodicidad de un operador para un servicio y cuenta";
            // 0. Guardo la configuracion del servicio/medio
            if ( ( activaManaña != null ) || ( activaTarde != null ) || ( valorMax != null ) || ( valorMin != null ) )
            {
                NamedQuery query = new NamedQuery( AgnUserConfMedioInfCta.class,
                                                   "agenda.conf.medio.cta.por.serv.oper" );
                Map params = CollectionFactory.createMap();
                // operatorId must be a decodable number. Long.decode accepts "0x" and "#"
                // prefixes, and a leading "0" is read as octal, so "010" becomes 8.
                params.put( "operadorId", Long.decode( operatorId ) );
                params.put( "servicioId", servicioId );
                params.put( "medioInfId", medioId );
                params.put( "cuentaId", cuentaId );
                query.setParameters( params );
                try
                {
                    List config = select( manager, query );
                    AgnUserConfMedioInfCta conf;

                    // When several rows match, only the first is updated.
                    if ( config.iterator().hasNext() )
                    {
                        conf = ( AgnUserConfMedioInfCta ) config.iterator().next();
                    }
                    else
                    {
                        // A new row gets its operator, service, medium and account from the
                        // entities loaded by id here.
                        conf = new AgnUserConfMedioInfCta();
                        Operador operador = ( Operador ) retrieveByPK( manager, Operador.class, Long.decode( operatorId ) );
                        AgnServicio servicio = ( AgnServicio ) retrieveByPK( manager, AgnServicio.class, servicioId );
                        AgnMedioInformacion medio = ( AgnMedioInformacion ) retrieveByPK( manager,
                                                                                          AgnMedioInformacion.class,
                                                                                          medioId );
                        Account cuenta = ( Account ) retrieveByPK( manager, Account.class, cuentaId );

                        conf.setOperador( operador );
                        conf.setServicio( servicio );
                        conf.setMedioInformacion( medio );
                        conf.setCuenta( cuenta );
                    }
                    // Example: activaManaña=TRUE with everything else null stores manana=TRUE,
                    // tarde=FALSE, maximum 0.0 and minimum 0.0.
                    conf.setManana( activaManaña != null ? activaManaña : Boolean.FALSE );
                    conf.setTarde( activaTarde != null ? activaTarde : Boolean.FALSE );
                    conf.setImporteMaximo( valorMax != null ? valorMax : new Double( 0 ) );
                    conf.setImporteMinimo( valorMin != null ? valorMin : new Double( 0 ) );
                    // Any failure in this block, lookup or store alike, is rethrown as the same
                    // "cannot obtain the service configuration" message.
                    store( manager, conf );
                }
                catch ( Exception e )
                {
                    logger.error( message + ".............[ FAIL ]\n", e );
                    throw new Exception( "No se puede obtener la configuracion del servicio: " + servicioId.longValue() );
                }

            }
            // 1. Recorro los valores a guardar para el servicio/medio
            if ( valoresPeriod != null )
            {
                // Loads the periodicity values allowed for this service and medium. Every one of
                // them is visited, so values missing from valoresPeriod are set to inactive rather
                // than left alone.
                NamedQuery queryVal = new NamedQuery( AgnServicioMedioInf.class,
                                                      "agenda.servicio.medio.inf.por.servicio.medio.valores" );
                Map paramsVal = CollectionFactory.createMap();
                paramsVal.put( "servicio", servicioId );
                paramsVal.put( "medioInf", medioId );
                queryVal.setParameters( paramsVal );
                try
                {
                    List valores = select( manager, queryVal );
                    Iterator it = valores.iterator();
                    while ( it.hasNext() )
                    {
                        // Assumes the named query's results are AgnValorPeriodicidad objects even
                        // though the NamedQuery is built on AgnServicioMedioInf. Any other result
                        // type fails the cast.
                        AgnValorPeriodicidad valor = ( AgnValorPeriodicidad ) it.next();
                        // Resolves to the five-argument overload that returns one row or null.
                        AgnUserConfPeriodicidadCta conf = getPeriodicUserServMedioValorCta( Long.decode( operatorId ),
                                                                                            cuentaId, servicioId,
                                                                                            medioId, valor.getId() );

                        if ( conf == null )
                        {
                            // 2. Configurar el nuevo valor de la periodicidad
                            conf = new AgnUserConfPeriodicidadCta();

                            Operador operador = ( Operador ) retrieveByPK( manager,
                                                                           Operador.class,
                                                                           Long.decode( operatorId ) );
                            AgnServicio servicio = ( AgnServicio ) retrieveByPK( manager, AgnServicio.class, servicioId );
                            Account cuenta = ( Account ) retrieveByPK( manager, Account.class, cuentaId );
                            AgnMedioInformacion medioInf = ( AgnMedioInformacion ) retrieveByPK( manager,
                                                                                                 AgnMedioInformacion.class,
                                                                                                 medioId );
                            AgnValorPeriodicidad valorPeriodicidad = ( AgnValorPeriodicidad ) retrieveByPK( manager,
                                                                                                            AgnValorPeriodicidad.class,
                                                                                                            valor.getId() );

                            conf.setOperador( operador );
                            conf.setServicio( servicio );
                            conf.setCuenta( cuenta );
                            conf.setMedioInformacion( medioInf );
                            conf.setValorPeriodicidad( valorPeriodicidad );

                        }
                        // 3. Actualizar el estado de activo/inactivo
                        conf.setActiva( new Boolean( valoresPeriod.contains( valor.getId() ) ) );

                        store( manager, conf );

                    }

                }
                catch ( Exception e )
                {
                    logger.error( message + ".............[ FAIL ]\n", e );
                    throw new Exception( "No se puede obtener la configuracion de periodicidad." );
                }

            }
            // Reached whether or not either block ran.
            wasClosedTransaction = true;
        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Retorna la configuracion de la perioricidad para el operador, el servicio,el medio de informacion y la cuenta indicados
     *
     * @param operadorId : Id del operador.
     * @param cuentaId : Id de la cuenta.
     * @param servicioId : Id del servicio
     * @param medioId : Id del medio de informacion.
     * @param valorPerId : Id del valor de la periodicidad
     * @return AgnUserConfPeriodicidadCta encontrada, o null si no existe
     * @throws Exception
     */
    private AgnUserConfPeriodicidadCta getPeriodicUserServMedioValorCta( Long operadorId, Long cuentaId,
                                                                         Long servicioId, Long medioId,
                                                                         Long valorPerId )
                                                                                          throws Exception
    {
        // Shares its executor name with the four-argument overload above.
        String executorName = "ScheduleEJB.getPeriodicUserServMedioValorCta";
        boolean wasClosedTransaction = false;

        try
        {
            String message = "Leyendo configuracion de periodicidad de un operador y cuenta para un servicio, medio y valor";

            AgnUserConfPeriodicidadCta conf = null;
            NamedQuery query = new NamedQuery( AgnUserConfPeriodicidadCta.class,
                                               "agenda.conf.period.cta.por.serv.oper.medio.valor.cta" );
            Map params = CollectionFactory.createMap();
            params.put( "operadorId", operadorId );
            params.put( "servicioId", servicioId );
            params.put( "medioInfId", medioId );
            params.put( "cuentaId", cuentaId );
            params.put( "valorPerId", valorPerId );
            query.setParameters( params );
            try
            {
                List config = select( manager, query );
                // Only the first matching row is used. An empty result returns null.
                if ( config.iterator().hasNext() )
                {
                    conf = ( AgnUserConfPeriodicidadCta ) config.iterator().next();
                }
            }
            catch ( Exception e )
            {
                logger.error( message + ".............[ FAIL ]\n", e );
                throw new Exception( "No se puede obtener la configuracion de la periodicidad : "
                                     + valorPerId.longValue() );
            }
            wasClosedTransaction = true;

            return conf;
        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Retorna la lista de servicios configurados para el medio de informacion banca (buzón de mensajes - campana de la Home)
     * y las peridiocidades de avisos predefinidos (one shot periodicos)
     *
     * @param operadorId : id del socio a consultar
     *
     * @return List
     *
     */
    @Override
    @TransactionAttribute( TransactionAttributeType.REQUIRED )
    public List getUserServBanca( String operadorId )
                                                     throws Exception
    {
        String executorName = "ScheduleEJB.getUserServBanca";
        boolean wasClosedTransaction = false;

        try
        {
            // obtengo el medio de información
            AgnMedioInformacion medioBanca = ( AgnMedioInformacion ) retrieveByBusinessPK( manager,
                                                                                           AgnMedioInformacion.class,
                                                                                           PKConstants.AGENDA_MEDIO_INFORMACION_BANCA );
            // The flag is set before the delegated call. Any unclosed-session notice therefore
            // comes from getUserServMedio under its own name.
            wasClosedTransaction = true;

            // If the business key lookup finds nothing, this dereference throws, and the outer
            // catch logs and rethrows.
            return getUserServMedio( operadorId, medioBanca.getId() );

        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Retorna la lista de servicios configurados para el medio de informacion mails y las peridiocidades de avisos
     * predefinidos (one shot periodicos)
     *
     * @param operadorId : id del socio a consultar
     *
     * @return List
     *
     */
    @Override
    @TransactionAttribute( TransactionAttributeType.REQUIRED )
    public List getUserServMail( String operadorId )
                                                    throws Exception
    {
        String executorName = "ScheduleEJB.getUserServMail";
        boolean wasClosedTransaction = false;

        try
        {
            // obtengo el medio de información
            AgnMedioInformacion medioMail = ( AgnMedioInformacion ) retrieveByBusinessPK( manager,
                                                                                          AgnMedioInformacion.class,
                                                                                          PKConstants.AGENDA_MEDIO_INFORMACION_MAIL.toString() );
            wasClosedTransaction = true;

            return getUserServMedio( operadorId, medioMail.getId() );

        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }

    }

    /**
     * Retorna la lista de servicios configurados para el medio de informacion y las peridiocidades de avisos predefinidos
     * (one shot periodicos)
     *
     * @param operatorId : id del socio a consultar
     * @param medioId : id del medio de informacion a consultar
     *
     * @return List
     *
     */
    private List getUserServMedio( String operatorId, Long medioId )
                                                                   throws Exception
    {
        String executorName = "ScheduleEJB.getUserServMedio";
        boolean wasClosedTransaction = false;

        try
        {
            String message = "Leyendo configuracion del socio para todos los servicios del medio: " + medioId;

            List returnList = CollectionFactory.createList();

            // The query has no parameters. It lists every service, and the medium is applied per
            // value below.
            NamedQuery query = new NamedQuery( AgnServicio.class, "agenda.servicio.view.all" );
            Map params = CollectionFactory.createMap();
            query.setParameters( params );
            try
            {
                List servicios = select( manager, query );
                Iterator it = servicios.iterator();
                while ( it.hasNext() )
                {
                    AgnServicio servicio = ( AgnServicio ) it.next();
                    // consulto la configuración del usuario para el servicio/medio por cada una de las periodicidades
                    // existentes.
                    AgnValorPeriodicidad mismoDia = ( AgnValorPeriodicidad ) retrieveByBusinessPK( manager,
                                                                                                    AgnValorPeriodicidad.class,
                                                                                                    PKConstants.AGENDA_PERIODICIDAD_MISMO_DIA );
                    AgnValorPeriodicidad unDiaAntes = ( AgnValorPeriodicidad ) retrieveByBusinessPK( manager,
                                                                                                     AgnValorPeriodicidad.class,
                                                                                                     PKConstants.AGENDA_PERIODICIDAD_UN_DIA_ANTES );
                    AgnValorPeriodicidad dosDiasAntes = ( AgnValorPeriodicidad ) retrieveByBusinessPK( manager,
                                                                                                       AgnValorPeriodicidad.class,
                                                                                                       PKConstants.AGENDA_PERIODICIDAD_DOS_DIAS_ANTES );
                    AgnValorPeriodicidad tresDiasAntes = ( AgnValorPeriodicidad ) retrieveByBusinessPK( manager,
                                                                                                        AgnValorPeriodicidad.class,
                                                                                                        PKConstants.AGENDA_PERIODICIDAD_TRES_DIAS_ANTES );
                    // Fixed order: index 0 is the same day and indexes 1 to 3 are one, two and
                    // three days before. This is the array published below under
                    // PeriodicidadTresDias.
                    boolean[] valores = new boolean[ 4 ];
                    valores[ 0 ] = getValorPeriodicActivo( operatorId, servicio.getId(), medioId, mismoDia.getId() );
                    valores[ 1 ] = getValorPeriodicActivo( operatorId, servicio.getId(), medioId, unDiaAntes.getId() );
                    valores[ 2 ] = getValorPeriodicActivo( operatorId, servicio.getId(), medioId, dosDiasAntes.getId() );
                    valores[ 3 ] = getValorPeriodicActivo( operatorId, servicio.getId(), medioId, tresDiasAntes.getId() );

                    // si tiene algún valor de periodicidad activa...
                    // se lo trae para que pueda configurarlo
                    if ( valores[ 0 ] || valores[ 1 ] || valores[ 2 ] || valores[ 3 ] )
                    {
                        Map confMap = CollectionFactory.createMap();
                        confMap.put( "agendaServicioId", servicio.getId() );
                        confMap.put( "agendaServicioBusinessPK", servicio.getBusinessPK() );
                        Map periodicidad = CollectionFactory.createMap();
                        // The consumer gets the class name as a string. It does not get an
                        // instance.
                        periodicidad.put( "agendaServicioMapaPeriodClase", PeriodicidadTresDias.class.getName() );
                        periodicidad.put( "agendaServicioMapaPeriodValor", valores );
                        confMap.put( "agendaServicioPeriodValores", periodicidad );
                        returnList.add( confMap );
                    }
                }
            }
            catch ( Exception e )
            {
                logger.error( message + ".............[ FAIL ]\n", e );
                throw new Exception( "No se puede obtener la configuracion de periodicidad." );
            }
            wasClosedTransaction = true;

            return returnList;

        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Devuelve si la periodicidad está activa o no para el servicio/medio dados
     *
     * @param operatorId : id del socio a consultar
     * @param servicioId : id del servicio a consultar
     * @param medioInfId : id del medio de informacion a consultar
     * @param valorId : id del valor de la periodicidad a consultar
     * @return boolean
     * @throws Exception
     */
    private boolean getValorPeriodicActivo( String operatorId, Long servicioId, Long medioInfId, Long valorId )
                                                                                                               throws Exception
    {
        String executorName = "ScheduleEJB.getValorPeriodicActivo";
        boolean wasClosedTransaction = false;

        try
        {
            boolean result = false;
            // The operator-level row takes precedence. When it exists, its flag decides the result
            // and the account rows are not looked at.
            AgnUserConfPeriodicidad conf = getPeriodicUserServMedioValor( Long.decode( operatorId ), servicioId,
                                                                          medioInfId, valorId );
            if ( conf == null )
            {
                // With no operator-level row, the value counts as active if any account row is
                // active. An empty collection gives false.
                Collection confCtas = getPeriodicUserServMedioValorCta( Long.decode( operatorId ), servicioId,
                                                                        medioInfId, valorId );
                Iterator itConfCtas = confCtas.iterator();
                while ( itConfCtas.hasNext() && !result )
                {
                    AgnUserConfPeriodicidadCta confCta = ( AgnUserConfPeriodicidadCta ) itConfCtas.next();
                    // The loop stops at the first active row. getActiva() returning null would
                    // throw when it is unboxed.
                    result = confCta.getActiva();
                }

            }
            else
            {
                result = conf.getActiva();
            }

            wasClosedTransaction = true;

            return result;
        }
        catch ( Exception e )
        {
            logger.error( "", e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

    /**
     * Retorna los mensajes de agenda configurados para el medio de informacion y los servicios de la agenda
     *
     * @param adherenteId : id del adherente a consultar
     * @param operatorId : id del socio a consultar
     * @param periodicidades : Velor de periodicidad a consultar
     * @param fechaVto : Fecha 'hasta' a consultar
     *
     * @return List de Mensajes a mostrar en la Agenda
     *
     */
    @Override
    @TransactionAttribute( TransactionAttributeType.REQUIRED )
    public List getUserMensajesAgenda( Long adherenteId, String operatorId, List periodicidades, Date fechaVto,
                                       Map map )
                                               throws Exception
    {
        // The request is recorded in the transaction log event and saved before any query runs. It
        // is therefore saved even when the lookup later fails.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent( map );
        event.log( "adherente-id", adherenteId );
        event.log( "operador-id", operatorId );
        event.log( "periodicidad ", periodicidades );
        event.save( manager );
        // task tracks the current step so the catch block can log which step failed.
        String task = new String( "Leyendo mensajes de agenda para el adherente id=" + adherenteId + ", operador id="
                                  + operatorId );
        logger.info( task );

        String executorName = "ScheduleEJB.getUserMensajesAgenda";
        boolean wasClosedTransaction = false;

        try
        {
            List scheduleMessages = new LinkedList();
            List returnList;
            // 1. obtengo los mensajes para el operador. El filtrado por medio de información se realiza más adelante.
            task = "Running query ";
            NamedQuery query = new NamedQuery( ScheduleMessage.class,
                    "scheduleMessage.view.byOperator" );
            Map params = CollectionFactory.createMap();
            // Long.valueOf, not decode, so unlike the other methods a hex or "#" prefix is
            // rejected. A null or non-numeric id throws NumberFormatException.
            params.put( "operadorID", Long.valueOf( operatorId ) );
            query.setParameters( params );
            task = task + "NamedQuery=" + query.getQueryName()
                + "\n Parameters=" + params.toString();
            scheduleMessages = select( manager, query );

            logOK( task );
            List otherList;
            // 2. filtro los mensajes según el medio de información y si cumplen con el perido de informacion
            otherList = CollectionFactory.createList();
            Iterator itMessages = scheduleMessages.iterator();
            while ( itMessages.hasNext() )
            {
                ScheduleMessage mensaje = ( ScheduleMessage ) itMessages.next();
                // 2 a) Corresponde al medio de información?
                // 2 b) Corresponde para este tipo de aviso de periodicidad?
                if ( !isExceptionCase( mensaje.getSubject() ) && mensaje.getActive() == null )
                {
                    if ( getCorrespondeMensaje( mensaje, periodicidades, fechaVto, map ) )
                    {
                        otherList.add( mensaje );
                    }
                }
            }

            // 3. intercambio de datos para la vista
            task = "Formatting data";
            returnList = new LinkedList();

            Iterator messageIterator = otherList.iterator();
            while ( messageIterator.hasNext() )
            {
                ScheduleMessage message = ( ScheduleMessage ) messageIterator.next();
                Map map2 = CollectionFactory.createMap();
                // A new formatter is created for each message. SimpleDateFormat is not
                // thread-safe, so creating it locally avoids sharing one.
                DateFormat format = new SimpleDateFormat( "dd/MM/yyyy" );
                // message.getDate() must be non-null, or format throws.
                String tmp = format.format( message.getDate() );

                if ( message.getOperationId() != null )
                {
                    Operacion operacion = ( Operacion ) retrieveByPK( manager,
                                                                      Operacion.class,
                                                                      message.getOperationId() );
                    // If the operation id points to a missing Operacion, map2 stays empty but is
                    // still added to the list. The view then gets an entry with no keys.
                    if ( operacion != null )
                    {
                        EstadoOperacion estadoOperacion = ( EstadoOperacion ) retrieveByPK( manager,
                                                                                            EstadoOperacion.class,
                                                                                            operacion.getUltimoEstadoId() );
                        TipoEstado tipoEstado = estadoOperacion.getTipoEstado();
                        // A message counts as cancelled only when the last state's business key
                        // equals the cancelled constant.
                        map2.put( "operacionCancelada", new Boolean( tipoEstado.getBusinessPK().equals( PKConstants.ESTADO_OPERACION_CANCELADA ) ) );
                        map2.put( "estadoOperacion", tipoEstado.getDescripcion() );
                        map2.put( "fecha", tmp );
                        map2.put( "titulo", message.getSubject() );
                        map2.put( "msgID", message.getId() );
                        map2.put( "message", message.getMessage() );
                    }
                }
                else
                {
                    // Messages without an operation get the same keys with neutral values, so the
                    // view can read every entry the same way.
                    map2.put( "operacionCancelada", Boolean.FALSE );
                    map2.put( "estadoOperacion", "" );
                    map2.put( "fecha", tmp );
                    map2.put( "titulo", message.getSubject() );
                    map2.put( "msgID", message.getId() );
                    map2.put( "message", message.getMessage() );
                }

                returnList.add( map2 );

            }
            logOK( task );
            wasClosedTransaction = true;
            return returnList;
        }
        catch ( Exception e )
        {
            // The failing step is logged at info level and the exception at error level.
            logger.info( task + ".............[ FAIL ]\n" );
            logger.error( e.getMessage(), e );
            wasClosedTransaction = true;
            throw e;
        }
        finally
        {
            if ( !wasClosedTransaction )
            {
                loggerEJB.loggerSessionNotClosed( executorName );
            }
        }
    }

}
