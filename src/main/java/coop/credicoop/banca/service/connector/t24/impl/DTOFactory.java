/*
 * Turns a parsed basic-data reply into a DatosBasicosDTO. setDatosBasicos copies each field and
 * usually stores the raw code next to a readable description. Some descriptions are worked out
 * locally: sex, bank-employee flag, debtor-portfolio flag and CUI type. Others come from the
 * database helper EJB, which ServiceLocator fetches afresh for each lookup. Only the first address
 * feeds the address and the landline, while the mobile is chosen from the other phones by a type
 * priority. Any exception during the copy is logged and rethrown, so a half-filled DTO is never
 * returned.
 */
package coop.credicoop.banca.service.connector.t24.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.address.TipoDomicilio;
import com.dorberio.cbank.domain.adherente.ActividadPpal;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.dto.connector.t24.DomicilioDTO;
import com.dorberio.cbank.domain.dto.connector.t24.MailDTO;
import com.dorberio.cbank.domain.dto.connector.t24.TelefonoDTO;
import com.dorberio.cbank.domain.tarjetas.precargadas.EstadoCivil;
import com.dorberio.cbank.web.utils.wellknowninstance.TiposTelefonoT24KeyValue;
import com.dorberio.cbank.web.utils.wellknowninstance.TiposTelefonoT24WellKnownInstanceHome;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.DomicilioSV01;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.Mail;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.ServicioDatoBasicoSV01TextBeanImpl;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.Telefono;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.TelefonoConTipo;
import coop.credicoop.banca.domain.location.Pais;
import coop.credicoop.banca.domain.location.Province;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DTOFactory {

	/**
	 * Instance logger used by setDatosBasicos and setFechaNac to record failures before they are
	 * rethrown or swallowed.
	 */
	Logger logger = Logger.getLogger(DTOFactory.class);
	
   /**
    * Each description lookup may run a database query, so one call can issue several queries. The
    * reply must carry activity, estado civil, birth date, CUI number, sexo, general state, IVA
    * condition and branch; a null among them raises an exception that the catch below logs and
    * rethrows.
    */
   public DatosBasicosDTO setDatosBasicos(ServicioDatoBasicoSV01TextBeanImpl datosBasicosServicio) throws ServiceException, Exception {
	  DatosBasicosDTO datosBasicos = new DatosBasicosDTO();
	  List mails = null;
      try{
    	  // Only filled when the reply carries mails; otherwise null is what setMails receives.
    	  if(!CollectionUtils.isEmpty(datosBasicosServicio.getMails())){
    		  mails = CollectionFactory.createList();
    		  for (Iterator iterator = datosBasicosServicio.getMails().iterator(); iterator.hasNext();) {
				Mail mail = (Mail) iterator.next();
				MailDTO mailDTO = new MailDTO();
				mailDTO.setEmail(mail.getAddress());
				mails.add(mailDTO);
    		  }
    	  }
    	  datosBasicos.setIdPersona(datosBasicosServicio.getIdPersona().longValue());
    	  datosBasicos.setClaveBup(setClaveBup(datosBasicosServicio.getClaveBup()));
    	  // The trimmed code is used both for the description lookup and as the stored raw code,
    	  // so both hold the same value.
    	  String codActividadPpal = datosBasicosServicio.getActPpalBCRA().asString().trim();
    	  datosBasicos.setActividad(getActividadPpal(codActividadPpal));
    	  datosBasicos.setCodActividad(codActividadPpal);
    	  // The three CIIU parts are joined in the order rama, sector, subrama, and only the ends
    	  // of the joined text are trimmed, so padding between parts stays.
    	  datosBasicos.setTipoCIIU((datosBasicosServicio.getActPpalCIIURama()+datosBasicosServicio.getActPpalCIIUSect()+datosBasicosServicio.getActPpalCIIUSram()).trim());
    	  datosBasicos.setApellido(StringUtils.trimToEmpty(datosBasicosServicio.getApellidoRazonSocial()));
    	  // Only the first entry of the address list is mapped; a null or empty list gives an
    	  // empty DomicilioDTO.
    	  datosBasicos.setDomicilio(setDomicilio(datosBasicosServicio.getDomicilios()));
    	  String codEstadoCivil =  datosBasicosServicio.getEstadoCivil().trim(); 
    	  datosBasicos.setEstadoCivil(getEstadoCivil(codEstadoCivil));
    	  datosBasicos.setCodEstadoCivil(codEstadoCivil);
    	  // An unparseable or blank birth date becomes an empty string instead of failing the
    	  // whole mapping.
    	  datosBasicos.setFechaNacimiento(setFechaNac(datosBasicosServicio.getFechaNacimiento().asString()));
    	  // Country codes are stored untrimmed; getPaisDescription trims and upper-cases them only
    	  // for the lookup.
    	  String codPaisNacionalidad = datosBasicosServicio.getNacionalidad();
    	  datosBasicos.setPaisNacionalidad(getPais(codPaisNacionalidad));
    	  datosBasicos.setCodPaisNacionalidad(codPaisNacionalidad);
    	  datosBasicos.setNombre(StringUtils.trimToEmpty(datosBasicosServicio.getNombre()));
    	  datosBasicos.setTipoCUI(getTipoCUI(datosBasicosServicio.getTipoCui()));
    	  datosBasicos.setNumeroCUI(datosBasicosServicio.getNumeroCUI().asString());
    	  // Both phones come back as an empty TelefonoDTO when nothing suitable is found, never as
    	  // null.
    	  datosBasicos.setTelefonoLinea(setTelefonosLinea(datosBasicosServicio.getDomicilios()));
    	  datosBasicos.setTelefonoCelular(setTelefonoCelular(datosBasicosServicio.getOtrosTelefonos()));
    	  String codPaisNac = datosBasicosServicio.getPaisNacimiento();
    	  datosBasicos.setPaisNacimiento(getPais(codPaisNac));
    	  datosBasicos.setCodPaisNacimiento(codPaisNac);
    	  String codPaisRes = datosBasicosServicio.getPaisResidencia();
    	  datosBasicos.setPaisResidencia(getPais(codPaisRes));
    	  datosBasicos.setCodPaisResidencia(codPaisRes);
    	  String codSexo = datosBasicosServicio.getSexo().trim();
    	  // Any code other than F in either case, blank included, maps to Masculino.
    	  datosBasicos.setSexo(getSexo(codSexo));
    	  datosBasicos.setCodSexo(codSexo);
    	  String codEstadoGral = datosBasicosServicio.getEstado().getGeneral().asString().trim();
    	  // new Integer parses the trimmed general state, so non-numeric text throws
    	  // NumberFormatException, which is logged and rethrown below. Leading zeros are dropped:
    	  // "080" parses to 80 and counts as apt.
    	  datosBasicos.setAptoCarteraDeudora(getAptoCarteraDeudora(new Integer(codEstadoGral)));
    	  datosBasicos.setCodEstadoGral(codEstadoGral);
    	  String codVinculoBanco = datosBasicosServicio.getVinculoBanco(); 
    	  // Only EM, in any case and with any padding, marks a bank employee; a null code yields
    	  // false.
    	  datosBasicos.setEmpleadoBanco(getEmpleadobanco(codVinculoBanco));
    	  datosBasicos.setCodVinculoBanco(codVinculoBanco);
    	  datosBasicos.setCondicionAnteIva(datosBasicosServicio.getCondicionAnteIVA().trim());
    	  datosBasicos.setMails(mails);
    	  datosBasicos.setSucursal(datosBasicosServicio.getSucursalReferencia().asString());
    	  // The PEP mark is optional in the reply, and a missing mark becomes an empty string.
    	  datosBasicos.setMarcaPeps(datosBasicosServicio.getMarcaPeps()!=null?datosBasicosServicio.getMarcaPeps().asString():"");
    	 
      }catch(Exception e){
    	  // Checked and runtime failures alike are logged with context, then rethrown unchanged,
    	  // so callers see the original exception type.
    	  logger.error("Seteando valores devueltos en la consulta de Datos Basicos",e);
    	  throw e;
      }
      return datosBasicos;
   }

	/**
	 * Prefixes the trimmed, lower-cased code with Cui; for example " IT " gives "Cuiit", and a
	 * blank code gives an empty string. A null code throws.
	 */
	private String getTipoCUI(String tipoCui) {
		tipoCui = tipoCui.trim().toLowerCase();
		String tipo = !tipoCui.equals("")?"Cui"+tipoCui:"";   
		return tipo;
	}

	/**
	 * Delegates unchanged to the public description lookup, as do getPais, getEstadoCivil,
	 * getTipoDocumento, getProvincia and getTipoDomicilio.
	 */
	private String getActividadPpal(String actividad) throws ServiceException {
		actividad = getActividadPpalDescription(actividad);
		return actividad;
	}

	private String getPais(String pais) throws ServiceException {
		pais = getPaisDescription(pais);
		return pais;
	}
	
	private boolean getEmpleadobanco(String vinculoBanco) {
		if(vinculoBanco!=null)
			return vinculoBanco.toUpperCase().trim().equals("EM");
		return false;
	}

	/**
	 * Compares through toString, so only the value 80 is apt; null yields false.
	 */
	private boolean getAptoCarteraDeudora(Integer estadoGralDeDatos) {
		if(estadoGralDeDatos!=null)
			return estadoGralDeDatos.toString().equals("80");
		return false;
	}

	private String getSexo(String sexo) {
		String sex = "";
		if(sexo.toUpperCase().equals("F"))
			sex =  "Femenino";
		else
			sex = "Masculino";
		return sex;
	}

	private String getEstadoCivil(String estadoCivil) throws ServiceException {
		estadoCivil = getEstadoCivilDescription(estadoCivil);
		return estadoCivil;
	}

	/**
	 * Converts from DATE_FORMAT_PLAIN_INVERSE to DATE_FORMAT_KEY. Blank input skips the
	 * conversion, and a ParseException is logged and turned into an empty string.
	 */
	private String setFechaNac(String fecha) {
		String fechaNac = "";
		if(StringUtils.isNotBlank(fecha)){
			try {
				fechaNac = DateUtils.changeDateFormat(fecha, DateUtils.DATE_FORMAT_PLAIN_INVERSE, DateUtils.DATE_FORMAT_KEY);
			} catch (ParseException e) {
				logger.error("",e);
				fechaNac = "";
			} 
		}
		return fechaNac;
	}
	
	/**
	 * Reads the phone on the first address only. With a null or empty list, or a null phone there,
	 * the DTO's fields stay unset.
	 */
	private TelefonoDTO setTelefonosLinea(List domicilios) {
		TelefonoDTO telefonoDTO = new TelefonoDTO();
		if(!CollectionUtils.isEmpty(domicilios)){
			Telefono telefono =  ((DomicilioSV01)domicilios.get(0)).getTelefono();
			telefonoDTO = setTelefono(telefono);
		}
		return telefonoDTO;
	}

	/**
	 * Phones whose trimmed type code has no well-known instance are skipped. Only a strictly
	 * smaller priority replaces the candidate, so ties keep the earlier phone: priorities 2, 1, 1
	 * select the second phone. If no phone has a known type, an empty DTO is returned.
	 */
	private TelefonoDTO setTelefonoCelular(List otrosTelefonos) {
		TelefonoDTO telefonoDTO = new TelefonoDTO();
		TelefonoConTipo telefonoCandidato = null;
		TiposTelefonoT24KeyValue keyValue = null;
		int prioridad = -1;
		if(otrosTelefonos != null && !otrosTelefonos.isEmpty()){
			// keeps the known-type phone with the lowest priority value
			for (Iterator tel = otrosTelefonos.iterator(); tel.hasNext();) {
				TelefonoConTipo telefono = (TelefonoConTipo) tel.next();
				keyValue = (TiposTelefonoT24KeyValue) TiposTelefonoT24WellKnownInstanceHome.findTiposTelefonoByCode(telefono.getTipoTelefono().trim());
				if(keyValue != null ){
					if(telefonoCandidato == null){
						telefonoCandidato = telefono;
						prioridad = keyValue.getPrioridad();
					}else if(prioridad > keyValue.getPrioridad()){
						telefonoCandidato = telefono;
						prioridad = keyValue.getPrioridad();
					}
				}
			}
			if(telefonoCandidato != null){
				// Only area code, number and prefix of the chosen phone are copied; its type is
				// not kept.
				telefonoDTO = setTelefono(telefonoCandidato.getTelefono());
			}
		}
		return telefonoDTO;
	}

	/**
	 * A null key gives an empty DTO. Otherwise provincia and tipoDoc default to empty strings, and
	 * their codes stay unset when the source codes are null. The document number is converted with
	 * toString, or set empty when missing.
	 */
	public ClaveBupDTO setClaveBup(ClaveBup claveBup) throws ServiceException {
		ClaveBupDTO claveBupDTO = new ClaveBupDTO();
		if(claveBup!=null){
			String provincia = "";
			String tipoDoc = "";
			if(claveBup.getCodProvincia()!=null){
				// The province code is passed to the lookup untrimmed, while the document type
				// code below is trimmed first.
				String codProvincia = claveBup.getCodProvincia().asString();
				provincia = getProvincia(codProvincia);
				claveBupDTO.setCodProvincia(codProvincia);
			}
			claveBupDTO.setProvincia(provincia);
			claveBupDTO.setNumeroDoc(claveBup.getNumeroDocumento()!=null?claveBup.getNumeroDocumento().toString():"");
			if(claveBup.getTipoDocumento()!=null){
				String codTipoDoc = claveBup.getTipoDocumento().asString().trim(); 
				tipoDoc = getTipoDocumento(codTipoDoc); 
				claveBupDTO.setCodTipoDoc(codTipoDoc);
			}
			claveBupDTO.setTipoDoc(tipoDoc);
		}
		return claveBupDTO;
	}
	
	private String getTipoDocumento(String tipoDocumento) throws ServiceException {
		String tipoDoc = getTipoDocumentoDescription(tipoDocumento);
		return  tipoDoc;
	}
	
	private String getProvincia(String codProvincia) throws ServiceException {
		String provincia = getProvinciaDescription(codProvincia);
		return provincia;
	}

	/**
	 * numero, piso, departamento, postal code and address type are dereferenced directly, so they
	 * must be present on the first address.
	 */
	private DomicilioDTO setDomicilio(List domicilios) throws ServiceException {
		DomicilioDTO domicilioDTO = new DomicilioDTO();
		if(domicilios != null && !domicilios.isEmpty()){
			DomicilioSV01 domicilio =  (DomicilioSV01)domicilios.get(0);
			domicilioDTO.setCalle(StringUtils.trimToEmpty(domicilio.getCalle()));
			domicilioDTO.setNumero(domicilio.getNumero().trim());
			domicilioDTO.setPiso(domicilio.getPiso().trim());
			domicilioDTO.setDepartamento(domicilio.getDepartamento().trim());
			domicilioDTO.setLocalidad(StringUtils.trimToEmpty(domicilio.getLocalidad()));
			domicilioDTO.setBarrio(StringUtils.trimToEmpty(domicilio.getBarrio()));
			domicilioDTO.setCodigoPostal(domicilio.getCodigoPostalNRO().asString());
			String provincia = "";
			// The province is optional: without it codProvincia stays unset and provincia is
			// empty.
			if(domicilio.getProvincia()!=null){
				String codProvincia = domicilio.getProvincia().asString().trim();
				domicilioDTO.setCodProvincia(codProvincia);
				provincia = getProvincia(codProvincia);
			}
			domicilioDTO.setProvincia(provincia);
			String codTipoDom = domicilio.getTipoDomicilio().trim(); 
			// The trimmed type code is used for the lookup, which also upper-cases it, and is
			// stored as the raw code.
			domicilioDTO.setTipoDomicilio(getTipoDomicilio(codTipoDom));
			domicilioDTO.setCodTipoDomicilio(codTipoDom); 
		}
		return domicilioDTO;
	}
	
	private String getTipoDomicilio(String tipoDomicilio) throws ServiceException {
		tipoDomicilio = getTipoDomicilioDescription(tipoDomicilio);
		return tipoDomicilio ;
	}

	/**
	 * Each part that is zero becomes an empty string, otherwise its decimal text; for example
	 * codArea 11 with numero 0 gives "11" and "". A null telefono gives an empty DTO.
	 */
	private TelefonoDTO setTelefono(Telefono telefono) {
		TelefonoDTO telefonoDTO = new TelefonoDTO();
		if(telefono != null){
			telefonoDTO.setCodArea((telefono.getCodArea().intValue()==0)?"":String.valueOf(telefono.getCodArea().intValue()));
			telefonoDTO.setNumero((telefono.getNumero().intValue()==0)?"":String.valueOf(telefono.getNumero().intValue()));
			telefonoDTO.setPrefijo((telefono.getPrefijo().intValue()==0)?"":String.valueOf(telefono.getPrefijo().intValue()));
		
		}
		return telefonoDTO;
	}
	
	/**
	 * The description lookups below return an empty string for a blank code and otherwise query by
	 * business key; a key with no row yields an empty string.
	 */
	public String getActividadPpalDescription(String actividadBPK) throws ServiceException{
		// The code must be non-null, since trim is called before any check; the same holds for
		// each lookup below.
		if(actividadBPK.trim().length()<=0)
			return "";
		String actividad = "";
		String message = "";
		// The EJB is fetched by name through ServiceLocator on every call, and no instance is kept
		// between calls.
		DataBaseHelperServiceLocal dataBaseHelperServiceEJB = (DataBaseHelperServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		// The key is trimmed but keeps its case.
		ActividadPpal act = (ActividadPpal) dataBaseHelperServiceEJB.retrieveByBusinessPK(ActividadPpal.class,actividadBPK.trim());
		if(act != null)
			actividad = act.getDescription();
		return actividad;
	}

	public String getProvinciaDescription(String provinciaBPK) throws ServiceException{
		if(provinciaBPK.trim().length()<=0)
			return "";
		String provincia = "";
		String message = "";
		DataBaseHelperServiceLocal dataBaseHelperServiceEJB = (DataBaseHelperServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		// The key is used exactly as received: the address caller trims it, but setClaveBup does
		// not.
		Province prov = (Province) dataBaseHelperServiceEJB.retrieveByBusinessPK(Province.class,provinciaBPK);
		if(prov != null)
			provincia = prov.getDescription();
		return provincia;
	   }
	
	public String getTipoDomicilioDescription(String tipoDomicilioBPK) throws ServiceException{
		if(tipoDomicilioBPK.trim().length()<=0)
			return "";
		String tipoDom = "";
		String message = "";
		DataBaseHelperServiceLocal dataBaseHelperServiceEJB = (DataBaseHelperServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		// The key is upper-cased and trimmed, so " p " looks up "P".
		TipoDomicilio tipo = (TipoDomicilio) dataBaseHelperServiceEJB.retrieveByBusinessPK(TipoDomicilio.class,tipoDomicilioBPK.toUpperCase().trim());
		if(tipo != null)
			tipoDom = tipo.getDescription();
		return tipoDom;
	}

	public String getEstadoCivilDescription(String estadoCivilBPK) throws ServiceException{
		String estadoCivil = "";
		if(estadoCivilBPK.trim().length()<=0)
			return "";
		String message = "";
		DataBaseHelperServiceLocal dataBaseHelperServiceEJB = (DataBaseHelperServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		// This lookup runs the named query estadoCivil.por.alias with the upper-cased, trimmed
		// code as alias instead of a business-key fetch.
		NamedQuery query = new NamedQuery(EstadoCivil.class, "estadoCivil.por.alias");
		Map parameters = CollectionFactory.createMap();
		parameters.put("alias", estadoCivilBPK.toUpperCase().trim());
		query.setParameters(parameters);
		List select = dataBaseHelperServiceEJB.select(query);
		// When several rows share the alias, only the first row's descripcion is used; no rows
		// leaves the empty default.
		if (!select.isEmpty()){
			EstadoCivil estado =  (EstadoCivil)select.get(0);
			estadoCivil = estado.getDescripcion();
		}
		return estadoCivil;
	}
	
	public String getTipoDocumentoDescription(String tipoDocBPK) throws ServiceException{
		if(tipoDocBPK.trim().length()<=0)
			return "";
		String tipoDoc = "";
		String message = "";
		DataBaseHelperServiceLocal dataBaseHelperServiceEJB = (DataBaseHelperServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		// The key is used as received; setClaveBup trims the code before calling.
		TipoDocumento tipo = (TipoDocumento) dataBaseHelperServiceEJB.retrieveByBusinessPK(TipoDocumento.class,tipoDocBPK);
		if(tipo != null)
			tipoDoc = tipo.getDescription();
		return tipoDoc;
	}
	
	public String getPaisDescription(String paisBPK) throws ServiceException{
		if(paisBPK.trim().length()<=0)
			return "";
		String paisDescr = "";
		String message = "";
		DataBaseHelperServiceLocal dataBaseHelperServiceEJB = (DataBaseHelperServiceLocal) ServiceLocator.getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		// The key is matched upper-cased and trimmed, and the text returned comes from getName
		// rather than a description field.
		Pais pais = (Pais) dataBaseHelperServiceEJB.retrieveByBusinessPK(Pais.class,paisBPK.toUpperCase().trim());
		// An unknown key returns an empty string.
		if(pais == null) {
			return "";
		}
		paisDescr = pais.getName();
		return paisDescr;
	}
}
