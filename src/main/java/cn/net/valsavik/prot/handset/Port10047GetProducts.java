/*
 * Sends one JSON request under task code 10047 and then reads JSON response frames until a last
 * page arrives, adding the items of every page to one list. Six flows (breed, machinery,
 * put-stuff, event, plant breed and plant machinery) share that pattern. A public deal method
 * resets the flow's list and end flag, its recProt method sends once and loops on reads, and its
 * recJson method parses one frame, appends its items and decides whether to stop. The matching
 * getter returns the last parsed response bean; when the final page is reached, that bean's list
 * is swapped for the accumulated one. All flows share one Gson and the framing helpers of
 * ProtBase, and each flow's list and flag are instance fields, so calls on one instance must run
 * one at a time.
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
import cn.net.valsavik.prot.handset.bean.Port10047PlantMachProList;
import cn.net.valsavik.prot.handset.bean.Port10047PlantMachResBean;
import cn.net.valsavik.prot.handset.bean.Port10047PutstuffProList;
import cn.net.valsavik.prot.handset.bean.Port10047PutstuffResBean;
import cn.net.valsavik.prot.handset.bean.Port10047SendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches paged lists for task code 10047. Each list type has its own accumulator and end flag.
 */
public class Port10047GetProducts extends ProtBase {
	/**
	 * Written into every request header and passed to every debug log line of this class.
	 */
	private final short iTaskCode10047 = 10047;

	private Port10047BreedResBean	 breedResult;    //养殖计划
	private Port10047MachResBean	 machsResult;    //农机计划
	private Port10047PutstuffResBean putstuffResult; //投入品计划
	private Port10047EventResBean 	 eventResult;    //事件计划
	
	private Port10047PlantBreedResBean plantBreedResult;    //种植业养殖计划
	private Port10047PlantMachResBean plantMachResult;      //种植业农机计划

	private List<Port10047BreedPorList> breeds      = new ArrayList<Port10047BreedPorList>();   //养殖产品列表
	private List<Port10047MachProList>  machs       = new ArrayList<Port10047MachProList>();    //农机产品列表
	private List<Port10047PutstuffProList> putstuffs= new ArrayList<Port10047PutstuffProList>();//投入品产品列表
	private List<Port10047EventProList>  events     = new ArrayList<Port10047EventProList>();   //事件产品列表
	
	private List<Port10047PlantBreedProList> plantsBreed = new ArrayList<Port10047PlantBreedProList>();   //种植业养殖产品列表
	private List<Port10047PlantMachProList>  plantsMach  = new ArrayList<Port10047PlantMachProList>();    //种植业农机产品列表

	/**
	 * Stops the breed read loop. Each flow has its own flag, so one flow ending does not stop
	 * another.
	 */
	private boolean isEnd = false;             //是否读取完成的标识
	private boolean isMachEnd = false; 		   //是否读取完成的标识
	private boolean isPutStuffEnd = false;	   //是否读取完成的标识
	private boolean isEventEnd = false;		   //是否读取完成的标识
	private boolean isPlantBreedEnd = false;   //是否读取完成的标识
	private boolean isPlantMachEnd = false;    //是否读取完成的标识
	
    private Gson gson = new Gson();
    /**
     * Static, so the count runs across all instances; only recJson increments it, to number each
     * received breed frame in the log.
     */
    static int cTest = 0;
    

	public Port10047BreedResBean getBreedResult() {
		return breedResult;
	}

	public Port10047MachResBean getMachResult() {
		return machsResult;
	}

	public Port10047PutstuffResBean getPutStuffResult() {
		return putstuffResult;
	}

	public Port10047EventResBean getEventResult() {
		return eventResult;
	}
	
	public Port10047PlantBreedResBean getPlantBreedResult() {
		return plantBreedResult;
	}

	public Port10047PlantMachResBean getPlantMachResult() {
		return plantMachResult;
	}

	public Port10047GetProducts() {
		super();
	}
	
	/**
	 * Clears the list and flag first so pages from an earlier call are not merged in. breedResult
	 * is not cleared, so if no frame is read, getBreedResult still returns the earlier call's
	 * bean.
	 */
	public void dealBreedList(SocketCreate sock,Port10047SendBean sendbean) throws IOException{
		isEnd = false;
		breeds = new ArrayList<Port10047BreedPorList>();
		recProt(sock.getSocket(),sock.getDos(), sock.getDis(), sendbean);	
	}
	
