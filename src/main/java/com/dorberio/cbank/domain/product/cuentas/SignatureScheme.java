/*
 * Holds one signing scheme: a set of operators who sign, a set of limits, an enabled flag and an
 * expiration date. The operator and limit sets start null. The add methods create them on first
 * use, so the readers check for null, except isSignatory, which needs the operator set to exist.
 * The listing methods skip operators whose getActive() is not null and turn the rest into maps or
 * a sorted name string. Two schemes are equal when they hold the same operators, whatever their
 * other state.
 */
package com.dorberio.cbank.domain.product.cuentas;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.limit.Limit;

import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignatureScheme
{
	private Long id;
	/**
	 * Raw set of Operador; stays null until a setter or the first addSignatoryOperator call.
	 */
	private Set signatoryOperators;
	/**
	 * Raw set of Limit, created lazily the same way; getLimit reads one value from it.
	 */
	private Set schemeLimits;
	private Boolean enabled;
	private Date expirationDate;

	public SignatureScheme()
	{
		super();
	}
	
	public SignatureScheme(Map m)
	{
		super();
	}

	
	
	public Boolean getEnabled(){
		return this.enabled;
	}
	
	public Date getExpirationDate() {
		return this.expirationDate;
	}

	public Long getId() {
		return this.id;
	}

	public Set getSignatoryOperators()
	{
		return this.signatoryOperators;
	}

	public Set getSchemeLimits()
	{
		return this.schemeLimits;
	}

	public void setEnabled(Boolean enabled){
		this.enabled = enabled;
	}
	
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public void setSchemeLimits(Set schemeLimits)
	{
		this.schemeLimits = schemeLimits;
	}

	public void setSignatoryOperators(Set signatoryOperators)
	{
		this.signatoryOperators = signatoryOperators;
	}

	/**
	 * Creating the set on first use lets a fresh scheme take operators without a setter call; a
	 * repeated add follows the Set's own equality rules.
	 */
	public void addSignatoryOperator(Operador operator)
	{
		if (this.signatoryOperators == null)
		{
			this.signatoryOperators = CollectionFactory.createSet();
		}

		this.signatoryOperators.add(operator);
	}
	
	public void addSchemeLimit (Limit limit)
	{
		if (this.schemeLimits == null)
			this.schemeLimits = CollectionFactory.createSet();
		
		this.schemeLimits.add(limit);
	}
	

	/**
	 * Matches on document number and document-type business key rather than Operador.equals, so
	 * two distinct operator objects with the same document count as the same signatory. The
	 * operator set must be non-null before calling, since it is iterated without a check; an empty
	 * set gives false.
	 */
	public boolean isSignatory(Operador operator)
	{
		Iterator operatorIterator = this.signatoryOperators.iterator();
		while(operatorIterator.hasNext())
		{
			Operador current = (Operador) operatorIterator.next();
			if(( current.getNroDoc().equals(operator.getNroDoc()) ) && (current.getTipoDoc().getBusinessPK().equals(operator.getTipoDoc().getBusinessPK()))){
				return true;	
			}
			
		}	
		return false;
	}

	/*
	 * retorna el límite para el esquema de firma (el último recorrido).
	 * Se supone que solamente hay un límite
	 */
	
	public Limit getLimit(){
		// Null when the set is null or empty; with more than one limit, the result depends on the
		// set's iteration order.
		Limit limite = null;
		if (schemeLimits != null){
			Iterator iter;
			for (iter = this.schemeLimits.iterator(); iter.hasNext();){
				limite = (Limit) iter.next();
			}
		}
		return limite;
	}
	
	/**
	 * Returns null when no operator set exists, otherwise a possibly empty list with one map per
	 * operator whose getActive() is null. Each map holds tipo_numero (business key, underscore,
	 * document number), nombre ("lastName, name") and forma_operar, the operator's composition for
	 * this account number.
	 */
	public ArrayList getOperadores(String numero_cuenta)
	{
		ArrayList result = null;
		if (this.signatoryOperators != null)
		{
			result = new ArrayList();
			for (Iterator iter = this.signatoryOperators.iterator(); iter.hasNext();)
			{
				Operador element = (Operador) iter.next();
				if (element.getActive()==null)
				{
					Map h = CollectionFactory.createMap();
					h.put("tipo_numero", element.getTipoDoc().getBusinessPK()+"_"+element.getNroDoc());
					h.put("nombre", element.getLastName()+", "+element.getName());
					h.put("forma_operar", element.getSchemaComposition(numero_cuenta));
					result.add(h);
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Same map layout as the account-number overload; only forma_operar differs, taken from
	 * obtainSchemaComposition with the Account object.
	 */
	public ArrayList getOperadores(Account cuenta)
	{
		ArrayList result = null;
		if (this.signatoryOperators != null)
		{
			result = new ArrayList();
			for (Iterator iter = this.signatoryOperators.iterator(); iter.hasNext();)
			{
				Operador element = (Operador) iter.next();
				if (element.getActive()==null)
				{
					Map h = CollectionFactory.createMap();
					h.put("tipo_numero", element.getTipoDoc().getBusinessPK()+"_"+element.getNroDoc());
					h.put("nombre", element.getLastName()+", "+element.getName());
					h.put("forma_operar", element.obtainSchemaComposition(cuenta));
					result.add(h);
				}
			}
		}
		return result;
	}


	/**
	 * Takes each operator whose getActive() is null as "lastName, name", or just the name when the
	 * last name is null, sorts them as strings and joins them with " | ". For Perez Ana and Gomez
	 * Luis the loop builds "Gomez, Luis | Perez, Ana | ".
	 */
	public String getSchemaComposition()
	{
		StringBuffer composition = new StringBuffer("");
		List operatorsNames = new LinkedList();

		if (this.signatoryOperators != null)
		{
			for (Iterator iter = this.signatoryOperators.iterator(); iter.hasNext();)
			{
				Operador operador = (Operador) iter.next();

				if (operador.getActive() == null)
				{
					String operatorName = "";
					if (operador.getLastName() != null)
					{
						operatorName = operador.getLastName() + ", ";
					}
					operatorName = operatorName + operador.getName();
					operatorsNames.add(operatorName);
				}
			}
		}

		if (!operatorsNames.isEmpty())
		{
			Collections.sort(operatorsNames);
			for (Iterator iter = operatorsNames.iterator(); iter.hasNext();)
			{
				String operatorName = (String) iter.next();
				composition.append(operatorName);
				composition.append(" | ");
			}
			// Cuts the final three-character " | " separator; an empty name list skips this and
			// yields the empty string.
			return composition.substring(0, composition.length() - 3);
		}

		return composition.toString();
	}


	/**
	 * Unlike getOperadores, never returns null: a null or empty operator set gives an empty list,
	 * and each operator whose getActive() is null adds its toHashMapFull() map.
	 */
	public List getOperadoresEnEsquema()
	{
		List operadoresEnEsquema = CollectionFactory.createList();
		if (!CollectionUtils.isEmpty(signatoryOperators))
		{
			for (Iterator iter = signatoryOperators.iterator(); iter.hasNext();)
			{
				Operador operador = (Operador) iter.next();
				if (operador.getActive() == null)
				{
					operadoresEnEsquema.add(operador.toHashMapFull());
				}
			}
		}
		return operadoresEnEsquema;
	}


	/**
	 * Folds id, limits and operators with the usual prime-31 scheme, counting each null field as
	 * zero.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((schemeLimits == null) ? 0 : schemeLimits.hashCode());
		result = prime * result + ((signatoryOperators == null) ? 0 : signatoryOperators.hashCode());
		return result;
	}


	/**
	 * Checks that both schemes hold the same number of operators and that every operator here
	 * appears in the other scheme, using Operador.equals. A scheme with operators {A} does not
	 * equal one with {A, B}. Id, limits, enabled and expiration are not compared.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		SignatureScheme otroEsquema = (SignatureScheme) obj;

		if (signatoryOperators == null)
		{
			if (otroEsquema.signatoryOperators != null)
				return false;
		} else
		{
			if (otroEsquema.signatoryOperators == null || otroEsquema.signatoryOperators.size() != this.signatoryOperators.size())
				return false;
			// chequear que los operadores de este esquema
			// esten dentro de los operadores del otro esquema
			for (Iterator iterOperadoresEsteEsquema = this.signatoryOperators.iterator(); iterOperadoresEsteEsquema.hasNext();)
			{
				Operador operadorEsteEsquema = (Operador) iterOperadoresEsteEsquema.next();
				if (!buscarOperador(operadorEsteEsquema, otroEsquema.signatoryOperators))
				{
					return false;
				}
			}
		}
		return true;
	}





	/**
	 * @param operadorEsteEsquema
	 * @param operadoresOtroEsquema
	 * @return boolean
	 */
	private boolean buscarOperador(Operador operadorEsteEsquema, Set operadoresOtroEsquema)
	{
		// Linear scan calling equals on each member, so the lookup does not depend on
		// Operador.hashCode; a null set matches nothing.
		if (operadoresOtroEsquema == null)
		{
			return false;
		}
		for (Iterator iterOperadoresOtroEsquema = operadoresOtroEsquema.iterator(); iterOperadoresOtroEsquema.hasNext();)
		{
			Operador operadorOtroEsquema = (Operador) iterOperadoresOtroEsquema.next();
			if (operadorOtroEsquema.equals(operadorEsteEsquema))
			{
				return true;
			}
		}
		return false;
	}

}
