/*
 * Holds the data of one payment operation as a mutable bean: account, amount and currency,
 * beneficiary and bank details, tax data, attached files and several related lists, each reached
 * through its own getter and setter. The eight attachment slots have no fields of their own; each
 * typed get/set pair reads or writes one entry of the shared `archivos` map under a fixed string
 * key. That map is created when the object is built, but `setArchivos` can replace it, and every
 * later typed accessor then works on the replacing map. The lists start as null and are stored and
 * returned by reference without copying.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.comex.ConsultaEstadoDJAIDTO;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * As a `DataTransferObject` it carries state only: no method checks, converts or derives a value,
 * so every rule about which fields must be filled lives in the code that fills or reads this
 * object.
 */
public class PagoMercaderiaEmbarcadaDTO implements DataTransferObject {

	/**
	 * These eight constants are the only keys the typed attachment accessors use, one key per
	 * get/set pair. Their string values are all distinct, so no two slots overwrite each other.
	 * Code that fills the map through `getArchivos` or `setArchivos` must use the same literal
	 * strings, or the typed getters will not find the entries.
	 */
	private static final String ARCH_COM3602BCRA = "archCom3602BCRA";
	private static final String ARCH_DOC_EXCEPCION_DJAI = "archDocExcepcionDJAI";
	private static final String ARCH_CONVENIO_IMPOSICION = "archConvenioImposicion";
	private static final String ARCH_COMPROBANTE_GANANCIAS = "archComprobanteGanancias";
	private static final String ARCH_NOTA_NUMERO_CUOTA = "archNotaNumeroCuota";
	private static final String ARCH_CRONOGRAMA_PAGOS = "archCronogramaPagos";
	private static final String ARCH_TRANSPORTE = "archTransporte";
	private static final String ARCH_COMERCIAL = "archComercial";

	/**
	 * Starts null, as an unassigned object field would anyway; nothing in the class fills it in.
	 */
	private Date fechaNegocio = null;

	// DATOS CLIENTE
	private Long idCuenta;
	/**
	 * The account is described by separate text fields next to the numeric `idCuenta`. The class
	 * never checks that they refer to the same account.
	 */
	private String bancoCuenta;
	private String monedaCuenta;
	private String filialCuenta;
	private String nroCuenta;
	private String tipoCuenta;

	/**
	 * Amounts in this class are boxed `Double` values, so null stands for "not set". Unboxing a
	 * null into a `double` throws `NullPointerException`, so readers must test for null first.
	 */
	private String monedaOperacion;
	private Double montoOperacion;
	/**
	 * `idOportunidad` (a `Short`) and the `oportunidad` text further down are stored
	 * independently; setting one never updates the other.
	 */
	private Short idOportunidad;
	/**
	 * The `Boolean` flags have three states: true, false and null when never set. A caller that
	 * writes `if (getAfectaDespacho())` auto-unboxes and throws on null;
	 * `Boolean.TRUE.equals(...)` treats null as false.
	 */
	private Boolean afectaDespacho;
	/**
	 * `excepcionId`, `descripcionExcepcion` and `especificarExcepcion` are three independent
	 * values; none is filled from the others.
	 */
	private Short excepcionId;
	private String descripcionExcepcion;
	private String especificarExcepcion;
	private Boolean acompDJAI; // presenta
	/**
	 * Stored as a mutable `java.util.Date` reference, so a caller that changes the returned Date
	 * changes this object's value as well.
	 */
	private Date fechaEntregaMercaderia;
	private Boolean aplicaInteres;
	/**
	 * `montoInteres` is kept apart from `aplicaInteres`; the class does not clear the amount when
	 * the flag is false, so readers decide whether to use it.
	 */
	private Double montoInteres;

	/**
	 * Not computed here from `montoOperacion` or any rate; whatever sets it supplies the final
	 * figure.
	 */
	private Double importeEquivalente;

	// DATOS DEL BENEFICIARIO
	private String denominacionBeneficiario;
	/**
	 * Keeps a second beneficiary name beside `denominacionBeneficiario`. The two setters are
	 * independent, so both values survive even when they differ.
	 */
	private String denominacionBeneficiarioOriginal;
	/**
	 * Bank identifiers such as IBAN, SWIFT, ABA, BLZ, ABI and sort code are kept as plain strings,
	 * with no format or length check.
	 */
	private String ibanBeneficiario;
	private String domicilioBeneficiario;
	private String ciudadBeneficiario;
	private String paisBeneficiario;

