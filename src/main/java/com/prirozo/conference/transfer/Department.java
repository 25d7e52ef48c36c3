/*
 * Holds one organisation record and can act as a root that carries a table of organisations and a
 * list of users parsed from XML. The two static parsers read the text with a dom4j SAXReader whose
 * entity resolver yields empty input. Each parser turns every org element under orgs into a
 * Department keyed by its orgId, and every user element under users into a DepartmentUser kept in
 * document order. getDepartmentFromXml builds a fresh root and returns null when orgs is absent.
 * getNextFromXML refills a root the caller supplies and treats a missing orgs element as empty.
 * Both catch only DocumentException and print it.
 */
package com.prirozo.conference.transfer;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Used both for a single organisation (the id, code, name and sequence fields) and for a container
 * root (the orgs and users fields). Which fields are filled depends on how the instance was built.
 */
public class Department implements Serializable {
    /** 部门ID */
    private String orgId;
    /** 父部门ID */
    private String orgParentId;
    /** 部门编号 */
    private String orgCode;
    /** 部门名称 */
    private String orgName;
    /**部门层次数 */
    private int orgSequence;

    /**
     * Keyed by orgId. Hashtable rejects null keys, so an org element with no orgId child makes put
     * throw NullPointerException. A repeated orgId keeps only the org that appears last.
     */
    private Hashtable<String,Department> orgs;

    /**
     * Filled in the order the user elements appear in the XML, with no check for duplicates.
     */
    private List<DepartmentUser> users;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgParentId() {
        return orgParentId;
    }

    public void setOrgParentId(String orgParentId) {
        this.orgParentId = orgParentId;
    }

    public int getOrgSequence() {
        return orgSequence;
    }

    public void setOrgSequence(int orgSequence) {
        this.orgSequence = orgSequence;
    }

    public Hashtable<String, Department> getOrgs() {
        return orgs;
    }

    public void setOrgs(Hashtable<String, Department> orgs) {
        this.orgs = orgs;
    }

    public List<DepartmentUser> getUsers() {
        return users;
    }

    public void setUsers(List<DepartmentUser> users) {
        this.users = users;
    }

