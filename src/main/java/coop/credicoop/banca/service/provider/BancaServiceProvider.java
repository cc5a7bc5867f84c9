/*
 * Each getter's return type names the service interface the proxy handler looks up, so a new
 * service is exposed by adding a getter here.
 */
package coop.credicoop.banca.service.provider;

import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasService;
import coop.credicoop.banca.service.ejb.test.TestServiceRemote;

public interface BancaServiceProvider 
{
	CobranzasService getCobranzasService();
	
	TestServiceRemote getTestService();
}
