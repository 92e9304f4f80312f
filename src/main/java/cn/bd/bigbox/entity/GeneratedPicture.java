/*
 * Reply body of the generate request, holding the picture address.
 */
package cn.bd.bigbox.entity;

/**
 * 服务器生成的图片
 */
public class GeneratedPicture {

    public String url;
}
