/*
 * Responds to a chosen validation error by opening the bookkeeping, navigating its tree to the
 * node of the error's topmost displayable ancestor record, and showing the erroneous record.
 * Ascendant records come from the DAO. A 0000 ancestor is dropped when the error belongs to
 * another record, and its metadata is hidden during navigation, with the display flag restored in
 * the finally block. For M410 and M010 roots the node pattern gets a LALUR or LACS suffix, chosen
 * from the error id or the TRIBUTO field.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatoriopendencias;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionExibirDadosEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.SelecaoErroRelatorioValidacaoListenerDefault;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.ArrayList;
import java.util.List;

/**
 * Reposiciona a árvore no registro, que gerou o erro, após seleção de um erro
 * listado nos erros de validação.
 */
public class SelecaoErroRelatorioValidacaoListener extends SelecaoErroRelatorioValidacaoListenerDefault {

	public void erroSelecionado(ArvoreEdicao arvore, String idErro, String mensagem, MetadadosRegistro metadadosRegistro,
			String idCampo, Registro registro) {

		PainelEditorEscrituracao painelEscrituracao = (PainelEditorEscrituracao) sessao
				.getObjetoNaSessao(PainelEditorEscrituracao.class);

		MetadadosRegistro metadadosRegistroInicial = null;
		boolean valorExibirInicial = true;
		try {

			Escrituracao escrituracao = painelEscrituracao.getEntidadeDeArquivoImportado();
			// The version is set from this bookkeeping before the control service is fetched from
			// the same factory.
			FabricaControle.getSingleton().setarVersao(escrituracao);
			// garante que a árvore de edição abrirá para gerenciar a escrituração
			final IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle
					.getSingleton().getServico(IControleAbrirEscrituracao.class);
			PainelEditorEscrituracao editor = controleAbrirEscrituracao.abrirEscrituracao(escrituracao);
			if (editor != null) {
				ActionExibirDadosEscrituracao action = new ActionExibirDadosEscrituracao(editor);
				// The display action runs with a null event, and only when opening produced an
				// editor.
				action.actionPerformed(null);
			}
			// END garante

			List<Registro> registrosAscendentes;

			registrosAscendentes = persistencia.getRegistroDAO().selecionarRegistrosAscendentes(registro);

			UtilEdicao.manterNaListaDeRegistrosApenasOsRegistrosExibiveis(registrosAscendentes);

			// Filtra registro 0000 se o erro não for deste registro
			List<Registro> registrosRemover = new ArrayList<Registro>();
			for (Registro registroAscendente : registrosAscendentes) {
				if (registroAscendente.getMetadadosRegistro().getId().equals("0000")
						&& !"0000".equals(registro.getMetadadosRegistro().getId())) {
					// Keeps the metadata's previous display flag so the finally block can restore
					// it even if navigation throws.
					metadadosRegistroInicial = registroAscendente.getMetadadosRegistro();
					valorExibirInicial = metadadosRegistroInicial.getMetadadosEdicaoRegistro().isExibir();
					metadadosRegistroInicial.getMetadadosEdicaoRegistro().setExibir(false);
					registrosRemover.add(registroAscendente);
				}
			}
			// Removal happens after the scan, because removing inside the for-each loop could
			// throw ConcurrentModificationException.
			for (Registro registroRemover : registrosRemover) {
				registrosAscendentes.remove(registroRemover);
			}
			// END Filtra registro 0000 se o erro não for deste registro

			painelEscrituracao.getControleEditarEscrituracao().editarEscrituracao(false);
			ControleFronteira.getSingleton().selecionarAbaDaEntidade(escrituracao);

			// The first remaining ascendant is the navigation root; when none is left, the record
			// itself is used.
			Registro registroRaiz = registrosAscendentes.size() > 0 ? registrosAscendentes.get(0) : registro;

			// Regular expression matched against tree node ids, for example ".*id=M410.*" for an
			// M410 root.
			String idRegistro = ".*id=" + registroRaiz.getMetadadosRegistro().getId() + ".*";

			// Expressão customizada for M410
			if ("M410".equals(registroRaiz.getMetadadosRegistro().getId())) {
				String noArvoreM410 = "";
				// On an M410 root, a negative base error gives ".*id=M410.*LACS.*" and a tax loss
				// error gives the LALUR suffix.
				if (MensagensValidador.MSG_BC_NEGATIVA.name().equals(idErro))
					noArvoreM410 = "LACS.*";
				else if (MensagensValidador.MSG_PREJUIZO_FISCAL.name().equals(idErro))
					noArvoreM410 = "LALUR.*";
				else {
					if (registro.getCampo("TRIBUTO").getValor().equals("I"))
						noArvoreM410 = "LALUR.*";
					else if (registro.getCampo("TRIBUTO").getValor().equals("C"))
						noArvoreM410 = "LACS.*";
				}

				idRegistro = idRegistro + noArvoreM410;
			}
			// Expressão customizada for M010
			if ("M010".equals(registroRaiz.getMetadadosRegistro().getId())) {
				String noArvoreM010 = "";

				String tributo = (registro.getCampo("TRIBUTO") != null) ? registro.getCampo("TRIBUTO").getValor() : null;

				if (tributo != null) {
					if ("I".equals(tributo)) {
						noArvoreM010 = "LALUR.*";
					} else if ("C".equals(tributo)) {
						noArvoreM010 = "LACS.*";
					}
					// Without a TRIBUTO field the M010 pattern stays without a suffix.
					idRegistro = idRegistro + noArvoreM010;
				}
			}

			arvore.abrirArvoreNoRegistro(idRegistro, true);

			// A record id of -1 skips showing the record in the panel, while the tree is still
			// opened.
			if (registro.getId() != -1) {
				arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro()
						.exibirRegistro(registro, arvore.isModoEdicao());
			}

		} catch (Exception e) {
			// Trata a exceção apenas para registro com id -1 em modo de edição
			if (registro.getId() == -1 && arvore.isModoEdicao()) {
				// Exceptions are reported only for id -1 records in edit mode; in every other case
				// they are dropped silently.
				tratadorExcecao.tratarExcecao(e);
			}
		} finally {
			if (metadadosRegistroInicial != null) {
				metadadosRegistroInicial.getMetadadosEdicaoRegistro().setExibir(valorExibirInicial);
			}
		}
	}
}
