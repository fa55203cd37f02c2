/*
 * Handles a click on an error in the tree-integrated validation report by building a
 * regular-expression path to the error's record and opening the edition tree there. The path
 * starts from the record's ancestors, filtered to the ones the view shows. The 0000 ancestor is
 * dropped, and its display flag is switched off until the finally block restores the old value.
 * For document records the path uses the document root id, the root's CNPJ field and, except for
 * F200, F600, F700 and F800, the operation. Record and persistence failures go to the exception
 * handler inherited from the default listener.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.controle.relatoriopendencias;

import br.gov.tordetra.sped.piscofinspva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.piscofinspva.validador.constante.Operacao;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.SelecaoErroRelatorioValidacaoListenerDefault;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class SelecaoErroRelatorioValidacaoListener extends SelecaoErroRelatorioValidacaoListenerDefault {

	public void erroSelecionado(ArvoreEdicao arvore, String idErro, String mensagem, MetadadosRegistro metadadosRegistro, String idCampo, Registro registro) {
		
		// These stay null and true unless a 0000 ancestor is found, and the finally block restores
		// the flag only in that case.
		MetadadosRegistro metadadosRegistro0000 = null;
		boolean valorExibir0000 = true;
		
		try {
			// persistencia is inherited from the superclass. The ancestors are read first and then
			// filtered down to the ones the edition view can show.
			List<Registro> registrosAscendentes = persistencia.getRegistroDAO().selecionarRegistrosAscendentes(registro);
			UtilEdicao.manterNaListaDeRegistrosApenasOsRegistrosExibiveis(registrosAscendentes);
			
			// Oculta temporariamente o registro 0000 durante a navegação; a exibição é restaurada no finally
			for (Registro registroAscendente : registrosAscendentes) {
				// Applies only when the selected record is not itself 0000. The loop breaks right
				// after the removal, so the for-each iterator is never advanced over the changed
				// list.
				if (registroAscendente.getMetadadosRegistro().getId().equals("0000") && !registro.getMetadadosRegistro().getId().equals("0000")) {
					metadadosRegistro0000 = registroAscendente.getMetadadosRegistro();
					valorExibir0000 = metadadosRegistro0000.getMetadadosEdicaoRegistro().isExibir();
					metadadosRegistro0000.getMetadadosEdicaoRegistro().setExibir(false);
					registrosAscendentes.remove(registroAscendente);
					break;
				}
			}
			
			// The root is the first remaining ancestor, or the record itself when no ancestor
			// remains.
			Registro registroRaiz = registrosAscendentes.size() > 0 ? registrosAscendentes.get(0) : registro;
			Registro registroRaizDocumento = null;
				
			// For a document record, the document root is the second ancestor when there are at
			// least two, and otherwise the record itself. A record whose id contains 010 is always
			// its own document root.
			if (UtilRegistro.isRegistroDeDocumento(metadadosRegistro)) {
				if (!registro.getMetadadosRegistro().getId().contains("010")) {
					//pegar documento.
					if (registrosAscendentes.size() > 1) {
						registroRaizDocumento = registrosAscendentes.get(1);
					} else {
						registroRaizDocumento = registro;
					}
						
				} else {
					registroRaizDocumento = registro;
				}
			}
			
			// IND_OPER is read only when a document root exists, that is, only for document
			// records.
			Campo campoOperacao = registroRaizDocumento != null ? registroRaizDocumento.getCampo("IND_OPER") : null;
				
			// For a non-document record under a root with id 0110, the final pattern is
			// ".*id=0110.*". A document record replaces this with the document root id, chosen by
			// the same rules as above, and then appends the root's CNPJ field.
			String idRegistro = ".*id=" + registroRaiz.getMetadadosRegistro().getId();
			if (UtilRegistro.isRegistroDeDocumento(metadadosRegistro)) {
				if (!registro.getMetadadosRegistro().getId().contains("010")) {
					if (registrosAscendentes.size() > 1) {
						idRegistro = ".*" + registrosAscendentes.get(1).getMetadadosRegistro().getId();
					} else {
						idRegistro = ".*" + registro.getMetadadosRegistro().getId();
					}
				} else {
					idRegistro = ".*" + registro.getMetadadosRegistro().getId();
				}
			}
			
			if (UtilRegistro.isRegistroDeDocumento(metadadosRegistro))
				idRegistro += ".*" + registroRaiz.getCampo("CNPJ"); 

			MetadadosRegistro metadadosRegistroRaiz = (registroRaizDocumento == null ? metadadosRegistro : registroRaizDocumento.getMetadadosRegistro());
				
			// The operation part is skipped when the document root is F200, F600, F700 or F800,
			// compared ignoring case. When there is no document root, the selected metadata is
			// checked instead.
			if (!(metadadosRegistroRaiz.getId().equalsIgnoreCase("f200") ||
					metadadosRegistroRaiz.getId().equalsIgnoreCase("f600") ||
					metadadosRegistroRaiz.getId().equalsIgnoreCase("f700") ||
					metadadosRegistroRaiz.getId().equalsIgnoreCase("f800"))) {

				// With IND_OPER, the value 0 maps to Operacao.ENTRADA and any other value maps to
				// SAIDA. Without it, the first entry of the metadata's "operacao" property is
				// used, or an empty text when that property is absent.
				if (campoOperacao != null && UtilRegistro.isRegistroDeDocumento(metadadosRegistro)) {
					idRegistro += ".*";
					idRegistro += campoOperacao.getValor().equals("0") ? Operacao.ENTRADA : Operacao.SAIDA;
				} else if (UtilRegistro.isRegistroDeDocumento(metadadosRegistro)) {
					String[] props = (String[]) registroRaizDocumento.getMetadadosRegistro().getOutros().get("operacao");
					String operacao = props != null ? props[0] : "";
					idRegistro += ".*";
					idRegistro += operacao;
				}
					
			}
			
			idRegistro += ".*";
			
			// The bookkeeping tab is selected before the tree is opened at the node matching the
			// pattern.
			TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
			
			arvore.abrirArvoreNoRegistro(idRegistro, true);
			
			// The record is shown only if navigation produced a panel, in edit mode when the tree
			// is in edit mode.
			if (arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado() != null) {
				arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado()
				.getPnlRegistro().exibirRegistro(registro,arvore.isModoEdicao());
			}
			
		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		} finally {
			// Runs on success and on handled exceptions alike, so the 0000 display flag is always
			// put back.
			if (metadadosRegistro0000 != null)
				metadadosRegistro0000.getMetadadosEdicaoRegistro().setExibir(valorExibir0000);
		}
			
			
	}

	/**
	 * Overrides the default so that the bookkeeping tab is selected before the platform switches
	 * to the error's panel.
	 */
	@Override
	protected void exibirPainelRegistroComErro(PainelEditarDadosComCabecalho painel) {
		TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painel);
	}
	
	
}
