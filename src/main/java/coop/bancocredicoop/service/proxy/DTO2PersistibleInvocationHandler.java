/*
 * Dynamic-proxy handler that sends each call on the proxy to the public method of the wrapped
 * DTO's runtime class that has the same name and parameter types, and returns that method's
 * result.
 */
package coop.bancocredicoop.service.proxy;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class DTO2PersistibleInvocationHandler implements InvocationHandler {

    private DataTransferObject dto;

    DTO2PersistibleInvocationHandler(DataTransferObject dto) {

        this.dto = dto;
    }

    public Object invoke(Object proxy, Method method, Object args[]) throws Throwable {

        // If no matching public method exists, getMethod throws NoSuchMethodException. If the
        // target method itself throws, the exception arrives wrapped in InvocationTargetException.
        return dto.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(dto, args);
    }

}
