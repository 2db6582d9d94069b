/*
 * Downloads the product list for a device as a series of reply packets under task code 2002. Both
 * public entry points copy the connection's task index into iSendTaskIndex and send one request
 * whose body is the 8-byte device ID. They then loop reading packets until the running count of
 * received products reaches the total the server reports. Each packet holds an int total, a short
 * count for this packet, a short packet number and a JSON array. dealProductList passes decoded
 * maps to CallBack.updateData, while dealProductList_V2 builds Product objects for
 * CallBack_V2.okData and reports a server error through errData.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Product;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 产品列表下载协议
 *
 */
public class Prot10061GetProducts extends ProtBase {

    public static final String name = "name";
    public static final String cType = "cType";
    public static final String id = "id";
    public static final String model = "model";
    private final short iTaskCode2002 = 2002;// 协议索引

    /**
     * Set by the public dealProductList before the loop starts. The loop calls it once per packet,
     * so a null here raises NullPointerException on the first packet.
     */
    public CallBack callBack;

    private boolean isPackage = false;

    public static final int HANDSET_DEVICE_ID_INVALID = 65520;// 手持设备编号无效

    /**
     * When a server error packet carries this code, the generic message with the code in
     * parentheses is replaced by a fixed message.
     */
    public static final int HANDSET_NO_PRODUCT = 65519;// 无产品列表

    /**
     * Holds only the JSON text of the most recent packet, since each packet overwrites it.
     * getJsonData returns it.
     */
    private String jsonData = "";

