package com.melrotor.sms.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.sms.AppSettings;
import app.sms.MqttConnection;
import app.sms.MqttSender;

import com.melrotor.sms.activity.OidcLoginTest;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The M2M link the app keeps to the node's MQTT broker. */
@RunWith(RobolectricTestRunner.class)
public class M2MServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        standin.AndroidKeyStoreProvider.install();
        OidcLoginTest.resetMqttState();
        app.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putString("nodeurl", "node.acme.example").commit();
        standin.Broker.start();
    }

    @After
    public void brokerBackUp() throws Exception {
        standin.Broker.start();
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private static boolean logged(String tagStart, String msgStart) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.tag.startsWith(tagStart) && log.msg.startsWith(msgStart));
    }

    @Test
    public void senderPublishesOverTheServicesLinkAndWithTheBrokerDownFailsQuietly() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        MqttClient watcher = new MqttClient("tcp://127.0.0.1:1883", "watcher-m2m", new MemoryPersistence());
        watcher.connect();
        watcher.subscribe("m2m-1", 2, (t, m) -> received.add(new String(m.getPayload(), StandardCharsets.UTF_8)));

        Robolectric.buildService(M2MService.class).create().startCommand(0, 1);
        assertTrue("the service's link", await(AppSettings::isM2mConnected));
        MqttConnection link = AppSettings.getConnectedM2mClient();
        MqttSender sender = AppSettings.getMqttSender();
        assertTrue(sender.sendMessage(app, "{\"t\":\"ping\"}", "m2m-1", true));
        assertEquals("{\"t\":\"ping\"}", received.poll(10, TimeUnit.SECONDS));
        assertSame(link, MqttSender.getM2mClient(sender));
        watcher.disconnect();
        watcher.close();

        standin.Broker.stop();
        assertTrue(await(() -> logged(M2MService.class.getName(), "Connection lost")));
        assertTrue(sender.sendMessage(app, "{\"t\":\"pong\"}", "m2m-1", true));
        assertTrue(await(() -> logged(MqttSender.class.getName(), "Connection failure: ")));
    }
}
