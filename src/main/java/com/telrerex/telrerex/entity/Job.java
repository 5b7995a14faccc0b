/*
 * Plain holder for the details of one job: title, pay, requirements, contact, company, place and
 * start time, along with the other short-named fields. Every value, counts and coordinates
 * included, is kept as a String exactly as set, with no parsing or checks. A caller that needs a
 * number must parse the text itself and handle null. toString prints all fields in declaration
 * order.
 */
package com.telrerex.telrerex.entity;

/**
 * 一个职位（兼职或全职）的详情
 */
public class Job {
	/**
	 * Every field starts as null and stays null until its setter is called.
	 */
	private String name;
	private String salary;
	private String ages;
	private String contactName;
	private String telephone;
	private String jobCategory;
	private String email;
	private String requires;
	private String education;
	private String companyName;
	private String amount;
	private String wxyj;
	private String bcz;
	private String nzj;
	private String address;
	private String sx;
	private String jbbz;
	private String jtbz;
	private String city;
	private String area;
	private String startTime;
	private String shareLink;
	/**
	 * Kept as whatever text the caller passes; this class neither splits it nor parses it.
	 */
	private String latlng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getAges() {
		return ages;
	}

	public void setAges(String ages) {
		this.ages = ages;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getJobCategory() {
		return jobCategory;
	}

	public void setJobCategory(String jobCategory) {
		this.jobCategory = jobCategory;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRequires() {
		return requires;
	}

	public void setRequires(String requires) {
		this.requires = requires;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getWxyj() {
		return wxyj;
	}

	public void setWxyj(String wxyj) {
		this.wxyj = wxyj;
	}

	public String getBcz() {
		return bcz;
	}

	public void setBcz(String bcz) {
		this.bcz = bcz;
	}

	public String getNzj() {
		return nzj;
	}

	public void setNzj(String nzj) {
		this.nzj = nzj;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSx() {
		return sx;
	}

	public void setSx(String sx) {
		this.sx = sx;
	}

	public String getJbbz() {
		return jbbz;
	}

	public void setJbbz(String jbbz) {
		this.jbbz = jbbz;
	}

	public String getJtbz() {
		return jtbz;
	}

	public void setJtbz(String jtbz) {
		this.jtbz = jtbz;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	/**
	 * Each field appears as name=value, and a field never set prints as null, so a fresh object
	 * gives Job [name=null, salary=null, and so on to latlng=null].
	 */
	@Override
	public String toString() {
		return "Job [name=" + name
				+ ", salary=" + salary
				+ ", ages=" + ages
				+ ", contactName=" + contactName
				+ ", telephone=" + telephone
				+ ", jobCategory=" + jobCategory
				+ ", email=" + email
				+ ", requires=" + requires
				+ ", education=" + education
				+ ", companyName=" + companyName
				+ ", amount=" + amount
				+ ", wxyj=" + wxyj
				+ ", bcz=" + bcz
				+ ", nzj=" + nzj
				+ ", address=" + address
				+ ", sx=" + sx
				+ ", jbbz=" + jbbz
				+ ", jtbz=" + jtbz
				+ ", city=" + city
				+ ", area=" + area
				+ ", startTime=" + startTime
				+ ", shareLink=" + shareLink
				+ ", latlng=" + latlng + "]";
	}
}