	private void recProt(Socket socket, DataOutputStream dos,DataInputStream dis,Port10047SendBean sendbean) throws IOException {
		// The request is written only while the socket is connected and its output is open;
		// otherwise the read loop below still runs.
		if (socket.isConnected()) {
			if (!socket.isOutputShutdown()) {
	            debugLog(iTaskCode10047, "开始请求产品列表");
				sendProt(dos,sendbean);
			}
		}
		if (socket.isConnected()) {
			if (!socket.isInputShutdown()) {
				// Each pass consumes exactly one frame. The loop has no pass limit and ends only
				// when recJson sets the flag. If the socket is not connected or its input is shut,
				// the loop is skipped and the flag stays false.
				while (!isEnd) {
					recJson(dis);
				}
			}
		} 	
	}
		
	private void sendProt(DataOutputStream dos, Port10047SendBean obj) throws IOException {
		// A frame is written as header, then body, then check value. The header carries the task
		// code and countBodySize of the JSON string, the body is that string's UTF-8 bytes, and
		// the check value is computed over those same bytes.
		String temp = gson.toJson(obj).toString();
		sendHeader(dos, iTaskCode10047, countBodySize(temp));
		dos.write(temp.getBytes("UTF-8"));
		sendCheckCoded(dos, new Object[]{temp.getBytes("UTF-8")});
	}
	

	private void recJson(DataInputStream dis) throws IOException{
		debugLog(iTaskCode10047, (cTest++) + "获取接收的数据");
		recHeader(dis);
		// The body length from the header, less two, is read as UTF-8 text.
		String data = getUTF8(dis,getiRecBodySize()-2);
		debugLog(iTaskCode10047, data);
		if(!StrUtils.isEmpty(data)){
			// One of three conditions ends the loop: index 0, result 1, or an empty body. For
			// example, pages with index 2, 1 and 0 carrying 10 plans each leave 30 in breeds, and
			// after the index 0 page getBreedResult().getPlans() holds all 30.
			this.breedResult = gson.fromJson(data, Port10047BreedResBean.class);
			if(breedResult.getPlans()!=null)
				breeds.addAll(breedResult.getPlans());
			// On the index 0 page, that page's own list is replaced with the accumulated one. The
			// list already includes this page, because the append above runs first.
			if(breedResult.getIndex()==0){
				this.breedResult.setPlans(breeds);
				isEnd = true;
			}
			// Result 1 also stops the loop even when index is not 0; the bean then keeps only this
			// frame's plans, not the accumulated list.
			if(breedResult.getResult()==1)
				isEnd = true;
		}else{isEnd = true;}
		// Runs on every path, including the empty-body path, after the frame's body has been
		// handled.
		recCheckCode(dis);
	}
	
	
	//----------------农机计划---------------//
	public void dealMachList(SocketCreate sock,Port10047SendBean sendbean) throws IOException{
		// Same reset as the breed flow, applied to the machinery list and its flag.
		isMachEnd = false;
		machs = new ArrayList<Port10047MachProList>();
		recProtMach(sock.getSocket(),sock.getDos(), sock.getDis(), sendbean);	
	}
	
	private void recProtMach(Socket socket, DataOutputStream dos,DataInputStream dis,Port10047SendBean sendbean) throws IOException {
		if (socket.isConnected()) {
			if (!socket.isOutputShutdown()) {
	            debugLog(iTaskCode10047, "开始请求产品列表");
				sendMachProt(dos,sendbean);
			}
		}
		if (socket.isConnected()) {
			if (!socket.isInputShutdown()) {
				while (!isMachEnd) {
					recJsonMach(dis);
				}
			}
		} 	
	}
		
	/**
	 * Builds the same header, body and check-value frame as sendProt.
	 */
	private void sendMachProt(DataOutputStream dos, Port10047SendBean obj) throws IOException {
		String temp = gson.toJson(obj).toString();
		sendHeader(dos, iTaskCode10047, countBodySize(temp));
		dos.write(temp.getBytes("UTF-8"));
		sendCheckCoded(dos, new Object[]{temp.getBytes("UTF-8")});
	}
	
