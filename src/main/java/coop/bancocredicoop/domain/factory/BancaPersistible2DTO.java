package coop.bancocredicoop.domain.factory;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;
import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;
import com.dorberio.cbank.domain.dto.cotizador.parametros.MarcaDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ModeloDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.utils.formatter.DateFormatter;
import com.dorberio.cbank.web.utils.wellknowninstance.TiposIdentificacionLaboralWellKnownInstanceHome;

import coop.bancocredicoop.cbank.adherente.empresa.AdherenteEmpresaDTO;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.CommonDif;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.common.CondicionFiscalDTO;
import coop.bancocredicoop.domain.debitoautomatico.DebitoAutomaticoEmpresa;
import coop.bancocredicoop.domain.location.LocalidadBilleteraDTO;
import coop.bancocredicoop.domain.location.LocalidadSegurcoopDTO;
import coop.bancocredicoop.domain.location.ProvinceDTO;
import coop.bancocredicoop.domain.operaciones.OperacionHistorica;
import coop.bancocredicoop.domain.operaciones.TefHistorica;
import coop.bancocredicoop.domain.seguros.CondicionFiscal;
import coop.bancocredicoop.domain.servicioadheridolink.ServicioAdheridoLink;
import coop.bancocredicoop.dto.adherente.CuentaDTO;
import coop.bancocredicoop.dto.adherente.CuentaTerceroDTO;
import coop.bancocredicoop.dto.debitoautomatico.DebitoautomaticoConceptoDTO;
import coop.bancocredicoop.dto.diferidos.CommonDifDTO;
import coop.bancocredicoop.dto.operaciones.OperacionHistoricaDTO;
import coop.bancocredicoop.dto.operaciones.TefHistoricaDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ServicioAdheridoLinkDTO;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.LocalidadBilletera;
import coop.credicoop.banca.domain.location.LocalidadSegurcoop;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.banca.domain.seguros.MarcaAutomotor;
import coop.credicoop.banca.domain.seguros.ModeloAutomotor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class BancaPersistible2DTO {
	private static Logger logger = Logger.getLogger(BancaPersistible2DTO.class);
	private static final String NOT_AVAILABLE = "N/A";
	private static int[] transferencias = {1, 5, 8, 10, 11, 12, 13, 16, 17, 18, 50};
	
	 
	 
	 /**
     * Convierte un objeto operacionHistorica en un DTO
     * @param operacionHistorica objeto de la clase OperacionHistorica a convertir 
     * @return un ObjetoOperacionHistoricaDTO con los datos del parametro que se recibe
     */
	public static OperacionHistoricaDTO convertToOperacionHistoricaDTO(OperacionHistorica operacionHistorica){
		OperacionHistoricaDTO operacionHistoricaDTO=null;
		if (operacionHistorica!=null){
			operacionHistoricaDTO=new OperacionHistoricaDTO();
			
			// se guarda en un campo la cuenta que dio origen a la operacion: tipo cuenta + nro cuenta
			operacionHistoricaDTO.setCuentaOrigen(operacionHistorica.getTipocuenta() + " " + operacionHistorica.getCuenta());
			operacionHistoricaDTO.setEstadoDescr(operacionHistorica.getTipoEstadoDescrip());
			operacionHistoricaDTO.setFechaActivacion(operacionHistorica.getFechaActivacion());
			operacionHistoricaDTO.setFechaPago(operacionHistorica.getFechaPago());
			// getCanPrint() and getId() are dereferenced without checks, so a null value there
			// throws.
			operacionHistoricaDTO.setPrint(operacionHistorica.getCanPrint().toString());
			Double total=operacionHistorica.getTotal();
			if (total != null){
				// The total is formatted with exactly two decimals in the application locale. A
				// formatting failure is only logged, and importe stays unset.
				try {
					operacionHistoricaDTO.setImporte(NumberFormaterCBK.format(total,Constants.APPLICATION_LOCALE, 2, 2));
				} catch (NumberFormaterCBKException e) {
					logger.error("", e);
				}
			}
			// The currency is taken from the first TEF of the set. An empty or null set is logged,
			// and the moneda is left unset instead of failing the whole conversion.
			try{
				operacionHistoricaDTO.setMoneda(operacionHistorica.getTefs().iterator().next().getCurrency());
			} catch (Exception e) {
				logger.error("", e);
			}
			operacionHistoricaDTO.setNroOperacion(operacionHistorica.getId().toString());
			operacionHistoricaDTO.setTipoOperDescr(operacionHistorica.getTipoOperDescrip());
			operacionHistoricaDTO.setMsgEstado(operacionHistorica.getMsgEstado());

			Set<TefHistoricaDTO> tefs = new HashSet<TefHistoricaDTO>();
			
			// A null TEF yields a null DTO, which is added to the set. HashSet accepts a single
			// null.
			for (TefHistorica tefHistorica : operacionHistorica.getTefs()) {	
				tefs.add(convertToTefHistoricaDTO(operacionHistorica,tefHistorica));
			}
			
			operacionHistoricaDTO.setTefs(tefs);
			operacionHistoricaDTO.setNroAdherente(operacionHistorica.getAdhIdMainframe());
		}
		return operacionHistoricaDTO;
	}

	private static boolean tipoOperacionIncluidaEnGrupo(int[] grupo,int tipoOperacion){
		// This is a linear scan and returns on the first match. It is meant for short groups such
		// as transferencias.
		for (int i=0; i<=grupo.length-1; i++){
			if( grupo[i]==tipoOperacion){
				return true;	
			}
		}
		return false;
	}
	
	/**
	 * Dado el tipo de cuenta( de origen) retorna la moneda en que se realizo la operacion
	 * @param tipoCuenta tipo de cuenta a partir del cual tengo que determinar la moneda de la operacion
	 * @return 'U$S' en caso de que la moneda sea Dolar, '$' en caso de que sea Peso y vacio si no hay tipo de cuenta
	 */
	private static String getMonedaOperacion(String tipoCuenta){
		if(tipoCuenta!=null)
			return   tipoCuenta.endsWith("U$S") ? "U$S" : "$";
		return "";
	}
	
	/**
	 * Convierte un objeto TefHistorica en un DTO
	 * @param operacionHistorica objeto de la clase OperacionHistorica al cual pertenece la TEF
	 * @param tefHistorica objeto de la clase TefHistorica a convertir 
	 * @return un TefHistoricaDTO con los datos del parametro que se recibe
	 */
	public static TefHistoricaDTO convertToTefHistoricaDTO(OperacionHistorica operacionHistorica,TefHistorica tefHistorica){
		TefHistoricaDTO tefHistoricaDTO=null;
		if (tefHistorica!=null){
			tefHistoricaDTO=new TefHistoricaDTO();
			if (tefHistorica.getTargetAccountType()!=null) tefHistoricaDTO.setCampo1(tefHistorica.getTargetAccountType());
			if (tefHistorica.getTargetAccountNumber()!=null) tefHistoricaDTO.setCampo2(tefHistorica.getTargetAccountNumber());
			if (tefHistorica.getTargetAccountCBU()!=null) tefHistoricaDTO.setCampo3(tefHistorica.getTargetAccountCBU());
			if (tefHistorica.getBeneficiario()!=null) tefHistoricaDTO.setCampo4(tefHistorica.getBeneficiario());
			if (tefHistorica.getCurrency()!=null) tefHistoricaDTO.setCampo5(tefHistorica.getCurrency());
			// The currency prefix comes from the owning operation's account type, not from the
			// TEF's own currency field: "U$S 100.0" or "$ 100.0".
			if (tefHistorica.getAmount()!=null) tefHistoricaDTO.setCampo6(getMonedaOperacion(operacionHistorica.getTipocuenta())+" "+tefHistorica.getAmount());
			tefHistoricaDTO.setNroTef(tefHistorica.getId().toString());
			tefHistoricaDTO.setEstadoDescr(tefHistorica.getTipoEstadoDescr());
			tefHistoricaDTO.setHostMessage(tefHistorica.getMessageHost());
		}
		return tefHistoricaDTO;
	}
	
    private BancaPersistible2DTO(){}
    
	public static ProvinceDTO createProvinceDTOFor(Province provincia) {
		ProvinceDTO dto = new ProvinceDTO();
		dto.setBusinessPK(provincia.getBusinessPK());
		dto.setDescription(provincia.getDescription());
		dto.setSegurcoopCode(provincia.getSegurcoopCode());
		dto.setBilleteraCode(provincia.getBilleteraCode());
		return dto;
	}

	public static CondicionFiscalDTO createCondicionFiscalDTOFor(
			CondicionFiscal condicion) {
		CondicionFiscalDTO dto = new CondicionFiscalDTO();
		dto.setT24Code(condicion.getT24Code());
		dto.setSegurcoopCode(condicion.getSegurcoopCode());
		dto.setDescription(condicion.getDescription());
		return dto;
	}

	public static DebitoautomaticoConceptoDTO convertDebitoAutomaticoConcepto(
			DebitoAutomaticoEmpresa debitoAutomaticoEmpresa) {
		
		// The sigla is compared with "" only. A null sigla throws here, and a sigla made of blanks
		// still gets the "-" prefix.
		String nombreConcepto = !debitoAutomaticoEmpresa.getSigla().equals("")?
				debitoAutomaticoEmpresa.getSigla()+"-"+debitoAutomaticoEmpresa.getPrestacion():
				debitoAutomaticoEmpresa.getPrestacion();

		// este código está compuesto por el codigo de subempresa+prestacion+sigla
		String codigoCompuesto = 	debitoAutomaticoEmpresa.getCodigoSubEmpresa()+"*-*"+
									debitoAutomaticoEmpresa.getPrestacion()+"*-*"+
									debitoAutomaticoEmpresa.getSigla();
		
		DebitoautomaticoConceptoDTO dto = new DebitoautomaticoConceptoDTO(
				debitoAutomaticoEmpresa.getCodigoSubEmpresa(),
				nombreConcepto,
				debitoAutomaticoEmpresa.isPosibleTipoPago(),
				debitoAutomaticoEmpresa.getConformacionIdentificador(),
				codigoCompuesto);
		
		return dto;
	}

	/**
	 * Convierte una lista de debitosAutomaticosConcepto a una lista de DebitoautomaticoConceptoDTO
	 * @param debitoAutomaticoEmpresas List con los  debitoAutomaticoConcepto a convertir
	 * @return List con los DebitoautomaticoConceptoDTO
	 */
	public static List convertDebitosAutomaticoConcepto(List debitoAutomaticoEmpresas) {
		List debitoAutomaticoEmpresasDTO = null;
		// A null or empty input returns null, not an empty list. Each element must be a
		// DebitoAutomaticoEmpresa, or a ClassCastException is thrown.
		if (!CollectionUtils.isEmpty(debitoAutomaticoEmpresas)) {
			debitoAutomaticoEmpresasDTO = new LinkedList();
			Iterator i = debitoAutomaticoEmpresas.iterator();
			while(i.hasNext()){
				DebitoAutomaticoEmpresa empresa = (DebitoAutomaticoEmpresa)i.next();
				DebitoautomaticoConceptoDTO dto = convertDebitoAutomaticoConcepto(empresa);
				debitoAutomaticoEmpresasDTO.add(dto);
			}
		}
		return debitoAutomaticoEmpresasDTO;
	}

	public static MarcaDTO createMarcaDTOFor(MarcaAutomotor marca) {
		MarcaDTO dto = new MarcaDTO();
		dto.setCodigo(marca.getCodigo());
		dto.setDescripcion(marca.getDescripcion());
		return dto;
	}

	public static ModeloDTO createModeloDTOFor(ModeloAutomotor modelo) {
		ModeloDTO dto = new ModeloDTO();
		dto.setCodigo(modelo.getCodigo());
		dto.setDescripcion(modelo.getDescripcion());
		dto.setMarca(createMarcaDTOFor(modelo.getMarca()));
		return dto;
	}

	public static LocalidadSegurcoopDTO createLocalidadSegurcoopDTOFor(LocalidadSegurcoop localidad) {
		LocalidadSegurcoopDTO dto = new LocalidadSegurcoopDTO();
		dto.setCodigoPostal(localidad.getCodigoPostal());
		dto.setEstafeta(localidad.getEstafeta());
		dto.setDescripcion(localidad.getDescripcion());
		dto.setDescripcionCorta(localidad.getDescripcionCorta());
		return dto;
	}

	public static LocalidadBilleteraDTO createLocalidadBilleteraDTOFor(
			LocalidadBilletera localidad) {
		LocalidadBilleteraDTO dto = new LocalidadBilleteraDTO();
		dto.setCodigo(localidad.getCodigo());
		dto.setCodigoProvincia(localidad.getCodigoProvincia());
		dto.setDescripcion(localidad.getDescripcion());
		return dto;
	}

	/**
	 * Convierte un objeto ServicioAdheridoLink en un DTO
	 * @param servicioAdheridoLink objeto de la clase ServicioAdheridoLink a convertir 
	 * @return un ServicioAdheridoLinkDTO con los datos del parametro que se recibe, o null si el parametro es null
	 */
	public static ServicioAdheridoLinkDTO convertServicioAdheridoLink(ServicioAdheridoLink servicioAdheridoLink) {
		ServicioAdheridoLinkDTO dto = null;
		if(servicioAdheridoLink != null){
			dto = new ServicioAdheridoLinkDTO(
					servicioAdheridoLink.getId(),
					null, 
					servicioAdheridoLink.getCodigoEnte(), 
					servicioAdheridoLink.getCodigoAbreviado(), 
					servicioAdheridoLink.getNombreEnte(), 
					servicioAdheridoLink.getCodigoIdentificacion(), 
					servicioAdheridoLink.getAnotacionPersonal(), 
					servicioAdheridoLink.getFechaDesde(), 
					servicioAdheridoLink.getFechaHasta(), 
					servicioAdheridoLink.getAdherenteId());
		}
		return dto;
	}

	/**
	 * Convierte una lista de ServicioAdheridoLink a una lista de ServicioAdheridoLinkDTO
	 * @param serviciosAdheridos List con los ServicioAdheridoLink a convertir
	 * @return List con los ServicioAdheridoLinkDTO, o null si la lista recibida esta vacia
	 */
	public static List convertServiciosAdheridosLink(List serviciosAdheridos) {
		List serviciosAdheridosLinkDTO = null;
		// A null or empty input returns null. Null elements become null entries in the result.
		if (!CollectionUtils.isEmpty(serviciosAdheridos)) {
			serviciosAdheridosLinkDTO = new LinkedList();
			Iterator i = serviciosAdheridos.iterator();
			while(i.hasNext()){
				ServicioAdheridoLink servicio = (ServicioAdheridoLink)i.next();
				ServicioAdheridoLinkDTO dto = convertServicioAdheridoLink(servicio);
				serviciosAdheridosLinkDTO.add(dto);
			}
		}
		return serviciosAdheridosLinkDTO;
	}

	/**
	 * Metodo que crea un dto de operacion a partir de la operacion en si
	 * @param operation operacion a convertir
	 * @return OperacionDTO con los datos de la operacion
	 */
	public static OperacionDTO createOperacionDTO(Operacion operation) {
		OperacionDTO operationDTO = new OperacionDTO();
		operationDTO.setId(operation.getId());
		operationDTO.setTipoOperacion(operation.getTipoOperacion().getBusinessPK());
		operationDTO.setImporteTotal(operation.getImporteTotal());
		operationDTO.setSourceAccountId(operation.getSourceAccount().getId());
		// The identification is copied only when present, so a value already in the new DTO is
		// kept. The operation type and source account must be non-null.
		if (operation.getOperationTypeIdentification() != null) {
			operationDTO.setOperationTypeIdentification(operation.getOperationTypeIdentification());
		}
		return operationDTO;
	}
	
	/**
	 * Toma un CommonDif y arma un CommonDifDTO con sus datos
	 * @param common - CommonDif
	 * @return CommonDifDTO
	 */
	public static CommonDifDTO convertToDifDTO(CommonDif common){
		CommonDifDTO dto = null;
		if(common != null){
			dto = new CommonDifDTO(common.getCodigo(), common.getDescription());
		}
		return dto;
	}
	
	/**
	 * Dada una lista de CommonDif devuelve una lista de CommonDifDTO 
	 * @param listDif
	 * @return List de CommonDifDTO
	 */
	public static List convertToDTOList(List listDif) {
		// Unlike the other list converters, this one always returns a list, which is empty for
		// null or empty input.
		List listDTO = CollectionFactory.createList();
		if(listDif != null && !listDif.isEmpty()){
			for(Iterator i = listDif.iterator(); i.hasNext(); ){
				CommonDif commonDif = (CommonDif)i.next();
				CommonDifDTO dto = convertToDifDTO(commonDif);
				listDTO.add(dto);
			}
		}
		return listDTO;
	}

	public static TipoOperacionDTO createTipoOperacionDTO(TipoOperacion tipoOperacion) {
		TipoOperacionDTO tipoOperacionDTO = new TipoOperacionDTO();
		tipoOperacionDTO.setDescripcion(tipoOperacion.getDescripcion());
		tipoOperacionDTO.setId(tipoOperacion.getId());
		tipoOperacionDTO.setLimiteHoraInferior(tipoOperacion.getLimiteHoraInicio());
		// The upper limit field is filled from the business date string, not from an hour limit.
		tipoOperacionDTO.setLimiteHoraSuperior(tipoOperacion.getFechaNegocioStr());
		return tipoOperacionDTO;
	}

	/*
	 *  Siglas de tipo de cuenta, indexadas por codigo o por sigla, con valores hardcodeados
	 */
    private static Map<String, String> tiposCuentas = new HashMap<String, String>();
    static {
        // Both numeric codes and siglas map to a sigla, so a lookup works whichever form
        // getAccountType() yields. Codes "1" and "5" both map to CA$.
        tiposCuentas.put("0", "CC$");
        tiposCuentas.put("1", "CA$");
        tiposCuentas.put("2", "CCU$S");
        tiposCuentas.put("5", "CA$");
        tiposCuentas.put("CC$", "CC$");
        tiposCuentas.put("CA$", "CA$");
        tiposCuentas.put("CCU$S", "CCU$S");
        tiposCuentas.put("CAU$S", "CAU$S");
    }	
	
	public static CuentaTerceroDTO convertToCuentaTerceroDTO(ThirdPartyAccount tpa) {
		CuentaTerceroDTO cuentaTerceroDTO = new CuentaTerceroDTO();
		// Any failure, including the cipher lookup or a null field in tpa, is logged and
		// swallowed. The caller then gets a partly filled DTO, not an exception.
		try {
			CipherService cipherService = (CipherService) ServiceProvider.getInstance().lookupService(
					CipherService.class);
			cuentaTerceroDTO.setIdCtaTercero(tpa.getId());
			// The id is exposed both in plain form and encoded by CipherService, so one can be
			// sent out while the other is kept for internal use.
			cuentaTerceroDTO.setIdCtaEncriptada(cipherService.encode(tpa.getId().toString())
					.toString());
			cuentaTerceroDTO.setBeneficiario(tpa.getBenficiary());
			
			// Si tiene numero, se toma el numero de cuenta para formatear a CTA-banco-sucursal-nro
			String numeroCuenta = tpa.getNumber();
			String formatNumber = "";
			// Priority of what is shown as the account: the formatted account number first, then
			// the CBU, then document type and number. When none of them is present, the cuenta
			// field is not set.
			if (numeroCuenta != null && !numeroCuenta.equals("")) {
				// Se separa el ultimo digito con una barra
				formatNumber = numeroCuenta.substring(0, numeroCuenta.length() - 1)
				+ "/"
				+ numeroCuenta.substring(numeroCuenta.length() - 1, numeroCuenta.length());
				
				cuentaTerceroDTO.setCuenta(tiposCuentas.get(tpa.getAccountType().toString()) 
						+ "-" + tpa.getBanck()+ "-" + tpa.getSucursal() + "-" + formatNumber);
				
			} else if (tpa.getCbu() != null && !"".equals(tpa.getCbu())) {
				cuentaTerceroDTO.setCuenta(tpa.getCbu());
			} else if (tpa.getDocumentType() != null  && !"".equals(tpa.getDocumentType())  
					&& tpa.getDocumentNumber() != null  && !"".equals(tpa.getDocumentNumber())) {
				cuentaTerceroDTO.setCuenta(tpa.getDocumentType().getBusinessPK() + "-" + tpa.getDocumentNumber());
			}
			cuentaTerceroDTO.setLegajo(tpa.getLegajo());
			cuentaTerceroDTO.setCuitlTipo(tpa.getCuitcuiltipo());
			cuentaTerceroDTO.setCuitl(tpa.getCuitcuil());
			cuentaTerceroDTO.setEMail(tpa.getMail());

			cuentaTerceroDTO.setCuitlTipo(tpa.getCuitcuiltipo());
			if(cuentaTerceroDTO.getCuitlTipo()!=null){
				// When a type code is present, the display becomes "<type description>
				// <cuit/cuil>". Otherwise it is just the number.
				cuentaTerceroDTO.setCuilCuitFomateado(TiposIdentificacionLaboralWellKnownInstanceHome
						.findIdLaboralByCode(cuentaTerceroDTO.getCuitlTipo().toString())
						.getDescription()+" "+cuentaTerceroDTO.getCuitl());
			}else{
				cuentaTerceroDTO.setCuilCuitFomateado(cuentaTerceroDTO.getCuitl());
			}
			
			cuentaTerceroDTO.setCbuAlias(tpa.getCbuAlias());

		} catch (Exception e) {
			logger.error("", e);
		}
		return cuentaTerceroDTO;
	}

	
	public static String convertToCuentaTerceroString(ThirdPartyAccount tpa) {
		// Unlike convertToCuentaTerceroDTO, this has no null or empty check. An empty number
		// throws StringIndexOutOfBoundsException, and a null number throws NullPointerException.
		String formatNumber = tpa.getNumber().substring(0, tpa.getNumber().length() - 1)
				+ "/"
				+ tpa.getNumber().substring(tpa.getNumber().length() - 1, tpa.getNumber().length());
		return tiposCuentas.get(tpa.getAccountType().toString()) + "-" + tpa.getBanck() + "-"	+ tpa.getSucursal() + "-" + formatNumber;
	}
	
	
	public static CuentaDTO convertToCuentaDTO(Account cuenta)
	{
		CuentaDTO cuentaDTO = new CuentaDTO();
		cuentaDTO.setId(cuenta.getId());
		cuentaDTO.setNroCuenta(cuenta.getNumber());
		cuentaDTO.setSucursalCuenta(cuenta.getSucursal());	
		cuentaDTO.setTipoCuenta(cuenta.getType());
		cuentaDTO.setBancoCuenta(cuenta.getBank());
		return cuentaDTO;
		
	}
	
	public static AdherenteEmpresaDTO convertToAltaAdherenteEmpresaDTO(AltaAutomaticaAdherenteEmpresa alta) {
		AdherenteEmpresaDTO altaDTO = new AdherenteEmpresaDTO();
		try{
			altaDTO.setTipoDoc(alta.getTipoDocumento().getBusinessPK());
			altaDTO.setNroDoc(alta.getNumeroDocumento());
			altaDTO.setTipoCta(alta.getTipoCuenta().getShortDescription());
			altaDTO.setSucCta(alta.getSucursalCuenta().getCode());
			
			String cta = alta.getNumeroCuenta();
			String formatCta = "";
			// The last digit of the account is separated by a slash, for example "98765" becomes
			// "9876/5". An empty or null account gives "".
			if (cta !=null && !cta.equals("")){
				formatCta = cta.substring(0,cta.length()-1) + "/" +cta.substring(cta.length()-1, cta.length() ); 
			}
			altaDTO.setNroCta(formatCta);
			String formatDate = "";
			if (alta.getFechaAltaCuenta() != null){
				formatDate = DateFormatter.formatDate(alta.getFechaAltaCuenta());
			}
			altaDTO.setFechaAltaCta(formatDate);
			
			// Optional values are copied only when non-null, so the DTO defaults stay in place
			// otherwise.
			if (alta.getPaqueteBanca() != null) altaDTO.setPaqBancaName(alta.getPaqueteBanca().getName());
			if (alta.getEmailSeguro() != null) altaDTO.setEmailSeguro(alta.getEmailSeguro());
			if (alta.getVendedor() != null) altaDTO.setVendedor(alta.getVendedor());

			String dateProcess = "";
			if (alta.getFechaProcesoAlta() != null){
				dateProcess = DateFormatter.formatDate(alta.getFechaProcesoAlta());
			}
			altaDTO.setFechaProceso(dateProcess);
			altaDTO.setError(alta.getMsgProcesoAlta());
			if (alta.getIdAdhMF() != null) altaDTO.setAdherenteId(alta.getIdAdhMF());
		}catch(Exception e){
			logger.error("", e);
		}
		return altaDTO;
	}

	public static AdherenteEmpresaDTO convertToAltaAdherenteIndividuoDTO(
			AltaAutomaticaAdherenteBPI alta) {
		AdherenteEmpresaDTO altaDTO = new AdherenteEmpresaDTO();
		try{
			altaDTO.setTipoDoc(alta.getTipoDoc().getBusinessPK());
			altaDTO.setNroDoc(alta.getNroDoc());
			String dateProcess = "";
			if (alta.getFechaProcesoAlta() != null){
				dateProcess = DateFormatter.formatDate(alta.getFechaProcesoAlta());
			}
			altaDTO.setFechaProceso(dateProcess);
			
			// el mensaje del proceso puede traer el nro de adherente en lugar de un error
			String msg = pasearMsg(alta, altaDTO);
			altaDTO.setError(msg);
			
			// se completan los campos restantes con vacio
			altaDTO.setTipoCta("");
			altaDTO.setSucCta("");
			altaDTO.setNroCta("");
			altaDTO.setFechaAltaCta("");
			altaDTO.setEmailSeguro("");
			altaDTO.setVendedor("");
			altaDTO.setPaqBancaName("");
			
		}catch(Exception e){
			logger.error("", e);
		}
		return altaDTO;
	}
	
	/**
	 * Formatea el msj de error para la operacion de registro ya que
	 * cuando el campo msgProcesoAlta contiene un nro de adherente, este DEBE ir en el campo
	 * correspondiente y NO en el de error.
	 * @param alta alta de la cual se toma el mensaje
	 * @param altaDTO DTO en el que se carga el nro de adherente
	 * @return el mensaje de error, o vacio si el mensaje era un nro de adherente
	 */
	private static String pasearMsg(AltaAutomaticaAdherenteBPI alta,
			AdherenteEmpresaDTO altaDTO) {
		String msjError = alta.getMsgProcesoAlta();
		// Only a message made entirely of digits, after trimming, is taken as the adherente
		// number. The message is stored untrimmed, and the error field is then emptied. Because
		// "\\d*" also matches an empty string, a message that is blank after trimming is treated
		// as a number too and ends up in both fields as is.
		if (StringUtils.trim(msjError) != null && StringUtils.trim(msjError).matches("\\d*")) {
			altaDTO.setAdherenteId(msjError);
			msjError="";
		}else{
			// When the message is not numeric, the adherente id is set to empty rather than left
			// unset, so the DTO never carries a stale id.
			altaDTO.setAdherenteId("");
		}
		return msjError;
	}
}
