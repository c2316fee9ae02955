package com.tortelix.jhsdk.model;

import java.util.List;

/**
 * The ad position configuration answer: error code and message, the request string that is
 * sent back with reports, and the weighted list of network slots.
 */
public class AdModels {
	private String request_id;
	private int error_code;
	private String message;
	private String request_str;
	private String joinParam;
	/**
	 * The order is as received; each slot's weight lies in its own pr.
	 */
	private List<AdModel> weight_data;

	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRequest_str() {
		return request_str;
	}

	public void setRequest_str(String request_str) {
		this.request_str = request_str;
	}

	public void setJoinParam(String joinParam) {
		this.joinParam = joinParam;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object.
	 */
	public List<AdModel> getWeight_data() {
		return weight_data;
	}

	public void setWeight_data(List<AdModel> weight_data) {
		this.weight_data = weight_data;
	}
}
