/*
 * Copies NIRE, order number and book nature from the edited I030 record into the Escrituracao and
 * writes the last two into the stored J900 record. The J900 write happens on every call, the clone
 * pass included.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class ActionAtualizarEscrituracaoNoMasterRegI030 extends ActionAtualizarEscrituracaoNoMasterAbstrata {

	@Override
	protected Escrituracao getEscrituracaoComOsDadosDoRegistroAlterado(final Registro registroAlterado, final Escrituracao escrituracao, final boolean criarClone) {
		try {
			Escrituracao escrituracaoAlterada;
			if (criarClone) {
				escrituracaoAlterada = escrituracao.clone();
			} else {
				escrituracaoAlterada = escrituracao;
			}

			// All three fields are read without a null check, so the layout must contain NIRE,
			// NUM_ORD and NAT_LIVR.
			Campo campoNire = registroAlterado.getCampo("NIRE");
			escrituracaoAlterada.setNire(campoNire.getValor());
			Campo campoNumOrd = registroAlterado.getCampo("NUM_ORD");
			escrituracaoAlterada.setNumeroLivro(campoNumOrd.getValor());
			Campo campoNatLivr = registroAlterado.getCampo("NAT_LIVR");
			escrituracaoAlterada.setNaturezaLivro(campoNatLivr.getValor());

			// Replica o número de ordem e a natureza do livro no termo de encerramento (J900)
			try {
				// J900 names the nature field NAT_LIVRO; if no J900 is found nothing is written,
				// and persistence errors are handled here so the changed Escrituracao is still
				// returned.
				Registro regJ900 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "J900");
				if (regJ900 != null) {
					regJ900.getCampo("NUM_ORD").setValor(campoNumOrd.getValor());
					regJ900.getCampo("NAT_LIVRO").setValor(campoNatLivr.getValor());
					persistencia.getRegistroDAO().atualizar(regJ900);
				}
			} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

			return escrituracaoAlterada;
		} catch (NumberFormatException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
