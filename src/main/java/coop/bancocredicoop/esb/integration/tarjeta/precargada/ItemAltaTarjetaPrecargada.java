/*
 * Detail entry for a card creation, holding personal data, document and CUIT numbers, account and
 * flag Numerics, and a DomicilioEspecialTarjetaPrecargada. The fields fall into three groups by
 * access: the first eleven have a getter and a setter, the next six are set only, and nrotarjeta
 * and coderror can only be read.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ItemAltaTarjetaPrecargada implements Serializable {

	private static final long serialVersionUID = 1L;

	private String apellynom;
	/**
	 * sexo, estadocivil and clase are plain Strings, and the setters accept any value, including
	 * null or empty, without checks.
	 */
	private String sexo;
	private String estadocivil;
	private DateUnit fechanac;
	/**
	 * tipodoc, nrodoc and provnrodoc are three separate Numerics that callers set independently,
	 * and no code here checks them against one another.
	 */
	private Numeric tipodoc;
	private Numeric nrodoc;
	private Numeric provnrodoc;
	private Numeric nrocuit;
	private String msg4talinea;
	private Numeric profesion;
	private String clase;
	/**
	 * From here through domicilioespecial the fields have setters but no getters, so values placed
	 * here cannot be read back through this class.
	 */
	private Numeric nrocuenta;
	private Numeric senialpremision;
	private Numeric grabadoposdatado;
	private Numeric senialretencion;
	private Numeric codactivaciontelefonica;
	/**
	 * Holds a DomicilioEspecialTarjetaPrecargada, a type with no fields of its own.
	 */
	private DomicilioEspecialTarjetaPrecargada domicilioespecial;
	/**
	 * nrotarjeta and coderror have no setter, so values reach them only through reflection or
	 * deserialization. On an object built with the setters alone, both getters return null.
	 */
	private Numeric nrotarjeta;
	/**
	 * coderror is a String here, while ItemBajaTarjetasPrecargadas types its coderror as Integer,
	 * so code comparing the two must convert one of them.
	 */
	private String coderror;

	public String getApellynom() {
		return apellynom;
	}

	public void setApellynom(String apellynom) {
		this.apellynom = apellynom;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getEstadocivil() {
		return estadocivil;
	}

	public void setEstadocivil(String estadocivil) {
		this.estadocivil = estadocivil;
	}

	public DateUnit getFechanac() {
		return fechanac;
	}

	public void setFechanac(DateUnit fechanac) {
		this.fechanac = fechanac;
	}

	public Numeric getTipodoc() {
		return tipodoc;
	}

	public void setTipodoc(Numeric tipodoc) {
		this.tipodoc = tipodoc;
	}

	public Numeric getNrodoc() {
		return nrodoc;
	}

	public void setNrodoc(Numeric nrodoc) {
		this.nrodoc = nrodoc;
	}

	public Numeric getProvnrodoc() {
		return provnrodoc;
	}

	public void setProvnrodoc(Numeric provnrodoc) {
		this.provnrodoc = provnrodoc;
	}

	public Numeric getNrocuit() {
		return nrocuit;
	}

	public void setNrocuit(Numeric nrocuit) {
		this.nrocuit = nrocuit;
	}

	public String getMsg4talinea() {
		return msg4talinea;
	}

	public void setMsg4talinea(String msg4talinea) {
		this.msg4talinea = msg4talinea;
	}

	public Numeric getProfesion() {
		return profesion;
	}

	public void setProfesion(Numeric profesion) {
		this.profesion = profesion;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public void setNrocuenta(Numeric nrocuenta) {
		this.nrocuenta = nrocuenta;
	}

	public void setSenialpremision(Numeric senialpremision) {
		this.senialpremision = senialpremision;
	}

	public void setGrabadoposdatado(Numeric grabadoposdatado) {
		this.grabadoposdatado = grabadoposdatado;
	}

	public void setSenialretencion(Numeric senialretencion) {
		this.senialretencion = senialretencion;
	}

	public void setCodactivaciontelefonica(Numeric codactivaciontelefonica) {
		this.codactivaciontelefonica = codactivaciontelefonica;
	}

	public void setDomicilioespecial(DomicilioEspecialTarjetaPrecargada domicilioespecial) {
		this.domicilioespecial = domicilioespecial;
	}

	public Numeric getNrotarjeta() {
		return nrotarjeta;
	}

	public String getCoderror() {
		return coderror;
	}
}
