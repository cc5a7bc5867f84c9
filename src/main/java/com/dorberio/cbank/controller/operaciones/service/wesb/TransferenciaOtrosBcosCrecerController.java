package com.dorberio.cbank.controller.operaciones.service.wesb;

/**
 * Delegate en Crecer
 * Transferencia entre Cuentas a Otros Bancos
 *  
 */
public class TransferenciaOtrosBcosCrecerController extends TransferenciasOtrosBcosProvCrecerController {

}
