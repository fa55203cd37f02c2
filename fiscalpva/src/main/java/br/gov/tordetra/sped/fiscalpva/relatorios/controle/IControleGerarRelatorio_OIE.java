/*
 * Declares a reduced report-controller contract for another module, keeping the initializers,
 * document and signature reports, the E100 period selection, closing, and the same state
 * accessors. It does not extend IControleGerarRelatorio, so an object implementing only one of the
 * two cannot be used where the other is expected. An entry returned by getParametroPesquisa_E100
 * is a ParametroPesquisa, so it fits either document report directly.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;

import java.util.Collection;
import java.util.List;

@Servico(descricaoServico = "Controle de Geração de relatórios para OIE")
@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_OIE")
public interface IControleGerarRelatorio_OIE {

	/**
	 * The same three initializer overloads as the wider contract; only the persistence one is
	 * required to receive persistence, and getPersistencia returns what the implementation holds.
	 */
	public abstract void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracaoFiscal, PersistenciaEscrituracaoFiscal persistencia);

	public abstract void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracaoFiscal, DadosAssinatura dadosAssinatura, PersistenciaEscrituracaoFiscal persistencia);

	public abstract void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracaoFiscal);

	public abstract PersistenciaEscrituracaoFiscal getPersistencia();
	
	public abstract void carregarDadosCabecalhoRodape(EscrituracaoFiscal escrituracaoFiscal);

	public abstract IRelatorio gerarRelatorioDocumentosFiscaisEntrada(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioDocumentosFiscaisSaida(
			ParametroPesquisa parametroPesquisa,
			IMostrarProgresso progresso) throws ExcecaoBanco;
	
	/**
	 * The only period list here; it declares ExcecaoBanco, while its row lookup declares
	 * ExcecaoComumRelatorio, so the two calls need different catch clauses.
	 */
	public abstract List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E100() throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioAssinatura(Collection<Assinatura> assinaturas, IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract void encerrarControleGerarRelatorio() throws ExcecaoBanco;
	
	public ParametroPesquisa getParametroPesquisa_E100(int row) throws ExcecaoComumRelatorio;
	
	/**
	 * Takes a whole list and returns a boolean; what it compares the list against is left to
	 * implementations.
	 */
	public boolean isChangelistaParametroPesquisaE100(List<ParametroPesquisa> parametrosPesquisa);

	public void setDadosAssinatura(DadosAssinatura dadosAssinatura);
	public void setReciboTransmissao(Recibo reciboTransmissao);
	
	public String getVersaoCorrenteAplicativo();
	public void setVersaoCorrenteAplicativo(String versaoCorrenteAplicativo);
	public Recibo getReciboTransmissao();
	
}
