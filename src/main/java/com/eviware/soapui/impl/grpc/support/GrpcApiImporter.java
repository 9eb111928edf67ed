/*
 * Imports gRPC services from a definition URL into a project. importGrpc downloads the definition
 * text, and ProtobufLoader turns non-empty text into a descriptor-set file that is parsed with
 * protobuf. For each service in the first file descriptor, a new interface config is added to the
 * project, with one method config per RPC that holds input and output types, streaming flags and
 * one operation. That config is then registered as a GrpcService. Once parsing starts, the
 * descriptor file is deleted whether or not the import succeeds.
 */
package com.eviware.soapui.impl.grpc.support;

import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.config.GrpcValueTypeConfig;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.protobuf.ProtobufLoader;
import com.google.protobuf.DescriptorProtos;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GrpcApiImporter {
	private final WsdlProject project;

	public GrpcApiImporter(WsdlProject project) {
		this.project = project;
	}

	public GrpcService[] importGrpc(String apiUrl) throws Exception {
		UrlClientLoader clientLoader = new UrlClientLoader(apiUrl);
		String loadedDef = downloadDefinition(clientLoader);
		// A failed download returns null (after logging) and an empty download returns empty text;
		// both end in the exception below.
		if (StringUtils.hasContent(loadedDef)) {
			// Yields an empty array when the descriptor declares no services, after the error
			// dialog has been shown.
			return buildGrpcService(loadedDef, apiUrl).toArray(new GrpcService[0]);
		}
		throw new Exception("Invalid definition URL");
	}
	private List<GrpcService> buildGrpcService(String loadedDef, String apiUrl) throws Exception {
		File desc = ProtobufLoader.getDescFile(loadedDef);
		try (InputStream in = new FileInputStream(desc)) {
			DescriptorProtos.FileDescriptorSet descriptorSet = DescriptorProtos.FileDescriptorSet.parseFrom(in);
			// Only the first file of the set is used, so services declared in any other file are
			// not imported.
			DescriptorProtos.FileDescriptorProto fds = descriptorSet.getFile(0);

			List<DescriptorProtos.ServiceDescriptorProto> serviceDescriptorProtos = fds.getServiceList();
			if (serviceDescriptorProtos.isEmpty()) {
				UISupport.showErrorMessage("No service found");
				return Collections.emptyList();
			}

			List<GrpcService> services = new ArrayList<>();
			for (DescriptorProtos.ServiceDescriptorProto serviceProto : serviceDescriptorProtos) {

				// addNewInterface creates a generic interface entry, and changeType converts it to
				// the gRPC service schema type so that the gRPC-specific setters below can be
				// used.
				GrpcServiceConfig serviceConfig = (GrpcServiceConfig) project.getConfig().addNewInterface().changeType(GrpcServiceConfig.type);
				serviceConfig.setType("grpcservice");
				serviceConfig.setName(serviceProto.getName());
				// Stores the import URL, which GrpcService later returns as its technical id and
				// uses as its definition context source.
				serviceConfig.setDefinition(apiUrl);
				serviceConfig.setPackage(fds.getPackage());

				List<DescriptorProtos.MethodDescriptorProto> methodDescriptorProtos = serviceProto.getMethodList();
				for (DescriptorProtos.MethodDescriptorProto methodProto : methodDescriptorProtos) {
					GrpcMethodConfig methodConfig = serviceConfig.addNewMethod();
					methodConfig.setName(methodProto.getName());
					GrpcValueTypeConfig inputValueTypeConfig = methodConfig.addNewInputType();
					inputValueTypeConfig.setStringValue(methodProto.getInputType());
					// The client-streaming flag goes on the input and the server-streaming flag on
					// the output. For example, client=false and server=true makes
					// GrpcOperation.getType return SERVER_STREAM.
					inputValueTypeConfig.setStream(methodProto.getClientStreaming());
					GrpcValueTypeConfig outputValueTypeConfig = methodConfig.addNewOutputType();
					outputValueTypeConfig.setStream(methodProto.getServerStreaming());
					outputValueTypeConfig.setStringValue(methodProto.getOutputType());
					// Adds exactly one operation entry, so each GrpcMethod built from this config
					// gets a single GrpcOperation child.
					methodConfig.addNewOperation();
				}
				// The cast relies on the project building a GrpcService for a GrpcServiceConfig
				// entry.
				GrpcService grpcInterface = (GrpcService) project.addNewInterface(serviceConfig);
				services.add(grpcInterface);
			}
			return services;
		} finally {
			desc.delete();
		}
	}

	private String downloadDefinition(UrlClientLoader clientLoader) {
		try {
			// Loads from the loader's base URI, which comes from the apiUrl passed to the
			// constructor.
			return clientLoader.loadDefinition(clientLoader.getBaseURI());
		} catch (Exception e) {
			Logging.logError(e);
			return null;
		}
	}
}
