/*
 * Gathers the fields of one application: a BigDecimal credit amount, a use-date string, six
 * boolean flags and an email. It can be built empty, with every flag false and the other fields
 * null. It can also be built in one step through the nine-argument constructor, whose parameter
 * order matches the field order. Accessors store and return values unchanged, and the boolean
 * getters use the is prefix.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 发货人意向申请月达人 实体类
 */
public class ShipperIntentionYzr implements Serializable {

	/**授信金额**/
	BigDecimal credit;
	/**额度可用日期**/
	String useDate;


	/**接受资料审核 **/
	boolean acceptExamine = false;
	/**营业执照 **/
	boolean yyzz = false;
	/**组织机构代码证 **/
	boolean zzjgdm = false;
	/**税务登记证 **/
	boolean swddj = false;
	/**
	 * Like the flags above, these start false and change only through their setters or the full
	 * constructor.
	 */
	boolean fryxsf = false;
	boolean sbndkjbb = false;

	/**
	 * Stored as given, with no format check.
	 */
	String email;

	public ShipperIntentionYzr() {
	}

	/**
	 * Assigns every field, so the values passed here replace the false defaults. The credit
	 * reference is stored as passed.
	 */
	public ShipperIntentionYzr(BigDecimal credit, String useDate, boolean acceptExamine, boolean yyzz, boolean zzjgdm, boolean swddj, boolean fryxsf, boolean sbndkjbb, String email) {
		this.credit = credit;
		this.useDate = useDate;
		this.acceptExamine = acceptExamine;
		this.yyzz = yyzz;
		this.zzjgdm = zzjgdm;
		this.swddj = swddj;
		this.fryxsf = fryxsf;
		this.sbndkjbb = sbndkjbb;
		this.email = email;
	}

	public BigDecimal getCredit() {
		return credit;
	}

	public void setCredit(BigDecimal credit) {
		this.credit = credit;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public boolean isAcceptExamine() {
		return acceptExamine;
	}

	public void setAcceptExamine(boolean acceptExamine) {
		this.acceptExamine = acceptExamine;
	}

	public boolean isYyzz() {
		return yyzz;
	}

	public void setYyzz(boolean yyzz) {
		this.yyzz = yyzz;
	}

	public boolean isZzjgdm() {
		return zzjgdm;
	}

	public void setZzjgdm(boolean zzjgdm) {
		this.zzjgdm = zzjgdm;
	}

	public boolean isSwddj() {
		return swddj;
	}

	public void setSwddj(boolean swddj) {
		this.swddj = swddj;
	}

	public boolean isFryxsf() {
		return fryxsf;
	}

	public void setFryxsf(boolean fryxsf) {
		this.fryxsf = fryxsf;
	}

	public boolean isSbndkjbb() {
		return sbndkjbb;
	}

	public void setSbndkjbb(boolean sbndkjbb) {
		this.sbndkjbb = sbndkjbb;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
