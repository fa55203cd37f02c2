/*
 * Menu action that, when triggered, fetches the Escrituracao held by the editor and asks the
 * shared import-interaction singleton to show its integrated report, passing false as the flag.
 * Persistence failures and external-table read failures are sent to the front-end exception
 * handler instead of escaping the event.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v6;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;

public class ActionVisualizarPendencias extends MenuAction {

	protected PainelEditorArquivoImportado editorEscrituracao;

	public ActionVisualizarPendencias(PainelEditorArquivoImportado editorArquivoImportado) {
		setTitulo("Pendências da Validação");
		this.editorEscrituracao = editorArquivoImportado;
	}

	public void actionPerformed(ActionEvent evento) {
		try {
			// Neither the interaction nor the Escrituracao is stored. Both are read at click time,
			// so the report reflects whatever the editor holds when the item is clicked.
			IInteracaoImportacaoEscrituracao interacao = InteracaoImportarEscrituracao.getSingleton();
			Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
			interacao.exibirRelatorioIntegradoComEdicao(escrituracao, false);
		} catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

}
