package com.telvetor.vantage.components.web.impl.topology;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.commons.TopoViewForm;
import com.telvetor.vantage.components.web.impl.system.admin.AdminServiceImpl;
import com.telvetor.vantage.components.web.interfaces.topology.ITopologyService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Collection;

import org.junit.BeforeClass;
import org.junit.Test;

public class TopologyServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void createRenameDeleteListViewsAndTheirAdmins() throws Exception {
		AdminServiceImpl admin = new AdminServiceImpl();
		admin.createUser(bean(new Object[] { "uid", "t5viewer", "password", "p", "creator", "root" }));
		admin.createUser(bean(new Object[] { "uid", "t5helper", "password", "p", "creator", "t5viewer" }));

		ITopologyService service = new TopologyServiceImpl();
		assertTrue(service.addTopology(bean(new Object[] { "uid", "t5viewer", "name", "t5 east", "note", "n1" })));
		assertTrue(service.addTopology(bean(new Object[] { "uid", "t5viewer", "name", "t5 west", "note", "n2" })));
		assertFalse(service.addTopology(bean(new Object[] { "uid", "t5viewer", "name", "t5 west", "note", "n3" })));

		Collection views = service.getTopologyByAccount("t5viewer");
		assertEquals(2, views.size());
		TopoViewForm east = (TopoViewForm) views.iterator().next();
		assertEquals("t5 east", east.getName());
		assertEquals("n1", east.getNote());

		Collection admins = service.getAvailableAdmin(east.getTopoViewID());
		assertTrue(admins.contains("t5helper"));
		assertFalse(admins.contains("t5viewer"));

		assertTrue(service.editTopology(east.getTopoViewID(), "t5 north"));
		assertEquals("t5 north", ((TopoViewForm) service.getTopologyByAccount("t5viewer").iterator().next()).getName());
		assertTrue(service.deleteTopology(east.getTopoViewID()));
		assertFalse(service.deleteTopology(east.getTopoViewID()));
		assertEquals(1, service.getTopologyByAccount("t5viewer").size());
		assertTrue(service.getTopologyByAccount("t5nobody").isEmpty());
	}
}
