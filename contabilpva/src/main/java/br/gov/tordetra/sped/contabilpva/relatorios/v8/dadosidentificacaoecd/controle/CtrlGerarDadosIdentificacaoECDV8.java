/*
 * Assembles the report of ECD identification data. The constructor takes the DAO from the V8
 * report DAO factory of the given persistence. Each report request goes through criarRelatorio,
 * which joins a new data source over that DAO, the landscape template without header, and
 * parameters built from the header/footer settings with default formatting and the
 * DADOS_IDENTIFICACAO_ECD sub-report added.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.dadosidentificacaoecd.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoDadosIdentificacaoECD;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.dadosidentificacaoecd.datasource.DataSourceDadosIdentificacaoECDV8;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarDadosIdentificacaoECDV8 extends ControleGerarRelatorioAbstrato {

	private IDaoDadosIdentificacaoECD daoDadosIdentificacaoECD;

	/**
	 * The DAO is looked up once here, and every report this controller builds reads through it.
	 */
	public CtrlGerarDadosIdentificacaoECDV8(PersistenciaEntidadeDeArquivoImportado persistencia) {
		daoDadosIdentificacaoECD = persistencia.getFabricaDAORelatoriosV8().getDaoDadosIdentificacaoECD();
	}

	public IRelatorio gerarRelatorioDadosIdentificacaoECD(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco  {
		// A fresh data source is needed per report because its single-row counter starts at zero
		// only once.
		DataSourceDadosIdentificacaoECDV8 dataSource = new DataSourceDadosIdentificacaoECDV8(daoDadosIdentificacaoECD);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// The main design is a generic landscape frame without header; the ECD-specific layout
		// reaches it as the sub-report registered in getParametrosRelatorio.
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE_SEM_CABECALHO.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros,EnumRelatorios.DADOS_IDENTIFICACAO_ECD);
		return parametros;
	}
}
