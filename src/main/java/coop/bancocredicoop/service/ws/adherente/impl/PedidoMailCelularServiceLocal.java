/*
 * Declares no methods, so local callers get no operations through it.
 */
package coop.bancocredicoop.service.ws.adherente.impl;

public interface PedidoMailCelularServiceLocal {

}
