/*
 * Extends Result with two public typed extras, msg and ctrl, both null until set. The constructors
 * only forward their arguments to Result.
 */
package com.evrirex.lib.framework;

public class TypedResult<DataType,MessageType,ControlType> extends Result<DataType> {
	
	public MessageType msg = null;
	public ControlType ctrl = null;
	
	public TypedResult() {
		super();
	}
	
	public TypedResult(int code) {
		super(code);
	}
	
	public TypedResult(int code, int originalCode, String message) {
		super(code, originalCode, message);
	}
	
	public TypedResult(int code, int originalCode, Throwable t) {
		super(code, originalCode, t);
	}
}
