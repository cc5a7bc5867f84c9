package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdhesionCargaCreditoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefAdhesionCargaCreditoDTO extends TefDTO implements VisitableTefAdhesionCargaCreditoDTO {

	/**
	 * The serialVersionUID
	 */
	private static final long serialVersionUID = 1204782283345759078L;
	
	private String empresa;
	private String nombreEmpresa;
	private String rubro;
	private String nroIdentificador;
	private String codImporteCVAL;
	private String numeroTarjetaDebito;
	private String anotacionPersonal;
	private String referenciaLink;
	private Double monto;
	private String timeStamp;
	private String idRequerimiento;
	private Double importeReal;
	
	
	
	/**
	 * The explicit no-arg constructor keeps the class instantiable by frameworks that build beans
	 * reflectively.
	 */
	public TefAdhesionCargaCreditoDTO(){}

	public void accept(TefVisitor v) {
		v.visit(this);
	}
	
	/**
	 * Null fields are put as null values, so every key is present whenever the returned map
	 * accepts nulls. monto and importeReal are logged separately, so both the requested amount and
	 * the real one appear.
	 */
	public Map audit(){
		Map logMap = CollectionFactory.createMap();
		logMap.put("empresa", empresa);
		logMap.put("nombreEmpresa", nombreEmpresa);
		logMap.put("rubro", rubro);
		logMap.put("nroIdentificador", nroIdentificador);
		logMap.put("codImporteCVAL", codImporteCVAL);
		// Includes the full debit card number as it was set, with no masking applied here.
		logMap.put("numeroTarjetaDebito", numeroTarjetaDebito);
		logMap.put("anotacionPersonal", anotacionPersonal);
		logMap.put("referenciaLink", referenciaLink);
		logMap.put("monto", monto);
		logMap.put("timeStamp", timeStamp);
		logMap.put("idRequerimiento", idRequerimiento);
		logMap.put("importeReal", importeReal);
		return logMap;
	}
	
	
	/**
	 * @return Returns the importeReal.
	 */
	public Double getImporteReal() {
		return importeReal;
	}

	/**
	 * @param importeReal The importeReal to set.
	 */
	public void setImporteReal(Double importeReal) {
		this.importeReal = importeReal;
	}

	

	
	
	/**
	 * @return Returns the empresa.
	 */
	public String getEmpresa() {
		return empresa;
	}
	/**
	 * @param empresa The empresa to set.
	 */
	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}
	/**
	 * @return Returns the nombreEmpresa.
	 */
	public String getNombreEmpresa() {
		return nombreEmpresa;
	}
	/**
	 * @param nombreEmpresa The nombreEmpresa to set.
	 */
	public void setNombreEmpresa(String nombreEmpresa) {
		this.nombreEmpresa = nombreEmpresa;
	}
	/**
	 * @return Returns the rubro.
	 */
	public String getRubro() {
		return rubro;
	}
	/**
	 * @param rubro The rubro to set.
	 */
	public void setRubro(String rubro) {
		this.rubro = rubro;
	}
	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * @return Returns the nroIdentificador.
	 */
	public String getNroIdentificador() {
		return nroIdentificador;
	}
	/**
	 * @param nroIdentificador The nroIdentificador to set.
	 */
	public void setNroIdentificador(String nroIdentificador) {
		this.nroIdentificador = nroIdentificador;
	}
	/**
	 * @return Returns the codImporteCVAL.
	 */
	public String getCodImporteCVAL() {
		return codImporteCVAL;
	}
	/**
	 * @param codImporteCVAL The codImporteCVAL to set.
	 */
	public void setCodImporteCVAL(String codImporteCVAL) {
		this.codImporteCVAL = codImporteCVAL;
	}
	/**
	 * @return Returns the numeroTarjetaDebito.
	 */
	public String getNumeroTarjetaDebito() {
		return numeroTarjetaDebito;
	}
	/**
	 * @param numeroTarjetaDebito The numeroTarjetaDebito to set.
	 */
	public void setNumeroTarjetaDebito(String numeroTarjetaDebito) {
		this.numeroTarjetaDebito = numeroTarjetaDebito;
	}
	/**
	 * @return Returns the anotacionPersonal.
	 */
	public String getAnotacionPersonal() {
		return anotacionPersonal;
	}
	/**
	 * @param anotacionPersonal The anotacionPersonal to set.
	 */
	public void setAnotacionPersonal(String anotacionPersonal) {
		this.anotacionPersonal = anotacionPersonal;
	}
	/**
	 * @return Returns the referenciaLink.
	 */
	public String getReferenciaLink() {
		return referenciaLink;
	}
	/**
	 * @param referenciaLink The referenciaLink to set.
	 */
	public void setReferenciaLink(String referenciaLink) {
		this.referenciaLink = referenciaLink;
	}
	/**
	 * @return Returns the monto.
	 */
	public Double getMonto() {
		return monto;
	}
	/**
	 * @param monto The monto to set.
	 */
	public void setMonto(Double monto) {
		this.monto = monto;
	}
	/**
	 * @return Returns the timeStamp.
	 */
	public String getTimeStamp() {
		return timeStamp;
	}
	/**
	 * @param timeStamp The timeStamp to set.
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	/**
	 * @return Returns the idRequerimiento.
	 */
	public String getIdRequerimiento() {
		return idRequerimiento;
	}
	/**
	 * @param idRequerimiento The idRequerimiento to set.
	 */
	public void setIdRequerimiento(String idRequerimiento) {
		this.idRequerimiento = idRequerimiento;
	}
	
	
}
