/*
 * Logs a handset session in and, only if the login reports success, uploads one product activation
 * record built with the company id from that login. The record is printed before it is sent, and
 * logout follows on every path.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10060FarmActivate;
import cn.net.valsavik.prot.handset.bean.Prot10060FarmActivateBean;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HandsetFarm {
	public static void main(String[] args) {
		String hostName="203.0.113.9";
		int port=8899;
		String macStr="358000477";
		long iApp=Long.parseLong(macStr);
		SocketCreate socketCreate=new SocketCreate(hostName, port, macStr);
		try {
			socketCreate.createLoginCpzsHandset(iApp);
					
			// isResult is printed before it is tested, so the console shows the login outcome even
			// when the upload is skipped.
			System.out.println(" "+socketCreate.isResult()+"  "+socketCreate.getiCompanyId());
			if (socketCreate.isResult()) {
				
				Prot10060FarmActivate farmActivate=new Prot10060FarmActivate();
				// getActiveBean is called twice, once to print and once to send, so these are two
				// separate objects built from identical fixed values. The printed text depends on
				// the bean's toString.
				System.out.println("   上传的数据："+getActiveBean(socketCreate.getiCompanyId()));
				farmActivate.dealActiveList(socketCreate, getActiveBean(socketCreate.getiCompanyId()));
				
			}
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

	private static Prot10060FarmActivateBean getActiveBean(int company_Id) {
		Prot10060FarmActivateBean productBean=new Prot10060FarmActivateBean();
		
		// Concatenating the int onto a string literal turns a company id of 1234 into the text
		// 1234.
		productBean.setCompany_id(""+company_Id);
		productBean.setProduct_id("100003");//产品id
		productBean.setProduce_date("2016-10-21");//生产日期
		productBean.setBatch_number("22222");//批次号
		productBean.setOrigin("北京");//产地
		productBean.setUrl("www.url.com");//hyperlink
		productBean.setStart_label_id("1002185596310884");//开始的标签id
		productBean.setEnd_label_id("1002185596310884");//结束的标签id
		
		return productBean;
	}
}
