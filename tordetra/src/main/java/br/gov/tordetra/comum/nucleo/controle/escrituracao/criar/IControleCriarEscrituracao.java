package br.gov.tordetra.comum.nucleo.controle.escrituracao.criar;

/** Criação de uma escrituração nova; os métodos são os de cada programa. */
public interface IControleCriarEscrituracao {
}
