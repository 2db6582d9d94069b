/*
 * Mutable product record holding an id, name, number, image address, a choice count and a status,
 * each with a getter and setter. It implements Serializable so it can be passed in serialized
 * form.
 */
package cn.net.valsavik.prot.handset.bean;

import java.io.Serializable;

/**
 * 产品信息（产品列表、本地产品表、Intent 传递所选产品）
 */
@SuppressWarnings("serial")
public class Product implements Serializable {
	/**
	 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
	 * removing or retyping a field makes objects serialized before the change fail to deserialize.
	 */
	private String id; // 产品id
	private String name; // 产品名称
	private String nid; // 产品编号
	private String image; // 产品图片地址
	/**
	 * choiceCount and status are primitive ints, so a product whose setters were never called
	 * reports 0 for both rather than null.
	 */
	private int choiceCount; // 选择次数
	private int status; // 产品状态

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getChoiceCount() {
		return choiceCount;
	}

	public void setChoiceCount(int choiceCount) {
		this.choiceCount = choiceCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
