package info.magnolia.rendering.model;

import javax.jcr.Node;

/**
 * Stand-in for Magnolia's RenderingModelImpl: the model of a rendered node, made by the host with
 * the node, its definition and the parent model.
 */
public class RenderingModelImpl<RD> {

    protected final Node content;
    protected final RD definition;
    protected final RenderingModelImpl<?> parent;

    public RenderingModelImpl(Node content, RD definition, RenderingModelImpl<?> parent) {
        this.content = content;
        this.definition = definition;
        this.parent = parent;
    }
}
