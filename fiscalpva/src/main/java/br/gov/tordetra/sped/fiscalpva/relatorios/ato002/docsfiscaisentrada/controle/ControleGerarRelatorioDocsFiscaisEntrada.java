/*
 * Builds the Jasper report of incoming fiscal documents for one search.
 * gerarRelatorioDocumentosFiscaisEntrada first runs the data preparation step, then criarRelatorio
 * picks a data source, computes the empty-period flag and wraps everything in a Relatorio. The DAO
 * taken from the persistence factory in the constructor is shared by the preparer and by whichever
 * data source is built, so all of them query the same object. The parameter map carries the
 * header/footer settings, the six subreport designs added by getParametrosRelatorio and the
 * "semRegistro" flag that criarRelatorio adds afterwards.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources.DSResumoDocEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources._DataSourceMainDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.preparardados.ControlePrepararDocsFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDocsFiscaisEntrada extends ControleGerarRelatorioAbstrato {

	/**
	 * Built in the constructor over the same DAO instance held in the next field.
	 */
	private ControlePrepararDocsFiscaisEntrada controlePreprararDocumentosFiscaisEntrada;
	private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
	/**
	 * Passed only to the summary data source; it is protected so subclasses can read it.
	 */
	protected DescritorEscrituracao descritor;

	public ControleGerarRelatorioDocsFiscaisEntrada(PersistenciaEscrituracaoFiscal persistencia, 
			DescritorEscrituracao descritor
			) {
		this.daoDocumentosFiscaisEntrada = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoRegistrosFiscaisEntrada();
		this.controlePreprararDocumentosFiscaisEntrada = new ControlePrepararDocsFiscaisEntrada(daoDocumentosFiscaisEntrada);
		this.descritor = descritor;
	}

	public IRelatorio gerarRelatorioDocumentosFiscaisEntrada(ParametroPesquisa parametroPesquisa
			, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// Preparation must run before criarRelatorio, because the data source constructors there
		// already query the DAO for counts and, in the summary case, reload its auxiliary table.
		controlePreprararDocumentosFiscaisEntrada.prepararDadosDocumentosFiscaisEntrada();
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		DataSourceRelatorioObservable dataSource;
		boolean semRegistro;

		// Detail mode uses _DataSourceMainDocumentosFiscaisEntrada. Otherwise DSResumoDocEntrada
		// sets the descriptor id on the DAO, reloads its auxiliary table and yields one row
		// holding only the totals and adjustments summaries.
		if (parametroPesquisa.isExibirDetalheDocumentos()){
			dataSource = new _DataSourceMainDocumentosFiscaisEntrada(parametroPesquisa, daoDocumentosFiscaisEntrada);
			semRegistro = ((_DataSourceMainDocumentosFiscaisEntrada) dataSource).getQuantidadeDeDocumentosDeEntradaPorPeriodo() > 0;
		}else{
			dataSource = new DSResumoDocEntrada(parametroPesquisa, daoDocumentosFiscaisEntrada,descritor);
			semRegistro = ((DSResumoDocEntrada)dataSource).getQuantidadeDeDocumentosDeEntradaPorPeriodo() > 0;			
		}
		
		// The flag sent to the report comes from this direct DAO count for the search ID, taken
		// after the chosen data source's constructor has run; it replaces the value computed in
		// the branch above.
		semRegistro = daoDocumentosFiscaisEntrada.getQuantidadeDeDocumentosDeEntradaPorPeriodo(parametroPesquisa.getID()) > 0;

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// The value is negated on insertion, so the report receives true exactly when the period
		// has no incoming documents: a count of 0 gives false here and true in the map.
		parametros.getParametros().put("semRegistro", !semRegistro);

		// The main design comes from the enum, while the subreport designs reach the report
		// through the parameters rather than through the data source.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA.getRelatorio();
		Relatorio relatorio = new Relatorio(dataSource,desenhoRelatorio,parametros);
		return relatorio;
	}

	/**
	 * os subrelatorios  são adicionados em ordem<br/>
	 * 1) RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_DCUMENTOS_ENTRADA<br/>
	 * 2) RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_AJUSTES<br/>
	 * 3) RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_ANALITICO<br/>
	 * 4) RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_OBSERVACOES<br/>
	 * 5) RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_AJUSTES<br/>
	 * 6) RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_TOTAIS<br/>
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		// Each call starts a fresh parameter object seeded with the header/footer settings.
		// adicionarSubRelatorioNosParametros, inherited from the abstract controller, then adds
		// the designs in the order the Javadoc lists.
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, 
				EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_DCUMENTOS_ENTRADA);
		adicionarSubRelatorioNosParametros(parametros, 
				EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_AJUSTES);
		adicionarSubRelatorioNosParametros(parametros,
				EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_ANALITICO);
		adicionarSubRelatorioNosParametros(parametros,
				EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_OBSERVACOES);
		adicionarSubRelatorioNosParametros(parametros,
				EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_AJUSTES);
		adicionarSubRelatorioNosParametros(parametros,
				EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_TOTAIS);
		return parametros;
	}
}
