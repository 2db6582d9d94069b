/*
 * Sends a task-36 request whose body is a small JSON object holding a car number, then reads the
 * reply. A reply carrying the same task code sets success and stores the raw JSON. Any other reply
 * clears success and, when it is FFFF, reads the error block. getCarInfo parses the stored JSON on
 * demand and returns null unless the last call succeeded.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.Prot36CarInfoBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

//36 车辆相关信息
public class Prot36CarGetInfo extends ProtBase {

    private final int noCarNoErrCode = 0xFFB6;
    private final short iTaskCode36 = 36;

    public void dealProt(SocketCreate oDc,String carNo)  throws  IOException {
        String jsonData ;
        // 车牌号按JSON字符串转义
        jsonData = "{"+"\"car_no\": "+new Gson().toJson(String.valueOf(carNo))+"}";
        sendProt(oDc.getDos(), iTaskCode36 , jsonData) ;
        //回传处理
        recProt(oDc.getDis(),iTaskCode36);
    }

    //------------------------------------------------------------------------------------------------------------------
    public boolean isNoCarNoErrCode() {
        return noCarNoErrCode==this.getiRecErrcode();
    }
    //------------------------------------------------------------------------------------------------------------------
    private String rJson;
    public String getJson(){
        return rJson;
    }
    public Prot36CarInfoBean getCarInfo(){
        // Returns null for error replies or an empty body, so callers must check for null before
        // using the bean.
        if(rJson==null||rJson.isEmpty()||!this.isSuccess())
            return null;
        return new Gson().fromJson(rJson,Prot36CarInfoBean.class);
    }
    private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
        //2.1、协议头部分
        recHeader(dis);

        // A matching task code means a data reply. getUTF8 is given the body size minus 2 as the
        // text length, so a body size of 52 gives 50, and recCheckCode reads after it.
        if (isTaskCode(iTaskCode)){
            this.setSuccess(true);
            rJson = getUTF8(dis, this.getiRecBodySize()-2);
            recCheckCode(dis);
        }else {
            this.setSuccess(false);
            // A reply that is neither the task code nor FFFF leaves success false, sets no JSON
            // and reads nothing more.
            if (isFFFF()){
                recFFFF(dis, iTaskCode);
            }
        }
    }

    //36获取车辆信息
    private void sendProt(DataOutputStream oDos,  short iTaskCode36, String sJson)throws SocketTimeoutException, IOException{
        byte[] btJson = string2bytes(sJson);
        //1、协议头部分
        sendHeader(oDos,iTaskCode36, countBodySize(btJson));
        //2、协议体部分
        //2.3、主体
        oDos.write(btJson) ;
        //10、校验位
        sendCheckCode(oDos);
    }
}
