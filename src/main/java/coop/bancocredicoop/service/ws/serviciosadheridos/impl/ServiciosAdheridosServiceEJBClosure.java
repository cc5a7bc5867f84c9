/*
 * Commons Collections predicate that keeps a ServicioAdheridoLink only when the EJB's
 * tienenCodigosIguales finds its codes differ from the captured DTO. Filtering a collection with
 * it therefore drops every entry that matches that DTO.
 */
package coop.bancocredicoop.service.ws.serviciosadheridos.impl;

import coop.bancocredicoop.domain.servicioadheridolink.ServicioAdheridoLink;
import coop.bancocredicoop.dto.serviciosadheridos.ServicioAdheridoLinkDTO;

import org.apache.commons.collections.Predicate;

class ServiciosAdheridosServiceEJBClosure implements Predicate
	{

		final ServicioAdheridoLinkDTO servicioLinkDTO;

		final ServiciosAdheridosServiceEJB serviciosAdheridosServiceEJB;

		ServiciosAdheridosServiceEJBClosure(ServiciosAdheridosServiceEJB ejb, ServicioAdheridoLinkDTO dto)
		{
			serviciosAdheridosServiceEJB = ejb;
			servicioLinkDTO = dto;
		}

		public boolean evaluate(Object object)
		{
			// Every element passed in must be a ServicioAdheridoLink; any other type makes this
			// cast throw ClassCastException.
			ServicioAdheridoLink servicioBanca = (ServicioAdheridoLink) object;
			return !serviciosAdheridosServiceEJB.tienenCodigosIguales(servicioLinkDTO, servicioBanca);
		}

	}
