/*
 * Carries an event's outcome back to where it came from: a sync event returns the result through
 * its sender, and an async event returns it through the optional callback given at construction.
 */
package com.solnovio.commonproject.base.communication.event;

import com.solnovio.commonproject.base.communication.AbsBaseEventSender;

public class BaseEvent {
	protected String EventTag = getClass().getSimpleName();
	public enum EventType{AsyncEvent, SyncEvent}
	public EventType type;
	public AbsBaseEventSender sender;
	
	private IEventResultCallback callback;
	
	public BaseEvent(IEventResultCallback callback){
		if(callback != null)
			this.callback = callback;
	}
	
	public BaseEvent(){
		
	}
	
	public void onSuccess(Object result){
		if(result != null){
			// The type must be set before this is called, and for sync events so must the sender;
			// a null type makes the switch throw. Null results are dropped.
			switch (type) {
				case SyncEvent:
					sender.sendBack(result, this);
					break;
	
				case AsyncEvent:
					if(callback != null)
						callback.onAsyncEventSuccess(result);
					break;
					
				default: break;
			}
		}
	}
	
	public void onFailed(Object result){
		if(result != null){
			switch (type) {
			case SyncEvent:
				sender.sendBack(result, this);
				break;

			case AsyncEvent:
				if(callback != null)
					callback.onAsyncEventFailed(result);
				break;
				
			default: break;
			}
		}
	}
}
