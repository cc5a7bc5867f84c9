/*
 * Findeable that searches Currency through the named query "currency.search.equivalence", filtered
 * by the code given at construction.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.product.currency.Currency;

import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.dao.Findeable;

import java.util.Map;

class TitulosServiceEJBClosure3 implements Findeable {

    final String code;
    final TitulosServiceEJB owner;
    
    TitulosServiceEJBClosure3( TitulosServiceEJB owner, String code ) {
        this.owner = owner;
        this.code = code;
    }
    
    @Override
    public void addParameters( Map parameters ) {
        parameters.put( "code", code );
    }

    @Override
    public IQuery buildQuery( Map parameters ) {
        // The map given here goes to the query as is, so the "code" entry reaches it only if
        // addParameters was first called on the same map.
        return new NamedQuery( Currency.class, "currency.search.equivalence", parameters );
    }
    
}
