/*
 * Feeds a JasperReports report one row per internal-movement item, taken from a main result set
 * loaded on the first call to next(), with a child list queried for each row. next() keeps the
 * cursor, a small index and the current field map between calls, and getFieldValue only reads that
 * map, so fields are meaningful only after next() returned true. Progress is reported against a
 * count taken in the constructor, and a cancel request ends the rows.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.datamodule.DMRCPE_Ato12;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.entidades.FilhosMovimentacaoInterna;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceMovimentacaoInterna extends DataSourceRelatorioObservable {

    private ResultSet _rsDadosMovimentacaoInterna = null;
    private ResultSet _rsFilhosMovimentacaoInterna = null;
    private int quantidadeDadosMovimentacaoInterna = 0;
    /**
     * Starts at -1 and becomes 0 when the main result set is loaded; rows are read only while it
     * is 0, and raising it to 1 after the placeholder row stops further reads.
     */
    private int indexMovimentacaoInterna = -1;
    // lista de filhos da movimentação interna do periodo
    private List<FilhosMovimentacaoInterna> listaDeFilhosMovimentacaoInterna = null;
    private DMRCPE_Ato12 dmMovimentacaoInterna;
    private Integer progresso = 0;
    private boolean semRegistro;
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    public DataSourceMovimentacaoInterna(DMRCPE_Ato12 dm, boolean semRegistro) throws ExcecaoBanco {
        this.dmMovimentacaoInterna = dm;
        this.semRegistro = semRegistro;

        // Used only as the total handed to atualizaProgresso; progresso counts calls to next()
        // against it.
        quantidadeDadosMovimentacaoInterna = dm.getDaoRCPE().selecionarQuantidadeTabelaK220(dm.getIdParametro()) +
        dm.getDaoRCPE().selecionarQuantidadeTabelaK220(dm.getIdParametro());

    }

    public Object getFieldValue(JRField field) throws JRException {
        return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {
        boolean temProximo = false;
        // With semRegistro true this is 0, the index value after loading, so one placeholder row
        // follows the real ones; with false it is -1, which the index never holds after the first
        // call, so no placeholder appears.
        int parametroResultSet = semRegistro ? 0 : -1;

        try {
            //Atualiza progresso e verifca cancelamento
            if (atualizaProgresso(progresso, new Integer(quantidadeDadosMovimentacaoInterna), "Estimados "))
                throw new ExcecaoAcaoProgressiva("Operação cancelada");

            // Pega os dados principais
            if (_rsDadosMovimentacaoInterna == null) {
                _rsDadosMovimentacaoInterna = dmMovimentacaoInterna.getDaoRCPE().getTabelaViewDadosMovimentacaoInterna(dmMovimentacaoInterna.getIdParametro());
                indexMovimentacaoInterna++;
            }

            temProximo = indexMovimentacaoInterna == 0 ? _rsDadosMovimentacaoInterna.next() : false;

            if (temProximo) {
                // A fresh map per row keeps fields of the previous item out of this one; column 3
                // is the parent id for the child query and column 4 is both the shown code and the
                // item filter.
                fieldsValues = new HashMap<String, Object>();
                fieldsValues.put("temRegistro", true);
                fieldsValues.put("TIPO", _rsDadosMovimentacaoInterna.getString(5));
                fieldsValues.put("DESCRICAO", _rsDadosMovimentacaoInterna.getString(6));
                fieldsValues.put("CODIGO", _rsDadosMovimentacaoInterna.getString(4));
                fieldsValues.put("UNIDADE_MEDIDA", _rsDadosMovimentacaoInterna.getString(7));
                fieldsValues.put("listaDeFilhos", getListaFilhosMovimentacoInterna(dmMovimentacaoInterna.getIdParametro(), _rsDadosMovimentacaoInterna.getString(3), _rsDadosMovimentacaoInterna.getString(4)));
            } else if (!temProximo && indexMovimentacaoInterna == parametroResultSet) {
                //Se não tem registro próximo coloca um principal sem registro para o relatório não ficar em branco
                temProximo = true;
                // Trace with semRegistro true and two rows: calls one and two return rows, call
                // three finds no row at index 0 and returns this placeholder, call four sees index
                // 1 and closes the connection. Only temRegistro is overwritten, so other keys keep
                // what the map last held.
                fieldsValues.put("temRegistro", false);
                indexMovimentacaoInterna++;
            } else if (_rsDadosMovimentacaoInterna.getStatement() != null) {
                //Se chegou no último registro fecha as conexões
                new ConnectionDelegator(_rsDadosMovimentacaoInterna.getStatement().getConnection()).close();
            }

            progresso++;
        } catch (ExcecaoBanco ex) {
            ex.printStackTrace();
            throw new JRException(ex);

        } catch (SQLException e) {
            e.printStackTrace();
            throw new JRException(e);

        } catch (ExcecaoAcaoProgressiva e) {
            e.printStackTrace();
        }

        return temProximo;
    }

    /**
     * Paging requests are ignored; every row comes from the single result set loaded in next().
     */
    public void habilitarPaginacao(boolean habilitar) {
        // Não implementado
    }

    @Override
    public void setPaginaDaProximaRequisicao(long paginaDaproximaRequisicao) {
        // Não implementado

    }

    /**
     * Logs the message with the class name, then rethrows as a JRException carrying the original
     * message and cause.
     */
    protected void tratarExcecaoBanco(Throwable t, String msg) throws JRException {
        System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
        t.printStackTrace();
        throw new JRException(t.getMessage(), t);
    }

    public List<FilhosMovimentacaoInterna> getListaFilhosMovimentacoInterna(String idAvo, String idPai, String codItem) throws ExcecaoBanco {

        if (listaDeFilhosMovimentacaoInterna == null)
            listaDeFilhosMovimentacaoInterna = new ArrayList<FilhosMovimentacaoInterna>();

        try {
            // One child query runs per main row; the result set is mapped to entities before its
            // connection is closed, because it must stay open while being read. A SQLException
            // becomes an ExcecaoBanco, which next() turns into a JRException.
            _rsFilhosMovimentacaoInterna = dmMovimentacaoInterna.getDaoRCPE().getListaDeFilhosMovimentacaoInterna(idAvo, idPai, codItem);
            listaDeFilhosMovimentacaoInterna = CustomResultSet.getListDomainEnt(new FilhosMovimentacaoInterna(), _rsFilhosMovimentacaoInterna);
            new ConnectionDelegator(_rsFilhosMovimentacaoInterna.getStatement().getConnection()).close();
        } catch (SQLException e) {
            throw new ExcecaoBanco(e);
        }

        return listaDeFilhosMovimentacaoInterna;
    }

}
