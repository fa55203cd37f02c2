/*
 * Copies the IND_ESC code of the edited I010 record into the Escrituracao's form of bookkeeping,
 * on a clone or on the entity itself as criarClone chooses.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class ActionAtualizarEscrituracaoNoMasterRegI010 extends ActionAtualizarEscrituracaoNoMasterAbstrata {

	@Override
	protected Escrituracao getEscrituracaoComOsDadosDoRegistroAlterado(Registro registroAlterado, Escrituracao escrituracao, boolean criarClone) {
		try {
			Escrituracao escrituracaoAlterada;
			if (criarClone) {
				escrituracaoAlterada = escrituracao.clone();
			} else {
				escrituracaoAlterada = escrituracao;
			}
			Campo campoIndEsc = registroAlterado.getCampo("IND_ESC");
			// The field is read without a null check; any NumberFormatException raised here is
			// rethrown as a system error.
			escrituracaoAlterada.setFormaEscrituracao(EnumFormaEscrituracao.getFormaEscrituracaoPeloCodigo(campoIndEsc.getValor()));
			return escrituracaoAlterada;
		} catch (NumberFormatException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
