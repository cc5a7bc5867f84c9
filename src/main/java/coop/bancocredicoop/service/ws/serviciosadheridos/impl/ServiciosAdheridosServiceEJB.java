/*
 * Keeps an adherent's locally stored bill-payment services in step with the remote payments
 * service reached through LinkPagosServiceWrapper, and passes listing, payment-history, adhesion
 * and removal requests to that service. Each remote call returns a LinkResultDTO. When that result
 * reports an error, the error code is turned into a readable description through
 * OperacionServiceLocal and the result is returned to the caller rather than thrown. Successful
 * listings, adhesions and removals then create or update ServicioAdheridoLink entities through the
 * inherited PersistenceService helpers. Records are removed logically by setting fechaHasta and
 * reactivated by clearing it. Stored identification codes carry the ente code as a prefix.
 */
package coop.bancocredicoop.service.ws.serviciosadheridos.impl;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.domain.servicioadheridolink.ServicioAdheridoLink;
import coop.bancocredicoop.dto.serviciosadheridos.EnteDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ServicioAdheridoLinkDTO;
import coop.bancocredicoop.service.ws.pas.LinkPagosServiceWrapper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless session bean offered through both a remote and a local interface under fixed JNDI
 * names. The container manages its transactions, so the entity changes made within one business
 * call are committed or rolled back together.
 */
