package br.gov.tordetra.sped.contabil.pva.fronteira.relatoriopendencias;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionExibirDadosEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.SelecaoErroRelatorioValidacaoListenerDefault;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.ArrayList;
import java.util.List;

public class SelecaoErroRelatorioValidacaoListener extends SelecaoErroRelatorioValidacaoListenerDefault {
	
	
	/**
	 * Brings the bookkeeping that holds the selected validation error into edit mode, expands the
	 * tree branch down to the faulty record, and shows that record.
	 */
	public void erroSelecionado(ArvoreEdicao arvore, String idErro, String mensagem, MetadadosRegistro metadadosRegistro, String idCampo, Registro registro) {
		PainelEditorEscrituracao inputEscrituracao = (PainelEditorEscrituracao) sessao.getObjetoNaSessao(PainelEditorEscrituracao.class);
		try{
			Escrituracao escrituracao = inputEscrituracao.getEntidadeDeArquivoImportado();
			FabricaControle.getSingleton().setarVersao(escrituracao);
			IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao)FabricaControle.getSingleton().getServico( IControleAbrirEscrituracao.class );
			PainelEditorEscrituracao editor = controleAbrirEscrituracao.abrirEscrituracao(escrituracao);
			// actionPerformed is called with a null event, so the action must not read its event.
			if (editor != null) {//Seleciona a escrituração ou a painel com aba já criada caso ela já esteja aberta
				ActionExibirDadosEscrituracao action = new ActionExibirDadosEscrituracao(editor);
				action.actionPerformed(null);
			}
			// Ancestors are narrowed to the ones the edit tree shows, because the first remaining
			// one is used as the branch root below.
			List<Registro> registrosAscendentes =  persistencia.getRegistroDAO().selecionarRegistrosAscendentes(registro);
			UtilEdicao.manterNaListaDeRegistrosApenasOsRegistrosExibiveis(registrosAscendentes);
			//Desconsidera alguns tipos de registros que não estão na árvore de edição.
			//Esta lista é usada para encontrar o ramo a ser expandido.
			List<Registro> registrosRemover = new ArrayList<Registro>();
			for (Registro registroAscendente : registrosAscendentes) {
				// Record 0000 is dropped from the path only when the error is not in 0000 itself.
				// It is detached from the tree by clearing 0001's parent, which the finally block
				// restores even on exceptions.
				if (registroAscendente.getMetadadosRegistro().getId().equals("0000") && !registro.getMetadadosRegistro().getId().equals("0000")) {
					//Esconde o registro 0000 da árvore.
					descritor.getMetadadosRegistro("0001").setMetadadosRegistroPai(null);
					registrosRemover.add(registroAscendente);
				}
				// I010 is matched case-insensitively, unlike 0000, and is always left out of the
				// path.
				if (registroAscendente.getMetadadosRegistro().getId().equalsIgnoreCase("I010")) {
					registrosRemover.add(registroAscendente);
				}
			}
			//Remove os registros desconsiderados, caso existam.
			for (Registro registroRemover : registrosRemover) {
				registrosAscendentes.remove(registroRemover);
			}
			
			IControleEditarEscrituracao controleEditarEscrituracao = inputEscrituracao.getControleEditarEscrituracao();
			// editarEscrituracao runs only when the switch to edit mode succeeds.
			if(controleEditarEscrituracao.mudarEstadoDaEscrituracaoParaEdicao()){
				controleEditarEscrituracao.editarEscrituracao();
			}	
			ControleFronteira.getSingleton().selecionarAbaDaEntidade(escrituracao);  
			//Exibe o primeiro registro ascendente do registro de erro, isso garantira que o ramo inteiro será expandindo e que o registro sera visto na árvore. 			
			Registro registroRaiz = !registrosAscendentes.isEmpty() ? registrosAscendentes.get(0) : registro;
			// The id is used as a regular expression wrapped in ".*", so any tree node whose id
			// contains it matches.
			String idRegistro = ".*"+ registroRaiz.getMetadadosRegistro().getId()+".*";
			// The record panel is filled only when the tree finds and opens the node.
			if(arvore.abrirArvoreNoRegistro(idRegistro, true) != null){
				arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro().exibirRegistro(registro, arvore.isModoEdicao());
			}
		} catch (Exception e) {
			tratadorExcecao.tratarExcecao(e);
		} finally{
			//Faz o registro 0000 aparecer novamente na árvore.
			descritor.getMetadadosRegistro("0001").setMetadadosRegistroPai(descritor.getMetadadosRegistro("0000"));
		}
	}	
}
