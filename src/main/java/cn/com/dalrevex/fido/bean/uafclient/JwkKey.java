/*
 * Holds a JSON Web Key for an elliptic-curve public key, with the key type defaulting to EC and
 * the curve to P-256, so only the x and y coordinates need setting.
 */
package cn.com.dalrevex.fido.bean.uafclient;

public class JwkKey {

    public String kty = "EC";
    public String crv = "P-256";
    public String x;
    public String y;

    public String getKty() {
        return kty;
    }

    public void setKty(String kty) {
        this.kty = kty;
    }

    public String getCrv() {
        return crv;
    }

    public void setCrv(String crv) {
        this.crv = crv;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
