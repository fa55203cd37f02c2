/*
 * Builds the printable RCPE report of goods disassembly for one search. The constructor takes the
 * RCPE DAO from the version 11 DAO factory. criarRelatorio loads a data module for the search ID
 * and checks whether disassembly records exist. It then combines the data source, the absence
 * flag, a compiled subreport stream, the period label and the internal-movement subreport into a
 * Relatorio. Unlike the two correction reports, it adds no page virtualizer.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.datasources.DataSourceDesmontagemMercadorias;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Controle para gerar a Impressão do Relatório de Desmontagem de Mercadorias do
 * RCPE
 * 
 */
public class ControleGerarRelatorioDesmontagemMercadorias extends ControleGerarRelatorioAbstrato {

	private IDaoRCPE daoDesmontagemMercadorias;

	public ControleGerarRelatorioDesmontagemMercadorias(PersistenciaEscrituracaoFiscal persistencia) {
		this.daoDesmontagemMercadorias = persistencia.getFabricaDAORelatoriosAtoCotepe011().getDaoRCPE();
	}

	/**
	 * Cria o Relatório de Desmontagem de Mercadorias
	 * 
	 * @return relatorio gerado
	 */
	public IRelatorio gerarRelatorioDesmontagemMercadorias(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		return criarRelatorio(dataParametro, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// The data module is built from the DAO and the search ID, and the existence check then
		// uses the ID the module reports back through getIdParametro().
		DMRCPE dmDesmontagemMercadorias = new DMRCPE(daoDesmontagemMercadorias, parametroPesquisa.getID());
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

		// semRegistro is true when no disassembly record is found. The same value goes to the data
		// source and to the report parameter.
		boolean semRegistro = !dmDesmontagemMercadorias.existeDesmontagemMercadorias(dmDesmontagemMercadorias.getIdParametro());

		DataSourceDesmontagemMercadorias dataSource = new DataSourceDesmontagemMercadorias(dmDesmontagemMercadorias, semRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// The subreport constant here is SUBREPORTDESMONTAGEMMERCADORIA_JASPER, resolved relative
		// to the version 010 enum class. A resource that cannot be found gives null.
		InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe011.SUBREPORTDESMONTAGEMMERCADORIA_JASPER.getCaminhoRelatorio());

		// No REPORT_VIRTUALIZER entry is added, so this report fills without the gzip page
		// virtualizer the two correction reports use.
		parametros.adicionarParametro("is_Master_DesmontagemMercadoria", is);
		parametros.adicionarParametro("semRegistro", semRegistro);
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));

		// The layout constant is DESMONTAGEMMERCADORIA, singular. This is a different constant
		// from DESMONTAGEMMERCADORIAS, which the version 11 title enum uses in the parent
		// controller.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe011.DESMONTAGEMMERCADORIA.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Registers the version 010 MOVIMENTACAOINTERNACOMSUB subreport on a new parameter set built
	 * from the header/footer object.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe010.MOVIMENTACAOINTERNACOMSUB);
		return parametros;
	}

}
