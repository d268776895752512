/*
 * Wraps the outcome of an HTTP call as a status code plus the parsed JSON body. A new Response
 * holds only a status. update then stores the body and takes the status from it through
 * HttpHelper, and the accessors return null while no body is set.
 */
package com.zenrelix.client.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrelix.client.HttpHelper;

import java.io.Serializable;

public class Response implements Serializable {
	private static final long serialVersionUID = 8599967400657608088L;
	private int status;
	private JsonObject result;

	public Response(int status) {
		this.status = status;
		this.result = null;
	}

	public int getStatus() {
		return status;
	}

	public int getNegativeStatus() {
		// Forces a non-positive value: 404 gives -404, -3 stays -3 and 0 stays 0.
		return -Math.abs(status);
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getMessage() {
		return result == null ? null : HttpHelper.getMessageText(result);
	}
	
	public String getValidMessage() {
		// Only positive statuses expose the message text, and zero or negative give null.
		return status > 0 ? getMessage() : null;
	}

	public JsonElement getData() {
		return result == null ? null : result.get("data");
	}
	
	public JsonObject getResult() {
		return result;
	}

	public JsonElement getExtraElement(String memberName) {
		return result == null ? null : result.get(memberName);
	}

	@Override
	public String toString() {
		return "Response [status=" + status + ", httpResult=" + result + "]";
	}

	public void update(JsonObject result) {
		// A null body keeps the previous status and result.
		if (result != null) {
			this.result = result;
			this.status = HttpHelper.getStatus(this.result);
		}
	}
}