	// DATOS DEL BANCO BENEFICIARIO
	private String codSwiftBancoBeneficiario;
	private String nombreBancoBeneficiario;
	private String domicBancoBeneficiario;
	private String ciudadBancoBeneficiario;
	private String paisBancoBeneficiario;

	// DATOS DEL BANCO INTERMEDIARIO
	private String cuentaBancoIntermediario;
	/**
	 * Though grouped under the intermediary heading, several of these fields carry "Beneficiario"
	 * in their names. The accessors simply follow the field names, so keep the names unchanged
	 * when moving a field between groups.
	 */
	private String branchBanco;
	private String abaBancoBeneficiario;
	private String blzBancoBeneficiario;
	private String abiBancoBeneficiario;
	private String sortCodeBancoBeneficiario;
	private String codSwiftBancoIntermediario;
	private String nombreBancoIntermediario;
	private String ciudadBancoIntermediario;
	private String paisBancoIntermediario;
	private String abaBancoIntermediario;
	private String gastosCorresponsal;

	// DATOS DE LA OPORTUNIDAD
	private String oportunidad;
	private String corredorOportunidad;

	// DATOS DE GANANCIAS
	private Double alicuotaGanancias;
	/**
	 * Rates (`alicuota*`) are `Double` while the conditions and NIF are free text; nothing here
	 * checks a rate's range or ties it to a condition.
	 */
	private String condicionGanancias;
	private String nifGanancias;
	private String condicionIVA;
	private Double alicuotaIVA;
	private Boolean presentaConvenio;
	private String tipoPersonaComplementario;
	private String nifComplementario;
	private String tipoDocumentoComplementario;
	private String nroDocumentoComplementario;
	private String paisDocComplementario;
	private String nacionalidadActualComplementario;
	private String lugarNacComplementario;
	/**
	 * Unlike the other dates in this class, this birth date is a `String`, so its format is
	 * whatever the setter was given.
	 */
	private String fechaNacComplementario;
	private String residenciaTributariaComplementario;
	private String cdiComplementario;
	private String datosRepLegalComplementario;
	private String cuitRepLegalComplementario;

	/**
	 * The `adherente*` fields have no heading of their own and no link to the account fields
	 * above.
	 */
	private String adherenteNroDoc;
	private String adherenteRazonSocial;
	private String adherenteEmisorDoc;
	private String adherenteTipoDoc;
	private String adherenteCuit;

	private String sucursal;
	private String concepto;
	/**
	 * A text value stored separately from the `ARCH_COM3602BCRA` attachment; setting one does not
	 * touch the other.
	 */
	private String comunicacion3602;
	private String nroDape;

	// Archivos adjuntos, indexados por las claves ARCH_*
	private Map<String, ArchivoImportacionDTO> archivos = CollectionFactory.createMap();
	/**
	 * The five lists start null, not empty, so callers iterating them without a null check fail
	 * until a setter has run.
	 */
	private List<DespachoDTO> listaDespachos;
	private List<DespachoCertificacionPagoDTO> listaCertificaciones;
	private List<ConsultaEstadoDJAIDTO> listaDJAIs;
	private List<ConsultaEstadoDJAIDTO> listaDAPEs;
	private List<PmePagosDTO> listaPagos;

	/**
	 * Returns the stored `Date` itself, not a copy.
	 */
	public Date getFechaNegocio() {
		return fechaNegocio;
	}

	public void setFechaNegocio(Date fechaNegocio) {
		this.fechaNegocio = fechaNegocio;
	}

	public Short getIdOportunidad() {
		return idOportunidad;
	}

