/*
 * Logs a handset session in on a fixed server, prints the login error code and message to standard
 * error, and submits one invoice request built by getT51TrainReqBean through
 * Prot10051SubmitInvoice; logout runs in the finally block on every path. The request builders
 * fill a Prot10051ReqBean with a type, fixed order fields, and lists of vid and label strings.
 * getT51ReqBean builds a second variant of type 2 that carries truck and driver fields and
 * generated lists.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10051InvoiceBean;
import cn.net.valsavik.prot.bean.req.Prot10051ReqBean;
import cn.net.valsavik.prot.handset.Prot10051SubmitInvoice;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HandsetYunTh {
	public static void main(String[] args) {
		String hostName="203.0.113.9";
		int port=8890;
		String macStr="1000022";
		long iApp=Long.parseLong(macStr);
		SocketCreate socketCreate=new SocketCreate(hostName, port, macStr);
		try {
			System.out.println("开始请求数据");
			socketCreate.createLoginCpzsHandset(iApp);	
			// Printed to standard error so that the login's error code and message appear before
			// the submit is attempted.
			System.err.println("----"+socketCreate.getiErrCode()+"   "+socketCreate.getErrMsg());
			Prot10051SubmitInvoice submitInvoice=new Prot10051SubmitInvoice();
			submitInvoice.submitInvoice(socketCreate, getT51TrainReqBean());
		} catch (BindException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("IOException:"+e.getLocalizedMessage());
		}finally{
			Prot02Logout logout=new Prot02Logout();
			logout.dealLogout(socketCreate);
		}
	}
	
	private static Prot10051ReqBean getT51TrainReqBean() {
		Prot10051ReqBean reqBean=new Prot10051ReqBean();
		reqBean.setType(1);
		Prot10051InvoiceBean invoiceBean=new Prot10051InvoiceBean();
		invoiceBean.setCarriage_no("P1234567");//车厢子车号
		invoiceBean.setOrder_no("1234567");//订单号
		invoiceBean.setStarting_station(1);
		invoiceBean.setTerminal_station(17);
		invoiceBean.setTimestamp("2016-08-08 10:10:10");
		invoiceBean.setOpt(-1);//操作传-1
		invoiceBean.setVid(getVidTrueTData());//子车id
		invoiceBean.setLabel_id(getLabelTrueTData());//酒的id
		reqBean.setOrder(invoiceBean);
		return reqBean;
	}
	
	/**
	 * Each Train helper returns a new mutable one-element list, so the invoice's vid and label_id
	 * lists each hold exactly one entry.
	 */
	private static List<String> getLabelTrueTData() {
		List<String>listString=new ArrayList<String>();
		listString.add("1002151303552344");
		return listString;
	}

	private static List<String> getVidTrueTData() {
		List<String>listString=new ArrayList<String>();
		listString.add("1002151303158180");
		return listString;
	}
	
	private static Prot10051ReqBean getT51ReqBean() {
		Prot10051ReqBean reqBean=new Prot10051ReqBean();
		reqBean.setType(2);
		Prot10051InvoiceBean invoiceBean=new Prot10051InvoiceBean();
		invoiceBean.setTruck_no("京A10001");
		invoiceBean.setDriver_name("driverTest");
		invoiceBean.setDriver_phone("10000000000");
		invoiceBean.setOrder_no("1234567");
		invoiceBean.setStarting_station(0);
		invoiceBean.setTerminal_station(17);
		invoiceBean.setTimestamp("2016-08-08 10:10:10");
		invoiceBean.setVid(getVidTData());
		invoiceBean.setLabel_id(getLabelTData());
		reqBean.setOrder(invoiceBean);
		return reqBean;
	}
	
	private static List<String> getLabelTData() {
		List<String>listString=new ArrayList<String>();
		// Builds 20 labels by appending the loop index to a fixed prefix. For example, i=0 gives
		// 2000112345670 and i=19 gives 20001123456719, so the labels from i=10 on are one digit
		// longer.
		for (int i = 0; i < 20; i++) {
			listString.add("200011234567"+i);
		}
		return listString;
	}

	private static List<String> getVidTData() {
		List<String>listString=new ArrayList<String>();
		// Uses the same scheme with 10 entries, running from 1000112345670 to 1000112345679, all
		// of equal length.
		for (int i = 0; i < 10; i++) {
			listString.add("100011234567"+i);
		}
		return listString;
	}
	
}
