/*
 * Declares a remote echo call that takes a text and returns a String.
 */
package coop.bancocredicoop.banca.service.ejb.echo;

public interface EchoService {

	public String sayHello(String text) throws Exception;

}
