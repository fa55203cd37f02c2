/*
 * Menu action titled "Validar ECF" that gets the bookkeeping, its edit controller and that
 * controller's persistence from the editor panel. It passes all three, with the flag false, to
 * ControleRelatorioPendencias, which shows the pending-issues report for an already imported
 * bookkeeping.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.pendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;

public class ActionRelatorioPendencias extends MenuAction {

	protected PainelEditorArquivoImportado editorEscrituracao;
	
	public ActionRelatorioPendencias(PainelEditorArquivoImportado editorEscrituracao) {
		super();
		setTitulo("Validar ECF");
		this.editorEscrituracao = editorEscrituracao;
	}

	public void actionPerformed(ActionEvent evento) {
		try {
			Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
			
			IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao.getControleEditarEscrituracao();

			// The persistence comes from the controller's current edit session, so the report
			// reads the same store the editor is working on.
			IPersistencia persistenciaEscrituracao = controleEditarEscrituracao.getEdicaoEscrituracao().getPersistencia();			

			ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoJaImportada(escrituracao, controleEditarEscrituracao,
					persistenciaEscrituracao, false);

		} catch (ExcecaoAcessoPersistencia e) {
			// Only ExcecaoAcessoPersistencia is caught here; any runtime exception from the report
			// call still propagates to the caller.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
