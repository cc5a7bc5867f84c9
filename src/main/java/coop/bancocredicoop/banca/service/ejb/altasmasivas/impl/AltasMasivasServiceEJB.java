/*
 * Bridges online banking to an external bulk-enrollment web service for payroll agreements. For a
 * person identified by document type, issuer and number, buscarConvenios takes the person id from
 * T24, fetches that person's active agreements from the service and keeps only those whose company
 * account also belongs to the given adherent. validarRegistrosFormulario turns a list of employee
 * form entries into service records, sends them for validation and returns only the records that
 * came back with problems. Every remote call gets a freshly built client from
 * getMasivasBancaService, whose endpoint URL comes from the AltasMasivasServiceConfig lookup.
 */
package coop.bancocredicoop.banca.service.ejb.altasmasivas.impl;

import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.web.utils.AccountUtils;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.nominaviva.NominaVivaConvenioDTO;
import coop.bancocredicoop.dto.nominaviva.NominaVivaDatosPersonaDTO;
import coop.bancocredicoop.masivas.dto.xsd.ConvenioDTO;
import coop.bancocredicoop.masivas.dto.xsd.RegistroDTO;
import coop.bancocredicoop.masivas.message.xsd.MessageBuscarConvenios;
import coop.bancocredicoop.masivas.message.xsd.MessageValidarRegistros;
import coop.bancocredicoop.masivas.services.MasivasBancaService;
import coop.bancocredicoop.masivas.services.MasivasBancaServicePortType;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Implementación de {@link AltasMasivasService}
 * 
 */
