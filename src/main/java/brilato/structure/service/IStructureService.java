package brilato.structure.service;

/**
 * Structure service. The workspace only needs it to exist: it calls none of its members.
 */
public interface IStructureService {
}
