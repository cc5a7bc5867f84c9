/*
 * Contract that builds an object from an input stream using Digester rules and a target class, and
 * produces new builder instances.
 */
package com.dorberio.cbank.service.creational;

import coop.bancocredicoop.common.exception.ProgramException;

import java.io.InputStream;

import org.apache.commons.digester.Rules;

public interface DtoBuilder {

	public Object buildDto(InputStream is, Rules rules, Class clazz) throws ProgramException;

	public DtoBuilder newInstance();
}
