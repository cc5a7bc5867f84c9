/*
 * Exposes the inherited behaviour of AltaXMLAdherenteEJB as a stateless session bean. It is
 * reachable through a remote and a local interface, each bound under its own JNDI name, and uses
 * container-managed transactions. It adds no members of its own.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote( { AltaXMLAdherenteCommonService.class })
@RemoteBinding(jndiBinding = "AltaXMLAdherenteCommonServiceEJB/remote")
@Local( { AltaXMLAdherenteCommonServiceLocal.class })
@LocalBinding(jndiBinding = "AltaXMLAdherenteCommonServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AltaXMLAdherenteCommonEJB extends AltaXMLAdherenteEJB implements AltaXMLAdherenteCommonService,
        AltaXMLAdherenteCommonServiceLocal {

}
