package com.branelia.fruit.stats;

import android.content.res.Resources;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.protocol.BaseResponse;
import com.branelia.fruit.protocol.Packet;
import com.branelia.fruit.protocol.PacketHeader;
import com.branelia.fruit.util.BinaryIo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The game-server client: one socket, one request and its reply at a time. Replies carry no
 * request id and match requests only by order, and BinaryIo's writers share buffers, so a whole
 * exchange, building the request's bytes included, holds the lock.
 * A reply frame is the 6-byte header (i32 length of what follows it, i16 opcode of the request),
 * an i16 status (0 = OK, else an errcode.csv code), then the payload, which the response parses
 * from PAYLOAD_OFFSET.
 * Until connect names the game server, requests go to the bootstrap server of the settings
 * (R.string.game_server_host, R.integer.game_server_port), which answers ReqPing.
 */
public final class Diagnostics {
    private static final int PAYLOAD_OFFSET = PacketHeader.getHeaderSize() + 2;
    private static final int TIMEOUT = 15000;

    private String host;
    private int port;
    private boolean connected;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;

    /** No I/O here: GameService creates its client while its class loads. */
    public static Diagnostics create() {
        return new Diagnostics();
    }

    /** The bytes sent and received per opcode, as HTML lines. */
    public static String getReport() {
        return TrafficStats.getInstance().toString();
    }

    /** Whether a socket to the game server named by connect is open. */
    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void connect(String address, int port) throws GameException {
        close();
        this.host = address;
        this.port = port;
        try {
            open();
        } catch (IOException e) {
            fail();
            throw new GameException("无法连接到游戏服务器", e);
        }
        connected = true;
    }

    /**
     * Sends the request and parses its reply into response. A refused request throws
     * GameException with the reply's status; the response, parsed when the reply has a payload,
     * rides along as its detail.
     */
    public synchronized void send(Packet request, BaseResponse response) throws GameException {
        long start = System.currentTimeMillis();
        byte[] bytes = request.toBytes();
        short opcode = request.getHeader().getOpcode();
        byte[] frame;
        try {
            write(bytes, opcode);
            byte[] header = new byte[PacketHeader.getHeaderSize()];
            in.readFully(header);
            PacketHeader replyHeader = new PacketHeader();
            replyHeader.readFrom(header);
            frame = new byte[header.length + replyHeader.getLength()];
            System.arraycopy(header, 0, frame, 0, header.length);
            in.readFully(frame, header.length, replyHeader.getLength());
        } catch (IOException e) {
            fail();
            throw new GameException("网络连接失败", e);
        }
        TrafficStats.getInstance().recordBytes(opcode, false, frame.length);
        TrafficStats.getInstance().logEvent(opcode, bytes.length, frame.length,
                System.currentTimeMillis() - start);
        short status = BinaryIo.readShortLE(frame, PacketHeader.getHeaderSize());
        if (status == 0 || frame.length > PAYLOAD_OFFSET) {
            response.parse(frame, PAYLOAD_OFFSET);
        }
        if (status != 0) {
            throw new GameException(opcode, status, response);
        }
    }

    /**
     * Sends a request that gets no reply. Its callers cannot take a GameException: a failure only
     * closes the socket, and the next login connects again.
     */
    public synchronized void send(Packet request) {
        byte[] bytes = request.toBytes();
        try {
            write(bytes, request.getHeader().getOpcode());
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        }
    }

    private void write(byte[] bytes, short opcode) throws IOException {
        if (socket == null) {
            open();
        }
        out.write(bytes);
        out.flush();
        TrafficStats.getInstance().recordBytes(opcode, true, bytes.length);
    }

    private void open() throws IOException {
        if (host == null) {
            Resources res = GameContext.getInstance().getContext().getResources();
            host = res.getString(R.string.game_server_host);
            port = res.getInteger(R.integer.game_server_port);
        }
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), TIMEOUT);
        // SpeedTest reports any failure as a time-out; a silent server must not hang a caller.
        socket.setSoTimeout(TIMEOUT);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // The socket is dropped either way.
            }
        }
        socket = null;
        connected = false;
    }

    /** A broken connection: the next exchange starts over from the bootstrap server. */
    private void fail() {
        close();
        host = null;
    }
}
