package com.c35.mtd.pushmail.beans;

/** A label of a mail, with its colour ("#rrggbb"). */
public class Label {

	private String labelName;
	private String labelColor;

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(String labelColor) {
		this.labelColor = labelColor;
	}
}
