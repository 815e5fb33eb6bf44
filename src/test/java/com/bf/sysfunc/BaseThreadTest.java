/*
 * Runs the socket bridge against a loopback server and checks the heartbeat timer.
 */
package com.bf.sysfunc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.host.NativeGame;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import org.junit.Test;

public class BaseThreadTest extends LaunchedGame {

    @Test
    public void socketSendsAndHandsReceivedBytesToTheGameUntilClosed() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 1 is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(SysFunc.Connect((short) server.getLocalPort(), "127.0.0.1"));
            Socket peer = server.accept();
            assertEquals(5, SysFunc.Send("hello".getBytes(), 5));
            byte[] got = new byte[5];
            new DataInputStream(peer.getInputStream()).readFully(got);
            assertArrayEquals("hello".getBytes(), got);

            peer.getOutputStream().write("world!".getBytes());
            long deadline = System.currentTimeMillis() + 5000;
            // The reader thread fills the buffer on its own schedule. The loop therefore keeps
            // calling MainThreadRun, for up to five seconds, until the game is told that six bytes
            // wait.
            while (!NativeGame.calls.contains("haveBytes(6)") && System.currentTimeMillis() < deadline) {
                SysFunc.MainThreadRun();
                Thread.sleep(10);
            }
            assertTrue(NativeGame.calls.contains("haveBytes(6)"));
            // Recv(3) takes "wor" and leaves "ld!". Asking for 10 then returns only the 3 left,
            // and a third call gets an empty array.
            assertArrayEquals("wor".getBytes(), SysFunc.Recv(3));
            assertArrayEquals("ld!".getBytes(), SysFunc.Recv(10));
            assertEquals(0, SysFunc.Recv(10).length);

            SysFunc.Close();
            // -1 means the peer saw end of stream, so Close shut the client side.
            assertEquals(-1, peer.getInputStream().read());
        }
    }

    @Test
    public void refusedConnectionAnswersFalse() throws Exception {
        // Binding and then closing leaves a port with nothing listening, so the connect is
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        assertFalse(SysFunc.Connect((short) closed.getLocalPort(), "127.0.0.1"));
    }

    @Test
    public void heartbeatEveryTenSecondsWhileTheTimerRuns() {
        NativeGame.calls.clear();
        SysFunc.operateTimer(true, 10000);
        SysFunc.MainThreadRun();
        assertTrue(NativeGame.calls.isEmpty());

        // Moving m_timeNow back by 10001 ms puts it just past the 10000 ms interval; the two runs
        // after it still give only one heartbeat.
        SysFunc.m_timeNow -= 10001;
        SysFunc.MainThreadRun();
        SysFunc.MainThreadRun();
        assertEquals(Collections.singletonList("sendHeartBeat()"), NativeGame.calls);

        SysFunc.operateTimer(false, 0);
        // With the timer off, the same shift gives no further heartbeat.
        SysFunc.m_timeNow -= 10001;
        SysFunc.MainThreadRun();
        assertEquals(1, NativeGame.calls.size());
    }
}
