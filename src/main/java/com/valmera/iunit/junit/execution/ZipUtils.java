/*
 * Declares a public class with no fields or methods, so it has only the implicit default
 * constructor.
 */
package com.valmera.iunit.junit.execution;

public class ZipUtils {

}
