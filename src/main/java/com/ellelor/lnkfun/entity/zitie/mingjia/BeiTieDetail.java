package com.ellelor.lnkfun.entity.zitie.mingjia;

public class BeiTieDetail {
	//图
	public long id;
	public String image; //原图URL
	public String image_handle; //处理过的图片URL
	public String name;  //碑帖标题
	public int calligrapher_id; //书法家id
	public String calligrapher_name; //书法家名字
	public int fontid; //字体id
	public String font; //字体名字
	public String imgid; //本人拥有此碑帖的图片id
    /**
     * Fractional order index. It is not an int, so rounding can merge neighbouring entries.
     */
    public float weigh; //碑帖序号,float类型
	public long beitieid; //碑贴语录id
	public int hits; //碑帖点击数
	//本人拥有此碑贴 0 不存在 1存在
	public int is_book;
	
	//是否有收藏
	public int is_collection; //0 未收藏, 1 收藏
	/**
	 * Often null. Fall back to name when displaying.
	 */
	public String bietie_name; //碑帖名字,有时为null
	public String shuxiedongtai;
	public String video;
	public String f;
    public String psign;
    public String bs;


}
