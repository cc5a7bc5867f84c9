-- Stand-in for the bank's tables in the internet-banking database (DB2BancaDS, the database of
-- unit A0) that the program reads with its own SQL and that no mapping of unit A0 creates: the
-- sale conditions (incoterms) of foreign-trade payment orders (ComexEJB) and the Visa card types
-- (CommonQueriesServiceEJB); and the rows of the bank's operations archive (BIP.BC_HISTORICO_OPERACIONES and its TEFs, which
-- unit A0 maps and the history job reads through DB2HIS; no job of the program writes them). The start runs this file on
-- DB2BancaDS after unit A0 created its schema.
CREATE TABLE SLO_SOLICITUD_LIQUIDACION_ORDEN_PAGO_COND_VENTA (CODIGO VARCHAR(3) PRIMARY KEY, DESCRIPCION VARCHAR(40));
INSERT INTO SLO_SOLICITUD_LIQUIDACION_ORDEN_PAGO_COND_VENTA VALUES ('EXW', 'EN FABRICA');
INSERT INTO SLO_SOLICITUD_LIQUIDACION_ORDEN_PAGO_COND_VENTA VALUES ('FOB', 'FRANCO A BORDO');
INSERT INTO SLO_SOLICITUD_LIQUIDACION_ORDEN_PAGO_COND_VENTA VALUES ('CFR', 'COSTO Y FLETE');
INSERT INTO SLO_SOLICITUD_LIQUIDACION_ORDEN_PAGO_COND_VENTA VALUES ('CIF', 'COSTO, SEGURO Y FLETE');

CREATE TABLE TIPO_TARJETA (TT_ID INT PRIMARY KEY, TT_DESCRIPCION VARCHAR(40));
INSERT INTO TIPO_TARJETA VALUES (1, 'VISA INTERNACIONAL');
INSERT INTO TIPO_TARJETA VALUES (2, 'VISA GOLD');

-- Archived operations of the data set's people, by their subscriber's id in unit A0 (ADH_ID: 2 individual 1, 3 individual 2, 4
-- company 1, as they are registered in that order from a fresh start) and number (ADH_ID_MAINFRAME); states by TIPOS_ESTADOS
-- (10 accepted, 11 rejected), the source account's type as the program names it ("U$S" a dollar account).
INSERT INTO BIP.BC_HISTORICO_OPERACIONES (OPER_ID, ADH_ID, ADH_ID_MAINFRAME, OPER_SEQ_NUMBER, T_OPER_ID, T_BUSINESS_ID, T_OPER_DESCRIP, T_OPER_CAN_PRINT_TICKET, TE_ID, TE_BUSINESS_ID, TE_DESCRIP, OPER_TIPO_CUENTA_ORIGEN, OPER_CUENTA_ORIGEN, FECHA_ACTIVACION, FECHA_PAGO, ES_OPER_FECHA, OPER_IMPORTE_TOTAL, ES_OPER_MSG) VALUES
 (1001, 2, '200030', 51001, 5, 5, 'Transferencia ctas terceros mismo banco', 1, 10, 10, 'Aceptada', 'CA $', '191-005-001001/3', '2025-11-03', '2025-11-03', '2025-11-03 10:15:00', 15000.00, NULL),
 (1002, 2, '200030', 51002, 6, 6, 'Compra venta monex', 1, 10, 10, 'Aceptada', 'CA $', '191-005-001001/3', '2025-11-20', '2025-11-20', '2025-11-20 12:40:00', 105000.00, NULL),
 (1003, 3, '200031', 51003, 5, 5, 'Transferencia ctas terceros mismo banco', 1, 11, 11, 'Rechazada', 'CA $', '191-005-002001/4', '2025-12-01', '2025-12-01', '2025-12-01 09:05:00', 95000.00, 'Fondos insuficientes'),
 (1004, 4, '200032', 51004, 5, 5, 'Transferencia ctas terceros mismo banco', 1, 10, 10, 'Aceptada', 'CC $', '191-005-003001/5', '2025-12-05', '2025-12-05', '2025-12-05 11:30:00', 45000.00, NULL);
INSERT INTO BIP.BC_HISTORICO_OPERACIONES_TEFS (TEF_ID, OPER_ID, TARGET_ACCOUNT_TYPE, TARGET_ACCOUNT_NUMBER, TARGET_ACCOUNT_CBU, TARGET_BENEFICIARIO, TARGET_MONEDA, TARGET_AMOUNT, TE_ID, TE_BUSINESS_ID, TE_DESCRIP, ES_TEF_HOST_MSG) VALUES
 (1, 1001, 'CA $', '191-005-002001/4', NULL, 'GOMEZ MARIA LAURA', '$', '15000.00', 10, 10, 'Aceptada', NULL),
 (2, 1002, 'CA U$S', '191-005-001002/0', NULL, 'PEREZ JUAN CARLOS', 'U$S', '100.00', 10, 10, 'Aceptada', NULL),
 (3, 1003, 'CA $', '191-005-001001/3', NULL, 'PEREZ JUAN CARLOS', '$', '95000.00', 11, 11, 'Rechazada', 'Fondos insuficientes'),
 (4, 1004, 'CA $', '191-005-001001/3', NULL, 'PEREZ JUAN CARLOS', '$', '45000.00', 10, 10, 'Aceptada', NULL);
