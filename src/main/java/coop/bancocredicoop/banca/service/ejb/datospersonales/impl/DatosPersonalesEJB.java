/*
 * Reads a person's contact data (addresses, e-mails and other phones, plus header and
 * administrative data) from a remote service and turns it into DTOs for the client. It also turns
 * edited DTOs back into an update request. obtenerDatosPersonales builds a query request with
 * buildRequestObject, sends it through the message-sender DAO and maps the response.
 * actualizarDatosPersonales builds the update with buildRequestObjectActualizacion and turns the
 * service's validation error nodes into error DTOs. The alert-profile methods compare the user's
 * alert phone and e-mail with those lists, mark matches, and copy chosen entries back into the
 * stored profile. Lookup lists come from the local database through CommonQueriesServiceLocal and
 * the entity manager.
 */
package coop.bancocredicoop.banca.service.ejb.datospersonales.impl;

import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.agenda.EmpresaCelular;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.host.ExternalSystemMessage;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.annotation.t24.persona.ConsultaDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.common.annotation.t24.persona.DatoAdicional;
import coop.bancocredicoop.common.annotation.t24.persona.DatosAdministrativos;
import coop.bancocredicoop.common.annotation.t24.persona.DatosEncabezado;
import coop.bancocredicoop.common.annotation.t24.persona.DatosLocalizacion;
import coop.bancocredicoop.common.annotation.t24.persona.Domicilio;
import coop.bancocredicoop.common.annotation.t24.persona.Mail;
import coop.bancocredicoop.common.annotation.t24.persona.Novedad;
import coop.bancocredicoop.common.annotation.t24.persona.ProductoDomEs;
import coop.bancocredicoop.common.annotation.t24.persona.Telefono;
import coop.bancocredicoop.common.annotation.t24.persona.TelefonoConContador;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.ErrorNode;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.datospersonales.CampoDatosPersonales;
import coop.bancocredicoop.dto.datospersonales.DatosAdministrativosDatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.DatosEncabezadoDatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.DatosLocalizacionDatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.DatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.DomicilioDatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.ErrorValidacionDatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.MailDatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.TelefonoDatosPersonalesDTO;
import coop.bancocredicoop.esb.integration.xml.ActualizacionDatosLocalizacionPersonasXmlRequest;
import coop.bancocredicoop.esb.integration.xml.ConsultaDatosLocalizacionPersonasXmlRequest;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.banca.service.connector.esb.DatosPersonalesMessageSenderDAO;
import coop.credicoop.banca.service.connector.esb.impl.DatosPersonalesMessageSenderDAOImpl;

import java.rmi.RemoteException;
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
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.cxf.common.util.StringUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Servicio de negocios de Datos Personales. Session Stateless
 *
 */
@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@Remote(DatosPersonalesService.class)
@Local(DatosPersonalesServiceLocal.class)
@RemoteBinding(jndiBinding = "DatosPersonalesServiceEJB/remote")
@LocalBinding(jndiBinding = "DatosPersonalesServiceEJB/local")
public class DatosPersonalesEJB extends PersistenceService implements DatosPersonalesService, DatosPersonalesServiceLocal {
	
	/**
	 * Entity manager for persistence unit "A0". Every local lookup here goes through it:
	 * provinces, field descriptions, error messages, alert profiles and member records.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager entityManager;
	
	private static Logger logger = Logger.getLogger(DatosPersonalesEJB.class);
	/**
	 * Not injected: it stays null until the first call to obtenerDatosPersonales or
	 * actualizarDatosPersonales on this bean instance creates it. Later calls on the same instance
	 * reuse it.
	 */
	private DatosPersonalesMessageSenderDAO datosPersonalesDAO;
	/**
	 * Injected by the container. It supplies the address types, phone types, mail uses, countries
	 * and additional-data types used to fill combos and to translate codes.
	 */
	@EJB
	private CommonQueriesServiceLocal commonQueriesEJB;
	