	/**
	 * Same page logic as recJson for machinery plans, without the frame counter in the log.
	 */
	private void recJsonMach(DataInputStream dis) throws IOException{
		recHeader(dis);
		String data = getUTF8(dis,getiRecBodySize()-2);
		debugLog(iTaskCode10047, data);
		if(!StrUtils.isEmpty(data)){
			this.machsResult = gson.fromJson(data, Port10047MachResBean.class);
			if(machsResult.getPlans()!=null)
				machs.addAll(machsResult.getPlans());
			if(machsResult.getIndex()==0){
				this.machsResult.setPlans(machs);
				isMachEnd = true;
			}
			if(machsResult.getResult()==1)
				isMachEnd = true;
		}else{isMachEnd = true;}
		recCheckCode(dis);
	}
	//----------------农机计划---------------//
	
	//----------------投入品计划---------------//
	public void dealPutStuffList(SocketCreate sock,Port10047SendBean sendbean) throws IOException{
		// Put-stuff flow; it sends with the shared sendProt.
		isPutStuffEnd = false;
		putstuffs = new ArrayList<Port10047PutstuffProList>();
		recProtPutStuff(sock.getSocket(),sock.getDos(), sock.getDis(), sendbean);	
	}
	
	private void recProtPutStuff(Socket socket, DataOutputStream dos,DataInputStream dis,Port10047SendBean sendbean) throws IOException {
		if (socket.isConnected()) {
			if (!socket.isOutputShutdown()) {
	            debugLog(iTaskCode10047, "开始请求产品列表");
				sendProt(dos,sendbean);
			}
		}
		if (socket.isConnected()) {
			if (!socket.isInputShutdown()) {
				while (!isPutStuffEnd) {
					recJsonPutStuff(dis);
				}
			}
		} 	
	}
		
	/**
	 * Items come from getPut_stuffs, and on the last page the accumulated list is set back with
	 * setPut_stuffs.
	 */
	private void recJsonPutStuff(DataInputStream dis) throws IOException{
		recHeader(dis);
		String data = getUTF8(dis,getiRecBodySize()-2);
		debugLog(iTaskCode10047, data);
		if(!StrUtils.isEmpty(data)){
			this.putstuffResult = gson.fromJson(data, Port10047PutstuffResBean.class);
			if(putstuffResult.getPut_stuffs()!=null)
				putstuffs.addAll(putstuffResult.getPut_stuffs());
			if(putstuffResult.getIndex()==0){
				this.putstuffResult.setPut_stuffs(putstuffs);
				isPutStuffEnd = true;
			}
			if(putstuffResult.getResult()==1)
				isPutStuffEnd = true;
		}else{isPutStuffEnd = true;}
		recCheckCode(dis);
	}
	//----------------投入品计划---------------//
	
	//----------------事件计划---------------//
	public void dealEventList(SocketCreate sock,Port10047SendBean sendbean) throws IOException{
		// Event flow, with the same reset and stop rules.
		isEventEnd = false;
		events = new ArrayList<Port10047EventProList>();
		recProtEvent(sock.getSocket(),sock.getDos(), sock.getDis(), sendbean);	
	}
	
	private void recProtEvent(Socket socket, DataOutputStream dos,DataInputStream dis,Port10047SendBean sendbean) throws IOException {
		if (socket.isConnected()) {
			if (!socket.isOutputShutdown()) {
	            debugLog(iTaskCode10047, "开始请求产品列表");
				sendProt(dos,sendbean);
			}
		}
		if (socket.isConnected()) {
			if (!socket.isInputShutdown()) {
				while (!isEventEnd) {
					recJsonEvent(dis);
				}
			}
		} 	
	}
		
