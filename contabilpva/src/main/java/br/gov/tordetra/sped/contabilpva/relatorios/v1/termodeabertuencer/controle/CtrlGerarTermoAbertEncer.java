/*
 * Builds the opening and closing term report for an imported file. Either constructor stores the
 * imported-file entity and a term DAO. The first takes the DAO from the persistence object's
 * report DAO factory, and the second takes it as given. The public method delegates to
 * criarRelatorio, which joins three parts into one Relatorio: a data source over that DAO, the
 * parameters from getParametrosRelatorio, and the inherited portrait template.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.datasource.DataSourceTermoAbertuEncer;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarTermoAbertEncer extends ControleGerarRelatorioAbstrato {
	
	/**
	 * Handed to every data source built in criarRelatorio, so each report generated by this
	 * controller queries through it.
	 */
	protected IDaoTermoAbertuEncer daoTermoAbertuEncer;
	
	/**
	 * @param persistencia
	 * @param entidade
	 */
	public CtrlGerarTermoAbertEncer(PersistenciaEntidadeDeArquivoImportado persistencia, EntidadeDeArquivoImportado entidade) {
		
		super();
		this.daoTermoAbertuEncer = persistencia.getFabricaDAORelatorios().getDaoTermoAbertuEncerl();
		// Stores the entity in the field inherited from the base controller, after super() has
		// run.
		this.entidadeDeArquivoImportado = entidade;		
	}

	/**
	 * @param dao
	 * @param entidade
	 */
	public CtrlGerarTermoAbertEncer(IDaoTermoAbertuEncer dao, EntidadeDeArquivoImportado entidade) {
		
		super();
		// Unlike the other constructor, this one uses the DAO exactly as passed and does not touch
		// the persistence factory.
		this.daoTermoAbertuEncer = dao;
		this.entidadeDeArquivoImportado = entidade;		
	}
	
	/**
	 * @throws ExcecaoBanco 
	 */
	public IRelatorio gerarRelatorioTermoAberturaEncerramento(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// Only delegates, so a subclass that overrides criarRelatorio also changes what this
		// public entry point returns.
		return criarRelatorio(parametroCabecalhoRodape);
	}
	
	/**
	 * @throws ExcecaoBanco 
	 */
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// Fonte de Dados
		DataSourceTermoAbertuEncer dataSource = new DataSourceTermoAbertuEncer(daoTermoAbertuEncer);
		
		// Parâmetros
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// Desenho do Relatório
		JasperReport desenhoRelatorio = getTemplatePortrait();

		// Relatório
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}
	
	/**
	 * Starts from the header and footer values, then sets exibirCabecalho to false so the header
	 * data is hidden.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		
		// Parâmetros
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
			// ocultar dados do cabeçalho dos relatórios
			parametros.adicionarParametro("exibirCabecalho", Boolean.FALSE);
		adicionarFormatacaoPadrao(parametros);
		adicionarMensagemRodapeRelatorios(parametros);
		// Registers the sub-report for TERMO_ABERTURA_ENCERRAMENTO in the parameters, keyed by
		// that enum constant.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO);

		return parametros;
	}	
}
