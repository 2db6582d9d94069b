/*
 * Resolves every address for the host named in the server.host system property, falling back to a
 * default name, and prints each address as host:address. A name that cannot be resolved prints the
 * stack trace instead.
 */
package cn.net.belsanor;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NsLookup2 {
  public static void main(String[] args) {
       try {
          InetAddress[] remoteOnes = 
           InetAddress.getAllByName(System.getProperty("server.host", "zs.tracing.example"));
           for(int i=0;i<remoteOnes.length;i++){
               // Reads the same property again for the label, so the printed name matches the one
               // that was resolved.
               System.out.println(System.getProperty("server.host", "zs.tracing.example") + ":" +
                 remoteOnes[i].getHostAddress());
           }
       } catch (UnknownHostException ex) {
           ex.printStackTrace();
       }
    }
  }