@Stateless
@Remote(value = { AltasMasivasService.class })
@RemoteBinding(jndiBinding = "AltasMasivasServiceEJB" + "/remote")
@Local(value = { AltasMasivasServiceLocal.class })
@LocalBinding(jndiBinding = "AltasMasivasServiceEJB" + "/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AltasMasivasServiceEJB implements AltasMasivasServiceLocal, AltasMasivasService {

	/**
	 * Logger de la clase.
	 */
	private static Logger logger = Logger.getLogger(AltasMasivasServiceEJB.class);

	/** Servicio de Logging */
	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	/** Proveedor de servicios programados y schedule */
	@EJB(mappedName = "ScheduleServiceEJB/local")
	private ScheduleServiceLocal scheduleEJB;

	/** Servicio de envío de Mensajes */
	@EJB(mappedName = "MessageManagerServiceEJB/local")
	private MessageManagerServiceLocal mfm;

	/** Servicio de T24 */
	@EJB(mappedName = "T24ServiceEJB/local")
	private T24ServiceLocal t24EJB;

	/** Servicio para el manejo de Adherentes */
	@EJB(mappedName = "AdherenteServiceEJB/local")
	private AdherenteServiceLocal adherentEJB;

	/** Objeto usado para invocar a las Altas Masivas. */
	private MasivasBancaServicePortType masivasBancaWSService = null;

	// Returns null, not an empty collection, when the service answers without an exception and
	// with a result but isSuccess is false. Non-numeric tipoDoc, nroDoc or emisor raise
	// NumberFormatException, which the generic catch turns into the "error.message" business
	// error.
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection buscarConvenios(Long adherenteId, String tipoDoc, String emisor, String nroDoc)
			throws BusinessException {

		try {
			Collection listaConvenios = null;

			DatosBasicosDTO datosBasicos = t24EJB.getDatosBasicos(new Integer(tipoDoc), new Long(nroDoc), new Integer(
					emisor));

			MessageBuscarConvenios messageBuscarConvenios = getMasivasBancaService().buscarConveniosVigentesPorIdPersona(
					datosBasicos.getIdPersona());

			// The service's own exception is checked before the result, so a reply that has both
			// is reported as that exception.
			if (messageBuscarConvenios.getException() != null) {
				throw ExceptionFactory.createBusinessException(messageBuscarConvenios.getException());
			}

			if (messageBuscarConvenios.getResult() == null) {
				throw ExceptionFactory.createBusinessException("errors.nomina.viva.sin.convenios");
			}

			if (messageBuscarConvenios.isSuccess()) {
				listaConvenios = cargarConvenios(adherenteId, messageBuscarConvenios.getResult());
			}

			return listaConvenios;

		} catch (BusinessException e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage());
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("error.message");
		}
	}

	// Records are numbered in list order, and only validated records that carry problems are
	// returned. An empty collection means the service found nothing to report.
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection validarRegistrosFormulario(String tipoOpMasiva, String cuentaEmpresaNumeroFormateada,
			ArrayList empleados) throws BusinessException {

		Collection errores = null;
		try {
			// Keeps everything from the fifth character onward. The first four characters are the
			// prefix that cargarConvenios puts before the account when it builds the formatted
			// string.
			String cuentaConvenio = cuentaEmpresaNumeroFormateada.substring(4);
			String cuentaEmpresaSuc = AccountUtils.getSucursal(cuentaConvenio);
			String cuentaEmpresaNumero = AccountUtils.getNumber(cuentaConvenio);

			List registrosDTO = cargarRegistrosAltasMasivas(new Long(tipoOpMasiva), cuentaEmpresaSuc,
					cuentaEmpresaNumero, empleados);
			MessageValidarRegistros messageValidarRegistros = getMasivasBancaService().validarRegistros(
					new Long(tipoOpMasiva), registrosDTO);

			// This BusinessException is also caught below and rethrown with its message, so
			// callers see "error.message" either way.
			if (!messageValidarRegistros.isSuccess()) {
				throw ExceptionFactory.createBusinessException("error.message");
			}

			errores = buscarErrores(messageValidarRegistros.getResult());

			return errores;

		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

	}

	/**
	 * Carga en un collection los datos del convenio (NominaVivaConvenioDTO)
	 * obtenidos desde el webservice
	 * 
	 * @param adherenteId
	 * @param list
	 * @return
	 */
	private Collection cargarConvenios(Long adherenteId, List list) throws Exception {

		// Returns an empty list when the service result is empty. If the service list is null, the
		// method throws and buscarConvenios maps the error to "error.message".
		Collection listaConvenios = new ArrayList();

		if (!list.isEmpty()) {
			Iterator it = list.iterator();

			while (it.hasNext()) {
				ConvenioDTO convenio = (ConvenioDTO) it.next();

				final String cuentaNumeroFormateada = convenio.getCuentaEmpresaSistema()
						+ "$-"
						+ AccountUtils.formatAccountNumber("191", convenio.getCuentaEmpresaSuc().toString(), convenio
								.getCuentaEmpresaNumero().toString());

				// The branch is padded to three digits, for example 7 becomes "007", so that the
				// duplicate check compares the same form that is stored in the DTO.
				final String filialConvenio = StringUtils.leftPad(convenio.getFilialConvenio().toString(), 3, '0');

				// verifica si el convenio está repetido
				try {
					// Validate.notNull throws IllegalArgumentException only when find returns
					// null, that is, when the list has no agreement with the same formatted
					// account and branch yet. So the catch block is the path that adds new
					// entries, and a repeated agreement passes the check and is skipped.
					Validate.notNull(CollectionUtils.find(listaConvenios, new Predicate() {
						@Override
						public boolean evaluate(Object convenio) {
							if (((NominaVivaConvenioDTO) convenio).getCuentaEmpresaNumeroFormateada().equals(
									cuentaNumeroFormateada)
									&& ((NominaVivaConvenioDTO) convenio).getFilialConvenio().equals(filialConvenio)) {
								return true;
							} else {
								return false;
							}
						}
					}));
				} catch (IllegalArgumentException e) {
					logger.error("", e);
					NominaVivaConvenioDTO nominaVivaConvenioDTO = new NominaVivaConvenioDTO(convenio.getIdConvenio()
							.toString(), StringUtils.leftPad(convenio.getFilialConvenio().toString(), 3, '0'),
							cuentaNumeroFormateada);

					// verifica si el convenio pertenece al adherente
					validaCuentaPerteneceAdherente(adherenteId, nominaVivaConvenioDTO);
					// si el convenio existe entonces es agregado a
					// la lista
					if (nominaVivaConvenioDTO.isExisteEnBanca()) {
						listaConvenios.add(nominaVivaConvenioDTO);
					}
				}
			}
		}

		return listaConvenios;
	}

	/**
	 * Verifica que un convenio pertenezca a una cuenta del adherente.
	 * 
	 * @param adherenteId
	 * @param nominaVivaConvenioDTO
	 */
	private void validaCuentaPerteneceAdherente(Long adherenteId, NominaVivaConvenioDTO nominaVivaConvenioDTO)
			throws Exception {

		// Splits the formatted account into its first three characters, compared with each
		// account's "shortDescription", and the part from the fifth character on, compared with
		// "number".
		String tipoCuenta = nominaVivaConvenioDTO.getCuentaEmpresaNumeroFormateada().substring(0, 3);
		String cuentaConvenio = nominaVivaConvenioDTO.getCuentaEmpresaNumeroFormateada().substring(4);

		// The loop does not stop at the first match, so if several accounts match, the id of the
		// last one wins. A map without "number", "shortDescription" or "id" causes a
		// NullPointerException that reaches the caller.
		List cuentasAdherente = adherentEJB.getCuentas(adherenteId.toString(), null);

		Iterator cuentasIt = cuentasAdherente.iterator();
		while (cuentasIt.hasNext()) {
			Map cuentaAdherente = (Map) cuentasIt.next();

			String number = cuentaAdherente.get("number").toString();
			String tipo = cuentaAdherente.get("shortDescription").toString();

			if (cuentaConvenio.equals(number) && tipoCuenta.equals(tipo)) {
				nominaVivaConvenioDTO.setCuentaIdBanca(cuentaAdherente.get("id").toString());
				// seteo la cuenta del convenio como existente
				nominaVivaConvenioDTO.setExisteEnBanca(Boolean.TRUE.booleanValue());
			}
		}
	}

	// No client is cached between calls. Each call looks up the configuration, builds a new
	// MasivasBancaService from the endpoint URL and overwrites masivasBancaWSService with the new
	// port. A missing configuration or a malformed URL becomes a BusinessException.
	public MasivasBancaServicePortType getMasivasBancaService() throws BusinessException {
		URL serviceEndpoint = null;
		try {
			AltasMasivasServiceConfig serviceConfiguration = (AltasMasivasServiceConfig) ServiceProvider.getInstance()
					.lookupService("AltasMasivasServiceConfig");

			serviceEndpoint = new URL(serviceConfiguration.getUrlEndpoint());

			MasivasBancaService ss = new MasivasBancaService(serviceEndpoint);
			this.masivasBancaWSService = ss.getMasivasBancaServiceHttpport();

		} catch (Exception e) {
			logger.error("ERROR: Exception rise on "
					+ "NominaVivaServiceEJB.getMasivasBancaService. Message exception: " + e.getMessage(), e);

			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

		return this.masivasBancaWSService;
	}

	private List cargarRegistrosAltasMasivas(Long tipoOpMasiva, String cuentaEmpresaSuc, String cuentaEmpresaNumero,
			ArrayList empleados) throws ParseException {

		Iterator empleadosIt = empleados.iterator();
		List registros = CollectionFactory.createList();

		int indice = 0;
		// Birth and entry dates must be in dd/MM/yyyy, such as "05/03/1980". A formatter is
		// created per call because SimpleDateFormat keeps mutable state.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		while (empleadosIt.hasNext()) {
			NominaVivaDatosPersonaDTO empleado = (NominaVivaDatosPersonaDTO) empleadosIt.next();
			RegistroDTO registroDTO = new RegistroDTO();
			// idRegistroCarga is 1-based and follows input order, so the first employee gets 1.
			registroDTO.setIdRegistroCarga(new Long(indice + 1));
			registroDTO.setTdoc1(new Integer(empleado.getTipoDocumento().trim()));
			registroDTO.setSucRef(new Integer(empleado.getFilial().trim()));
			registroDTO.setNdoc1(new Long(empleado.getNumeroDocumento().trim()));
			registroDTO.setApellido(empleado.getApellido());
			registroDTO.setNombre(empleado.getNombre());
			registroDTO.setSexo(empleado.getSexo());
			registroDTO.setFechaNac(sdf.parse(empleado.getFechaNacimiento()));
			registroDTO.setEstCivil(empleado.getEstadoCivil());
			registroDTO.setNacionalidad(empleado.getNacionalidad());
			registroDTO.setNumCui(parseCuitCuil(empleado.getCuitCuil()));

			registroDTO.setCalle1(empleado.getCalle());

			// A numeric street number is only trimmed. Any other value goes through
			// StringUtils.strip, which removes leading and trailing whitespace.
			if (StringUtils.isNumeric(empleado.getNumeroDireccion().trim())) {
				registroDTO.setNumero1(empleado.getNumeroDireccion().trim());
			} else {
				registroDTO.setNumero1(StringUtils.strip(empleado.getNumeroDireccion()));
			}

			registroDTO.setPiso1(StringUtils.strip(empleado.getPiso()));
			registroDTO.setDepto1(empleado.getDepartamento());
			registroDTO.setCodProv1(new Integer(empleado.getProvincia().trim()));
			registroDTO.setLocalidad1(empleado.getLocalidad());
			registroDTO.setCodPostal1(new Integer(empleado.getCodigoPostal().trim()));
			// All records share the branch and account number of the company account taken from
			// the formatted account.
			registroDTO.setSucursal(new Long(cuentaEmpresaSuc.trim()));
			registroDTO.setCuenta(new Long(cuentaEmpresaNumero.trim()));

			// For operation type 2, the entry date, phones and income are left unset. Every other
			// type requires an entry date and an income value.
			if (!tipoOpMasiva.equals(new Long(2))) {
				registroDTO.setFechIngrEmpr(sdf.parse(empleado.getFechaIngreso()));
				// The alternate phone is filled only when its area code is non-empty, and then the
				// prefix and number must also parse as numbers.
				if (!StringUtils.isEmpty(empleado.getCodigoDeArea())) {
					registroDTO.setCodAreaTelOtro(new Integer(empleado.getCodigoDeArea().trim()));
					registroDTO.setPrefTelOtro(new Integer(empleado.getPrefijo().trim()));
					registroDTO.setNumTelOtro(new Long(empleado.getNumeroTelefono().trim()));
				}

				if (!StringUtils.isEmpty(empleado.getLineaFijaCodigoArea())) {
					registroDTO.setCodAreaTel1(new Integer(empleado.getLineaFijaCodigoArea().trim()));
					registroDTO.setTelefNro1(new Long(empleado.getLineaFijaNumero().trim()));
				}

				// considero solamente la parte entera
				if (empleado.getIngresosMensuales().indexOf(",") != -1) {
					String ingresosString = empleado.getIngresosMensuales()
							.substring(0, empleado.getIngresosMensuales().indexOf(",")).replaceAll("\\.", "");

					Long ingresosMensuales = new Long(ingresosString.trim());
					registroDTO.setIngresos(ingresosMensuales);
				} else {
					registroDTO.setIngresos(new Long(empleado.getIngresosMensuales().trim()));
				}
			}

			registros.add(registroDTO);

			indice++;
		}

		return registros;
	}

	// Whatever CuitFormatter.removeFormat leaves must be only digits once trimmed, otherwise new
	// Long throws NumberFormatException.
	private Long parseCuitCuil(String cuitCuil) {
		// Quitamos los formateos
		String sinFormato = (String) CuitFormatter.removeFormat(cuitCuil);
		return new Long(sinFormato.trim());
	}

	// Copies only the fields the screen shows (surname, name, CUI, document type and problems)
	// into the banking RegistroDTO. A record whose problemas is null is treated as valid and is
	// left out.
	private Collection buscarErrores(List list) {
		Collection errores = new ArrayList();

		if (!list.isEmpty()) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				RegistroDTO registro = (RegistroDTO) it.next();
				if (registro.getProblemas() != null) {

					coop.bancocredicoop.dto.nominaviva.RegistroDTO registroBancaDTO = new coop.bancocredicoop.dto.nominaviva.RegistroDTO();
					registroBancaDTO.setApellido(registro.getApellido());
					registroBancaDTO.setNombre(registro.getNombre());
					registroBancaDTO.setNumCui(registro.getNumCui());
					registroBancaDTO.setProblemas(registro.getProblemas());
					registroBancaDTO.setTdoc1(registro.getTdoc1());

					errores.add(registroBancaDTO);
				}
			}
		}

		return errores;
	}

}
