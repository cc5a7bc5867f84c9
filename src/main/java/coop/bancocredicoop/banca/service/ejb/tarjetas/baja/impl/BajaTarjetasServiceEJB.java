/*
 * Handles card cancellation requests taken in online banking. Both enviarMail overloads fill the
 * same mail template with the current date, a fixed subject and recipient, and eight card and
 * contact fields as tag1 to tag8, then hand it to the schedule bean for delivery. One overload
 * takes the values directly; the other reads them from the first Tef of a stored operation.
 * crearInstanciaBajaTarjeta reads the same Tef fields plus the member's document data, builds a
 * request for the back-office BPM process and returns the name of the process instance it opened.
 * Tef values come from the operation bean.
 */
package coop.bancocredicoop.banca.service.ejb.tarjetas.baja.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.dto.WorkItemDTO;
import coop.bancocredicoop.login.SecurityToken;
import coop.bancocredicoop.pabibd.dto.PABIInProcessDTO;
import coop.bancocredicoop.people.dto.AccountDataDTO;
import coop.bancocredicoop.people.dto.PartnerDataResponseDTO;
import coop.bancocredicoop.service.integration.bpm.BPMService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.util.Calendar;
import java.util.Date;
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

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(BajaTarjetasService.class)
@Local(BajaTarjetasServiceLocal.class)
@RemoteBinding(jndiBinding = "BajaTarjetasServiceEJB/remote")
@LocalBinding(jndiBinding = "BajaTarjetasServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class BajaTarjetasServiceEJB extends PersistenceService implements
        BajaTarjetasServiceLocal, BajaTarjetasService {
	
	private static LoggerBI logger = LoggerBI.getLogger(BajaTarjetasServiceEJB.class);

	/**
	 * Sent as the bank code in every account block passed to the BPM service.
	 */
	private static final String CODIGO_BANCO = "191";

	/** User of the token the BPM application is called with. */
	private static final String USUARIO_BPM = "apps_gdp";

  @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;	        
  
  /**
   * Supplies getTefField, which every method that starts from a stored operation uses to read its
   * named Tef values.
   */
  @EJB
	private OperacionServiceLocal operacionEJB;
	
	
	/**
	 * Genera template de mail con los datos provistos y lo entrega al servicio de Schedule para su envio
	 */
	@Override
	public boolean enviarMail(String tipoTarjeta, String marcaTarjeta, String numeroTarjeta, String codigoArea, 
			String numeroTel, 	String correoElectronico, String apellido, String detalle, Map loggerMap) throws BusinessException {
		
		// obtener template
		MailTemplate template = new CustomMailTemplate("bajaTarjetas.html");		    
	    
		// One timestamp feeds both the minimum send date and tag0, so the two always describe the
		// same moment.
		Date currentDate = Calendar.getInstance().getTime();

		// setear datos
	    template.setField("MinSendDate", DateUtils.getDateTimeFormat(currentDate, "dd/MM/yyyy"));
	    template.setField("Subject", "Dar de Baja Tarjetas");
	    template.setField("ToAddress", "bajas@tarjetas.example");
	    
	    // tag0 carries that moment in DateUtils.LITERAL_FORMAT. Tags 1 to 8 follow the template's
	    // order, which puts detalle at tag7 and apellido at tag8, unlike the parameter order.
	    template.setField("tag0", DateUtils.getDateTimeFormat(currentDate, DateUtils.LITERAL_FORMAT));
	    template.setField("tag1", tipoTarjeta);
	    template.setField("tag2", marcaTarjeta);
	    template.setField("tag3", numeroTarjeta);
	    template.setField("tag4", codigoArea);
	    template.setField("tag5", numeroTel);
	    template.setField("tag6", correoElectronico);
        template.setField("tag7", detalle);
	    template.setField("tag8", apellido);
		try {
			// The schedule bean is located on each call. A lookup or send failure is logged with
			// loggerMap and rethrown as a BusinessException carrying the original message, so true
			// is the only value ever returned.
			ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(ScheduleService.class);
			scheduleEJB.sendMail(template, loggerMap);			
			return true;
		} catch (Exception e) {
	        logger.error("", loggerMap, e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	    
	}

	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public void enviarMail(Long operacionId, Map loggerMap) throws Exception {
		try {
			// Only the first Tef of the operation is read. An operation with no Tef makes next()
			// throw NoSuchElementException, which is logged and rethrown unchanged like every
			// other failure here.
			Operacion operacion = retrieveByPK(this.entityManager, Operacion.class, operacionId);
			Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();
			
			String tipoTarjeta = operacionEJB.getTefField(uniqueTef, "tipoTarjeta");
			String marcaTarjeta = operacionEJB.getTefField(uniqueTef, "marcaTarjeta");
			String numeroTarjeta = operacionEJB.getTefField(uniqueTef, "numeroTarjeta");
			String codigoArea = operacionEJB.getTefField(uniqueTef, "codigoArea");
			String numeroTel = operacionEJB.getTefField(uniqueTef, "numeroTel");
			String correoElectronico = operacionEJB.getTefField(uniqueTef, "correoElectronico");
			// The surname is stored on the Tef under apellidoTarjeta.
			String apellido = operacionEJB.getTefField(uniqueTef, "apellidoTarjeta");
			String detalle = operacionEJB.getTefField(uniqueTef, "detalle");
			
			
			// obtener template
			MailTemplate template = new CustomMailTemplate("bajaTarjetas.html");		    
		    
			Date currentDate = Calendar.getInstance().getTime();

			// setear datos
		    template.setField("MinSendDate", DateUtils.getDateTimeFormat(currentDate, "dd/MM/yyyy"));
		    template.setField("Subject", "Dar de Baja Tarjetas");
		    template.setField("ToAddress", "bajas@tarjetas.example");
		    
		    template.setField("tag0", DateUtils.getDateTimeFormat(currentDate, DateUtils.LITERAL_FORMAT));
		    template.setField("tag1", tipoTarjeta);
		    template.setField("tag2", marcaTarjeta);
		    template.setField("tag3", numeroTarjeta);
		    template.setField("tag4", codigoArea);
		    template.setField("tag5", numeroTel);
		    template.setField("tag6", correoElectronico);
	        template.setField("tag7", detalle);
		    template.setField("tag8", apellido);

		    ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(ScheduleService.class);
			scheduleEJB.sendMail(template, loggerMap);	
			
		} catch (Exception e) {
	        logger.error("", operacionId, loggerMap, e);
	        throw e;
		}
	    
	}

	/**
	 * Opens the back-office BPM process instance for the card cancellation of the operation
	 * (the card named in its Tef) and returns the instance name, which the controller keeps on
	 * the Tef.
	 */
	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
	public String crearInstanciaBajaTarjeta(Long adherenteId, Long operadorId, Long operacionId) throws BusinessException {
		try {
			Operacion operacion = retrieveByPK(this.entityManager, Operacion.class, operacionId);
			Adherente adherente = retrieveByPK(this.entityManager, Adherente.class, adherenteId);
			// Reads the same first Tef as enviarMail. The surname becomes both the account
			// denomination and the partner name.
			Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();
			String apellido = operacionEJB.getTefField(uniqueTef, "apellidoTarjeta");

			AccountDataDTO tarjeta = new AccountDataDTO();
			tarjeta.setBankCode(CODIGO_BANCO);
			tarjeta.setProduct(operacionEJB.getTefField(uniqueTef, "tipoTarjeta"));
			tarjeta.setProductType(operacionEJB.getTefField(uniqueTef, "marcaTarjeta"));
			tarjeta.setCreditCardPlastic(operacionEJB.getTefField(uniqueTef, "numeroTarjeta"));
			tarjeta.setDenomination(apellido);
			String codigoArea = operacionEJB.getTefField(uniqueTef, "codigoArea");
			String numeroTel = operacionEJB.getTefField(uniqueTef, "numeroTel");
			// Area code and number are trimmed and joined with no separator, and a null part
			// counts as empty: area " 11 " with number "43215678" gives "1143215678", and two
			// nulls give "".
			tarjeta.setBcaPhone((codigoArea == null ? "" : codigoArea.trim()) + (numeroTel == null ? "" : numeroTel.trim()));
			// The Long operation id is narrowed with intValue here and again for the request's
			// online-banking operation id.
			tarjeta.setOperation(Integer.valueOf(operacionId.intValue()));

			PartnerDataResponseDTO socio = new PartnerDataResponseDTO();
			// Document type and issuing province reach the request as integers parsed from their
			// trimmed business keys. A non-numeric key raises NumberFormatException, which the
			// generic catch turns into a BusinessException.
			socio.setMainDocumentType(Integer.valueOf(adherente.getTipoDoc().getBusinessPK().toString().trim()));
			socio.setMainDocumentNumber(adherente.getNroDoc());
			socio.setMainDocumentEmitter(Integer.valueOf(adherente.getProvDoc().getBusinessPK().toString().trim()));
			socio.setName(apellido);

			WorkItemDTO workItem = new WorkItemDTO();
			// The operator id becomes the work item's principal.
			workItem.setPrincipalId(operadorId.toString());

			PABIInProcessDTO solicitud = new PABIInProcessDTO();
			solicitud.setInternetBankOperationId(Integer.valueOf(operacionId.intValue()));
			solicitud.setAccountData(tarjeta);
			solicitud.setPartnerData(socio);
			solicitud.setWorkItem(workItem);
			solicitud.setActivatedInInternetBank(Boolean.TRUE);

			SecurityToken token = new SecurityToken();
			token.setUser(USUARIO_BPM);
			// The proxy is requested from the factory on every call rather than kept in a field.
			BPMService bpmService = (BPMService) ProxyFactory.createProxy(BPMService.class, "bpmInvocationHandler", false);
			String instancia = bpmService.createProcessInstance(token, solicitud);
			// A null or all-whitespace instance name becomes a BusinessException, so callers only
			// ever receive a non-blank name.
			if (instancia == null || instancia.trim().length() == 0) {
				throw ExceptionFactory.createBusinessException("Respuesta BPM nula o vacia");
			}
			return instancia;
		} catch (BusinessException e) {
			logger.error("", operacionId, null, e);
			throw e;
		} catch (Exception e) {
			logger.error("", operacionId, null, e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}
}
