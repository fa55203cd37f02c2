/*
 * Builds the inventory report. It converts the search's DT_INV text into a java.sql.Date, wraps
 * the shared DAO and that date in a DataSourceInventario, and pairs it with the inventory layout
 * and the header/footer parameters in a Relatorio. The DAO is taken once from the persistence
 * factory in the constructor and reused by every report this controller creates.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroinventario.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroinventario.datasources.DataSourceInventario;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

/**
 * BO Relatório Inventário
 */
public class ControleGerarRelatInventario extends ControleGerarRelatorioAbstrato {

    /**
     * Set only in the constructor; every generated report queries through this one DAO.
     */
    private IDaoRegistrosInventario daoRegistrosInventario;

    /**
     * Recebe o acesso ao banco de dados e inicia um DAO para realizar
     * as consultas necessárias a este relatório.
     * @param persistencia
     */
    public ControleGerarRelatInventario(PersistenciaEscrituracaoFiscal persistencia) {
        daoRegistrosInventario = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDAORegistrosInventario();
    }

    /**
     * Pega a data do Inventário no Formato 'AAAAMMDD'
     * @param dataDoInventario
     * @param parametroCabecalhoRodape
     * @return IRelatorio - Instância do relatório gerado
     * @throws ExcecaoBanco
     */
    public IRelatorio gerarRelatorioRegistrosInventario(ParametroPesquisa dataDoInventario,ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // Delegates directly; the search object carries the inventory date in DT_INV.
        return criarRelatorio(dataDoInventario,parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // The data source takes a java.sql.Date, so the text date is converted before anything
        // else.
        Date dataInventario = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INV());
        // A new data source is built on each call, bound to this one inventory date.
        DataSourceInventario dataSource = new DataSourceInventario(daoRegistrosInventario, dataInventario);
        // The parameters are built before the layout is fetched, and they already hold the
        // sub-inventory layout.
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_INVENTARIO.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        // The main inventory layout gets its sub-inventory report through these parameters;
        // without this line it has none.
        adicionarSubRelatorioNosParametros(parametros,EnumRelatoriosAtoCotepe002.RELATORIO_SUBINVENTARIO);
        return parametros;
    }
}
