package com.dorberio.cbank.domain.agenda;

import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.dto.mensajes.alertas.ConfiguracionServicioDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ServicioAdhesionDTO;
import coop.bancocredicoop.dto.mensajes.alertas.ValorPosibleDTO;
import coop.bancocredicoop.esb.integration.adhesiones.AdhesionServicios;
import coop.bancocredicoop.esb.integration.adhesiones.CampoServicio;
import coop.bancocredicoop.esb.integration.adhesiones.ValorCampoServicio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Clase que contiene los servicios por agenda a los cuales serán agregados los clientes adheridos.
 */
public class ServiciosAdheridos implements Serializable {
	/** Serial Version ID. */
	private static final long serialVersionUID = 1L;
	/** Servicios agregados para adherir. */
	private List<ServicioAdhesionDTO> serviciosAdheridos;
	/** Servicios agregados para adherir a través de EMAIL. */
	private List<ServicioAdhesionDTO> serviciosAdheridosEMAIL;
	/** Servicios agregados para adherir a través de SMS. */
	private List<ServicioAdhesionDTO> serviciosAdheridosSMS;
	/** Medio de comunicación por el cual se recibiran los avisos. */
	private MEDIO medio;
	
	/** Medio de comunicación */
	public static enum MEDIO{
		SMS, EMAIL, SIN_EVIO
	}

	/**
	 * Retorna los servicios agregados.
	 * @return the serviciosAdheridos
	 */
	public List<ServicioAdhesionDTO> getServiciosAdheridos() {
		// Returns the internal list itself, not a copy, so callers that add to it change this
		// object; it stays null until addServicio or setServiciosAdheridos runs.
		return serviciosAdheridos;
	}

	/**
	 * Metodo de seteo de la lista de servicios adheridos.
	 * @param serviciosAdheridos the serviciosAdheridos to set
	 */
	public void setServiciosAdheridos(List<ServicioAdhesionDTO> serviciosAdheridos) {
		this.serviciosAdheridos = serviciosAdheridos;
	}
	
	/**
	 * Retorna el medio de comunicación seleccionado por el cliente para los alertas.
	 * @return
	 */
	public MEDIO getMedio(){
		return medio;
	}
	
	/**
	 * Setea el medio de comunicación seleccionado por el cliente para los alertas. 
	 * @param medio
	 */
	public void setMedio(MEDIO medio){
		this.medio=medio;
	}	
	
	/**
	 * Agrega un servicio.
	 * @param servicio
	 * @return 
	 */
	public List<ServicioAdhesionDTO> addServicio(AdhesionServicios servicio) {
		// Se crea la lista vacia.
		if (this.serviciosAdheridos == null) {
			// Lazy creation lets addServicio work on a fresh instance; the filter and lookup
			// methods below have no such guard and fail if no service was ever added.
			this.serviciosAdheridos = new ArrayList<ServicioAdhesionDTO>();
		}
		// Se crea un unevo objeto servicioAdhesionDTO.
		ServicioAdhesionDTO adhesion = new ServicioAdhesionDTO();
		// Se rellenan los datos del DTO con los datos del servicio.
		adhesion.setIdAdhesionServicio(servicio.getIdAdhesionServicio());
		adhesion.setCodigoMedioComunicacion(servicio.getCodigoMedioComunicacion());
		adhesion.setCodigoServicio(servicio.getCodigoServicio());		
		// The configuration is built first because the account number is read back out of it on
		// the next lines.
		List<ConfiguracionServicioDTO> configuracion = getConfiguracionServicio(servicio.getCamposServicio());
		adhesion.setConfiguracionServicio(configuracion);
		adhesion.setDescripcionServicio(servicio.getDescripcionServicio());		
		// getCuenta returns an empty string rather than null when no CUENTA field has a value, so
		// the emptiness check below is enough.
		adhesion.setCuenta(getCuenta(configuracion));
		
		//Controlo en caso de que la cuenta sea vacia (los alertas de cuenta necesitan visualizar el nro de cuenta, el resto NO)
		if(StringUtils.isNotEmpty(adhesion.getCuenta())){
			// The flag is only ever set to true here; a service without an account keeps whatever
			// default the DTO has.
			adhesion.setRequiereCuenta(true);
		}
		
		// Se adhiere el servicio a la lista.
		this.serviciosAdheridos.add(adhesion);

		// Returns the same list the object holds, so the caller sees every service added so far,
		// not just this one.
		return this.serviciosAdheridos;
	}
	
	/**
	 * Este metodo retorna unicamente los servicios adheridos con medio de comunicación EMAIL.
	 * @return
	 */
	public List<ServicioAdhesionDTO> serviciosAdheridosEMAIL(){
		// Each call rebuilds the list from scratch, so earlier results are not updated by later
		// additions.
		this.serviciosAdheridosEMAIL = new ArrayList<ServicioAdhesionDTO>();
		for (ServicioAdhesionDTO servicio: this.serviciosAdheridos) {
			// Matches the medium code against the enum name, so the stored code must be exactly
			// "EMAIL"; a null code throws here.
			if(servicio.getCodigoMedioComunicacion().equals(ServiciosAdheridos.MEDIO.EMAIL.toString())){
				this.serviciosAdheridosEMAIL.add(servicio);
			}	
		}	
		
		return this.serviciosAdheridosEMAIL;
	}
	
	/**
	 * Este metodo retorna unicamente los servicios adheridos con medio de comunicación SMS.
	 * @return
	 */
	public List<ServicioAdhesionDTO> serviciosAdheridosSMS(){
		this.serviciosAdheridosSMS = new ArrayList<ServicioAdhesionDTO>();
		for (ServicioAdhesionDTO servicio: this.serviciosAdheridos) {
			// Same rule as the EMAIL filter: the code must equal "SMS" exactly, and a null code
			// throws.
			if(servicio.getCodigoMedioComunicacion().equals(ServiciosAdheridos.MEDIO.SMS.toString())){
				this.serviciosAdheridosSMS.add(servicio);
			}	
		}	
		
		return this.serviciosAdheridosSMS;
	}	
	
