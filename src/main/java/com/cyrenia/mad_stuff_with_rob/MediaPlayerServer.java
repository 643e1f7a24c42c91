/*
 * Serves one local file over a single TCP connection on port 2000, as a thread started by the
 * caller. run binds the server socket, blocks until one client connects, writes an HTTP 200 status
 * line with an empty header block, then streams the file named by fname byte by byte. The file
 * stream, client socket and server socket are all closed in the finally block, so each run serves
 * exactly one client.
 */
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


    public ServerSocket serverSocket = null;
    String mClientMsg = "";
    Thread myCommsThread = null;
    public String fname;
    public MediaPlayerServer(String filename){
        this.fname = filename;
    }

    public void run() {


        Socket socket = null;
        BufferedInputStream input = null;
        try {
            // If binding fails, for example because the port is already taken, the trace is
            // printed and run returns before any accept.
            serverSocket = new ServerSocket(2000);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {

            // Blocks this thread until one client connects; no further connections are accepted
            // afterwards.
            socket = serverSocket.accept();

            File file = new File(fname);
            if(socket!=null){
                OutputStream out = socket.getOutputStream();

                input = new BufferedInputStream(new FileInputStream(file));
                int byteRead=0;
                // The status line is followed directly by the blank line, so every byte after it
                // is the response body.
                out.write( ("HTTP/1.1 200 OK\r\n\r\n").getBytes());
                // read returns one byte as 0 to 255, or -1 at end of file, which ends the loop.
                while (byteRead!=-1){
                    byteRead = input.read();
                    // do not write the end-of-stream marker as a byte
                    if (byteRead != -1) {
                        out.write(byteRead);
                    }
                }
                input.close();
                out.close();

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again here also covers the error path; closing an already closed stream has
            // no effect, and closing the server socket frees port 2000.
            try {
                if (input != null) {
                    input.close();
                }
                if (socket != null) {
                    socket.close();
                }
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
