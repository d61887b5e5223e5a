/* Stand-in for the server's API: firewall configurations, kept in memory. */
package com.telvetor.vantage.service.firewall;

import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.server.DeviceTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in: one firewall configuration per id (a device, a building block or a group template):
 * the ACL record; per ACL set "type" (byte) its settings (a "defaultRule" bean among them) and its
 * rules in priority order (a rule's "index" is its 1-based priority; a new rule names its set by
 * "type"); the services by "name" in order. The limits are settings of this object.
 */
public class TelveTorFirewallConfigStandIn implements TelveTorFirewallConfigLocalHome, TelveTorFirewallConfigLocal {

	/** Setting: how many rules one firewall holds. */
	public int ruleLimit = 32;

	/** Setting: how many services one firewall holds. */
	public int serviceLimit = 32;

	/** Id -> Fw. */
	private final Map firewalls = new HashMap();

	public TelveTorFirewallConfigLocal create() {
		return this;
	}

	/** The "type" of the device in the device table (a TelveTorType or its label), or null. */
	public TelveTorType getDeviceType(Long id) {
		DynaBean device = DeviceTable.get(id);
		Object type = device == null ? null : device.get("type");
		return type == null || type instanceof TelveTorType ? (TelveTorType) type : TelveTorType.getTelveTorType(type.toString());
	}

	public synchronized DynaBean getACLRecord(Long id) {
		Fw f = (Fw) firewalls.get(id);
		return f == null ? null : DeviceTable.copy(f.record);
	}

	/** Stores the record; the ACL sets whose types are listed lose their settings and rules. */
	public synchronized void editACLRecord(Long id, DynaBean aclRecord, Collection aclSetTypesToDelete) {
		Fw f = fw(id);
		f.record = DeviceTable.copy(aclRecord);
		if (aclSetTypesToDelete != null) {
			for (Iterator i = aclSetTypesToDelete.iterator(); i.hasNext();) {
				Byte t = type(i.next());
				f.sets.remove(t);
				f.rules.remove(t);
			}
		}
	}

	/** The set's settings with its "type" and its "rules", or null when nothing was written to it. */
	public synchronized DynaBean getACLSet(Long id, byte type) {
		Fw f = (Fw) firewalls.get(id);
		Byte t = new Byte(type);
		if (f == null || (f.sets.get(t) == null && f.rules(t).isEmpty())) {
			return null;
		}
		DynaBean b = f.sets.get(t) == null ? new LazyDynaBean() : DeviceTable.copy((DynaBean) f.sets.get(t));
		b.set("type", t);
		Vector rules = new Vector();
		for (int i = 1; i <= f.rules(t).size(); i++) {
			rules.add(rule(f.rules(t), i));
		}
		b.set("rules", rules);
		return b;
	}

	/** Stores the settings of the set named by the bean's "type" and removes the listed rules. */
	public synchronized void editACLSet(Long id, DynaBean aclSet, Collection ruleIndexesToDelete) {
		Fw f = fw(id);
		Byte t = type(aclSet.get("type"));
		f.sets.put(t, DeviceTable.copy(aclSet));
		if (ruleIndexesToDelete != null) {
			removeAll(f.rules(t), ruleIndexesToDelete);
		}
	}

	public synchronized DynaBean retrieveACLRuleDefault(Long id, byte type) {
		Fw f = (Fw) firewalls.get(id);
		DynaBean set = f == null ? null : (DynaBean) f.sets.get(new Byte(type));
		Object rule = set == null || set.getDynaClass().getDynaProperty("defaultRule") == null ? null : set.get("defaultRule");
		return DeviceTable.copy((DynaBean) rule);
	}

	/** Appends the rule to its set; false, with nothing added, when the firewall holds ruleLimit rules. */
	public synchronized boolean addACLRule(Long id, DynaBean rule) {
		if (!checkRuleNum(id)) {
			return false;
		}
		fw(id).rules(type(rule.get("type"))).add(DeviceTable.copy(rule));
		return true;
	}

