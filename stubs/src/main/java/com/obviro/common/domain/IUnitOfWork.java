/* Stand-in for the NetView platform's unit of work (not served). */
package com.obviro.common.domain;

public interface IUnitOfWork {
	void commit();

	void rollback();
}