	/**
	 * Sends a query for the given key and maps the response into one DatosPersonalesDTO. Header
	 * and administrative data are always mapped. Location data is mapped only when the response
	 * carries it. When operadorId is null no alert profile is read, so no phone or e-mail gets an
	 * alert flag. A null response becomes a ServiceException, which is logged and rethrown by the
	 * catch at the end.
	 */
	@Override
	public DatosPersonalesDTO obtenerDatosPersonales(ClaveBupDTO claveBup, String operadorId) throws Exception, RemoteException  {
		
		try {
			logger.info("Llamando al servicio DatosPersonalesMessageSenderDAO -> getDatosLocalizacionPersona");
			// Lazy creation of the sender. The same check is repeated in
			// actualizarDatosPersonales, so either method can be called first.
			if (datosPersonalesDAO == null) {
				datosPersonalesDAO = new DatosPersonalesMessageSenderDAOImpl();
			}
		
			// The request carries the key both as person id and as operator id, so
			// claveBup.toString() must yield numeric text.
			ConsultaDatosLocalizacionPersonasXmlRequest request = this.buildRequestObject(claveBup);
		
			ConsultaDatosLocalizacionPersonaResponse response = datosPersonalesDAO.getDatosLocalizacionPersona(request);
			
			// The exception thrown here is a ServiceException, so the catch below logs it before
			// it propagates.
			if (response == null) {
				throw ExceptionFactory.createServiceException("El servicio de T24 devolvio respuesta nula en la busqueda de este usuario");
			}
			
			DatosPersonalesDTO datosPersonalesDTO = new DatosPersonalesDTO();
			
			// Construyo el DTO de Datos de Encabezado
			DatosEncabezadoDatosPersonalesDTO encabezadoDTO = new DatosEncabezadoDatosPersonalesDTO();
			// Header fields are copied one by one. The numeric ones are turned into text with
			// asString, and buildRequestObjectActualizacion parses them back with new Numeric, so
			// the text must stay numeric when the client edits it.
			DatosEncabezado datosEncabezado = response.getDatosEncabezado();
			
			encabezadoDTO.setApellido(datosEncabezado.getApellido());
			encabezadoDTO.setApellidoCasada(datosEncabezado.getApellidoCasada());
			encabezadoDTO.setEmisorDocumento(datosEncabezado.getEmisorDocumento());
			encabezadoDTO.setEmisorDocumento2(datosEncabezado.getEmisorDocumento2());
			encabezadoDTO.setIdPersona(datosEncabezado.getIdPersona().asString());
			encabezadoDTO.setNombre(datosEncabezado.getNombre());
			encabezadoDTO.setNumeroCUI(datosEncabezado.getNumeroCUI().asString());
			encabezadoDTO.setNumeroDocumento(datosEncabezado.getNumeroDocumento());
			encabezadoDTO.setNumeroDocumento2(datosEncabezado.getNumeroDocumento2());
			encabezadoDTO.setNumeroInscripcionEnteReg(datosEncabezado.getNumeroInscripcionEnteReg().asString());
			encabezadoDTO.setNumeroInterno(datosEncabezado.getNumeroInterno());
			encabezadoDTO.setSexo(datosEncabezado.getSexo());
			encabezadoDTO.setTipoCaptura(datosEncabezado.getTipoCaptura());
			encabezadoDTO.setTipoCUI(datosEncabezado.getTipoCUI());
			encabezadoDTO.setTipoDocumento(datosEncabezado.getTipoDocumento());
			encabezadoDTO.setTipoDocumento2(datosEncabezado.getTipoDocumento2());
			encabezadoDTO.setTipoPersona(datosEncabezado.getTipoPersona());
			encabezadoDTO.setTipoProducto(datosEncabezado.getTipoProducto());
			
			datosPersonalesDTO.setDatosEncabezado(encabezadoDTO);
			
			// Construyo el DTO de Datos Administrativos
			DatosAdministrativosDatosPersonalesDTO datosAdminDTO = new DatosAdministrativosDatosPersonalesDTO();
			DatosAdministrativos datosAdmin = response.getDatosAdministrativos();
			
			// The ClaveBupDTO constructor takes document type, document number and province code
			// in that order. Type and province are numeric values turned into text.
			ClaveBup claveBupAdmin = datosAdmin.getClaveBup();
			datosAdminDTO.setClaveBupDTO(new ClaveBupDTO(claveBupAdmin.getTipoDocumento().asString(), claveBupAdmin.getNumeroDocumento(), claveBupAdmin.getCodProvincia().asString()));
			
			datosAdminDTO.setCodProvinciaDocGenuinoAnterior(datosAdmin.getCodProvinciaDocGenuinoAnterior());
			datosAdminDTO.setEstadoGralDatosAptoCarteras(datosAdmin.getEstadoGralDatosAptoCarteras().asString());
			datosAdminDTO.setIdUnificado(datosAdmin.getIdUnificado().asString());
			datosAdminDTO.setIdVigenteUnificacion(datosAdmin.getIdVigenteUnificacion().asString());
			datosAdminDTO.setNemonico(datosAdmin.getNemonico());
			datosAdminDTO.setNombreCorto(datosAdmin.getNombreCorto());
			datosAdminDTO.setNumeroCUITGenuinoAnterior(datosAdmin.getNumeroCUITGenuinoAnterior().asString());
			datosAdminDTO.setNumeroDocumentoGenuinoAnterior(datosAdmin.getNumeroDocumentoGenuinoAnterior());
			datosAdminDTO.setOrigenAlta(datosAdmin.getOrigenAlta().asString());
			datosAdminDTO.setResultadoVerificacionCUIT(datosAdmin.getResultadoVerificacionCUIT());
			datosAdminDTO.setResultadoVerificacionDocumento(datosAdmin.getResultadoVerificacionDocumento());
			datosAdminDTO.setResultadoVerificacionFechaNacConsti(datosAdmin.getResultadoVerificacionFechaNacConsti());
			datosAdminDTO.setTipoCUITGenuinoAnterior(datosAdmin.getTipoCUITGenuinoAnterior());
			datosAdminDTO.setTipoDocumentoGenuinoAnterior(datosAdmin.getTipoDocumentoGenuinoAnterior());
			
			datosPersonalesDTO.setDatosAdmin(datosAdminDTO);
			
			// Construyo el DTO de Datos de Localizacion
			DatosLocalizacion datosLocalizacionPersona = response.getDatosLocalizacion();
			DatosLocalizacionDatosPersonalesDTO datosLocDTO = new DatosLocalizacionDatosPersonalesDTO();
			
			// Traigo la lista de tipos de datos adicionales de la base local
			List listaTiposDatosAdicionales = this.obtenerListaTipoDatoAdicional();
			// Traigo la lista de companias de celulares de la base local
			List listaCompaniasCelular = this.obtenerListaCompaniasCel();
			
			// Location data is optional. Without it, datosLocalizacion stays unset on the result,
			// which obtenerListaDomicilios treats as "no addresses".
			if (datosLocalizacionPersona != null) {
				
				List domicilios = datosLocalizacionPersona.getDomicilios();
				// Only stored when the response has at least one address. Otherwise
				// setListaDomicilios is never called and the DTO keeps its own default.
				List listaDomiciliosDTO = CollectionFactory.createList();
				
				if (!CollectionUtils.isEmpty(domicilios)) {
					
					for(Iterator iterator = domicilios.iterator(); iterator.hasNext(); ) {

						Domicilio domicilio = (Domicilio) iterator.next();
						DomicilioDatosPersonalesDTO domicDTO = new DomicilioDatosPersonalesDTO();
						
						// Each nullable text field is trimmed, or replaced by "" when absent, so
						// the client gets no null for these address parts.
						if (domicilio.getBarrio() != null) 
							domicDTO.setBarrio(domicilio.getBarrio().trim());
						else
							domicDTO.setBarrio("");
						
						if (domicilio.getCalle() != null) 
							domicDTO.setCalle(domicilio.getCalle().trim());
						else
							domicDTO.setCalle("");
						
						domicDTO.setCaraManzanaCodPostal(domicilio.getCaraManzanaCodPostal());
						domicDTO.setCodGeoreferencial(domicilio.getCodGeoreferencial());
						
						if (domicilio.getCodigoPostal() != null) 
							domicDTO.setCodigoPostal(domicilio.getCodigoPostal().asString().trim());
						else
							domicDTO.setCodigoPostal("");
						
						// The change code is an enum turned into text with toString.
						// buildRequestObjectActualizacion compares it with Novedad names to map it
						// back.
						domicDTO.setCodNovedad(domicilio.getCodNovedad().toString());
						
						if (domicilio.getDepartamento() != null) 
							domicDTO.setDepartamento(domicilio.getDepartamento().trim());
						else
							domicDTO.setDepartamento("");
						
						if (domicilio.getEntrePrimeraCalle() != null) 
							domicDTO.setEntrePrimeraCalle(domicilio.getEntrePrimeraCalle().trim());
						else
							domicDTO.setEntrePrimeraCalle("");
						
						if (domicilio.getEntreSegundaCalle() != null) 
							domicDTO.setEntreSegundaCalle(domicilio.getEntreSegundaCalle().trim());
						else
							domicDTO.setEntreSegundaCalle("");
						
						domicDTO.setIdProvCodPostal(domicilio.getIdProvCodPostal());
						domicDTO.setLatitud(domicilio.getLatitud());
						domicDTO.setLongitud(domicilio.getLongitud());
						
						if (domicilio.getLocalidad() != null)
							domicDTO.setLocalidad(domicilio.getLocalidad().trim());
						else
							domicDTO.setLocalidad("");
						
						if (domicilio.getNumero() != null) 
							domicDTO.setNumero(domicilio.getNumero().trim());
						else
							domicDTO.setNumero("");
						
						domicDTO.setNumeroOrden(domicilio.getNumeroOrden().asString());
						domicDTO.setPaisDomicilio(domicilio.getPaisDomicilio());
						
						if (domicilio.getPartido() != null) 
							domicDTO.setPartido(domicilio.getPartido().trim());
						else
							domicDTO.setPartido("");
						
						if (domicilio.getPiso() != null) 
							domicDTO.setPiso(domicilio.getPiso().trim());
						else
							domicDTO.setPiso("");
						
						domicDTO.setAccionTomadaAnteRespuestaDynamo(domicilio.getAccionTomadaAnteRespuestaDynamo());
						domicDTO.setRespuestaDynamo(domicilio.getRespuestaDynamo().asString());
						domicDTO.setSeleccionAccionNormalizar(domicilio.getSeleccionAccionNormalizar());
						domicDTO.setProvincia(domicilio.getProvincia());
						domicDTO.setStatusDomicilio(domicilio.getStatusDomicilio());
						domicDTO.setStatusTelefonicoVincDomic(domicilio.getStatusTelefonicoVincDomic());
						domicDTO.setMarcaCorrespondencia(domicilio.getMarcaCorrespondencia());
						domicDTO.setTipoDomicilio(domicilio.getTipoDomicilio());
						domicDTO.setTipoDomicilioProd(domicilio.getTipoDomicilioProd());
						
						// Flattens the additional data into one string of "description, datum"
						// pairs joined by "; ". For example, a type whose description is "Casa"
						// with datum "azul", followed by a type "Lote" with an empty datum, gives
						// "Casa, azul; Lote". A type code not found in the local list gives an
						// empty description. The format must stay in step with the parser in
						// buildRequestObjectActualizacion, which splits it back on the same
						// separators.
						List datosAdicionales = domicilio.getDatosAdicionales();
						String infoCompl = "";
						if (!CollectionUtils.isEmpty(datosAdicionales)) {
							for (int i = 0; i < datosAdicionales.size(); i++) {
								DatoAdicional datoAdic = (DatoAdicional) datosAdicionales.get(i);
								// Averiguo la descripcion del tipo de dato adicional, a partir de la tabla de la base local
								String tipoDatoAdicionalDescripcion = this.obtenerDescripcionTipoDatoAdicional(listaTiposDatosAdicionales, datoAdic.getTipoDatoAdicional().trim());
								
								infoCompl += tipoDatoAdicionalDescripcion;
								if (!StringUtils.isEmpty(datoAdic.getDato())) {
									infoCompl += ", " + datoAdic.getDato().trim(); 
								}
								// The separator is added only between items, so the string neither
								// starts nor ends with "; ".
								if (i != datosAdicionales.size() - 1) {
									infoCompl += "; ";
								}
							}
						}
						domicDTO.setStringInfoComplementaria(infoCompl);
						
						// A code area or number of "0" is shown as an empty string.
						// buildRequestObjectActualizacion then leaves that part out of the phone
						// it sends.
						domicDTO.setCodAreaTelefono(domicilio.getTelefono().getCodArea().asString().equals("0") ? "" : domicilio.getTelefono().getCodArea().asString());
						domicDTO.setCodPaisTelefono(domicilio.getTelefono().getCodPais().asString());
						domicDTO.setNumeroTelefono(domicilio.getTelefono().getNumero().asString().equals("0") ? "" : domicilio.getTelefono().getNumero().asString());
						domicDTO.setPrefijoTelefono(domicilio.getTelefono().getPrefijo().asString());
						domicDTO.setStatusTelefono(domicilio.getTelefono().getStatus());
						
						// Productos para el Domicilio
						String productosAsociados = "";
						String productosFormateados = "";
						logger.info("Obteniendos Productos para el Domicilio");
						if (!CollectionUtils.isEmpty(domicilio.getProductos())) {
						
							// Each product id yields two strings. One is the raw id joined with ";
							// ", which is sent back unchanged on update. The other is a display
							// form read from the last 11 characters: type digit, 3-digit branch,
							// 6-digit account, check digit. For example, an id ending in
							// "10451234567" shows as "CA$ 045-123456/7". Ids shorter than 11
							// characters make substring throw StringIndexOutOfBoundsException, so
							// every id must be at least that long.
							for(Iterator iterator2 = domicilio.getProductos().iterator(); iterator2.hasNext(); ) {
							
								ProductoDomEs prod = (ProductoDomEs) iterator2.next();
								String idProducto = prod.getIdProducto();
								productosAsociados += idProducto;
								
								String codigoTipoCuenta = idProducto.substring(idProducto.length()-11, idProducto.length()-10);
								String tipoCuenta = "";
								if (codigoTipoCuenta.equals("0")) {
									tipoCuenta = "CC$";
								} else if (codigoTipoCuenta.equals("1")) {
									tipoCuenta = "CA$";
								} else {
									// Caja de ahorro en dolares
									tipoCuenta = "CAU$S";
								}
								
								// Numero de cta
								String numCuenta = idProducto.substring(idProducto.length()-7, idProducto.length()-1);
								
								// Sucursal
								String filial = idProducto.substring(idProducto.length()-10, idProducto.length()-7);
								
								// Dig. Verificador
								String digVerif = idProducto.substring(idProducto.length()-1);
								
								productosFormateados += tipoCuenta + " " + filial + "-" + numCuenta + "/" + digVerif;
								
								// Separators go only between products. The "; " in
								// productosAsociados is the separator that
								// buildRequestObjectActualizacion splits on.
								if (iterator2.hasNext()) {
									productosFormateados += " - ";
									productosAsociados += "; ";
								}
							}
						}
						logger.info("Productos Asociados: " + productosAsociados);
						domicDTO.setStringCuentasAsociadas(productosAsociados);
						logger.info("Productos Con Formato: " + productosFormateados);
						domicDTO.setStringCuentasFormateadas(productosFormateados);
						
						listaDomiciliosDTO.add(domicDTO);
						
					} 
					datosLocDTO.setListaDomicilios(listaDomiciliosDTO);
				} 
				
				// The profile is looked up only when an operator id is given.
				// retrieveUserAlertProfileByOperadorId parses the id as a Long, so it must be
				// numeric.
				UserAlertProfile alertProfile = operadorId == null ? null : this.retrieveUserAlertProfileByOperadorId(operadorId);
				String dirMailAlerta = "";
				String codAreaAlerta = "";
				String empresaAlerta = "";
				String celNumAlerta = "";
				
				// Obtengo los datos del telefono y mail que son usados en las Alertas
				if (alertProfile != null && alertProfile.getAceptaTerminos() != null && alertProfile.getAceptaTerminos()) {
					dirMailAlerta = (alertProfile.getMailAddress() != null ? alertProfile.getMailAddress().trim() : "");
					
					if (alertProfile.getCelularCodArea() != null && !"".equals(alertProfile.getCelularCodArea().trim())) {
						// The area code is normalised by parsing it as an Integer, which drops
						// leading zeros: " 011 " becomes "11". Text that does not parse is logged
						// and kept as trimmed text.
						try {
							Integer celCodArea = new Integer(alertProfile.getCelularCodArea().trim());
							codAreaAlerta = celCodArea.toString(); 
						} catch (Exception e) {
							logger.error("", e);
							codAreaAlerta = alertProfile.getCelularCodArea().trim();
						}
					}
					if (alertProfile.getCelularEmpresa() != null) {
						// The company is compared by its code, the same value that the phone loop
						// stores in compania for company-type phones.
						empresaAlerta = alertProfile.getCelularEmpresa().getCodigoT24();
					}
					celNumAlerta = (alertProfile.getCelularNumero() != null ? alertProfile.getCelularNumero().trim() : "");
				}
				
				List mails = datosLocalizacionPersona.getMails();
				List listaMails = CollectionFactory.createList();
				
				if (!CollectionUtils.isEmpty(mails)) {
					
					for(Iterator iterator = mails.iterator(); iterator.hasNext(); ) {
						
						Mail mail = (Mail) iterator.next();
						MailDatosPersonalesDTO mailDTO = new MailDatosPersonalesDTO();
						
						// Null addresses stay null. Others are trimmed before being compared with
						// the alert address.
						mailDTO.setCorreo( mail.getCorreo() != null ? mail.getCorreo().trim() : mail.getCorreo());
						mailDTO.setUso(mail.getUso());
						mailDTO.setContador(mail.getContador().asString());
						
						// The flag is set only when there is a non-empty alert address. Otherwise
						// esMailAlerta is left at the DTO's default. The comparison ignores case,
						// so "A@x" and "a@x" match.
						if (alertProfile != null && alertProfile.getAceptaTerminos() != null && alertProfile.getAceptaTerminos() && !dirMailAlerta.equals("")) {
							if (dirMailAlerta.equalsIgnoreCase(mailDTO.getCorreo())) {
								mailDTO.setEsMailAlerta(true);
							} else {
								mailDTO.setEsMailAlerta(false);
							}
						}
						
						listaMails.add(mailDTO);
					}
				}
				datosLocDTO.setListaMails(listaMails);
				
				List otrosTels = datosLocalizacionPersona.getOtrosTelefonos();
				List listaTelefonos = CollectionFactory.createList();
				
				if (!CollectionUtils.isEmpty(otrosTels)) {
					
					for(Iterator iterator = otrosTels.iterator(); iterator.hasNext(); ) {
						
						TelefonoConContador tel = (TelefonoConContador) iterator.next();
						TelefonoDatosPersonalesDTO telDTO = new TelefonoDatosPersonalesDTO();
						
						telDTO.setCodArea(tel.getTelefono().getCodArea().asString());
						telDTO.setCodPais(tel.getTelefono().getCodPais().asString());
						// A prefix of "0" is blanked here. For these phones, unlike the address
						// phone, code area and number are passed through as they are.
						telDTO.setPrefijo(tel.getTelefono().getPrefijo().asString().equals("0") ? "" : tel.getTelefono().getPrefijo().asString());
						telDTO.setNumero(tel.getTelefono().getNumero().asString());
						telDTO.setStatus(tel.getTelefono().getStatus());
						telDTO.setCounter(tel.getCounter().asString());
						// Phones typed "M", "P" or "K" are company codes. The DTO shows them as
						// type "E" and keeps the code in compania. On update,
						// buildRequestObjectActualizacion sends the company code back as the type
						// for E, W or Y phones that have a company.
						if (tel.getTipo().equals("M") || tel.getTipo().equals("P") || tel.getTipo().equals("K")) {
							telDTO.setTipo("E");
							telDTO.setCompania(tel.getTipo());
							String companiaDescripcion = "";
							// The company description is found by matching the code against the
							// "businessPK" key of the maps built by obtenerListaCompaniasCel. It
							// stays "" when no company matches.
							for (Iterator it = listaCompaniasCelular.iterator(); it.hasNext(); ) {
								HashMap empresaCel = (HashMap) it.next();
								String codigoT24 = (String) empresaCel.get("businessPK");
								if (codigoT24.equals(tel.getTipo())) {
									companiaDescripcion = (String) empresaCel.get("description");
									break;
								}
							}
							telDTO.setCompaniaDescripcion(companiaDescripcion);
						} else {
							telDTO.setTipo(tel.getTipo());
							telDTO.setCompania("");
							// No tiene compania
						}
						
						// A phone is flagged only when number, area code and company code all
						// equal the alert values exactly. A missing match on any of the three
						// clears the flag. When there is no alert number the flag is left at its
						// default.
						if (alertProfile != null && alertProfile.getAceptaTerminos() != null && alertProfile.getAceptaTerminos() && !celNumAlerta.equals("")) {
							if (celNumAlerta.equals(telDTO.getNumero()) && codAreaAlerta.equals(telDTO.getCodArea()) && empresaAlerta.equals(telDTO.getCompania())) {
								telDTO.setEsTelefonoAlerta(true);
							} else {
								telDTO.setEsTelefonoAlerta(false);
							}
						}
						
						listaTelefonos.add(telDTO);
					}
				}
				
				datosLocDTO.setListaOtrosTelefonos(listaTelefonos);
				datosLocDTO.setComentariosDomicilio(datosLocalizacionPersona.getComentariosDomicilio());
				datosLocDTO.setDireccionSwift(datosLocalizacionPersona.getDireccionSwift());
				// The date is sent to the client as YYYYMMDD text, or "" when absent. The update
				// parses it back only when it is non-empty.
				datosLocDTO.setFechaUltimaActualDomi(datosLocalizacionPersona.getFechaUltimaActualDomi() != null ? datosLocalizacionPersona.getFechaUltimaActualDomi().getString(DateTimeFormat.YYYYMMDD) : "");
				datosLocDTO.setSistUltimaActDomi(datosLocalizacionPersona.getSistUltimaActDomi().asString());
				datosLocDTO.setEdoDatosDomi(datosLocalizacionPersona.getEdoDatosDomi().asString());
				datosLocDTO.setMarcaNoLlamarComercialmente(datosLocalizacionPersona.getMarcaNoLlamarComercialmente());
				datosLocDTO.setResRevDatosDomi(datosLocalizacionPersona.getResRevDatosDomi().asString());
				datosLocDTO.setObsRevDatosDomi(datosLocalizacionPersona.getObsRevDatosDomi());
				datosLocDTO.setUsuUltActDomi(datosLocalizacionPersona.getUsuUltActDomi());
				
				datosPersonalesDTO.setDatosLocalizacion(datosLocDTO);
			}
			
			return datosPersonalesDTO;
		
		} catch (ServiceException e) {
			logger.error("Error al Consultar Datos Personales a CRECER", e);
			throw e;
		}
		
	}
	
