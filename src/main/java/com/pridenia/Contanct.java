/*
 * Holds the server endpoint addresses, each formed by appending a path to the single base URL, so
 * changing URL moves every endpoint at once.
 */
package com.pridenia;

public class Contanct {

    /**
     * Ends with a slash because each path below is appended without one; adding and updating goods
     * share the same save path.
     */
    public static final String URL = "http://app.shop.example:8098/";

    //登录
    public static final String LOGIN_URL = URL + "lf/shanghu/login";
    //修改商户信息
    public static final String UPDATE_USER = URL + "lf/shanghu/update";
    //分类列表
    public static final String CDKLIST_URL = URL + "lf/kind/list";
    //添加分类列表
    public static final String CDKADD_URL = URL + "lf/kind/save";
    //删除分类列表
    public static final String CDKDEL_URL = URL + "lf/kind/del";
    //商品查
    public static final String GOODLIST_URL = URL + "lf/goods/list";
    //商品增
    public static final String GOODADD_URL = URL + "lf/goods/save";
    //商品删
    public static final String GOODDEL_URL = URL + "lf/goods/del";
    //商品改
    public static final String GOODUPDATE_URL = URL + "lf/goods/save";

    //订单列表
    public static final String DINGDAN_URL = URL + "lf/order/list";
    //接单
    public static final String JIEDAN_URL = URL + "lf/order/save";
    //订单详情
    public static final String DINGDANDET_URL = URL + "lf/order/detailList";


//    上传图片
    public static final String FILEUPLOAD_URL = URL + "lf/fujian/upload";
}
