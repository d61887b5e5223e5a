/* Stand-in for the server's API: the CSV device-import manager's exception. */
package com.telvetor.vantage.util.csvimport;

import com.telvetor.vantage.server.ErrorVectorException;

public class ImportCsvException extends ErrorVectorException {

	public ImportCsvException(String message) {
		super(message);
	}
}
