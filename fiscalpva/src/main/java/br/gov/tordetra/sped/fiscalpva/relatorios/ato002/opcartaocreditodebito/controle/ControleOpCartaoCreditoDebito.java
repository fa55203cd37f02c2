/*
 * Builds the report of credit and debit card operations from the Reg1600 rows of the fiscal
 * bookkeeping. The constructor takes the DAO from the persistence's ato COTEPE 002 report DAO
 * factory. criarRelatorio reads the rows through that DAO, turns them into Reg1600 beans and
 * closes the query's connection. It then sets a temRegistro flag in the header/footer parameters
 * and wraps the beans, with the informed total from a second DAO call, in a
 * DsOpCartaoCreditoDebito. The Jasper layout comes from EnumRelatoriosAtoCotepe002, and data,
 * layout and parameters are returned together as a Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.opcartaocreditodebito.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoOpCartaoCreditoDebito;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.opcartaocreditodebito.datasources.DsOpCartaoCreditoDebito;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.opcartaocreditodebito.entidades.Reg1600;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

import net.sf.jasperreports.engine.JasperReport;

public class ControleOpCartaoCreditoDebito extends ControleGerarRelatorioAbstrato
{
    /**
     * Set once in the constructor and used for both queries of the report: the list of rows and
     * the informed total.
     */
    private IDaoOpCartaoCreditoDebito daoOpCartaoCreditoDebito;

    public ControleOpCartaoCreditoDebito(PersistenciaEscrituracaoFiscal persistencia)
    {
        daoOpCartaoCreditoDebito = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoOpCartaoCreditoDebito();
    }

    /**
     * Printar Demonstrativo de Operações com Cartões de Crédito e Débito
     *
     * @param parametroCabecalhoRodape
     * @throws ExcecaoBanco
     */
    public IRelatorio gerarRelatorioOpCartaoCreditoDebito(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco
    {
        // The public entry point only delegates, so a subclass that overrides criarRelatorio
        // changes what this method returns.
        return criarRelatorio(parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco
    {
        Collection<Reg1600> collReg1600 = null;
        ResultSet rs = null;
        try {
            // The rows are copied into beans before the connection is closed, because the
            // ResultSet depends on that connection and can no longer be read once it is closed.
            rs = daoOpCartaoCreditoDebito.obterOperacoesCreditoDebitoReg1600();
            collReg1600 = CustomResultSet.getListDomainEnt(new Reg1600(), rs);
            // The connection behind the statement is closed only when getStatement returns
            // non-null. A SQLException from any step is printed and rethrown as ExcecaoBanco, the
            // only checked exception this method declares.
            if (rs.getStatement() != null)
                new ConnectionDelegator(rs.getStatement().getConnection()).close();

        } catch (SQLException e) {
            e.printStackTrace();
            throw new ExcecaoBanco(e);
        }

        // The flag starts as false and is overwritten with true when at least one row came back.
        // For example, zero rows leave temRegistro false, and one or more rows set it to true.
        parametroCabecalhoRodape.put("temRegistro", false);
        if (!collReg1600.isEmpty())
        {
            parametroCabecalhoRodape.put("temRegistro", true);
        }

        // The informed total comes from a separate DAO call made after the rows' connection is
        // closed. The data source attaches it to the last bean it delivers.
        DsOpCartaoCreditoDebito dataSource = new DsOpCartaoCreditoDebito(collReg1600, daoOpCartaoCreditoDebito.obterTotalInformadoOperacoesCreditoDebito());
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.OPERACOESCOMCARTOESDECREDITODEBITO.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Wraps the same parameter object, including temRegistro, in ParametrosRelatorio. Subclasses
     * can override this to change the parameters criarRelatorio passes to the report.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape)
    {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        return parametros;
    }
}
