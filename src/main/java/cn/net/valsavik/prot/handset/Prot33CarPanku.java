/*
 * Sends a task-33 request with up-type 1, a child label ID and an empty data area. It then reads
 * one of two replies: an error block, whose code becomes a readable errMsg, or a length-prefixed
 * UTF-8 JSON body that Gson parses into pankuBean. The outcome is kept in fields and the success
 * flag, which the getters read after dealProt returns.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot33PankuBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

//33 盘库
public class Prot33CarPanku extends ProtBase {

    private final short iTaskCode33 = 33 ;
    public String jsonData ;
    private Prot33PankuBean pankuBean ;
    /**
     * Null or empty input becomes "0" so that Long.valueOf always receives parsable text. Any
     * other non-numeric text still throws NumberFormatException.
     */
    public void dealProt(SocketCreate oSock, String sChildId ) throws SocketTimeoutException, IOException {
        if( null == sChildId || "".equals(sChildId) ){
            sChildId = "0" ;
        }
        dealProt(oSock, Long.valueOf(sChildId));
    }
    public void dealProt(SocketCreate oSock, long iChildId ) throws SocketTimeoutException, IOException {
        //发送
        sendProt(oSock.getDos(), iTaskCode33 , (short) 1 , iChildId,"") ;
        //回传处理
        recProt(oSock.getDis(),iTaskCode33);
    }
    public String errMsg ;
    public final int errUpType = 0xFFC9 ;  //上行的统计方式不对
    public final int errNoProductId = 0xFFC8 ; //没有对应的产品编号
    private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
        //2.1、协议头部分
        recHeader(dis);
        //2.2、FFFF异常处理
        System.out.println("1");
        // The FFFF marker in the header selects the branch. The error path reads the error block
        // and sets success to false, and the data path reads the JSON and check code.
        if( this.isFFFF() ){
            recFFFF(dis,iTaskCode) ;
            // Known codes get specific messages. Any other code falls through to a generic message
            // that contains the numeric code.
            if( this.getiRecErrcode() == errUpType ){
                errMsg = "\t盘库统计时，上行的统计方式不对("+this.getiRecErrcode()+")" ;
            }else if( this.getiRecErrcode() == errNoProductId ){
                errMsg = "\t盘库按labelID统计时，没有对应的产品ID("+this.getiRecErrcode()+")" ;
            }else{
                errMsg = "盘库异常("+this.getiRecErrcode()+")" ;
            }
            this.setSuccess(false);
        }else{
            this.setSuccess(true);
            //数据长度 + JSON数据
            jsonData = this.getUTF8(dis,dis.readShort()) ;
            pankuBean = new Gson().fromJson(jsonData, Prot33PankuBean.class);
            //校验位
            recCheckCode(dis);
        }
    }
    public String getJsonData(){
        return this.jsonData;
    }
    public Prot33PankuBean getPankuBean(){
        return this.pankuBean ;
    }
    public String getErrMsg(){
        // If no error branch has run, for example after a successful reply or before dealProt is
        // called, a generic message is filled in and kept.
        if( null == errMsg ) errMsg = "盘库异常(未知)" ;
        return errMsg ;
    }
    /**
     * 发送协议
     * @param oDos
     * @param iTaskCode
     * @param iUpType
     * @param iChildId
     * @param sQef
     * @throws SocketTimeoutException
     * @throws IOException
     */
    private void sendProt(DataOutputStream oDos, short iTaskCode , short iUpType,long iChildId,String sQef) throws SocketTimeoutException, IOException {
        // The data area is encoded to bytes first so that its length can go into the header size
        // and into the length field.
        byte[] btTemp = this.string2bytes(sQef) ;
        // The byte count is cast to short because the protocol writes it as a two-byte field ahead
        // of the data.
        short iDef = (short)btTemp.length ;
        //1、协议头部分
        sendHeader(oDos,iTaskCode,countBodySize(iUpType,iChildId,iDef,btTemp));
        //2、协议体部分
        //2.1、上行类型
        oDos.writeShort(iUpType);
        //2.1、儿子标签ID
        sendiLabel(oDos,iChildId);
        //2.2、长度
        oDos.writeShort(iDef);
        //2.4 数据区
        oDos.write(btTemp);
        //10、校验位
        sendCheckCode(oDos);
    }

}
