/*
 * Stateless session bean bound under fixed JNDI names for remote and local lookup; it returns a
 * constant greeting, optionally joined to caller text.
 */
package coop.bancocredicoop.banca.service.ejb.echo;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(EchoService.class)
@Local(EchoServiceLocal.class)
@RemoteBinding( jndiBinding = "EchoServiceEJB/remote")
@LocalBinding( jndiBinding = "EchoServiceEJB/local")
public class EchoServiceEJB implements EchoService, EchoServiceLocal {

    @Override
    public String sayHello(String text) throws Exception {
        // Builds on the no-argument greeting, so sayHello("abc") yields "Hello-abc", and a null
        // text gives "Hello-null".
        return sayHello() + "-" + text;
    }

    @Override
    public String sayHello() throws Exception {
        return "Hello";
    }
}
