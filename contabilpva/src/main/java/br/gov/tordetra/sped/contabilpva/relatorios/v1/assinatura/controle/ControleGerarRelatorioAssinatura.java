/*
 * Builds the printable report of a bookkeeping file's signatures. It fetches the
 * signature-controller service from FabricaControle and reads the signature records from it. It
 * writes onto every record the number of signers who are not term signers. It then wraps the
 * records in a Relatorio, using the portrait main template and parameters that carry the
 * signature-data sub-report.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.controle;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.datasource.DataSourcePricipalDadosAssinatura;

import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioAssinatura extends ControleGerarRelatorioAbstrato{	
	/**
	 * Recupera e gera relatorio com dados das assinaturas
	 * @param escrituracao
	 * @param parametroCabecalhoRodape
	 * @return IRelatorio
	 * @throws ExcecaoArquivo
	 * @throws ExcecaoAssinatura
	 * @throws ExcecaoProcessoCanceladoOuFechado 
	 */
	public IRelatorio gerarRelatorioAssinaturas(Escrituracao escrituracao, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {
		// The controller is looked up through the factory on every call rather than held in a
		// field.
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		List<DadosAssinatura> listaAssinatura = controleAssinarEscrituracao.recuperarInformacoesAssinaturas(escrituracao,false);
		// This must run before criarRelatorio so that each record already carries the count when
		// the data source reads it.
		calcularQuantidadeAssinantesEscrituracao(listaAssinatura);
		return criarRelatorio(listaAssinatura, parametroCabecalhoRodape);
	}

	/**
	 * Makes two passes because the total is known only after the first pass. For example, three
	 * records with one term signer give 2 on all three records, including the term signer's
	 * record.
	 */
	private void calcularQuantidadeAssinantesEscrituracao(List<DadosAssinatura> listaAssinatura) {
		int contadorAssinantesEscrituracao=0;
		for(DadosAssinatura dadosAssinatura : listaAssinatura){
			if (!dadosAssinatura.getAssinanteTermo()){
				contadorAssinantesEscrituracao++;
			}
		}
		for(DadosAssinatura dadosAssinatura : listaAssinatura){
			dadosAssinatura.setQuantidadeAssinantesEscrituracao(contadorAssinantesEscrituracao);
		}
	}
	
	/**
	 * Metodo responsavel por informar Objeto IRelatorio com toda formatação pronta para ser visualizado.
	 * 
	 * @param listaAssinatura
	 * @param parametroCabecalhoRodape
	 * @return IRelatorio
	 */	
	protected IRelatorio criarRelatorio(Collection<DadosAssinatura> listaAssinatura, ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// Always the portrait variant of the main layout. The signature content itself comes from
		// the sub-report added in getParametrosRelatorio.
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();
		return new Relatorio(new DataSourcePricipalDadosAssinatura(listaAssinatura), desenhoRelatorio, parametros);
	}

	/**
	 * Starts from the header and footer parameters, adds the standard formatting, then registers
	 * RELATORIO_DADOS_ASSINATURA as the sub-report. The layout relies on both being present.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RELATORIO_DADOS_ASSINATURA);
		return parametros;
	}

}
