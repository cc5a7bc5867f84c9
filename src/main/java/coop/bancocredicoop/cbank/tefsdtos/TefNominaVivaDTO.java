/*
 * Represents one bulk payroll-registration request for an agreement. It holds the company account,
 * the staff and operation types with their descriptions, a contact name, landline, mobile, email,
 * a record count and a process-instance id. The full constructor trims most inputs, while setters
 * store values unchanged, so the same data can differ in surrounding whitespace depending on how
 * it was loaded. audit exposes every field for logging, and accept hands the object to a visitor.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefNominaVivaDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefNominaVivaDTO extends TefDTO implements VisitableTefNominaVivaDTO {
	
	private String idConvenio;
	private String filialConvenio;
	private String cuentaEmpresaNumero;
	private String tipoPersonal;
	private String tipoPersonalDescripcion;
	private String tipoOperacionMasiva;
	private String tipoOperacionMasivaDescripcion;
	private String apellido;
	private String nombre;
	private String areaTelefonoLinea;
    private String numeroTelefonoLinea;
    private String areaTelefonoCelular;
    private String numeroTelefonoCelular;
    private String correoElectronico;
    private Long cantidadRegistros;
    private String idInstanciaBPM;
	
	/**
	 * Leaves every field null, including idInstanciaBPM, which the full constructor sets to an
	 * empty string instead; readers of that field see either value depending on which constructor
	 * built the object.
	 */
	public TefNominaVivaDTO() {
	}
	
	/**
	 * Every trimmed parameter must be non-null, because String.trim on null throws
	 * NullPointerException before the object is complete. The trimmed parameters are the
	 * agreement, branch, account and type codes, the four phone parts and the email. The two
	 * descriptions, apellido and nombre are stored as given and may be null, as may
	 * cantidadRegistros. For example, an areaTelefonoCelular of "  11 " is stored as "11", while a
	 * nombre with surrounding spaces keeps them.
	 */
	public TefNominaVivaDTO(String idConvenio, String filialConvenio, String cuentaEmpresaNumero, String tipoPersonal, String tipoPersonalDescripcion,
			String tipoOperacionMasiva, String tipoOperacionMasivaDescripcion, String apellido, String nombre, String areaTelefonoLinea, String numeroTelefonoLinea, 
			String areaTelefonoCelular, String numeroTelefonoCelular, String correoElectronico, Long cantidadRegistros) {
		
		this.idConvenio = idConvenio.trim();
		this.filialConvenio = filialConvenio.trim();
		this.cuentaEmpresaNumero = cuentaEmpresaNumero.trim();
		this.tipoPersonal = tipoPersonal.trim();
		this.tipoPersonalDescripcion = tipoPersonalDescripcion;
		this.tipoOperacionMasiva = tipoOperacionMasiva.trim();
		this.tipoOperacionMasivaDescripcion = tipoOperacionMasivaDescripcion;
		this.apellido = apellido;
		this.nombre = nombre;
		this.areaTelefonoLinea = areaTelefonoLinea.trim();
		this.numeroTelefonoLinea = numeroTelefonoLinea.trim();
		this.areaTelefonoCelular = areaTelefonoCelular.trim();
		this.numeroTelefonoCelular = numeroTelefonoCelular.trim();
		this.correoElectronico = correoElectronico.trim();
		this.cantidadRegistros = cantidadRegistros;
		// idInstanciaBPM is not a constructor parameter; once the object is built it can only be
		// assigned through setIdInstanciaBPM.
		this.idInstanciaBPM = "";
	}

	@Override
	public String getIdConvenio() {
		return idConvenio;
	}

	/**
	 * Unlike the constructor, setters do not trim, so a value assigned here keeps any surrounding
	 * whitespace.
	 */
	@Override
	public void setIdConvenio(String idConvenio) {
		this.idConvenio = idConvenio;
	}

	@Override
	public String getFilialConvenio() {
		return filialConvenio;
	}

	@Override
	public void setFilialConvenio(String filialConvenio) {
		this.filialConvenio = filialConvenio;
	}

	@Override
	public String getCuentaEmpresaNumero() {
		return cuentaEmpresaNumero;
	}

	@Override
	public void setCuentaEmpresaNumero(String cuentaEmpresaNumero) {
		this.cuentaEmpresaNumero = cuentaEmpresaNumero;
	}

	@Override
	public String getTipoPersonal() {
		return tipoPersonal;
	}

	@Override
	public void setTipoPersonal(String tipoPersonal) {
		this.tipoPersonal = tipoPersonal;
	}

	@Override
	public String getTipoOperacionMasiva() {
		return tipoOperacionMasiva;
	}

	@Override
	public void setTipoOperacionMasiva(String tipoOperacionMasiva) {
		this.tipoOperacionMasiva = tipoOperacionMasiva;
	}

	@Override
	public String getApellido() {
		return apellido;
	}

	@Override
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	@Override
	public String getNombre() {
		return nombre;
	}

	@Override
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	@Override
	public String getAreaTelefonoLinea() {
		return areaTelefonoLinea;
	}

	@Override
	public void setAreaTelefonoLinea(String areaTelefonoLinea) {
		this.areaTelefonoLinea = areaTelefonoLinea;
	}

	@Override
	public String getNumeroTelefonoLinea() {
		return numeroTelefonoLinea;
	}

	@Override
	public void setNumeroTelefonoLinea(String numeroTelefonoLinea) {
		this.numeroTelefonoLinea = numeroTelefonoLinea;
	}

	@Override
	public String getAreaTelefonoCelular() {
		return areaTelefonoCelular;
	}

	@Override
	public void setAreaTelefonoCelular(String areaTelefonoCelular) {
		this.areaTelefonoCelular = areaTelefonoCelular;
	}

	@Override
	public String getNumeroTelefonoCelular() {
		return numeroTelefonoCelular;
	}

	@Override
	public void setNumeroTelefonoCelular(String numeroTelefonoCelular) {
		this.numeroTelefonoCelular = numeroTelefonoCelular;
	}

	@Override
	public String getCorreoElectronico() {
		return correoElectronico;
	}

	@Override
	public void setCorreoElectronico(String correoElectronico) {
		this.correoElectronico = correoElectronico;
	}

	@Override
	public Long getCantidadRegistros() {
		return cantidadRegistros;
	}

	@Override
	public void setCantidadRegistros(Long cantidadRegistros) {
		this.cantidadRegistros = cantidadRegistros;
	}

	@Override
	public void accept(TefVisitor v) {
		v.visit(this);
	}
	
	/**
	 * Logs all sixteen fields under their own names. idInstanciaBPM appears as an empty string or
	 * null until its setter assigns it, depending on the constructor used.
	 */
	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("idConvenio", idConvenio);
		logMap.put("filialConvenio", filialConvenio);
		logMap.put("cuentaEmpresaNumero", cuentaEmpresaNumero);
		logMap.put("tipoPersonal", tipoPersonal);
		logMap.put("tipoPersonalDescripcion", tipoPersonalDescripcion);
		logMap.put("tipoOperacionMasiva", tipoOperacionMasiva);
		logMap.put("tipoOperacionMasivaDescripcion", tipoOperacionMasivaDescripcion);
		logMap.put("apellido", apellido);
		logMap.put("nombre", nombre);
		logMap.put("areaTelefonoLinea", areaTelefonoLinea);
		logMap.put("numeroTelefonoLinea", numeroTelefonoLinea);
		logMap.put("areaTelefonoCelular", areaTelefonoCelular);
		logMap.put("numeroTelefonoCelular", numeroTelefonoCelular);
		logMap.put("correoElectronico", correoElectronico);
		logMap.put("cantidadRegistros", cantidadRegistros);
		logMap.put("idInstanciaBPM", idInstanciaBPM);
		return logMap;
	}

	@Override
	public void setIdInstanciaBPM(String idInstanciaBPM) {
		this.idInstanciaBPM = idInstanciaBPM;
	}

	@Override
	public String getIdInstanciaBPM() {
		return idInstanciaBPM;
	}

	/**
	 * Descriptions are independent of their codes: setting tipoPersonal or tipoOperacionMasiva
	 * does not update the matching description.
	 */
	@Override
	public String getTipoPersonalDescripcion() {
		return tipoPersonalDescripcion;
	}

	@Override
	public void setTipoPersonalDescripcion(String tipoPersonalDescripcion) {
		this.tipoPersonalDescripcion = tipoPersonalDescripcion;
	}

	@Override
	public String getTipoOperacionMasivaDescripcion() {
		return tipoOperacionMasivaDescripcion;
	}

	@Override
	public void setTipoOperacionMasivaDescripcion(String tipoOperacionMasivaDescripcion) {
		this.tipoOperacionMasivaDescripcion = tipoOperacionMasivaDescripcion;
	}

}
