package coop.bancocredicoop.banca.service.ejb.product.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;
import coop.bancocredicoop.dto.buzonelectronico.moneda.MonedaDTO;

import java.util.List;
import java.util.Map;

/**
 * Currency lookups on top of the CRUD operations.
 */
public interface CurrencyService extends CRUDService
{
	public MonedaDTO searchByBusinessPK( Long moneda, Map environment ) throws Exception;

    /**
     * With toDTO set the currencies come as MonedaDTO, otherwise (false or null) as maps.
     */
    public List searchAll( Map criteria, Boolean toDTO, Map environment ) throws Exception;

    public List searchAll( Map environment ) throws Exception;
}
