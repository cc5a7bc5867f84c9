/*
 * Overloads store with a typed AgendaEntry and a raw HashMap; Java picks the overload from the
 * argument's static type.
 */
package coop.bancocredicoop.banca.service.ejb.agenda.impl;

import com.dorberio.cbank.domain.agenda.AgendaEntry;

import java.util.HashMap;

public interface AgendaEntryServiceLocal {
    public void store(AgendaEntry entry) throws Exception;
    public void store(HashMap idsInterface) throws Exception;
}
