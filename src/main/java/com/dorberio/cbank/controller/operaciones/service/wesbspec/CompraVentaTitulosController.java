/*
 * Plugs the bond-and-securities species query into the inherited activation check, which searches
 * the returned list for the current quote, and always rejects the operation when the bank service
 * limit is exceeded.
 */
package com.dorberio.cbank.controller.operaciones.service.wesbspec;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaEspeciesDTO;

import java.util.List;

/**
 * Clase que implementa el controller de las Compra Venta de Titulos
 */
public class CompraVentaTitulosController extends TitulosAccionesController {
//-------------------------------------------------------------------------------------------------

	protected List getEspecies(ConsultaEspeciesDTO ceDTO) throws Exception {
		// The raw list is cast; the inherited quote lookup treats each element as an EspecieDTO.
		return (List) titulosServiceEJB.getEspeciesTitulos(ceDTO);
	} //getEspecies

//-------------------------------------------------------------------------------------------------

	protected void tratarExceedsBankServiceException() throws Exception {
		super.rechazarExceedsBankServiceException();
	} //tratarExceedsBankServiceException
} //CompraVentaTitulosController
