/*
 * Responds to the selection of an error in the report tied to the edit tree. It builds a regular
 * expression for the error register's topmost displayable ascendant, opens the tree at that node
 * on the escrituração tab and shows the register in the navigated panel. An ascendant with id
 * "0000" is hidden while this runs, and its visibility flag is restored in finally. The
 * persistencia and tratadorExcecao fields used here are inherited.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.controle.relatorio.pendencias;

import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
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
	public void erroSelecionado(ArvoreEdicao arvore, String idErro, String mensagem,
			MetadadosRegistro metadadosRegistro, String idCampo, Registro registro) {

		// Holds the header metadata and its original visibility; the flag is restored only when a
		// header was actually hidden.
		MetadadosRegistro metadadosRegistroCabecalho = null;
		boolean valorExibirCabecalho = true;
		try {
			List<Registro> registrosAscendentes = persistencia.getRegistroDAO().
				selecionarRegistrosAscendentes(registro);
			// Only displayable ascendants count toward the root chosen below.
			UtilEdicao.manterNaListaDeRegistrosApenasOsRegistrosExibiveis(registrosAscendentes);
			// oculta temporariamente o registro 0000 e o retira dos ascendentes
			for (Registro registroAscendente : registrosAscendentes) {
				if (registroAscendente.getMetadadosRegistro().getId().equals("0000") 
						&& !((Object) registro.getMetadadosRegistro()).equals("0000")) {
					metadadosRegistroCabecalho = registroAscendente.getMetadadosRegistro();
					valorExibirCabecalho = metadadosRegistroCabecalho.getMetadadosEdicaoRegistro().isExibir();
					// The original flag is saved just before it is cleared, so finally can put it
					// back.
					metadadosRegistroCabecalho.getMetadadosEdicaoRegistro().setExibir(false);
					// Removing during the for-each is only workable because the loop breaks right
					// after.
					registrosAscendentes.remove(registroAscendente);
					break;
				}
			}
			
			// With no ascendants left, the selected register itself is used as the root.
			Registro registroRaiz = registrosAscendentes.size() > 0 ? registrosAscendentes.get(0) : registro;
			String idRegistro = ".*" + registroRaiz.getMetadadosRegistro().getId();
			Campo campoOperacao = registroRaiz.getCampo("IND_OPER");

			// For example, root C100 with IND_OPER "0" and error register C170 gives ".*C100.*" +
			// Operacao.ENTRADA + ".*"; any other IND_OPER value appends SAIDA.
			if (campoOperacao != null
					&& (metadadosRegistro.getId().startsWith("B") 
					|| metadadosRegistro.getId().startsWith("C") 
					|| metadadosRegistro.getId().startsWith("D"))) {
				idRegistro += ".*";
				idRegistro += campoOperacao.getValor().equals("0") 
						? Operacao.ENTRADA : Operacao.SAIDA;
			}
			// para os grupos especificos: procura pelo registro independente se ha uma operacao associada a ele
			else if (metadadosRegistro.getId().startsWith("B") 
					|| metadadosRegistro.getId().startsWith("C") 
					|| metadadosRegistro.getId().startsWith("D")) {
					idRegistro += ".*";
					// seleciona sempre o registro da operacao de *saida*
					idRegistro += Operacao.SAIDA;
			}
			// The trailing wildcard lets the pattern match text after the id or operation.
			idRegistro += ".*";

			TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
			arvore.abrirArvoreNoRegistro(idRegistro, true);

			// exibe registro com o erro
			if (arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado() != null) {
				arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro()
						.exibirRegistro(registro, arvore.isModoEdicao());
			}
		}
		catch (ExcecaoRegistroCorrompido e) { // TODO tratar corretamente excecao
			// Both exception types go to the inherited handler, and the header flag is still
			// restored in finally.
			tratadorExcecao.tratarExcecao(e); 
		}
		catch (ExcecaoAcessoPersistencia e) { // TODO tratar corretamente excecao
			tratadorExcecao.tratarExcecao(e);
		} finally {
			if (metadadosRegistroCabecalho != null) {
				metadadosRegistroCabecalho.getMetadadosEdicaoRegistro().setExibir(valorExibirCabecalho);
			}
		}
	}

	/**
	 * The escrituração tab is selected before the panel is swapped in, so the panel is shown under
	 * the matching tab.
	 */
	protected void exibirPainelRegistroComErro(PainelEditarDadosComCabecalho painel) {
		TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
		PlataformaPPGD.getPlataforma().mudaPainelExibido(painel);
	}	
}
