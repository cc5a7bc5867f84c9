package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.schedule.ScheduleMessageType;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Clase base para convertir el params interno de las alertas a la informacion
 * que puede usarse en los templates de los mensajes de envio
 */

public abstract class ConversorInfoAlertas {
    /*
	 * Implementar en subclases. Mapea la info de la alerta a los datos de los
	 * tags de los templates
	 */
    public abstract void filtroTagsMail(MailTemplate mailTemplate, Map datosAlerta);

    /*
	 * Implementar en subclases. Mapea la info de la alerta a los datos de los
	 * campos del ScheduleMessage
	 */
    public abstract void filtroScheduleMessage(ScheduleMessage scheduleMessage, Map datosAlerta);

    /*
	 * Utilitario para reutilizar concatenacion de nombres de operadores en las
	 * distintas alertas. (formatear en una lista de nombres separados por '/')
	 */
    protected String formatOperators(Set operators) {
        if (operators.isEmpty())
            return "";
        Operador operator;
        Iterator it = operators.iterator();
        operator = (Operador) it.next();
        String result = operator.getCompleteName();
        // The update clause runs after each body pass, so every name after the first is appended
        // after its " / " separator. For example, A, B and C give "A / B / C".
        for (; it.hasNext(); result += operator.getCompleteName()) {
            operator = (Operador) it.next();
            result += " / ";
        }
        return result;
    }

    protected String formatMailSendingDate() {
        return DateUtils.getDateTimeFormat(DateUtils.getToday(), "EEEEEEE d 'de' MMMMMMMMMM 'del' yyyy");
    }

    /**
     * A formatting failure prints the stack trace and yields an empty string, so the message shows
     * a blank amount instead of failing.
     */
    protected String formatAmount(Double value) {
        try {
            return NumberFormaterCBK.format(value);
        } catch (NumberFormaterCBKException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
	 * Obtiene el tipo de mensaje para avisar de algo a un operador o
	 * administrador (siempre el tipo generico)
	 */
    public ScheduleMessageType getMessageType(Long type) {
        try {
            ServiceLocator locator = ServiceLocator.getInstance();
            CommonQueriesServiceLocal commonQueries = (CommonQueriesServiceLocal) locator.getLocalEJBInstance(CommonQueriesService.class);
            ScheduleMessageType messageType = commonQueries.getScheduleMessageType(PKConstants.TIPO_MENSAJE_GENERICO);
            return messageType;
        } catch (ServiceException e) {
            e.printStackTrace();
            return null;
        }
    }

}