	public synchronized DynaBean getACLRule(Long id, byte type, int ruleIndex) {
		Fw f = (Fw) firewalls.get(id);
		return f == null ? null : rule(f.rules(new Byte(type)), ruleIndex);
	}

	/** The rule takes the place of each listed rule of its set; false, with nothing changed, if one is missing. */
	public synchronized boolean editACLRule(Long id, DynaBean rule, Collection ruleIndexes) {
		List l = fw(id).rules(type(rule.get("type")));
		for (Iterator i = ruleIndexes.iterator(); i.hasNext();) {
			int n = index(i.next());
			if (n < 1 || n > l.size()) {
				return false;
			}
		}
		for (Iterator i = ruleIndexes.iterator(); i.hasNext();) {
			l.set(index(i.next()) - 1, DeviceTable.copy(rule));
		}
		return true;
	}

	public synchronized void removeACLRule(Long id, byte type, Collection ruleIndexes) {
		removeAll(fw(id).rules(new Byte(type)), ruleIndexes);
	}

	/** The listed rules, in their order, move together so that the first gets toPriority. */
	public synchronized void moveACLRules(Long id, byte type, Collection ruleIndexes, int toPriority, boolean moveToUp) {
		List l = fw(id).rules(new Byte(type));
		List moved = new ArrayList();
		for (Iterator i = new TreeSet(indexes(ruleIndexes)).iterator(); i.hasNext();) {
			int n = ((Integer) i.next()).intValue();
			if (n >= 1 && n <= l.size()) {
				moved.add(l.get(n - 1));
			}
		}
		removeAll(l, ruleIndexes);
		l.addAll(Math.max(0, Math.min(toPriority - 1, l.size())), moved);
	}

	public synchronized void moveSingleRule(Long id, byte type, int fromPriority, int toPriority) {
		List l = fw(id).rules(new Byte(type));
		if (fromPriority >= 1 && fromPriority <= l.size()) {
			Object r = l.remove(fromPriority - 1);
			l.add(Math.max(0, Math.min(toPriority - 1, l.size())), r);
		}
	}

	/** True when no rule of the set already has this "name". */
	public synchronized boolean checkACLInfo(Long id, Byte type, String ruleName) {
		Fw f = (Fw) firewalls.get(id);
		if (f != null) {
			for (Iterator i = f.rules(type).iterator(); i.hasNext();) {
				DynaBean r = (DynaBean) i.next();
				if (r.getDynaClass().getDynaProperty("name") != null && ruleName != null && ruleName.equals(r.get("name"))) {
					return false;
				}
			}
		}
		return true;
	}

	/** True when the service name is free, or is the name the service being edited already has. */
	public synchronized boolean checkACLInfo(Long id, String serviceName, String oldServiceName) {
		Fw f = (Fw) firewalls.get(id);
		return f == null || (serviceName != null && serviceName.equals(oldServiceName)) || !f.services.containsKey(serviceName);
	}

	public synchronized DynaBean getService(Long id, String name) {
		Fw f = (Fw) firewalls.get(id);
		return f == null ? null : DeviceTable.copy((DynaBean) f.services.get(name));
	}

	public synchronized void addService(Long id, DynaBean service) {
		fw(id).services.put(service.get("name"), DeviceTable.copy(service));
	}

