/*
 * Declares a JAX-RS resource contract: a JSON login POST, GET lookups of transactions under
 * empresas/{claveBup} filtered by id, fecha or liquidacion ranges, and a single-transaction detail
 * fetch.
 */
package coop.bancocredicoop.banca.service.ws.rccpagos;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.rccpagos.DetalleTransaccionDTO;
import coop.bancocredicoop.dto.rccpagos.LoginResponseDTO;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collection;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

public interface RCCPagosService {

	/**
	 * UndeclaredThrowableException is unchecked; listing it signals that a dynamic proxy may wrap
	 * a checked failure raised during the call.
	 */
	@POST
	@Path("login")
	@Consumes("application/json")
	@Produces("application/json")
	LoginResponseDTO login() throws UndeclaredThrowableException, ServiceException;

	/**
	 * Returns a raw Collection, so element types are unchecked and callers must cast each item.
	 */
	@GET
	@Path("empresas/{claveBup}/transacciones")
	Collection findTransacciones(@PathParam("claveBup") ClaveBup claveBup);

	/**
	 * Four GET methods share this path and differ only in the query parameters they send.
	 * ClaveBup, Numeric and DateUnit must convert to the string form that JAX-RS places in the
	 * URL.
	 */
	@GET
	@Path("empresas/{claveBup}/transacciones")
	Collection findTransaccionesBetweenID(
			@PathParam("claveBup") ClaveBup claveBup,
			@QueryParam("id_desde") Numeric desde, @QueryParam("id_hasta") Numeric hasta);

	@GET
	@Path("empresas/{claveBup}/transacciones")
	Collection findTransaccionesBetweenFechaPago(
			@PathParam("claveBup") ClaveBup claveBup,
			@QueryParam("fecha_desde") DateUnit desde,
			@QueryParam("fecha_hasta") DateUnit hasta);

	@GET
	@Path("empresas/{claveBup}/transacciones")
	Collection findTransaccionesBetweenFechaLiquidacion(
			@PathParam("claveBup") ClaveBup claveBup,
			@QueryParam("liquidacion_desde") DateUnit desde,
			@QueryParam("liquidacion_hasta") DateUnit hasta);

	/**
	 * servicio and idTransaccion fill two extra path segments after transacciones, selecting one
	 * DetalleTransaccionDTO.
	 */
	@GET
	@Path("empresas/{claveBup}/transacciones/{servicio}/{idTransaccion}")
	DetalleTransaccionDTO getTransaccion(
			@PathParam("claveBup") ClaveBup claveBup,
			@PathParam("servicio") String servicio,
			@PathParam("idTransaccion") Numeric idTransaccion);

}
