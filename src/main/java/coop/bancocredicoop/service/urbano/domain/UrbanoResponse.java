/*
 * Base class for Urbano service replies, carrying the error code and description that each reply
 * shares. UrbanoServiceImpl treats a non-zero code as failure and uses the description as the
 * error message.
 */
package coop.bancocredicoop.service.urbano.domain;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.annotation.xml.converter.NumericConverter;
import coop.bancocredicoop.common.domain.numeric.Numeric;

public abstract class UrbanoResponse implements Response{
	@XStreamConverter(NumericConverter.class)
	private Numeric codErr;
	private String descErr;
	
	public Numeric getCodErr() {
		return codErr;
	}

	public String getDescErr() {
		return descErr;
	}

	public void setCodErr(Numeric codErr) {
		this.codErr = codErr;
	}

	public void setDescErr(String descErr) {
		this.descErr = descErr;
	}
}
