/*
 * Around-advice that logs at info level when each intercepted method starts and ends, with its
 * declaring class, its method name and the current time.
 */
package com.dorberio.cbank.service.aop.interceptor;

import java.lang.reflect.Method;
import java.util.Date;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

public class AllMethodLogTimeElapsedInterceptor implements MethodInterceptor {
	private static Logger logger = Logger
			.getLogger(AllMethodLogTimeElapsedInterceptor.class);

	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		doLogging("Begin ", methodInvocation.getMethod());

		try {
			Object retVal = methodInvocation.proceed();
			return retVal;
		} finally {
			doLogging("End ", methodInvocation.getMethod());
		}

	}

	private void doLogging(String msg, Method method) {
		logger.info(msg + " [" + method.getDeclaringClass().getName() + "."
				+ method.getName() + "]" + " at [ " + new Date() + " ]");

	}
}
