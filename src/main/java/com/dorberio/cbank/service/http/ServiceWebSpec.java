/*
 * Describes an HTTP service for ServiceWebCallerImpl: the prepared HTTP method it executes, plus
 * its parameters, either as an array or looked up by name.
 */
package com.dorberio.cbank.service.http;

import com.dorberio.cbank.service.BusinessServiceSpec;

import coop.bancocredicoop.common.exception.BusinessException;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;

public interface ServiceWebSpec extends BusinessServiceSpec {

    HttpMethodBase getWebMethod();

    NameValuePair[] getParametersAsArray();

    NameValuePair getParameter(String parameterName) throws BusinessException;

}
