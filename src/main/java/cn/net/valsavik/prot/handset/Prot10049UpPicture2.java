/*
 * Uploads a picture file to the server as task 10049, splitting it into chunks of up to 60000
 * bytes and sending each chunk as its own frame. recProt drives the whole exchange. For every
 * chunk it builds a Prot10049SendBean holding the name, total size, extension and a running index.
 * It then writes the header, JSON length, JSON and picture bytes, followed by a check code over
 * those same bytes, and reads one server reply through recJson. Replies update resBean, add their
 * result into failNum and overwrite errcode, so callers read these after dealPicture returns; an
 * empty path sends one JSON-only frame instead.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10049SendBean;
import cn.net.valsavik.prot.handset.bean.Prot10049UpPictrueBean;
import cn.net.valsavik.prot.utils.CRCUtils;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * 上传图片
 */
public class Prot10049UpPicture2 extends ProtBase {
    private final short iTaskCode10049 = 10049;
    private Gson gson;
    private String picName;
    /**
     * Chunk sequence number written into each frame's bean. It counts up from 1 and is set to 0
     * for the final chunk. It lives on the instance, so it returns to 0 only when a final chunk is
     * reached.
     */
    int index = 0;
    private String extension = "jpg";
    /**
     * Running sum of the result field of every reply received, across chunks and across calls on
     * this instance.
     */
    private int failNum = 0;
    /**
     * Error code from the most recent reply only.
     */
    private int errcode = 0;

    private Prot10049UpPictrueBean resBean;

    public Prot10049UpPictrueBean getResBean() {
        return resBean;
    }

    public void setResBean(Prot10049UpPictrueBean resBean) {
        this.resBean = resBean;
    }

    public Prot10049UpPicture2(String picName, String extension) {
        gson = new Gson();
        this.picName = picName;
        this.extension = extension;
    }

    /**
     * Entry point; the socket and its streams come from socketCreate and are used in place, not
     * opened or closed here.
     */
    public void dealPicture(SocketCreate socketCreate, String PicStr) throws IOException {
        recProt(socketCreate, PicStr);
    }

