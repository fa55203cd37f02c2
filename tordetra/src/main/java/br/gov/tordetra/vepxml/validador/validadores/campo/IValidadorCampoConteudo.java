package br.gov.tordetra.vepxml.validador.validadores.campo;

import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidador;

/** Regra de conteúdo de um campo: devolve Sucesso ou uma Inconsistencia. */
public interface IValidadorCampoConteudo extends IValidador {

	/**
	 * Same signature as ValidadorAbstrato.validar, so a subclass of it fulfils this method through
	 * the inherited version, which returns Sucesso.
	 */
	Resultado validar(Campo campo, Registro registro);

	/** Recebe os parâmetros declarados no descritor; uma regra sem parâmetros os ignora. */
	default void parametrizar(Map<String, Object> parametros) {
		// sem parâmetros
	}
}
