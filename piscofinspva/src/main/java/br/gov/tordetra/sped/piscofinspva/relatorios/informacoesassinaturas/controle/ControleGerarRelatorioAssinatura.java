/*
 * Assembles the signature-information report without filling it: gerarRelatorioAssinaturas
 * delegates to criarRelatorio, which takes the header and footer parameters from the inherited
 * getParametrosRelatorio, loads the compiled RELATORIO_DADOS_ASSINATURA design and wraps the
 * signature collection in a DataSourceDadosAssinatura. The Relatorio it returns joins those three
 * parts.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.datasources.DataSourceDadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.entidade.Assinatura;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;

import java.util.Collection;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioAssinatura extends ControleGerarRelatorioAbstrato {

	public IRelatorio gerarRelatorioAssinaturas(Collection<Assinatura> listaAssinatura, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(listaAssinatura, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(Collection<Assinatura> listaAssinatura, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_DADOS_ASSINATURA.getRelatorio();

		// Only the first signature in the collection reaches the report, because this data source
		// yields a single row; an empty collection raises its error only once the report is
		// filled.
		IRelatorio relatorio = new Relatorio(new DataSourceDadosAssinatura(listaAssinatura), desenhoRelatorio, parametros);

		return relatorio;
	}

}
