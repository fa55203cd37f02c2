package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

/** Compara o registro lido com o esperado pelo descritor e diz qual dos dois avança. */
public interface IControleObrigatoriedade {

	/**
	 * The returned Itera tells whether the read registro or the expected one advances.
	 */
	Itera executaValidacaoObrigatoriedade(Registro registro, Long ocorrencia, Long idRegistroPaiEsperado)
			throws ExcecaoValidacao;
}
