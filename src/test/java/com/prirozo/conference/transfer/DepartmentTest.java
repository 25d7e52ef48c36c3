/*
 * Checks how Department reads the organisation XML: orgs go into a map keyed by the orgId text and
 * users into a list, through both getDepartmentFromXml and getNextFromXML. It also covers XML that
 * lacks either section: no orgs gives null from getDepartmentFromXml, while getNextFromXML still
 * returns the users.
 */
package com.prirozo.conference.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DepartmentTest {
	private static final String XML = "<root><orgs>"
			+ "<org><orgId>1</orgId><orgName>Head office</orgName><orgParentId>0</orgParentId><orgSequence>2</orgSequence></org>"
			+ "<org><orgId>2</orgId><orgName>Sales</orgName><orgParentId>1</orgParentId><orgSequence>1</orgSequence></org>"
			+ "</orgs><users><user><userId>7</userId><userName>alice</userName><userEmail>alice@example.org</userEmail>"
			+ "<phone>13800000000</phone></user></users></root>";

	@Test
	public void readsOrganisationsAndUsers() {
		Department root = Department.getDepartmentFromXml(XML);
		assertEquals(2, root.getOrgs().size());
		assertEquals("Sales", root.getOrgs().get("2").getOrgName());
		// orgSequence is read as a number: the map key "1" is Head office's orgId, and 2 is its
		// sequence.
		assertEquals(2, root.getOrgs().get("1").getOrgSequence());
		assertEquals("alice", root.getUsers().get(0).getUserName());
		assertEquals("13800000000", root.getUsers().get(0).getPhone());

		// getNextFromXML fills the Department it is given and returns it with the changed name.
		Department next = Department.getNextFromXML(XML.replace("Sales", "Support"), new Department());
		assertEquals("Support", next.getOrgs().get("2").getOrgName());
		// a department with sub-departments only
		assertTrue(Department.getDepartmentFromXml(XML.replaceAll("<users>.*</users>", "")).getUsers().isEmpty());
	}

	@Test
	public void xmlWithoutOrgsGivesNothing() {
		assertNull(Department.getDepartmentFromXml("<root><users/></root>"));
		// the next level of a leaf department: its users, no sub-departments
		Department leaf = Department.getNextFromXML(XML.replaceAll("<orgs>.*</orgs>", ""), new Department());
		assertTrue(leaf.getOrgs().isEmpty());
		assertEquals("alice", leaf.getUsers().get(0).getUserName());
	}
}
