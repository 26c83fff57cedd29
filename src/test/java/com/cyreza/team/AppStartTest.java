/*
 * Robolectric starts the app, and the test reads the stored tables through the data-access
 * classes. It walks the area tree from the single country to its provinces and to one province's
 * cities, and checks the top-level departments and the children of one of them. It then copies the
 * database again and counts the rows once more.
 */
package com.cyreza.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyreza.team.apl.BaseApplication;
import com.cyreza.team.dataexp.AreaDao;
import com.cyreza.team.dataexp.DBManager;
import com.cyreza.team.dataexp.Depart;
import com.cyreza.team.dataexp.DepartDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The application as the manifest starts it fills the area and department tables from res/raw. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Turns the list into its names in list order, so a whole list can be compared as one string
	 * such as "[成都市, 绵阳市]".
	 */
	private static List<String> names(List<Depart> list) {
		List<String> n = new ArrayList<String>();
		for (Depart d : list) n.add(d.getName());
		return n;
	}

	@Test
	public void startFillsAreasAndDepartments() {
		// The tables must already be filled by the time any data-access object is created.
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);

		AreaDao areas = new AreaDao();
		List<Depart> country = areas.getList();
		assertEquals("[中国]", names(country).toString());
		List<Depart> provinces = areas.getList(country.get(0).getId());
		assertEquals(5, provinces.size());
		Depart sichuan = provinces.get(3);
		assertEquals("四川", sichuan.getName());
		assertEquals("[成都市, 绵阳市]", names(areas.getList(sichuan.getId())).toString());

		DepartDao departs = new DepartDao();
		List<Depart> tops = departs.getList();
		assertEquals("[内科, 外科, 妇产科]", names(tops).toString());
		assertEquals("[骨科, 神经外科]", names(departs.getList(tops.get(1).getId(), 0)).toString());
		assertEquals("852c7b6d8358900facf560d8d9bc9c7e", tops.get(0).getMd5name());

		// the tables are filled once: a second copy adds no rows
		DBManager.getInstance().copyDb();
		// The list is queried again rather than reusing `provinces`, so the count reflects the
		// table after the second copy.
		assertEquals(5, areas.getList(country.get(0).getId()).size());
		assertEquals(3, departs.getList().size());
	}
}
