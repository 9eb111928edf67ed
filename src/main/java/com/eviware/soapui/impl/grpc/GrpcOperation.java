/*
 * Represents one callable gRPC request under a GrpcMethod. Its name and call type are not stored
 * in its own config but derived from the parent method's input and output stream flags. Most
 * Request members, including endpoint, content, encoding, submission, attachments and credentials,
 * throw UnsupportedOperationException. Only naming, parent navigation and config replacement on a
 * move return normally.
 */
package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcOperationConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.support.MissedEndpointException;

public class GrpcOperation extends AbstractWsdlModelItem<GrpcOperationConfig> implements Request {


	/**
	 * The parent must be a GrpcMethod, because getParent casts to it and getType reads its stream
	 * flags.
	 */
	protected GrpcOperation(GrpcOperationConfig config, GrpcMethod parent) {
		super(config, parent, "/grpc_operation.svg");
	}

	public GrpcOperationType getType() {
		GrpcMethod grpcMethod = getParent();
		// The both-streaming check must run first; otherwise a method with input=true and
		// output=true would match the next test and be reported as CLIENT_STREAM instead of
		// BI_DIRECTIONAL_STREAM.
		if (grpcMethod.isStreamInput() && grpcMethod.isStreamOutput()) {
			return GrpcOperationType.BI_DIRECTIONAL_STREAM;
		}
		if (grpcMethod.isStreamInput()) {
			return GrpcOperationType.CLIENT_STREAM;
		}
		if (grpcMethod.isStreamOutput()) {
			return GrpcOperationType.SERVER_STREAM;
		}
		// Reached only when neither side streams, for example input=false and output=false.
		return GrpcOperationType.UNARY;
	}

	@Override
	public GrpcMethod getParent() {
		// The cast holds because the constructor accepts only a GrpcMethod as parent.
		return (GrpcMethod) super.getParent();
	}

	@Override
	public String getName() {
		// The name follows getType, so it changes whenever the parent's stream flags change, and
		// siblings under one method always share it.
		return getType().getName();
	}

	@Override
	public void setEndpoint(String endpoint) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getEndpoint() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Operation getOperation() {
        // The owning method acts as the Operation for this request.
        return getParent();
	}

	@Override
	public String getRequestContent() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getEncoding() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTimeout() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setEncoding(String s) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addSubmitListener(SubmitListener submitListener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeSubmitListener(SubmitListener submitListener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Submit submit(SubmitContext submitContext, boolean b) throws Request.SubmitException, MissedEndpointException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Attachment[] getAttachments() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MessagePart[] getRequestParts() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MessagePart[] getResponseParts() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getUsername() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getPassword() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getAuthType() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void resetConfigOnMove(ModelItemConfig config) {
		GrpcOperationConfig grpcOperationConfig = (GrpcOperationConfig) config;
		// There are no child items to re-point, so replacing the config is enough.
		setConfig(grpcOperationConfig);
	}
}
