/*
 * Plain response shape with public fields and a nested obj carrying privContent; the constants
 * name the code values 200, 0 and 1.
 */
package com.qualavan.frame.vseven.entity;

public class PolicyModel {

    public int code;
    public Obj obj;
    public String msg;

    public static class Obj {
        public String privContent;
    }

    public static final int SUCCESSCODE = 200;//成功状态码
    public static final int ERRORCODE = 0;//失败状态码
    public static final int USEREXISTCODE = 1;//用户已经存在
}
