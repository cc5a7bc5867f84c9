/*
 * Describes one branch. It holds its identity (id, businessPK, code), long and short descriptions,
 * a postal address split into street, number, locality, province and postal code, phone and
 * opening-hours text, service flags, a type code with its description, and coordinates. Every
 * field is independent and unvalidated; nothing ties the type code to its description or checks
 * the coordinates.
 */
package coop.bancocredicoop.dto.sucursales;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;

public class SucursalDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * businessPK is a Long here, while TipoDocumentoDTO and ProvinceDTO keep theirs as a String.
	 * Keys cannot be compared across these types without converting one side.
	 */
	private Long businessPK;
	private String calleDomicilio;
	private String code;
	private String codigoPostal;
	/**
	 * The flags crecer, enabled, tieneCajeroAutomatico and tieneTAS are boxed and start as null. A
	 * missing value is therefore distinct from false, and unboxing it throws NullPointerException.
	 */
	private Boolean crecer;
	private String description;
	private Boolean enabled;
	private String horarios;
	private Long id;
	private String localidad;
	/**
	 * The street number and the postal code are Strings, so leading zeros and non-digit characters
	 * are kept exactly as given.
	 */
	private String numeroDomicilio;
	private String provincia;
	private String shortDescription;
	private String telefono;
	private Boolean tieneCajeroAutomatico;
	private Boolean tieneTAS;
	/**
	 * codigoTipoSucursal and descTipoSucursal are set separately; changing one does not update the
	 * other.
	 */
	private String codigoTipoSucursal;
	private String descTipoSucursal;
	/**
	 * Latitude and longitude use the project's Numeric type rather than double. No range check is
	 * applied here, so values beyond plus or minus 90 and 180 degrees pass through as set.
	 */
	private Numeric latitud;
	private Numeric longitud;

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getCalleDomicilio() {
		return calleDomicilio;
	}

	public void setCalleDomicilio(String calleDomicilio) {
		this.calleDomicilio = calleDomicilio;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public Boolean getCrecer() {
		return crecer;
	}

	public void setCrecer(Boolean crecer) {
		this.crecer = crecer;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getHorarios() {
		return horarios;
	}

	public void setHorarios(String horarios) {
		this.horarios = horarios;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getNumeroDomicilio() {
		return numeroDomicilio;
	}

	public void setNumeroDomicilio(String numeroDomicilio) {
		this.numeroDomicilio = numeroDomicilio;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public Boolean getTieneCajeroAutomatico() {
		return tieneCajeroAutomatico;
	}

	public void setTieneCajeroAutomatico(Boolean tieneCajeroAutomatico) {
		this.tieneCajeroAutomatico = tieneCajeroAutomatico;
	}

	public Boolean getTieneTAS() {
		return tieneTAS;
	}

	public void setTieneTAS(Boolean tieneTAS) {
		this.tieneTAS = tieneTAS;
	}

	public String getCodigoTipoSucursal() {
		return codigoTipoSucursal;
	}

	public void setCodigoTipoSucursal(String codigoTipoSucursal) {
		this.codigoTipoSucursal = codigoTipoSucursal;
	}

	public String getDescTipoSucursal() {
		return descTipoSucursal;
	}

	public void setDescTipoSucursal(String descTipoSucursal) {
		this.descTipoSucursal = descTipoSucursal;
	}

	public Numeric getLatitud() {
		return latitud;
	}

	public void setLatitud(Numeric latitud) {
		this.latitud = latitud;
	}

	public Numeric getLongitud() {
		return longitud;
	}

	public void setLongitud(Numeric longitud) {
		this.longitud = longitud;
	}
}
