/*
 * Public-field record of one history entry; imageId binds to the JSON key "imageid" under Gson.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import com.google.gson.annotations.SerializedName;

public class WholePictureHistory {
	public String content;
	public String beitieid;
	public String id;
	@SerializedName("imageid")
	public String imageId;

	public int isMyRubbing;
	public String user_id;
}
