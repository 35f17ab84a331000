/*
 * Builds a JAVA command that starts a service provider class from a jar under the home path
 * reported by ArcadConnection, and submits it as a job. The constructor replaces the base command
 * with the built one. Once the job starts, a ServiceProviderJob listens to it and is added to the
 * jobs singleton. A normal end also requires the Java exit code found in JVA0122 to be zero.
 */
package com.valmera.core.executors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.IISeriesExecutor;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.ServiceProvider;
import com.valmera.core.model.ServiceProviderJob;
import com.valmera.core.singleton.AbstractJobsSingleton;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * A particular Executor launching a Service Provider.<br>
 * It's in charge of handling the arcad-service-provider.jar usage.
 */
public class ServiceProviderExecutor extends SubmitJobExecutor {

    /**
     * Format arguments: %1$s is the home path, %2$s the service name, %3$s the quoted -key=value
     * parameters.
     */
    protected static final String JAVA_SP_PATTERN = "JAVA CLASS(com.valmera.serviceprovider.ServiceProvider) PARM('%2$s' %3$s) CLASSPATH('%1$s/service_providers/arcad-service-provider.jar') JOB(ARC_RMT_SP)";
    protected ServiceProvider serviceProvider;
    protected ServiceProviderJob serviceProviderJob;

    public ServiceProviderExecutor(ServiceProvider serviceProvider, IISeriesExecutor executor) throws Exception {
        // The command string passed to the superclass is overwritten two lines below with the
        // built JAVA command.
        super("ARC_JVA_SP", executor, false, true);
        this.serviceProvider = serviceProvider;
        this.command = getServiceProviderJavaCommand(serviceProvider);
        setName(getTaskName());
    }

    /**
     * Each parameter becomes '-key=value' followed by a space; for example, key port with value
     * 9000 adds '-port=9000' . The PROP list always sets ARCAD_HOME and adds the remote debug
     * options only when the factory asks for them.
     */
    protected String getServiceProviderJavaCommand(ServiceProvider serviceProvider) throws Exception {
        StringBuilder spParameters = new StringBuilder();

        for (Map.Entry<String, String> entry : serviceProvider.getParameters().entrySet()) {
            spParameters.append(String.format( "'-%1$s=%2$s' ", entry.getKey(), entry.getValue()));
        }

        String com = String.format( JAVA_SP_PATTERN, ArcadConnection.getDefault().getArcadHome() , serviceProvider.getServiceName(), spParameters);
        com += " PROP(('ARCAD_HOME' '"+ArcadConnection.getDefault().getArcadHome()+"')"+(executorHandlerFactory.isDebugRemoteServiceProviders() ? " ('-Xdebug') ('-Xrunjdwp:server=y,transport=dt_socket,address=4000,suspend=y')" : "") +")";

        return com;
    }
    
    @Override
    protected void doAfterStart() {
        serviceProviderJob = new ServiceProviderJob(serviceProvider, submittedJob, false);
        addExecutorListener(serviceProviderJob);
        AbstractJobsSingleton.getInstance().addItem(serviceProviderJob);
    }
    
    public ServiceProviderJob getServiceProviderJob() {
        return serviceProviderJob;
    }
    
    @Override
    protected String getTaskName() {
        if (serviceProvider != null) {
            // The label comes from two translations, the second keyed by the service name.
            return String.format("%1$s: %2$s", translate("arcad.service.provider"), translate("Command."+serviceProvider.getServiceName()+".taskname"));
        } else {
            return super.getTaskName();
        }
    }
    
    @Override
    protected boolean computeJobEnd(Job submittedJob, ArrayList<QueuedMessage> latestLog, int maxExitThreshold) {
        boolean normalJobEnd =  super.computeJobEnd(submittedJob, latestLog, maxExitThreshold);
        if (normalJobEnd) {
            int javaExitCode = 0;
            for (QueuedMessage message : latestLog) {
                if (message.getID().equalsIgnoreCase("JVA0122")) {
                    try {
                        javaExitCode = BinaryConverter.byteArrayToInt(message.getSubstitutionData(), 0);
                    } catch (Throwable e) {
                        MessageManager.addAndPrintException(e);
                        final String[] parts = message.getMessage().split(" ");
                        if (parts != null && parts.length > 0) {
                            javaExitCode = NumberUtils.toInt(parts[parts.length - 1], 0);
                        }
                    }
                }
            }
            normalJobEnd = (javaExitCode == 0);
        }
        return normalJobEnd;
    }

}
