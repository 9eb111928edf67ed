// Stand-in for the host framework's authorization profiles offered for a model item: written from this project's callers.
package com.eviware.soapui.impl.AuthRepository.Impl;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;

public class ModelItemAuthOptionsProvider implements AuthOptionsProvider
{
    private final ModelItem modelItem;

    public ModelItemAuthOptionsProvider( ModelItem modelItem )
    {
        this.modelItem = modelItem;
    }

    /**
     * The no-authorization profile followed by the profiles of the item's project.
     */
    public List<String> getAuthOptions()
    {
        List<String> result = new ArrayList<String>();
        result.add( AuthEntryTypeConfig.NO_AUTHORIZATION.toString() );
        WsdlProject project = ( WsdlProject )ModelSupport.getModelItemProject( modelItem );
        AuthRepository repository = project == null ? null : project.getAuthRepository();
        if( repository != null )
            result.addAll( repository.getRestSupportedEntryNames() );
        return result;
    }
}
