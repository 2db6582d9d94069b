/*
 * Requests several product-related lists from the server under protocol code 10090 and rebuilds
 * replies that arrive split over several packets. Each public deal method takes a SocketCreate and
 * a Port10047SendBean and serializes the bean with Gson. It writes a header, the UTF-8 JSON body
 * and a check code, then reads packets until that list's end flag is set. Each packet is parsed
 * into the list's result bean and its items are appended to an accumulator. On the packet whose
 * index is 0, the accumulated list is put back into that bean, so the matching getter returns
 * every item. The result beans, accumulators and flags are plain instance fields shared by all
 * calls on one object.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Port10047BreedPorList;
import cn.net.valsavik.prot.handset.bean.Port10047BreedResBean;
import cn.net.valsavik.prot.handset.bean.Port10047EventProList;
import cn.net.valsavik.prot.handset.bean.Port10047EventResBean;
import cn.net.valsavik.prot.handset.bean.Port10047MachProList;
import cn.net.valsavik.prot.handset.bean.Port10047MachResBean;
import cn.net.valsavik.prot.handset.bean.Port10047PlantBreedProList;
import cn.net.valsavik.prot.handset.bean.Port10047PlantBreedResBean;
import cn.net.valsavik.prot.handset.bean.Port10047PutstuffProList;
import cn.net.valsavik.prot.handset.bean.Port10047PutstuffResBean;
import cn.net.valsavik.prot.handset.bean.Port10047SendBean;
import cn.net.valsavik.prot.handset.bean.Port10090PlantMachResBean;
import cn.net.valsavik.prot.handset.bean.Prot10090PlantMachProList;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：获取物围产品信息类
 */

public class Prot10090GetWuWeiProducts extends ProtBase {

    /**
     * Every request this class writes carries this protocol code in its header, for all six list
     * types. The deal method the caller picks, not the code, decides which result bean the replies
     * are parsed into.
     */
    private final short iTaskCode10090 = 10090;//协议号
    /**
     * Static, so all instances share one counter. It only numbers the log line written for each
     * received breed packet.
     */
    static int cTest = 0;
    /**
     * Each result field holds the bean parsed from the latest non-empty packet of its list type.
     * After the final packet (index 0), the bean's list is replaced by the items of all packets. A
     * result field is null until a packet of its type with a body has been parsed.
     */
    private Port10047BreedResBean breedResult;
    private Port10047MachResBean machsResult;
    private Port10047PutstuffResBean putstuffResult;
    private Port10047EventResBean eventResult;
    private Port10047PlantBreedResBean plantBreedResult;
    private Port10090PlantMachResBean plantMachResult;

    //分包接收时累积各包的数据
    private List<Port10047BreedPorList> breeds = new ArrayList<>();
    /**
     * Each accumulator is replaced by a new list when its receive loop starts, so items from an
     * earlier call are not carried over. The final result bean then refers to this same list
     * object.
     */
    private List<Port10047MachProList> machs = new ArrayList<>();
    private List<Port10047PutstuffProList> putstuffs = new ArrayList<>();
    private List<Port10047EventProList> events = new ArrayList<>();
    private List<Port10047PlantBreedProList> plantsBreed = new ArrayList<>();
    private List<Prot10090PlantMachProList> plantsMach = new ArrayList<>();

    /**
     * Each flag ends the receive loop of one list type. Each receive loop clears its flag and
     * starts a fresh list before reading, so a second call of the same deal method reads its own
     * reply.
     */
    private boolean isEnd = false;
    private boolean isMachEnd = false;
    private boolean isPutStuffEnd = false;
    private boolean isEventEnd = false;
    private boolean isPlantBreedEnd = false;
    private boolean isPlantMachEnd = false;

    /**
     * One Gson instance both serializes every request bean and parses every reply type.
     */
    private Gson gson = new Gson();

    /**
     * Returns null if no breed packet with a body has been parsed yet. Meant to be read after
     * dealBreedList returns.
     */
    public Port10047BreedResBean getBreedResult() {
        return breedResult;
    }

    public Port10047MachResBean getMachResult() {
        return machsResult;
    }

    /**
     * 功能：获取投入品列表
     */
    public Port10047PutstuffResBean getPutStuffResult() {
        return putstuffResult;
    }

    /**
     * 功能：获取重大事件列表
     */
    public Port10047EventResBean getEventResult() {
        return eventResult;
    }

    public Port10047PlantBreedResBean getPlantBreedResult() {
        return plantBreedResult;
    }

    /**
     * 功能：获取大棚农机作业
     */
    public Port10090PlantMachResBean getPlantMachResult() {
        return plantMachResult;
    }

