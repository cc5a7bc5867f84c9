/*
 * Contract that inherits every AltaXMLAdherenteServiceLocal operation unchanged and declares none
 * of its own.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

public interface AltaXMLAdherenteCommonServiceLocal extends AltaXMLAdherenteServiceLocal{

}
