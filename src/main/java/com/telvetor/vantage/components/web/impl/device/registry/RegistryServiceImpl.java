/*
 * Registers devices for the web tier by turning form beans into calls on local EJB managers, each
 * looked up through EJBResourceMgr inside the method that uses it. manualRegister builds one
 * device-status bean from a form. It rejects a name the topology manager reports as taken for the
 * owner, then creates the device through the config manager. importDevice parses an uploaded XML
 * or CSV file into device records, and xmlImportRegister imports a selection of records chosen by
 * the caller, dropping and labelling XML entries whose names are taken. Errors from the EJB layer
 * reach the caller as WebException, carrying either the error vector or a short message key.
 */
package com.telvetor.vantage.components.web.impl.device.registry;

import com.goaliest.util.GoalieBeanUtils;
import com.telvetor.vantage.commons.Converter;
import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.device.registry.IRegistryService;
import com.telvetor.vantage.comserver.commons.com.info.DeviceStatusForm;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;
import com.telvetor.vantage.topoview.TopologyMgrLocal;
import com.telvetor.vantage.topoview.TopologyMgrLocalHome;
import com.telvetor.vantage.util.csvimport.ImportCsvException;
import com.telvetor.vantage.util.csvimport.ImportCsvLocal;
import com.telvetor.vantage.util.csvimport.ImportCsvLocalHome;
import com.telvetor.vantage.util.xmlimport.DeviceValidateException;
import com.telvetor.vantage.util.xmlimport.ImportDeviceException;
import com.telvetor.vantage.util.xmlimport.ImportDeviceLocal;
import com.telvetor.vantage.util.xmlimport.ImportDeviceLocalHome;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.upload.FormFile;

public class RegistryServiceImpl implements IRegistryService {

	/**
	 * Named after the runtime class of the instance.
	 */
	Logger log = Logger.getLogger(this.getClass());

	/**
	 * Returns a one-element Vector holding the bean that was stored, so a caller can show the
	 * registered device with its comServer message.
	 */
	public Collection manualRegister(
		DynaBean dForm,
		String owner)
		throws Exception {
		log.debug("entry regsitryAction::register");

		try {

			EJBResourceMgr zrm = EJBResourceMgr.getInstance();

			DynaBean devStatForm = new DeviceStatusForm().getInstance();

			Vector v = new Vector();
			v.add("type");

			GoalieBeanUtils.copyProperties(devStatForm, dForm, v);

			// The id is derived from the form's MAC string by Converter.MAC2SGID, and every
			// manually registered device starts with status OFF.
			devStatForm.set(
				"id",
				new Long(Converter.MAC2SGID((String) dForm.get("mac"))));
			devStatForm.set("status", TelveTorStatus.OFF);
			// The type is set from the TelveTorType lookup of the form's string, replacing whatever
			// the property copy left there.
			devStatForm.set(
				"type",
				TelveTorType.getTelveTorType((String) dForm.get("type")));

			TelveTorDeviceConfigLocal mgr =
				(
					TelveTorDeviceConfigLocal) EJBResourceMgr
						.getTelveTorMgrLocal(
					"TelveTorDeviceConfigLocal",
					TelveTorDeviceConfigLocalHome.class);

			TopologyMgrLocal topoMgr =
				(
					TopologyMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
					"TopologyMgrLocal",
					TopologyMgrLocalHome.class);

			// check duplicate name 
			String dName = (String) dForm.get("name");
			// The duplicate-name check runs before createTelveTorDevice, so a name already used under
			// this owner aborts with WebException code 1 and no device is created.
			boolean dup = topoMgr.checkDeviceNameIsDup(owner, dName);

			if (dup) {
				// duplicate exception
				throw new WebException(new Integer(1));
			}

			mgr.createTelveTorDevice(devStatForm);

			// Ends the config bean's session; it is reached only when createTelveTorDevice returns
			// normally.
			mgr.remove();

			Vector v2 = new Vector();
			// comServer serves as a per-device message field; xmlImportRegister writes "Duplicate
			// Name!" into the same field.
			devStatForm.set("comServer", "Success!");
			v2.add(devStatForm);

			log.debug("leave regsitryAction::register");

			return v2;
		} catch (TelveTorDeviceConfigException e) {
			throw new WebException(e.getErrVector());
		}
	}

