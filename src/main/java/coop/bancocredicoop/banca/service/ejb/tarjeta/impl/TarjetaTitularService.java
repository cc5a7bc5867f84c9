/*
 * Remote contract to fetch, store, remove and send to sign a card holder record, and to attach an
 * operation id to it.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import coop.bancocredicoop.common.api.dtoInterfaces.TarjetaTitularTransformable;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO;

import java.rmi.RemoteException;
import java.util.Map;

public interface TarjetaTitularService {
    /**
     * getTarjeta and removeTarjeta share the same key of document type, document code and card
     * type code.
     */
    public TarjetaTitularTransformable getTarjeta(String documentoTipo, String documentoCodigo, String tarjetaTipoCodigo) throws Exception, RemoteException;
    public TarjetaTitularTransformable store(TarjetaTitularTransformable tarjetaTransformable) throws Exception, RemoteException;
    /**
     * The only method here that takes a Map.
     */
    public Long sendToSign(VisitableTefTarjetaTitularDTO visitableTefTarjetaTitularDTO, Map map) throws Exception, RemoteException;
    public void removeTarjeta(String documentoTipo, String documentoCodigo, String tarjetaTipoCodigo) throws Exception, RemoteException;
    public void addOperationIdToTarjetaTitular(Long id, Long nroSolicitud) throws Exception, RemoteException;
}
