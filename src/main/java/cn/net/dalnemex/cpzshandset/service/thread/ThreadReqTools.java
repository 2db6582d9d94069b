/*
 * Turns server error codes into messages for the user, and reads a cached login account from the
 * app's "config" cache.
 */
package cn.net.dalnemex.cpzshandset.service.thread;

import cn.net.dalnemex.cpzshandset.MyHandsetApp;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;

public class ThreadReqTools {


    /**
     * 获取共同的错误信息
     */
    public static String getCommonErrorMsg(int errCode){
        String commonStr = "请求时遇到错误信息\n错误码：";

        switch (errCode){
            case 65500: commonStr = "客户端上行的协议与工作模式不匹配\n错误码：";break;
            case 65472 : commonStr = "json解析错误\n错误码：";break;
            case 0x02 : commonStr = "数据库插入失败\n错误码：";break;
            case 65471 : commonStr = "该标签不是中国追溯的合法标签\n错误码：";break;
        }
        // The code is appended in uppercase hex, so 65500 gives "...错误码：FFDC". An unlisted code
        // such as 10 gets the generic prefix plus "A".
        return commonStr+String.format("%X", errCode);
    }

    public static String getErrorMsg(int errCode){
        String errorMsg="请求时遇到错误信息";
        try{
            // valueOf throws IllegalArgumentException when no constant has that name, as with
            // 10038, and the default text is kept. A negative code builds a name like "code_-1",
            // which also finds no constant.
            ThreadErrorConstant threadErrorConstant=  ThreadErrorConstant.valueOf("code_"+errCode);
            errorMsg=threadErrorConstant.getError_msg();
        }catch (IllegalArgumentException e){
            // 未知错误码时使用默认信息
        }
        return errorMsg;
    }

    /**
     * Returns whatever CacheGet holds under the key "liqueurSFYLoginAccount" in the "config"
     * cache, read through the application context.
     */
    public static String getLiqueurAccount(){
        // 白酒登陆账号
        String sfyAccount = new CacheGet().getCacheStringG(MyHandsetApp
                .getAppContext(), "config",
                "liqueurSFYLoginAccount");
        return  sfyAccount;
    }

}
