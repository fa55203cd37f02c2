/*
 * Assembles the printable report for the RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM definition.
 * The constructor takes an ISS DAO from the persistence layer's report DAO factory. Each public
 * call goes through criarRelatorio, which wraps that DAO in a DMISSAto013 data module and asks it
 * whether summary rows exist. It then passes the data module, the resulting empty-case flag, the
 * header/footer parameters and the compiled JasperReports layout to a new Relatorio.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources.DataSourceServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos extends ControleGerarRelatorioAbstrato {

	/**
	 * Fetched once in the constructor and reused by every report this instance builds; each new
	 * data module reads through it.
	 */
	private IDAOISSAto013 daoServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos;

	public ControleGerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(PersistenciaEscrituracaoFiscal persistencia) {
		this.daoServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos = persistencia.getFabricaDAORelatoriosAtoCotepe018().getDAOISSAto018();
	}

	/**
	 * Public entry point that only delegates, so an override of criarRelatorio changes what
	 * callers get; ExcecaoBanco raised while querying propagates unchanged.
	 */
	public IRelatorio gerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// The enum constant given here is the same one whose layout is loaded below; keep the two
		// in step or the data module would feed a layout it was not built for.
		DMISSAto013 dmAServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos = new DMISSAto013(
				daoServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos, "",
				EnumRelatoriosISSAtoCotepe018.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM);

		// Worked out before the data source and the parameters are built, so both receive one
		// value: a false existence result makes semRegistro true for each of them.
		boolean semRegistro = !dmAServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.existeResumoServPrestadosDeclaranteAliqItem("");
		DataSourceServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos dataSource = new DataSourceServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(
				dmAServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos, semRegistro);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// Puts the same flag into the report parameters under the key semRegistro, next to the
		// header/footer values.
		parametros.adicionarParametro("semRegistro", semRegistro);

		JasperReport desenhoRelatorio = EnumRelatoriosISSAtoCotepe018.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Overridable hook; it creates a new ParametrosRelatorio on every call, so the semRegistro
	 * entry added in criarRelatorio belongs to one report only.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}
}
