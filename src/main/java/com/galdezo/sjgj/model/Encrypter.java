/*
 * Two static shortcuts, each making a fresh DataTranslater: enc returns transfer(xml), desc
 * returns parse(xml).
 */
package com.galdezo.sjgj.model;

import com.galdezo.sjgj.util.DataTranslater;

public class Encrypter {

    //魔法加密
    public static String enc(String xml) {
        return new DataTranslater().transfer(xml);
    }

    //魔法解密
    public static String desc(String xml) {
        return new DataTranslater().parse(xml);
    }
}
