package com.cyrenia.mad_stuff_with_rob;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class MediaPlayerServer extends Thread {
    protected static final int MSG_ID = 0x1337;
    public static  MediaPlayerServer ms;


    public ServerSocket ss = null;
    String mClientMsg = "";
    Thread myCommsThread = null;
    public String fname;
    public MediaPlayerServer(String filename){
        this.fname = filename;
    }

    public void run() {


        Socket s = null;
        BufferedInputStream input = null;
        try {
            ss = new ServerSocket(2000);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {

            s = ss.accept();

            File f = new File(fname);
            if(s!=null){
                OutputStream bos1 = s.getOutputStream();

                input = new BufferedInputStream(new FileInputStream(f));
                int readed=0;
                bos1.write( ("HTTP/1.1 200 OK\r\n\r\n").getBytes());
                while (readed!=-1){
                    readed = input.read();
                    // do not write the end-of-stream marker as a byte
                    if (readed != -1) {
                        bos1.write(readed);
                    }
                }
                input.close();
                bos1.close();

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (s != null) {
                    s.close();
                }
                ss.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
