/*
 * Builds the version 7 aggregated-signature report from two sets of records: J930 signers, loaded
 * by the inherited getJ930, and J932 signers, loaded here through the version 7 DAO.
 * criarRelatorio appends the J932 entries to the J930 collection, marks them as not J930, and
 * stamps every entry with the J930 count. It then hands the combined collection to the data source
 * together with the portrait template. The constructor must set the version 7 DAO, because getJ932
 * casts dao to DaoAssinaturaDadoAgregadoV7.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.assinaturadadoagregado.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls.DaoAssinaturaDadoAgregadoV7;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.controle.CtrlRelatorioAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.datasource.DataSourceAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.entidade.IdentificacaoSignatarios;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlRelatorioAssinaturaDadoAgregadoV7 extends CtrlRelatorioAssinaturaDadoAgregado {

	public CtrlRelatorioAssinaturaDadoAgregadoV7(PersistenciaEntidadeDeArquivoImportado persistencia, EntidadeDeArquivoImportado entidadeDeArquivoImportado) {
		super(persistencia, entidadeDeArquivoImportado);
		dao = persistencia.getFabricaDAORelatoriosV7().getDaoAssinaturaDadoAgregado();
	}

	/**
	 * Monta o relatório.
	 * @throws ExcecaoBanco 
	 * 
	 */
	@Override
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
			
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);		
		Collection<IdentificacaoSignatarios> assinaturas = null;
		
		try {
			assinaturas = getJ930();

			// The count is taken before the J932 entries are appended, so it holds only the J930
			// total. For example, 2 J930 signers and 3 J932 signers give a collection of 5
			// entries, each with QTDE_J930 = 2.
			int quantidadeJ930 = assinaturas.size();
			
			for(IdentificacaoSignatarios ass : getJ932()){
				ass.setIS_J930(false);
				// This adds to the collection returned by getJ930, so that collection must accept
				// additions.
				assinaturas.add(ass);
			}
			
			for (IdentificacaoSignatarios identificacaoSignatarios : assinaturas) {
				identificacaoSignatarios.setQTDE_J930(quantidadeJ930);
			}
		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}
	
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();		
		
		return new Relatorio(new DataSourceAssinaturaDadoAgregado(assinaturas), desenhoRelatorio, parametros);			
	}

	protected Collection<IdentificacaoSignatarios> getJ932() throws ExcecaoBanco,SQLException {
		ResultSet resJ932 = ((DaoAssinaturaDadoAgregadoV7)dao).obter_RegJ932();
		// This is an unchecked cast of the list that CustomResultSet builds from the J932 result
		// set, using IdentificacaoSignatarios as the entity template.
		return (Collection<IdentificacaoSignatarios>) CustomResultSet.getListDomainEnt(new IdentificacaoSignatarios(),resJ932);
	}

	@Override
	protected ParametrosRelatorio getParametrosRelatorio(
			ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros,EnumRelatorios.RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO_V7);
		return parametros;
	}	
}
