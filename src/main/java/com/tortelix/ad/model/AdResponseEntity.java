package com.tortelix.ad.model;

import java.util.List;

/**
 * The ad server's answer, as YGJSONUtils.getAdResponseEntity reads it.
 */
public class AdResponseEntity {
    public int error_code;
    public String message;
    public String request_id;
    public int total_num;
    public long expiration_time;
    /**
     * The returned ads; total_num is a separate count sent by the server.
     */
    public List<ADEntity> ads;
}
