/*
 * Returns the result of an adherent XML operation: an XML identifier and an optional list of error
 * messages. hasErrors treats a null list and an empty list alike, and getErroresConcatenados joins
 * the errors into one text.
 */
package coop.bancocredicoop.dto.adherente;

import com.dorberio.common.text.ToStringBuilder;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Iterator;
import java.util.List;

public class XmlAdherenteResultDTO implements DataTransferObject {
	private String xmlId;

	private List errores;

	public List getErrores() {
		return this.errores;
	}

	public void setErrores(List errores) {
		this.errores = errores;
	}

	public String getXmlId() {
		return this.xmlId;
	}

	public void setXmlId(String xmlId) {
		this.xmlId = xmlId;
	}

	public boolean hasErrors() {
		return (this.errores != null) && (!this.errores.isEmpty());
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Puts "-" before each error and a newline between errors, with none after the last. For
	 * example, ["a", "b"] gives "-a\n-b", and an empty list gives "". The errors list must be set
	 * before this is called, and each element must be a String because of the cast.
	 */
	public String getErroresConcatenados() {
		StringBuffer resultado = new StringBuffer();

		Iterator it = this.errores.iterator();
		while (it.hasNext()) {
			resultado.append("-" + (String) it.next());
			if (it.hasNext()) {
				resultado.append("\n");
			}
		}
		return resultado.toString();
	}
}
