/* Stand-in for the server's API: the CSV device-import manager. */
package com.telvetor.vantage.util.csvimport;

import java.io.Reader;
import java.util.Collection;
import java.util.Vector;

public interface ImportCsvLocal {

	Collection unmarshallFile(Reader in, String role) throws ImportCsvException;

	Vector deviceImport(Collection devices, Long userId);
}
