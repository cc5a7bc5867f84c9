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
     * excludeNotShowable is a Boolean object, so null is a possible value.
     */
    public List searchAll( Map criteria, Boolean excludeNotShowable, Map environment ) throws Exception;

    public List searchAll( Map environment ) throws Exception;
}
