package brilato.structure.service.provider;

import brilato.structure.service.IStructureService;

/**
 * Standard provider for the structure service.
 */
public class StructureServiceProvider implements IStructureService {
}
