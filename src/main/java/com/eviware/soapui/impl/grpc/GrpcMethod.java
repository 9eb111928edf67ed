/*
 * Models one gRPC method in the project tree. The constructor wraps each operation config in a
 * GrpcOperation child and keeps the children in config order, and the generic Operation request
 * lookups are served from that list. The stream flags of the input and output value types are
 * exposed so each child operation can work out its call type. On a move, the config is replaced
 * and each child is re-pointed by index to the matching operation entry, so list order has to
 * match config order.
 */
package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

import java.util.ArrayList;
import java.util.List;

public class GrpcMethod extends AbstractWsdlModelItem<GrpcMethodConfig> implements Operation {

	private final GrpcService service;
	/**
	 * Index-aligned with the config's operation array; getOperationAt, getRequestAt and
	 * resetConfigOnMove all depend on that alignment.
	 */
	private final List<GrpcOperation> operations = new ArrayList<>();
	protected GrpcMethod(GrpcMethodConfig config, GrpcService parent) {
		super(config, parent,"/grpc_method.svg");
		this.service = parent;
		// The config list is read only here, so the children mirror the operation entries present
		// at construction.
		config.getOperationList().forEach(o -> operations.add(new GrpcOperation(o, this)));
	}

	public GrpcOperation getOperationAt(int index) {
		return operations.get(index);
	}

	public List<GrpcOperation> getOperationList() {
		// Returns a copy, so callers cannot add or remove children.
		return new ArrayList<>(this.operations);
	}
	public GrpcService getService() {
		return service;
	}

	@Override
	public boolean isUnidirectional() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isBidirectional() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Request getRequestAt(int index) {
		return this.getOperationAt(index);
	}

	@Override
	public Request getRequestByName(String requestName) {
		// Linear search that returns the first match, or null if none matches. A GrpcOperation's
		// name comes only from the parent's stream flags, so all operations of one method share a
		// name and the first one is always returned.
		return getRequestList().stream().filter(i -> i.getName().equals(requestName)).findFirst().orElse(null);
	}

	@Override
	public List<Request> getRequestList() {
		return new ArrayList<>(operations);
	}

	@Override
	public int getRequestCount() {
		return operations.size();
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		return getOperationList();
	}

	@Override
	public Interface getInterface() {
		return getService();
	}

	@Override
	public MessagePart[] getDefaultRequestParts() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MessagePart[] getDefaultResponseParts() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String createRequest(boolean b) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String createResponse(boolean b) {
		throw new UnsupportedOperationException();
	}

	public boolean isStreamInput() {
		// GrpcOperation.getType combines this flag with isStreamOutput to choose among the four
		// call types.
		return getConfig().getInputType().getStream();
	}

	public boolean isStreamOutput() {
		return getConfig().getOutputType().getStream();
	}

	@Override
	public void resetConfigOnMove(ModelItemConfig config) {
		GrpcMethodConfig grpcMethod = (GrpcMethodConfig) config;
		setConfig(grpcMethod);
		// Pairs children with config entries by position, so the new config needs at least as many
		// operation entries as there are children.
		for (int i = 0; i < operations.size(); i++) {
			operations.get(i).resetConfigOnMove(grpcMethod.getOperationArray(i));
		}
	}
}
