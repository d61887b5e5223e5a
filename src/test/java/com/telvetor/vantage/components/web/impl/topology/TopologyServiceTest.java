/*
 * Creates two accounts, viewer and helper (created by viewer), then tests topology views owned by
 * viewer. It covers adding views, refusing a duplicate name, listing, finding the admins available
 * for a view, renaming and deleting. TopoViewForm carries each view's id, name and note, and the
 * id from the first listed view drives every later call.
 */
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
		// helper's creator is viewer, which is why helper appears among the view's available
		// admins while viewer itself does not.
		admin.createUser(bean(new Object[] { "uid", "viewer", "password", "p", "creator", "root" }));
		admin.createUser(bean(new Object[] { "uid", "helper", "password", "p", "creator", "viewer" }));

		ITopologyService service = new TopologyServiceImpl();
		assertTrue(service.addTopology(bean(new Object[] { "uid", "viewer", "name", "east", "note", "n1" })));
		assertTrue(service.addTopology(bean(new Object[] { "uid", "viewer", "name", "west", "note", "n2" })));
		// A second view named west for the same account returns false instead of throwing.
		assertFalse(service.addTopology(bean(new Object[] { "uid", "viewer", "name", "west", "note", "n3" })));

		Collection views = service.getTopologyByAccount("viewer");
		assertEquals(2, views.size());
		// The first listed view is expected to be east, so views come back in the order they were
		// added.
		TopoViewForm east = (TopoViewForm) views.iterator().next();
		assertEquals("east", east.getName());
		assertEquals("n1", east.getNote());

		Collection admins = service.getAvailableAdmin(east.getTopoViewID());
		assertTrue(admins.contains("helper"));
		assertFalse(admins.contains("viewer"));

		// editTopology changes only the name; the first listed view then reads "north".
		assertTrue(service.editTopology(east.getTopoViewID(), "north"));
		assertEquals("north", ((TopoViewForm) service.getTopologyByAccount("viewer").iterator().next()).getName());
		assertTrue(service.deleteTopology(east.getTopoViewID()));
		// Deleting a view that is already deleted returns false.
		assertFalse(service.deleteTopology(east.getTopoViewID()));
		assertEquals(1, service.getTopologyByAccount("viewer").size());
		// An unknown account yields an empty collection, not an error.
		assertTrue(service.getTopologyByAccount("nobody").isEmpty());
	}
}
