/*
 * Lets the HcsApp instance be injected and hands out the WorkerFactory; its Builder takes the
 * application before build.
 */
package di;

import androidx.work.WorkerFactory;

import com.zenlenix.hcs.HcsApp;

/**
 * The app's graph; app.di.DaggerAppComponent implements it.
 */
public interface AppComponent {
  void inject(HcsApp app);

  WorkerFactory workerFactory();

  interface Builder {
    Builder application(HcsApp application);

    AppComponent build();
  }
}
