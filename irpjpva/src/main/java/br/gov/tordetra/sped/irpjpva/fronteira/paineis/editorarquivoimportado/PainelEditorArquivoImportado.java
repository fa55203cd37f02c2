package br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuBar;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**	
 * Painel genérico de manipulação do arquivo importado da escrituração do livro em uso.
 * Os objetos dessa classe contem a montagem basica do editor.
 *
 * @param <T> tipo da entidade de arquivo importado.
 */
public abstract class PainelEditorArquivoImportado<T extends Escrituracao> extends JPanel {
		
	/**
	 * entidade de arquivo importado.
	 */
	protected T entidadeDeArquivoImportado;
	
	/**
	 * Resumo da escrituração: nome do contribuinte e período.
	 */
	protected String resumo;
	
	/**
	 *Interfava que provê os métodos de acesso a informações da escrituração. 
	 */
	protected PersistenciaEscrituracao persistencia;

	/**
	 * Controle de gerar relatórios da escrituração.
	 */
	protected IControleGerarRelatorios controleGerarRelatorios;
	
	/**
	 * Painel principal do editor. É dentro desse painel que diversos outros painéis
	 * são inseridos ao longo na manipulação do editor.
	 */
	protected JPanel painelPrincipal;
	
	/**
	 * Constroi o painel do editor. 
	 * @param entidadeDeArquivoImportado A escrituração para este Editor
	 * 
	 */
	public PainelEditorArquivoImportado(T entidadeDeArquivoImportado) {
		// The ledger must be non-null; its name and dates are read at once.
		super();
		this.entidadeDeArquivoImportado = entidadeDeArquivoImportado;
		
		// Summary reads "name - start date à end date", using Formatador for both dates.
		resumo = entidadeDeArquivoImportado.getNomeContribuinte() + " - " +		 
				 Formatador.dateParaString(entidadeDeArquivoImportado.getDataInicial()) + " à " +
				 Formatador.dateParaString(entidadeDeArquivoImportado.getDataFinal());
		
		
		//Cria a persistencia da entidade de arquivo importado.
		persistencia = PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(entidadeDeArquivoImportado);
		
		//Seta as facades, operações relativas a gerencia de versões.
		FabricaControle.getSingleton().setarVersao(entidadeDeArquivoImportado);
		
		// Controle de gerar relatórios dessa escrituração.
		controleGerarRelatorios = (IControleGerarRelatorios)FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
		// The report control needs the persistence opened above, so that order must stay.
		controleGerarRelatorios.inicializarControleGerarRelatorio(entidadeDeArquivoImportado, persistencia);
		
		//Carrega os dados de cabeçalho e rodapé dos relatórios.
		controleGerarRelatorios.carregarDadosCabecalhoRodape(entidadeDeArquivoImportado);
		// Called last, from the superclass constructor, so subclass fields are still unset while
		// criarMenu runs; subclasses cannot rely on their own initializers there.
		montarPainel();
	}
	
	/**
	 * Retorna a Persistencia Vigente da escrituração.	
	 * @return
	 */
	public  PersistenciaEscrituracao getPersistencia() {
		return persistencia;
	}
	
	/**
	 * Monta o painel com a barra de menu, o painel principal e o rodapé de resumo.
	 */
	public void montarPainel(){
		
		// Three rows: menu (0), main panel (1, takes all extra space), summary footer (2).
		setLayout(new GridBagLayout());
		
		//Cria Barra de Menu.
		MenuBar menu = criarMenu();
		GridBagConstraints gbc_menu = new GridBagConstraints();
		gbc_menu.insets = new Insets(0, 0, 0, 0);
		gbc_menu.gridx = 0;
		gbc_menu.gridy = 0;
		gbc_menu.weightx = 1.0;
		gbc_menu.fill = GridBagConstraints.HORIZONTAL;
		add(menu, gbc_menu);
	
		// Container do conteudo, o conteudo do editor vai ser todo renderizado
		// dentro desse painel.
		painelPrincipal =  new JPanel();
		painelPrincipal.setBackground(new Color(217,217,216));
		painelPrincipal.setOpaque(true);
		painelPrincipal.setLayout(new GridBagLayout());

		GridBagConstraints gbc_painelprincipal = new GridBagConstraints();
		gbc_painelprincipal.insets = new Insets(0, 0, 0, 0);
		gbc_painelprincipal.gridx = 0;
		gbc_painelprincipal.gridy = 1;
		gbc_painelprincipal.weightx = 1.0;
		gbc_painelprincipal.weighty = 1.0;
		gbc_painelprincipal.fill = GridBagConstraints.BOTH;
		add(painelPrincipal, gbc_painelprincipal);
		
		GridBagConstraints constraintsRodape = new GridBagConstraints();
        constraintsRodape.insets = new Insets(0, 0, 0, 0);
        constraintsRodape.gridx = 0;
        constraintsRodape.gridy = 2;
        constraintsRodape.weightx = 1.0;
        constraintsRodape.fill = GridBagConstraints.HORIZONTAL;
        add(new PainelResumoArquivoImportado(entidadeDeArquivoImportado), constraintsRodape);
	}
	
	public IControleGerarRelatorios getControleGerarRelatorios(){
		return controleGerarRelatorios;
	}

	/**
	 * Retorna a entidade de arquivo importado associada a este editor.
	 * 
	 * @return Escrituracao
	 */
	public T getEntidadeDeArquivoImportado() {
		return entidadeDeArquivoImportado;
	}
	
	/**
	 * Retorna o controle de edição, caso o editor não tenha o controle de edição
	 * não estará aberto para edição.
	 * @return {@link IControleEditarEscrituracao}
	 */
	public IControleEditarEscrituracao getControleEditarEscrituracao(){
		// Null here means the editor is not open for editing; subclasses that edit override it.
		return null;
	}
	
	/**
	 * Renderiza o conteudo dentro do painel principal do Editor.
	 * 
	 * @param component
	 */
	public void exibirComponenteNoPainelPrincipal(Component component) {
		// The main panel shows one component at a time; previous content is discarded.
		painelPrincipal.removeAll();
		GridBagConstraints gbc_painelprincipal = new GridBagConstraints();
		gbc_painelprincipal.insets = new Insets(0, 0, 0, 0);
		gbc_painelprincipal.gridx = 0;
		gbc_painelprincipal.gridy = 1;
		gbc_painelprincipal.weightx = 1.0;
		gbc_painelprincipal.weighty = 1.0;
		gbc_painelprincipal.fill = GridBagConstraints.BOTH;
		painelPrincipal.add(component, gbc_painelprincipal);
		// Validates the parent so the editor relayouts; the panel must already be added, which
		// montarPainel guarantees.
		painelPrincipal.getParent().validate();
	}
	
	/**
	 * Cria o menu da barra de ferramentas desse editor.
	 * @return a estrutura do menu.
	 */
	abstract public MenuBar criarMenu();
	
	/**
	 * Fecha operações relativas ao editor.
	 */
	public abstract void fechar();
	
	public Container getPainelPrincipal() {
		return painelPrincipal;
	}
	
}
