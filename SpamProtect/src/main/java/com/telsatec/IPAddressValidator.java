/*
 * Declares an empty class; the listener only creates an instance.
 */
package com.telsatec;

public class IPAddressValidator {

}