	public void setIdOportunidad(Short idOportunidad) {
		this.idOportunidad = idOportunidad;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getAdherenteNroDoc() {
		return adherenteNroDoc;
	}

	public String getAdherenteRazonSocial() {
		return adherenteRazonSocial;
	}

	public String getAdherenteEmisorDoc() {
		return adherenteEmisorDoc;
	}

	public void setAdherenteNroDoc(String adherenteNroDoc) {
		this.adherenteNroDoc = adherenteNroDoc;
	}

	public void setAdherenteRazonSocial(String adherenteRazonSocial) {
		this.adherenteRazonSocial = adherenteRazonSocial;
	}

	public void setAdherenteEmisorDoc(String adherenteEmisorDoc) {
		this.adherenteEmisorDoc = adherenteEmisorDoc;
	}

	/**
	 * Returns the raw `Boolean`, null included; see the field note on unboxing.
	 */
	public Boolean getAfectaDespacho() {
		return afectaDespacho;
	}

	public void setAfectaDespacho(Boolean afectaDespacho) {
		this.afectaDespacho = afectaDespacho;
	}

	public Short getExcepcionId() {
		return excepcionId;
	}

	public void setExcepcionId(Short excepcionId) {
		this.excepcionId = excepcionId;
	}

	public String getEspecificarExcepcion() {
		return especificarExcepcion;
	}

	public void setEspecificarExcepcion(String especificarExcepcion) {
		this.especificarExcepcion = especificarExcepcion;
	}

	public Boolean getAcompDJAI() {
		return acompDJAI;
	}

	public void setAcompDJAI(Boolean acompDJAI) {
		this.acompDJAI = acompDJAI;
	}

	public Date getFechaEntregaMercaderia() {
		return fechaEntregaMercaderia;
	}

	public void setFechaEntregaMercaderia(Date fechaEntregaMercaderia) {
		this.fechaEntregaMercaderia = fechaEntregaMercaderia;
	}

	public Boolean getAplicaInteres() {
		return aplicaInteres;
	}

	public void setAplicaInteres(Boolean aplicaInteres) {
		this.aplicaInteres = aplicaInteres;
	}

	public Double getMontoInteres() {
		return montoInteres;
	}

	public void setMontoInteres(Double montoInteres) {
		this.montoInteres = montoInteres;
	}

	/**
	 * Stores only the current name; the separate original name keeps its own value.
	 */
	public String getDenominacionBeneficiario() {
		return denominacionBeneficiario;
	}

	public void setDenominacionBeneficiario(String denominacionBeneficiario) {
		this.denominacionBeneficiario = denominacionBeneficiario;
	}

	public String getIbanBeneficiario() {
		return ibanBeneficiario;
	}

	public void setIbanBeneficiario(String ibanBeneficiario) {
		this.ibanBeneficiario = ibanBeneficiario;
	}

	public String getDomicilioBeneficiario() {
		return domicilioBeneficiario;
	}

	public void setDomicilioBeneficiario(String domicilioBeneficiario) {
		this.domicilioBeneficiario = domicilioBeneficiario;
	}

	public String getCiudadBeneficiario() {
		return ciudadBeneficiario;
	}

	public void setCiudadBeneficiario(String ciudadBeneficiario) {
		this.ciudadBeneficiario = ciudadBeneficiario;
	}

	public String getPaisBeneficiario() {
		return paisBeneficiario;
	}

	public void setPaisBeneficiario(String paisBeneficiario) {
		this.paisBeneficiario = paisBeneficiario;
	}

	public String getNombreBancoBeneficiario() {
		return nombreBancoBeneficiario;
	}

	public void setNombreBancoBeneficiario(String nombreBancoBeneficiario) {
		this.nombreBancoBeneficiario = nombreBancoBeneficiario;
	}

	public String getDomicBancoBeneficiario() {
		return domicBancoBeneficiario;
	}

	public void setDomicBancoBeneficiario(String domicBancoBeneficiario) {
		this.domicBancoBeneficiario = domicBancoBeneficiario;
	}

	public String getCiudadBancoBeneficiario() {
		return ciudadBancoBeneficiario;
	}

	public void setCiudadBancoBeneficiario(String ciudadBancoBeneficiario) {
		this.ciudadBancoBeneficiario = ciudadBancoBeneficiario;
	}

	public String getPaisBancoBeneficiario() {
		return paisBancoBeneficiario;
	}

	public void setPaisBancoBeneficiario(String paisBancoBeneficiario) {
		this.paisBancoBeneficiario = paisBancoBeneficiario;
	}

	/**
	 * Like every other accessor here, this stores the string as given, with no trimming or
	 * validation.
	 */
	public String getCuentaBancoIntermediario() {
		return cuentaBancoIntermediario;
	}

	public void setCuentaBancoIntermediario(String cuentaBancoIntermediario) {
		this.cuentaBancoIntermediario = cuentaBancoIntermediario;
	}

	public String getBranchBanco() {
		return branchBanco;
	}

	public void setBranchBanco(String branchBanco) {
		this.branchBanco = branchBanco;
	}

	public String getAbaBancoBeneficiario() {
		return abaBancoBeneficiario;
	}

	public void setAbaBancoBeneficiario(String abaBancoBeneficiario) {
		this.abaBancoBeneficiario = abaBancoBeneficiario;
	}

	public String getBlzBancoBeneficiario() {
		return blzBancoBeneficiario;
	}

	public void setBlzBancoBeneficiario(String blzBancoBeneficiario) {
		this.blzBancoBeneficiario = blzBancoBeneficiario;
	}

	public String getAbiBancoBeneficiario() {
		return abiBancoBeneficiario;
	}

	public void setAbiBancoBeneficiario(String abiBancoBeneficiario) {
		this.abiBancoBeneficiario = abiBancoBeneficiario;
	}

	public String getSortCodeBancoBeneficiario() {
		return sortCodeBancoBeneficiario;
	}

	public void setSortCodeBancoBeneficiario(String sortCodeBancoBeneficiario) {
		this.sortCodeBancoBeneficiario = sortCodeBancoBeneficiario;
	}

	public String getCodSwiftBancoIntermediario() {
		return codSwiftBancoIntermediario;
	}

	public void setCodSwiftBancoIntermediario(String codSwiftBancoIntermediario) {
		this.codSwiftBancoIntermediario = codSwiftBancoIntermediario;
	}

	public String getNombreBancoIntermediario() {
		return nombreBancoIntermediario;
	}

	public void setNombreBancoIntermediario(String nombreBancoIntermediario) {
		this.nombreBancoIntermediario = nombreBancoIntermediario;
	}

	public String getCiudadBancoIntermediario() {
		return ciudadBancoIntermediario;
	}

	public void setCiudadBancoIntermediario(String ciudadBancoIntermediario) {
		this.ciudadBancoIntermediario = ciudadBancoIntermediario;
	}

	public String getPaisBancoIntermediario() {
		return paisBancoIntermediario;
	}

	public void setPaisBancoIntermediario(String paisBancoIntermediario) {
		this.paisBancoIntermediario = paisBancoIntermediario;
	}

	public String getAbaBancoIntermediario() {
		return abaBancoIntermediario;
	}

	public void setAbaBancoIntermediario(String abaBancoIntermediario) {
		this.abaBancoIntermediario = abaBancoIntermediario;
	}

	/**
	 * The corresponding-bank charges are plain text; nothing here restricts them to a fixed set of
	 * values.
	 */
	public String getGastosCorresponsal() {
		return gastosCorresponsal;
	}

	public void setGastosCorresponsal(String gastosCorresponsal) {
		this.gastosCorresponsal = gastosCorresponsal;
	}

	public String getOportunidad() {
		return oportunidad;
	}

	public void setOportunidad(String oportunidad) {
		this.oportunidad = oportunidad;
	}

	public String getCorredorOportunidad() {
		return corredorOportunidad;
	}

	public void setCorredorOportunidad(String corredorOportunidad) {
		this.corredorOportunidad = corredorOportunidad;
	}

	/**
	 * May return null when no rate was set; arithmetic on the result must guard for that.
	 */
	public Double getAlicuotaGanancias() {
		return alicuotaGanancias;
	}

	public void setAlicuotaGanancias(Double alicuotaGanancias) {
		this.alicuotaGanancias = alicuotaGanancias;
	}

	public String getCondicionGanancias() {
		return condicionGanancias;
	}

	public void setCondicionGanancias(String condicionGanancias) {
		this.condicionGanancias = condicionGanancias;
	}

	public String getNifGanancias() {
		return nifGanancias;
	}

	public void setNifGanancias(String nifGanancias) {
		this.nifGanancias = nifGanancias;
	}

	public String getCondicionIVA() {
		return condicionIVA;
	}

	public void setCondicionIVA(String condicionIVA) {
		this.condicionIVA = condicionIVA;
	}

	public Double getAlicuotaIVA() {
		return alicuotaIVA;
	}

	public void setAlicuotaIVA(Double alicuotaIVA) {
		this.alicuotaIVA = alicuotaIVA;
	}

	/**
	 * A null `presentaConvenio` means the answer was never recorded, which is different from
	 * false.
	 */
	public Boolean getPresentaConvenio() {
		return presentaConvenio;
	}

	public void setPresentaConvenio(Boolean presentaConvenio) {
		this.presentaConvenio = presentaConvenio;
	}

	public String getTipoPersonaComplementario() {
		return tipoPersonaComplementario;
	}

	public void setTipoPersonaComplementario(String tipoPersonaComplementario) {
		this.tipoPersonaComplementario = tipoPersonaComplementario;
	}

	public String getNifComplementario() {
		return nifComplementario;
	}

	public void setNifComplementario(String nifComplementario) {
		this.nifComplementario = nifComplementario;
	}

	public String getTipoDocumentoComplementario() {
		return tipoDocumentoComplementario;
	}

	public void setTipoDocumentoComplementario(String tipoDocumentoComplementario) {
		this.tipoDocumentoComplementario = tipoDocumentoComplementario;
	}

	public String getNroDocumentoComplementario() {
		return nroDocumentoComplementario;
	}

	public void setNroDocumentoComplementario(String nroDocumentoComplementario) {
		this.nroDocumentoComplementario = nroDocumentoComplementario;
	}

	public String getPaisDocComplementario() {
		return paisDocComplementario;
	}

	public void setPaisDocComplementario(String paisDocComplementario) {
		this.paisDocComplementario = paisDocComplementario;
	}

	public String getNacionalidadActualComplementario() {
		return nacionalidadActualComplementario;
	}

	public void setNacionalidadActualComplementario(String nacionalidadActualComplementario) {
		this.nacionalidadActualComplementario = nacionalidadActualComplementario;
	}

	public String getLugarNacComplementario() {
		return lugarNacComplementario;
	}

	public void setLugarNacComplementario(String lugarNacComplementario) {
		this.lugarNacComplementario = lugarNacComplementario;
	}

	public String getFechaNacComplementario() {
		return fechaNacComplementario;
	}

	public void setFechaNacComplementario(String fechaNacComplementario) {
		this.fechaNacComplementario = fechaNacComplementario;
	}

	public String getResidenciaTributariaComplementario() {
		return residenciaTributariaComplementario;
	}

	public void setResidenciaTributariaComplementario(String residenciaTributariaComplementario) {
		this.residenciaTributariaComplementario = residenciaTributariaComplementario;
	}

	public String getCdiComplementario() {
		return cdiComplementario;
	}

	public void setCdiComplementario(String cdiComplementario) {
		this.cdiComplementario = cdiComplementario;
	}

	public String getDatosRepLegalComplementario() {
		return datosRepLegalComplementario;
	}

	public void setDatosRepLegalComplementario(String datosRepLegalComplementario) {
		this.datosRepLegalComplementario = datosRepLegalComplementario;
	}

	public String getCuitRepLegalComplementario() {
		return cuitRepLegalComplementario;
	}

	public void setCuitRepLegalComplementario(String cuitRepLegalComplementario) {
		this.cuitRepLegalComplementario = cuitRepLegalComplementario;
	}

	/**
	 * Returns the live map, not a copy, so removing or adding entries through it changes what the
	 * typed attachment getters return.
	 */
	public Map<String, ArchivoImportacionDTO> getArchivos() {
		return archivos;
	}

	/**
	 * Replaces the whole map, dropping any attachment stored through the typed setters before this
	 * call. If null is passed, every later typed get or set dereferences null and throws
	 * `NullPointerException`.
	 */
	public void setArchivos(Map<String, ArchivoImportacionDTO> archivos) {
		this.archivos = archivos;
	}

	/**
	 * Returns the stored list reference, or null if it was never set.
	 */
	public List<DespachoDTO> getListaDespachos() {
		return listaDespachos;
	}

	public void setListaDespachos(List<DespachoDTO> listaDespachos) {
		this.listaDespachos = listaDespachos;
	}

	public List<DespachoCertificacionPagoDTO> getListaCertificaciones() {
		return listaCertificaciones;
	}

	public void setListaCertificaciones(List<DespachoCertificacionPagoDTO> listaCertificaciones) {
		this.listaCertificaciones = listaCertificaciones;
	}

	/**
	 * `listaDJAIs` and `listaDAPEs` share the element type `ConsultaEstadoDJAIDTO` but are
	 * separate fields; setting one leaves the other unchanged.
	 */
	public List<ConsultaEstadoDJAIDTO> getListaDJAIs() {
		return listaDJAIs;
	}

	public void setListaDJAIs(List<ConsultaEstadoDJAIDTO> listaDJAIs) {
		this.listaDJAIs = listaDJAIs;
	}

	public List<ConsultaEstadoDJAIDTO> getListaDAPEs() {
		return listaDAPEs;
	}

	public void setListaDAPEs(List<ConsultaEstadoDJAIDTO> listaDAPEs) {
		this.listaDAPEs = listaDAPEs;
	}

	/**
	 * Each typed setter is a `put` under its key, so a second call replaces the earlier file for
	 * that slot instead of adding to it.
	 */
	public void setArchComercial(ArchivoImportacionDTO arch) {
		this.archivos.put(ARCH_COMERCIAL, arch);
	}

	/**
	 * Each typed getter returns null when nothing was stored under its key. Example: after
	 * `setArchTransporte(a)` and no other call, `getArchTransporte()` returns `a` and
	 * `getArchComercial()` returns null.
	 */
	public ArchivoImportacionDTO getArchComercial() {
		return this.archivos.get(ARCH_COMERCIAL);
	}

	public void setArchTransporte(ArchivoImportacionDTO arch) {
		this.archivos.put(ARCH_TRANSPORTE, arch);
	}

	public ArchivoImportacionDTO getArchTransporte() {
		return this.archivos.get(ARCH_TRANSPORTE);
	}

	public void setArchCronogramaPagos(ArchivoImportacionDTO arch) {
		this.archivos.put(ARCH_CRONOGRAMA_PAGOS, arch);
	}

	public ArchivoImportacionDTO getArchCronogramaPagos() {
		return this.archivos.get(ARCH_CRONOGRAMA_PAGOS);
	}

	/**
	 * Writes under `ARCH_NOTA_NUMERO_CUOTA`, the same key the getter below reads; a rename must
	 * change only the constant, not a literal here.
	 */
	public void setArchNotaNumeroCuota(ArchivoImportacionDTO arch) {
		this.archivos.put(ARCH_NOTA_NUMERO_CUOTA, arch);
	}

	public ArchivoImportacionDTO getArchNotaNumeroCuota() {
		return this.archivos.get(ARCH_NOTA_NUMERO_CUOTA);
	}

	public void setArchComprobanteGanancias(ArchivoImportacionDTO arch) {
		this.archivos.put(ARCH_COMPROBANTE_GANANCIAS, arch);
	}

	public ArchivoImportacionDTO getArchComprobanteGanancias() {
		return this.archivos.get(ARCH_COMPROBANTE_GANANCIAS);
	}

	public void setArchConvenioImposicion(ArchivoImportacionDTO arch) {
		this.archivos.put(ARCH_CONVENIO_IMPOSICION, arch);
	}

	public ArchivoImportacionDTO getArchConvenioImposicion() {
		return this.archivos.get(ARCH_CONVENIO_IMPOSICION);
	}

	/**
	 * Shares the map with the other slots; the key `archDocExcepcionDJAI` keeps it apart from the
	 * commercial and transport files.
	 */
	public void setArchDocExcepcionDJAI(ArchivoImportacionDTO arch) {
		this.archivos.put(ARCH_DOC_EXCEPCION_DJAI, arch);
	}

	public ArchivoImportacionDTO getArchDocExcepcionDJAI() {
		return this.archivos.get(ARCH_DOC_EXCEPCION_DJAI);
	}

	/**
	 * Reads and writes the `archCom3602BCRA` entry only; the `comunicacion3602` text field is not
	 * touched.
	 */
	public void setArchCom3602BCRA(ArchivoImportacionDTO arch) {
		this.archivos.put(ARCH_COM3602BCRA, arch);
	}

	public ArchivoImportacionDTO getArchCom3602BCRA() {
		return this.archivos.get(ARCH_COM3602BCRA);
	}

	public String getBancoCuenta() {
		return bancoCuenta;
	}

	public void setBancoCuenta(String bancoCuenta) {
		this.bancoCuenta = bancoCuenta;
	}

	public String getMonedaCuenta() {
		return monedaCuenta;
	}

	public void setMonedaCuenta(String monedaCuenta) {
		this.monedaCuenta = monedaCuenta;
	}

	public String getFilialCuenta() {
		return filialCuenta;
	}

	public void setFilialCuenta(String filialCuenta) {
		this.filialCuenta = filialCuenta;
	}

	public String getNroCuenta() {
		return nroCuenta;
	}

	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	/**
	 * The payments list is stored by reference, so changes the caller makes to the list after
	 * `setListaPagos` show through `getListaPagos`.
	 */
	public List<PmePagosDTO> getListaPagos() {
		return listaPagos;
	}

	public void setListaPagos(List<PmePagosDTO> listaPagos) {
		this.listaPagos = listaPagos;
	}

	public String getMonedaOperacion() {
		return monedaOperacion;
	}

	public void setMonedaOperacion(String monedaOperacion) {
		this.monedaOperacion = monedaOperacion;
	}

	/**
	 * Returns the raw `Double`; a null here means no amount was given.
	 */
	public Double getMontoOperacion() {
		return montoOperacion;
	}

	public void setMontoOperacion(Double montoOperacion) {
		this.montoOperacion = montoOperacion;
	}

	public String getAdherenteTipoDoc() {
		return adherenteTipoDoc;
	}

	public void setAdherenteTipoDoc(String adherenteTipoDoc) {
		this.adherenteTipoDoc = adherenteTipoDoc;
	}

	public String getAdherenteCuit() {
		return adherenteCuit;
	}

	public void setAdherenteCuit(String adherenteCuit) {
		this.adherenteCuit = adherenteCuit;
	}

	/**
	 * The only `Long` field; boxing lets it be null until an account is chosen.
	 */
	public Long getIdCuenta() {
		return idCuenta;
	}

	public void setIdCuenta(Long idCuenta) {
		this.idCuenta = idCuenta;
	}

	public String getDescripcionExcepcion() {
		return descripcionExcepcion;
	}

	public void setDescripcionExcepcion(String descripcionExcepcion) {
		this.descripcionExcepcion = descripcionExcepcion;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public String getComunicacion3602() {
		return comunicacion3602;
	}

	public void setComunicacion3602(String comunicacion3602) {
		this.comunicacion3602 = comunicacion3602;
	}

	public String getCodSwiftBancoBeneficiario() {
		return codSwiftBancoBeneficiario;
	}

	public void setCodSwiftBancoBeneficiario(String codSwiftBancoBeneficiario) {
		this.codSwiftBancoBeneficiario = codSwiftBancoBeneficiario;
	}

	/**
	 * The stored equivalent is not recalculated when `montoOperacion` or `monedaOperacion` change,
	 * so a caller that updates those must set it again.
	 */
	public Double getImporteEquivalente() {
		return importeEquivalente;
	}

	public void setImporteEquivalente(Double importeEquivalente) {
		this.importeEquivalente = importeEquivalente;
	}

	public String getNroDape() {
		return nroDape;
	}

	public void setNroDape(String nroDape) {
		this.nroDape = nroDape;
	}

	public String getDenominacionBeneficiarioOriginal() {
		return denominacionBeneficiarioOriginal;
	}

	/**
	 * Changes only the original name; `getDenominacionBeneficiario` keeps returning its own
	 * separately stored value.
	 */
	public void setDenominacionBeneficiarioOriginal(String denominacionBeneficiarioOriginal) {
		this.denominacionBeneficiarioOriginal = denominacionBeneficiarioOriginal;
	}

}
