/*
 * Plain holder for the fields of a résumé, each a String set one at a time. isOK reports whether
 * all the required fields have been set, and toString prints every field in declaration order.
 */
package com.telrerex.telrerex.entity;

/**
 * 简历
 */
public class MyResume {
	/**
	 * Each field is null until set, and isOK treats only null as missing.
	 */
	private String name;
	private String sex;
	private String tall;
	private String birth;
	private String addr;
	private String email;
	private String xueli;
	private String school;
	private String intentJob;
	private String year;
	private String qianming;
	private String award;
	private String zhiwu;
	private String spacial;
	private String introduce;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTall() {
		return tall;
	}

	public void setTall(String tall) {
		this.tall = tall;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getXueli() {
		return xueli;
	}

	public void setXueli(String xueli) {
		this.xueli = xueli;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getIntentJob() {
		return intentJob;
	}

	public void setIntentJob(String intentJob) {
		this.intentJob = intentJob;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getQianming() {
		return qianming;
	}

	public void setQianming(String qianming) {
		this.qianming = qianming;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getZhiwu() {
		return zhiwu;
	}

	public void setZhiwu(String zhiwu) {
		this.zhiwu = zhiwu;
	}

	public String getSpacial() {
		return spacial;
	}

	public void setSpacial(String spacial) {
		this.spacial = spacial;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	/**
	 * True once every field that BEditResumeActivity.checkData requires has been set; award,
	 * zhiwu, spacial and introduce may stay empty.
	 */
	public boolean isOK() {
		// Only null counts as missing, so any value that has been set passes, even blank text. The
		// && chain stops at the first null: if all but qianming are set, it reaches qianming and
		// returns false. With all eleven required fields set and award left null, it returns true.
		return name != null && sex != null && tall != null && birth != null && addr != null
				&& email != null && xueli != null && school != null && intentJob != null
				&& year != null && qianming != null;
	}

	/**
	 * A field never set prints as null, for example award=null.
	 */
	@Override
	public String toString() {
		return "MyResume [name=" + name
				+ ", sex=" + sex
				+ ", tall=" + tall
				+ ", birth=" + birth
				+ ", addr=" + addr
				+ ", email=" + email
				+ ", xueli=" + xueli
				+ ", school=" + school
				+ ", intentJob=" + intentJob
				+ ", year=" + year
				+ ", qianming=" + qianming
				+ ", award=" + award
				+ ", zhiwu=" + zhiwu
				+ ", spacial=" + spacial
				+ ", introduce=" + introduce + "]";
	}
}
