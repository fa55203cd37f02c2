/*
 * Builds the aggregated-data signature report. The constructor takes the signature DAO from the
 * persistence layer's report DAO factory and keeps the imported-file entity.
 * gerarRelatorioAssinaturas delegates to criarRelatorio, which builds the header/footer
 * parameters, loads the J930 signatory records and wraps them in a data source rendered with the
 * portrait main template. SQL failures while reading J930 are logged and rethrown as ExcecaoBanco,
 * so callers deal with only one checked exception type.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.datasource.DataSourceAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.entidade.IdentificacaoSignatarios;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlRelatorioAssinaturaDadoAgregado extends ControleGerarRelatorioAbstrato {

	protected IDaoAssinaturaDadoAgregado dao;
	protected EntidadeDeArquivoImportado esc;
	
	public CtrlRelatorioAssinaturaDadoAgregado(PersistenciaEntidadeDeArquivoImportado persistencia, EntidadeDeArquivoImportado esc) {		
		dao = persistencia.getFabricaDAORelatorios().getDaoAssinaturaDadoAgregado();		
		this.esc = esc;
	}
	
	public IRelatorio gerarRelatorioAssinaturas(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}	
	
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {	
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		Collection<IdentificacaoSignatarios> assinaturas = null;
		try {
			assinaturas = getJ930();
		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}
		// The portrait main design is used, and the signature content reaches it through the
		// subreport registered in the parameters.
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();
		return new Relatorio(new DataSourceAssinaturaDadoAgregado(assinaturas), desenhoRelatorio, parametros);
	}

	protected Collection<IdentificacaoSignatarios> getJ930() throws ExcecaoBanco, SQLException {
		// The layout version is detected from the file's descriptor. If record J930 declares the
		// field IDENT_CPF_CNPJ, the newer query runs, otherwise the older one does.
		boolean isNovoLeiaute = esc.getDescritor().getMetadadosRegistro("J930").getMetadadosCampo("IDENT_CPF_CNPJ") != null; 
		ResultSet resJ930 = (isNovoLeiaute) ? dao.obter_RegJ930_Novo() : dao.obter_RegJ930();
		// The chosen ResultSet is converted into the collection of IdentificacaoSignatarios that
		// the data source iterates.
		return CustomResultSet.getListDomainEnt(new IdentificacaoSignatarios(), resJ930);
	}
	
	@SuppressWarnings("unchecked")
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		// The parameters start from the header/footer settings, then receive the default
		// formatting, and finally register the aggregated-data signature subreport.
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);		
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO);
		return parametros;
	}
}
