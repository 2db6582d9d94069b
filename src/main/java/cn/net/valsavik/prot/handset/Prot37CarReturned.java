/*
 * Sends a task-37 request whose body is JSON holding an array of label strings under "labels",
 * then reads the reply. A reply with the matching task code sets success and stores its JSON text.
 * Other replies clear success and read the error block when it is FFFF. getReturnedBean turns the
 * stored JSON into a Prot37ReturnedBean with Gson.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot37ReturnedBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

//37 车辆归还
public class Prot37CarReturned extends ProtBase {

    private final short iTaskCode37 = 37;

    public void dealProt(SocketCreate oDc,String[] label)  throws  IOException {
        Gson gson = new Gson();
        Map<String,Object > mapData = new HashMap<>();
        // Gson writes a String[] as a JSON array, so labels {"1","2"} give {"labels":["1","2"]}.
        mapData.put("labels", label) ;
        String retData = gson.toJson(mapData);
        sendProt(oDc.getDos(), iTaskCode37 , retData) ;
        //回传处理
        recProt(oDc.getDis(),iTaskCode37);
    }

    //------------------------------------------------------------------------------------------------------------------
    private String rJson;
    public String getJson(){
        return rJson;
    }
    /**
     * Each call parses rJson again with a new Gson and returns a new bean. After a failed reply it
     * returns null.
     */
    public Prot37ReturnedBean getReturnedBean() {
        if(rJson==null||rJson.isEmpty()||!this.isSuccess())
            return null;
        return new Gson().fromJson(rJson, Prot37ReturnedBean.class);
    }
    //------------------------------------------------------------------------------------------------------------------
    private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
        //2.1、协议头部分
        recHeader(dis);
        if (isTaskCode(iTaskCode)){
            this.setSuccess(true);
            // The body size minus 2 is used as the text length. For example, a body size of 40
            // gives 38 bytes of JSON before recCheckCode runs.
            rJson = getUTF8(dis, this.getiRecBodySize()-2);
            recCheckCode(dis);
        }else {
            // Success is cleared before the FFFF check, so any reply that is not a data reply
            // counts as a failure even when no error block is read.
            this.setSuccess(false);
            if (isFFFF()){
                recFFFF(dis, iTaskCode);
            }
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    //37车辆归还
    private void sendProt(DataOutputStream oDos, short iTaskCode37, String sJson)throws SocketTimeoutException, IOException{
        // The header size comes from the same byte array that is written next, so the declared
        // length and the body stay in step.
        byte[] btJson = string2bytes(sJson);
        //1、协议头部分
        sendHeader(oDos,iTaskCode37,countBodySize(btJson));
        //2、协议体部分
        //2.3、主体
        oDos.write(btJson) ;
        //10、校验位
        sendCheckCode(oDos);
    }
}