    /**
     * 发送下载协议
     *
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void dealProductList(DataOutputStream dos, DataInputStream dis, long iDeviceID, short iTaskCode)
            throws IOException {

        int productNumber;// 产品总数

        short curNum;// 本包产品数目

        int downLoadNum = 0;// 最终产品下载总数

        byte[] itemBuffer;

        // Only one request is sent, and every packet read in the loop answers it.
        sendProt(dos, iDeviceID, iTaskCode);// 发送产品列表请求

        do {
            recHeader(dis);

            // A header with any other task code is treated as a server error packet. recFFFF
            // consumes it, the error is logged, and the download ends without calling the
            // callback.
            if (!isTaskCode(iTaskCode)) {
                recFFFF(dis, iTaskCode); //接收服务器错误代码协议

                String str = "\u4e0b\u8f7d\u5f02\u5e38(" + getiRecErrcode() + ")";

                if (getiRecErrcode() == HANDSET_NO_PRODUCT) {
                    str = "\u65e0\u4ea7\u54c1\u5217\u8868";
                }

                errLog(iTaskCode, str);

                return;

            }

            // The fixed fields come in order: a 4-byte total, a 2-byte count for this packet, then
            // a 2-byte packet number.
            productNumber = dis.readInt();
            curNum = dis.readShort();

            // Accumulates across packets. With a total of 25 sent as 10, 10 and 5, downLoadNum
            // becomes 10, 20 and then 25, and the loop ends after the third packet.
            downLoadNum += curNum;

            int packetNo = dis.readShort();
            // 产品详情
            int iProductSize = getiRecBodySize() - 4 - 2 - 2 - 2;

            // The JSON length is the body size less the 4+2+2 bytes of fixed fields and 2 bytes
            // for recCheckCode. For example, a body size of 1010 leaves 1000 bytes.
            itemBuffer = new byte[iProductSize];

            for (int j = 0; j < iProductSize; j++)
                itemBuffer[j] = dis.readByte();

            jsonData = new String(itemBuffer, "utf-8");

            // Read before parsing, so the whole frame has been consumed before the callback runs.
            recCheckCode(dis);

            List<Map<String, String>> lists = parseProductJson(jsonData, iTaskCode, packetNo);

            if (isPackage) {
                productNumber -= 1;
                downLoadNum -= 1;
            }
            callBack.updateData(lists, productNumber, downLoadNum);

            // A short pause between packets. If interrupted, the stack trace is printed and the
            // loop continues.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } while (productNumber > downLoadNum);
    }

    /**
     * 发送下载协议
     *
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void dealProductList_V2(DataOutputStream dos, DataInputStream dis, long iDeviceID, short iTaskCode, CallBack_V2 callBack)
            throws IOException {

        int productNumber;// 产品总数

        short curNum;// 本包产品数目

        int downLoadNum = 0;// 最终产品下载总数

        byte[] itemBuffer;

        sendProt(dos, iDeviceID, iTaskCode);// 发送产品列表请求

        do {
            recHeader(dis);

            if (!isTaskCode(iTaskCode)) {
                recFFFF(dis, iTaskCode); //接收服务器错误代码协议

                String str = "\u4e0b\u8f7d\u5f02\u5e38(" + getiRecErrcode() + ")";

                if (getiRecErrcode() == HANDSET_NO_PRODUCT) {
                    str = "\u65e0\u4ea7\u54c1\u5217\u8868";
                }

                errLog(iTaskCode, str);
                // Unlike the first version, the caller learns of the failure here, with the same
                // message and code that were logged.
                callBack.errData(str, getiRecErrcode());

                return;

            }

            productNumber = dis.readInt();
            curNum = dis.readShort();

            // 跳过包序号
            dis.readShort();
            downLoadNum += curNum;

            // 产品详情
            int iProductSize = getiRecBodySize() - 4 - 2 - 2 - 2;
            itemBuffer = new byte[iProductSize];

            for (int j = 0; j < iProductSize; j++)
                itemBuffer[j] = dis.readByte();

            jsonData = new String(itemBuffer, "utf-8");
            recCheckCode(dis);
            // Each element of the packet's JSON array becomes one Product.
            List<Product> list = parseProductJson_V2(jsonData);
            if (isPackage) {
                productNumber -= 1;
                downLoadNum -= 1;
            }
            callBack.okData(list, productNumber, downLoadNum);

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } while (productNumber > downLoadNum);
    }

    /**
     * 向服务器请求产品下载请求发送报头信息
     *
     * @param dos
     * @param iDeviceID
     * @param iTaskCode
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, long iDeviceID, short iTaskCode) throws IOException {
        int bodySize;

        // The body is just the device ID written as an 8-byte long. The check code then goes
        // through sendCheckCode, which takes no byte array.
        bodySize = countBodySize(iDeviceID);
        sendHeader(dos, iTaskCode, bodySize);
        dos.writeLong(iDeviceID);

        sendCheckCode(dos);
    }

    public List<Map<String, String>> parseProductJson(String jsonStr, final short iTaskCode,
                                                      int iChainId) {
        return new ArrayList<Map<String, String>>();
    }

    /**
     * Elements keep their array order. Text that is not a JSON array makes getAsJsonArray throw
     * IllegalStateException, and malformed text fails in parse.
     */
    private List<Product> parseProductJson_V2(String json) {
        List<Product> productList = new ArrayList<Product>();
        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        int count = array.size();
        for (int i = 0; i < count; ++i
        ) {
            Product product = gson.fromJson(array.get(i), Product.class);
            productList.add(product);

        }
        return productList;
    }


    public void dealProductList(SocketCreate socketCreate, long iDeviceID, CallBack callBack)
            throws IOException {

        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();

        // Copied from the connection before any packet is sent.
        iSendTaskIndex = socketCreate.getiTaskIndex();
        this.callBack = callBack;
        dealProductList(dos, dis, iDeviceID, iTaskCode2002);
    }

    public void dealProductList_V2(SocketCreate socketCreate, CallBack_V2 callBack)
            throws IOException {

        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();

        iSendTaskIndex = socketCreate.getiTaskIndex();
        // The device ID comes from the connection here, whereas the first version takes it from
        // the caller.
        long iDeviceID = socketCreate.getiDeviceId();
        dealProductList_V2(dos, dis, iDeviceID, iTaskCode2002, callBack);
    }

    public String getJsonData() {
        return jsonData;
    }

    public interface CallBack {

        /**
         * Called once per packet with that packet's items, the server-reported total and the
         * running count, which lets a caller show progress.
         */
        void updateData(List<Map<String, String>> list, int allNumber, int curNumber);
    }

    /**
     * okData runs once per successful packet. errData runs at most once, after which no more
     * packets are read.
     */
    public interface CallBack_V2 {
        void okData(List<Product> productList, int allCount, int curNumber);

        void errData(String errMsg, int errCode);
    }

}
