package br.gov.tordetra.vepxml.validador.validadores.registro;

import java.util.List;
import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/** Validador da estrutura de um registro lido (tipo, tamanho, valores válidos, obrigatoriedade dos campos). */
public interface IValidadorEstruturaDoRegistro extends IValidador {

	/**
	 * Same signature as IValidadorAoLerRegistro. The interface a rule implements decides when it
	 * runs, not the method.
	 */
	List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao;

	/** Ids de outros campos cujos valores completam a mensagem; null se não há. */
	default String[] getOutrosCamposMsg() {
		// Null, not an empty array, means no extra fields.
		return null;
	}

	/** Recebe os parâmetros declarados no descritor; uma regra sem parâmetros os ignora. */
	default void parametrizar(Map<String, Object> parametros) {
		// sem parâmetros
	}
}
