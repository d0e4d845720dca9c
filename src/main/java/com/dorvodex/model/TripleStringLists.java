/*
 * Holds three string lists, names, values and labels, with plain getters and setters and no check
 * that their lengths match.
 */
package com.dorvodex.model;

import java.util.List;

public class TripleStringLists {
	
	List<String> names;
	List<String> values;
	List<String> labels;
	
	public List<String> getNames() {
		return names;
	}
	public void setNames(List<String> names) {
		this.names = names;
	}
	public List<String> getValues() {
		return values;
	}
	public void setValues(List<String> values) {
		this.values = values;
	}
	public List<String> getLabels() {
		return labels;
	}
	public void setLabels(List<String> labels) {
		this.labels = labels;
	}
	
}
