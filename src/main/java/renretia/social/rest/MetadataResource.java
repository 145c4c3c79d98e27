/*
 * Returns the Metadata stored for the given target query parameter, passing it straight to
 * MetadataDAO with no login check or cleaning of the input.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import renretia.social.model.Metadata;
import renretia.social.persistence.MetadataDAO;

@Path("/social/metadata")
public class MetadataResource {

    private MetadataDAO metadataDAO;

    @Inject
    public MetadataResource(MetadataDAO metadataDAO) {
        this.metadataDAO = metadataDAO;
    }

    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Metadata getByResult(@QueryParam("target") String target) {
        return metadataDAO.get(target);
    }
}
