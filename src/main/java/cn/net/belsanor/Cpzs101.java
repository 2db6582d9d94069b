/*
 * Registers an account and then logs in with the same name and password, printing each success
 * flag. Each step opens its own fresh socket without logging in first, and any IOException leaves
 * main.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot101Login;
import cn.net.valsavik.prot.Prot102Register;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;

public class Cpzs101 {

	public static void main(String[] args) throws IOException {
		SocketCreate sc = new SocketCreate("192.168.0.46", 8898, "2000000000001");
		sc.createJustCreateSocket();
		Prot102Register p102 = new Prot102Register();
		p102.dealProt(sc, "aaa1123", "123");
		System.out.println(p102.isSuccess());
		// A new SocketCreate is built for the login instead of reusing the one used to register.
		sc = new SocketCreate("192.168.0.46", 8898, "2000000000001");
		sc.createJustCreateSocket();
		Prot101Login p101 = new Prot101Login();
		p101.dealProt(sc, "aaa1123", "123");
		System.out.println(p101.isSuccess());
	}

}