	/**
	 * import the selected devices from an xml or csv file
	 */
	public Collection xmlImportRegister(
			Long userId,
			Collection uploadDevices,
			String fileType,
			String owner,
			Collection deviceNameList)
			throws Exception {
		log.info("entry regsitryAction::xmlImportRegister, Type: " + fileType);

		EJBResourceMgr zrm = EJBResourceMgr.getInstance();
		Vector result = null;
		Collection dupDevices = null;

		try {

			// fileType must be exactly "xml" or "csv"; any other value skips both branches and the
			// method returns null. Only the XML path checks names for duplicates.
			if (fileType.equals("xml")) {

				TopologyMgrLocal topoMgr =
					(TopologyMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
						"TopologyMgrLocal",
						TopologyMgrLocalHome.class);

				// Worked example: with deviceNameList [a, b, c] and uploadDevices [0, 2],
				// checkNameList becomes [a, c], the names of the chosen records.
				Vector checkNameList = new Vector(uploadDevices.size());
				Vector allDeviceNameList = new Vector(deviceNameList);
				// check the selected devices: uploadDevices holds their indices in deviceNameList
				for (Iterator i = uploadDevices.iterator(); i.hasNext();) {
					checkNameList.add(allDeviceNameList.get(((Integer) i.next()).intValue()));

				}

				// check upload list duplicate device
				dupDevices = topoMgr.checkDeviceNameIsDup(owner, checkNameList);

				log.info(
					"All Import Device size: "
						+ deviceNameList.size()
						+ ", selected device size: "
						+ uploadDevices.size()
						+ ", duplicate name device size: "
						+ dupDevices.size());

				// remove duplication device
				Iterator dupIter = dupDevices.iterator();
				// Each duplicate reported by the topology manager is located in allDeviceNameList
				// by equals. The Integer with that index is then removed from uploadDevices by
				// value, not by position, so the caller's collection is changed in place and the
				// importer never sees that record. If indexOf finds nothing it yields -1 and
				// nothing is removed.
				while (dupIter.hasNext()) {
					DynaBean dup_d = (DynaBean) dupIter.next();
					int index = allDeviceNameList.indexOf(dup_d);

					uploadDevices.remove(new Integer(index));
					dup_d.set("comServer", "Duplicate Name!");

				}

				ImportDeviceLocal mgr =
					(
						ImportDeviceLocal) EJBResourceMgr
							.getTelveTorMgrLocal(
						"ImportDeviceLocal",
						ImportDeviceLocalHome.class);

				// The importer receives only the indices left after the duplicate pass.
				result = mgr.deviceImport(uploadDevices, userId);
			} else if (fileType.equals("csv")) {

				ImportCsvLocal mgr =
					(
						ImportCsvLocal) EJBResourceMgr
							.getTelveTorMgrLocal(
						"ImportCsvLocal",
						ImportCsvLocalHome.class);

				// CSV records go to the importer as given, without a name check.
				result = mgr.deviceImport(uploadDevices, userId);

			}

			log.debug("leave regsitryAction::xmlImportRegister");

			// Appending the labelled duplicates lets the caller list skipped records beside the
			// imported ones in one collection.
			if (dupDevices != null && fileType.equals("xml")) {
				result.addAll(dupDevices);
			}

			return result;
		} catch (ImportDeviceException e) {
			throw new WebException(e.getErrVector());
		}

	}

	/**
	 * query all owner from uesr contact info
	 */
	public Collection getOwner() throws Exception {

		try {
			log.debug("entry regsitryAction::getowner");

			EJBResourceMgr zrm = EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal mgr =
				(
					TelveTorDeviceConfigLocal) EJBResourceMgr
						.getTelveTorMgrLocal(
					"TelveTorDeviceConfigLocal",
					TelveTorDeviceConfigLocalHome.class);

			log.debug("leave regsitryAction::getowner");

			// Returns the config manager's full contact-info collection without filtering.
			return mgr.getContactInfoAll();
		} catch (TelveTorDeviceConfigException e) {
			throw new WebException(e.getErrVector());
		}

	}

	/**
	 * read file and validator device info
	 */
	public Collection importDevice(DynaBean dForm, String role)
			throws Exception {

		InputStream xmlStream = null;
		try {
			log.debug("entry regsitryAction::importdevice");

			EJBResourceMgr zrm = EJBResourceMgr.getInstance();

			FormFile formFile = (FormFile) dForm.get("file");
			// With no dot in the name, lastIndexOf gives -1, so the whole name lowercased becomes
			// fileType: "Devices.XML" gives "xml", while "devices" gives "devices".
			String formFileName = formFile.getFileName();

			// get file extension and rename to LowerCase
			String fileType =
				formFileName
					.substring(formFileName.lastIndexOf(".") + 1)
					.toLowerCase();
			log.info(
				"Imported File Name: " + formFileName + ", extension: " + fileType);

			xmlStream = formFile.getInputStream();
			// getFileData is used only for its length; an empty upload throws
			// DeviceValidateException, which the handler below reports as "xml-failed" whatever
			// the extension.
			int st = formFile.getFileData().length;

			if (st <= 0) {
				throw new DeviceValidateException();
			}
			Collection importDevices = null;
			// An extension other than xml or csv leaves importDevices null, and null is returned.
			if (fileType.equals("xml")) {

				ImportDeviceLocal mgr =
					(
						ImportDeviceLocal) EJBResourceMgr
							.getTelveTorMgrLocal(
						"ImportDeviceLocal",
						ImportDeviceLocalHome.class);

				// The stream is decoded as UTF-8 for both formats.
				importDevices =
					mgr.unmarshallFile(new InputStreamReader(xmlStream, "UTF-8"));
			} else if (fileType.equals("csv")) {
				
				// CSV import is limited to role "root". This WebException is not caught below, so
				// it reaches the caller directly, and the finally block still closes the stream. A
				// null role throws NullPointerException here.
				if(!role.equals("root"))
					throw new WebException("no-right");
				
				ImportCsvLocal mgr =
					(
						ImportCsvLocal) EJBResourceMgr
							.getTelveTorMgrLocal(
						"ImportCsvLocal",
						ImportCsvLocalHome.class);

				// parse csv file
				importDevices =
					mgr.unmarshallFile(new InputStreamReader(xmlStream, "UTF-8"), role);

			}

			formFile = null;
			
			log.debug("leave regsitryAction::importdevice");

			return importDevices;
		} catch (ImportCsvException e1) {
			// CSV parse failures are logged and reduced to the message key "csv-failed".
			log.error("ImportCsvException importDevice" + e1.getMessage());
			throw new WebException("csv-failed");

		} catch (DeviceValidateException e1) {
			throw new WebException("xml-failed");

		} catch (ImportDeviceException we) {
			throw new WebException(we.getErrVector());
		} finally {
			// Closing in finally releases the upload stream on every path, including when parsing
			// throws.
			if (xmlStream != null) {
				xmlStream.close();
			}
		}

	}
	
	/**
	 * Nothing is held between calls, since each method looks up its managers in local variables.
	 */
	public void destroy() {
	}

}
