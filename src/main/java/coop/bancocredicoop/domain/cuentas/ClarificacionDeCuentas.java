/*
 * Keeps a list of accounts paired with their CBU aliases, filled from ready DTOs or from ESB
 * responses, and finds an alias by account number, branch and account type. The list stays null
 * until the first add or setCuentas call.
 */
package coop.bancocredicoop.domain.cuentas;

import coop.bancocredicoop.dto.admincontenido.ClarificacionDeCuentasDTO;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.ClarifDeCuentasResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClarificacionDeCuentas implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ClarificacionDeCuentasDTO> cuentas;

	public List<ClarificacionDeCuentasDTO> getCuentas() {
		return cuentas;
	}

	public void setCuentas(List<ClarificacionDeCuentasDTO> cuentas) {
		this.cuentas = cuentas;
	}
	
	public void addCuentas(ClarificacionDeCuentasDTO cuenta) {
		if(cuentas == null)
			cuentas = new ArrayList<ClarificacionDeCuentasDTO>();
		cuentas.add(cuenta);
	}
	
	/**
	 * Copies only the account and alias from the response into a new DTO, creating the list on
	 * first use like the other add method.
	 */
	public void addCuentas(ClarifDeCuentasResponse clarificacion) {
		
		if(cuentas == null)
			cuentas = new ArrayList<ClarificacionDeCuentasDTO>();
		
		ClarificacionDeCuentasDTO cuenta = new ClarificacionDeCuentasDTO();
		cuenta.setCuenta(clarificacion.getCuenta());
		cuenta.setAliasCBU(clarificacion.getAliasCBU());
		
		cuentas.add(cuenta);
	}

	/**
	 * Returns the alias of the first entry matching all three values, or null if none does or the
	 * list is null; each argument must parse as an integer or a NumberFormatException is thrown.
	 */
	public String findAlias(String number, String sucursal, String type) {
	
		String alias = null;
		String nroCtaDigitoVerif = null;
		
		if(cuentas == null)
			return alias;
				
		for(ClarificacionDeCuentasDTO dto: cuentas) {
			// account number followed by its check digit
			nroCtaDigitoVerif = String.valueOf(dto.getCuenta().getNumero()).concat(String.valueOf(dto.getCuenta().getDigitoVerificador().intValue())); 
			// Compared as integers, so leading zeros drop: numero 1234 with check digit 5 gives
			// 12345, which matches number "012345".
			if(Integer.valueOf(nroCtaDigitoVerif).equals(Integer.valueOf(number))){
				if(Integer.valueOf(dto.getCuenta().getSucursal().getNumero().intValue()).equals(Integer.valueOf(sucursal))){
					if(Integer.valueOf(dto.getCuenta().getTipoCuenta().getEntero()).equals(Integer.valueOf(type))){
						alias = dto.getAliasCBU();
						break;
					}
				}
			}
		}
		
		return alias;
		
	}
	
}
