/*
 * Shared empty Object and Class arrays, for reuse as no-argument values in reflective calls.
 */
package br.gov.tordetra.sped.contabilpva.infra.util;

public class ReflectionUtils {
	
	public final static Object[] ARRAY_OBJECT_ZERO_LENGTH = new Object[0];
	public final static Class<?>[] ARRAY_CLASS_ZERO_LENGTH = new Class[0];

}
