/* Stand-in for the server's API: one building-block record as the manager's finders return it. */
package com.telvetor.vantage.config;

import com.telvetor.vantage.commons.BBLevel;

public interface BBInfoLocal {

	Long getId();

	BBLevel getLevel();

	String getNote();
}
