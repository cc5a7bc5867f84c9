package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.LdapUtils;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.domain.segundofactor.SegundoFactor;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorServiceLocal;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;

@TransactionManagement( TransactionManagementType.CONTAINER )
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal {

	private static Logger logger = Logger.getLogger( AltaXMLAdherenteEJB.class );

	@PersistenceContext( unitName = "A0" )
	private EntityManager manager;

	@EJB (mappedName = "AdherenteServiceEJB/local")
	protected AdherenteServiceLocal adhEJB;

	@EJB (mappedName = "LoggerServiceEJB/local")
	protected LoggerServiceLocal loggerEJB;

	@EJB (mappedName = "AltaXMLAdherenteSettingsServiceEJB/local")
	protected AltaXMLAdherenteSettingsServiceLocal settings;

	@EJB( mappedName = "SequenceServiceEJB/local" )
	private SequenceServiceLocal sequencer;

	@EJB( mappedName = "ScheduleServiceEJB/local" )
	private ScheduleServiceLocal scheduleEJB;

	@Override
	public boolean esFirmante(String idXml, String opTDoc, String opNDoc)
			throws Exception {
		// The operator counts as a signatory if any of its operator accounts is flagged as a
		// signatory. An operator that is not found, or has no accounts, gives false.
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esFirmante";
		try {

			// Long.decode accepts decimal, hex ("0x") and octal (leading 0) forms. For example,
			// "010" decodes to 8, not 10.
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
			if(operador != null) {
				Set cuentas = operador.getOperatorAccounts();
				if(cuentas != null) {
					Iterator iter = cuentas.iterator();
					while (iter.hasNext()) {
						OperatorAccounts cuenta = (OperatorAccounts) iter.next();
						if(cuenta.getIsSignatory()) {
							flag = true;
						}
					}
				}
			}

			return flag;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public boolean tieneOperadores(String idXml, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.tieneOperadores";

		try {

			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set operadores = adherente.obtainActiveOperators();
			// A null or empty set of active operators both give false.
			return operadores != null && !operadores.isEmpty();

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public List tieneOperadoresSinCuentas(String idXml, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.tieneOperadoresSinCuentas";

		try {

			List result = new LinkedList();
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set operadores = adherente.obtainActiveOperators();
			Iterator iter = operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if(!operador.tieneCuentas()) {
					StringBuffer operatorName = new StringBuffer();
					// Names are built as "Last, First". A missing part is left out, so an operator
					// with neither name gives an empty string.
					operatorName.append(operador.getLastName() != null ? operador.getLastName() + ", " : "").append(operador.getName() != null ? operador.getName() : "");
					result.add(operatorName.toString());
				}
			}

			return result;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public List tieneCuentasSinOperadores(String idXml, Map loggerMap)
		throws Exception {
		String executorName = "XMLAdherenteEJB.tieneCuentasSinOperadores";

		try {

			List result = new LinkedList();
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set cuentas = adherente.obtainLinkedAccounts();
			Set operadores = adherente.obtainActiveOperators();
			if(cuentas != null) {
				Iterator iter = cuentas.iterator();
				while (iter.hasNext()) {
					Account cuenta = (Account) iter.next();
					boolean estaEnAlgunOperador = false;
					Iterator iterator = operadores.iterator();
					String numero = cuenta.getNumeroCuenta();
					// The inner search stops at the first operator that can access the account
					// with the same number and type. Only the account number is reported, so two
					// accounts of different types with the same number appear as two equal
					// entries.
					while (iterator.hasNext() && !estaEnAlgunOperador) {
						Operador operador = (Operador) iterator.next();
						if(operador.getAccesibleAccountByNumberAndType(numero, cuenta.getType()) != null ) {
							estaEnAlgunOperador = true;
						}
					}
					if(!estaEnAlgunOperador) {
						result.add(numero);
					}
				}
			}

			return result;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	@TransactionAttribute( TransactionAttributeType.REQUIRED )
	public void activar(String idXML, String usuarioAutorizacion, String operadorFirmante, String idSession, Map loggerMap)
			throws Exception {

		Adherente adherenteOriginal = null;
		Adherente adherentePosterior = null;

		logger.info( "COMIENZA LA ACTIVACION DEL ADHERENTE CON IDXML[" + idXML + "]" );

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent( loggerMap );
		event.log( "descripcion-proceso", "Activando Adherente" );
		event.log( "xml-adherente-id", idXML );
		event.log( "operador-firmante", operadorFirmante );

		try {

			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK( manager, XMLAdherente.class, Long.decode( idXML ) );

			event.log( "operacion", xmlAdherente.getOperacion() );
			String operacion = xmlAdherente.getOperacion();

			// BAJA LOGICA and REHABILITACION only change the status of the stored adherent, so
			// they skip the XML rebuild and reload the entity by id; every other operation
			// rebuilds the adherent from the pending XML.
			if( !operacion.equals( "BAJA LOGICA" ) && !operacion.equals( "REHABILITACION" ) ) {

        		adherentePosterior = activarAdherenteDesdeXML( xmlAdherente, operadorFirmante, idSession, loggerMap );

        		// ALTA inserts a new entity; any other XML operation merges into the existing one.
        		if( "ALTA".equals( xmlAdherente.getOperacion() ) ) {
        			persist( manager, adherentePosterior );
        		} else {
        			merge( manager, adherentePosterior );
        			// The original XML is rebuilt only for non-ALTA operations, so the audit
        			// records can compare the before and after states. On ALTA, adherenteOriginal
        			// stays null.
        			adherenteOriginal = (Adherente) XMLConverter.getInstance().generateFromXML( xmlAdherente.getXmlOriginal(), true );
        		}

        		logger.info( "Activando XML-ID[" + idXML + "]-ADH-ID[" + adherentePosterior.getId() + "]-ADH-IDMF[" + adherentePosterior.getIdMainframe() + "]" );

	    		if( xmlAdherente.getOperacion().equals( "ALTA" ) ) {

	    			// On ALTA every operator goes through the second-factor registration. On
	    			// MODIFICACION only the operators found by buscarOperadoresModificados do.
	    			// Only signatories are registered in either case.
	    			registrarAdhenteSegundoFactor( adherentePosterior.getOperadores() );

					if( adherentePosterior.getAdherentType().getBusinessPK().equals( PKConstants.TIPO_ADHERENTE_EMPRESA ) ) {
						// Audit records are written only for company adherents. The requesting
						// operator is taken from the first element of the XML's status history.
						RegistroAuditoriaOperacion.createRegistroAuditoriaAlta( manager )
												  .registrar(  adherenteOriginal,
												               adherentePosterior,
												               ( (EstadoXMLAdherente) xmlAdherente.getStatusHistory()
												                           .iterator().next() ).getOperador(),
												               operadorFirmante,
												               idSession
												  );
					}

        		} else if( xmlAdherente.getOperacion().equals( "MODIFICACION" ) ) {

        			// Modified operators are found by comparing the rebuilt adherent with the
        			// original XML.
        			Set operadoresModificados = buscarOperadoresModificados( adherentePosterior,
        					                                                 xmlAdherente.getXmlOriginal(),
        					                                                 idSession,
        					                                                 operadorFirmante
        					                   );

        			registrarAdhenteSegundoFactor( operadoresModificados );

        			if( adherentePosterior.getAdherentType().getBusinessPK().equals( PKConstants.TIPO_ADHERENTE_EMPRESA ) ) {
						RegistroAuditoriaOperacion.createRegistroAuditoriaModificacion( manager )
												  .registrar(  adherenteOriginal,
												               adherentePosterior,
												               ( (EstadoXMLAdherente) xmlAdherente.getStatusHistory()
												                           .iterator().next() ).getOperador(),
												               operadorFirmante,
												               idSession
												  );
					}
        		}

        	} else {

        		adherentePosterior = (Adherente) retrieveByPK( manager, Adherente.class, xmlAdherente.getAdherentId() );
        		// Here the status change is applied to the managed entity loaded by id, and that
        		// entity is then persisted.
        		activarAdherenteDesdeModelo( adherentePosterior, xmlAdherente, operadorFirmante, loggerMap );
    			persist( manager, adherentePosterior );

    			if( adherentePosterior.getAdherentType().getBusinessPK().equals( PKConstants.TIPO_ADHERENTE_EMPRESA ) ) {
	    			// In this branch adherenteOriginal is never set, so the baja and
	    			// rehabilitacion audit records receive null as the previous state.
	    			if( operacion.equals( "BAJA LOGICA" ) ) {
	    				RegistroAuditoriaOperacion.createRegistroAuditoriaBaja( manager )
	    										  .registrar(  adherenteOriginal,
		    							                           adherentePosterior,
		    							                           usuarioAutorizacion,
		    							                           operadorFirmante,
		    							                           idSession
	    										  );
	    			} else if( operacion.equals( "REHABILITACION" ) ) {
	    				RegistroAuditoriaOperacion.createRegistroAuditoriaRehabilitacion( manager )
	    										  .registrar(  adherenteOriginal,
		    							                           adherentePosterior,
		    							                           usuarioAutorizacion,
		    							                           operadorFirmante,
		    							                           idSession
	    										  );
	    			}
    			}
        	}

			// The summary columns and the stored XML are refreshed from the activated adherent in
			// every branch. A new "authorized" status is appended. If any earlier step throws,
			// none of this runs.
			xmlAdherente.setNroAdherente( adherentePosterior.getIdMainframe() );
			xmlAdherente.setRazonSocial( adherentePosterior.getRazonSocial() );
			xmlAdherente.setTipoAdherente( adherentePosterior.getAdherentType().getBusinessPK() );
			xmlAdherente.setPaqueteAdherente( adherentePosterior.getContract().getPackage().getId() );
			xmlAdherente.addStatus( settings.obtenerEstado( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR ), operadorFirmante ) );
			xmlAdherente.setXml( XMLConverter.getInstance().convertToXML( adherentePosterior ) );

		} catch( Exception ex ) {

			event.log( "error", ex.getMessage() );
			logger.error( "Activando XML-ID[" + idXML + "]..........[FAIL] ERROR: ", ex );

			throw ex;
		} finally {

			logger.info( "FINALIZA LA ACTIVACION DEL ADHERENTE CON IDXML[" + idXML + "]" );
			// The transaction log event is saved in finally, so a failed activation is also
			// recorded, including the error message logged in the catch block.
			event.save( manager );
		}
	}

	private void activarAdherenteDesdeModelo( Adherente adherente,
			                                  XMLAdherente xmlAdherente,
			                                  String operadorInvolucrado,
			                                  Map loggerMap
			                  ) throws Exception {

    	// A logical deletion also cancels all of the adherent's operations. A rehabilitation picks
    	// a different status depending on whether adhEJB reports the adherent as certificated.
    	if( xmlAdherente.getOperacion().equals( "BAJA LOGICA" ) ) {

			logger.info( "Activando xmlAdh [" + xmlAdherente.getId() + "]-adhID[" + adherente.getId() + "]"
					+ "..........Dando de Baja" );

    		adherente.setStatus( settings.obtenerEstadoAdherente( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR ) ) );
    		cancelAllOperation( adherente.getId(), loggerMap );

    	} else if( adhEJB.isCertificated( adherente.getId(), loggerMap ) ){

    		logger.info( "Activando Adherente [" + xmlAdherente.getId() + "]-adhID[" + adherente.getId() + "]"
    				+ "..........Rehabilitando Adherente Certificado" );

    		adherente.setStatus( settings.obtenerEstadoAdherente( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR_CERTIFICADO ) ) );

    	} else {

    		logger.info( "Activando Adherente [" + xmlAdherente.getId() + "]-adhID[" + adherente.getId() + "]"
					+ "..........Rehabilitando Adherente" );

    		adherente.setStatus( settings.obtenerEstadoAdherente( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR ) ) );
		}
	}

	private Adherente activarAdherenteDesdeXML( XMLAdherente xmlAdherente,
			                                    String operadorInvolucrado,
			                                    String sessionId,
			                                    Map loggerMap
			                        ) throws Exception {

		// The second argument to generateFromXML is true here, as in the rebuild of the original
		// XML in activar. A null status marks an adherent that was never activated, so it gets its
		// first status, creation date and a new mainframe number.
		Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML( xmlAdherente.getXml(), true );
		if( adherente.getStatus() == null ) {
			adherente.setStatus( settings.obtenerEstadoAdherente( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR ) ) );
			adherente.setCreationDate( new Timestamp( Calendar.getInstance().getTimeInMillis() ) );
			// The mainframe number is taken from the "adherent_sequence" sequence only on first
			// activation. Later modifications keep the number already held in the XML.
			adherente.setIdMainframe( String.valueOf( sequencer.getNextSequenceNumber( "adherent_sequence" ) ) );
		}

		actualizarEstadosOperadores( adherente );
	    // The XML does not carry third-party accounts, foreign third-party accounts, certificates
	    // or services. On MODIFICACION they are reloaded from the database by adherent id, so the
	    // merge in activar does not drop them.
	    if( "MODIFICACION".equals( xmlAdherente.getOperacion() ) ) {

    		Map<String, Object> parametros = new HashMap<String, Object>();
    		parametros.put( "adherenteId", adherente.getId() );

    		adherente.setThirdPartyAccounts(
    				new HashSet<>(
    						select( manager, "adherente.find.cuentas.tercero", parametros )
    				)
    		);

    		adherente.setThirdPartyComexAccounts(
    				new HashSet<>(
    						select( manager, "adherente.find.cuentas.tercero.exterior", parametros )
    				)
    		);

    		adherente.setCertificates(
    				new HashSet<>(
    						select( manager, "adherente.find.certificados", parametros )
    				)
    		);

    		adherente.setServicios(
    				new HashSet<>(
    						select( manager, "adherente.find.servicio", parametros )
    				)
    		);
	    }

	    // The contract's bonus package is set to 0 when missing, so the adherent is never saved
	    // with a null bonus.
	    if( adherente.getContract().getBonusPackage() == null ) {
	    	adherente.getContract().setBonusPackage( new Double( "0" ) );
	    }

	    if( xmlAdherente.getOperacion().equals( "ALTA" ) ) {
	    	Iterator opeIt = adherente.getOperadores().iterator();
			while( opeIt.hasNext() ) {
				Operador operador = (Operador) opeIt.next();
				// On ALTA each operator's last password change is set to 1 January 1900. That
				// places the change far in the past for any check based on that date.
				operador.setFechaUltCambioClave( new GregorianCalendar( 1900, 0, 1 ).getTime() );
			}
	    }

		return adherente;
	}

	/**
	 * Only operators that are signatories receive a second-factor record.
	 */
	private void registrarAdhenteSegundoFactor( Set operadores ) {
		Iterator opIt = operadores.iterator();
		while( opIt.hasNext() ) {
			Operador operador = (Operador) opIt.next();
			if( operador.esFirmante() ) {
				// The person id is the concatenation of document type PK, document number and
				// issuing province PK, with no separator between them.
				String personaId = operador.getTipoDoc().getBusinessPK() +
						           operador.getNroDoc() +
						           operador.getProvinciaEmisora().getBusinessPK();

				// The second-factor service is looked up once per signatory. A failed lookup is
				// turned into a program exception and stops the loop.
				SegundoFactorServiceLocal sfSL = null;
				try {
					sfSL = ( (SegundoFactorServiceLocal) ServiceLocator.getInstance()
														      .getLocalEJBInstance( SegundoFactorService.class ) );
				} catch( ServiceException e ) {
					logger.error( "", e );
					throw ExceptionFactory.createProgramException(
							"No se pudo obtener una instancia de [" + SegundoFactorService.class.getSimpleName() + "]", e
					);
				}

				// A second-factor record is created only if the person has none, so running this
				// again does not create a duplicate.
				if( !( sfSL.tieneSegundoFactor( personaId ) ) ) {
					sfSL.save( crearSegundoFactor( personaId ) );
				}
			}
		}
	}

	/**
	 * A new second-factor record is dated today, has the terms accepted and is marked as not yet
	 * having its first coordinate card.
	 */
	protected SegundoFactor crearSegundoFactor( String idPersona ) {
		SegundoFactor segundoFactor = new SegundoFactor();

		segundoFactor.setPersonaId( idPersona );
		segundoFactor.setFechaAlta( DateUtils.getToday() );
		segundoFactor.setAceptaTerminos( true );
		segundoFactor.setPrimeraTarjetaCoordenada( false );

		return segundoFactor;
	}

	/**
	 * Genera las claves de los Operadores en LDAP.
	 */
	@Override
	@TransactionAttribute( TransactionAttributeType.REQUIRES_NEW )
	public void generarClavesOperadores( String idXML, String usuarioAdmin,
			                             String sessionId, Map loggerMap
										 ) throws ServiceException, Exception {

		// LDAP reachability is checked before anything else. If the check fails, the method throws
		// the ldap-inactivo service exception without reading the XML.
		if( ( new LdapUtils() ).verificarComunicacionLDAP() ) {
			try {

				// Unlike the other methods, this one uses Long.parseLong, which accepts decimal
				// ids only.
				XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK( manager, XMLAdherente.class, Long.parseLong( idXML ) );

				if( !xmlAdherente.getOperacion().equals( "BAJA LOGICA") ) {

					Map<String, Object> parms = new HashMap<String, Object>();
					parms.put( "mainframeId", xmlAdherente.getNroAdherente() );

					// The adherent is found by the mainframe number that activar wrote into the
					// XML, so this must run after activation. An empty result makes get(0) throw.
					Adherente adherente = ( (Adherente) select( manager, "adherente.search.by.mainframe.id", parms ).get( 0 ) );

					// The XML is linked to the adherent's database id here.
					xmlAdherente.setAdherentId( adherente.getId() );

					// Welcome mail and operator key notifications are sent only for company
					// adherents with an ALTA or MODIFICACION operation.
					if( adherente.getAdherentType().getBusinessPK().equals( PKConstants.TIPO_ADHERENTE_EMPRESA ) ) {

						// Notificar al adherente
						if( xmlAdherente.getOperacion().equals( "ALTA" )
							) {

							logger.info( "Accion realizada en la activacion => ALTA" );

							// Mensaje de bienvenida
							enviarCorreoBienvenida( adherente.getMail(), loggerMap );

							// Mensajes de generacion clave y token para los Operadores
							notificarOperadores(	adherente.getId(),
													adherente.getOperadores(),
													sessionId,
													loggerMap,
													usuarioAdmin,
													usuarioAdmin,	// TODO reemplazar este usuario por el usuario que autorizo la operacion.
													false,
													PKConstants.ACCION_ALTA,
													PKConstants.FUNCIONALIDAD_ALTA_ADHERENTE_BANCA_ADMIN
							) ;

				    	} else if( xmlAdherente.getOperacion().equals( "MODIFICACION" ) ) {

				    		logger.info( "Accion realizada en la activacion => MODIFICACION" );

				    		Set operadoresModificados = buscarOperadoresModificados( adherente,
														                             xmlAdherente.getXmlOriginal(),
														                             sessionId,
														                             usuarioAdmin
								                   		);
				    		// Mensajes de generacion clave y token para los Operadores
				    		notificarOperadores(	adherente.getId(),
				    								operadoresModificados,
				    								sessionId,
				    								loggerMap,
				    								usuarioAdmin,
				    								usuarioAdmin,	// TODO reemplazar este usuario por el usuario que autorizo la operacion.
				    								false,
				    								PKConstants.ACCION_MODIFICACION,
				    								PKConstants.FUNCIONALIDAD_MODIFICACION_ADHERENTE_BANCA_ADMIN
				    		);

				    	}
					}
			}
			} catch( Exception e ) {
				logger.error( "", e );
				throw e;
			}

		} else {
			throw ExceptionFactory.createServiceException( "error.adherente.servicio.ldap.inactivo" );
		}
	}

	@Override
	@TransactionAttribute( TransactionAttributeType.REQUIRES_NEW )
	public void notificarOperadores( Long idAdherente, Set operadores, String idSession,
			                         Map loggerMap, String usuarioModificacion, String usuarioAutorizacion,
			                         boolean altaAutomatica, Long idAccion, Long idFuncionalidad ) throws Exception {

		if( altaAutomatica ) {
			Adherente adherente = ( ( AdherenteServiceLocal ) ServiceLocator.getInstance()
					                                                        .getLocalEJBInstance( AdherenteService.class ) )
					                                                         .retrieve( idAdherente );
			// With altaAutomatica, all of the adherent's current operators are added to the
			// caller's set. The passed set must therefore be modifiable and is changed in place.
			operadores.addAll( adherente.getOperadores() );
		}

		for( Operador operador : (Set<Operador>) operadores ) {

			// The log line dereferences the operator's document type and province, so both must be
			// non-null.
			logger.info( " Operador[" +
					     operador.getName() + " " + operador.getLastName() + "-" +
					     operador.getTipoDoc().getBusinessPK() + "-" +
					     operador.getNroDoc() + "-" +
					     operador.getProvinciaEmisora().getBusinessPK() + "]"

			);

			// registrarOperadorEnLDAP fills the buffer with the generated password. That password
			// is then placed in the operator's mail template.
			StringBuffer password = new StringBuffer();
			registrarOperadorEnLDAP( operador, password );

			// Solicitud de nuevo PIN para el operador
			solicitarNuevoPIN( operador, idAdherente, idSession, "", usuarioAutorizacion );

			// Correo con el informe de generacion de la clave del operador
			logger.info( "      Enviando un correo a la direccion del adherente con el informe de generacion de la clave del operador" );
			scheduleEJB.sendMail( crearTemplateCorreoOperador( operador, password.toString() ), loggerMap );

			// A per-operator audit log entry is stored only for automatic registrations.
			if( altaAutomatica ) {

				LogAuditoria logAuditoria = crearLogAuditoria( manager, usuarioModificacion, usuarioAutorizacion,
						                                       idFuncionalidad, idAdherente, idSession );

				logAuditoria.addDetalle( crearLogAuditoriaDetalleClave( manager, idAccion, operador ) );
				store( manager, logAuditoria );
			}
		}
	}

	@Override
	@TransactionAttribute( TransactionAttributeType.REQUIRES_NEW )
	public void enviarCorreoBienvenida( String address, Map loggerMap ) throws Exception {
		// Bienvenida para el adherente
		logger.info( " Enviando un correo a la direccion del adherente con el mensaje de bienvenida a la Banca" );
		scheduleEJB.sendMail( crearTemplateCorreoAdherente( address ), loggerMap );
	}
}
