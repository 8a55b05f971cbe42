package com.mobile.common.po;

import java.io.Serializable;

/**
 * TURN relay server settings from the platform (JSON keys ip, usrname, passwd, realm, port,
 * tls_port), handed to the SDK. Serializable because TurnConfigUtil keeps it locally.
 */
public class TurnConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String turn_ip;
    private String usrname;
    private String passwd;
    private String realm;
    private int turn_port;
    private int tls_port;

    public void setTurn_ip(String turn_ip) {
        this.turn_ip = turn_ip;
    }

    public void setUsrname(String usrname) {
        this.usrname = usrname;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setTurn_port(int turn_port) {
        this.turn_port = turn_port;
    }

    public void setTls_port(int tls_port) {
        this.tls_port = tls_port;
    }
}
