/*
 * Produces the report for the REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA definition. The
 * ISS DAO is taken from the persistence factory when the object is constructed. The public
 * generator hands off to criarRelatorio, which builds a DMISSAto013 over that DAO and checks
 * whether the financial-institution records exist. It then combines the data source, the
 * header/footer parameters carrying the semRegistro flag, and the enum's compiled layout into a
 * Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.interfaces.IDAOISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.EnumRelatoriosISSAtoCotepe018;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources.DataSourceServicosPRestadosInstituicaoFinanceira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioServicosPrestadosInstituicaoFinanceira extends ControleGerarRelatorioAbstrato {

	/**
	 * Obtained from the factory in the constructor; shared by every data module this instance
	 * creates.
	 */
	private IDAOISSAto013 daoServicosPrestadosInstituicaoFinanceira;

	public ControleGerarRelatorioServicosPrestadosInstituicaoFinanceira(PersistenciaEscrituracaoFiscal persistencia) {
		this.daoServicosPrestadosInstituicaoFinanceira = persistencia.getFabricaDAORelatoriosAtoCotepe018().getDAOISSAto018();
	}

	/**
	 * Thin public wrapper around criarRelatorio; database failures surface as ExcecaoBanco to the
	 * caller.
	 */
	public IRelatorio gerarRelatorioServicosPrestadosInstituicaoFinanceira(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// Built with the same enum constant used for the layout at the end of criarRelatorio, so
		// data and design refer to one report definition.
		DMISSAto013 dmServicosPrestadosInstituicaoFinanceira = new DMISSAto013(daoServicosPrestadosInstituicaoFinanceira, "", EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA);

		// The negated existence check gives the empty-case flag; it must exist before the data
		// source is constructed, since that constructor takes it.
		boolean semRegistro = !dmServicosPrestadosInstituicaoFinanceira.existeregistroServicosPrestadosInstituicaoFinanceira("");
		DataSourceServicosPRestadosInstituicaoFinanceira dataSource = new DataSourceServicosPRestadosInstituicaoFinanceira(dmServicosPrestadosInstituicaoFinanceira, semRegistro);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// Hands the flag to the report as parameter semRegistro, so the layout sees the same value
		// as the data source.
		parametros.adicionarParametro("semRegistro", semRegistro);

		JasperReport desenhoRelatorio = EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Each call returns a new ParametrosRelatorio built from the header/footer entity, keeping
	 * parameters from leaking between reports; subclasses may override it to add entries.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}
}