    /**
     * Sends the request and blocks until the breed reply is complete. The socket and both streams
     * come from the caller's SocketCreate, so the caller owns the connection and decides when it
     * closes.
     */
    public void dealBreedList(SocketCreate s, Port10047SendBean PortBean) throws IOException {
        recProt(s.getSocket(), s.getDos(), s.getDis(), PortBean);
    }

    /**
     * 功能：发送请求并接收全部分包
     */
    private void recProt(Socket socket,
                         DataOutputStream dos,
                         DataInputStream dis,
                         Port10047SendBean PortBean) throws IOException {
        // Sending and receiving are checked separately. If the output side is shut, the request is
        // skipped, but the receive loop still runs as long as the input side is open.
        if (socket.isConnected() && (!socket.isOutputShutdown())) {//判断是否连接
            debugLog(iTaskCode10090, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868");
            sendProt(dos, PortBean);
        }
        if (socket.isConnected() && (!socket.isInputShutdown())) {
            isEnd = false;
            breeds = new ArrayList<>();
            // Each iteration consumes one whole packet: header, body, then check code. The loop
            // has no count or timeout. It ends only when recJson sets isEnd or an IOException
            // leaves the method.
            while (!isEnd) {
                recJson(dis);
            }
        }
    }

    /**
     * 功能：发送产品列表包
     */
    private void sendProt(DataOutputStream dos, Port10047SendBean PortBean)
            throws IOException {
        //body
        String strJson = gson.toJson(PortBean).toString();
        //header
        sendHeader(dos, iTaskCode10090, countBodySize(strJson));//发送包头
        // The body is written as UTF-8 bytes, and the same bytes go to sendCheckCoded, so the
        // check code covers exactly the bytes sent. The size in the header comes from
        // countBodySize applied to the string.
        dos.write(strJson.getBytes("UTF-8"));
        //check
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
    }

    /**
     * 功能：解析产品列表包
     */
    private void recJson(DataInputStream dis) throws IOException {
        // cTest++ is a post-increment, so the first packet logged is numbered 0 and the next 1.
        // The count runs on across calls and instances.
        debugLog(iTaskCode10090, cTest++ + "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e");
        //头
        recHeader(dis);

        //体
        String jsonBody = getUTF8(dis, getiRecBodySize() - 2);
        // The body was read with a length two less than the size recHeader recorded. The check
        // code is read only after that, so header, body and check must be consumed in this order
        // for the next packet to line up.
        debugLog(iTaskCode10090, jsonBody);

        // An empty body ends the loop at once. breedResult is then left as it was: null, or the
        // bean from an earlier packet or call.
        if (!StrUtils.isEmpty(jsonBody)) {
            breedResult = gson.fromJson(jsonBody, Port10047BreedResBean.class);
            // A packet without a plans array can still end the loop; only its items are skipped.
            if (breedResult.getPlans() != null) {
                breeds.addAll(breedResult.getPlans());
            }

            // Index 0 marks the last packet. Example: packets with index 2, 1, 0 carrying 3, 3 and
            // 1 plans leave breeds with 7 entries. On the third packet, breedResult's plans become
            // that 7-entry list.
            if (breedResult.getIndex() == 0) {
                breedResult.setPlans(breeds);
                isEnd = true;
            }
            // A result of 1 also ends the loop, even when the index is not 0. In that case
            // breedResult holds only that packet's own plans, not the accumulated ones.
            if (breedResult.getResult() == 1) {
                isEnd = true;
            }
        } else {//没获取到数据时也退出循环接收
            isEnd = true;
        }
        //验证
        recCheckCode(dis);
    }

    /**
     * Same exchange as dealBreedList, except replies are parsed as Port10047MachResBean and
     * collected in machs. Read the outcome through getMachResult afterwards.
     */
    public void dealMachList(SocketCreate s, Port10047SendBean PortBean) throws IOException {
        recProtMach(s.getSocket(), s.getDos(), s.getDis(), PortBean);
    }

    /**
     * 功能：发送请求并接收全部分包
     */
    private void recProtMach(Socket socket,
                             DataOutputStream dos,
                             DataInputStream dis,
                             Port10047SendBean PortBean) throws IOException {
        if (socket.isConnected() && (!socket.isOutputShutdown())) {//判断是否连接
            debugLog(iTaskCode10090, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868");
            // sendMachProt builds the same packet as sendProt: the bean's Gson JSON under code
            // 10090, followed by its check code.
            sendMachProt(dos, PortBean);
        }
        if (socket.isConnected() && (!socket.isInputShutdown())) {
            isMachEnd = false;
            machs = new ArrayList<>();
            while (!isMachEnd) {
                recJsonMach(dis);
            }
        }
    }

    /**
     * 功能：发送产品列表包
     */
    private void sendMachProt(DataOutputStream dos, Port10047SendBean PortBean)
            throws IOException {
        //body
        String strJson = gson.toJson(PortBean).toString();
        //header
        sendHeader(dos, iTaskCode10090, countBodySize(strJson));//发送包头
        dos.write(strJson.getBytes("UTF-8"));
        //check
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
    }

    /**
     * 功能：解析产品列表包
     */
    private void recJsonMach(DataInputStream dis) throws IOException {
        //头
        recHeader(dis);

        //体
        String jsonBody = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10090, jsonBody);

        if (!StrUtils.isEmpty(jsonBody)) {
            machsResult = gson.fromJson(jsonBody, Port10047MachResBean.class);
            if (machsResult.getPlans() != null) {
                // Machine packets follow the same rules as recJson. Items are appended; on index 0
                // the accumulated list is installed and the loop stops. A result of 1 or an empty
                // body also stops it.
                machs.addAll(machsResult.getPlans());
            }
            if (machsResult.getIndex() == 0) {
                machsResult.setPlans(machs);
                isMachEnd = true;
            }
            if (machsResult.getResult() == 1) {
                isMachEnd = true;
            }
        } else {//没获取到数据时也退出循环接收
            isMachEnd = true;
        }
        //验证
        recCheckCode(dis);
    }

    /**
     * 功能：处理投入品列表
     */
    public void dealPutStuffList(SocketCreate s, Port10047SendBean PortBean) throws IOException {
        // Put-in stuff replies carry their items under put_stuffs rather than plans. Otherwise the
        // exchange matches the other list types.
        recProtPutStuff(s.getSocket(), s.getDos(), s.getDis(), PortBean);
    }

    /**
     * 功能：发送请求并接收全部分包
     */
    private void recProtPutStuff(Socket socket,
                                 DataOutputStream dos,
                                 DataInputStream dis,
                                 Port10047SendBean PortBean) throws IOException {
        if (socket.isConnected() && (!socket.isOutputShutdown())) {//判断是否连接
            debugLog(iTaskCode10090, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868");
            // The request goes through the shared sendProt, so it differs from the breed request
            // only in what the caller puts into PortBean.
            sendProt(dos, PortBean);
        }
        if (socket.isConnected() && (!socket.isInputShutdown())) {
            isPutStuffEnd = false;
            putstuffs = new ArrayList<>();
            while (!isPutStuffEnd) {
                recJsonPutStuff(dis);
            }
        }
    }

    /**
     * 功能：解析产品列表包
     */
    private void recJsonPutStuff(DataInputStream dis) throws IOException {
        //头
        recHeader(dis);

        //体
        String jsonBody = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10090, jsonBody);

        if (!StrUtils.isEmpty(jsonBody)) {
            putstuffResult = gson.fromJson(jsonBody, Port10047PutstuffResBean.class);
            if (putstuffResult.getPut_stuffs() != null) {
                putstuffs.addAll(putstuffResult.getPut_stuffs());
            }
            // On the last packet, the accumulated putstuffs replace the bean's put_stuffs, so
            // getPutStuffResult returns the items of every packet.
            if (putstuffResult.getIndex() == 0) {
                putstuffResult.setPut_stuffs(putstuffs);
                isPutStuffEnd = true;
            }
            if (putstuffResult.getResult() == 1) {
                isPutStuffEnd = true;
            }
        } else {//没获取到数据时也退出循环接收
            isPutStuffEnd = true;
        }
        //验证
        recCheckCode(dis);
    }


    /**
     * 功能：处理重大事件列表
     */
    public void dealEventList(SocketCreate s, Port10047SendBean PortBean) throws IOException {
        // Collects event items into events, parsed as Port10047EventResBean. The combined result
        // is read through getEventResult.
        recProtEvent(s.getSocket(), s.getDos(), s.getDis(), PortBean);
    }

    /**
     * 功能：发送请求并接收全部分包
     */
    private void recProtEvent(Socket socket,
                              DataOutputStream dos,
                              DataInputStream dis,
                              Port10047SendBean PortBean) throws IOException {
        if (socket.isConnected() && (!socket.isOutputShutdown())) {//判断是否连接
            debugLog(iTaskCode10090, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868");
            sendProt(dos, PortBean);
        }
        if (socket.isConnected() && (!socket.isInputShutdown())) {
            isEventEnd = false;
            events = new ArrayList<>();
            while (!isEventEnd) {
                recJsonEvent(dis);
            }
        }
    }

    /**
     * 功能：解析产品列表包
     */
    private void recJsonEvent(DataInputStream dis) throws IOException {
        //头
        recHeader(dis);

        //体
        String jsonBody = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10090, jsonBody);

        if (!StrUtils.isEmpty(jsonBody)) {
            eventResult = gson.fromJson(jsonBody, Port10047EventResBean.class);
            if (eventResult.getEvents() != null) {
                events.addAll(eventResult.getEvents());
            }
            if (eventResult.getIndex() == 0) {
                eventResult.setEvents(events);
                isEventEnd = true;
            }
            if (eventResult.getResult() == 1) {
                isEventEnd = true;
            }
        } else {//没获取到数据时也退出循环接收
            isEventEnd = true;
        }
        //验证
        recCheckCode(dis);

        // Runs after every packet and after the check code is read, so the whole accumulated list
        // is printed again each time. Example: packets carrying 2 and then 3 events print 2
        // name/type pairs, then 5.
        for (int i = 0; i < events.size(); i++) {
            System.out.println("i=getName==" + events.get(i).getName());
            System.out.println("i=getType==" + events.get(i).getType());
        }
    }


    /**
     * Reads the plant breed list into plantsBreed, parsing each packet as
     * Port10047PlantBreedResBean.
     */
    public void dealPlantBreed(SocketCreate s, Port10047SendBean PortBean) throws IOException {
        recProtPlantBreed(s.getSocket(), s.getDos(), s.getDis(), PortBean);
    }

    /**
     * 功能：发送请求并接收全部分包
     */
    private void recProtPlantBreed(Socket socket,
                                   DataOutputStream dos,
                                   DataInputStream dis,
                                   Port10047SendBean PortBean) throws IOException {
        if (socket.isConnected() && (!socket.isOutputShutdown())) {//判断是否连接
            debugLog(iTaskCode10090, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868");
            sendProt(dos, PortBean);
        }
        if (socket.isConnected() && (!socket.isInputShutdown())) {
            isPlantBreedEnd = false;
            plantsBreed = new ArrayList<>();
            while (!isPlantBreedEnd) {
                recJsonPlantBreed(dis);
            }
        }
    }

    /**
     * 功能：解析产品列表包
     */
    private void recJsonPlantBreed(DataInputStream dis) throws IOException {
        //头
        recHeader(dis);

        //体
        String jsonBody = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10090, jsonBody);

        if (!StrUtils.isEmpty(jsonBody)) {
            plantBreedResult = gson.fromJson(jsonBody, Port10047PlantBreedResBean.class);
            if (plantBreedResult.getPlans() != null) {
                plantsBreed.addAll(plantBreedResult.getPlans());
            }
            // On the last packet, the accumulated plantsBreed become the bean's plans. Earlier
            // packet beans are discarded as plantBreedResult is overwritten.
            if (plantBreedResult.getIndex() == 0) {
                plantBreedResult.setPlans(plantsBreed);
                isPlantBreedEnd = true;
            }
            if (plantBreedResult.getResult() == 1) {
                isPlantBreedEnd = true;
            }
        } else {//没获取到数据时也退出循环接收
            isPlantBreedEnd = true;
        }
        //验证
        recCheckCode(dis);
    }


    /**
     * 功能：处理大棚农机作业列表
     */
    public void dealPlantMach(SocketCreate s, Port10047SendBean PortBean) throws IOException {
        // Reads the greenhouse machinery job list, parsing each packet as
        // Port10090PlantMachResBean and collecting its plans into plantsMach.
        recProtPlantMach(s.getSocket(), s.getDos(), s.getDis(), PortBean);
    }

    /**
     * 功能：发送请求并接收全部分包
     */
    private void recProtPlantMach(Socket socket,
                                  DataOutputStream dos,
                                  DataInputStream dis,
                                  Port10047SendBean PortBean) throws IOException {
        if (socket.isConnected() && (!socket.isOutputShutdown())) {//判断是否连接
            debugLog(iTaskCode10090, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868");
            sendProt(dos, PortBean);
        }
        if (socket.isConnected() && (!socket.isInputShutdown())) {
            isPlantMachEnd = false;
            plantsMach = new ArrayList<>();
            while (!isPlantMachEnd) {
                recJsonPlantMach(dis);
            }
        }
    }

    /**
     * 功能：解析产品列表包
     */
    private void recJsonPlantMach(DataInputStream dis) throws IOException {
        //头
        recHeader(dis);

        //体
        String jsonBody = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10090, jsonBody);

        if (!StrUtils.isEmpty(jsonBody)) {
            // A new bean is parsed for every packet and replaces plantMachResult. Only the bean of
            // the final packet receives the accumulated plantsMach.
            plantMachResult = gson.fromJson(jsonBody, Port10090PlantMachResBean.class);
            if (plantMachResult.getPlans() != null) {
                plantsMach.addAll(plantMachResult.getPlans());
            }
            if (plantMachResult.getIndex() == 0) {
                plantMachResult.setPlans(plantsMach);
                isPlantMachEnd = true;
            }
            // A result of 1 ends the loop without installing the accumulated list, as in the other
            // list types.
            if (plantMachResult.getResult() == 1) {
                isPlantMachEnd = true;
            }
        } else {//没获取到数据时也退出循环接收
            isPlantMachEnd = true;
        }
        //验证
        recCheckCode(dis);
    }
}
