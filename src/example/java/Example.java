/*
 * Builds every bean through bb, so each shares owner "alice", category 1, ADSL device type and
 * individual level and differs only in name, type and note. The LAN block's id, returned by
 * createBBInfo, is set on a second bean that goes to CompBBServiceImpl's editBBInfo. The listing
 * then reads id, name, type, level and note back from each returned bean.
 */
import com.telvetor.vantage.commons.BBLevel;
import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.impl.bb.BBServiceImpl;
import com.telvetor.vantage.components.web.impl.bb.CompBBServiceImpl;
import com.telvetor.vantage.components.web.interfaces.bb.IBBService;
import com.telvetor.vantage.components.web.interfaces.bb.ICompBBService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Iterator;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Starts the stand-in server, creates two building blocks for one owner, edits one and prints
 * the owner's building blocks of their category.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Started first, before either service object is created or called.
		StandInServer.start();
		IBBService bbService = new BBServiceImpl();
		ICompBBService compService = new CompBBServiceImpl();
		Long lan = bbService.createBBInfo(bb("office LAN", BBType.ADSLLAN, "first draft"));
		bbService.createBBInfo(bb("office WAN", BBType.ADSLWAN, "PPPoE"));
		DynaBean edited = bb("office LAN", BBType.ADSLLAN, "DHCP on, 192.168.1.0/24");
		// The returned id is the only link between this fresh bean and the block created above;
		// every other property is set anew by bb.
		edited.set("id", lan);
		compService.editBBInfo(edited);
		// Owner "alice" and category 1 are the values bb puts on every bean, so the query uses the
		// same owner and category as the blocks created here.
		for (Iterator i = compService.getBBInfoByOwnerAndCategory("alice", (byte) 1).iterator(); i.hasNext();) {
			DynaBean b = (DynaBean) i.next();
			System.out.println(b.get("id") + " " + b.get("name") + " [" + b.get("type") + ", " + b.get("level") + "] " + b.get("note"));
		}
		System.exit(0);
	}

	private static DynaBean bb(String name, BBType type, String note) {
		DynaBean b = new LazyDynaBean();
		b.set("name", name);
		b.set("uid", "alice");
		// Kept as a Byte object, the boxed form of the byte category the listing passes.
		b.set("category", new Byte((byte) 1));
		b.set("type", type);
		b.set("deviceType", TelveTorType.ADSL);
		b.set("level", BBLevel.INDIVIDUAL);
		b.set("note", note);
		return b;
	}
}
