/*
 * Local form of the card holder contract, with the same get, store, remove and sign calls but no
 * addOperationIdToTarjetaTitular, declaring only Exception.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import coop.bancocredicoop.common.api.dtoInterfaces.TarjetaTitularTransformable;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO;

import java.util.Map;

public interface TarjetaTitularServiceLocal {
    public TarjetaTitularTransformable getTarjeta(String documentoTipo, String documentoCodigo, String tarjetaTipoCodigo) throws Exception;
    public TarjetaTitularTransformable store(TarjetaTitularTransformable tarjetaTransformable) throws Exception;
    /**
     * The only local method taking a Map, named loggerMap here.
     */
    public Long sendToSign(VisitableTefTarjetaTitularDTO visitableTefTarjetaTitularDTO, Map loggerMap) throws Exception;
    public void removeTarjeta(String documentoTipo, String documentoCodigo, String tarjetaTipoCodigo) throws Exception;
}