    public int getFailNum() {
        return failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * 发送协议包体
     * 接收
     *
     * @param picstr
     * @throws IOException
     */
    private void recProt(SocketCreate socketCreate, String picstr) throws IOException {
        DataInputStream dis = null;
        DataOutputStream dos = null;
        Socket socket = socketCreate.getSocket();
        dos = socketCreate.getDos();
        dis = socketCreate.getDis();
        // Nothing is sent, and no reply is read, when the socket is not connected or its output is
        // shut down.
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode10049, "开始发送图片信息" + picstr);
                if (!StrUtils.isEmpty(picstr)) {
                    File file = new File(picstr);
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        // The total size goes into every chunk's bean, not just the first,
                        // alongside that chunk's index.
                        int picSize = (int) file.length();
                        int bufferMaxSize = 60000;
                        byte[] bufferPicture = new byte[bufferMaxSize];
                        int length = 0;
                        int cLen = 0;
                        debugLog(iTaskCode10049, "picSize:" + picSize);
                        // Example with a 150000-byte file and full reads: chunks of 60000, 60000
                        // and 30000 bytes get index 1, 2 and then 0, because after the third read
                        // cLen reaches picSize.
                        while ((length = fis.read(bufferPicture)) != -1) {
                            cLen = cLen + length;
                            debugLog(iTaskCode10049, "cLen:" + cLen + "   length:" + length);
                            index++;
                            // The last chunk is flagged only by index 0; the bean has no separate
                            // end marker.
                            if (cLen >= picSize) {
                                index = 0;
                            }
                            // Body size is the 2-byte JSON length prefix plus strLen plus this
                            // chunk's picture bytes; e.g. a strLen of 100 and a 30000-byte chunk
                            // give 30102.
                            int bodySize = 2;
                            Prot10049SendBean sendBean = getImageUpBean(picName, picSize, extension, index);
                            String str = gson.toJson(sendBean).toString();
                            int strLen = countBodySize(str);
                            //2即为cPicLength的长度 strLen即json的长度
                            bodySize = bodySize + strLen;
                            //length 即为cPicture的长度
                            bodySize = bodySize + length;
                            debugLog(iTaskCode10049, "   bodySize:" + (short) bodySize + "   jsonSize:" + str);
                            // The write order must match what the receiver parses: header, JSON
                            // length short, JSON bytes, picture bytes, then check code.
                            sendHeader(dos, iTaskCode10049, (short) bodySize);
                            byte[] jsonBytes = str.getBytes("UTF-8");
                            dos.writeShort((short) jsonBytes.length);
                            dos.write(jsonBytes);
                            dos.write(bufferPicture, 0, length);
                            // The check code is computed over spliceByte's copy of the length
                            // prefix, the JSON and only the first length picture bytes, which is
                            // exactly the body just written.
                            sendCheckCoded(dos, new Object[]{spliceByte(str, bufferPicture, length)});

                            // Each chunk waits for its own reply before the next file read, so
                            // sending and receiving stay in lockstep, one reply per chunk.
                            if (socket.isConnected()) {
                                if (!socket.isInputShutdown()) {
                                    recJson(dis);
                                }
                            }
                        }
                    } finally {
                        // The file stream is closed even if a write, a read or a reply parse
                        // throws.
                        fis.close();
                    }
                } else {
                    // With no file path, a single frame carries only the JSON, with size 0 and
                    // index 0.
                    int bodySize = 2;
                    Prot10049SendBean sendBean = getImageUpBean(picName, 0, extension, 0);
                    String str = gson.toJson(sendBean).toString();
                    int strLen = countBodySize(str);
                    bodySize = bodySize + strLen;
                    debugLog(iTaskCode10049, "   bodySize:" + (short) bodySize);
                    sendHeader(dos, iTaskCode10049, (short) bodySize);
                    byte[] jsonBytes = str.getBytes("UTF-8");
                    dos.writeShort((short) jsonBytes.length);
                    dos.write(jsonBytes);
                    // The CRC16 of the length prefix plus JSON is written directly as the trailing
                    // short instead of going through sendCheckCoded; this branch reads no reply.
                    dos.writeShort(CRCUtils.CRC16(spliceByte(str)));
                }
            }
        }
    }

    private void sendProt(SocketCreate socketCreate, String picstr) {

    }


    /**
     * 获取服务器反馈
     *
     * @throws IOException
     */
    private void recJson(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10049, "获取接收的数据");
        // Reads one reply frame: the header, then getiRecBodySize() - 2 bytes as UTF-8 JSON, then
        // the check code.
        recHeader(dis);
        String strJson = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode10049, strJson);
        if (!StrUtils.isEmpty(strJson)) {
            resBean = gson.fromJson(strJson, Prot10049UpPictrueBean.class);
            // result is added rather than stored, so failNum totals the results of all chunks of
            // an upload.
            failNum = failNum + resBean.getResult();
            errcode = resBean.getErrcode();
            debugLog("10049多次累加异常码", "failNum" + failNum + "--errcode" + errcode);
        }
        // The check code is consumed even when the JSON is empty, which keeps the stream aligned
        // for the next frame.
        recCheckCode(dis);
    }

    /**
     * 拼接byte[]
     *
     * @param jsonStr
     * @param picByte
     * @return
     */
    private byte[] spliceByte(String jsonStr, byte[] picByte, int length) {
        try {
            // Builds the bytes the check code covers: the 2-byte big-endian JSON length, the JSON
            // in UTF-8, then the first length bytes of picByte. Only length bytes are copied
            // because the reused buffer can hold data from an earlier, longer read past that
            // point.
            short jsonSize = (short) jsonStr.getBytes("UTF-8").length;
            byte[] jsonSizeByte = shortToByte(jsonSize);
            byte[] jsonBytes = jsonStr.getBytes("UTF-8");
            debugLog(iTaskCode10049, " jsonStr:  " + jsonStr);
            byte[] picLengthByte = new byte[jsonSizeByte.length + jsonBytes.length + length];
            System.arraycopy(jsonSizeByte, 0, picLengthByte, 0, jsonSizeByte.length);
            System.arraycopy(jsonBytes, 0, picLengthByte, jsonSizeByte.length, jsonBytes.length);
            System.arraycopy(picByte, 0, picLengthByte, jsonSizeByte.length + jsonBytes.length, length);
            return picLengthByte;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same layout as the three-argument form but without picture bytes; used for the JSON-only
     * frame.
     */
    private byte[] spliceByte(String jsonStr) {
        try {
            short jsonSize = (short) jsonStr.getBytes("UTF-8").length;
            byte[] jsonSizeByte = shortToByte(jsonSize);
            byte[] jsonBytes = jsonStr.getBytes("UTF-8");
            byte[] picLengthByte = new byte[jsonSizeByte.length + jsonBytes.length];
            System.arraycopy(jsonSizeByte, 0, picLengthByte, 0, jsonSizeByte.length);
            System.arraycopy(jsonBytes, 0, picLengthByte, jsonSizeByte.length, jsonBytes.length);
            return picLengthByte;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * short转byte[]
     *
     * @param n
     * @return
     */
    private byte[] shortToByte(short n) {
        // Big-endian: the low byte goes last, matching DataOutputStream.writeShort, so the
        // checksummed bytes equal the bytes on the wire; e.g. 300 becomes 0x01, 0x2C.
        int iNum = (int) n;
        byte[] b = new byte[2];
        for (int i = b.length - 1; i >= 0; i--) {
            b[i] = Integer.valueOf(iNum & 0xFF).byteValue();
            iNum = iNum >> 8;
        }
        return b;
    }

    /**
     * 封装Bean
     *
     * @param picPtah
     * @return
     */
    private Prot10049SendBean getImageUpBean(String picPtah, int picSize, String picExt, int index) {
        return new Prot10049SendBean(picPtah, picSize, picExt, index);
    }
}