	/**
	 * Construyo el Object request a partir de los datos que se reciben de la capa cliente 
	 * 
	 * @param claveBup
	 * @return
	 * @throws Exception
	 */
	private ConsultaDatosLocalizacionPersonasXmlRequest buildRequestObject(ClaveBupDTO claveBup) throws Exception {
		
		// The query header uses message type "CO" and channel "BIN". Each call takes a new number
		// from the named sequence. Business date and process date come from the same instant, so
		// they are always equal.
		ConsultaDatosLocalizacionPersonasXmlRequest request = new ConsultaDatosLocalizacionPersonasXmlRequest();
		
		Date today = DateUtils.getToday();
		String fecha = DateTimeFormat.YYYYMMDD.format(today);
		String hora = DateTimeFormat.TIME_LONG.format(today);
		
		request.setTipoMensaje("CO");
		request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
		request.setFechaNegocio(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
		request.setFechaProceso(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
		request.setHoraProceso(new TimeUnit(hora, DateTimeFormat.TIME_LONG));
		request.setIdOperador(new Numeric(claveBup.toString()));
		request.setIdCanal("BIN");
		
		request.setIdPersonaClaveBup(new Numeric(claveBup.toString()));
		
		return request;

	}
	
	/**
	 * Actualizo los datos personales, mandando el mensaje de Transaccion al conector de CRECER
	 * 
	 * @param datosPersonales
	 * @param claveBup
	 * @return
	 * @throws Exception
	 */
	@Override
	public List actualizarDatosPersonales(DatosPersonalesDTO datosPersonales, ClaveBupDTO claveBup, String operadorId) throws Exception {
		
		// Sends the edited data and returns the validation errors found by the service. An empty
		// list means the update was accepted.
		logger.info("Llamando al servicio DatosPersonalesMessageSenderDAO -> getDatosLocalizacionPersona");
		if (datosPersonalesDAO == null) {
			datosPersonalesDAO = new DatosPersonalesMessageSenderDAOImpl();
		}
	
		// The request is built outside the try. Any failure while converting the DTOs propagates
		// directly and is never turned into error DTOs.
		ActualizacionDatosLocalizacionPersonasXmlRequest request = this.buildRequestObjectActualizacion(datosPersonales, claveBup);
		
		List listaErrores = CollectionFactory.createList();
		
		// There are three outcomes. A BackendWarningException is logged and rethrown unchanged. A
		// ServiceException without error nodes is rethrown. One with error nodes is converted into
		// one ErrorValidacionDatosPersonalesDTO per node and returned instead of thrown.
		try {
			datosPersonalesDAO.actualizarDatosLocalizacionPersona(request);
		} catch (BackendWarningException e) {
			logger.error("Error al llamar el servicio de actualizacion de Datos Personales", e);
			throw e;
		} catch (ServiceException se) {
			logger.error("", se);
			if (se.getErrorNodes().isEmpty()) {
				throw se;
			} else {
				List listaErroresServicio = se.getErrorNodes();
				for(Iterator iterator = listaErroresServicio.iterator(); iterator.hasNext(); ) {
					ErrorNode errorNode = (ErrorNode) iterator.next();
					ErrorValidacionDatosPersonalesDTO errorDTO = new ErrorValidacionDatosPersonalesDTO();
					errorDTO.setCodigoError(errorNode.getCodigoError());
					// The readable message comes from the local message table. When no message is
					// found, detalleError is left unset and only the code is reported.
					String descripcionError = this.getMensajeError(errorNode.getCodigoError());
					if (descripcionError != null) {
						errorDTO.setDetalleError(descripcionError);
					}
					// The field code is replaced by its local description, or kept as is when it
					// is unknown. Position, sub-position and the three list indexes let the client
					// point at the faulty entry.
					errorDTO.setNombreCampo(this.obtenerDescripcionNombreCampo(errorNode.getNombreCampo()));
					errorDTO.setPosicion(errorNode.getPosicion());
					errorDTO.setSubPosicion(errorNode.getSubposition());
					errorDTO.setErrorDomicilio(errorNode.getErrorDomicilio());
					errorDTO.setErrorOtroTelefono(errorNode.getErrorOtroTelefono());
					errorDTO.setErrorMail(errorNode.getErrorMail());
					
					listaErrores.add(errorDTO);
				}
			}
		} 
		
		return listaErrores;
		
	}
	
	/**
	 * Checks whether saving would change the phone used for alerts. It returns a single error DTO
	 * with pedirActualizarTelefonoAlerta set when some phone in the list is both flagged as the
	 * alert phone and marked Modificacion. Otherwise it returns an empty list, including when the
	 * profile is missing or terms are not accepted. E-mail changes are not checked here.
	 */
	@Override
	public List chequearCambiosAlertas(DatosPersonalesDTO datosPersonales, ClaveBupDTO claveBup, String operadorId) {
		
		List listaErrores = CollectionFactory.createList();
		
		UserAlertProfile alertProfile = this.retrieveUserAlertProfileByOperadorId(operadorId);
		String dirMailAlerta = "";
		String codAreaAlerta = "";
		String empresaAlerta = "";
		String celNumAlerta = "";
		
		if (alertProfile != null && alertProfile.getAceptaTerminos() != null && alertProfile.getAceptaTerminos()) {
			dirMailAlerta = alertProfile.getMailAddress();
			codAreaAlerta = alertProfile.getCelularCodArea();
			if (alertProfile.getCelularEmpresa() != null) {
				empresaAlerta = alertProfile.getCelularEmpresa().getCodigoT24();
			}
			celNumAlerta = alertProfile.getCelularNumero();
			
			DatosLocalizacionDatosPersonalesDTO datosLoc = datosPersonales.getDatosLocalizacion();
			
			// Chequeo si tiene que cambiar los datos de Telefono de las Alertas
			// Recorro la lista de otros telefonos para fijarme si este tiene novedad de Modificacion y ademas es telefono alerta
			List listaOtrosTelefonos = datosLoc.getListaOtrosTelefonos();
			for(Iterator iterator = listaOtrosTelefonos.iterator(); iterator.hasNext(); ) {
				TelefonoDatosPersonalesDTO tel = (TelefonoDatosPersonalesDTO) iterator.next();
				// Si es modificacion y ademas es telefono alerta
				if (tel.getCodNovedad() != null && tel.getCodNovedad().equals(Novedad.Modificacion.toString()) && tel.getEsTelefonoAlerta() != null && tel.getEsTelefonoAlerta()) {
					// The error indexes are set to zero because this entry points at no particular
					// row and only asks the client to confirm the alert change.
					ErrorValidacionDatosPersonalesDTO error = new ErrorValidacionDatosPersonalesDTO();
					error.setErrorDomicilio(0);
					error.setErrorOtroTelefono(0);
					error.setErrorMail(0);
					error.setPedirActualizarTelefonoAlerta(true);
					listaErrores.add(error);
					// One request is enough, so the loop stops at the first match.
					break;
				}
			}
		}
		
		return listaErrores;
	}
	
	
	/**
	 * Copies the phone and e-mail the user chose into the alert profile, and saves it only when
	 * something changed. It does nothing when the profile is missing or terms are not accepted. It
	 * reads the alert flags set on the DTOs by obtenerDatosPersonales and clears the flag of each
	 * entry it copies, which changes the caller's DTOs.
	 */
	@Override
	public void actualizarCambiosAlertas(DatosPersonalesDTO datosPersonales, ClaveBupDTO claveBup, String operadorId) {
		
		UserAlertProfile alertProfile = this.retrieveUserAlertProfileByOperadorId(operadorId);
		boolean actualizarAlertas = false;
		
		if (alertProfile != null && alertProfile.getAceptaTerminos() != null && alertProfile.getAceptaTerminos()) {
			
			DatosLocalizacionDatosPersonalesDTO datosLoc = datosPersonales.getDatosLocalizacion();
			
			// Si quiere actualizar el telefono de alertas, le cambio los datos, a partir de la lista de los otros telefonos
			if (datosPersonales.getDeseaActTelAlerta()) {
				List listaOtrosTelefonos = datosLoc.getListaOtrosTelefonos();
				// Loaded once before the loop so each flagged phone's company code can be matched
				// to an EmpresaCelular entity.
				List listaCompanias = findAllEmpresasCelulares();
				// Buscar el telefono marcado como alerta
				for(Iterator iterator = listaOtrosTelefonos.iterator(); iterator.hasNext(); ) {
					TelefonoDatosPersonalesDTO tel = (TelefonoDatosPersonalesDTO) iterator.next();
					// A phone with a null flag counts as not flagged. Only the first flagged
					// phone is copied, and its flag is then cleared.
					if (tel.getEsTelefonoAlerta() != null && tel.getEsTelefonoAlerta()) {
						// Area code and number are copied as the DTO holds them.
						alertProfile.setCelularCodArea(tel.getCodArea());
						// The company is matched by its code. When none matches, the profile keeps
						// its previous company.
						for(Iterator iterator2 = listaCompanias.iterator(); iterator2.hasNext(); ) {
							EmpresaCelular empresaCel = (EmpresaCelular) iterator2.next();
							if (empresaCel.getCodigoT24() != null && empresaCel.getCodigoT24().equals(tel.getCompania())) {
								alertProfile.setCelularEmpresa(empresaCel);
								break;
							}
						}
						alertProfile.setCelularNumero(tel.getNumero());
						actualizarAlertas = true;
						tel.setEsTelefonoAlerta(false);
						break;
					}
				}
			}
			
			// Si quiere actualizar el mail de alertas, le cambio los datos, a partir de la lista de los mails
			if (datosPersonales.getDeseaActMailAlerta()) {
				// The e-mail taken is the first with use "BM" or "ML", not the one flagged as the
				// alert address. Only that first entry's flag is cleared.
				List listaMails = datosLoc.getListaMails();
				for(Iterator iterator = listaMails.iterator(); iterator.hasNext(); ) {
					MailDatosPersonalesDTO mail = (MailDatosPersonalesDTO) iterator.next();
					if (mail.getUso().equals("BM") || mail.getUso().equals("ML")) {
						alertProfile.setMailAddress(mail.getCorreo());
						actualizarAlertas = true;
						mail.setEsMailAlerta(false);
						break;
					}
				}
			}
			
			// The save is skipped when neither branch found an entry, so an unchanged profile is
			// never written.
			if (actualizarAlertas) {
				this.saveUserAlertProfile(alertProfile);
			}
			
		}
	}
	
	/**
	 * Informa la descripcion del campo que se consulta
	 * 
	 * @param codigoCampo
	 * @return
	 */
	private String obtenerDescripcionNombreCampo(String codigoCampo) {
		// Looks up the field by its business key. An unknown code is returned unchanged, so error
		// DTOs always carry some field name.
		CampoDatosPersonales campoDatosPersonales = this.retrieveByBusinessPK(entityManager, CampoDatosPersonales.class, codigoCampo);
		if (campoDatosPersonales == null) {
			return codigoCampo;
		} else {
			return campoDatosPersonales.getDescription();
		}
	}
	
	
	/**
	 * Construyo el Object request a partir de los datos que se reciben de la capa cliente 
	 * 
	 * @param datosPersonales
	 * @param claveBup
	 * @return
	 * @throws Exception
	 */
	private ActualizacionDatosLocalizacionPersonasXmlRequest buildRequestObjectActualizacion(DatosPersonalesDTO datosPersonales, ClaveBupDTO claveBup) throws Exception {
		
		// Inverse of the mapping in obtenerDatosPersonales. It rebuilds the header, location and
		// administrative parts from the DTOs, converting text back to Numeric and DateUnit values.
		// Addresses, phones and e-mails are renumbered where the client left their order numbers
		// empty.
		ActualizacionDatosLocalizacionPersonasXmlRequest request = new ActualizacionDatosLocalizacionPersonasXmlRequest();
		
		// Datos de Encabezado
		DatosEncabezado de = new DatosEncabezado();
		DatosEncabezadoDatosPersonalesDTO encabezadoDTO = datosPersonales.getDatosEncabezado();
		
		de.setApellido(encabezadoDTO.getApellido());
		de.setApellidoCasada(encabezadoDTO.getApellidoCasada());
		de.setEmisorDocumento(encabezadoDTO.getEmisorDocumento());
		de.setEmisorDocumento2(encabezadoDTO.getEmisorDocumento2());
		// Numeric header fields are parsed from the text produced by asString when reading, so the
		// client must send them back as numeric text.
		de.setIdPersona(new Numeric(encabezadoDTO.getIdPersona()));
		de.setNombre(encabezadoDTO.getNombre());
		de.setNumeroCUI(new Numeric(encabezadoDTO.getNumeroCUI()));
		de.setNumeroDocumento(encabezadoDTO.getNumeroDocumento());
		de.setNumeroDocumento2(encabezadoDTO.getNumeroDocumento2());
		de.setNumeroInscripcionEnteReg(new Numeric(encabezadoDTO.getNumeroInscripcionEnteReg()));
		de.setNumeroInterno(encabezadoDTO.getNumeroInterno());
		de.setSexo(encabezadoDTO.getSexo());
		de.setTipoCaptura(encabezadoDTO.getTipoCaptura());
		de.setTipoCUI(encabezadoDTO.getTipoCUI()); 
		de.setTipoDocumento(encabezadoDTO.getTipoDocumento());
		de.setTipoDocumento2(encabezadoDTO.getTipoDocumento2());
		de.setTipoPersona(encabezadoDTO.getTipoPersona());
		de.setTipoProducto(encabezadoDTO.getTipoProducto());
		
		request.setDatosEncabezado(de);
		
		// Datos de Localizacion
		
		DatosLocalizacion dl = new DatosLocalizacion();
		DatosLocalizacionDatosPersonalesDTO datosLocDTO = datosPersonales.getDatosLocalizacion();
			
			// Cargo primero los domicilios Tipo R o A en la lista, luego el resto
			// Domicilios
			List listaDomiciliosDTO = datosLocDTO.getListaDomicilios();
			
			// The first address decides the order. When it has type "R" or "A", the list is sent
			// as it is. Otherwise reacomodarDomicilios moves those types to the front. Because
			// iterator().next() is called unguarded, the address list must hold at least one
			// entry.
			DomicilioDatosPersonalesDTO primerDomicilio = (DomicilioDatosPersonalesDTO) listaDomiciliosDTO.iterator().next();
			if (!primerDomicilio.getTipoDomicilio().equals("R") && !primerDomicilio.getTipoDomicilio().equals("A")) {
				listaDomiciliosDTO = this.reacomodarDomicilios(listaDomiciliosDTO);
			}
			
			List domicilios = new ArrayList();
			// The order counter advances for every address but is used only when the DTO's order
			// number is empty or the text "null". After reordering, all order numbers are "", so
			// the addresses get 1, 2, 3 in their new order.
			Integer numeroOrden = 0;
			boolean borraMarcaCorresp = false;
			String marcaCorrespBorrada = "";
			
			// Traigo la lista de tipos de datos adicionales de la base local
			List listaTiposDatosAdicionales = this.obtenerListaTipoDatoAdicional();
			
			for(Iterator iterator = listaDomiciliosDTO.iterator(); iterator.hasNext(); ) {
				DomicilioDatosPersonalesDTO domicDTO = (DomicilioDatosPersonalesDTO) iterator.next();
				Domicilio dom = new Domicilio();
				// Unknown change codes are sent as Ignorar. Unlike phones and e-mails, each
				// address DTO must carry a non-null codNovedad, since equals is called on it
				// directly.
				if (domicDTO.getCodNovedad().equals(Novedad.Alta.toString())) {
					dom.setCodNovedad(Novedad.Alta);
				} else if (domicDTO.getCodNovedad().equals(Novedad.Baja.toString())) {
					dom.setCodNovedad(Novedad.Baja);
				} else if (domicDTO.getCodNovedad().equals(Novedad.Modificacion.toString())) {
					dom.setCodNovedad(Novedad.Modificacion);
				} else if (domicDTO.getCodNovedad().equals(Novedad.Verificacion.toString())) {
					dom.setCodNovedad(Novedad.Verificacion);
				} else {
					dom.setCodNovedad(Novedad.Ignorar);
				}
					
				// El numero de orden debe ser correlativo
				numeroOrden++;
				if (StringUtils.isEmpty(domicDTO.getNumeroOrden()) || domicDTO.getNumeroOrden().equals("null")){
					dom.setNumeroOrden(new Numeric(numeroOrden));
				} else {
					dom.setNumeroOrden(new Numeric(domicDTO.getNumeroOrden()));
				}
					
				dom.setTipoDomicilio(domicDTO.getTipoDomicilio());
				dom.setCalle(this.reemplazarCaracteres(domicDTO.getCalle()));
				dom.setNumero(domicDTO.getNumero());
				dom.setEntrePrimeraCalle(this.reemplazarCaracteres(domicDTO.getEntrePrimeraCalle()));
				dom.setEntreSegundaCalle(this.reemplazarCaracteres(domicDTO.getEntreSegundaCalle()));
				dom.setPiso(this.reemplazarCaracteres(domicDTO.getPiso()));
				dom.setDepartamento(this.reemplazarCaracteres(domicDTO.getDepartamento()));
				dom.setBarrio(this.reemplazarCaracteres(domicDTO.getBarrio()));
				dom.setLocalidad(this.reemplazarCaracteres(domicDTO.getLocalidad()));
				dom.setPartido(this.reemplazarCaracteres(domicDTO.getPartido()));
					
				// Si vienen vacios el id de provincia o la cara de manzana, solo envio el codigo postal
				if (!StringUtils.isEmpty(domicDTO.getIdProvCodPostal()) && !StringUtils.isEmpty(domicDTO.getCaraManzanaCodPostal())) {
					dom.setIdProvCodPostal(domicDTO.getIdProvCodPostal());
					dom.setCaraManzanaCodPostal(domicDTO.getCaraManzanaCodPostal());
					dom.setCodigoPostal(new Numeric(domicDTO.getCodigoPostal()));
				} else {
					dom.setCodigoPostal(new Numeric(domicDTO.getCodigoPostal()));
				}
				
				dom.setProvincia(domicDTO.getProvincia());
				dom.setPaisDomicilio(domicDTO.getPaisDomicilio());
					
				// Each phone part is set only when present, and the fixed country code 54 is added
				// only together with a number. Parts blanked on reading because they were "0" are
				// therefore left out.
				Telefono tel = new Telefono();
				if (domicDTO.getStatusTelefono() != null) {
					tel.setStatus(domicDTO.getStatusTelefono());
				}
				
				// Solo si el numero de tel tiene algo cargado ingreso el cod de pais
				if (!StringUtils.isEmpty(domicDTO.getNumeroTelefono())) {
					tel.setCodPais(new Numeric("54"));
				}
				if (!StringUtils.isEmpty(domicDTO.getCodAreaTelefono())) {
					tel.setCodArea(new Numeric(domicDTO.getCodAreaTelefono()));
				}
				if (!StringUtils.isEmpty(domicDTO.getPrefijoTelefono())) {
					tel.setPrefijo(new Numeric(domicDTO.getPrefijoTelefono()));
				}
				if (!StringUtils.isEmpty(domicDTO.getNumeroTelefono())) {
					tel.setNumero(new Numeric(domicDTO.getNumeroTelefono()));
				}
					
				dom.setTelefono(tel);
					
				// Campos para la normalizacion del domicilio
				if (!StringUtils.isEmpty(domicDTO.getRespuestaDynamo())) {
					dom.setRespuestaDynamo(new Numeric(domicDTO.getRespuestaDynamo()));
				}
				if (domicDTO.getAccionTomadaAnteRespuestaDynamo() != null) {
					dom.setAccionTomadaAnteRespuestaDynamo(domicDTO.getAccionTomadaAnteRespuestaDynamo());
				}
				if (domicDTO.getSeleccionAccionNormalizar() != null) {
					dom.setSeleccionAccionNormalizar(domicDTO.getSeleccionAccionNormalizar());
				}
					
				// Status del domicilio
				if (domicDTO.getStatusDomicilio() != null) {
					dom.setStatusDomicilio(domicDTO.getStatusDomicilio());
				}
					
				// Status del telefono vinculado al domicilio
				if (domicDTO.getStatusTelefonicoVincDomic() != null) {
					dom.setStatusTelefonicoVincDomic(domicDTO.getStatusTelefonicoVincDomic());
				}
				
				// Tipo de Domicilio del Producto
				if (domicDTO.getTipoDomicilioProd() != null) {
					dom.setTipoDomicilioProd(domicDTO.getTipoDomicilioProd());
				}
					
				// Campos de Geo-Referenciacion
				if (domicDTO.getCodGeoreferencial() != null) {
					dom.setCodGeoreferencial(domicDTO.getCodGeoreferencial());
				}
				if (domicDTO.getLatitud() != null) {
					dom.setLatitud(domicDTO.getLatitud());
				}
				if (domicDTO.getLongitud() != null) {
					dom.setLongitud(domicDTO.getLongitud());
				}
					
				// Marca de Correspondencia
				if (domicDTO.getMarcaCorrespondencia() != null) {
					dom.setMarcaCorrespondencia(domicDTO.getMarcaCorrespondencia());
				}
				
				// Deleting an address that holds the correspondence mark moves the mark to the
				// first address after the loop. When several such deletions occur, the mark of the
				// last one is kept.
				if (dom.getCodNovedad().equals(Novedad.Baja) && !StringUtils.isEmpty(dom.getMarcaCorrespondencia())) {
					// Baja de un domicilio con marca de correspondencia: se guarda la marca para el primer domicilio
					marcaCorrespBorrada = dom.getMarcaCorrespondencia();
					borraMarcaCorresp = true;
				}
					
				// Productos Asociados
				// Ultimos 11 caracteres: 1 TipoCuenta (0=Cta Cte $, 1=Caja de ahorro en pesos, otro=Caja de ahorro en dolares) - 3 filial - 6 numero de cuenta - 1 Dig. Verificador
				List listaProductos = CollectionFactory.createList();
				// The raw ids joined by "; " in obtenerDatosPersonales are split back into one
				// ProductoDomEs each. The display form is not used here.
				String productosAsociados = domicDTO.getStringCuentasAsociadas();
				if (!StringUtils.isEmpty(productosAsociados)) {
					String[] prods = productosAsociados.split("; ");
					for (int i = 0; i < prods.length; i++) {
						ProductoDomEs producto = new ProductoDomEs();
						producto.setIdProducto(prods[i]);
						listaProductos.add(producto);
					}
				}
				dom.setProductos(listaProductos);
				
				// Cadena de texto con los datos adicionales: tipo y dato separados por ", ",
				// y cada dato adicional separado del siguiente por "; ".
				List datosAdicionales = CollectionFactory.createList();
				// Each "description, datum" pair is turned back into a type code by description
				// lookup. For example, "Casa, azul; Lote" becomes one datum with the code for
				// "Casa" and value "azul", and one with the code for "Lote" and an empty value. An
				// unknown description yields an empty code.
				String stringInfoCompl = domicDTO.getStringInfoComplementaria();
				if (!StringUtils.isEmpty(stringInfoCompl)) {
					String[] infoCompl = stringInfoCompl.split("; ");
					for (int i = 0; i < infoCompl.length; i++) {
						String[] aux = infoCompl[i].split(", ");
						DatoAdicional dato = new DatoAdicional();
						dato.setTipoDatoAdicional(this.obtenerCodigoTipoDatoAdicional(listaTiposDatosAdicionales, aux[0]));
						if (aux.length > 1) {			// Si viene el campo dato
							dato.setDato(this.reemplazarCaracteres(aux[1]));
						} else {
							dato.setDato("");
						}
						
						datosAdicionales.add(dato);
					}
				}
				dom.setDatosAdicionales(datosAdicionales);
				
				domicilios.add(dom);
				
			}
			
			// The first element is the first address after any reordering, so it is an "R" or "A"
			// address whenever one exists. It is resent as Modificacion carrying the saved mark.
			if (borraMarcaCorresp) {
				Domicilio domicilioReal = (Domicilio) domicilios.iterator().next();
				domicilioReal.setCodNovedad(Novedad.Modificacion); // hago modificacion del domicilio real, para sacarle la marca de correspondencia
				domicilioReal.setMarcaCorrespondencia(marcaCorrespBorrada); //Le pongo la variable donde estoy guardando la marca de correspondencia anterior
				domicilios.set(0, domicilioReal);
			}
			dl.setDomicilios(domicilios);
			
			dl.setComentariosDomicilio(datosLocDTO.getComentariosDomicilio());
			dl.setMarcaNoLlamarComercialmente(datosLocDTO.getMarcaNoLlamarComercialmente());
			dl.setDireccionSwift(datosLocDTO.getDireccionSwift());
			// These location fields are parsed back from the text produced on reading, so the
			// client must keep them numeric.
			dl.setSistUltimaActDomi(new Numeric(datosLocDTO.getSistUltimaActDomi()));
			if (!StringUtils.isEmpty(datosLocDTO.getFechaUltimaActualDomi())) {
				dl.setFechaUltimaActualDomi(new DateUnit(datosLocDTO.getFechaUltimaActualDomi(), DateTimeFormat.YYYYMMDD));
			}
			dl.setUsuUltActDomi(datosLocDTO.getUsuUltActDomi());
			dl.setEdoDatosDomi(new Numeric(datosLocDTO.getEdoDatosDomi()));
			dl.setResRevDatosDomi(new Numeric(datosLocDTO.getResRevDatosDomi()));
			dl.setObsRevDatosDomi(datosLocDTO.getObsRevDatosDomi());
			
			// Otros Telefonos
			List telsDTOs = datosLocDTO.getListaOtrosTelefonos();
			List telefonos = new ArrayList();
			Integer contadorTel = 0;
			// Phones are mapped like addresses, but a null change code is accepted and sent as
			// Ignorar. Counters without a value are numbered 1, 2, 3 in list order.
			for(Iterator iterator = telsDTOs.iterator(); iterator.hasNext(); ) {
				
				TelefonoDatosPersonalesDTO telDTO = (TelefonoDatosPersonalesDTO) iterator.next();
				TelefonoConContador telConContador = new TelefonoConContador();
				
				if (telDTO.getCodNovedad() == null) {
					telConContador.setCodNovedad(Novedad.Ignorar);
				} else if (telDTO.getCodNovedad().equals(Novedad.Alta.toString())) {
					telConContador.setCodNovedad(Novedad.Alta);
				} else if (telDTO.getCodNovedad().equals(Novedad.Baja.toString())) {
					telConContador.setCodNovedad(Novedad.Baja);
				} else if (telDTO.getCodNovedad().equals(Novedad.Modificacion.toString())) {
					telConContador.setCodNovedad(Novedad.Modificacion);
				} else if (telDTO.getCodNovedad().equals(Novedad.Verificacion.toString())) {
					telConContador.setCodNovedad(Novedad.Verificacion);
				} else {
					telConContador.setCodNovedad(Novedad.Ignorar);
				}
				
				// El contador debe ser correlativo
				contadorTel++;
				if (StringUtils.isEmpty(telDTO.getCounter()) || telDTO.getCounter().equals("null")){
					telConContador.setCounter(new Numeric(contadorTel));
				} else {
					telConContador.setCounter(new Numeric(telDTO.getCounter()));
				}
				
				// Si el tipo de Telefono es Empresa, se mando la empresa a la que pertenece, sino su tipo normal (C,P,etc)
				// Si es una baja sin empresa, lo paso como Tipo Telefono = C  
				if (telConContador.getCodNovedad().equals(Novedad.Baja) && StringUtils.isEmpty(telDTO.getCompania())) { 
					telConContador.setTipo("C");
				} else if ((telDTO.getTipo().equals("E") || telDTO.getTipo().equals("W") || telDTO.getTipo().equals("Y")) && !StringUtils.isEmpty(telDTO.getCompania())) {
					telConContador.setTipo(telDTO.getCompania());
				} else {
					telConContador.setTipo(telDTO.getTipo());
				}
				
				/*
				 * Si la novedad es de BAJA y el area mas el numero no suman 10 digitos,
				 * se envian un area y un numero fijos
				 */
				Integer codAreaLength = telDTO.getCodArea().length();
				Integer numeroLength = telDTO.getNumero().length();
				Boolean isLongitudTelefonoCorrecto = true;
				
				if ((codAreaLength + numeroLength) != 10) {
					isLongitudTelefonoCorrecto = false;					
				}
				
				Telefono tel = new Telefono();
				// An empty area code is left unset even for deletions, so the fixed area code is
				// used only when the DTO had some area code.
				if (!StringUtils.isEmpty(telDTO.getCodArea())) {
					if (telConContador.getCodNovedad().equals(Novedad.Baja)  && !isLongitudTelefonoCorrecto) {
						tel.setCodArea(new Numeric("11"));
					} else {
						tel.setCodArea(new Numeric(telDTO.getCodArea()));
					}
				}
				// Solo si el numero de tel tiene algo cargado ingreso el cod de pais
				if (!StringUtils.isEmpty(telDTO.getNumero())) {
					tel.setCodPais(new Numeric("54"));
				}
				if (!StringUtils.isEmpty(telDTO.getPrefijo())) {
					tel.setPrefijo(new Numeric(telDTO.getPrefijo()));
				}
				if (!StringUtils.isEmpty(telDTO.getNumero())) {
					if (telConContador.getCodNovedad().equals(Novedad.Baja) && !isLongitudTelefonoCorrecto) {
						tel.setNumero(new Numeric("11111111"));
					} else {
						tel.setNumero(new Numeric(telDTO.getNumero()));
					}
				}
				tel.setStatus(telDTO.getStatus());
				
				telConContador.setTelefono(tel);
				
				telefonos.add(telConContador);
			}
			dl.setOtrosTelefonos(telefonos);
			
			// Mails
			List mailsDTOs = datosLocDTO.getListaMails();
			// E-mails follow the same rules as phones: a null or unknown change code becomes
			// Ignorar, and a missing counter takes its position in the list.
			List mails = new ArrayList();
			Integer contadorMail = 0;
			for(Iterator iterator = mailsDTOs.iterator(); iterator.hasNext(); ) {
				
				MailDatosPersonalesDTO mailDTO = (MailDatosPersonalesDTO) iterator.next();
				Mail mail = new Mail();
				
				if (mailDTO.getCodNovedad() == null) {
					mail.setCodNovedad(Novedad.Ignorar);
				} else if (mailDTO.getCodNovedad().equals(Novedad.Alta.toString())) {
					mail.setCodNovedad(Novedad.Alta);
				} else if (mailDTO.getCodNovedad().equals(Novedad.Baja.toString())) {
					mail.setCodNovedad(Novedad.Baja);
				} else if (mailDTO.getCodNovedad().equals(Novedad.Modificacion.toString())) {
					mail.setCodNovedad(Novedad.Modificacion);
				} else if (mailDTO.getCodNovedad().equals(Novedad.Verificacion.toString())) {
					mail.setCodNovedad(Novedad.Verificacion);
				} else {
					mail.setCodNovedad(Novedad.Ignorar);
				}
				
				// El contador debe ser correlativo
				contadorMail++;
				if (StringUtils.isEmpty(mailDTO.getContador()) || mailDTO.getContador().equals("null")){
					mail.setContador(new Numeric(contadorMail));
				} else {
					mail.setContador(new Numeric(mailDTO.getContador()));
				}
				// Address and use are sent unchanged, without trimming.
				mail.setCorreo(mailDTO.getCorreo());
				mail.setUso(mailDTO.getUso());
				
				mails.add(mail);
			}
			dl.setMails(mails);
		
		
		request.setDatosLocalizacion(dl);
		
		// Datos Administrativos
		DatosAdministrativos da = new DatosAdministrativos();
		DatosAdministrativosDatosPersonalesDTO datosAdminDTO = datosPersonales.getDatosAdmin();
		ClaveBupDTO claveBupDTOAdmin = datosAdminDTO.getClaveBupDTO();
		
		// The key is rebuilt from the administrative DTO, not from the claveBup argument. Type and
		// province must be numeric text.
		da.setClaveBup(new ClaveBup(new Numeric(claveBupDTOAdmin.getTipoDoc()), claveBupDTOAdmin.getNumeroDoc(), new Numeric(claveBupDTOAdmin.getCodProvincia())));
		da.setCodProvinciaDocGenuinoAnterior(datosAdminDTO.getCodProvinciaDocGenuinoAnterior());
		da.setEstadoGralDatosAptoCarteras(new Numeric(datosAdminDTO.getEstadoGralDatosAptoCarteras()));
		da.setIdUnificado(new Numeric(datosAdminDTO.getIdUnificado()));
		da.setIdVigenteUnificacion(new Numeric(datosAdminDTO.getIdVigenteUnificacion()));
		da.setNemonico(datosAdminDTO.getNemonico());
		da.setNombreCorto(datosAdminDTO.getNombreCorto());
		da.setNumeroCUITGenuinoAnterior(new Numeric(datosAdminDTO.getNumeroCUITGenuinoAnterior()));
		da.setNumeroDocumentoGenuinoAnterior(datosAdminDTO.getNumeroDocumentoGenuinoAnterior());
		da.setOrigenAlta(new Numeric(datosAdminDTO.getOrigenAlta()));
		da.setResultadoVerificacionCUIT(datosAdminDTO.getResultadoVerificacionCUIT());
		da.setResultadoVerificacionDocumento(datosAdminDTO.getResultadoVerificacionDocumento());
		da.setResultadoVerificacionFechaNacConsti(datosAdminDTO.getResultadoVerificacionFechaNacConsti());
		da.setTipoCUITGenuinoAnterior(datosAdminDTO.getTipoCUITGenuinoAnterior());
		da.setTipoDocumentoGenuinoAnterior(datosAdminDTO.getTipoDocumentoGenuinoAnterior());
				
		request.setDatosAdministrativos(da);
		
		// Encabezado de Mensaje
		Date today = DateUtils.getToday();
		String fecha = DateTimeFormat.YYYYMMDD.format(today);
		String hora = DateTimeFormat.TIME_LONG.format(today);
		
		request.setTipoMensaje("TR");
		request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
		request.setFechaNegocio(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
		request.setFechaProceso(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
		request.setHoraProceso(new TimeUnit(hora, DateTimeFormat.TIME_LONG));
		request.setIdOperador(new Numeric(claveBup.toString()));
		request.setIdCanal("BIN");
		
		request.setIdPersonaClaveBup(new Numeric(claveBup.toString()));
		
		return request;

	}
	
	/**
	 * Punto de reemplazo de caracteres en los campos enviados a T24.
	 * Por ahora devuelve el texto sin cambios.
	 * 
	 * @param input
	 * @return
	 */
	private String reemplazarCaracteres(String input) {
		String retorno = input;
		return retorno;
	}
	
	
	/**
	 * Moves addresses of type "R" or "A" to the front while keeping the relative order within each
	 * group. For example, [L1, R, L2, A] becomes [R, A, L1, L2]. Every DTO passed in is changed:
	 * its order number is cleared, and any change code other than Alta or Baja becomes
	 * Modificacion. The moved entries are also removed from the input list.
	 */
	private List reacomodarDomicilios(List listaDomicilios) {
		List listaAcomodada = CollectionFactory.createList();
		
		for (int i = 0; i < listaDomicilios.size(); i++) {
			DomicilioDatosPersonalesDTO domic = (DomicilioDatosPersonalesDTO) listaDomicilios.get(i);
			
			// Clearing the order number makes buildRequestObjectActualizacion renumber the
			// addresses in their new order.
			domic.setNumeroOrden(""); // Hago que todos los Numeros de Orden del Domicilio sean nulos
			
			if (!domic.getCodNovedad().equals(Novedad.Alta.toString()) && !domic.getCodNovedad().equals(Novedad.Baja.toString())) {
				domic.setCodNovedad(Novedad.Modificacion.toString());  // Todos los domicilios que no sean de Alta o Baja, tienen como codigo Modificacion
			} 
			
			if (domic.getTipoDomicilio().equals("R") || domic.getTipoDomicilio().equals("A")) {
				listaAcomodada.add(domic);
				// Removing shifts the next element into position i, and i-- makes the loop visit
				// it. Tracing [L1, R, L2, A]: R is removed at index 1, L2 is checked at index 1,
				// then A is removed at index 2.
				listaDomicilios.remove(i);
				i--;
			} else {
				listaDomicilios.set(i, domic);
			}
		}
		
		// The entries left in the input list are the non-R/A ones, still in their original order.
		listaAcomodada.addAll(listaDomicilios);
		
		return listaAcomodada;
	}
	
	/**
	 * Obtengo la lista de tipos de domicilio, traida de la DB.
	 * Muestro los combo de tipo de domicilio solo aquellos que tengan el atributo "esVisibleEnDatosPersonales"
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public List obtenerListaTiposDomicilio() throws Exception {
		
		// Keeps only the address types whose "esVisibleEnDatosPersonales" flag is true. Each map
		// must carry a Boolean under that key, since it is unboxed directly.
		List list = CollectionFactory.createList();
		
		for(Iterator iterator = commonQueriesEJB.getTiposDomicilio().iterator(); iterator.hasNext(); ) {
			Map mapa = (Map) iterator.next();
			Boolean esVisible = (Boolean) mapa.get("esVisibleEnDatosPersonales");
			if (esVisible) {
				list.add(mapa);
			}
		}
		
		return list;
	}
	
	/**
	 * Obtengo todas las provincias guardadas en la DB, formando una lista con los atributos que necesito.
	 * 
	 * @return
	 */
	@Override
	public List obtenerListaProvincias() {
		
		Map<String,Object> parameters = new HashMap<String, Object>();
		// The query has no parameters and sorts by description, so the combo lists provinces
		// alphabetically.
		String query = "from Province order by description";
		
		ManualQuery manualQuery = new ManualQuery( Province.class, query, parameters);
		List list = executeQuery(entityManager, manualQuery, true);
		
		List listaProvincias = CollectionFactory.createList();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Province province = (Province) iterator.next();
			// Each province becomes a map with "businessPK" and "description", the same shape as
			// the company and additional-data lists.
			HashMap mapa = new HashMap();
			mapa.put("businessPK", province.getBusinessPK());
			mapa.put("description", province.getDescription());
			
			listaProvincias.add(mapa);
		}
		
		return listaProvincias;
	}
	
	/**
	 * Obtengo todos los Tipos de Telefonos, guardados en la DB.
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public List obtenerListaTiposTelefono() throws Exception {
		
		List list = commonQueriesEJB.getTiposTelefono();
		
		return list;
	}
	
	/**
	 * Obtengo todas las companias de Celulares guardadas en la DB, formando una lista con los atributos que necesito.
	 * 
	 * @return
	 */
	@Override
	public List obtenerListaCompaniasCel() {
		
		// Companies without a code are left out. The "businessPK" key holds that code, which is
		// what obtenerDatosPersonales matches against a phone's type.
		List list = findAllEmpresasCelulares();
		
		List listaCompaniaCel = CollectionFactory.createList();
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			EmpresaCelular empresa = (EmpresaCelular) iterator.next();
			if (empresa.getCodigoT24() != null) {   // Solo si tiene Codigo T24, muestro la compania de celular
				HashMap mapa = new HashMap();
				mapa.put("businessPK", empresa.getCodigoT24());
				mapa.put("description", empresa.getDescripcion());
		
				listaCompaniaCel.add(mapa);
			}
		}
		
		return listaCompaniaCel;
	}
	
	/**
	 * Obtengo todos los Usos del Mail, guardados en la DB.
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public List obtenerListaUsosMail() throws Exception {
		
		List list = commonQueriesEJB.getUsosMail();
		
		return list;
	}
	
	/**
	 * Obtiene la lista de paises.
	 *
	 * @throws Exception
	 */
	@Override
	public List obtenerListaPaises() throws Exception {
		return commonQueriesEJB.getPaises();
	}
	
	/**
	 * Obtiene la lista de los Tipos de Datos adicionales, guardados en la DB.
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public List obtenerListaTipoDatoAdicional() throws Exception {
		
		// The helpers obtenerDescripcionTipoDatoAdicional and obtenerCodigoTipoDatoAdicional cast
		// each element to HashMap and read its "businessPK" and "description" keys, so the list
		// must have that shape.
		List list = commonQueriesEJB.getTiposDatosAdicionales();
		
		return list;
		
	}
	
	/**
	 * Obtiene la descripcion de un error a partir del codigo de error
	 * 
	 * @param codigoMensaje
	 * @return
	 */
	private String getMensajeError(String codigoMensaje) {
		
		// Returns the message of the local entry for this code, falling back to its commentary
		// when the message is empty. It returns null for an empty code or an unknown entry. A
		// lookup failure is logged and also gives null, so error mapping never fails because of
		// it.
		String result = null;
		if ( !StringUtils.isEmpty(codigoMensaje) ) {
			try {
				ExternalSystemMessage externalSystemMessage = this.retrieveByBusinessPK(entityManager, ExternalSystemMessage.class, codigoMensaje);
				if (externalSystemMessage != null) {
					if (!StringUtils.isEmpty(externalSystemMessage.getMessage())) {
						result = externalSystemMessage.getMessage();
					} else {
						result = externalSystemMessage.getCommentary();
					}
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return result;
	}
	
	/**
	 * Si el campo de mail del usuario adherente esta vacio, le asigna el primer mail
	 * de uso "UG" de la lista que no este dado de baja.
	 * 
	 * @param adherenteId
	 * @param listaMails
	 * @param loggerMap
	 * @throws Exception
	 */
	@Override
	public void capturarMailSeguro(String adherenteId, List listaMails, Map loggerMap) throws Exception {
		
		// The id must be a numeric string, since it is parsed into a Long. The member's e-mail is
		// filled only when it is empty; an existing one is never replaced.
		Adherente adh = (Adherente) this.get(entityManager, Adherente.class, new Long(adherenteId));
		if (StringUtils.isEmpty(adh.getMail())) {
			
			// Primer mail de uso "UG" que no sea una baja
			MailDatosPersonalesDTO mailElegido = null;
			for(Iterator iterator = listaMails.iterator(); iterator.hasNext(); ) {
				MailDatosPersonalesDTO mail = (MailDatosPersonalesDTO) iterator.next();
				// A null change code counts as not a deletion. Entries with use "UG" are taken in
				// list order, and only the first is used.
				if ((mail.getCodNovedad() == null || !mail.getCodNovedad().equals(Novedad.Baja.toString())) && mail.getUso().equals("UG")) {
					mailElegido = mail;
					break;
				}
			}
			
			// The member is persisted only when an e-mail was chosen, so nothing is written when
			// the list has no matching entry.
			if (mailElegido != null) {
				adh.setMail(mailElegido.getCorreo());
				this.persist(entityManager, adh);
			}
		}
	}
	
	/**
	 * Obtiene la descripcion del tipo de dato adicional 
	 * 
	 * @param listaTipoDatoAdicional
	 * @param tipoDatoAdicional
	 * @return
	 */
	private String obtenerDescripcionTipoDatoAdicional(List listaTipoDatoAdicional, String tipoDatoAdicional) {
		
		// A linear search over the lookup list. It returns the first matching description, or ""
		// when no code matches.
		String descripcion = "";
		
		for(Iterator iterator = listaTipoDatoAdicional.iterator(); iterator.hasNext(); ) {
			HashMap map = (HashMap) iterator.next();
			if ( map.get("businessPK").toString().equals(tipoDatoAdicional) ) {
				descripcion = map.get("description").toString();
				break;
			}
		}
		
		return descripcion;
	}
	
	/**
	 * Obtiene el codigo del tipo de dato adicional a partir de su descripcion
	 * 
	 * @param listaTipoDatoAdicional
	 * @param tipoDatoAdicionalDescripcion
	 * @return
	 */
	private String obtenerCodigoTipoDatoAdicional(List listaTipoDatoAdicional, String tipoDatoAdicionalDescripcion) {
		
		// The inverse of obtenerDescripcionTipoDatoAdicional. When two types share a description,
		// the first one listed wins, and "" is returned when none matches.
		String codigo = "";
		
		for(Iterator iterator = listaTipoDatoAdicional.iterator(); iterator.hasNext(); ) {
			HashMap map = (HashMap) iterator.next();
			if ( map.get("description").toString().equals(tipoDatoAdicionalDescripcion) ) {
				codigo = map.get("businessPK").toString();
				break;
			}
		}
		
		return codigo;
	}
	
	/**
	 * Runs the named query "empresa.celular.view.all" without parameters. Callers cast each result
	 * to EmpresaCelular. Any failure is logged and wrapped in a ProgramException.
	 */
	public List findAllEmpresasCelulares() {
		List empresaCelulares = null;
		
		try {
			Map parameters = CollectionFactory.createMap();
			
			empresaCelulares = 
				select(entityManager, "empresa.celular.view.all", parameters); 
			
			return empresaCelulares; 
			
		} catch ( Exception e ) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException( "Se produjo una falla al intentar recuperar las empresas de celulares: " + ClassUtils.getShortName(DatosPersonalesEJB.class), e);
		}
	}
	
	
	/**
	 * Loads a profile by primary key. Failures are logged and wrapped in a ProgramException that
	 * names the id.
	 */
	@Override
	public UserAlertProfile retrieveUserAlertProfile(Long userAlertProfileId) throws ProgramException {
		UserAlertProfile userAlertProfile = null;
		
		try {
			userAlertProfile =
			retrieveByPK(entityManager, UserAlertProfile.class, userAlertProfileId);
			return userAlertProfile;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException( "Se produjo una falla al intentar recuperar la " +
					"operacion con id: " + userAlertProfileId 
					 + ClassUtils.getShortName(DatosPersonalesEJB.class), e);
		}
	}
	
	
	/**
	 * The operator id must be numeric text, since it is converted to a Long for the named query.
	 * The first result is returned and logged; with no results the method returns null. Failures
	 * here are not wrapped.
	 */
	@Override
	public UserAlertProfile retrieveUserAlertProfileByOperadorId(String operadorId) throws ProgramException {
		UserAlertProfile profile = null;
		NamedQuery query = new NamedQuery(UserAlertProfile.class,"userProfile.byOperator");
		Map params = CollectionFactory.createMap();
		params.put("operatorID",new Long(operadorId));
		query.setParameters(params);
		List queryResults = executeQuery(entityManager, query, false);
		for (Iterator iterator = queryResults.iterator(); iterator.hasNext();) {
			profile = (UserAlertProfile) iterator.next();
			logger.info("User profile: " + profile.getSnapshot().toString());
			break;
		}
		return profile;
	}
	
	
	/**
	 * Writes the profile through store. A failure is logged and wrapped in a ProgramException
	 * naming the profile's operator.
	 */
	@Override
	public void saveUserAlertProfile(UserAlertProfile userAlertProfile) throws ProgramException{
		try {
			store(entityManager, userAlertProfile);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException( "Se produjo una falla al intentar dar de alta el " +
					"userAlertProfile del operador: " + userAlertProfile.getOperador().toString() +
					" - " + ClassUtils.getShortName(DatosPersonalesEJB.class), e);
		}
	}
	
	/**
	 * Same pattern as findAllEmpresasCelulares, using the named query
	 * "campos.datospersonales.view.all".
	 */
	@Override
	public List findAllCamposDatosPersonales() {
		List camposDatosPersonales = null;
		
		try {
			Map parameters = CollectionFactory.createMap();
			
			camposDatosPersonales = 
				select(entityManager, "campos.datospersonales.view.all", parameters); 
			
			return camposDatosPersonales; 
			
		} catch ( Exception e ) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException( "Se produjo una falla al intentar recuperar los campos de datos personales: " + ClassUtils.getShortName(DatosPersonalesEJB.class), e);
		}
	}

	/**
	 * The customer's addresses, as obtenerDatosPersonales builds them; empty without location data.
	 */
	@Override
	public List<DomicilioDatosPersonalesDTO> obtenerListaDomicilios(ClaveBupDTO claveBup) throws Exception {
		// Passing a null operator skips the alert-profile lookup, so no alert flags are set. A
		// missing address list is covered too, because obtenerDatosPersonales leaves it unset when
		// the response has no addresses.
		DatosLocalizacionDatosPersonalesDTO datosLocalizacion = obtenerDatosPersonales(claveBup, null).getDatosLocalizacion();
		if (datosLocalizacion == null || datosLocalizacion.getListaDomicilios() == null) {
			return new ArrayList<DomicilioDatosPersonalesDTO>();
		}
		return datosLocalizacion.getListaDomicilios();
	}
}
