-- Stand-in for the bank's SQL Server database of signatures ("base de firmas") that the datasource
-- FirmasDS reaches (DataSourceServiceEJB): each account with its signature rule (MATRIZ) while in
-- force (VHASTA '0000-00-00' or later than today). A rule holds segments of 7 digits, one a way of
-- signing: digit g is how many signers of group g (BUP's forma de operar "0g") must sign. Company 1
-- of DATA.md, and company 2 (BUP): individual 1 or 2 alone ("1000000") or both together ("2000000"). The start
-- runs this file on FirmasDS.
-- The program asks for an account under two keys: the automatic registration of a company checks that its
-- contract's account is here by the sales system's code of its type (SBL: 11 CC $), then reads the rule
-- by the program's type (0 CC $, 5 CC U$S): each company's current account in pesos is here under both.
CREATE TABLE CUENTA (NFILIAL INT, TCUENTA INT, NCUENTA INT, CONTROL INT, VDESDE VARCHAR(10), VHASTA VARCHAR(10),
    MATRIZ VARCHAR(100));
INSERT INTO CUENTA VALUES (5, 0, 3001, 5, '1998-05-10', '0000-00-00', '1000000;2000000;');
INSERT INTO CUENTA VALUES (5, 11, 3001, 5, '1998-05-10', '0000-00-00', '1000000;2000000;');
INSERT INTO CUENTA VALUES (5, 5, 3002, 2, '1998-05-10', '0000-00-00', '1000000;2000000;');
INSERT INTO CUENTA VALUES (5, 0, 4001, 6, '2019-03-04', '0000-00-00', '1000000;2000000;');
INSERT INTO CUENTA VALUES (5, 11, 4001, 6, '2019-03-04', '0000-00-00', '1000000;2000000;');
INSERT INTO CUENTA VALUES (5, 5, 4002, 3, '2019-03-04', '0000-00-00', '1000000;2000000;');
