/*
 * Subclasses JCAPSController without overrides, so every behaviour is inherited unchanged.
 */
package com.dorberio.cbank.controller.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.JCAPSController;

public class PagoFondoDesempleoCtasBcoController extends JCAPSController {}
