/*
 * Wraps one TCP connection for the game: setIPAndPort, then CreatSocket to connect, then
 * StartService to start a reader thread. That thread appends every received chunk to a shared byte
 * buffer. The game polls MainThreadRun to learn how many bytes are waiting and drains them with
 * Recv. The reader, Recv and MainThreadRun all lock the buffer, so appends and reads never
 * interleave. SendMsg writes on the caller's thread. StopService closes the socket, which ends the
 * reader's blocking read, and then joins that thread.
 */
package com.bf.sysfunc;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/** The game's TCP client: a thread reads the socket into a buffer that the game drains with Recv. */
public class BaseThread {
    private String ip;
    private int port;
    private Socket socket;
    private Thread reader;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public BaseThread(Activity activity, int id) {
    }

    public void setIPAndPort(String ip, short port) {
        this.ip = ip;
        // For example, port 40000 arrives as the short -25536, and -25536 & 0xFFFF gives 40000
        // again.
        this.port = port & 0xFFFF; // the game passes ports above 32767 as negative shorts
    }

    public boolean CreatSocket() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port));
            return true;
        } catch (IOException e) {
            Log.v("debug", "connect " + ip + ":" + port + " failed: " + e);
            return false;
        }
    }

    public void StartService() {
        // Copied to a final local so the reader keeps using the socket it started with, even after
        // StopService nulls the field.
        final Socket s = socket;
        reader = new Thread(new Runnable() {
            public void run() {
                byte[] chunk = new byte[4096];
                try {
                    InputStream in = s.getInputStream();
                    int n;
                    // read returns -1 once the peer closes, which ends the loop; one chunk may
                    // hold part of a message or several.
                    while ((n = in.read(chunk)) > 0) {
                        synchronized (buffer) {
                            buffer.write(chunk, 0, n);
                        }
                    }
                } catch (IOException e) {
                    Log.v("debug", "socket closed: " + e);
                }
            }
        });
        reader.start();
    }

    public void SendMsg(byte[] buf) {
        try {
            socket.getOutputStream().write(buf);
        } catch (Exception e) {
            Log.v("debug", "send failed: " + e);
        }
    }

    /**
     * Returns at most max bytes from the front and writes the rest back. With 6 bytes buffered and
     * max 3, it returns the first 3 and keeps 3; an empty buffer gives an empty array.
     */
    public byte[] Recv(int max) {
        synchronized (buffer) {
            byte[] all = buffer.toByteArray();
            int n = Math.min(max, all.length);
            buffer.reset();
            buffer.write(all, n, all.length - n);
            return Arrays.copyOf(all, n);
        }
    }

    public void MainThreadRun() {
        int waiting;
        synchronized (buffer) {
            waiting = buffer.size();
        }
        if (waiting > 0)
            SysFunc.haveBytes(waiting);
    }

    public void StopService() {
        try {
            if (socket != null)
                socket.close();
            if (reader != null)
                reader.join();
        } catch (Exception e) {
            Log.v("debug", "close failed: " + e);
        }
        socket = null;
        reader = null;
    }
}
