/*
 * Builds the report of ISS deductions, own, ST and uniprofissional. The constructor takes the ISS
 * DAO from the persistence factory once, and each call to criarRelatorio makes a fresh data module
 * over it. An existence check is turned into semRegistro, which is handed both to the data source
 * and to the report parameters. The enum constant used for the data module also supplies the
 * compiled design, and the three pieces are returned as a Relatorio.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources.DataSourceDeducoesISSProprioSTUniprofissional;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDeducoesISSProprioSTUniprofissional extends ControleGerarRelatorioAbstrato {

	private IDAOISSAto013 daoDeducoesIss;

	public ControleGerarRelatorioDeducoesISSProprioSTUniprofissional(PersistenciaEscrituracaoFiscal persistencia) {
		daoDeducoesIss = persistencia.getFabricaDAORelatoriosAtoCotepe018().getDAOISSAto018();

	}

	/**
	 * Delegates to criarRelatorio, so every report made here follows the same steps.
	 */
	public IRelatorio gerarRelatorioDeducoesISSProprioSTUniprofissional(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		DMISSAto013 dmDeducoesISS = new DMISSAto013(daoDeducoesIss, "", EnumRelatoriosISSAtoCotepe018.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL);
		// Negated so that true means nothing was found. The flag must exist before the data source
		// is constructed, which is why it comes first.
		boolean semRegistro = !dmDeducoesISS.existeDeducoesISSPRoprioStUniProfissional("");
		DataSourceDeducoesISSProprioSTUniprofissional dataSource = new DataSourceDeducoesISSProprioSTUniprofissional(dmDeducoesISS,semRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		parametros.adicionarParametro("semRegistro", semRegistro);
		JasperReport desenhoRelatorio = EnumRelatoriosISSAtoCotepe018.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Creates parameters from the header and footer data alone. Being protected, it can be
	 * overridden, and criarRelatorio still adds semRegistro to whatever it returns.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}

}
