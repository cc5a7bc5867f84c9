/*
 * Commons Collections Predicate that accepts a DocumentoPersonalDTO only when its estado equals
 * "DE". The owner reference is stored but not read by evaluate.
 */
package coop.credicoop.banca.service.ws.buzonelec.impl;

import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalDTO;

import org.apache.commons.collections.Predicate;

class BuzonElectronicoServiceEJBClosure implements Predicate
{

	final BuzonElectronicoServiceEJB owner;
	
	BuzonElectronicoServiceEJBClosure(BuzonElectronicoServiceEJB _owner)
	{
		this.owner = _owner;
	}
	
	public boolean evaluate(Object object) 
	{
		DocumentoPersonalDTO docPersonalDTO = (DocumentoPersonalDTO)object;
		// Calling equals on the literal makes a null estado return false, while an object that is
		// not a DocumentoPersonalDTO fails at the cast above.
		if("DE".equals(docPersonalDTO.getEstado()))
		{
			return true;
		}
		return false;
	}
	
}
