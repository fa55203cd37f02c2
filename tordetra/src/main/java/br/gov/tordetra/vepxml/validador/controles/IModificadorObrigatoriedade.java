package br.gov.tordetra.vepxml.validador.controles;

/** Regra que, conforme o conteúdo de um registro, muda a obrigatoriedade dos seus filhos e campos (ModificadorObrigatoriedade). */
public interface IModificadorObrigatoriedade {
}
