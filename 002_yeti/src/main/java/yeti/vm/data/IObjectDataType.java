/*
 * Object types answer ancestry checks and resolve identifiers to member descriptors.
 */
package yeti.vm.data;

import yeti.vm.IDataType;

public interface IObjectDataType
	extends IDataType
{
	boolean isDescendantOfType( IObjectDataType type );
	
	Descriptor resolveIdentifier( Object owner, String identifier );
}
