/*
 * Menu action that shows the pendencies report for an escrituracao already imported into the
 * editor. Each activation reads the entity and edit control from the editor panel and takes the
 * persistence from the control's edit session. It passes all three to ControleRelatorioPendencias,
 * with false as the last argument.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.pendencias.ControleRelatorioPendencias;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;

public class ActionRelatorioPendencias extends MenuAction {

	/**
	 * Read at each activation, so the report is built for the entity currently loaded in the
	 * editor.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;

	/**
	 * Construtor padrão
	 *
	 * @param editorEscrituracao
	 *            editor da Escrituracao que a acao estará associada
	 */
	public ActionRelatorioPendencias(PainelEditorArquivoImportado editorEscrituracao) {
		setTitulo("Pendências");
		this.editorEscrituracao = editorEscrituracao;
	}
	
	public void actionPerformed(ActionEvent evento) {
		try {
			Escrituracao escrituracao = (Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado();
			IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao.getControleEditarEscrituracao();
			IPersistencia persistenciaEscrituracao = controleEditarEscrituracao.getEdicaoEscrituracao().getPersistencia();
			ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoJaImportada(escrituracao, controleEditarEscrituracao, persistenciaEscrituracao, false);
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

}
