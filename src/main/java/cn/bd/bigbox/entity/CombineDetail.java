/*
 * Reply body of the combine detail request.
 */
package cn.bd.bigbox.entity;

/**
 * 模板详情
 */
public class CombineDetail {

    public String title;

    public String imageUrl;
}
