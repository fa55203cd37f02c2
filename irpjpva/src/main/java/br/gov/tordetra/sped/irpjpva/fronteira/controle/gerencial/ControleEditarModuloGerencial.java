package br.gov.tordetra.sped.irpjpva.fronteira.controle.gerencial;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegistro;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.util.UtilEdicao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial.PainelArvoreTabelasDinamicas;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial.PainelEditorGerencial;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;

import javax.swing.BorderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Registered as a singleton service for module versions 1 to 2, so one instance holds the tree,
 * panels and editing session for the whole gerencial module.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF",
		versaoInicial = 1,
		versaoFinal = 2)
@VersaoServico(interfaceServico = IControleEditarModuloGerencial.class,
		versao = 1,
		singleton = true)
public class ControleEditarModuloGerencial implements IControleEditarModuloGerencial,
		INavegacaoArvoreListener {

	protected PainelEditorGerencial painelGerencial;

	protected EdicaoEscrituracao edicaoEscrituracao;

	protected ItemTabelaDinamicaRegistro tabelaEmEdicao;

	protected ITratadorExcecao tratadorExcecao;

	protected ArvoreEdicao arvore;
	
	protected PainelArvoreTabelasDinamicas painelArvoreTabelasDinamicas;
	
	protected boolean modoEdicao;
	
	protected PainelEditarDadosComCabecalho painelDoRegistroNavegado;
	
	/* Construtores */
	/**
	 * Construtor. Esta classe é singleton, então não deve ser chamada diretamente
	 * 
	 */
	public ControleEditarModuloGerencial() {
		super();
	}

	/* Métodos da Interface IControleEditarModuloGerencial */

	public void inicializarControle(ITratadorExcecao tratadorExcecao, boolean modoEdicao, PainelEditorGerencial editor) {
		try {
			DescritorEscrituracao descritor = null;

			// va buscar o descritor de escrituracao gerencial
			descritor = ControleObterDescritor.getSingleton().getDescritorGerencial();
			
			// guarde o tratador de excecao para ajudar em futuros processamentos
			this.tratadorExcecao = tratadorExcecao;
			
			// abra a edicao da escrituracao inicial 
			edicaoEscrituracao = UtilEdicao.abrirEdicaoGerencial(descritor, tratadorExcecao);
			
			// The panel must be set before configuring the session, because that step puts
			// painelGerencial into the session.
			this.painelGerencial = editor;
			
			// faça as configuracoes iniciais da sessao de edicao da escrituracao para que fique pronta para receber as 
			// alteracoes dos dados no arquivo
			configurarSessaoEdicaoEscrituracao(edicaoEscrituracao);
			// Stored before the tree is built so later mode switches start from the mode the tree
			// was opened in.
			this.modoEdicao = modoEdicao;
			abrirArvoreEdicaoDaEscrituracao(edicaoEscrituracao, descritor, modoEdicao);
			// Needs arvore, which abrirArvoreEdicaoDaEscrituracao has just assigned.
			painelArvoreTabelasDinamicas = new PainelArvoreTabelasDinamicas(arvore);
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		} catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		} catch (ExcecaoVEP e) {
			// ExcecaoVEP is handed to the front-end handler and not rethrown, so the fields set
			// after the failing step may stay null.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
  
	public void exibirArvore() {
		painelGerencial.exibirComponenteNoPainelPrincipal(painelArvoreTabelasDinamicas);
		painelGerencial.doLayout();
		// Repaints at once instead of waiting for the next paint cycle; getGraphics may return
		// null if the panel is not displayable.
		painelGerencial.update(painelGerencial.getGraphics());
	}


	public void configurarSessaoEdicaoEscrituracao(EdicaoEscrituracao edicaoEscrituracao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

	// obtenha a persistencia da edicao
	edicaoEscrituracao.getPersistencia();

	// obtenha a fabrica de objetos da edicao
	edicaoEscrituracao.getFabricaObjetos();

	// obtenha os metadados do registro 0000
	edicaoEscrituracao.getDescritor().getMetadadosRegistro("0000");

	// finalmente, ponha na sessao o painel gerencial e a tabela em edicao
	edicaoEscrituracao.getSessao().putObjetoNaSessao(PainelEditorEscrituracao.class, painelGerencial);
	// tabelaEmEdicao is never assigned in this class, so unless a subclass sets it this stores
	// null under Escrituracao.
	edicaoEscrituracao.getSessao().putObjetoNaSessao(Escrituracao.class, tabelaEmEdicao);

	
	}

	public ArvoreEdicao abrirArvoreEdicaoDaEscrituracao(EdicaoEscrituracao edicaoEscrituracao, DescritorEscrituracao descritor, boolean modoEdicao)throws ExcecaoBanco {

	try {

		// gere a arvore e capture o document (arvore em XML)
		Document domArvore = (Document) FabricaArvoreDefinidaNoDescritor.gerarArvore(descritor, edicaoEscrituracao.getFabricaObjetos()).get(0);
	
		// retire da arvore os registros que nao devem existir
		domArvore =
				filtrarArvoreConformeObrigatoriedade(domArvore, edicaoEscrituracao);
	
		// monte a arvore de edicao
		arvore = edicaoEscrituracao.getArvoreEdicao(domArvore, this, modoEdicao);
	
		// proponha uma borda bonita para o componente de arvore de edicao
		arvore.setBorder(BorderFactory.createEtchedBorder());
		
		return arvore;
		
	} catch (ExcecaoAcessoPersistencia e) {
		throw FabricaExcecao.getExcecaoAcessoBanco(e);
	}
	}
	
	/**
	 * Removes every nodoregistro element whose register resolves to NAO_DEVE_EXISTIR, resolving
	 * FACULTATIVO_COM_CLASSE through its rule class or defaulting to FACULTATIVO, and returns the
	 * same Document.
	 */
	private Document filtrarArvoreConformeObrigatoriedade(
			Document domArvore,
			EdicaoEscrituracao edicaoEscrituracao) {
		
		
		NodeList nodosRegistro= domArvore.getElementsByTagName("nodoregistro");
		
		for (int i = 0; i < nodosRegistro.getLength(); i++) {
			Element no= (Element)nodosRegistro.item(i);
			
			
			String id= no.getAttribute("registro");
			// The metadata key is characters 3 to 6 of the attribute, for example "reg0000" gives
			// "0000"; an id of 4 to 6 characters passes this test but makes substring throw.
			if (id.length() >= 4) {
				
				EnumTipoObrigatoriedadeRegistro obrigatoriedade;
				
				MetadadosRegistro metadadosRegistro = edicaoEscrituracao.getDescritor().getMetadadosRegistro(id.substring(3,7));
				// A throwaway register with id 0 exists only so the obligation rule has a register
				// to evaluate.
				Registro registro = new Registro(0L, metadadosRegistro, true);
				obrigatoriedade= registro.getMetadadosRegistro().getTipoObrigatoriedade();
				
				// descubra a classe de obrigatoriedade para os registros FCC
				if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
					
					MetadadosObrigatoriedade metadadosObrigatoriedade= metadadosRegistro.getMetadadoObrigatoriedade();
					
					if (metadadosObrigatoriedade != null) {
						
						//Tem classe de obrigatoriedade para este registro
						IObrigatoriedade regraObrigatoriedade= 
							(IObrigatoriedade)edicaoEscrituracao.getFabricaObjetos().getInstancia(metadadosObrigatoriedade);
							
						// The rule gets null as its third argument, so it decides without that
						// context.
						obrigatoriedade= regraObrigatoriedade.getObrigatoriedade(registro, metadadosRegistro, null);
					} else {
																								
						obrigatoriedade= EnumTipoObrigatoriedadeRegistro.FACULTATIVO; //Considere FACULTATIVO
					}
				}
				
				if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
					// Remove o no. Nao deve aparecer na arvore.
					no.getParentNode().removeChild(no);
					
					// The NodeList is live and shrinks on removal, so the index steps back to
					// avoid skipping the next sibling.
					i--; // Ajusta o iterador para o novo tamanho da NodeList.
				}
			}
		}
		
		return domArvore;
	}
	
	/**
	 * @return Retorna o edicaoEscrituracao.
	 */
	public EdicaoEscrituracao getEdicaoEscrituracao() {
		return edicaoEscrituracao;
	}

	public void fecharEdicao() {
		try {
			edicaoEscrituracao.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	/**
	 * Always true; no state change is done here.
	 */
	public boolean mudarEstadoDaEscrituracaoParaEdicao() {
		return true;
	}

	public void carregarModoVisualizacao() {
		carregarModoEdicao(false);
		
	}
	
	/**
	 * The selected node is captured before switching mode so the same register can be reopened
	 * after the tree changes mode.
	 */
	protected void carregarModoEdicao(boolean modoEdicao) {
		
		NodoRegistro noSelecionado= null;
		if (!arvore.isSelectionEmpty()) {
			noSelecionado= (NodoRegistro)arvore.getSelectionPath().getLastPathComponent();
		}
		arvore.setModoEdicao(modoEdicao);
		
		// Se estava num registro e este registro mudou de modo refaca o estado para reabrir no registro que estava
		if (noSelecionado != null)
			arvore.abrirArvoreNoRegistro(noSelecionado.getDadosRegistro(), true);
		
	}

	/**
	 * Called by the tree listener when a register is navigated; shows its panel on the right and
	 * remembers it.
	 */
	public void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painel) {
		painelArvoreTabelasDinamicas.exibirComponenteNoPainelDaDireita(painel);
		painelDoRegistroNavegado = painel;
	}
	
	public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado() {
		return painelDoRegistroNavegado;
	}
	
	public ArvoreEdicao getArvoreEdicao() {
		return this.arvore;
	}

	/**
	 * Only records the panel; unlike painelDoRegistroNavegado it does not display it.
	 */
	public void setPainelRegistroAberto(PainelEditarDadosComCabecalho painel) {
		this.painelDoRegistroNavegado = painel;
	}
	
}
