/*
 * Paged request for a channel's media, with the id sent as ChannelID. Defaults are 36 items per
 * page, 144X81 pictures and OR joining.
 */
package com.drabelix.kalturaapi.data.request;

import com.google.gson.annotations.SerializedName;
import com.drabelix.kalturaapi.data.InitObj;
import com.drabelix.kalturaapi.data.OrderObj;

import java.util.ArrayList;
import java.util.List;

public class MediaRequest {

    @SerializedName("ChannelID")
    private int channelId;

    private int pageSize = 36;

    private String picSize = "144X81";

    private InitObj initObj;

    private String cutWith = "OR";

    private int pageIndex = 0;

    /**
     * Nothing in this class adds to this list, so Gson writes it as an empty array rather than
     * leaving it out.
     */
    private List<Object> tagsMetas = new ArrayList<>();
    private OrderObj orderObj;

    public MediaRequest(int channelId, InitObj initObj, OrderObj orderObj, int pageIndex) {
        this.channelId = channelId;
        this.initObj = initObj;
        this.pageIndex = pageIndex;
        this.orderObj = orderObj;
    }
}
