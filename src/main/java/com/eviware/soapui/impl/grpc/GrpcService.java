/*
 * Represents a gRPC service as a project interface. The constructor wraps each method config in a
 * GrpcMethod, keeps them in config order, and serves operation lookups by index, by name and as a
 * list from that list. The definition string stored in config serves both as the technical id and
 * as the source for a lazily built GrpcDefinitionContext. On a move, the config is replaced, a
 * cached definition is re-initialised from the new config, and each method is re-pointed by index.
 */
package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionCache;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.PackagedInterface;
import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GrpcService extends AbstractInterface<GrpcServiceConfig, GrpcMethod> implements PackagedInterface {

	/**
	 * Index-aligned with the config's method array; resetConfigOnMove pairs the two by position.
	 */
	private final List<GrpcMethod> methods = new ArrayList<>();

	public GrpcService(GrpcServiceConfig grpcService, WsdlProject project) {
		super(grpcService, project, "/grpc_service.svg");
		for (GrpcMethodConfig grpcMethodConfig : grpcService.getMethodList()) {
			methods.add(new GrpcMethod(grpcMethodConfig, this));
		}
	}

	@Override
	public GrpcMethod getOperationAt(int i) {
		return methods.get(i);
	}
	@Override
	public int getOperationCount() {
		return methods.size();
	}

	@Override
	public GrpcMethod getOperationByName(String s) {
		// Returns the first method whose name equals the argument, or null when none does.
		return methods.stream().filter(method -> method.getName().equals(s)).findFirst().orElse(null);
	}

	@Override
	public String getTechnicalId() {
		// The stored definition URL doubles as the technical id.
		return getDefinition();
	}

	@Override
	public List<GrpcMethod> getOperationList() {
		return new ArrayList<>(methods);
	}

	@Override
	public String getInterfaceType() {
		return "grpcservice";
	}

	private GrpcDefinitionContext definitionContext;
	@Override
	public com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext getDefinitionContext() {
		// Built on first use and then kept. If the definition has no content, the field stays
		// null, null is returned, and the next call tries again.
		if (definitionContext == null) {
			String url = getDefinition();
			if (StringUtils.hasContent(url)) {
				definitionContext = new GrpcDefinitionContext(url, this);
			}
		}
		return definitionContext;
	}

	@Override
	public String getDefinition() {
		return getConfig().getDefinition();
	}

	@Override
	public String getType() {
		return "grpcservice";
	}

	@Override
	public boolean isDefinitionShareble() {
		return false;
	}

	@Override
	public String getPackage() {
		return getConfig().getPackage();
	}

	@Override
	public void setConfig(GrpcServiceConfig serviceConfig) {
		super.setConfig(serviceConfig);
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		return new ArrayList<>(methods);
	}

	@Override
	public List<GrpcMethod> getAllOperations() {
		return super.getAllOperations();
	}

	@Override
	public void resetConfigOnMove(ModelItemConfig config) {
		GrpcServiceConfig grpcServiceConfig = (GrpcServiceConfig) config;
		setConfig(grpcServiceConfig);
		try {
			// When there is no definition, this returns null and the next call throws a
			// NullPointerException. The empty catch absorbs it, so the method loop below still
			// runs.
			AbstractDefinitionContext abstractDefinitionContext = getDefinitionContext();
			if (abstractDefinitionContext.isCached()) {
				((AbstractDefinitionCache<?>) abstractDefinitionContext.getInterfaceDefinition().getDefinitionCache()).reinitParts(grpcServiceConfig.getDefinitionCache());
			}
		} catch (Exception ignored) {
		}
		// Pairs methods with the new config's method entries by position, so the new config must
		// hold at least as many entries.
		for (int i = 0; i < methods.size(); i++) {
			methods.get(i).resetConfigOnMove(getConfig().getMethodArray(i));
		}
	}
}