    // Reader that resolves every external entity to empty content
    private static SAXReader newReader() {
        // Built fresh for each parse. dom4j's SAXReader is not shared between calls.
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Any DTD or external entity named in the input is read as empty text, so the
                // parse never loads outside content. A new StringReader is made each time because
                // a reader can be consumed only once.
                return new InputSource(new StringReader(""));
            }
        });
        return reader;
    }

    /**
     * Returns null when the root element has no orgs child. Returns a root with null orgs and
     * users when the XML fails to parse. Runtime errors such as a bad orgSequence or a missing
     * orgId are not caught and reach the caller.
     */
    public static Department getDepartmentFromXml(String xml) {
        Department root = new Department();
        SAXReader reader = newReader();
        Document doc;
        try {
            doc = reader.read(new InputSource(new StringReader(xml)));
            Element rootElement = doc.getRootElement();
            Element orgsElement = rootElement.element("orgs");
            // This check runs before users are read, so a document that holds only users yields
            // null rather than a root with users.
            if (orgsElement == null) {
                return null;
            }
            List<Element> orgList = orgsElement.elements("org");
            Hashtable<String,Department> orgs = new Hashtable<String, Department>();

            // For each org, the children are matched by tag name and unknown tags are skipped. If
            // a tag repeats, the setter runs again and the last value wins.
            for (Iterator<Element> it = orgList.iterator(); it.hasNext();) {
                Element elm = it.next();
                Iterator<Element> iter = elm.elementIterator();
                Department org = new Department();
                while(iter.hasNext()){
                    Element element = iter.next();
                    if (element.getName().equals("orgId")){
                        org.setOrgId(element.getText());
                    }else if (element.getName().equals("orgCode")){
                        org.setOrgCode(element.getText());
                    }else if (element.getName().equals("orgName")){
                        org.setOrgName(element.getText());
                    }else if (element.getName().equals("orgParentId")){
                        org.setOrgParentId(element.getText());
                    }else if (element.getName().equals("orgSequence")){
                        // Integer.valueOf parses the raw element text, so "3" gives 3. Text like "
                        // 3" or "" throws NumberFormatException, which this method does not catch.
                        org.setOrgSequence(Integer.valueOf(element.getText()));
                    }
                }
                orgs.put(org.getOrgId(), org);
            }

            root.setOrgs(orgs);

            Element usersElement = rootElement.element("users");
            // With no users element the list is empty rather than null, so a successful parse
            // always sets a non-null users list.
            List<Element> userList = usersElement == null ? new ArrayList<Element>() : usersElement.elements("user");
            List<DepartmentUser> users = new ArrayList<DepartmentUser>();
            for(Iterator<Element> it = userList.iterator(); it.hasNext();) {
                Element elm = it.next();
                Iterator<Element> iter = elm.elementIterator();
                DepartmentUser user = new DepartmentUser();
                while (iter.hasNext()) {
                    Element element = iter.next();
                    if (element.getName().equals("userId")){
                        user.setUserId(element.getText());
                    }else if (element.getName().equals("userName")){
                        user.setUserName(element.getText());
                    }else if (element.getName().equals("userRealname")){
                        user.setRealName(element.getText());
                    }else if (element.getName().equals("userNickName")){
                        user.setNickName(element.getText());
                    }else if (element.getName().equals("userEmail")){
                        user.setEmail(element.getText());
                    }else if (element.getName().equals("userLevel")){
                        user.setLevel(element.getText());
                    }else if (element.getName().equals("phone")){
                        user.setPhone(element.getText());
                    }
                }
                users.add(user);
            }
            root.setUsers(users);

        } catch (DocumentException e) {
            e.printStackTrace();
        }

        return root;
    }

    /**
     * Overwrites root's orgs and users with fresh collections instead of merging into them, and
     * leaves root's own id, code, name and sequence unchanged. A null root throws
     * NullPointerException once setOrgs is reached. On a parse error the root comes back
     * untouched.
     */
    public static Department getNextFromXML(String xml,Department root){
        SAXReader reader = newReader();
        Document doc;
        try {
            doc = reader.read(new InputSource(new StringReader(xml)));
            Element rootElement = doc.getRootElement();
            Element orgsElement = rootElement.element("orgs");
            // Unlike getDepartmentFromXml, a missing orgs element does not end the parse. The
            // method goes on with an empty table, so root still receives an empty orgs table and
            // the users.
            List<Element> orgList = orgsElement == null ? new ArrayList<Element>() : orgsElement.elements("org");
            Hashtable<String,Department> orgs = new Hashtable<String, Department>();
            for (Iterator<Element> it = orgList.iterator(); it.hasNext();) {
                Element elm = it.next();
                Iterator<Element> iter = elm.elementIterator();
                Department org = new Department();
                while(iter.hasNext()){
                    Element element = iter.next();
                    if (element.getName().equals("orgId")){
                        org.setOrgId(element.getText());
                    }else if (element.getName().equals("orgCode")){
                        org.setOrgCode(element.getText());
                    }else if (element.getName().equals("orgName")){
                        org.setOrgName(element.getText());
                    }else if (element.getName().equals("orgParentId")){
                        org.setOrgParentId(element.getText());
                    }else if (element.getName().equals("orgSequence")){
                        org.setOrgSequence(Integer.valueOf(element.getText()));
                    }
                }
                // Same null-key rule as the first parser: an org without orgId throws
                // NullPointerException, which is not caught here.
                orgs.put(org.getOrgId(), org);
            }
            // The orgs are replaced before users are parsed. If user parsing throws a runtime
            // exception, root keeps the new orgs alongside its previous users.
            root.setOrgs(orgs);

            Element usersElement = rootElement.element("users");
            List<Element> userList = usersElement == null ? new ArrayList<Element>() : usersElement.elements("user");
            List<DepartmentUser> users = new ArrayList<DepartmentUser>();
            for(Iterator<Element> it = userList.iterator(); it.hasNext();) {
                Element elm = it.next();
                Iterator<Element> iter = elm.elementIterator();
                DepartmentUser user = new DepartmentUser();
                while (iter.hasNext()) {
                    Element element = iter.next();
                    if (element.getName().equals("userId")){
                        user.setUserId(element.getText());
                    }else if (element.getName().equals("userName")){
                        user.setUserName(element.getText());
                    }else if (element.getName().equals("userRealname")){
                        user.setRealName(element.getText());
                    }else if (element.getName().equals("userNickName")){
                        user.setNickName(element.getText());
                    }else if (element.getName().equals("userEmail")){
                        user.setEmail(element.getText());
                    }else if (element.getName().equals("userLevel")){
                        user.setLevel(element.getText());
                    }else if (element.getName().equals("phone")){
                        user.setPhone(element.getText());
                    }
                }
                users.add(user);
            }
            root.setUsers(users);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // Returns the same instance that was passed in, so callers may ignore the result and keep
        // using their own reference.
        return root;
    }
}