	private void recJsonEvent(DataInputStream dis) throws IOException{
		recHeader(dis);
		String data = getUTF8(dis,getiRecBodySize()-2);
		debugLog(iTaskCode10047, data);
		if(!StrUtils.isEmpty(data)){
			this.eventResult = gson.fromJson(data, Port10047EventResBean.class);
			if(eventResult.getEvents()!=null){
				events.addAll(eventResult.getEvents());
			}
			if(eventResult.getIndex()==0){
				this.eventResult.setEvents(events);
				isEventEnd = true;
			}
			if(eventResult.getResult()==1)
				isEventEnd = true;
		}else{isEventEnd = true;}
		recCheckCode(dis);
		
		// Prints the name and type of every event gathered so far after each frame. With three
		// pages of 5 events, the loop prints 5, then 10, then 15 events.
		for(int i=0;i<events.size();i++){
			System.out.println("i=getName=="+events.get(i).getName());
			System.out.println("i=getType=="+events.get(i).getType());
		}
		
	}
	//----------------事件计划---------------//
	
	//----------------种植业养殖---------------//
	public void dealPlantBreed(SocketCreate sock,Port10047SendBean sendbean) throws IOException{
		// Plant-breed flow, with the same reset and stop rules.
		isPlantBreedEnd = false;
		plantsBreed = new ArrayList<Port10047PlantBreedProList>();
		recProtPlantBreed(sock.getSocket(),sock.getDos(), sock.getDis(), sendbean);	
	}
	
	private void recProtPlantBreed(Socket socket, DataOutputStream dos,DataInputStream dis,Port10047SendBean sendbean) throws IOException {
		if (socket.isConnected()) {
			if (!socket.isOutputShutdown()) {
	            debugLog(iTaskCode10047, "开始请求产品列表");
				sendProt(dos,sendbean);
			}
		}
		if (socket.isConnected()) {
			if (!socket.isInputShutdown()) {
				while (!isPlantBreedEnd) {
					recJsonPlantBreed(dis);
				}
			}
		} 	
	}
		
	private void recJsonPlantBreed(DataInputStream dis) throws IOException{
		recHeader(dis);
		String data = getUTF8(dis,getiRecBodySize()-2);
		debugLog(iTaskCode10047, data);
		if(!StrUtils.isEmpty(data)){
			this.plantBreedResult = gson.fromJson(data, Port10047PlantBreedResBean.class);
			if(plantBreedResult.getPlans()!=null)
				plantsBreed.addAll(plantBreedResult.getPlans());
			if(plantBreedResult.getIndex()==0){
				this.plantBreedResult.setPlans(plantsBreed);
				isPlantBreedEnd = true;
			}
			if(plantBreedResult.getResult()==1)
				isPlantBreedEnd = true;
		}else{
			isPlantBreedEnd = true;
		}
		recCheckCode(dis);
	}
	//----------------种植业养殖---------------//
	
	//----------------种植业农机---------------//
	public void dealPlantMach(SocketCreate sock,Port10047SendBean sendbean) throws IOException{
		// Plant-machinery flow, with the same reset and stop rules.
		isPlantMachEnd = false;
		plantsMach = new ArrayList<Port10047PlantMachProList>();
		recProtPlantMach(sock.getSocket(),sock.getDos(), sock.getDis(), sendbean);	
	}
	
	private void recProtPlantMach(Socket socket, DataOutputStream dos,DataInputStream dis,Port10047SendBean sendbean) throws IOException {
		if (socket.isConnected()) {
			if (!socket.isOutputShutdown()) {
	            debugLog(iTaskCode10047, "开始请求产品列表");
				sendProt(dos,sendbean);
			}
		}
		if (socket.isConnected()) {
			if (!socket.isInputShutdown()) {
				while (!isPlantMachEnd) {
					recJsonPlantMach(dis);
				}
			}
		} 	
	}
		
	private void recJsonPlantMach(DataInputStream dis) throws IOException{
		recHeader(dis);
		String data = getUTF8(dis,getiRecBodySize()-2);
		debugLog(iTaskCode10047, data);
		if(!StrUtils.isEmpty(data)){
			this.plantMachResult = gson.fromJson(data, Port10047PlantMachResBean.class);
			if(plantMachResult.getPlans()!=null){
				plantsMach.addAll(plantMachResult.getPlans());
			}
			if(plantMachResult.getIndex()==0){
				this.plantMachResult.setPlans(plantsMach);
				isPlantMachEnd = true;
			}
			if(plantMachResult.getResult()==1)
				isPlantMachEnd = true;
		}else{
			isPlantMachEnd = true;
		}
		recCheckCode(dis);
	}
	//----------------种植业农机---------------//
}
