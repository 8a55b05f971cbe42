package com.mobile.common.po;

/**
 * Plain holder with public fields and no accessors. Int fields such as port, tcp_enable and
 * hasSecret stay 0 until assigned.
 */
public class LogonHostInfo {
    //登录信息
    //	新用户，老用户,厂商                     0,1,2
    //新用户介入地址，厂商介入地址
    public String url;
    public int type;
    public String username;
    public String password;
    // token
    public String token;
    //host_id
    public String host_id;
    //cloudname
    public String cloudname;
    //nvs iP
    public String nvs_ip ;
    //nvs port
    public int port;
    //server端IP
    public String proxy_ip;
    //tcp模式是否可以使用
    public int tcp_enable;
    //中转模式是否可以使用
    public int relay_enable;
    // 域名服务器ip
    public String dns_name;
    // 域名服务器port
    public int dns_server_port;
    // 双因子固定秘钥
    public String account_passwd;
    // 双因子动态秘钥
    public String account_name;
    // 双因子是否可用
    public int hasSecret;
    // 证书地址
    public String ca_path;
    //刷新token的url
    public String refresh_base_url;
}
