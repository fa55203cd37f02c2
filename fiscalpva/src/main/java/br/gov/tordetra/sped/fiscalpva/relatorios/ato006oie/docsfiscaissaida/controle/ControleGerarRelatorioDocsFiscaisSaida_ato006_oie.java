/*
 * Builds the output-documents report for this layout. The constructor takes the output-documents
 * DAO from the persistence factory, stamps it with the escrituracao's descriptor version and wraps
 * it in the preparation controller. gerarRelatorioDocumentosFiscaisSaida first runs that
 * preparation, then criarRelatorio assembles a Relatorio from three things: the principal data
 * source, the report design and parameters carrying header/footer data, six subreports and a
 * semRegistro flag. One DAO instance is shared by the preparer and the data source, so both query
 * with the same descriptor id.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaissaida.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.preparardados.ControlePrepararDocsFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaissaida.datasources._DataSourcePrincipalDocSaida_ato006_oie;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDocsFiscaisSaida_ato006_oie extends ControleGerarRelatorioAbstrato {

	private ControlePrepararDocsFiscaisSaida controlePreprararDocumentosFiscaisSaida;

	private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;

	public ControleGerarRelatorioDocsFiscaisSaida_ato006_oie(
			PersistenciaEscrituracaoFiscal persistencia,
			EscrituracaoFiscal escrituracao) {
		super();
		this.daoDocumentosFiscaisSaida = persistencia.getFabricaDAORelatoriosAtoCotepe006_oie().getDAODocumentosFiscaisSaida_ato006_oie();
		// Set once here, before any query runs, so every later use of the shared DAO by the
		// preparer and the data source carries this descriptor id.
		daoDocumentosFiscaisSaida.setIdDescritor(escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
		// The preparation controller from the ato002 package is reused, fed with this layout's
		// DAO.
		controlePreprararDocumentosFiscaisSaida = new ControlePrepararDocsFiscaisSaida(daoDocumentosFiscaisSaida);
	}
	
	public IRelatorio gerarRelatorioDocumentosFiscaisSaida(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// Preparation runs on every call, before any report data is read; an ExcecaoBanco here
		// means no report is built.
		controlePreprararDocumentosFiscaisSaida.prepararDadosDocumentosFiscaisSaida();
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}
	
	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		
		_DataSourcePrincipalDocSaida_ato006_oie dataSource = new _DataSourcePrincipalDocSaida_ato006_oie(parametroPesquisa, daoDocumentosFiscaisSaida);
		// The local is true when the period has at least one output document, and the map receives
		// its negation. So semRegistro reaches the design as true only for an empty period, e.g.
		// count 0 gives false here and true in the map.
		boolean semRegistro = daoDocumentosFiscaisSaida.getQuantidadeDeDocumentosDeSaidaPorPeriodo(parametroPesquisa.getID()) > 0;
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		parametros.getParametros().put("semRegistro", !semRegistro);

		// The main design and its subreports come from the ato002 enum; only the data source is
		// specific to this layout.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}
	
	/**
	 * Each subreport is registered through the inherited adicionarSubRelatorioNosParametros into
	 * the same parameter object that holds the header/footer data.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_DCUMENTOS_SAIDA);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_AJUSTES);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_ANALITICO);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_OBSERVACOES);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_AJUSTES);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_TOTAIS);
		return parametros;
	}

}
