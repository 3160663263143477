package pdx.mantlecore.environment;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

import pdx.mantlecore.annotation.Environment;
import pdx.mantlecore.reflection.ReflectionUtil;

public class SystemEnvironment {

	/**
	 * TPS type of ticks per second in one minute
	 */
	public static final int TPS_ONE_MINUTE = 0;

	/**
	 * TPS type of ticks per second in five minutes
	 */
	public static final int TPS_FIVE_MINUTE = 1;

	/**
	 * TPS type of ticks per second in fifteen minutes
	 */
	public static final int TPS_FIFTEEN_MINUTE = 2;

	/**
	 * Get server TPS for the one minute type
	 * 
	 * @return TPS amount for target type
	 */
	@Environment(environmentType = Environment.EnvironmentType.PAPER, broadcast = true)
	public static double getTPS() {
		// The type is fixed at the one-minute slot, so the range check below never fails.
		int tpsType = TPS_ONE_MINUTE;
		if (tpsType < TPS_ONE_MINUTE || tpsType > TPS_FIFTEEN_MINUTE)
			throw new IllegalArgumentException("Using wrong TPS type ! Current : " + tpsType);

		Class<Bukkit> clazz = Bukkit.class;
		// Bukkit has no getTPS method outside Paper, so a null here means a non-Paper server.
		Method method = ReflectionUtil.getMethod(clazz, "getTPS");

		if (method == null) {
			Bukkit.getLogger().severe("Cannot invoke getTPS() method. This method only exist in Paper Environment !");
			// -1 marks "unavailable", as opposed to a real TPS reading.
			return -1;
		}

		try {
			// The instance argument is ignored for a static method, so passing the class object
			// works. Paper gives the 1, 5 and 15 minute rates as a double[].
			double tps[] = (double[]) method.invoke(clazz);
			return tps[tpsType];
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
			Bukkit.getLogger().severe("An error occured while trying to invoke getTPS() method !");
			return -1;
		}
	}

	/**
	 * Counts live JVM threads, not processor cores.
	 */
	public static int totalAvailableThread() {
		return ManagementFactory.getThreadMXBean().getThreadCount();
	}

	/**
	 * Get free memory for the JVM
	 * 
	 * @return free memory in megabytes
	 */
	public static long getFreeMemory() {
		// Two divisions by 1024 convert bytes to whole megabytes, rounding down; 1,572,864 bytes
		// gives 1.
		return (Runtime.getRuntime().freeMemory() / 1024) / 1024;
	}

	/**
	 * Get ram limit for the JVM
	 * 
	 * @return ram limit in megabytes
	 */
	public static long getMaxMemory() {
		return (Runtime.getRuntime().maxMemory() / 1024) / 1024;
	}

	/**
	 * Get total memory for the JVM
	 * 
	 * @return total memory in megabytes
	 */
	public static long getTotalMemory() {
		return (Runtime.getRuntime().totalMemory() / 1024) / 1024;
	}

	public static int recommendedThreadAmount() {
		int mRtnValue = 0;
        Runtime runtime =Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long mTotalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        int mAvailableProcessors = runtime.availableProcessors();
        // Free memory plus the heap not yet allocated up to the max, i.e. what the JVM could still
        // obtain.
        long mTotalFreeMemory = freeMemory + (maxMemory - mTotalMemory);
        // One thread per 4.2 GB of obtainable memory; 10 GB gives 2.
        mRtnValue = (int) (mTotalFreeMemory / 4200000000L);
        int mNoOfThreads =mAvailableProcessors -1;
        // Capped at cores minus one, so a single-core machine gets 0.
        if (mNoOfThreads < mRtnValue)
                mRtnValue = mNoOfThreads;        
	    return mRtnValue;
	}

}
