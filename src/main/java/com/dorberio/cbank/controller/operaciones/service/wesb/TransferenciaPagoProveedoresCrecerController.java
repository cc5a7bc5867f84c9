package com.dorberio.cbank.controller.operaciones.service.wesb;

/**
 * Delegate para pago a proveedores en Crecer
 *  
 */
public class TransferenciaPagoProveedoresCrecerController extends TransferenciasOtrosBcosProvCrecerController {
}
