package pdx.mantlecore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import pdx.mantlecore.annotation.Environment;
import pdx.mantlecore.annotation.manager.AnnotationManager;
import pdx.mantlecore.menu.MenuListener;

/**
 * The plugin the server enables; other plugins reach the core through its instance.
 */
public class PDXMantleCore extends JavaPlugin {

	private static PDXMantleCore instance;

	/**
	 * YAML saves and annotation managements run here, off the server thread.
	 */
	private static final ExecutorService threadPool = Executors.newCachedThreadPool();

	private AnnotationManager annotationManager;

	@Override
	public void onEnable() {
		// Set first: AnnotationManager's static block reads the instance.
		instance = this;
		annotationManager = new AnnotationManager();
		getAnnotationManager().register(new Environment.EnvironmentManagement());
		Bukkit.getPluginManager().registerEvents(new MenuListener(), this);
	}

	public static PDXMantleCore getInstance() {
		return instance;
	}

	public static ExecutorService getThreadPool() {
		return threadPool;
	}

	public AnnotationManager getAnnotationManager() {
		return annotationManager;
	}
}
