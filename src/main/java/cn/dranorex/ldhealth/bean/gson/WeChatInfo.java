/*
 * Data holder for a WeChat user: identifiers, nickname, sex code, location, avatar URL and
 * privilege list.
 */
package cn.dranorex.ldhealth.bean.gson;

import java.util.List;

public class WeChatInfo {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public List<String> privilege;
    public String unionid;
}
