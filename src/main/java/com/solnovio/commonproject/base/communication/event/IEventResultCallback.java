/*
 * Receives the success or failure result of an async event from the event itself.
 */
package com.solnovio.commonproject.base.communication.event;

public interface IEventResultCallback {
	public void onAsyncEventSuccess(Object result);
	
	public void onAsyncEventFailed(Object result);
}
