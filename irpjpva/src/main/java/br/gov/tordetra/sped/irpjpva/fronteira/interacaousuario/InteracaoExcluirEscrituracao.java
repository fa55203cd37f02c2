/*
 * Reacts to deletion events for an escrituracao through one lazily created shared instance: a
 * confirmed deletion closes that escrituracao's editor, and a finished deletion removes its node
 * from the tree, both through ControleFronteira.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario;

import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.EnumEventosExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.InteracaoUsuario;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;

public class InteracaoExcluirEscrituracao extends InteracaoUsuario implements IInteracaoExcluirEscrituracao {
	
	private static InteracaoExcluirEscrituracao singleton;
	
	public static synchronized InteracaoExcluirEscrituracao getSingleton() {
		if (singleton == null)
			singleton = new InteracaoExcluirEscrituracao();
		return singleton;
	}

	public void ocorreuUmEvento(Enum codigoEvento, Object... parametros) {
		// The first parameter is cast before the event code is checked, so every call, even one
		// with an unhandled code, needs parametros[0] to be present and to be an Escrituracao or
		// null.
		Escrituracao escrituracao = (Escrituracao) parametros[0];
		// Codes are compared by identity, and any other event is ignored.
		if (codigoEvento == EnumEventosExcluirEscrituracao.EVENTO_EXCLUSAO_CONFIRMADA)
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
		else if (codigoEvento == EnumEventosExcluirEscrituracao.EVENTO_ESCRITURACAO_EXCLUIDA){
			ControleFronteira.getSingleton().getArvoreEscrituracoesModel().removerEntidadeDeArquivoImportado(escrituracao);
		}	
	}

}
