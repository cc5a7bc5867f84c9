package com.dorberio.cbank.framework.exceptions;

public class IsRetainedException
	extends Exception
{

	private static final long serialVersionUID = -1419698274930072894L;

	/**
	 * The message and cause are both null here.
	 */
	public IsRetainedException()
	{
	}

	public IsRetainedException( String arg0 )
	{
		super( arg0 );
	}

	public IsRetainedException( Throwable arg0 )
	{
		super( arg0 );
	}

	public IsRetainedException( String arg0,
								Throwable arg1 )
	{
		super( arg0,
			   arg1 );
	}

}