	/** The service takes the old one's place in the order, with the members. */
	public synchronized void editService(Long id, String oldName, DynaBean service, Collection members) {
		Fw f = fw(id);
		DynaBean s = DeviceTable.copy(service);
		s.set("members", members == null ? null : new Vector(members));
		Map services = new LinkedHashMap();
		for (Iterator i = f.services.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getKey() != null && e.getKey().equals(oldName)) {
				services.put(s.get("name"), s);
			} else {
				services.put(e.getKey(), e.getValue());
			}
		}
		if (!f.services.containsKey(oldName)) {
			services.put(s.get("name"), s);
		}
		f.services = services;
	}

	public synchronized void removeService(Long id, String name) {
		fw(id).services.remove(name);
	}

	/** The stored services with these names, in the order of the names; unknown names are left out. */
	public synchronized Collection serviceNamesToServiceInfo(Long id, Collection names) {
		Vector v = new Vector();
		Fw f = (Fw) firewalls.get(id);
		for (Iterator i = names.iterator(); f != null && i.hasNext();) {
			DynaBean s = (DynaBean) f.services.get(i.next());
			if (s != null) {
				v.add(DeviceTable.copy(s));
			}
		}
		return v;
	}

	/** The device's firewall becomes a copy of the building block's. */
	public synchronized void applyFirewallBB(Long id, Long bbId) throws TelveTorDeviceConfigException {
		Fw bb = (Fw) firewalls.get(bbId);
		if (bb == null) {
			throw new TelveTorDeviceConfigException(5, "TelveTorFirewallConfig");
		}
		firewalls.put(id, bb.copy());
	}

	/** True while the firewall holds fewer than ruleLimit rules. */
	public synchronized boolean checkRuleNum(Long id) {
		Fw f = (Fw) firewalls.get(id);
		int n = 0;
		for (Iterator i = f == null ? Collections.EMPTY_LIST.iterator() : f.rules.values().iterator(); i.hasNext();) {
			n += ((List) i.next()).size();
		}
		return n < ruleLimit;
	}

	/** True while the firewall holds fewer than serviceLimit services. */
	public synchronized boolean checkServiceNum(Long id) {
		Fw f = (Fw) firewalls.get(id);
		return (f == null ? 0 : f.services.size()) < serviceLimit;
	}

	private Fw fw(Long id) {
		Fw f = (Fw) firewalls.get(id);
		if (f == null) {
			firewalls.put(id, f = new Fw());
		}
		return f;
	}

	private static DynaBean rule(List l, int index) {
		if (index < 1 || index > l.size()) {
			return null;
		}
		DynaBean r = DeviceTable.copy((DynaBean) l.get(index - 1));
		r.set("index", new Integer(index));
		return r;
	}

	/** Removes the rules at the listed 1-based indexes (as they were before the call). */
	private static void removeAll(List l, Collection indexes) {
		List sorted = new ArrayList(new TreeSet(indexes(indexes)));
		Collections.reverse(sorted);
		for (Iterator i = sorted.iterator(); i.hasNext();) {
			int n = ((Integer) i.next()).intValue();
			if (n >= 1 && n <= l.size()) {
				l.remove(n - 1);
			}
		}
	}

	private static Collection indexes(Collection c) {
		Collection l = new ArrayList();
		for (Iterator i = c.iterator(); i.hasNext();) {
			l.add(new Integer(index(i.next())));
		}
		return l;
	}

	private static int index(Object o) {
		return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(o.toString().trim());
	}

	private static Byte type(Object o) {
		return new Byte(o instanceof Number ? ((Number) o).byteValue() : Byte.parseByte(o.toString().trim()));
	}

	private static class Fw {

		DynaBean record;

		/** Byte type -> settings bean. */
		Map sets = new TreeMap();

		/** Byte type -> List of rule beans in priority order. */
		Map rules = new TreeMap();

		/** Name -> service bean, in order. */
		Map services = new LinkedHashMap();

		List rules(Byte type) {
			List l = (List) rules.get(type);
			if (l == null) {
				rules.put(type, l = new ArrayList());
			}
			return l;
		}

		Fw copy() {
			Fw f = new Fw();
			f.record = DeviceTable.copy(record);
			for (Iterator i = sets.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				f.sets.put(e.getKey(), DeviceTable.copy((DynaBean) e.getValue()));
			}
			for (Iterator i = rules.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				List l = f.rules((Byte) e.getKey());
				for (Iterator j = ((List) e.getValue()).iterator(); j.hasNext();) {
					l.add(DeviceTable.copy((DynaBean) j.next()));
				}
			}
			for (Iterator i = services.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				f.services.put(e.getKey(), DeviceTable.copy((DynaBean) e.getValue()));
			}
			return f;
		}
	}
}
