/*
 * Serializable page record, extending Converter, that holds IDs, text blocks and counters. Pages
 * link into a tree through parentID and currentID: a page belongs to the page whose currentID
 * equals its parentID. The adapters walk this link from article to group to domain. Gson fills the
 * fields directly when the stored page list is parsed, so field names must match the stored JSON
 * keys.
 */
package com.pelsalia.masterlearnc.bean;

import com.pelsalia.masterlearnc.utils.Converter;

import java.io.Serializable;

public class DisplayPage extends Converter implements Serializable {

    /**
     * Boxed Long values may be null and must be compared with equals, as the adapters do; ==
     * compares references, not values.
     */
    private Long id, appId;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String updatedDate;
    /**
     * Example: a page with parentID 5 belongs to the page whose currentID is 5. A null parentID
     * matches no page in the adapters' lookups.
     */
    private Long parentID, currentID;
    /**
     * Both counters start at 0 and, unlike the other fields, have package-private access.
     */
    int pageType = 0, pageViewCount = 0;

    /**
     * Renaming any of these fields changes the JSON key Gson looks for, so stored pages would load
     * with that field null.
     */
    private String title;
    private String description;
    private String keywords;
    private String leftsideBar;
    private String sideBar;
    private String domainLinkData;
    private String rightSidebar;
    private String pageContent;
    private String breadCrumb;
    private String menu;
    private String requestURL;
    /**
     * Defaults to 0 when absent from parsed JSON or never set.
     */
    private int orderNo ;

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public Long getCurrentID() {
        return currentID;
    }

    public void setCurrentID(Long currentID) {
        this.currentID = currentID;
    }

    public Long getParentID() {
        return parentID;
    }

    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }


    public int getPageViewCount() {
        return pageViewCount;
    }

    public void setPageViewCount(int pageViewCount) {
        this.pageViewCount = pageViewCount;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLeftsideBar() {
        return leftsideBar;
    }

    public void setLeftsideBar(String leftsideBar) {
        this.leftsideBar = leftsideBar;
    }

    public String getSideBar() {
        return sideBar;
    }

    public void setSideBar(String sideBar) {
        this.sideBar = sideBar;
    }

    public String getDomainLinkData() {
        return domainLinkData;
    }

    public void setDomainLinkData(String domainLinkData) {
        this.domainLinkData = domainLinkData;
    }

    public String getRightSidebar() {
        return rightSidebar;
    }

    public void setRightSidebar(String rightSidebar) {
        this.rightSidebar = rightSidebar;
    }

    public String getPageContent() {
        return pageContent;
    }

    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

    public String getBreadCrumb() {
        return breadCrumb;
    }

    public void setBreadCrumb(String breadCrumb) {
        this.breadCrumb = breadCrumb;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }


    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
