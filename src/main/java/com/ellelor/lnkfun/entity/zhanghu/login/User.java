/*
 * Mutable user profile with a nested JiGou record made of an int id and a name. Besides plain
 * accessors and a full constructor, getInfo merges another User into this one. It always
 * overwrites uid, gid and sex, but copies each string field and jg only when the source value is
 * non-empty or non-null, so a partial update keeps the existing values. toString lists every field
 * and prints jg through JiGou.toString as id&name.
 */
package com.ellelor.lnkfun.entity.zhanghu.login;

import android.text.TextUtils;

public class User {
    private long uid;
    private int gid;
    private String phone;
    private String userName;
    private String headImage;
    private String headImgThumb;
    /**
     * sex is an int code; getInfo copies it unconditionally, so a source holding 0 resets it.
     */
    private int sex;
    private String age;//出生日期
    private String bookAge;//书龄

    private String memo;
    /**
     * city and province hold ids, while province_txt and city_txt hold display names. getInfo
     * updates each of them on its own, so an id can change while its text keeps the old value if
     * the source lacks that text.
     */
    private String city;//市的id
    private String province;//省的id
    private String province_txt;//省
    private String city_txt;//市

    private String font_tpye;
    private String honor;//荣誉（等级）

    /**
     * jg stays null unless setJg or getInfo supplies one; neither constructor sets it.
     */
    private JiGou jg;

    /**
     * Leaves every field at its default: 0 for the numbers, null for the strings and for jg.
     */
    public User(){

    }

    /**
     * Sets every field except jg, which stays null.
     */
    public User(long uid, int gid, String phone, String userName, String headImage, String headImgThumb, int sex, String age, String bookAge, String memo, String city, String province, String province_txt, String city_txt, String font_tpye, String honor) {
        this.uid = uid;
        this.gid = gid;
        this.phone = phone;
        this.userName = userName;
        this.headImage = headImage;
        this.headImgThumb = headImgThumb;
        this.sex = sex;
        this.age = age;
        this.bookAge = bookAge;
        this.memo = memo;
        this.city = city;
        this.province = province;
        this.province_txt = province_txt;
        this.city_txt = city_txt;

        this.font_tpye = font_tpye;
        this.honor = honor;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getHeadImgThumb() {
        return headImgThumb;
    }

    public void setHeadImgThumb(String headImgThumb) {
        this.headImgThumb = headImgThumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBookAge() {
        return bookAge;
    }

    public void setBookAge(String bookAge) {
        this.bookAge = bookAge;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_txt() {
        return province_txt;
    }

    public void setProvince_txt(String province_txt) {
        this.province_txt = province_txt;
    }

    public String getCity_txt() {
        return city_txt;
    }

    public void setCity_txt(String city_txt) {
        this.city_txt = city_txt;
    }

    public String getFont_tpye() {
        return font_tpye;
    }

    public void setFont_tpye(String font_tpye) {
        this.font_tpye = font_tpye;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public JiGou getJg() {
        return jg;
    }

    public void setJg(JiGou jg) {
        this.jg = jg;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not; a null string prints as
     * 'null', and a null jg prints as null.
     */
    @Override
    public String toString() {
        return "User{" +
                "uid=" + uid +
                ", gid=" + gid +
                ", phone='" + phone + '\'' +
                ", userName='" + userName + '\'' +
                ", headImage='" + headImage + '\'' +
                ", headImgThumb='" + headImgThumb + '\'' +
                ", sex=" + sex +
                ", age='" + age + '\'' +
                ", bookAge='" + bookAge + '\'' +
                ", memo='" + memo + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", province_txt='" + province_txt + '\'' +
                ", city_txt='" + city_txt + '\'' +
                ", font_tpye='" + font_tpye + '\'' +
                ", honor='" + honor + '\'' +
                ", jg=" + jg +
                '}';
    }

    /**
     * Nested pair of an int id and a name. It has no no-arg constructor, so it must be built with
     * both values.
     */
    public static class JiGou {
        private int jg_id;
        private String jg_name;

        public JiGou(int jg_id, String jg_name) {
            this.jg_id = jg_id;
            this.jg_name = jg_name;
        }

        public int getJg_id() {
            return jg_id;
        }

        public void setJg_id(int jg_id) {
            this.jg_id = jg_id;
        }

        public String getJg_name() {
            return jg_name;
        }

        public void setJg_name(String jg_name) {
            this.jg_name = jg_name;
        }

        @Override
        public String toString() {
            // Joins id and name with '&'; e.g. id 3 and name "abc" give "3&abc", and a null name
            // gives "3&null".
            return jg_id + "&" + jg_name;
        }
    }
    /**
     * Copies values from user into this object and returns nothing; a null argument leaves this
     * object untouched.
     */
    public void getInfo(User user){
        if (user==null){
            return;
        }
        // Numeric fields have no empty state, so uid and gid are always taken from the source,
        // even when they are 0.
        this.uid=user.getUid();
        this.gid=user.getGid();
        // TextUtils.isEmpty treats null and "" alike, so neither can clear an existing value; e.g.
        // a source phone of "" keeps the current phone.
        if (!TextUtils.isEmpty(user.getPhone())){
            this.phone=user.getPhone();
        }
        if (!TextUtils.isEmpty(user.getUserName())){
            this.userName=user.getUserName();
        }
        if (!TextUtils.isEmpty(user.getHeadImage())){
            this.headImage=user.getHeadImage();
        }
        if (!TextUtils.isEmpty(user.getHeadImgThumb())){
            this.headImgThumb=user.getHeadImgThumb();
        }
        this.sex=user.getSex();
        if (!TextUtils.isEmpty(user.getAge())){
            this.age=user.getAge();
        }
        if (!TextUtils.isEmpty(user.getBookAge())){
            this.bookAge=user.getBookAge();
        }
        if (!TextUtils.isEmpty(user.getMemo())){
            this.memo=user.getMemo();
        }

        if (!TextUtils.isEmpty(user.getCity())){
            this.city=user.getCity();
        }
        if (!TextUtils.isEmpty(user.getProvince())){
            this.province=user.getProvince();
        }
        if (!TextUtils.isEmpty(user.getProvince_txt())){
            this.province_txt=user.getProvince_txt();
        }
        if (!TextUtils.isEmpty(user.getCity_txt())){
            this.city_txt=user.getCity_txt();
        }
        if (!TextUtils.isEmpty(user.getFont_tpye())){
            this.font_tpye=user.getFont_tpye();
        }

        if (!TextUtils.isEmpty(user.getHonor())){
            this.honor=user.getHonor();
        }
        // The same JiGou instance is assigned, not copied, so a later setJg_id or setJg_name
        // through either user changes what both see.
        if (user.getJg()!=null){
            this.jg=user.getJg();
        }

    }
}
