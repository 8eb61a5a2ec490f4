/*
 * Unchecked exception for communication errors, with or without a detail message.
 */
package com.solnovio.commonproject.base.exception;

public class CommunicationException extends RuntimeException {

	private static final long serialVersionUID = -5205214329431905205L;

	public CommunicationException(){
		super();
	}
	
	public CommunicationException(String detailMessage){
		super(detailMessage);
	}
}
