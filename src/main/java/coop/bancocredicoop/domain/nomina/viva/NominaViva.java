package coop.bancocredicoop.domain.nomina.viva;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.domain.datospersonales.UsoMail;
import coop.bancocredicoop.dto.nominaviva.NominaVivaDatosPersonaDTO;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 
 * Clase que representa una entidad de nomina (adhesion) a una operacion de prestamo o tarjeta de credito.
 *
 */

public class NominaViva implements Serializable, Persistible{
	
	/**
	 * Static, so it is not serialized with the entity.
	 */
	private static Logger logger = Logger.getLogger(NominaViva.class);
	
	
	/**
	 * Together with idRegistroCarga this is the whole identity used by equals and hashCode; no
	 * other field takes part.
	 */
	private Long operacionId;		// referencia a la operacion a la que corresponde la carga de nomina
	private Long idRegistroCarga;	// registro de carga de la nomina
	
	private String apellido;
	private String nombre;
	private Date fechaIngreso;
	private Long ingresosMensuales;
	private String tipoDocumento;
	private String numeroDocumento;
	private Date fechaNacimiento;
	private String cuitCuil;
	private String sexo;
	private String estadoCivil;
	private String nacionalidad;
	private String filial;
	
	private String calle;
	private String numeroDireccion;
	private String piso;
	private String departamento;
	private String localidad;
	private Long codigoPostal;
	private Long provincia;
	
	private String codigoDeArea;
	private String prefijo;
	private String numeroTelefono;
	private String codigoDeAreaFijo;
	private String numeroTelefonoFijo;
	
	
	private String cuentaEstado;
	private Date cuentaFechaAlta;
	private String cuentaSucursal;
	private String cuentaTipo;
	private String cuentaNumero;
	private String cuentaCBU;
	
	private String email; 
	
	private UsoMail usosEmail;
	
	private String fondoCeseLaboralEstado; 
	private Date fondoCeseLaboralFechaAlta;
	private String fondoCeseLaboralSucursal;
	private String fondoCeseLaboralTipo;
	private String fondoCeseLaboralNumero;
	private String fondoCeseLaboralCBU;
	
	
	/**
	 * No-argument constructor leaves every field null.
	 */
	public NominaViva(){
		
	}
	
