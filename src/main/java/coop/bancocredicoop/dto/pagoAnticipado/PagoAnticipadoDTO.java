package coop.bancocredicoop.dto.pagoAnticipado;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.comex.ConsultaEstadoDJAIDTO;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;
import coop.bancocredicoop.dto.despachos.PmePagosDTO;

import java.util.Date;
import java.util.List;

/**
 * Plain holder for an advance payment request: the debit account, the amounts, the adherent, the
 * intermediary and destination banks, the DJAI data, the tariff positions and the attached lists.
 * No method validates, trims or converts anything. Every field starts as null, and each setter
 * stores exactly what it is given, null included.
 */
public class PagoAnticipadoDTO implements DataTransferObject {

	/**
	 * Bump this if the serialized field layout changes, since instances travel as a
	 * DataTransferObject.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only the account id is a Long. The other account fields are plain strings, so any leading
	 * zeros or padding in them survive as given.
	 */
	private Long idCuenta;
	private String bancoCuenta;
	private String monedaCuenta;
	private String filialCuenta;
	private String nroCuenta;
	private String tipoCuenta;
	private String monedaOperacion;
	/**
	 * Amounts are Double wrappers: null means not set, and unboxing an unset amount into a double
	 * throws a NullPointerException. Binary floating point cannot hold every decimal value
	 * exactly, so 0.1 + 0.2 gives 0.30000000000000004. Round before comparing or showing totals.
	 */
	private Double montoOperacion;
	/**
	 * No method here links this to montoOperacion or montoMonedaOrigen. Whatever fills the object
	 * must keep the three consistent.
	 */
	private Double importeEquivalente;
	/**
	 * The Date fields share their mutable instances with the caller, because getters and setters
	 * pass the same reference with no copy.
	 */
	private Date fechaActivacion;

	private String adherenteNroDoc;
	private String adherenteRazonSocial;
	private String adherenteEmisorDoc;
	private String adherenteTipoDoc;
	private String adherenteCuit;

	/**
	 * The array is stored and returned as the same reference, so a change the caller makes to it
	 * afterwards is seen through this object.
	 */
	private String[] extensionProforma;

	private Date fechaEmbarque;
	private Double montoMonedaOrigen;
	private String gastosCorresponsal;

	private String divisaLiquid;
	private String codDivisa;
	private String corredorDivisa;

	/**
	 * A wrapper Integer, so an unset count reads as null rather than zero.
	 */
	private Integer cantFacturasEnviadas;

	private String swiftBancoIntermed;
	private String abaBancoIntermed;
	private String sucCuentaIntermed;
	private String ciudBancoIntermed;
	private String numCuentaIntermed;
	private String nombreBancoIntermed;
	private String paisDescBancoIntermed;

	private String nombreBancoDestino;
	private String nombreCuentaDestino;
	private String paisCuentaDestino;
	private String blzBancoDestino;
	private String paisDescBancoDestino;
	private String ciudCuentaDestino;
	private String paisDescCuentaDestino;
	private String domicCuentaDestino;
	private String paisBancoDestino;
	private String numCuentaDestino;
	private String shortBancoDestino;
	private String swiftBancoDestino;
	private String abiCabBancoDestino;
	private String ciudBancoDestino;
	private String domicBancoDestino;
	private String abaBancoDestino;

	/**
	 * A Boolean wrapper: null is a third state beside true and false. Nothing here ties the two
	 * exception fields to its value.
	 */
	private Boolean acompaniaDJAI;
	private String codExcepcionNoDJAI;
	private String especificarExcepcionNoDJAI;

	/**
	 * Five fixed slots rather than a list, so adding a sixth position means a new field and a new
	 * getter and setter pair.
	 */
	private String posicionArancelaria1;
	private String posicionArancelaria2;
	private String posicionArancelaria3;
	private String posicionArancelaria4;
	private String posicionArancelaria5;
	
	private String nroDape;

	/**
	 * The three lists are held by reference with no copy and no empty default. Callers must handle
	 * null, and edits made through a returned list change this object.
	 */
	private List<ConsultaEstadoDJAIDTO> listaDJAIs;

	private List<ArchivoImportacionDTO> archivos;

	private List<PmePagosDTO> listaPagos;

	/**
	 * No field is initialised, so a new instance has every property null, including the lists and
	 * the array.
	 */
	public PagoAnticipadoDTO() {
		// vacio
	}

