/*
 * Stand-in for Android's handling of started services, which Robolectric lacks: Robolectric only
 * records a started service's intent. This shadow of ContextImpl also creates the service on the
 * main looper, as the system would, hands each start to onStartCommand and lists the service
 * among the ActivityManager's running services. Compiled into the tests and the start only.
 */
package dk.vallenor.musik.stubs;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHost extends ShadowContextImpl {
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();

    @Implementation
    @Override
    protected ComponentName startService(final Intent intent) {
        final ComponentName name = super.startService(intent);
        if (intent.getComponent() != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    create(intent);
                }
            });
        }
        return intent.getComponent() != null ? intent.getComponent() : name;
    }

    @SuppressWarnings("unchecked")
    private static void create(Intent intent) {
        String className = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = running.get(className);
        if (controller == null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(className);
                controller = Robolectric.buildService(type, intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            running.put(className, controller);
            List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
            for (String runningName : running.keySet()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(RuntimeEnvironment.getApplication(), runningName);
                info.started = true;
                infos.add(info);
            }
            ActivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
            shadowOf(manager).setServices(infos);
        }
        controller.withIntent(intent).startCommand(0, running.size());
    }

    /** The service that the app started under this class name, or null. */
    public static Service get(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = running.get(type.getName());
        return controller == null ? null : controller.get();
    }

    /** Called by the tests before each test: Robolectric resets no shadow named in robolectric.properties. */
    public static void reset() {
        running.clear();
    }
}
