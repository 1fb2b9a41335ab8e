package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import ch.qos.cal10n.MessageConveyorException;
import ch.qos.cal10n.MessageParameterObj;

/**
 * Prefixes "OPERATION -" to messages looked up by key, or by key with arguments. The base class
 * formats its single-argument and MessageParameterObj lookups through getMessage(String, Object[]),
 * so those come back prefixed as well.
 */
public class OperationResourceManager extends ResourceManager{
		
	private static final String operationPrefix="OPERATION -";
	
	public OperationResourceManager(final String locale) {
        super(locale);
    }
	
	@Override
	public String getMessage(final String keyID) {
		 return operationPrefix+super.getMessage(keyID);
	 }
	 
	 @Override
	 public String getMessage(final String keyID, final String defaultValue) {
	        return super.getMessage(keyID,defaultValue);
	    }
	 
	 @Override
	 public String getMessage(final String keyID, final Object[] args) {
	        return operationPrefix+super.getMessage(keyID,args);
	 }
	 
	 @Override
	 public String getMessage(final MessageParameterObj key)
	            throws MessageConveyorException {
	        return super.getMessage(key);
	 }
	 
	 @Override
	 public <E extends Enum<?>> String getMessage(final E key, final Object... args) throws MessageConveyorException {  
	        // Routes the enum through the key-with-arguments overload via its name, so the prefix
	        // is added exactly once.
	        return this.getMessage(key.name(), args);
	    }
}
