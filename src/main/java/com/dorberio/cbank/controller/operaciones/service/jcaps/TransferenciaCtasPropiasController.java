/*
 * Subclasses JCAPSController so that every call to activar goes through the inherited
 * activarOperacionSimple rather than the superclass activar, whatever the operation holds.
 */
package com.dorberio.cbank.controller.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.JCAPSController;

import coop.bancocredicoop.common.logger.LoggerBI;

public class TransferenciaCtasPropiasController extends JCAPSController {

    private static LoggerBI logger = LoggerBI.getLogger(TransferenciaCtasPropiasController.class);

    @Override
    public void activar() throws Exception {
        super.activarOperacionSimple();
    }
}
