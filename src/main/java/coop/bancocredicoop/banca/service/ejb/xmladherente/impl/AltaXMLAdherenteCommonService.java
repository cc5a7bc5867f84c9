/*
 * Contract that inherits every AltaXMLAdherenteService operation unchanged and declares none of
 * its own.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

public interface AltaXMLAdherenteCommonService extends AltaXMLAdherenteService  {

}
