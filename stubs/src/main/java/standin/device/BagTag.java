// Stands in for the electronic bag tag (eBT) device: a Bluetooth LE peripheral that advertises its GATT service,
// holds a write characteristic (tx) and a notify characteristic (rx), and answers what is written to tx like the
// tag does (see standin.server.EbtHandlers for the protocol): 01 -> 81+"uid;tid;battery;firmware;owner", 04 -> 84
// (start a transfer), 02+data -> 82 (data received), 03 -> 83+CRC-32 (applied: LABEL, CLEAR, REGISTER, DEREGISTER,
// FIRMWARE or IMAGE). Answers come like radio answers: later, on the main looper, through the app's GATT callback.
package standin.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public final class BagTag {
    public static final UUID SERVICE = UUID.fromString("e8b10001-5d2c-4f1a-9b7e-0000000000eb");
    static final UUID TX = UUID.fromString("e8b10002-5d2c-4f1a-9b7e-0000000000eb");
    static final UUID RX = UUID.fromString("e8b10003-5d2c-4f1a-9b7e-0000000000eb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String uid;
    public String firmware = "2.3.1";
    public String owner = "";
    /** What the display shows: the label data written last (null when clear), and a custom image. */
    public String label;
    public String image;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "bag-tag radio");
        t.setDaemon(true);
        return t;
    });

    public BagTag(String uid) {
        this.uid = uid;
    }

    /** The GATT service the tag offers. */
    public BluetoothGattService service() {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        rx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(rx);
        return s;
    }

    /** The advertisement a scanner receives from the tag: flags and the complete list of 128-bit service UUIDs. */
    public ScanResult advertisement(BluetoothDevice device, int rssi) {
        ByteBuffer b = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        b.put((byte) 17).put((byte) 0x07).putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        try {
            Method parse = ScanRecord.class.getMethod("parseFromBytes", byte[].class);
            return new ScanResult(device, (ScanRecord) parse.invoke(null, (Object) b.array()), rssi, System.nanoTime());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The link between the app's GATT callback and the tag: everything the app's stack reports comes later. */
    public BluetoothGattCallback connect(BluetoothGattCallback app) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                later(() -> app.onConnectionStateChange(gatt, status, newState));
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                later(() -> app.onMtuChanged(gatt, mtu, status));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                later(() -> app.onServicesDiscovered(gatt, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
                later(() -> app.onDescriptorWrite(gatt, d, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                byte[] answer = receive(c.getValue());
                later(() -> app.onCharacteristicWrite(gatt, c, status));
                BluetoothGattCharacteristic rx = c.getService().getCharacteristic(RX);
                later(() -> {
                    rx.setValue(answer);
                    app.onCharacteristicChanged(gatt, rx);
                });
            }
        };
    }

    /** Air time: the answer is posted a few milliseconds after the write, as a radio would give it. */
    private void later(Runnable r) {
        radio.execute(() -> {
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            main.post(r);
        });
    }

    synchronized byte[] receive(byte[] value) {
        byte op = value.length == 0 ? 0 : value[0];
        switch (op) {
            case 0x01:
                return answer(0x81, (uid + ";" + uid.substring(uid.length() - 4) + ";87;" + firmware + ";" + owner)
                        .getBytes(StandardCharsets.UTF_8));
            case 0x04:
                buffer.reset();
                return new byte[]{(byte) 0x84};
            case 0x02:
                buffer.write(value, 1, value.length - 1);
                return new byte[]{(byte) 0x82};
            case 0x03:
                byte[] data = buffer.toByteArray();
                String text = new String(data, StandardCharsets.UTF_8);
                String kind = text.substring(0, Math.max(0, text.indexOf(':')));
                String arg = text.substring(text.indexOf(':') + 1);
                switch (kind) {
                    case "LABEL": label = arg; break;
                    case "CLEAR": label = null; break;
                    case "REGISTER": owner = arg; break;
                    case "DEREGISTER": owner = ""; label = null; image = null; break;
                    case "FIRMWARE": firmware = arg; break;
                    case "IMAGE": image = arg; break;
                    default: return new byte[]{(byte) 0xff};
                }
                CRC32 crc = new CRC32();
                crc.update(data);
                return ByteBuffer.allocate(5).put((byte) 0x83).putInt((int) crc.getValue()).array();
            default:
                return new byte[]{(byte) 0xff};
        }
    }

    private static byte[] answer(int op, byte[] body) {
        byte[] out = new byte[body.length + 1];
        out[0] = (byte) op;
        System.arraycopy(body, 0, out, 1, body.length);
        return out;
    }
}
