package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.app.utilities.PreparedStatement;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.agenda.AgnMedioInformacion;
import com.dorberio.cbank.domain.agenda.AgnServicio;
import com.dorberio.cbank.domain.agenda.AgnUserConfMedioInf;
import com.dorberio.cbank.domain.agenda.AgnUserConfMedioInfCta;
import com.dorberio.cbank.domain.agenda.AgnUserConfPeriodicidad;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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

@Stateless
@Remote(ScheduleService.class)
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local(ScheduleServiceLocal.class)
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ScheduleEJB extends PersistenceService implements ScheduleService,
ScheduleServiceLocal {

	private static Logger logger = Logger.getLogger(ScheduleEJB.class);

	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;


	/**
	 * Borra toda la configuracion asociada al servicio 'servicioId' del operador 'operadorId'
	 * @param servicioId
	 * @throws Exception
	 */
	private void deleteUserConfServicio(Long operadorId, Long servicioId) throws Exception {
		String task = new String("Borrando configuracion para el servicio "+ servicioId + " del operador: " + operadorId);
		logger.info(task);

		String executorName = "ScheduleEJB.deleteUserConfServicio";
		// Both exit paths set this flag, so the session-not-closed log in finally only runs if the
		// block ends some way other than normal completion or an Exception, such as an Error.
		boolean wasClosedTransaction = false;

		try {
			//Preparo las queries para buscar las configuraciones de periodicidad y de medio del servicio y operador
			Map params = CollectionFactory.createMap();
			params.put("operadorId", operadorId);
			params.put("servicioId", servicioId);

			NamedQuery query1 = new NamedQuery(AgnUserConfPeriodicidad.class, "agenda.conf.period.select");
			query1.setParameters(params);

			NamedQuery query2 = new NamedQuery(AgnUserConfMedioInf.class, "agenda.conf.medio.por.serv.oper");
			query2.setParameters(params);
			// Ejecuto la query y obtengo los objeto a borrar
			List select1 = select(manager, query1);
			// Remuevo los objeto encontrados
			remove(select1);

			List select2 = select(manager, query2);
			remove(select2);
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.info(task + ".............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
		}

	}

	/**
	 * Removes each entity of the list through the shared manager. An empty list does nothing.
	 */
	private void remove(List select) {
		for (Iterator it = select.iterator(); it.hasNext();) {
			remove(manager, it.next());
		}
	}


	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Boolean tieneServicioAdherido(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws Exception {
		Boolean tieneAdhesion =  null;
		Long agnUserConfId = getServicioAdherido(operadorId,  servicioBusinessPK, medioBusinessPk);

		if (agnUserConfId != null) {
			tieneAdhesion = true;
			logger.debug("El operador "+operadorId + " esta adherido al servicio " + servicioBusinessPK);
		} else {
			tieneAdhesion = false;
			logger.debug("El operador "+operadorId + " no esta adherido al servicio " + servicioBusinessPK);
		}

		return tieneAdhesion;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Boolean tieneAlgunServicioAdherido(Long operadorId) throws Exception{
		Boolean tieneAdhesion =  null;
		Boolean tieneAdhesionCuenta =  null;

		PreparedStatement base = null;
		Long agnUserConfId = null;

		try {
			logger.info("ScheduleEJB.tieneServicioAdherido, operador "+ operadorId);
			String selectQuery = "select AGN_USR_CONF_MED_ID from AGN_USER_CONF_MED where AGN_USR_CONF_MED_OPER_ID="+operadorId;

			base = new PreparedStatement(selectQuery,"DB2BancaDS");

			ResultSet rs = base.executeQuery();
			if (rs.next()) {
				tieneAdhesion = true;
			}else{
				tieneAdhesion = false;
			}

			selectQuery = "select * from AGN_USER_CONF_MED_CTA where AGN_USR_CONF_MED_C_OPER_ID="+operadorId;

			// This reassignment drops the reference to the first statement, so only the second one
			// is closed in the finally block.
			base = new PreparedStatement(selectQuery,"DB2BancaDS");

			rs = base.executeQuery();
			if (rs.next()) {
				tieneAdhesionCuenta = true;
			}else{
				tieneAdhesionCuenta = false;
			}

			rs.close();


		}catch(SQLException e){
			logger.error("Problema en 'SchedulEJBe.tieneAlgunServicioAdherido' con la conexion ",e);
			throw e;
		}
		finally {
			// If the PreparedStatement constructor throws, base is still null here and close()
			// raises a NullPointerException that replaces the original exception.
			base.close();
		}

		// Both flags are set on every path that reaches here: each query either finds a row (true)
		// or not (false), and any SQLException is rethrown before this point. The result is true
		// when the operator has at least one general channel subscription or at least one
		// per-account subscription.
		return tieneAdhesion  || tieneAdhesionCuenta;

	}
	/**
	 * Returns the id of the operator's subscription to the service and channel given by their
	 * business keys, or null when there is none. Both lookups go through subqueries on
	 * AGN_SERVICIOS and AGN_MEDIOS_INFORMAC, so the business keys never have to be turned into
	 * internal ids first.
	 */
	private Long getServicioAdherido(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws Exception {
		PreparedStatement base = null;
		Long agnUserConfId = null;

		try{
			logger.info("ScheduleEJB.tieneServicioAdherido operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);

			// The ids are concatenated into the SQL text rather than bound as parameters. A null
			// argument becomes the literal word null, so the comparison matches no row and the
			// method returns null.
			String selectQuery = new StringBuilder()
				.append("select AGN_USR_CONF_MED_ID from AGN_USER_CONF_MED ")
				.append("where AGN_USR_CONF_MED_OPER_ID=").append(operadorId).append(" and ")
				.append("AGN_USR_CONF_MED_SERV_ID in ")
				.append("(select  AGN_SRV_ID  from AGN_SERVICIOS where AGN_SRV_BUSINESS_ID=").append(servicioBusinessPK).append(") and ")
				.append("AGN_USR_CONF_MED_MED_INF_ID in ")
				.append("(select AGN_MED_INF_ID from AGN_MEDIOS_INFORMAC where AGN_MED_INF_BUSINESS_ID=").append(medioBusinessPk).append(")")
				.toString();

			base = new PreparedStatement(selectQuery,"DB2BancaDS");

			ResultSet rs = base.executeQuery();
			if (rs.next()) {
				// Only the first matching row is read. If the operator has several subscriptions
				// for the same service and channel, the one returned depends on the order the
				// database yields.
				agnUserConfId = rs.getLong(1);
			}
			rs.close();

			return agnUserConfId;

		}catch(SQLException e){
			logger.error("Problema en 'SchedulEJBe.tieneServicioAdherido' con la conexion ",e);
			throw e;
		}
		finally {
			base.close();
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void storeAgnUserConfMedio(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws Exception {
		try {
			logger.info("ScheduleEJB.storeAgnUserConfMedio operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);


			AgnUserConfMedioInf nuevaAdhesion = new AgnUserConfMedioInf();
			Operador operador = (Operador) retrieveByPK(manager, Operador.class, operadorId);
			nuevaAdhesion.setOperador(operador);

			AgnServicio servicio = (AgnServicio) retrieveByBusinessPK(manager, AgnServicio.class,servicioBusinessPK);
			nuevaAdhesion.setServicio(servicio);

			AgnMedioInformacion medioInformacion = (AgnMedioInformacion) retrieveByBusinessPK(manager, AgnMedioInformacion.class,medioBusinessPk);
			nuevaAdhesion.setMedioInformacion(medioInformacion);

			// The three references are resolved before the entity is stored. A wrong id or
			// business key shows up through whatever the retrieve helpers do with a missing row,
			// not as a constraint error from the store.
			store(manager, nuevaAdhesion);

			logger.info("ScheduleEJB.storeAgnUserConfMedio .............[ OK ]\n");
		} catch (Exception e) {
			logger.info("ScheduleEJB.storeAgnUserConfMedio .............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void removeAgnUserConfMedio(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk) throws Exception {

		try {

			logger.info("ScheduleEJB.removeAgnUserConfMedio operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);

			// When no subscription exists, agnUserConfId is null and is passed straight to
			// retrieveByPK. The resulting behaviour depends on that inherited helper.
			Long agnUserConfId = getServicioAdherido(operadorId,  servicioBusinessPK, medioBusinessPk);
			AgnUserConfMedioInf adhesion =  (AgnUserConfMedioInf) retrieveByPK(manager, AgnUserConfMedioInf.class,agnUserConfId);
			remove(manager, adhesion);

			logger.info("ScheduleEJB.removeAgnUserConfMedio .............[ OK ]\n");

		} catch (Exception e) {
			logger.info("ScheduleEJB.removeAgnUserConfMedio .............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			throw e;
		}
	}


	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Boolean tieneServicioPorCuentaAdherido(Long operadorId,Long servicioBusinessPK, Long medioBusinessPk,Long cuentaId)	throws Exception {
		Boolean tieneAdhesion =  null;
		Long agnUserConfId = getServicioPorCuentaAdherido(operadorId, servicioBusinessPK,medioBusinessPk,cuentaId);

		if (agnUserConfId != null) {
			tieneAdhesion = true;
			logger.debug("El operador "+operadorId + " esta adherido al servicio " + servicioBusinessPK);
		} else {
			tieneAdhesion = false;
			logger.debug("El operador "+operadorId + " no esta adherido al servicio " + servicioBusinessPK);
		}

		return tieneAdhesion;
	}


	/**
	 * Same lookup as getServicioAdherido but against the per-account table, also filtered by
	 * cuentaId. Returns null when there is no match.
	 */
	private Long getServicioPorCuentaAdherido(Long operadorId, Long servicioBusinessPK, Long medioBusinessPk,Long cuentaId) throws Exception {
		PreparedStatement base = null;
		Long agnUserConfId = null;

		try{
			logger.info("ScheduleEJB.tieneServicioPorCuentaAdherido operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk + " cuenta "+cuentaId);
			String selectQuery = new StringBuilder()
			.append("select AGN_USR_CONF_MED_C_ID from AGN_USER_CONF_MED_CTA where AGN_USR_CONF_MED_C_OPER_ID=")
			.append(operadorId).append( " and AGN_USR_CONF_MED_C_CUE_ID=").append(cuentaId).append(" and ")
			.append("AGN_USR_CONF_MED_C_SERV_ID in (select  AGN_SRV_ID  from AGN_SERVICIOS where AGN_SRV_BUSINESS_ID=").append(servicioBusinessPK).append(") and ")
			.append("AGN_USR_CONF_MED_C_MED_INF_ID in (select AGN_MED_INF_ID from AGN_MEDIOS_INFORMAC where AGN_MED_INF_BUSINESS_ID=").append(medioBusinessPk).append(")")
			.toString();

			base = new PreparedStatement(selectQuery,"DB2BancaDS");
			ResultSet rs = base.executeQuery();
			if (rs.next()) {
				agnUserConfId = rs.getLong(1);
			}
			rs.close();

			return agnUserConfId;

		}catch(SQLException e){
			logger.error("Problema en 'SchedulEJBe.tieneServicioAdherido' con la conexion ",e);
			throw e;
		}
		finally {
			base.close();
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void storeAgnUserConfMedioCuenta(Long operadorId,
			Long servicioBusinessPK, Long medioBusinessPk,Long cuentaId) throws Exception {

		try {
			logger.info("ScheduleEJB.storeAgnUserConfMedio operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);

			AgnUserConfMedioInfCta nuevaAdhesion = new AgnUserConfMedioInfCta();
			Operador operador = (Operador) retrieveByPK(manager, Operador.class, operadorId);
			nuevaAdhesion.setOperador(operador);

			Account cuenta = (Account) retrieveByPK(manager,Account.class, cuentaId);
			nuevaAdhesion.setCuenta(cuenta);

			AgnServicio servicio = (AgnServicio) retrieveByBusinessPK(manager, AgnServicio.class,servicioBusinessPK);
			nuevaAdhesion.setServicio(servicio);

			AgnMedioInformacion medioInformacion = (AgnMedioInformacion) retrieveByBusinessPK(manager, AgnMedioInformacion.class,medioBusinessPk);
			nuevaAdhesion.setMedioInformacion(medioInformacion);

			store(manager, nuevaAdhesion);

			logger.info("ScheduleEJB.storeAgnUserConfMedio .............[ OK ]\n");

		} catch (Exception e) {
			logger.info("ScheduleEJB.storeAgnUserConfMedio .............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			throw e;
		}

	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void removeAgnUserConfMedioCuenta(Long operadorId,
			Long servicioBusinessPK, Long medioBusinessPk,Long cuentaId) throws Exception {

		try {

			logger.info("ScheduleEJB.removeAgnUserConfMedio operador "+ operadorId + " servicio " + servicioBusinessPK  + " canal " +  medioBusinessPk);

			// When no per-account subscription exists, agnUserConfId is null and is passed to
			// retrieveByPK as is.
			Long agnUserConfId = getServicioPorCuentaAdherido(operadorId,  servicioBusinessPK, medioBusinessPk, cuentaId);

			AgnUserConfMedioInfCta adhesion =  (AgnUserConfMedioInfCta) retrieveByPK(manager, AgnUserConfMedioInfCta.class,agnUserConfId);
			remove(manager, adhesion);

			logger.info("ScheduleEJB.removeAgnUserConfMedio .............[ OK ]\n");

		} catch (Exception e) {
			logger.info("ScheduleEJB.removeAgnUserConfMedio .............[ FAIL ]\n");
			logger.error(e.getMessage(), e);
			throw e;
		}

	}

	@Override
	public void execute(Map parameters) throws Exception {
		// The parameter map is ignored and the call goes to the no-argument execute.
		this.execute();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Map getServicioPorBusinessPk(Long businessPK, Map loggerMap) throws Exception {
		String executorName = "ScheduleEJB.getServicioPorBusinessPk";

		Map servMap = CollectionFactory.createMap();

		try {
			String message = "Leyendo Servicios por businessPK.";
			logger.info(message);

			NamedQuery query = new NamedQuery(AgnServicio.class, "agenda.servicio.por.businessPK");
			Map params = CollectionFactory.createMap();
			params.put("businessPK", businessPK);
			query.setParameters(params);

			try {
				List servicios = select(manager, query);

				Iterator itServ = servicios.iterator();

				// next() on an empty result throws NoSuchElementException. The inner catch turns
				// that into a generic "No se pueden obtener..." exception. If several rows match,
				// only the first is mapped.
				AgnServicio servicio = (AgnServicio) itServ.next();
				servMap.put("agendaServicioId", servicio.getId());
				servMap.put("agendaServicioBusinessPK", servicio.getBusinessPK());
				servMap.put("agendaServicioDesc", servicio.getDescripcion());
				servMap.put("agendaServicioImpMax", servicio.getConImporteMaximo());
				servMap.put("agendaServicioImpMin", servicio.getConImporteMinimo());
				servMap.put("agendaServicioAlerta", servicio.getEsAlerta());
				servMap.put("agendaServicioPorCuenta", servicio.getPorCuenta());
				// Observacion is the only field given a default: null becomes an empty string.
				// Every other entry may be null.
				servMap.put("agendaServicioObs", (servicio.getObservacion() != null) ? servicio.getObservacion() : "");

				return servMap;
			} catch (Exception e) {
				logger.error(message + ".............[ FAIL ]\n");
				logger.error(e.getMessage(), e);
				throw new Exception("No se pueden obtener los servicios por PK.");
			}

		}catch(Exception e){
			logger.error("",e);
			throw e;
		}

	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void sendMailAvisoDeCompraCheques(Long operationId, Map loggerMap) throws Exception {

		String executorName = "DocumentosDiferidosServiceEJB.sendMailAvisoDeCompraCheques";

		logger.info("Peparando mail con info sobre la operacion de Compra de Cheques " + operationId);

		try{

			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
					OperacionService.class);
			Operacion operation = (Operacion) retrieveByPK(manager, Operacion.class, operationId);
			// The operation must have at least one Tef. Otherwise next() throws and the whole mail
			// is skipped through the catch below.
			Tef tef = (Tef) operation.getTefs().iterator().next();
			MailTemplate template = new CustomMailTemplate("avisoCompraCH.html");

			Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, operation.getAdherenteId());
			Sucursal sucursal = adherente.getSucursal();
			String sucursalCodigo = sucursal.getCode();

			// The recipients are built from the branch code of the adherent, one address per fixed
			// mailbox prefix. For branch code 123 the first address is
			// filial123gerente@branch-mail.example.
			String[] address = {"filial"+sucursalCodigo+"gerente@branch-mail.example",
						"filial"+sucursalCodigo+"mentrada@branch-mail.example",
						"filial"+sucursalCodigo+"onegocio@branch-mail.example",
						"filial"+sucursalCodigo+"onegocio1@branch-mail.example",
						"filial"+sucursalCodigo+"onegocio2@branch-mail.example",
						"filial"+sucursalCodigo+"joperativo@branch-mail.example",};

			String mailSubject = "AVISO DE OPERACION DE COMPRA DE CHEQUES EN CUSTODIA";
			template.setField("Subject", mailSubject);

			Date today = DateUtils.getToday();
			template.setField("tag0", DateUtils.getDateTimeFormat(today,"EEEEEEE d 'de' MMMMMMMMMM 'del' yyyy"));

			String strAdherente = adherente.getIdMainframe()+" - "+adherente.getRazonSocial();
			template.setField("tag1", strAdherente);

			String operationType = operation.getTipoOperacion().getDescripcion();
			template.setField("tag2", operationType);

			String nroOperacion = operationId.toString();
			template.setField("tag3", nroOperacion);

			Account sourceAccount = operation.getSourceAccount();
			// When the operation has no source account, the amount is shown without a currency
			// symbol.
			String currency = "";
			if (sourceAccount != null) {
				currency = operation.getSourceAccount().getCurrency().getSymbol();
			}
			Double amount = operation.getImporteTotal();
			String formattedAmount = NumberFormaterCBK.format(amount);
			String strMontoMoneda = currency + formattedAmount;
			template.setField("tag4", strMontoMoneda);

			template.setField("tag5", DateUtils.getDateTimeFormat(operation.getPaymentDate(),"dd/MM/yyyy"));

			// A single template is reused for every recipient. Only ToAddress is overwritten
			// before each send, so all the other fields are the same in every mail.
			for (String string : address) {
				template.setField("ToAddress", string);
				logger.info("Enviando mail a destinatario:  "+string);
				sendMail(template, loggerMap);
			}
		} catch (Exception e) {
			logger.error("No se pudo enviar el mail de operacion de Compra de Cheques " + operationId);
			logger.error("Message Exception [" + e.getClass() + "]: " + e.getMessage(), e);
		}
	}


	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void  sendMailPuntoEfectivo(Long operationId, Map loggerMap) throws Exception {

		String executorName = "OperacionActivacionServiceEJB.sendMailMailPuntoEfectivo";

		logger.info("Preparando mail con info sobre la operacion de Punto Efectivo " + operationId);

		try {

			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
					OperacionService.class);
			Operacion operation = (Operacion) retrieveByPK(manager, Operacion.class, operationId);
			Tef tef = (Tef) operation.getTefs().iterator().next();
			MailTemplate template = new CustomMailTemplate("avisoPuntoEfectivo.html");

			Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, operation.getAdherenteId());

			String mailSubject = "AVISO DE ORDEN DE EXTRACCION - PUNTO EFECTIVO";
			template.setField("Subject", mailSubject);

			// The destination address is read from the "correoElectronico" field of the
			// operation's first Tef.
			String destinatario = tef.getTefField("correoElectronico");
			template.setField("ToAddress", destinatario);

			Date date  = new Date(System.currentTimeMillis() );
			// The month and weekday names come from the JVM's default locale, so the text of tag0
			// depends on the server's settings.
			DateFormat formatter  = new SimpleDateFormat("EEEEEEE dd 'de' MMMMMMMMMM 'del' yyyy", Locale.getDefault());
			String dateString = formatter.format(date);
			template.setField("tag0",dateString );

			logger.info("Enviando mail a destinatario:  "+destinatario);
			sendMail(template, loggerMap);

		} catch (Exception e) {
			logger.error("No se pudo enviar el mail de operacion de Compra de Cheques " + operationId);
			logger.error("Message Exception [" + e.getClass() + "]: " + e.getMessage(), e);
		}

	}

}
