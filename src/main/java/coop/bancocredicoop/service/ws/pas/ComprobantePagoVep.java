/*
 * Holds one paid-slip ticket as XStream fills it in getVolantePagadoFromXml. Each child element
 * binds to the field of the same name, so these names, capitals and underscores included, define
 * the expected XML. Every value stays a String; parsing and formatting happen in
 * AfipFactory.transformToVolanteDTO.
 */
package coop.bancocredicoop.service.ws.pas;

public class ComprobantePagoVep {

	private String Fechahoracreacion;
	private String Pagodesc;
	private String Usuariocuit;
	private String Autorizantecuit;
	private String Contribuyentecuit;
	private String Establecimiento;
	private String Conceptodesc;
	private String Subconceptodesc;
	/**
	 * Expected as yyyyMM when present; null or empty skips the period output, while a shorter
	 * value throws in substring.
	 */
	private String Periodofiscal;
	/**
	 * Read through new Double, so it must be decimal text; a null or blank value ends the
	 * conversion at that point.
	 */
	private String Importe;
	private String Pago_banco_emisor;
	private String Pago_nro_terminal;
	/**
	 * Copied unchanged as the transaction number.
	 */
	private String Pago_nro_sec;
	/**
	 * This is the value returned by AfipFactory.getCodSeguridadFromXml.
	 */
	private String Pago_cod_seg;
	/**
	 * Six-character yyMMdd date, joined with Pago_hora and parsed as yyMMddHHmmss.
	 */
	private String Pago_fecha;
	private String Pago_fecha_post;
	/**
	 * Six-character HHmmss time that completes Pago_fecha.
	 */
	private String Pago_hora;
	/**
	 * Compared with "11" in getFormatAccount, so a null value throws there.
	 */
	private String Pago_tipo_cuenta;
	/**
	 * Needs at least six characters, since getFormatAccount splits it three, three and the rest
	 * for display.
	 */
	private String Pago_nro_cuenta;
	private String Pago_cod_abre;
	/**
	 * Parsed with Long.valueOf as the slip number, so it must be decimal digits within long range.
	 */
	private String Nrovep_original;
	private String Pago_estado;
	private String Vep_estado;
	private String Anticipocuota;
	
	public String getAnticipocuota() {
		return Anticipocuota;
	}
	public void setAnticipocuota(String anticipocuota) {
		Anticipocuota = anticipocuota;
	}
	public String getFechahoracreacion() {
		return Fechahoracreacion;
	}
	public void setFechahoracreacion(String fechahoracreacion) {
		Fechahoracreacion = fechahoracreacion;
	}
	public String getPagodesc() {
		return Pagodesc;
	}
	public void setPagodesc(String pagodesc) {
		Pagodesc = pagodesc;
	}
	public String getUsuariocuit() {
		return Usuariocuit;
	}
	public void setUsuariocuit(String usuariocuit) {
		Usuariocuit = usuariocuit;
	}
	public String getAutorizantecuit() {
		return Autorizantecuit;
	}
	public void setAutorizantecuit(String autorizantecuit) {
		Autorizantecuit = autorizantecuit;
	}
	public String getContribuyentecuit() {
		return Contribuyentecuit;
	}
	public void setContribuyentecuit(String contribuyentecuit) {
		Contribuyentecuit = contribuyentecuit;
	}
	public String getEstablecimiento() {
		return Establecimiento;
	}
	public void setEstablecimiento(String establecimiento) {
		Establecimiento = establecimiento;
	}
	public String getConceptodesc() {
		return Conceptodesc;
	}
	public void setConceptodesc(String conceptodesc) {
		Conceptodesc = conceptodesc;
	}
	public String getSubconceptodesc() {
		return Subconceptodesc;
	}
	public void setSubconceptodesc(String subconceptodesc) {
		Subconceptodesc = subconceptodesc;
	}
	public String getPeriodofiscal() {
		return Periodofiscal;
	}
	public void setPeriodofiscal(String periodofiscal) {
		Periodofiscal = periodofiscal;
	}
	public String getImporte() {
		return Importe;
	}
	public void setImporte(String importe) {
		Importe = importe;
	}
	public String getPago_banco_emisor() {
		return Pago_banco_emisor;
	}
	public void setPago_banco_emisor(String pago_banco_emisor) {
		Pago_banco_emisor = pago_banco_emisor;
	}
	public String getPago_nro_terminal() {
		return Pago_nro_terminal;
	}
	public void setPago_nro_terminal(String pago_nro_terminal) {
		Pago_nro_terminal = pago_nro_terminal;
	}
	public String getPago_nro_sec() {
		return Pago_nro_sec;
	}
	public void setPago_nro_sec(String pago_nro_sec) {
		Pago_nro_sec = pago_nro_sec;
	}
	public String getPago_cod_seg() {
		return Pago_cod_seg;
	}
	public void setPago_cod_seg(String pago_cod_seg) {
		Pago_cod_seg = pago_cod_seg;
	}
	public String getPago_fecha() {
		return Pago_fecha;
	}
	public void setPago_fecha(String pago_fecha) {
		Pago_fecha = pago_fecha;
	}
	public String getPago_fecha_post() {
		return Pago_fecha_post;
	}
	public void setPago_fecha_post(String pago_fecha_post) {
		Pago_fecha_post = pago_fecha_post;
	}
	public String getPago_hora() {
		return Pago_hora;
	}
	public void setPago_hora(String pago_hora) {
		Pago_hora = pago_hora;
	}
	public String getPago_tipo_cuenta() {
		return Pago_tipo_cuenta;
	}
	public void setPago_tipo_cuenta(String pago_tipo_cuenta) {
		Pago_tipo_cuenta = pago_tipo_cuenta;
	}
	public String getPago_nro_cuenta() {
		return Pago_nro_cuenta;
	}
	public void setPago_nro_cuenta(String pago_nro_cuenta) {
		Pago_nro_cuenta = pago_nro_cuenta;
	}
	public String getPago_cod_abre() {
		return Pago_cod_abre;
	}
	public void setPago_cod_abre(String pago_cod_abre) {
		Pago_cod_abre = pago_cod_abre;
	}
	public String getNrovep_original() {
		return Nrovep_original;
	}
	public void setNrovep_original(String nrovep_original) {
		Nrovep_original = nrovep_original;
	}
	public String getPago_estado() {
		return Pago_estado;
	}
	public void setPago_estado(String pago_estado) {
		Pago_estado = pago_estado;
	}
	public String getVep_estado() {
		return Vep_estado;
	}
	public void setVep_estado(String vep_estado) {
		Vep_estado = vep_estado;
	}
}
