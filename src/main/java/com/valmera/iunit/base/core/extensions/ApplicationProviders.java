/*
 * Adds nothing to CoreCollection; all its behaviour is inherited.
 */
package com.valmera.iunit.base.core.extensions;

import com.valmera.core.collections.CoreCollection;

public class ApplicationProviders extends CoreCollection {

}
