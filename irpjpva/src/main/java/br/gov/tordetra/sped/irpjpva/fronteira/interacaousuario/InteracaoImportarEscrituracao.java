/*
 * Connects the escrituracao import process to the Swing front end through one shared instance that
 * only getSingleton creates. It lets the user pick blocks and an authentication file, opens
 * escrituracoes, shows the pendencies report either on its own or from an opened editor, and keeps
 * the tree model in ControleFronteira in step with imports, updates and deletions. Deletion events
 * go to the inherited ocorreuUmEvento. Each IEscrituracao received is cast to Escrituracao.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.pendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.irpjpva.fronteira.importacao.DialogoSelecaoBlocos;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionRelatorioPendencias;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import serpro.ppgd.negocio.util.UtilitariosString;

public class InteracaoImportarEscrituracao extends InteracaoExcluirEscrituracao implements IInteracaoImportacaoEscrituracao {
	
	private static InteracaoImportarEscrituracao singleton;
	
	public static synchronized InteracaoImportarEscrituracao getSingleton() {
		if (singleton == null)
			singleton = new InteracaoImportarEscrituracao();
		return singleton;
	}
	private InteracaoImportarEscrituracao() {
	}
	
	/**
	 * Opens a persistence session on the escrituracao's own database name and descriptor,
	 * configured from its settings, and hands it to the pendencies report together with both
	 * flags.
	 */
	public void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao iEscrituracao, boolean processoCancelado, boolean isImportacao)
			throws ExcecaoAcessoPersistencia {
		Escrituracao escrituracao = (Escrituracao) iEscrituracao;
		ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia
		.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configPersistencia);
		ControleRelatorioPendencias.visualizarRelatorioPendencias(escrituracao, persistenciaEscrituracao, processoCancelado, isImportacao);
	}

	public void exibirRelatorioNaoIntegradoComEdicao(IEscrituracao iEscrituracao, boolean processoCancelado)
		throws ExcecaoAcessoPersistencia {
		exibirRelatorioNaoIntegradoComEdicao(iEscrituracao, processoCancelado, false);
	}
	
	/**
	 * Opens the escrituracao in an editor, then runs that editor's pendencies report action
	 * directly with a null event; when no editor is returned, nothing more happens.
	 */
	public void exibirRelatorioIntegradoComEdicao(IEscrituracao escrituracao, boolean processoCancelado) 
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// The version is set on the factory before the open service is fetched, the same order
		// that abrirEscrituracao uses.
		FabricaControle.getSingleton().setarVersao((Escrituracao) escrituracao);
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
				IControleAbrirEscrituracao.class);

		PainelEditorArquivoImportado<Escrituracao> editor = controleAbrirEscrituracao.abrirEscrituracao((Escrituracao) escrituracao);
		if(editor != null) {
			ActionRelatorioPendencias action = new ActionRelatorioPendencias(editor);
			action.actionPerformed(null);
		}
	}

	public String selecionarArquivoAutenticacao() {
		return SelecionarArquivo.abrirTelaDeSelecaoDeArquivo("Arquivo de Autenticação", new FiltroExtensaoArquivo(".aut", "Arquivo de Autenticação (*.aut)"));
	}
	
	public void importacaoConcluida(IEscrituracao escrituracaoImportada) {
		ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEntidadeDeArquivoImportado((Escrituracao) escrituracaoImportada);
	}
	
	/**
	 * Replaces the tree entry: the old node is removed, then the entity is added again along the
	 * same path as a new import.
	 */
	public void importacaoAtualizada(IEscrituracao escrituracaoImportada) {
		ControleFronteira.getSingleton().getArvoreEscrituracoesModel().removerEntidadeDeArquivoImportado((Escrituracao) escrituracaoImportada);
		importacaoConcluida(escrituracaoImportada);
	}

	public void abrirEscrituracao(IEscrituracao escrituracao) throws ExcecaoLeituraTabelaExterna {
		FabricaControle.getSingleton().setarVersao((Escrituracao) escrituracao);
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
				IControleAbrirEscrituracao.class);
		// Only IndexOutOfBoundsException is caught and printed; other exceptions, including the
		// declared ExcecaoLeituraTabelaExterna, propagate.
		try {
			controleAbrirEscrituracao.abrirEscrituracao((Escrituracao) escrituracao);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Fills the block dialog with the escrituracao's formatted CNPJ, period, SCP code and name,
	 * presets each block's state, and shows the dialog. Returns the selected file blocks, or null
	 * if the dialog was canceled.
	 */
	public List<BlocoAImportar> selecionarBlocos(IEscrituracao iEscrituracao, Map<Character, BlocoAImportar> blocosArquivo,
			List<Character> blocosBanco, List<Character> blocosDescritor) {
		Escrituracao escrituracao = (Escrituracao) iEscrituracao;
		DialogoSelecaoBlocos dialog = new DialogoSelecaoBlocos();
		dialog.setCnpj(UtilitariosString.formataCNPJ(escrituracao.getCnpj()));
		dialog.setDataInicio(Formatador.dateParaString(escrituracao.getDataInicial()));
		dialog.setDataFim(Formatador.dateParaString(escrituracao.getDataFinal()));
		dialog.setCodScp(escrituracao.getCodScp());
		dialog.setNome(escrituracao.getNomeContribuinte());
		dialog.setBlocosDescritor(blocosDescritor);
		// Presets, with arguments as passed: C and E are skipped; 0 gets (true,false,false) when
		// blocosBanco is present; a file block gets (bancoContemBloco,true,false), or the
		// first-block variant; a block absent from the file gets (true,false,false). Example:
		// descriptor 0,J,K, file 0,J, database 0 gives 0 (true,false,false), J (false,true,false),
		// K (true,false,false).
		for (char bloco : blocosDescritor) {
			if (bloco == 'C' || bloco == 'E')
				continue;
			else if (bloco == '0' && blocosBanco != null) // bloco 0 sempre seleciona
				dialog.setEstadoBloco(bloco, true, false, false);
			else if (blocosArquivo.containsKey(bloco)){
				// A null blocosBanco counts as not containing the block.
				boolean bancoContemBloco = blocosBanco == null ? false : blocosBanco.contains(bloco);
				// Block 0 reaches this branch only when blocosBanco is null, since otherwise the
				// branch above handles it.
				if (bloco == blocosDescritor.get(0))
					dialog.setEstadoBloco(bloco, bancoContemBloco, bancoContemBloco, !bancoContemBloco);
				else
					dialog.setEstadoBloco(bloco, bancoContemBloco, true, false);
			} else
				dialog.setEstadoBloco(bloco, true, false, false);
			
		}
		dialog.exibir();
		if (dialog.isCancelado())
			return null;
		List<BlocoAImportar> blocosAImportar = new ArrayList<BlocoAImportar>(); 
		// Result order follows blocosDescritor, and C and E are never returned; an empty list
		// means the dialog was not canceled but nothing was selected.
		for (char bloco : blocosDescritor) {
			if (bloco == 'C' || bloco == 'E')
				continue;
			if (dialog.isBlocoSelecionado(bloco)) {
				// Entries are taken from blocosArquivo, so a selected block missing from that map
				// adds null.
				blocosAImportar.add(blocosArquivo.get(bloco));
			}
		}
		return blocosAImportar;
	}
	
	/**
	 * Listeners are registered on ControleFronteira, not on this object.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		ControleFronteira.getSingleton().addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Performs the same tree removal as the EVENTO_ESCRITURACAO_EXCLUIDA event, without closing
	 * any editor.
	 */
	public void excluirEscrituracaoDaArvore(IEscrituracao escrituracao) {
		ControleFronteira.getSingleton().getArvoreEscrituracoesModel().removerEntidadeDeArquivoImportado((Escrituracao) escrituracao);
		
	}
}