@Stateless
@Remote(ServiciosAdheridosService.class)
@Local(ServiciosAdheridosServiceLocal.class)
@RemoteBinding(jndiBinding="ServiciosAdheridosServiceEJB/remote")
@LocalBinding(jndiBinding="ServiciosAdheridosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ServiciosAdheridosServiceEJB extends PersistenceService implements ServiciosAdheridosServiceLocal, ServiciosAdheridosService {

	/**
	 * Injected from persistence unit "A0"; each persistence helper call in this class passes it
	 * explicitly.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;
	private static Logger logger = Logger.getLogger(ServiciosAdheridosServiceEJB.class);

	/* ************************************************************************************************ */
	/* ************************************************************************************************ */
	/* EJB REMOTE Y LOCAL                                                                                 */
	/* ************************************************************************************************ */
	/* ************************************************************************************************ */

	public LinkResultDTO getRubros(String numeroTarjeta, Map loggerMap) throws BusinessException {
		// Lists the rubros available for the card. A result carrying an error code is returned
		// with its description filled in, while a ServiceException from the wrapper becomes a
		// BusinessException.
		LinkResultDTO linkResultDTO = null;
		try {
			LinkPagosServiceWrapper linkServiceWrapper = new LinkPagosServiceWrapper();
			linkResultDTO = linkServiceWrapper.consultaRubros(numeroTarjeta, loggerMap);
			if (!linkResultDTO.hasErrors()) {
				return linkResultDTO;
			} else {
				// The operations bean is looked up only on the error path. It maps the remote
				// error code to the message text placed in descripcion.
				OperacionServiceLocal operacionEJBLocal = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
				linkResultDTO.setDescripcion(operacionEJBLocal.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
				return linkResultDTO;
			}
		} catch (ServiceException e) {
			logger.error(e, e);
			// Only ServiceException is caught here, so unchecked failures and a null result from
			// the wrapper reach the caller unwrapped.
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar recuperar los rubros de Link con tarjeta ["+ numeroTarjeta + "]" + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
	}

	/**
	 * Same flow as getRubros, but asks for the entes (companies) of one rubro. Both the card
	 * number and the rubro code go to the wrapper unchanged.
	 */
	public LinkResultDTO getEmpresasPorRubro(String numeroTarjeta, String codigoRubro, Map loggerMap) throws BusinessException {
		LinkResultDTO linkResultDTO = null;
		try {

			LinkPagosServiceWrapper linkServiceWrapper = new LinkPagosServiceWrapper();
			linkResultDTO = linkServiceWrapper.consultaEntes(numeroTarjeta, codigoRubro, loggerMap);
			if (!linkResultDTO.hasErrors()) {
				return linkResultDTO;
			} else {
				OperacionServiceLocal operacionEJBLocal = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
				linkResultDTO.setDescripcion(operacionEJBLocal.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
				return linkResultDTO;
			}
		} catch (ServiceException e) {
			logger.error(e, e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar recuperar los entes de Link con tarjeta [" + numeroTarjeta + "] y codigo de rubro [" + codigoRubro + "]" + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
	}

	/**
	 * Lists the services adhered on the remote side and reconciles the local table with them. Alta
	 * runs first and fills servicioId and anotacionPersonal into each DTO; baja then logically
	 * deletes the local rows the remote list no longer contains. Because the altas come first,
	 * rows just created or reactivated match an entry of the remote list during the baja pass and
	 * are kept. A remote error skips the sync entirely.
	 */
	public LinkResultDTO getServiciosAdheridos(String numeroTarjeta, Long adherenteId, Map loggerMap) throws BusinessException {
		List serviciosLinkDTO = null;
		LinkResultDTO linkResultDTO = null;
		try {
			// vamos a consultar a Link...
			LinkPagosServiceWrapper linkServiceWrapper = new LinkPagosServiceWrapper();
			linkResultDTO = linkServiceWrapper.consultaServiciosAdheridos(numeroTarjeta, loggerMap);
			if (linkResultDTO.hasErrors()) {
				OperacionServiceLocal operacionEJBLocal = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
				linkResultDTO.setDescripcion(operacionEJBLocal.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
			} else {
				// A null resultado means nothing to reconcile, and the local table is then left
				// untouched.
				serviciosLinkDTO = (List) linkResultDTO.getResultado();
				if (serviciosLinkDTO != null) {
					// damos de alta en la propia base los servicios nuevos que nos devolvio Link.
					sincronizarAltaDeServiciosLink(adherenteId, serviciosLinkDTO, loggerMap);
					// eliminamos lógicamente los propios que no esten en la respuesta de Link.
					sincronizarBajaDeServiciosLink(adherenteId, serviciosLinkDTO, loggerMap);
					// The list was filled in place by the alta pass, so the caller receives the
					// remote entries enriched with local ids and notes.
					linkResultDTO.setResultado(serviciosLinkDTO);
				}
			}
			return linkResultDTO;
		} catch (Exception e) {
			logger.error(e, e);
			// The catch takes any Exception, so BusinessExceptions raised while syncing are also
			// wrapped in this general message.
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar sincronizar los servicios Adheridos [" + numeroTarjeta + "], adherenteId [" + adherenteId + "] - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class),e);
		}
	}

	/**
	 * For each remote entry, looks for a matching local record by the three codes plus
	 * adherenteId. An active match is enriched, and the most recent inactive match is reactivated.
	 * When neither exists, a new record is created. In every branch the DTO ends up holding the
	 * local id.
	 */
	private void sincronizarAltaDeServiciosLink(Long adherenteId, List serviciosLinkDTO, Map loggerMap) throws BusinessException {

		ServicioAdheridoLinkDTO servicioLinkDTO = null;
		ServicioAdheridoLink servicioBanca = null;
		Long servicioAdheridoId = null;
		for (Iterator it = serviciosLinkDTO.iterator(); it.hasNext();) {
			servicioLinkDTO = (ServicioAdheridoLinkDTO) it.next();
			logger.debug("SINCRONIZACION: Comparando el servicio de Link con codigoIdentificacion: " + servicioLinkDTO.getCodigoIdentificacion() + " - codigoAbreviado: " + servicioLinkDTO.getCodigoAbreviado() + " - codigoEnte: " + servicioLinkDTO.getCodigoEnte());
			// buscamos los servicios que NO esten dados de baja y con los mismos identificadores
			servicioBanca = getServicioAdheridoActivoByCodigos(adherenteId, servicioLinkDTO.getCodigoIdentificacion(),  servicioLinkDTO.getCodigoAbreviado(), servicioLinkDTO.getCodigoEnte());
			// The lookup passes Link's codigoIdentificacion as is, which matches the stored form
			// because stored codes also start with the ente code.
			if (servicioBanca == null) {
				// no existe el servicio activo. Busco el mas recientemente dado de baja
				servicioBanca = getServicioAdheridoDesactivoRecienteByCodigos(adherenteId, servicioLinkDTO.getCodigoIdentificacion(),  servicioLinkDTO.getCodigoAbreviado(), servicioLinkDTO.getCodigoEnte());
				if (servicioBanca == null) {
					/*
					 * esto significa que no hay ninguno activo ni ninguno desactivado con esos codigos. Hay que
					 * generar uno nuevo
					 */
					// Link's code already carries the biller's prefix, which the save adds again
					servicioAdheridoId = saveServicioAdherido(adherenteId, servicioLinkDTO.getCodigoEnte(), StringUtils.removeStart(servicioLinkDTO.getCodigoIdentificacion(), servicioLinkDTO.getCodigoEnte()), servicioLinkDTO.getCodigoAbreviado(), null, servicioLinkDTO.getNombreEnte());
					servicioLinkDTO.setServicioId(servicioAdheridoId);
					logger.debug("SINCRONIZACION: Se dio de alta el servicio  Id=[" + servicioAdheridoId + "]");
				} else {
					// si existe alguno desactivo hay que activarlo.
					servicioBanca.setFechaHasta(null);
					updateServicioAdherido(servicioBanca);
					servicioLinkDTO.setServicioId(servicioBanca.getId());
					servicioLinkDTO.setAnotacionPersonal(servicioBanca.getAnotacionPersonal());
					logger.debug("SINCRONIZACION: Se dio de alta logica ya que el servicio, alguna vez se dio de alta. Id=[" + servicioBanca.getId() + "]");
				}
			} else {
				/*
				 * el servicio existe. Le agrego el id del servicio propio y la anotacion personal. Solo se
				 * actualiza el nombre del ente si cambio en Link.
				 */
				servicioLinkDTO.setServicioId(servicioBanca.getId());
				// A blank or null local note leaves the DTO's note as the remote service sent it;
				// otherwise the trimmed local note is used.
				if (StringUtils.isNotBlank(servicioBanca.getAnotacionPersonal())) {
					servicioLinkDTO.setAnotacionPersonal(servicioBanca.getAnotacionPersonal().trim());
					logger.debug("SINCRONIZACION: El servicio [" + servicioBanca.getId() + "] ya existe. Solo se actualiza la anotacion personal.");
				}
				// The comparison ignores case and only writes when the remote name is non-blank,
				// so an empty remote name never erases the stored one.
				if (StringUtils.isNotBlank(servicioLinkDTO.getNombreEnte()) && !servicioLinkDTO.getNombreEnte().equalsIgnoreCase(servicioBanca.getNombreEnte())) {
					servicioBanca.setNombreEnte(servicioLinkDTO.getNombreEnte());
					updateServicioAdherido(servicioBanca);
				}
			}
		}
	}

	/**
	 * Loads the adherent's local records, removes every record that matches some remote entry, and
	 * logically deletes what remains by stamping fechaHasta with the current time. With an empty
	 * remote list, every loaded record is marked as deleted.
	 */
	private void sincronizarBajaDeServiciosLink(Long adherenteId, List serviciosLinkDTO, Map loggerMap) throws BusinessException {

		List serviciosAdheridosBancaABorrar = findByAdherenteId(adherenteId);
		
		// A null or empty local list means there is nothing that could be deleted.
		if (serviciosAdheridosBancaABorrar != null && serviciosAdheridosBancaABorrar.size()>0) {
			// primero quito los que siguen en la respuesta de Link y NO hay que borrar
			ServicioAdheridoLinkDTO servicioLinkDTO = null;
			for (Iterator itLink = serviciosLinkDTO.iterator(); itLink.hasNext();) {
				servicioLinkDTO = (ServicioAdheridoLinkDTO) itLink.next();
				final ServicioAdheridoLinkDTO servicioLink = servicioLinkDTO;
				// CollectionUtils.filter keeps only elements for which evaluate returns true and
				// changes the list in place, so each pass drops the local records equal to one
				// remote entry.
				CollectionUtils.filter(serviciosAdheridosBancaABorrar, new Predicate() {
					public boolean evaluate(Object obj) {
						ServicioAdheridoLink servicioBanca = (ServicioAdheridoLink) obj;
						return !tienenCodigosIguales(servicioLink, servicioBanca);
					}
				});
			}
			// ahora quedan los servicios propios que ya no estan en la respuesta de Link. hay que borrar logicamente
			ServicioAdheridoLink servicioBanca = null;
			// Each remaining record is saved separately through updateServicioAdherido, so a
			// failure on one record raises a BusinessException.
			for (Iterator itBanca = serviciosAdheridosBancaABorrar.iterator(); itBanca.hasNext();) {
				servicioBanca = (ServicioAdheridoLink) itBanca.next();
				servicioBanca.setFechaHasta(Calendar.getInstance().getTime());
				updateServicioAdherido(servicioBanca);
				logger.debug("SINCRONIZACION: Se dio de baja el servicio " + servicioBanca.getId());
			}
		}
	}

	/**
	 * True only when all three codes are non-blank on both sides and equal after trimming. For
	 * example, " 123 " matches "123", but a record whose codigoAbreviado is blank never matches
	 * anything and so ends up deleted by the baja pass.
	 */
	public boolean tienenCodigosIguales(ServicioAdheridoLinkDTO servicioLink, ServicioAdheridoLink servicioBanca) {
		boolean codigoIdentificacionIguales = StringUtils.isNotBlank(servicioLink.getCodigoIdentificacion()) && StringUtils.isNotBlank(servicioBanca.getCodigoIdentificacion()) && servicioLink.getCodigoIdentificacion().trim().equals(servicioBanca.getCodigoIdentificacion().trim());
		boolean codigoAbreviadoIguales = StringUtils.isNotBlank(servicioLink.getCodigoAbreviado()) && StringUtils.isNotBlank(servicioBanca.getCodigoAbreviado()) && servicioLink.getCodigoAbreviado().trim().equals(servicioBanca.getCodigoAbreviado().trim());
		boolean codigoEnteIguales = StringUtils.isNotBlank(servicioLink.getCodigoEnte()) && StringUtils.isNotBlank(servicioBanca.getCodigoEnte()) && servicioLink.getCodigoEnte().trim().equals(servicioBanca.getCodigoEnte().trim());

		return codigoIdentificacionIguales && codigoAbreviadoIguales && codigoEnteIguales;
	}

	/**
	 * Changes the note of one stored service after checking that it belongs to the given adherent.
	 * A missing id and a foreign owner both raise a BusinessException. That exception is caught
	 * below and wrapped again with the full context.
	 */
	public void updateAnotacionPersonal(Long adherenteId, Long servicioAdheridoId, String anotacionPersonal, Map loggerMap) throws BusinessException {
		try {
			ServicioAdheridoLink servicioBanca = retrieveByPK(entityManager, ServicioAdheridoLink.class, servicioAdheridoId);
			if (servicioBanca == null) {
				throw ExceptionFactory.createBusinessException("No existe un servicio adherido con el id "+ servicioAdheridoId);
			} else {
				// The ownership check compares the stored adherenteId with the one supplied, so
				// one adherent cannot edit another's record by guessing an id.
				if (!servicioBanca.getAdherenteId().equals(adherenteId)) {
					throw ExceptionFactory.createBusinessException("El servicio adherido con el id "+ servicioAdheridoId + " no corresponde con el adherenteId: " + adherenteId);
				} else {
					servicioBanca.setAnotacionPersonal(anotacionPersonal);
					save(servicioBanca);
				}
			}
		} catch (BusinessException e) {
			// Only BusinessException is caught. A ProgramException from save passes through
			// unwrapped.
			logger.error(e, e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar actualizar el servicio Adherido. adherenteId [" + adherenteId + "], servicioAdheridoId [" + servicioAdheridoId + "], anotacionPersonal [" + anotacionPersonal + "] - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class),e);
		}
	}

	/**
	 * Every payment Link holds for the ente and payer code, up to today.
	 */
	public LinkResultDTO getPagosEfectuados(String numeroTarjeta, String ente, String codigoIdentificacion, Map loggerMap) throws BusinessException {
		// Same error-description flow as getRubros, asking for the payments made for one ente and
		// identification code.
		LinkResultDTO linkResultDTO = null;
		try {
			LinkPagosServiceWrapper linkServiceWrapper = new LinkPagosServiceWrapper();
			// The range starts at 1 January 1900, since GregorianCalendar months are zero-based,
			// so the earliest bound covers the whole stored history.
			linkResultDTO = linkServiceWrapper.consultaPagosEfectuados(numeroTarjeta, ente, codigoIdentificacion,
					new DateUnit(new GregorianCalendar(1900, 0, 1).getTime()), new DateUnit(), loggerMap);
			if (!linkResultDTO.hasErrors()) {
				return linkResultDTO;
			} else {
				OperacionServiceLocal operacionEJBLocal = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
				linkResultDTO.setDescripcion(operacionEJBLocal.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
				return linkResultDTO;
			}
		} catch (ServiceException e) {
			logger.error(e, e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar recuperar los pagos efectuados de Link con tarjeta [" + numeroTarjeta + "]" + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
	}

	/**
	 * Primero se da de alta el servicio en Link, luego se persiste el servicio en la base local, y si ya existe uno
	 * activado lanza una excepcion (ya existe el adherido al servicio). El numeroTarjeta se usa solo para invocar a
	 * Link. Para identificar al adherente se usará el adherenteId.
	 */
	public LinkResultDTO crearAdhesion(String numeroTarjeta, Long adherenteId, String codigoRubro, EnteDTO enteDTO, String codigoIdentificacion, String anotacionPersonal, Map loggerMap) throws BusinessException {
		// Adheres the service remotely first. Only when the remote side answers with a non-blank
		// codigoAbreviado is a local record written, and only if no active one with the same codes
		// exists. A duplicate is reported only after the remote adhesion has already happened.
		LinkResultDTO linkResultDTO = null;
		ServicioAdheridoLink viejoServicioAdherido = null;
		try {
			LinkPagosServiceWrapper linkServiceWrapper = new LinkPagosServiceWrapper();
			// enteDTO is dereferenced before the try body can check anything, so a null enteDTO
			// surfaces as the wrapped general failure.
			linkResultDTO = linkServiceWrapper.adherirServicio(numeroTarjeta, enteDTO.getCodigoEnte(), enteDTO.isConBase(), codigoIdentificacion, loggerMap);
			if (linkResultDTO.hasErrors()) {
				OperacionServiceLocal operacionEJBLocal = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
				linkResultDTO.setDescripcion(operacionEJBLocal.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
			} else {
				// On success, resultado holds the codigoAbreviado that the remote service assigned
				// to the new adhesion.
				String codigoAbreviado = (String) linkResultDTO.getResultado();
				// ahora hay que persistirlo, para ello deberia tener el codigoAbreviado.
				if (StringUtils.isNotBlank(codigoAbreviado)) {
					// antes me fijo si ya lo tengo dado de alta.
					viejoServicioAdherido = getServicioAdheridoActivoByCodigos(adherenteId, enteDTO.getCodigoEnte() + codigoIdentificacion, codigoAbreviado, enteDTO.getCodigoEnte());
					if (viejoServicioAdherido == null) {
						// no existe ese servicio activo en la base.
						saveServicioAdherido(adherenteId, enteDTO.getCodigoEnte(), codigoIdentificacion, codigoAbreviado, anotacionPersonal, enteDTO.getDescripcion());
					}
				} else {
					// algo anduvo mal por parte de Link. Temporalmente demos el servicio por adherido y lo sincronizamos cuando listemos los servicios el adherente.
					logger.warn("Link no retorno un codigo abreviado al intentar dar de alta el servicio con: tarjeta [" + numeroTarjeta + "], codigoRubro ["+ codigoRubro + "], codigoEnte [" + enteDTO.getCodigoEnte() + "], conBase"+ enteDTO.isConBase() + ", codigoIdentificacion [" + codigoIdentificacion + "]");
				}
			}
		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar adherir servicios de Link adherenteId ["+ adherenteId + "] - codigoRubro [" + codigoRubro + "] - codigoEnte ["+ enteDTO.getCodigoEnte() + "] - conBase [" + enteDTO.isConBase()+ "] - codigoIdentificacion [" + codigoIdentificacion + "] - anotacionPersonal [" + anotacionPersonal + "]" + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
		// This check sits outside the try so the "already exists" message key reaches the caller
		// as is, instead of being wrapped by the catch above.
		if (viejoServicioAdherido != null) {
			logger.error("El servicio ya existe");
			throw ExceptionFactory.createBusinessException("errors.servicios.adheridos.ya.existe");
		}
		return linkResultDTO;
	}

	/**
	 * Removes an adhesion remotely, then locally. The first block checks that the record exists
	 * and belongs to the adherent. The second block calls the remote baja with the stored
	 * codigoAbreviado and stamps fechaHasta only when the remote side reports no error. A remote
	 * error leaves the local record active.
	 */
	public LinkResultDTO borrarAdhesion(String numeroTarjeta, Long adherenteId, Long servicioAdheridoId, Map loggerMap) throws BusinessException {
		LinkResultDTO linkResultDTO = null;
		ServicioAdheridoLink servicioBanca = null;
		try {
			// primero obtengo el servicio adherido para obtener el codigoAbreviado
			servicioBanca = retrieveByPK(entityManager, ServicioAdheridoLink.class, servicioAdheridoId);
			// These BusinessExceptions are thrown inside the try, so the catch below wraps them;
			// the specific message survives only as the cause.
			if (servicioBanca == null) {
				throw ExceptionFactory.createBusinessException("No existe un servicio adherido con el id "+ servicioAdheridoId);
			} else {
				if (!servicioBanca.getAdherenteId().equals(adherenteId)) {
					throw ExceptionFactory.createBusinessException("El servicio adherido con el id "+ servicioAdheridoId + " no corresponde con el adherenteId: " + adherenteId);
				}
			}
		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar dar de baja servicios de Link adherenteId [" + adherenteId + "] - servicioAdheridoId [" + servicioAdheridoId + "]" + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
		// Reaching here guarantees servicioBanca is non-null, since both failure cases above end
		// in a throw.
		try {
			LinkPagosServiceWrapper linkServiceWrapper = new LinkPagosServiceWrapper();
			// el numeroTarjeta se usa solo para invocar a Link. Para identificar al adherente se usará el adherenteId.
			linkResultDTO = linkServiceWrapper.bajaServicio(numeroTarjeta, servicioBanca.getCodigoAbreviado(), loggerMap);
			if (linkResultDTO.hasErrors()) {
				OperacionServiceLocal operacionEJBLocal = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
				linkResultDTO.setDescripcion(operacionEJBLocal.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
			} else {
				// si se borró en link, ahora borro localmente
				servicioBanca.setFechaHasta(Calendar.getInstance().getTime());
				// Goes through save directly, so a storage failure here is a ProgramException
				// wrapped by the catch below.
				save(servicioBanca);
			}

		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar dar de baja servicios de Link adherenteId [" + adherenteId + "] - servicioAdheridoId [" + servicioAdheridoId + "]" + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
		return linkResultDTO;
	}

	/* ************************************************************************************************ */
	/* ************************************************************************************************ */
	/* LLAMADAS A BASE DE DATOS Y TRANSFORMACIONES DE OBJETOS                                               */
	/* ************************************************************************************************ */
	/* ************************************************************************************************ */

	public ServicioAdheridoLinkDTO retrieveServicioAdheridoDTOById(Long servicioAdheridoId) throws BusinessException {
		// Turns the unchecked ProgramException of the lookup into a checked BusinessException for
		// remote and local clients.
		try {
			return retrieveDTOById(servicioAdheridoId);
		} catch (ProgramException e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar recuperar y convertir a DTO el servicio adherido con id: " + servicioAdheridoId + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
	}

	/**
	 * Checked-exception wrapper around save, used by the sync and reactivation paths.
	 */
	public void updateServicioAdherido(ServicioAdheridoLink servicioAdherido) throws BusinessException {
		try {
			save(servicioAdherido);
		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar actualizar el servicio adherido con id: " + servicioAdherido.getId() + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}

	}

	/**
	 * Builds and stores a new record and returns the id read back after storing. Callers must pass
	 * codigoIdentificacion without the ente prefix, since this method adds it.
	 */
	public Long saveServicioAdherido(Long adherenteId, String codigoEnte, String codigoIdentificacion, String codigoAbreviado, String anotacionPersonal, String nombreEnte) throws BusinessException {

		Long servicioAdheridoId = null;
		try {
			// el codigoIdentificacion se guarda con el codigoEnte como prefijo
			codigoIdentificacion = codigoEnte + codigoIdentificacion;
			ServicioAdheridoLink servicioAdheridoLink = new ServicioAdheridoLink(adherenteId, codigoEnte, codigoIdentificacion, codigoAbreviado, anotacionPersonal, nombreEnte);
			servicioAdheridoId = save(servicioAdheridoLink);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar dar de alta el servicio adherido: adherenteId [" + adherenteId + "], codigoEnte [" + codigoEnte + "], codigoIdentificacion [" + codigoIdentificacion + "], codigoAbreviado [" + codigoAbreviado + "], anotacionPersonal [" + anotacionPersonal + "], nombreEnte [" + nombreEnte + "]" + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
		return servicioAdheridoId;
	}

	/**
	 * Entity list from findByAdherenteId converted to DTOs; lookup failures arrive as
	 * ProgramException and leave as BusinessException.
	 */
	public List findServiciosAdheridosByAdherenteIdDTO(Long adherenteId) throws BusinessException {
		List serviciosAdheridos = null;
		try {
			serviciosAdheridos = findByAdherenteId(adherenteId);
			// convertimos las entities a DTO.
			return BancaPersistible2DTO.convertServiciosAdheridosLink(serviciosAdheridos);
		} catch (ProgramException e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar recuperar los servicios con el id de adherente: " + adherenteId + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
	}

	/**
	 * Runs the named query "servicios.adheridos.activos.by.adherente.id" and returns its list.
	 * This list feeds both the DTO listing and the baja pass of the sync.
	 */
	public List findByAdherenteId(Long adherenteId) {
		List serviciosAdheridos = null;
		try {
			Map parameters = CollectionFactory.createMap();
			// The map key must match the parameter name declared in the named query.
			parameters.put("adherenteId", adherenteId);
			serviciosAdheridos = select(entityManager, "servicios.adheridos.activos.by.adherente.id", parameters);
		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar los servicios con el id de adherente: "+ adherenteId + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class),e);
		}
		return serviciosAdheridos;
	}

	/**
	 * DTO form of the active-record lookup, with the conversion receiving null when nothing
	 * matches.
	 */
	public ServicioAdheridoLinkDTO getServicioAdheridoDTOActivoByCodigos(Long adherenteId, String codigoIdentificacion, String codigoAbreviado, String codigoEnte, Map loggerMap) throws BusinessException {
		ServicioAdheridoLink servicioAdheridoLink = null;
		try {
			servicioAdheridoLink = getServicioAdheridoActivoByCodigos(adherenteId, codigoIdentificacion, codigoAbreviado, codigoEnte);
			return BancaPersistible2DTO.convertServicioAdheridoLink(servicioAdheridoLink);
		} catch (ProgramException e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar recuperar los servicios con codigoIdentificacion [" + codigoIdentificacion + "] - codigoAbreviado [" + codigoAbreviado + "] - codigoEnte [" + codigoEnte + "]" + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
	}

	/** Busca un servicio activo */
	public ServicioAdheridoLink getServicioAdheridoActivoByCodigos(Long adherenteId, String codigoIdentificacion, String codigoAbreviado, String codigoEnte) {
		// Returns null when no row matches; that null is what tells the alta pass and
		// crearAdhesion that no active record exists.
		ServicioAdheridoLink servicioAdheridoLink = null;
		try {
			servicioAdheridoLink = retrieveByCodigos(adherenteId, codigoIdentificacion, codigoAbreviado, codigoEnte, "servicios.adheridos.activos.by.codigos");
			return servicioAdheridoLink;
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar los servicios activos con adherenteId [" + adherenteId + "] - codigoIdentificacion [" + codigoIdentificacion + "] - codigoAbreviado [" + codigoAbreviado + "] - codigoEnte [" + codigoEnte + "]" + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
	}

	/**
	 * Stores the entity and returns its id read right after store. A null argument raises a
	 * ProgramException inside the try, which the catch then wraps in a second ProgramException.
	 */
	public Long save(ServicioAdheridoLink servicioAdherido) {
		Long servicioAdheridoId = null;
		try {
			if (servicioAdherido == null) {
				String mensaje = "El servicio adherido para dar de alta es nulo.";
				logger.error(mensaje);
				throw ExceptionFactory.createProgramException(mensaje);
			} else {
				store(entityManager, servicioAdherido);
				servicioAdheridoId = servicioAdherido.getId();
			}
		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar dar de alta el servicio adherido: " + servicioAdherido + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
		return servicioAdheridoId;
	}

	public ServicioAdheridoLinkDTO retrieveDTOById(Long servicioAdheridoId) {
		return BancaPersistible2DTO.convertServicioAdheridoLink(retrieve(servicioAdheridoId));
	}

	/**
	 * Direct primary-key lookup; the result may be null, which retrieveDTOById passes on to the
	 * DTO conversion.
	 */
	public ServicioAdheridoLink retrieve(Long servicioAdheridoId) {
		ServicioAdheridoLink servicioAdheridoLink = null;
		try {
			servicioAdheridoLink = retrieveByPK(entityManager, ServicioAdheridoLink.class, servicioAdheridoId);
		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el servicio adherido con id: " + servicioAdheridoId + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
		return servicioAdheridoLink;
	}

	/** Es un metodo privado que utilizan los otros metodos para obtener los servicios en base al nombre de la query */
	private ServicioAdheridoLink retrieveByCodigos(Long adherenteId, String codigoIdentificacion, String codigoAbreviado, String codigoEnte, String queryName) {
		// Shared lookup for the active and inactive queries. The four parameters must match the
		// names used by whichever named query is given.
		List serviciosAdheridos = null;
		ServicioAdheridoLink servicioAdheridoLink = null;
		try {
			Map parameters = CollectionFactory.createMap();
			parameters.put("adherenteId", adherenteId);
			parameters.put("codigoIdentificacion", codigoIdentificacion);
			parameters.put("codigoAbreviado", codigoAbreviado);
			parameters.put("codigoEnte", codigoEnte);
			serviciosAdheridos = select(entityManager, queryName, parameters);
			// Only the first row is used, so when several rows match, which record is picked
			// depends on the ordering inside the named query.
			if (serviciosAdheridos != null && serviciosAdheridos.size()>0) {
				servicioAdheridoLink = (ServicioAdheridoLink) serviciosAdheridos.get(0);
			}
		} catch (Exception e) {
			logger.error(e, e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar los servicios con adherenteId [" + adherenteId + "] - codigoIdentificacion [" + codigoIdentificacion + "] - codigoAbreviado [" + codigoAbreviado + "] - codigoEnte [" + codigoEnte + "] - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
		return servicioAdheridoLink;
	}

	/** El servicio de fechaHasta MAYOR, o sea, el mas reciente de dado de baja */
	public ServicioAdheridoLink getServicioAdheridoDesactivoRecienteByCodigos(Long adherenteId, String codigoIdentificacion, String codigoAbreviado, String codigoEnte) {
		// Uses the inactive-records named query; returns null when no deleted record with these
		// codes exists, and the alta pass then creates a new one.
		ServicioAdheridoLink servicioAdheridoLink = null;
		try {
			servicioAdheridoLink = retrieveByCodigos(adherenteId, codigoIdentificacion, codigoAbreviado, codigoEnte, "servicios.adheridos.inactivos.by.codigos");
			return servicioAdheridoLink;
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar los servicios inactivos con adherenteId [" + adherenteId + "] - codigoIdentificacion [" + codigoIdentificacion + "] - codigoAbreviado [" + codigoAbreviado + "] - codigoEnte [" + codigoEnte + "]" + " - " + ClassUtils.getShortName(ServiciosAdheridosServiceEJB.class), e);
		}
	}

}