	/**
	 * @return the adherenteNroDoc
	 */
	public String getAdherenteNroDoc() {
		return adherenteNroDoc;
	}

	/**
	 * @param adherenteNroDoc the adherenteNroDoc to set
	 */
	public void setAdherenteNroDoc(String adherenteNroDoc) {
		this.adherenteNroDoc = adherenteNroDoc;
	}

	/**
	 * @return the adherenteRazonSocial
	 */
	public String getAdherenteRazonSocial() {
		return adherenteRazonSocial;
	}

	/**
	 * @param adherenteRazonSocial the adherenteRazonSocial to set
	 */
	public void setAdherenteRazonSocial(String adherenteRazonSocial) {
		this.adherenteRazonSocial = adherenteRazonSocial;
	}

	/**
	 * @return the adherenteEmisorDoc
	 */
	public String getAdherenteEmisorDoc() {
		return adherenteEmisorDoc;
	}

	/**
	 * @param adherenteEmisorDoc the adherenteEmisorDoc to set
	 */
	public void setAdherenteEmisorDoc(String adherenteEmisorDoc) {
		this.adherenteEmisorDoc = adherenteEmisorDoc;
	}

	/**
	 * @return the adherenteTipoDoc
	 */
	public String getAdherenteTipoDoc() {
		return adherenteTipoDoc;
	}

	/**
	 * @param adherenteTipoDoc the adherenteTipoDoc to set
	 */
	public void setAdherenteTipoDoc(String adherenteTipoDoc) {
		this.adherenteTipoDoc = adherenteTipoDoc;
	}

	/**
	 * @return the adherenteCuit
	 */
	public String getAdherenteCuit() {
		return adherenteCuit;
	}

	/**
	 * @param adherenteCuit the adherenteCuit to set
	 */
	public void setAdherenteCuit(String adherenteCuit) {
		this.adherenteCuit = adherenteCuit;
	}

	/**
	 * @return the idCuenta
	 */
	public Long getIdCuenta() {
		return idCuenta;
	}

	/**
	 * @param idCuenta the idCuenta to set
	 */
	public void setIdCuenta(Long idCuenta) {
		this.idCuenta = idCuenta;
	}

	/**
	 * @return the bancoCuenta
	 */
	public String getBancoCuenta() {
		return bancoCuenta;
	}

	/**
	 * @param bancoCuenta the bancoCuenta to set
	 */
	public void setBancoCuenta(String bancoCuenta) {
		this.bancoCuenta = bancoCuenta;
	}

	/**
	 * @return the monedaCuenta
	 */
	public String getMonedaCuenta() {
		return monedaCuenta;
	}

	/**
	 * @param monedaCuenta the monedaCuenta to set
	 */
	public void setMonedaCuenta(String monedaCuenta) {
		this.monedaCuenta = monedaCuenta;
	}

	/**
	 * @return the filialCuenta
	 */
	public String getFilialCuenta() {
		return filialCuenta;
	}

	/**
	 * @param filialCuenta the filialCuenta to set
	 */
	public void setFilialCuenta(String filialCuenta) {
		this.filialCuenta = filialCuenta;
	}

	/**
	 * @return the nroCuenta
	 */
	public String getNroCuenta() {
		return nroCuenta;
	}

