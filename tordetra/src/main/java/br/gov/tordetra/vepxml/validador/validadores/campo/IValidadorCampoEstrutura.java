package br.gov.tordetra.vepxml.validador.validadores.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidador;

/** Regra de estrutura de um campo (formato, tamanho), executada ao ler o registro. */
public interface IValidadorCampoEstrutura extends IValidador {

	/**
	 * Same signature as the content rule. The inherited ValidadorAbstrato version accepts any
	 * field.
	 */
	Resultado validar(Campo campo, Registro registro);
}
