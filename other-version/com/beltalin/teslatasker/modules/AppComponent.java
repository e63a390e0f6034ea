/*
 * Builds the app's object graph from one AppModule. initialize wraps each module factory in
 * DoubleCheck, so every dependency is created lazily on its first get() and then reused for the
 * life of this component. Providers are assigned in dependency order: application first, then
 * context, then the preferences, helpers and holders built from them. The public inject methods
 * take objects that already exist and set their fields through static MembersInjector setters,
 * using the shared instances from these providers. A component is obtained only through builder(),
 * then setAppModule, then build.
 */
package com.beltalin.teslatasker.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.auth.AuthManager;
import app.tasker.core.AuthManagerMembersInjector;
import app.command.CommandRegistry;
import app.command.WebSocketCommand;
import app.tasker.core.command.WebSocketCommandMembersInjector;
import app.network.TeslaAuthenticator;
import app.tasker.core.network.TeslaAuthenticatorMembersInjector;
import app.network.VehicleBackendServiceImpl;
import app.tasker.core.network.VehicleBackendServiceImplMembersInjector;
import app.notification.NotificationHelper;
import app.websocket.SocketRepository;

import com.beltalin.teslatasker.activities.EditActivity;
import com.beltalin.teslatasker.activities.EditActivityMembersInjector;
import com.beltalin.teslatasker.activities.PasswordDialogActivity;
import com.beltalin.teslatasker.activities.PasswordDialogActivityMembersInjector;
import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationBroadcastReceiver;
import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationBroadcastReceiverMembersInjector;
import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationHelper;
import com.beltalin.teslatasker.receivers.FireReceiver;
import com.beltalin.teslatasker.receivers.FireReceiverMembersInjector;
import com.beltalin.teslatasker.receivers.RequestIdHolder;
import com.beltalin.teslatasker.receivers.TeslaTaskerService;
import com.beltalin.teslatasker.receivers.TeslaTaskerServiceMembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

// Dagger component: builds singleton providers from AppModule and injects them into members.
public final class AppComponent implements ApplicationComponent {
    /**
     * Every provider field is null until initialize returns, so no get() call may happen before
     * construction finishes.
     */
    private Provider<Application> applicationProvider;
    private Provider<AuthManager> passwordStoreProvider;
    private Provider<SharedPreferences> preferencesProvider;
    private Provider<Context> contextProvider;
    private Provider<CommandRegistry> scheduleProvider;
    private Provider<NotificationHelper> settingsProvider;
    private Provider<BatteryOptimizationHelper> batteryProvider;
    private Provider<RequestIdHolder> receiverHelperProvider;
    private Provider<SocketRepository> clientProvider;

    /**
     * The constructor is private, so only Builder.build creates components, and only after it has
     * checked that the module is set.
     */
    private AppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The first get() on passwordStoreProvider also builds the context and preferences that
     * AuthManager's factory depends on.
     */
    private PasswordDialogActivity injectPasswordDialog(PasswordDialogActivity instance) {
        PasswordDialogActivityMembersInjector.injectAuthManager(instance, passwordStoreProvider.get());
        return instance;
    }

    /**
     * Each factory receives the provider fields it needs as arguments at creation time, so a
     * provider must be assigned before any factory that takes it. For example, assigning
     * preferencesProvider before contextProvider would hand its factory a null provider.
     */
    private void initialize(final Builder builder) {

        // DoubleCheck memoizes the first get() result, so later calls from any injection target
        // return that same instance.
        this.applicationProvider =
                DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

        this.contextProvider =
                DoubleCheck.provider(
                        AppModule_ProvideContextFactory.create(
                                builder.appModule, this.applicationProvider));

        this.preferencesProvider =
                DoubleCheck.provider(
                        AppModule_ProvideSharedPreferencesFactory.create(
                                builder.appModule, this.contextProvider));

        // AuthManager needs both context and preferences, so it must come after both of those
        // assignments.
        this.passwordStoreProvider =
                DoubleCheck.provider(
                        AppModule_ProvideAuthManagerFactory.create(
                                builder.appModule, this.contextProvider, this.preferencesProvider));

        this.scheduleProvider =
                DoubleCheck.provider(
                        AppModule_ProvideCommandRegistryFactory.create(
                                builder.appModule, this.contextProvider));

        this.settingsProvider =
                DoubleCheck.provider(
                        AppModule_ProvideNotificationHelperFactory.create(
                                builder.appModule, this.contextProvider));

        // This factory takes settingsProvider, so it must follow the NotificationHelper assignment
        // above.
        this.batteryProvider =
                DoubleCheck.provider(
                        AppModule_ProvideBatteryOptimizationHelperFactory.create(
                                builder.appModule, this.contextProvider, this.settingsProvider));

        // These last two factories take only the module, so their position among the assignments
        // does not matter.
        this.receiverHelperProvider =
                DoubleCheck.provider(AppModule_ProvideRequestIdHolderFactory.create(builder.appModule));

        this.clientProvider =
                DoubleCheck.provider(AppModule_ProvideSocketRepositoryFactory.create(builder.appModule));
    }

