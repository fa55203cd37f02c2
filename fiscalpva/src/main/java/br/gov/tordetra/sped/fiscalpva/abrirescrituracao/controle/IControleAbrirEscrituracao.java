package br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;

/**
 * A service interface used by the MODULO_ATO_COTEPE module. Implementations are obtained through
 * the control factory.
 */
@ModuloQueUtilizaServico(id = "MODULO_ATO_COTEPE")
@Servico(descricaoServico="Controle de Edição da Escrituração")
public interface IControleAbrirEscrituracao {
	
	/**
	 * 
	 * @param escrituracao {@link EscrituracaoFiscal} instância da escrituração
	 */
	public void abrirEscrituracao(EscrituracaoFiscal escrituracao);

	/**
	 * Popula o content pane da aba da escrituração com a árvore de registros da escrituração
	 * 
	 * @param escrituracao {@link EscrituracaoFiscal} instância da escrituração
	 * @param modoEdicao boolean indica se abriu a escrituração em um modo de visualização ou edição
	 */
	public void carregarContentPaneAbaEscrituracao(EscrituracaoFiscal escrituracao, boolean modoEdicao) throws ExcecaoBanco;
	
	public EdicaoEscrituracao getEdicaoEscrituracaoAberta();
	

	/**
	 * True from the start of abrirEscrituracao until either close method runs.
	 */
	public boolean isEscrituracaoAberta();

	public EscrituracaoFiscal getEscrituracaoAberta();

	/**
	 * Resets the menus, editing, reports, tabs and status bar to the application's initial state.
	 */
	public void fecharEscrituracao();

	/**
	 * Clears the open escrituração and the screens, but leaves the report control open.
	 */
	public void fecharOIE();
	
	
}
