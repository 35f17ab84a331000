// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.events;

/**
 * Receives the events of a code coverage collection.
 */
public interface ICCListener
{
	void collectionStart(CCEventCollectionStart event);

	void collectionEnd(CCEventCollectionEnd event);

	void reportEnd(CCEventReportEnd event);

	void error(CCEventError event);

	void complete(CCEventComplete event);
}