	/**
	 * Constructor segun nominavivaDTO
	 * @param nominaVivaDatosPersonaDTO
	 */
	public NominaViva(Long operacionId, Long idRegistroCarga, NominaVivaDatosPersonaDTO nominaVivaDatosPersonaDTO) {
		// A new formatter per call, since SimpleDateFormat keeps mutable state. Its default
		// lenient mode may roll an out-of-range date such as 31/02/2000 over into March.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		try {
			this.operacionId = operacionId;
			this.idRegistroCarga = idRegistroCarga;
			apellido = nominaVivaDatosPersonaDTO.getApellido();
			nombre = nominaVivaDatosPersonaDTO.getNombre();
			tipoDocumento = nominaVivaDatosPersonaDTO.getTipoDocumento();
			numeroDocumento = nominaVivaDatosPersonaDTO.getNumeroDocumento();
			// Birth date is parsed unconditionally; a null or malformed value ends the constructor
			// early through the catch below.
			fechaNacimiento = sdf.parse(nominaVivaDatosPersonaDTO.getFechaNacimiento());
			cuitCuil = nominaVivaDatosPersonaDTO.getCuitCuil();			
			sexo = nominaVivaDatosPersonaDTO.getSexo();
			estadoCivil = nominaVivaDatosPersonaDTO.getEstadoCivil();
			nacionalidad = nominaVivaDatosPersonaDTO.getNacionalidad();
			filial = nominaVivaDatosPersonaDTO.getFilial();
			calle = nominaVivaDatosPersonaDTO.getCalle();				
			numeroDireccion = nominaVivaDatosPersonaDTO.getNumeroDireccion();
			piso = nominaVivaDatosPersonaDTO.getPiso();
			departamento = nominaVivaDatosPersonaDTO.getDepartamento();
			localidad = nominaVivaDatosPersonaDTO.getLocalidad();
			// Postal code and province must be plain integer strings; text such as "B1000" or a
			// blank value throws NumberFormatException.
			codigoPostal = new Long(nominaVivaDatosPersonaDTO.getCodigoPostal());
			provincia = new Long(nominaVivaDatosPersonaDTO.getProvincia());
			
			// Income, phones and entry date are read only when an entry date is present; otherwise
			// they all stay null.
			if (!StringUtils.isEmpty(nominaVivaDatosPersonaDTO.getFechaIngreso())) {
				fechaIngreso = sdf.parse(nominaVivaDatosPersonaDTO.getFechaIngreso());
				// descarta los decimales y los separadores de miles
				if(nominaVivaDatosPersonaDTO.getIngresosMensuales().indexOf(",")!=-1){
					// Takes the part before the first comma and drops the dots, e.g.
					// "1.234.567,89" becomes 1234567. The decimals are cut off, not rounded.
					String ingresosString = nominaVivaDatosPersonaDTO.getIngresosMensuales().substring(0,nominaVivaDatosPersonaDTO.getIngresosMensuales().indexOf(",")).replaceAll("\\.","");
					ingresosMensuales = new Long(ingresosString);
				}
				else{
					// With no comma the whole text must be digits; "1.234" throws, since dots are
					// stripped only in the comma branch. A null value throws NullPointerException
					// at the indexOf check above.
					ingresosMensuales = new Long(nominaVivaDatosPersonaDTO.getIngresosMensuales());
				}
				codigoDeArea = nominaVivaDatosPersonaDTO.getCodigoDeArea();
				numeroTelefono = nominaVivaDatosPersonaDTO.getNumeroTelefono();
				// The prefix is kept only when both it and the phone number are non-empty;
				// otherwise it becomes "" rather than null.
				prefijo = (!StringUtils.isEmpty(nominaVivaDatosPersonaDTO
						.getPrefijo()) && !StringUtils
						.isEmpty(nominaVivaDatosPersonaDTO.getNumeroTelefono()) ? nominaVivaDatosPersonaDTO
						.getPrefijo() : "");
				codigoDeAreaFijo = nominaVivaDatosPersonaDTO.getLineaFijaCodigoArea();
				numeroTelefonoFijo = nominaVivaDatosPersonaDTO.getLineaFijaNumero();
			}
			// A missing email is stored as "" rather than null. It is read even when there is no
			// entry date.
			this.email = (!StringUtils.isEmpty(nominaVivaDatosPersonaDTO.getEmail()) ? nominaVivaDatosPersonaDTO.getEmail() : "");

		} catch (ParseException e) {
			// The exception is logged with an empty message and then rethrown unchecked, so callers
			// never receive an incomplete object.
			logger.error("", e); 
			throw new IllegalArgumentException(e);
		}
	} 

	/**
	 * @return the operacionId
	 */
	public Long getOperacionId() {
		return operacionId;
	}

	/**
	 * @param operacionId the operacionId to set
	 */
	public void setOperacionId(Long operacionId) {
		this.operacionId = operacionId;
	}

	/**
	 * @return the idRegistroCarga
	 */
	public Long getIdRegistroCarga() {
		return idRegistroCarga;
	}

	/**
	 * @param idRegistroCarga the idRegistroCarga to set
	 */
	public void setIdRegistroCarga(Long idRegistroCarga) {
		this.idRegistroCarga = idRegistroCarga;
	}

	/**
	 * @return the apellido
	 */
	public String getApellido() {
		return apellido;
	}

	/**
	 * @param apellido the apellido to set
	 */
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	/**
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @param nombre the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * @return the fechaIngreso
	 */
	public Date getFechaIngreso() {
		return fechaIngreso;
	}

	/**
	 * @param fechaIngreso the fechaIngreso to set
	 */
	public void setFechaIngreso(Date fechaIngreso) {
		this.fechaIngreso = fechaIngreso;
	}

	/**
	 * @return the ingresosMensuales
	 */
	public Long getIngresosMensuales() {
		return ingresosMensuales;
	}

	/**
	 * @param ingresosMensuales the ingresosMensuales to set
	 */
	public void setIngresosMensuales(Long ingresosMensuales) {
		this.ingresosMensuales = ingresosMensuales;
	}

	/**
	 * @return the tipoDocumento
	 */
	public String getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * @param tipoDocumento the tipoDocumento to set
	 */
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * @return the numeroDocumento
	 */
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	/**
	 * @param numeroDocumento the numeroDocumento to set
	 */
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	/**
	 * @return the fechaNacimiento
	 */
	public Date getFechaNacimiento() {
		return fechaNacimiento;
	}

	/**
	 * @param fechaNacimiento the fechaNacimiento to set
	 */
	public void setFechaNacimiento(Date fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	/**
	 * @return the cuitCuil
	 */
	public String getCuitCuil() {
		return cuitCuil;
	}

	/**
	 * @param cuitCuil the cuitCuil to set
	 */
	public void setCuitCuil(String cuitCuil) {
		this.cuitCuil = cuitCuil;
	}

	/**
	 * @return the sexo
	 */
	public String getSexo() {
		return sexo;
	}

	/**
	 * @param sexo the sexo to set
	 */
	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	/**
	 * @return the estadoCivil
	 */
	public String getEstadoCivil() {
		return estadoCivil;
	}

	/**
	 * @param estadoCivil the estadoCivil to set
	 */
	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	/**
	 * @return the nacionalidad
	 */
	public String getNacionalidad() {
		return nacionalidad;
	}

	/**
	 * @param nacionalidad the nacionalidad to set
	 */
	public void setNacionalidad(String nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	/**
	 * @return the filial
	 */
	public String getFilial() {
		return filial;
	}

	/**
	 * @param filial the filial to set
	 */
	public void setFilial(String filial) {
		this.filial = filial;
	}

	/**
	 * @return the calle
	 */
	public String getCalle() {
		return calle;
	}

	/**
	 * @param calle the calle to set
	 */
	public void setCalle(String calle) {
		this.calle = calle;
	}

	/**
	 * @return the numeroDireccion
	 */
	public String getNumeroDireccion() {
		return numeroDireccion;
	}

	/**
	 * @param numeroDireccion the numeroDireccion to set
	 */
	public void setNumeroDireccion(String numeroDireccion) {
		this.numeroDireccion = numeroDireccion;
	}

	/**
	 * @return the piso
	 */
	public String getPiso() {
		return piso;
	}

	/**
	 * @param piso the piso to set
	 */
	public void setPiso(String piso) {
		this.piso = piso;
	}

	/**
	 * @return the departamento
	 */
	public String getDepartamento() {
		return departamento;
	}

	/**
	 * @param departamento the departamento to set
	 */
	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	/**
	 * @return the localidad
	 */
	public String getLocalidad() {
		return localidad;
	}

	/**
	 * @param localidad the localidad to set
	 */
	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	/**
	 * @return the codigoPostal
	 */
	public Long getCodigoPostal() {
		return codigoPostal;
	}

	/**
	 * @param codigoPostal the codigoPostal to set
	 */
	public void setCodigoPostal(Long codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	/**
	 * @return the provincia
	 */
	public Long getProvincia() {
		return provincia;
	}

	/**
	 * @param provincia the provincia to set
	 */
	public void setProvincia(Long provincia) {
		this.provincia = provincia;
	}

	/**
	 * @return the codigoDeArea
	 */
	public String getCodigoDeArea() {
		return codigoDeArea;
	}

	/**
	 * @param codigoDeArea the codigoDeArea to set
	 */
	public void setCodigoDeArea(String codigoDeArea) {
		this.codigoDeArea = codigoDeArea;
	}

	/**
	 * @return the prefijo
	 */
	public String getPrefijo() {
		return prefijo;
	}

	/**
	 * @param prefijo the prefijo to set
	 */
	public void setPrefijo(String prefijo) {
		this.prefijo = prefijo;
	}

	/**
	 * @return the numeroTelefono
	 */
	public String getNumeroTelefono() {
		return numeroTelefono;
	}

	/**
	 * @param numeroTelefono the numeroTelefono to set
	 */
	public void setNumeroTelefono(String numeroTelefono) {
		this.numeroTelefono = numeroTelefono;
	}

	/**
	 * @return the cuentaEstado
	 */
	public String getCuentaEstado() {
		return cuentaEstado;
	}

	/**
	 * @param cuentaEstado the cuentaEstado to set
	 */
	public void setCuentaEstado(String cuentaEstado) {
		this.cuentaEstado = cuentaEstado;
	}

	/**
	 * @return the cuentaFechaAlta
	 */
	public Date getCuentaFechaAlta() {
		return cuentaFechaAlta;
	}

	/**
	 * @param cuentaFechaAlta the cuentaFechaAlta to set
	 */
	public void setCuentaFechaAlta(Date cuentaFechaAlta) {
		this.cuentaFechaAlta = cuentaFechaAlta;
	}

	/**
	 * @return the cuentaSucursal
	 */
	public String getCuentaSucursal() {
		return cuentaSucursal;
	}

	/**
	 * @param cuentaSucursal the cuentaSucursal to set
	 */
	public void setCuentaSucursal(String cuentaSucursal) {
		this.cuentaSucursal = cuentaSucursal;
	}

	/**
	 * @return the cuentaTipo
	 */
	public String getCuentaTipo() {
		return cuentaTipo;
	}

	/**
	 * @param cuentaTipo the cuentaTipo to set
	 */
	public void setCuentaTipo(String cuentaTipo) {
		this.cuentaTipo = cuentaTipo;
	}

	/**
	 * @return the cuentaNumero
	 */
	public String getCuentaNumero() {
		return cuentaNumero;
	}

	/**
	 * @param cuentaNumero the cuentaNumero to set
	 */
	public void setCuentaNumero(String cuentaNumero) {
		this.cuentaNumero = cuentaNumero;
	}

	/**
	 * @return the cuentaCBU
	 */
	public String getCuentaCBU() {
		return cuentaCBU;
	}

	/**
	 * @param cuentaCBU the cuentaCBU to set
	 */
	public void setCuentaCBU(String cuentaCBU) {
		this.cuentaCBU = cuentaCBU;
	}

	/**
	 * @return the fondoCeseLaboralEstado
	 */
	public String getFondoCeseLaboralEstado() {
		return fondoCeseLaboralEstado;
	}

	/**
	 * @param fondoCeseLaboralEstado the fondoCeseLaboralEstado to set
	 */
	public void setFondoCeseLaboralEstado(String fondoCeseLaboralEstado) {
		this.fondoCeseLaboralEstado = fondoCeseLaboralEstado;
	}

	/**
	 * @return the fondoCeseLaboralFechaAlta
	 */
	public Date getFondoCeseLaboralFechaAlta() {
		return fondoCeseLaboralFechaAlta;
	}

	/**
	 * @param fondoCeseLaboralFechaAlta the fondoCeseLaboralFechaAlta to set
	 */
	public void setFondoCeseLaboralFechaAlta(Date fondoCeseLaboralFechaAlta) {
		this.fondoCeseLaboralFechaAlta = fondoCeseLaboralFechaAlta;
	}

	/**
	 * @return the fondoCeseLaboralSucursal
	 */
	public String getFondoCeseLaboralSucursal() {
		return fondoCeseLaboralSucursal;
	}

	/**
	 * @param fondoCeseLaboralSucursal the fondoCeseLaboralSucursal to set
	 */
	public void setFondoCeseLaboralSucursal(String fondoCeseLaboralSucursal) {
		this.fondoCeseLaboralSucursal = fondoCeseLaboralSucursal;
	}

	/**
	 * @return the fondoCeseLaboralTipo
	 */
	public String getFondoCeseLaboralTipo() {
		return fondoCeseLaboralTipo;
	}

	/**
	 * @param fondoCeseLaboralTipo the fondoCeseLaboralTipo to set
	 */
	public void setFondoCeseLaboralTipo(String fondoCeseLaboralTipo) {
		this.fondoCeseLaboralTipo = fondoCeseLaboralTipo;
	}

	/**
	 * @return the fondoCeseLaboralNumero
	 */
	public String getFondoCeseLaboralNumero() {
		return fondoCeseLaboralNumero;
	}

	/**
	 * @param fondoCeseLaboralNumero the fondoCeseLaboralNumero to set
	 */
	public void setFondoCeseLaboralNumero(String fondoCeseLaboralNumero) {
		this.fondoCeseLaboralNumero = fondoCeseLaboralNumero;
	}

	/**
	 * @return the fondoCeseLaboralCBU
	 */
	public String getFondoCeseLaboralCBU() {
		return fondoCeseLaboralCBU;
	}

	/**
	 * @param fondoCeseLaboralCBU the fondoCeseLaboralCBU to set
	 */
	public void setFondoCeseLaboralCBU(String fondoCeseLaboralCBU) {
		this.fondoCeseLaboralCBU = fondoCeseLaboralCBU;
	}

	/**
	 * Uses the same two ids as equals, keeping both consistent; changing one without the other
	 * breaks hash-based collections.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Standard 31-multiplier mix starting at 1; a null id counts as 0, so two entities with
		// both ids null share a hash.
		result = prime * result
				+ ((idRegistroCarga == null) ? 0 : idRegistroCarga.hashCode());
		result = prime * result
				+ ((operacionId == null) ? 0 : operacionId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses instanceof, so a subclass instance can equal a NominaViva whenever both ids match.
		if (!(obj instanceof NominaViva)) {
			return false;
		}
		NominaViva other = (NominaViva) obj;		
		// Two null ids count as equal; unsaved instances without ids therefore all compare equal
		// to each other.
		if (idRegistroCarga == null) {
			if (other.idRegistroCarga != null) {
				return false;
			}
		} else if (!idRegistroCarga.equals(other.idRegistroCarga)) {
			return false;
		}
		if (operacionId == null) {
			if (other.operacionId != null) {
				return false;
			}
		} else if (!operacionId.equals(other.operacionId)) {
			return false;
		}
		return true;
	}

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

	/**
	 * @return the usosEmail
	 */
	public UsoMail getUsosEmail() {
		return usosEmail;
	}

	/**
	 * @param usosEmail the usosEmail to set
	 */
	public void setUsosEmail(UsoMail usosEmail) {
		this.usosEmail = usosEmail;
	}

	public String getCodigoDeAreaFijo() {
		return codigoDeAreaFijo;
	}

	public void setCodigoDeAreaFijo(String codigoDeAreaFijo) {
		this.codigoDeAreaFijo = codigoDeAreaFijo;
	}

	public String getNumeroTelefonoFijo() {
		return numeroTelefonoFijo;
	}

	public void setNumeroTelefonoFijo(String numeroTelefonoFijo) {
		this.numeroTelefonoFijo = numeroTelefonoFijo;
	}

}
