/*
 * Extends the inconsistency registry. After an inconsistency is recorded as usual, any
 * inconsistency on record 0000, 0010 or 0020 aborts processing with ExcecaoProblemaBloco0. Its
 * message joins a system message with the record name, file line, record value, field id and field
 * value.
 */
package br.gov.tordetra.sped.irpjpva.validador.controles;

import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpj.validador.excecao.ExcecaoProblemaBloco0;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.ControleRegistroInconsistencia;

public class ControleRegistroInconsistenciaEcf extends ControleRegistroInconsistencia {

	/**
	* @see br.gov.tordetra.vepxml.validador.resultado.registrar.ControleRegistroInconsistencia#adicionarInconsistencia(br.gov.tordetra.vepxml.validador.resultado.Inconsistencia)
	*/
	@Override
	public void adicionarInconsistencia(Inconsistencia inconsistencia) throws ExcecaoMaximoInconsistenciasUltrapassado {
		// The parent call comes first, so the inconsistency is recorded, and the parent's
		// maximum-count exception can be thrown, before the block-0 check.
		super.adicionarInconsistencia(inconsistencia);
		String nomeRegistro = inconsistencia.getNomeRegistro();
        // The test is a substring search on "0000,0010,0020", so besides the three full names it
        // also matches fragments such as "00" or "0,00".
        if (!Campo.verificaVazio(nomeRegistro)
               && "0000,0010,0020".contains(nomeRegistro)) {
				throw new ExcecaoProblemaBloco0(
							MensagensSistema.MSG_IMPORTACAO_ERRO_FINALIZA.getMensagem()+
							inconsistencia.getNomeRegistro() + "\n" +
							inconsistencia.getLinhaArquivo() + " : " +
							inconsistencia.getValorRegistro() + " : " +
							inconsistencia.getIdentificadorCampo() + " -> " +
							inconsistencia.getValorCampo() + "\n"
				);
		}
	}
}
