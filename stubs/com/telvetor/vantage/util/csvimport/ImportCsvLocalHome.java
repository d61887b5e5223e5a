/* Stand-in for the server's API: the CSV device-import manager's home. */
package com.telvetor.vantage.util.csvimport;

public interface ImportCsvLocalHome {

	ImportCsvLocal create() throws javax.ejb.CreateException;
}
