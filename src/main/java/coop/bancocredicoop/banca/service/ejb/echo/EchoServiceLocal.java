/*
 * Declares a local echo call that, unlike the remote one, takes no argument.
 */
package coop.bancocredicoop.banca.service.ejb.echo;

public interface EchoServiceLocal {

	public String sayHello() throws Exception;

}