    /**
     * Each get() returns this component's single instance and creates it on first use. For
     * example, the first EditActivity injected triggers the application, then context, then
     * preferences, then AuthManager chain.
     */
    private EditActivity injectEditActivity(EditActivity instance) {
        EditActivityMembersInjector.injectAuthManager(instance, passwordStoreProvider.get());
        EditActivityMembersInjector.injectCommandRegistry(instance, scheduleProvider.get());
        EditActivityMembersInjector.injectPreferences(instance, preferencesProvider.get());
        EditActivityMembersInjector.injectBatteryOptimizationHelper(instance, batteryProvider.get());
        EditActivityMembersInjector.injectRequestIdHolder(instance, receiverHelperProvider.get());
        return instance;
    }

    /**
     * This sets fields only on the passed-in AuthManager; the instance that passwordStoreProvider
     * memoizes is not injected by this method.
     */
    private AuthManager injectController(AuthManager instance) {
        AuthManagerMembersInjector.injectCommandRegistry(instance, scheduleProvider.get());
        AuthManagerMembersInjector.injectRequestIdHolder(instance, receiverHelperProvider.get());
        return instance;
    }

    private VehicleBackendServiceImpl injectAdapter(VehicleBackendServiceImpl instance) {
        VehicleBackendServiceImplMembersInjector.injectPreferences(instance, preferencesProvider.get());
        VehicleBackendServiceImplMembersInjector.injectRequestIdHolder(
                instance, receiverHelperProvider.get());
        return instance;
    }

    /**
     * These are the same preference, socket repository and notification helper instances handed to
     * every other target that asks for them.
     */
    private WebSocketCommand injectJobHelper(WebSocketCommand instance) {
        WebSocketCommandMembersInjector.injectPreferences(instance, preferencesProvider.get());
        WebSocketCommandMembersInjector.injectSocketRepository(instance, clientProvider.get());
        WebSocketCommandMembersInjector.injectNotificationHelper(instance, settingsProvider.get());
        return instance;
    }

    private BatteryOptimizationBroadcastReceiver injectBatteryReceiver(
            BatteryOptimizationBroadcastReceiver instance) {
        BatteryOptimizationBroadcastReceiverMembersInjector.injectPreferences(
                instance, preferencesProvider.get());
        return instance;
    }

    private TeslaTaskerService injectService(TeslaTaskerService instance) {
        TeslaTaskerServiceMembersInjector.injectScheduler(instance, scheduleProvider.get());
        TeslaTaskerServiceMembersInjector.injectBatteryHelper(instance, batteryProvider.get());
        TeslaTaskerServiceMembersInjector.injectSettings(instance, settingsProvider.get());
        TeslaTaskerServiceMembersInjector.injectReceiverHelper(instance, receiverHelperProvider.get());
        return instance;
    }

    private TeslaAuthenticator injectHelper(TeslaAuthenticator instance) {
        TeslaAuthenticatorMembersInjector.injectRequestIdHolder(instance, receiverHelperProvider.get());
        return instance;
    }

    private FireReceiver injectFireReceiver(FireReceiver instance) {
        // The setter named injectPreferences receives the NotificationHelper singleton.
        FireReceiverMembersInjector.injectPreferences(instance, settingsProvider.get());
        return instance;
    }

    /**
     * Each public inject delegates to a private helper and discards the returned reference,
     * because the object is filled in place.
     */
    @Override
    public void inject(PasswordDialogActivity dialog) {
        injectPasswordDialog(dialog);
    }

    @Override
    public void inject(EditActivity activity) {
        injectEditActivity(activity);
    }

    @Override
    public void inject(AuthManager controller) {
        injectController(controller);
    }

    @Override
    public void inject(VehicleBackendServiceImpl adapter) {
        injectAdapter(adapter);
    }

    @Override
    public void inject(WebSocketCommand helper) {
        injectJobHelper(helper);
    }

    @Override
    public void inject(BatteryOptimizationBroadcastReceiver receiver) {
        injectBatteryReceiver(receiver);
    }

    @Override
    public void inject(TeslaTaskerService serivce) {
        injectService(serivce);
    }

    @Override
    public void inject(TeslaAuthenticator helper) {
        injectHelper(helper);
    }

    @Override
    public void inject(FireReceiver helper) {
        injectFireReceiver(helper);
    }

    /**
     * Each build creates a new component with its own providers, so singletons are shared only
     * within one component.
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {}

        public ApplicationComponent build() {
            // Calling build without setAppModule fails here with an IllegalStateException that
            // names the module class.
            if (appModule == null) {
                throw new IllegalStateException(
                        AppModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponent(this);
        }

        public Builder setAppModule(AppModule appModule) {
            // checkNotNull throws on a null module here, so the check in build only catches a
            // module that was never set.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
