/*
 * Plain holder for one applicant's id, full name, sex and head picture, all kept as Strings
 * exactly as set and never checked; toString prints every field for logging.
 */
package com.telrerex.telrerex.entity;

/**
 * 已申请职位的人
 */
public class Applicant {
	private String joberId;
	private String fullName;
	private String sex;
	private String headPicture;

	public String getJoberId() {
		return joberId;
	}

	public void setJoberId(String joberId) {
		this.joberId = joberId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadPicture() {
		return headPicture;
	}

	public void setHeadPicture(String headPicture) {
		this.headPicture = headPicture;
	}

	/**
	 * A field never set prints as null, so a new object gives Applicant [joberId=null,
	 * fullName=null, sex=null, headPicture=null].
	 */
	@Override
	public String toString() {
		return "Applicant [joberId=" + joberId
				+ ", fullName=" + fullName
				+ ", sex=" + sex
				+ ", headPicture=" + headPicture + "]";
	}
}