	/**
	 * @param nroCuenta the nroCuenta to set
	 */
	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}

	/**
	 * @return the tipoCuenta
	 */
	public String getTipoCuenta() {
		return tipoCuenta;
	}

	/**
	 * @param tipoCuenta the tipoCuenta to set
	 */
	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	/**
	 * @return the monedaOperacion
	 */
	public String getMonedaOperacion() {
		return monedaOperacion;
	}

	/**
	 * @param monedaOperacion the monedaOperacion to set
	 */
	public void setMonedaOperacion(String monedaOperacion) {
		this.monedaOperacion = monedaOperacion;
	}

	/**
	 * @return the montoOperacion
	 */
	public Double getMontoOperacion() {
		// May return null, so check before any arithmetic.
		return montoOperacion;
	}

	/**
	 * @param montoOperacion the montoOperacion to set
	 */
	public void setMontoOperacion(Double montoOperacion) {
		this.montoOperacion = montoOperacion;
	}

	/**
	 * @return the gastosCorresponsal
	 */
	public String getGastosCorresponsal() {
		return gastosCorresponsal;
	}

	/**
	 * @param gastosCorresponsal the gastosCorresponsal to set
	 */
	public void setGastosCorresponsal(String gastosCorresponsal) {
		this.gastosCorresponsal = gastosCorresponsal;
	}

	/**
	 * @return the divisaLiquid
	 */
	public String getDivisaLiquid() {
		return divisaLiquid;
	}

	/**
	 * @param divisaLiquid the divisaLiquid to set
	 */
	public void setDivisaLiquid(String divisaLiquid) {
		this.divisaLiquid = divisaLiquid;
	}

	/**
	 * @return the codDivisa
	 */
	public String getCodDivisa() {
		return codDivisa;
	}

	/**
	 * @param codDivisa the codDivisa to set
	 */
	public void setCodDivisa(String codDivisa) {
		this.codDivisa = codDivisa;
	}

	/**
	 * @return the corredorDivisa
	 */
	public String getCorredorDivisa() {
		return corredorDivisa;
	}

	/**
	 * @param corredorDivisa the corredorDivisa to set
	 */
	public void setCorredorDivisa(String corredorDivisa) {
		this.corredorDivisa = corredorDivisa;
	}

	/**
	 * @return the extensionProforma
	 */
	public String[] getExtensionProforma() {
		// Returns the stored array itself, not a copy.
		return extensionProforma;
	}

	/**
	 * @param extensionProforma the extensionProforma to set
	 */
	public void setExtensionProforma(String[] extensionProforma) {
		// Keeps the caller's array as is; a null or empty array is accepted without check.
		this.extensionProforma = extensionProforma;
	}

	/**
	 * @return the swiftBancoIntermed
	 */
	public String getSwiftBancoIntermed() {
		return swiftBancoIntermed;
	}

	/**
	 * @param swiftBancoIntermed the swiftBancoIntermed to set
	 */
	public void setSwiftBancoIntermed(String swiftBancoIntermed) {
		this.swiftBancoIntermed = swiftBancoIntermed;
	}

	/**
	 * @return the abaBancoIntermed
	 */
	public String getAbaBancoIntermed() {
		return abaBancoIntermed;
	}

	/**
	 * @param abaBancoIntermed the abaBancoIntermed to set
	 */
	public void setAbaBancoIntermed(String abaBancoIntermed) {
		this.abaBancoIntermed = abaBancoIntermed;
	}

	/**
	 * @return the sucCuentaIntermed
	 */
	public String getSucCuentaIntermed() {
		return sucCuentaIntermed;
	}

	/**
	 * @param sucCuentaIntermed the sucCuentaIntermed to set
	 */
	public void setSucCuentaIntermed(String sucCuentaIntermed) {
		this.sucCuentaIntermed = sucCuentaIntermed;
	}

	/**
	 * @return the ciudBancoIntermed
	 */
	public String getCiudBancoIntermed() {
		return ciudBancoIntermed;
	}

	/**
	 * @param ciudBancoIntermed the ciudBancoIntermed to set
	 */
	public void setCiudBancoIntermed(String ciudBancoIntermed) {
		this.ciudBancoIntermed = ciudBancoIntermed;
	}

	/**
	 * @return the numCuentaIntermed
	 */
	public String getNumCuentaIntermed() {
		return numCuentaIntermed;
	}

	/**
	 * @param numCuentaIntermed the numCuentaIntermed to set
	 */
	public void setNumCuentaIntermed(String numCuentaIntermed) {
		this.numCuentaIntermed = numCuentaIntermed;
	}

	/**
	 * @return the nombreBancoIntermed
	 */
	public String getNombreBancoIntermed() {
		return nombreBancoIntermed;
	}

	/**
	 * @param nombreBancoIntermed the nombreBancoIntermed to set
	 */
	public void setNombreBancoIntermed(String nombreBancoIntermed) {
		this.nombreBancoIntermed = nombreBancoIntermed;
	}

	/**
	 * @return the paisDescBancoIntermed
	 */
	public String getPaisDescBancoIntermed() {
		return paisDescBancoIntermed;
	}

	/**
	 * @param paisDescBancoIntermed the paisDescBancoIntermed to set
	 */
	public void setPaisDescBancoIntermed(String paisDescBancoIntermed) {
		this.paisDescBancoIntermed = paisDescBancoIntermed;
	}

	/**
	 * @return the nombreBancoDestino
	 */
	public String getNombreBancoDestino() {
		return nombreBancoDestino;
	}

	/**
	 * @param nombreBancoDestino the nombreBancoDestino to set
	 */
	public void setNombreBancoDestino(String nombreBancoDestino) {
		this.nombreBancoDestino = nombreBancoDestino;
	}

	/**
	 * @return the nombreCuentaDestino
	 */
	public String getNombreCuentaDestino() {
		return nombreCuentaDestino;
	}

	/**
	 * @param nombreCuentaDestino the nombreCuentaDestino to set
	 */
	public void setNombreCuentaDestino(String nombreCuentaDestino) {
		this.nombreCuentaDestino = nombreCuentaDestino;
	}

	/**
	 * @return the blzBancoDestino
	 */
	public String getBlzBancoDestino() {
		return blzBancoDestino;
	}

	/**
	 * @param blzBancoDestino the blzBancoDestino to set
	 */
	public void setBlzBancoDestino(String blzBancoDestino) {
		this.blzBancoDestino = blzBancoDestino;
	}

	/**
	 * @return the paisDescBancoDestino
	 */
	public String getPaisDescBancoDestino() {
		return paisDescBancoDestino;
	}

	/**
	 * @param paisDescBancoDestino the paisDescBancoDestino to set
	 */
	public void setPaisDescBancoDestino(String paisDescBancoDestino) {
		this.paisDescBancoDestino = paisDescBancoDestino;
	}

	/**
	 * @return the ciudCuentaDestino
	 */
	public String getCiudCuentaDestino() {
		return ciudCuentaDestino;
	}

	/**
	 * @param ciudCuentaDestino the ciudCuentaDestino to set
	 */
	public void setCiudCuentaDestino(String ciudCuentaDestino) {
		this.ciudCuentaDestino = ciudCuentaDestino;
	}

	/**
	 * @return the paisDescCuentaDestino
	 */
	public String getPaisDescCuentaDestino() {
		return paisDescCuentaDestino;
	}

	/**
	 * @param paisDescCuentaDestino the paisDescCuentaDestino to set
	 */
	public void setPaisDescCuentaDestino(String paisDescCuentaDestino) {
		this.paisDescCuentaDestino = paisDescCuentaDestino;
	}

	/**
	 * @return the domicCuentaDestino
	 */
	public String getDomicCuentaDestino() {
		return domicCuentaDestino;
	}

	/**
	 * @param domicCuentaDestino the domicCuentaDestino to set
	 */
	public void setDomicCuentaDestino(String domicCuentaDestino) {
		this.domicCuentaDestino = domicCuentaDestino;
	}

	/**
	 * @return the numCuentaDestino
	 */
	public String getNumCuentaDestino() {
		return numCuentaDestino;
	}

	/**
	 * @param numCuentaDestino the numCuentaDestino to set
	 */
	public void setNumCuentaDestino(String numCuentaDestino) {
		this.numCuentaDestino = numCuentaDestino;
	}

	/**
	 * @return the swiftBancoDestino
	 */
	public String getSwiftBancoDestino() {
		return swiftBancoDestino;
	}

	/**
	 * @param swiftBancoDestino the swiftBancoDestino to set
	 */
	public void setSwiftBancoDestino(String swiftBancoDestino) {
		this.swiftBancoDestino = swiftBancoDestino;
	}

	/**
	 * @return the abiCabBancoDestino
	 */
	public String getAbiCabBancoDestino() {
		return abiCabBancoDestino;
	}

	/**
	 * @param abiCabBancoDestino the abiCabBancoDestino to set
	 */
	public void setAbiCabBancoDestino(String abiCabBancoDestino) {
		this.abiCabBancoDestino = abiCabBancoDestino;
	}

	/**
	 * @return the ciudBancoDestino
	 */
	public String getCiudBancoDestino() {
		return ciudBancoDestino;
	}

	/**
	 * @param ciudBancoDestino the ciudBancoDestino to set
	 */
	public void setCiudBancoDestino(String ciudBancoDestino) {
		this.ciudBancoDestino = ciudBancoDestino;
	}

	/**
	 * @return the domicBancoDestino
	 */
	public String getDomicBancoDestino() {
		return domicBancoDestino;
	}

	/**
	 * @param domicBancoDestino the domicBancoDestino to set
	 */
	public void setDomicBancoDestino(String domicBancoDestino) {
		this.domicBancoDestino = domicBancoDestino;
	}

	/**
	 * @return the abaBancoDestino
	 */
	public String getAbaBancoDestino() {
		return abaBancoDestino;
	}

	/**
	 * @param abaBancoDestino the abaBancoDestino to set
	 */
	public void setAbaBancoDestino(String abaBancoDestino) {
		this.abaBancoDestino = abaBancoDestino;
	}

	/**
	 * @return the acompaniaDJAI
	 */
	public Boolean getAcompaniaDJAI() {
		// May return null, so test for null before using it in a boolean condition.
		return acompaniaDJAI;
	}

	/**
	 * @param acompaniaDJAI the acompaniaDJAI to set
	 */
	public void setAcompaniaDJAI(Boolean acompaniaDJAI) {
		this.acompaniaDJAI = acompaniaDJAI;
	}

	/**
	 * @return the codExcepcionNoDJAI
	 */
	public String getCodExcepcionNoDJAI() {
		return codExcepcionNoDJAI;
	}

	/**
	 * @param codExcepcionNoDJAI the codExcepcionNoDJAI to set
	 */
	public void setCodExcepcionNoDJAI(String codExcepcionNoDJAI) {
		this.codExcepcionNoDJAI = codExcepcionNoDJAI;
	}

	/**
	 * @return the especificarExcepcionNoDJAI
	 */
	public String getEspecificarExcepcionNoDJAI() {
		return especificarExcepcionNoDJAI;
	}

	/**
	 * @param especificarExcepcionNoDJAI the especificarExcepcionNoDJAI to set
	 */
	public void setEspecificarExcepcionNoDJAI(String especificarExcepcionNoDJAI) {
		this.especificarExcepcionNoDJAI = especificarExcepcionNoDJAI;
	}

	/**
	 * @return the listaDJAIs
	 */
	public List<ConsultaEstadoDJAIDTO> getListaDJAIs() {
		// Returns the live list, or null when it was never set.
		return listaDJAIs;
	}

	/**
	 * @param listaDJAIs the listaDJAIs to set
	 */
	public void setListaDJAIs(List<ConsultaEstadoDJAIDTO> listaDJAIs) {
		// Stores the caller's list, so later changes to it show here.
		this.listaDJAIs = listaDJAIs;
	}

	/**
	 * @return the archivos
	 */
	public List<ArchivoImportacionDTO> getArchivos() {
		// Returns the live list, or null when it was never set.
		return archivos;
	}

	/**
	 * @param archivos the archivos to set
	 */
	public void setArchivos(List<ArchivoImportacionDTO> archivos) {
		// Stores the caller's list, so later changes to it show here.
		this.archivos = archivos;
	}

	/**
	 * @return the montoMonedaOrigen
	 */
	public Double getMontoMonedaOrigen() {
		// May return null, so check before any arithmetic.
		return montoMonedaOrigen;
	}

	/**
	 * @param montoMonedaOrigen the montoMonedaOrigen to set
	 */
	public void setMontoMonedaOrigen(Double montoMonedaOrigen) {
		this.montoMonedaOrigen = montoMonedaOrigen;
	}

	/**
	 * @return the listaPagos
	 */
	public List<PmePagosDTO> getListaPagos() {
		// Returns the live list, or null when it was never set.
		return listaPagos;
	}

	/**
	 * @param listaPagos the listaPagos to set
	 */
	public void setListaPagos(List<PmePagosDTO> listaPagos) {
		// Stores the caller's list, so later changes to it show here.
		this.listaPagos = listaPagos;
	}

	/**
	 * @return the paisBancoDestino
	 */
	public String getPaisBancoDestino() {
		return paisBancoDestino;
	}

	/**
	 * @param paisBancoDestino the paisBancoDestino to set
	 */
	public void setPaisBancoDestino(String paisBancoDestino) {
		this.paisBancoDestino = paisBancoDestino;
	}

	/**
	 * @return the paisCuentaDestino
	 */
	public String getPaisCuentaDestino() {
		return paisCuentaDestino;
	}

	/**
	 * @param paisCuentaDestino the paisCuentaDestino to set
	 */
	public void setPaisCuentaDestino(String paisCuentaDestino) {
		this.paisCuentaDestino = paisCuentaDestino;
	}

	/**
	 * @return the fechaEmbarque
	 */
	public Date getFechaEmbarque() {
		// Returns the stored Date itself, so calling setTime on it changes this object.
		return fechaEmbarque;
	}

	/**
	 * @param fechaEmbarque the fechaEmbarque to set
	 */
	public void setFechaEmbarque(Date fechaEmbarque) {
		// Keeps the caller's Date instance rather than a copy.
		this.fechaEmbarque = fechaEmbarque;
	}

	/**
	 * @return the importeEquivalente
	 */
	public Double getImporteEquivalente() {
		// May return null, so check before any arithmetic.
		return importeEquivalente;
	}

	/**
	 * @param importeEquivalente the importeEquivalente to set
	 */
	public void setImporteEquivalente(Double importeEquivalente) {
		this.importeEquivalente = importeEquivalente;
	}

	/**
	 * @return the cantFacturasEnviadas
	 */
	public Integer getCantFacturasEnviadas() {
		// May return null, so check before unboxing into an int.
		return cantFacturasEnviadas;
	}

	/**
	 * @param cantFacturasEnviadas the cantFacturasEnviadas to set
	 */
	public void setCantFacturasEnviadas(Integer cantFacturasEnviadas) {
		this.cantFacturasEnviadas = cantFacturasEnviadas;
	}

	/**
	 * @return the shortBancoDestino
	 */
	public String getShortBancoDestino() {
		return shortBancoDestino;
	}

	/**
	 * @param shortBancoDestino the shortBancoDestino to set
	 */
	public void setShortBancoDestino(String shortBancoDestino) {
		this.shortBancoDestino = shortBancoDestino;
	}

	/**
	 * @return the fechaActivacion
	 */
	public Date getFechaActivacion() {
		// Returns the stored Date itself, so calling setTime on it changes this object.
		return fechaActivacion;
	}

	/**
	 * @param fechaActivacion the fechaActivacion to set
	 */
	public void setFechaActivacion(Date fechaActivacion) {
		// Keeps the caller's Date instance rather than a copy.
		this.fechaActivacion = fechaActivacion;
	}

	/**
	 * @return the posicionArancelaria1
	 */
	public String getPosicionArancelaria1() {
		return posicionArancelaria1;
	}

	/**
	 * @param posicionArancelaria1 the posicionArancelaria1 to set
	 */
	public void setPosicionArancelaria1(String posicionArancelaria1) {
		this.posicionArancelaria1 = posicionArancelaria1;
	}

	/**
	 * @return the posicionArancelaria2
	 */
	public String getPosicionArancelaria2() {
		return posicionArancelaria2;
	}

	/**
	 * @param posicionArancelaria2 the posicionArancelaria2 to set
	 */
	public void setPosicionArancelaria2(String posicionArancelaria2) {
		this.posicionArancelaria2 = posicionArancelaria2;
	}

	/**
	 * @return the posicionArancelaria3
	 */
	public String getPosicionArancelaria3() {
		return posicionArancelaria3;
	}

	/**
	 * @param posicionArancelaria3 the posicionArancelaria3 to set
	 */
	public void setPosicionArancelaria3(String posicionArancelaria3) {
		this.posicionArancelaria3 = posicionArancelaria3;
	}

	/**
	 * @return the posicionArancelaria4
	 */
	public String getPosicionArancelaria4() {
		return posicionArancelaria4;
	}

	/**
	 * @param posicionArancelaria4 the posicionArancelaria4 to set
	 */
	public void setPosicionArancelaria4(String posicionArancelaria4) {
		this.posicionArancelaria4 = posicionArancelaria4;
	}

	/**
	 * @return the posicionArancelaria5
	 */
	public String getPosicionArancelaria5() {
		return posicionArancelaria5;
	}

	/**
	 * @param posicionArancelaria5 the posicionArancelaria5 to set
	 */
	public void setPosicionArancelaria5(String posicionArancelaria5) {
		this.posicionArancelaria5 = posicionArancelaria5;
	}

	/**
	 * @return the nroDape
	 */
	public String getNroDape() {
		return nroDape;
	}

	/**
	 * @param nroDape the nroDape to set
	 */
	public void setNroDape(String nroDape) {
		this.nroDape = nroDape;
	}

}
