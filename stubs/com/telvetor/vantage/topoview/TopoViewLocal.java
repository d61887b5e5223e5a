/* Stand-in for the server's API: one topology view as the account manager hands it out. */
package com.telvetor.vantage.topoview;

public interface TopoViewLocal {

	String getTopoViewID();

	String getName();

	String getNote();
}
