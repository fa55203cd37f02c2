package br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao;

import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Declarado no descritor para um registro: guarda na sessão dados do registro lido ou editado. */
public interface IGravadorSessao {

	/**
	 * Called with the record read or edited.
	 */
	void gravarDadosNaSessao(Registro registro);

	void parametrizar(Map<String, Object> parametros);
}
