/*
 * Checked exception outside the BusinessException hierarchy, with the four standard Exception
 * constructors and a fixed serialVersionUID for serialization compatibility.
 */
package com.dorberio.cbank.framework.exceptions;

public class IsRetainedException
	extends Exception
{

	private static final long serialVersionUID = -1419698274930072894L;

	public IsRetainedException()
	{
	}

	public IsRetainedException( String message )
	{
		super( message );
	}

	public IsRetainedException( Throwable cause )
	{
		super( cause );
	}

	public IsRetainedException( String message,
								Throwable cause )
	{
		super( message,
			   cause );
	}

}
