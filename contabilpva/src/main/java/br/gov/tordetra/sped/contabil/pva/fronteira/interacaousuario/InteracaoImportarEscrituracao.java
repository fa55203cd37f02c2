/*
 * Handles the user side of importing an escrituração. It lets the user choose which blocks of the
 * file to import and pick an authentication file. It adds or refreshes the escrituração in the
 * tree, opens it in an editor and shows its pending-issues report. Methods that open an editor
 * first hand the escrituração to the control factory and then ask it for the open-escrituração
 * service. The constructor is private, so getSingleton is the only way to get an instance.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportadoModel;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.pendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.contabil.pva.fronteira.dialog.importacao.DialogoSelecaoBlocos;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionRelatorioPendencias;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Implementação de {@link IInteracaoImportacaoEscrituracao} para responder aos requisitos da camada
 * de interação com o usuário do pacote {@link br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar}.
 * 
 */
public class InteracaoImportarEscrituracao extends InteracaoExcluirEscrituracao implements IInteracaoImportacaoEscrituracao {

	private static InteracaoImportarEscrituracao singleton;
	
	public static synchronized InteracaoImportarEscrituracao getSingleton(){
		if (singleton == null){
			singleton = new InteracaoImportarEscrituracao();
		}
		
		return singleton;
	}
	
	private InteracaoImportarEscrituracao() {
		super();
	}




	/**
	 * Shows the report without opening any editor. The persistence is opened from the entity's own
	 * configuration, descriptor and database name, and then passed to the report together with the
	 * cancel flag.
	 */
	@Override
	public void exibirRelatorioNaoIntegradoComEdicao(EntidadeDeArquivoImportado escrituracao, boolean processoCancelado) {
		ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
		.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configPersistencia);
		
