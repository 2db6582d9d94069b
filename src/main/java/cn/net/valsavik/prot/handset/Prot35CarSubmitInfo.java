/*
 * Collects the car number, engine number, VIN, the connection's company ID and a label ID into a
 * map. It serialises the map to JSON with Gson and sends the result as the whole body of a task-35
 * request. The reply is read only as a header plus an error block, so success is judged from the
 * received error code.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

//35 上传车辆相关信息
public class Prot35CarSubmitInfo extends ProtBase {

    private final short iTaskCode35 = 35;

    public void dealProt(SocketCreate oDc, String sCardNo, String sFadong, String sCheJiao,String sLabelId)  throws  IOException {
        Gson gson = new Gson();
        Map<String, Object> mapData = null;
        // Because this is a HashMap, the key order in the generated JSON is not fixed. The
        // receiver must match fields by name.
        mapData = new HashMap<>();
        mapData.put("car_no", sCardNo);
        mapData.put("engine_no", sFadong);
        mapData.put("vin", sCheJiao);
        // The company ID comes from the connection object rather than from a parameter, so it
        // follows whichever session sends the request.
        mapData.put("company_id",oDc.getiCompanyId()) ;
        mapData.put("label_id",sLabelId);

        String retData = gson.toJson(mapData);

        sendProt(oDc.getDos(), iTaskCode35 , retData) ;
        //回传处理
        recProt(oDc.getDis(),iTaskCode35);
    }
    private void recProt(DataInputStream dis, short iTaskCode35) throws IOException {
        //2.1、协议头部分
        recHeader(dis);
        //2.2、FFFF异常处理
        recFFFF(dis,iTaskCode35) ;
    }

    //35上传车架号、发动机号
    private void sendProt(DataOutputStream oDos,  short iTaskCode35, String sJson)throws SocketTimeoutException, IOException{
        // The outgoing JSON is handed to errLog together with the task code before any bytes are
        // written.
        this.errLog(iTaskCode35,sJson);
        byte[] btJson = string2bytes(sJson);
        //1、协议头部分
        sendHeader(oDos,iTaskCode35, countBodySize(btJson));
        //2、协议体部分
        //2.3、主体
        oDos.write(btJson) ;
        //10、校验位
        sendCheckCode(oDos);
    }
}
