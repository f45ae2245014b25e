/* Stand-in for the jdlink native library's key pair bean (not the vendor's code). */
package com.jd.smart.jdlink.model;

public class EccKeyInfo {
    private byte[] prikey;
    private byte[] pubkey;

    public byte[] getPrikey() {
        return prikey;
    }

    public byte[] getPubkey() {
        return pubkey;
    }

    public void setPrikey(byte[] prikey) {
        this.prikey = prikey;
    }

    public void setPubkey(byte[] pubkey) {
        this.pubkey = pubkey;
    }
}