	/**
	 * Este metodo recoge la lista de servicios adheridos y la filtra en 3 posibles estados:
	 * Adherido con mensaje por SMS, Adherido con mensaje por Email o Adherido sin mensaje.
	 * @return
	 */
	public List<ServicioAdhesionDTO> getServiciosFiltradosSmsMail(){
		List<ServicioAdhesionDTO> serviciosFiltrados = new ArrayList<ServicioAdhesionDTO>();
		for(ServicioAdhesionDTO servicioDTO: this.serviciosAdheridos){
			for(ServicioAdhesionDTO servicioDTO2: this.serviciosAdheridos){
				// With the DTO's equals, two entries for the same service under different media
				// can both mark one object, so it ends up with both celular and correo set.
				if(servicioDTO.equals(servicioDTO2)){
					//Filtra SMS
					if(servicioDTO2.getCodigoMedioComunicacion().equals(ServiciosAdheridos.MEDIO.SMS.toString())){
						// This mutates the DTO inside serviciosAdheridos itself, not a copy, so
						// the mark persists after the call.
						servicioDTO.setCelular(ServiciosAdheridos.MEDIO.SMS.toString());
					}
					//Filtra EMAIL
					else if(servicioDTO2.getCodigoMedioComunicacion().equals(ServiciosAdheridos.MEDIO.EMAIL.toString())){
						servicioDTO.setCorreo(ServiciosAdheridos.MEDIO.EMAIL.toString());
					}					
				}
			}
			serviciosFiltrados.add(servicioDTO);
		}		
	    //Saco los duplicados solamente
		Set<ServicioAdhesionDTO> linkedHashSet = new LinkedHashSet<ServicioAdhesionDTO>();
		linkedHashSet.addAll(serviciosFiltrados);
        serviciosFiltrados.clear();
        serviciosFiltrados.addAll(linkedHashSet);		
		
		return serviciosFiltrados;
	}
	
	/**
	 * Retorna el cuenta asociada al servicio, si es que la tiene.
	 * @param avisosDeRutina
	 * @return
	 */
	private String getCuenta(List<ConfiguracionServicioDTO> avisosDeRutina){
		for (ConfiguracionServicioDTO campo: avisosDeRutina ) {
			if (campo.getCodigoCampo()!= null){
				// Only the first value of a CUENTA field is used; a CUENTA field with no values is
				// skipped and the search goes on.
				if ( campo.getCodigoCampo().equals("CUENTA")  && campo.getValores().isEmpty() != true){		
					return ( campo.getValores() ).get(0).getValor();
				}
			}
		}
		return "";
	}
	
	/**
	 * Genera la lista de configuraciones de un/los servicio/s.
	 * @param camposServicio
	 * @return
	 */
	private List<ConfiguracionServicioDTO> getConfiguracionServicio(List<CampoServicio> camposServicio) {
		List<ConfiguracionServicioDTO> configuracionServicio = new ArrayList<ConfiguracionServicioDTO>();
		ConfiguracionServicioDTO configuracion;
		ValorPosibleDTO valorCampo;
		List<ValorPosibleDTO> valoresPosibles = null; 

		// A null camposServicio or value list throws here; an empty one yields an empty
		// configuration, and then the account is "".
		for (CampoServicio campo: camposServicio) { 
			configuracion = new ConfiguracionServicioDTO();
			valoresPosibles = new ArrayList<ValorPosibleDTO>();
			configuracion.setCodigoCampo(campo.getCodigoCampoServicio());
			
			List<ValorCampoServicio> valoresCampo = campo.getValoresCampoServicio();
			for (ValorCampoServicio valor: valoresCampo) {
				valorCampo = new ValorPosibleDTO();
				valorCampo.setValor(valor.getValor());
				valoresPosibles.add(valorCampo);
			}
			configuracion.setValores(valoresPosibles);
			configuracionServicio.add(configuracion);
		}
		
		return configuracionServicio;
	}

	/**
	 * Consulta por los servicios adheridos con el codigo de servicio y el número de cuenta indicados.
	 * 
	 * @param codigoServicio
	 * @param cuenta
	 * @return
	 */
	public List<ServicioAdhesionDTO> getServiciosAdheridosByCodServicioAndCuenta(String codigoServicio,
									String cuenta){
		ArrayList<ServicioAdhesionDTO> servicios = new ArrayList<ServicioAdhesionDTO>();
		for (ServicioAdhesionDTO servicioAdherido : serviciosAdheridos) {
			if (servicioAdherido.getCodigoServicio().equals(codigoServicio)){
				// Both the service code and the account must match exactly; services without an
				// account have "" and only match an empty cuenta.
				if (servicioAdherido.getCuenta().equals(cuenta))
					servicios.add(servicioAdherido);
			}
		}
		return servicios;
	}


	/**
	 * Returns every service with this code whatever its account or medium, in the order they were
	 * added.
	 */
	public List<ServicioAdhesionDTO> getServiciosAdheridosByCodServicio(	String codigoServicio) {
		ArrayList<ServicioAdhesionDTO> servicios = new ArrayList<ServicioAdhesionDTO>();
		for (ServicioAdhesionDTO servicioAdherido : serviciosAdheridos) {
			if (servicioAdherido.getCodigoServicio().equals(codigoServicio))
				servicios.add(servicioAdherido);
		}
		return servicios;
	}	
}
