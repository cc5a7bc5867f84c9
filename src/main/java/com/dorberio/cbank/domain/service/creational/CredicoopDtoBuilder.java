package com.dorberio.cbank.domain.service.creational;

import com.dorberio.cbank.service.creational.DtoBuilder;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;

import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rules;
import org.apache.log4j.Logger;

/**
 * Proveedor de instancias de <code>Digester</code>, el cual a partir del
 * <code>InputStream</code> que se le brinde, armará los dtos.
 * 
 */
public class CredicoopDtoBuilder implements DtoBuilder {

	static Logger logger = Logger.getLogger(CredicoopDtoBuilder.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorberio.cbank.service.creational.DtoBuilder#newInstance()
	 */
	public DtoBuilder newInstance() {
		// Each call returns a new builder, so one can be taken per parse without sharing Digester
		// state.
		return new CredicoopDtoBuilder();
	}

	private CredicoopDtoBuilder() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorberio.cbank.service.creational.DtoBuilder#buildDto(java.io.InputStream,
	 *      org.apache.commons.digester.Rules, java.lang.Class)
	 */
	public Object buildDto(InputStream inputData, Rules rules, Class clazz)
			throws ProgramException {
		// pongo rules en digester
		Digester digester;
		try {
			// A new Digester per call, since Digester keeps parse state and is not reused across
			// threads.
			digester = new Digester();
			// no se resuelven entidades externas del XML recibido
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Together with the previous line, external entities in the received XML are not
			// resolved.
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setRules(rules);

			// agrego el primer target (dto a llenar)
			digester.push(clazz.newInstance());

			// llena el dto y lo retorna
			Object resultObject = digester.parse(inputData);
			return resultObject;
		} catch (Exception e) {
			// Every failure, including parse and instantiation errors, is logged and rethrown as
			// ProgramException "BuildDtoFailed".
			logger.error("", e);
			throw ExceptionFactory.createProgramException("BuildDtoFailed")
					.addInfo("Exception ", e);
		}
	}
}
