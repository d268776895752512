/*
 * Holds two int constants, 0x1 and 0x2; the protected constructor blocks plain instantiation.
 */
package com.zenrelix.db;

public final class IntConstants {

	public final static int VALUE_ONE = 0x1;
	public final static int VALUE_TWO = 0x2;
	private final static int[] VALUES = {
		VALUE_ONE, VALUE_TWO
	};
	protected IntConstants() {
		
	}
	
}