		ControleRelatorioPendencias.visualizarRelatorioPendencias(escrituracao, persistenciaEscrituracao, processoCancelado);
	}
	
		/**
		 * Opens the persistence first, then the escrituração in its editor, then the block-level
		 * report. The editor returned here is ignored, so the report is requested even when
		 * nothing was opened.
		 */
		public void exibirRelatorioIntegradoComEdicaoBlocos(Escrituracao escrituracao, boolean processoCancelado) throws ExcecaoLeituraTabelaExterna {
		ConfiguracaoConexaoPersistencia configPersistencia = PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		IPersistencia persistenciaEscrituracao = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao
				.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(),
						escrituracao.getDescritor(), configPersistencia);
		
		// The factory must receive the escrituração before getServico is called; every opening
		// method in this class keeps that order.
		FabricaControle.getSingleton().setarVersao(escrituracao);
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
		controleAbrirEscrituracao.abrirEscrituracao(escrituracao);

		ControleRelatorioPendencias.visualizarRelatorioPendenciasBlocos(escrituracao, persistenciaEscrituracao, processoCancelado);
	}
	
	@Override
	public void exibirRelatorioIntegradoComEdicao(Escrituracao escrituracao, boolean processoCancelado) throws ExcecaoLeituraTabelaExterna {
		FabricaControle.getSingleton().setarVersao(escrituracao);
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
		PainelEditorArquivoImportado<Escrituracao> editor = controleAbrirEscrituracao.abrirEscrituracao(escrituracao);
		// Only a returned editor gets the pending-issues action; if the editor is null, no report
		// is shown.
		if(editor != null){
			ActionRelatorioPendencias action = new ActionRelatorioPendencias(editor);
			action.actionPerformed(null); // Simula o clique do usuario.
		}
	}

	@Override
	public String selecionarArquivoAutenticacao() {
		// Returns whatever the selection dialog yields, offering only .aut files.
		return SelecionarArquivo.abrirTelaDeSelecaoDeArquivo("Arquivo de Autenticação", new FiltroExtensaoArquivo(".aut", "Arquivo de Autenticação (*.aut)"));		
	}

	@Override
	public void importacaoConcluida(Escrituracao escrituracaoImportada, boolean atualizar) {
		ArvoreArquivoImportadoModel arvoreEscrituracoesModel = ControleFronteira.getSingleton().getArvoreEscrituracoesModel();
		// When true, refreshes the node already in the tree; when false, adds a new node.
		if (atualizar) {
			arvoreEscrituracoesModel.atualizarEntidadeDeArquivoImportado(escrituracaoImportada);				
		} else {								
			arvoreEscrituracoesModel.incluirEntidadeDeArquivoImportado(escrituracaoImportada);
		}
	}

	public void abrirEscrituracao(Escrituracao escrituracao, boolean isAssinada) throws ExcecaoLeituraTabelaExterna {
		FabricaControle.getSingleton().setarVersao(escrituracao);	  
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
		PainelEditorEscrituracao paineEditorEscrituracaoAberto = controleAbrirEscrituracao.abrirEscrituracao(escrituracao);
		// Signed escriturações stay in the state the editor opened them in. Unsigned ones switch
		// to editing, but only when an editor was actually returned.
		if (!isAssinada && paineEditorEscrituracaoAberto != null) {
			paineEditorEscrituracaoAberto.getControleEditarEscrituracao().mudarEstadoDaEscrituracaoParaEdicao();
		}		
	}
	
	/**
	 * Fills the block dialog with the formatted CNPJ, the period, the SCP code and the name, then
	 * sets each block's state and shows the dialog. It returns the chosen blocks, or null on
	 * cancel. A null blocosBanco is treated as a database that holds no block.
	 */
	@Override
	public List<BlocoAImportar> selecionarBlocos(IEscrituracao iEscrituracao, Map<Character, BlocoAImportar> blocosArquivo,
			List<Character> blocosBanco, List<Character> blocosDescritor) {
	
		Escrituracao escrituracao = (Escrituracao)iEscrituracao;
		
		DialogoSelecaoBlocos dialog = new DialogoSelecaoBlocos();
		dialog.setCnpj(UtilitariosString.formataCNPJ(escrituracao.getCnpj()));
		dialog.setDataInicio(Formatador.dateParaString(escrituracao.getDataInicial()));
		dialog.setDataFim(Formatador.dateParaString(escrituracao.getDataFinal()));
		dialog.setCodScp(escrituracao.getCodScp());
		dialog.setNome(escrituracao.getNomeContribuinte());
		dialog.setBlocosDescritor(blocosDescritor);
		
		for(char bloco: blocosDescritor){
			// Block C is never given a state in the dialog and is never returned.
			if(bloco == 'C'){
				continue;
			}
			
			final boolean bancoContemBloco = (blocosBanco != null && blocosBanco.contains(bloco));
			if((bloco == '0' || bloco == 'I') && blocosArquivo.containsKey(bloco)){
				dialog.setEstadoBloco(bloco, bancoContemBloco, bancoContemBloco, true);
			}
			else if(blocosArquivo.containsKey(bloco)){
				dialog.setEstadoBloco(bloco, bancoContemBloco, true, true);
			}
			else {
				dialog.setEstadoBloco(bloco, true, false, false);
			}
		}
		
		dialog.exibir();
		// Null means the user cancelled, while an empty list means no block was selected.
		if(dialog.isCancelado()){
			return null;
		}
		
		return retornaBlocosSelecionados(blocosArquivo, blocosDescritor, dialog);
	}
		
	/**
	 * Builds the result in descriptor order, skipping C. Each selected block is taken from the
	 * file's map, so the list holds the file's own BlocoAImportar objects.
	 */
	private List<BlocoAImportar> retornaBlocosSelecionados(Map<Character, BlocoAImportar> blocosArquivo,
			List<Character> blocosDescritor, DialogoSelecaoBlocos dialog) {
		
		List<BlocoAImportar> blocosAImportar = new ArrayList<BlocoAImportar>();
		
		for(char bloco: blocosDescritor){						
			if(bloco == 'C'){
				continue;
			}
			
			if(dialog.isBlocoSelecionado(bloco)){
				blocosAImportar.add(blocosArquivo.get(bloco));
			}
		}
		
		return blocosAImportar;
	}
}
