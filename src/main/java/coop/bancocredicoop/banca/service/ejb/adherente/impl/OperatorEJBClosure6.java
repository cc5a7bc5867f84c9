package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import java.util.Comparator;

class OperatorEJBClosure6 implements Comparator {
    final OperatorEJB operatorEJB;

    OperatorEJBClosure6(OperatorEJB operatorEJB) {
        super();
        this.operatorEJB = operatorEJB;
    }

    /**
     * Orders operators by their adherent's mainframe id, parsed as decimal with Long.valueOf. Leading
     * zeros are ignored, so "010" sorts as 10. A null or non-numeric id throws.
     */
    public int compare(Object object1, Object object2) {
        Operador o1 = (Operador)object1;
        Operador o2 = (Operador)object2;
        return Long.valueOf(o1.getAdherente().getIdMainframe()).compareTo(Long.valueOf(o2.getAdherente().getIdMainframe()));
    }
}
