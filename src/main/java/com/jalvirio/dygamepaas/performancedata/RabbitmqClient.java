/*
 * Publishes UTF-8 text messages to a RabbitMQ broker on one fixed exchange, through a single
 * connection and channel. The constructor only prepares a ConnectionFactory. connect() opens the
 * connection and channel and sets the connected flag, and disconnect() closes them and clears it.
 * publishMessage needs both connect() and setSessionParam(), because it routes by the key that
 * setSessionParam builds. publishStatus needs only connect() and builds its own key from the
 * status and the stored ids. The flags, ids and channel are plain fields with no locking.
 */
package com.jalvirio.dygamepaas.performancedata;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultSaslConfig;
import com.rabbitmq.client.SocketConfigurators;
import com.rabbitmq.client.TrafficListener;
import com.rabbitmq.client.impl.ClientVersion;
import com.rabbitmq.client.impl.DefaultExceptionHandler;
import com.rabbitmq.client.impl.LongStringHelper;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class RabbitmqClient {

    private static final String TAG = "RabbitmqClient";
    /**
     * Set only after connect() has opened both the connection and the channel; it stops connect()
     * from opening again and gates both publish methods.
     */
    private boolean bConnecting = false;
    /**
     * Set by setSessionParam; until then publishMessage refuses to send.
     */
    private boolean bInitSession = false;
    private final String EXCHANGE_NAME = "JALVIRIO-GAME";
    private String m_localId;
    private String QUEUE = "Monitor-QUEUE-";
    private String m_remoteId;
    /**
     * Holds only the prefix until setSessionParam appends the ids; publishMessage routes every
     * message with it.
     */
    private String ROUTING_KEY = "Monitor-ROUTE-MOBILE_CARD-";
    private final String m_serverIP;
    private final int m_serverPort;
    private Connection connection = null;
    private Channel channel = null;
    private ConnectionFactory factory = null;
    /**
     * The system properties monitor.amqp.host and monitor.amqp.port, when set, replace the given
     * broker address.
     */
    public RabbitmqClient(String serverIP,int serverPort){
        // When the property is unset, serverIP is kept; Integer.getInteger also keeps serverPort
        // when the property is set but is not a valid integer.
        m_serverIP = System.getProperty("monitor.amqp.host", serverIP);
        m_serverPort = Integer.getInteger("monitor.amqp.port", serverPort);

        // The factory sends these client properties on connect, uses PLAIN SASL, asks for a
        // 60-second heartbeat and waits up to 60000 ms for the connection.
        ConnectionFactory baseConnectionFactory = new ConnectionFactory();
        baseConnectionFactory.setHost("localhost");
        baseConnectionFactory.setPort(-1);
        baseConnectionFactory.setRequestedChannelMax(2047);
        baseConnectionFactory.setRequestedHeartbeat(60);
        baseConnectionFactory.setConnectionTimeout(60000);
        Map<String, Object> properties = new HashMap<>();
        properties.put("product", LongStringHelper.asLongString("RabbitMQ"));
        properties.put("version", LongStringHelper.asLongString(ClientVersion.VERSION));
        properties.put("platform", LongStringHelper.asLongString("Java"));
        properties.put("copyright", LongStringHelper.asLongString("Copyright (c) 2007-2021 VMware, Inc. or its affiliates."));
        properties.put("information", LongStringHelper.asLongString("Licensed under the MPL. See https://www.rabbitmq.com/"));
        Map<String, Object> capabilities = new HashMap<>();
        capabilities.put("publisher_confirms", true);
        capabilities.put("exchange_exchange_bindings", true);
        capabilities.put("basic.nack", true);
        capabilities.put("consumer_cancel_notify", true);
        capabilities.put("connection.blocked", true);
        capabilities.put("authentication_failure_close", true);
        properties.put("capabilities", capabilities);
        baseConnectionFactory.setClientProperties(properties);
        baseConnectionFactory.setSaslConfig(DefaultSaslConfig.PLAIN);
        baseConnectionFactory.setThreadFactory(Executors.defaultThreadFactory());
        baseConnectionFactory.setSocketConfigurator(SocketConfigurators.defaultConfigurator());
        baseConnectionFactory.setExceptionHandler(new DefaultExceptionHandler());
        baseConnectionFactory.setUsername("guest");
        baseConnectionFactory.setPassword("guest");
        // After a network failure the client library retries every 5000 ms and redeclares
        // topology; bConnecting stays true throughout, since nothing here clears it.
        baseConnectionFactory.setAutomaticRecoveryEnabled(true);
        baseConnectionFactory.setTopologyRecoveryEnabled(true);
        baseConnectionFactory.setNetworkRecoveryInterval(5000L);
        baseConnectionFactory.setChannelRpcTimeout(ConnectionFactory.DEFAULT_CHANNEL_RPC_TIMEOUT);
        baseConnectionFactory.setWorkPoolTimeout(-1);
        baseConnectionFactory.setTrafficListener(TrafficListener.NO_OP);
        // The field and the local name refer to the same factory, so the host, credentials and
        // port set below override localhost, guest and port -1 above.
        factory = baseConnectionFactory;
        baseConnectionFactory.setHost(m_serverIP);
        baseConnectionFactory.setUsername("admin");
        baseConnectionFactory.setPassword("YOUR_PASSWORD");
        baseConnectionFactory.setPort(m_serverPort);

        bInitSession = false;
        bConnecting = false;
    }

    public boolean bIsConnect(){
        return bConnecting;
    }

    public boolean connect(){
        // Returns true without checking whether the existing connection is still open.
        if(bConnecting) return true;
        try {
            connection = factory.newConnection();
            channel = connection.createChannel();
        }
        catch (Exception e) {
            // A connection whose channel could not be made is not left open.
            if (connection != null) connection.abort();
            return false;
        }
        bConnecting = true;
        // Both fields are non-null once the try block completes, so a successful call returns
        // true.
        return channel != null && connection != null;
    }

    // 断开连接
    public void disconnect(){
        if(bConnecting){
            try {
                // The channel is closed before its connection. When either close fails the
                // connection is aborted, and the fields are always reset while the flag is set.
                channel.close();
                connection.close();
            }
            catch (Exception e) {
                // abort() closes the connection without throwing, so the fields below are still
                // reset.
                connection.abort();
            }
            bConnecting = false;
            channel = null;
            connection = null;
        }
    }

    public boolean publishMessage(String message) {
        if(bConnecting && bInitSession){
            try {
                // With null properties the message carries no basic properties; any exception,
                // such as a closed channel, is reported as false.
                channel.basicPublish(EXCHANGE_NAME, ROUTING_KEY, null, message.getBytes(StandardCharsets.UTF_8));
                return true;
            }
            catch (Exception e) {
                return false;
            }
        }
        // When the session is set but no connection is open, false is returned with no output.
        if(!bInitSession){
            System.out.println("session not init");
        }

        return false;

    }

    public boolean publishStatus(String status,String message) {

        // Status "start" with remote "r1" and local "l1" gives "start-r1-l1"; before
        // setSessionParam both ids are null, giving "start-null-null".
        String routingKey = status+"-" + m_remoteId + "-" + m_localId;
        if(!bConnecting) {
            Log.e(TAG,"not Connected................");
            return false;
        }

        try {
            channel.basicPublish(EXCHANGE_NAME, routingKey, null, message.getBytes(StandardCharsets.UTF_8));
            return true;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * Each call builds QUEUE and ROUTING_KEY from their starting prefixes. A call with remoteId
     * "r1" and localId "l1" gives "Monitor-ROUTE-MOBILE_CARD-r1-l1".
     */
    public void setSessionParam(String localId,String remoteId){
        bInitSession = true;
        m_localId = localId;
        m_remoteId = remoteId;
        QUEUE = "Monitor-QUEUE-"+remoteId + "-" +localId;
        ROUTING_KEY = "Monitor-ROUTE-MOBILE_CARD-"+remoteId + "-" +localId;
    }
}
