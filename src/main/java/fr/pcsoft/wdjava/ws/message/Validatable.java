/*
 * Contract for objects that can be checked through one no-argument call.
 */
package fr.pcsoft.wdjava.ws.message;

public interface Validatable
{
	void validate();
}
