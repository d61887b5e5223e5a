/* Stand-in for the server's API: the CSV device-import manager. */
package com.telvetor.vantage.util.csvimport;

import com.telvetor.vantage.util.xmlimport.ImportDeviceStandIn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in: parses an upload whose first line names the fields (e.g. {@code name,mac,type,location})
 * and whose other lines each hold one device's values; keeps the devices of the last upload, and
 * deviceImport registers those at the given indices.
 */
public class ImportCsvStandIn implements ImportCsvLocalHome, ImportCsvLocal {

	private List parsed = new Vector();

	public ImportCsvLocal create() {
		return this;
	}

	public synchronized Collection unmarshallFile(Reader in, String role) throws ImportCsvException {
		Vector devices = new Vector();
		try {
			BufferedReader r = new BufferedReader(in);
			String line = r.readLine();
			if (line == null) {
				throw new ImportCsvException("no header line");
			}
			String[] names = line.split(",", -1);
			int row = 1;
			while ((line = r.readLine()) != null) {
				row++;
				if (line.trim().length() == 0) {
					continue;
				}
				String[] values = line.split(",", -1);
				if (values.length != names.length) {
					throw new ImportCsvException("line " + row + ": " + values.length + " fields, " + names.length + " expected");
				}
				Map fields = new HashMap();
				for (int i = 0; i < names.length; i++) {
					fields.put(names[i].trim(), values[i].trim());
				}
				try {
					devices.add(ImportDeviceStandIn.device(fields));
				} catch (RuntimeException e) {
					throw new ImportCsvException("line " + row + ": " + e);
				}
			}
		} catch (IOException e) {
			throw new ImportCsvException(e.getMessage());
		}
		parsed = devices;
		return ImportDeviceStandIn.copies(devices);
	}

	public synchronized Vector deviceImport(Collection devices, Long userId) {
		return ImportDeviceStandIn.register(parsed, devices);
	}
}
