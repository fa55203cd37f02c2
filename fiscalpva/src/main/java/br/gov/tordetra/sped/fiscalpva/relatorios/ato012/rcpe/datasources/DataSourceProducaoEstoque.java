/*
 * Feeds a JasperReports report one row per production and stock item, loading the main result set
 * on the first call to next() and then, for each row, asking the DAO for nine quantities and a
 * child list keyed by the item code. The cursor, an index and the current field map that
 * getFieldValue reads are carried between calls, so fields are meaningful only after next()
 * returned true. Progress is reported against a count summed in the constructor, and a cancel
 * request ends the rows. The connection behind the main result set is closed once the rows run
 * out, and each child query closes its own connection.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades.ValorUnidadeProducaoEstoque;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.datamodule.DMRCPE_Ato12;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceProducaoEstoque extends DataSourceRelatorioObservable {

    private ResultSet _rsDadosProducaoEstoque = null;
    private ResultSet _rsFilhosProducaoEstoque = null;
    private int quantidadeDadosProducaoEstoque = 0;
    /**
     * -1 before loading, 0 while rows are being read, 1 after the placeholder row; the cursor is
     * advanced only at 0.
     */
    private int indexProducaoEstoque = -1;
    // lista de filhos da tabela de produção ou estoque do periodo
    private List<ValorUnidadeProducaoEstoque> listaDeFilhosProducaoEstoque = null;
    private DMRCPE_Ato12 dmProducaoEstoque;
    private Integer progresso = 0;
    private boolean semRegistro;
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    public DataSourceProducaoEstoque(DMRCPE_Ato12 dm, boolean semRegistro) throws ExcecaoBanco {

        this.dmProducaoEstoque = dm;
        this.semRegistro = semRegistro;

        // Used only as the total handed to atualizaProgresso, while the rows themselves come from
        // a separate view query in next(), so the bar is an estimate.
        quantidadeDadosProducaoEstoque = 
        dm.getDaoRCPE().selecionarQuantidadeTabelaK200(dm.getIdParametro()) +
        dm.getDaoRCPE().selecionarQuantidadeTabelaK220(dm.getIdParametro()) +
        dm.getDaoRCPE().selecionarQuantidadeTabelaK220(dm.getIdParametro()) +
        dm.getDaoRCPE().selecionarQuantidadeTabelaK230(dm.getIdParametro()) +
        dm.getDaoRCPE().selecionarQuantidadeTabelaK235(dm.getIdParametro()) +
        dm.getDaoRCPE().selecionarQuantidadeTabelaK250(dm.getIdParametro()) +
        dm.getDaoRCPE().selecionarQuantidadeTabelaK255(dm.getIdParametro());

    }

    public Object getFieldValue(JRField field) throws JRException {
        return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {
        boolean temProximo = false;
        // With semRegistro true this is 0, matching the index after loading, so one placeholder
        // row follows the real rows; with false it is -1, a value the index never holds after the
        // first call, so no placeholder is produced.
        int parametroResultSet = semRegistro ? 0 : -1;
        

        try {
            //Atualiza progresso e verifca cancelamento
            if (atualizaProgresso(progresso, new Integer(quantidadeDadosProducaoEstoque), "Estimados "))
                throw new ExcecaoAcaoProgressiva("Operação cancelada");

            // Pega os dados principais
            if (_rsDadosProducaoEstoque == null) {
                _rsDadosProducaoEstoque = dmProducaoEstoque.getDaoRCPE().getTabelaViewDadosProducaoEstoqueSomasSeparadas(dmProducaoEstoque.getIdParametro());
                indexProducaoEstoque++;
            }
            
            // Once the index leaves 0 the cursor is never touched again, so later calls go
            // straight to the placeholder or closing branches.
            temProximo = indexProducaoEstoque == 0 ? _rsDadosProducaoEstoque.next() : false;

            if (temProximo) {
                // A new map per row keeps fields of the previous item out of this one. Column 3 is
                // the item code: it fills CODIGO and keys every lookup below, and each lookup is a
                // separate DAO call per row together with the parameter id.
                fieldsValues = new HashMap<String, Object>();
                fieldsValues.put("temRegistro", true);
                fieldsValues.put("TIPO", _rsDadosProducaoEstoque.getString(4));
                fieldsValues.put("DESCRICAO", _rsDadosProducaoEstoque.getString(5));
                fieldsValues.put("CODIGO", _rsDadosProducaoEstoque.getString(3));
                fieldsValues.put("UNIDADE_MEDIDA", _rsDadosProducaoEstoque.getString(6));
                fieldsValues.put("PRODUCAO_ESTABELECIMENTO", 	dmProducaoEstoque.getDaoRCPE().getProducaoEstabelecimento(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
                fieldsValues.put("PRODUCAO_TERCEIROS", 			dmProducaoEstoque.getDaoRCPE().getProducaoTerceiros(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
                fieldsValues.put("MOVIMENTACAO_INTERNA_ADICAO", dmProducaoEstoque.getDaoRCPE().getMovimentacaoInternaAdicao(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
                fieldsValues.put("CONSUMO_ESTABELECIMENTO", 	dmProducaoEstoque.getDaoRCPE().getConsumoEstabelecimento(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
                fieldsValues.put("CONSUMO_TERCEIROS", 			dmProducaoEstoque.getDaoRCPE().getConsumoTerceiros(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
                fieldsValues.put("MOVIMENTACAO_INTERNA_DEDUCAO", dmProducaoEstoque.getDaoRCPE().getMovimentacaoInternaDeducao(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
                fieldsValues.put("ESTOQUE_FINAL_QUANTIDADE", 	dmProducaoEstoque.getDaoRCPE().getEstoqueFinalIndEstZero(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
                fieldsValues.put("ESTOQUE_FINAL_QUANTIDADE_1", 	dmProducaoEstoque.getDaoRCPE().getEstoqueFinalIndEstUm(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
                fieldsValues.put("ESTOQUE_FINAL_QUANTIDADE_2", 	dmProducaoEstoque.getDaoRCPE().getEstoqueFinalIndEstDois(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
                // The first argument is null and the parameter id goes in as idPai, so children
                // are selected by parameter id and item code.
                fieldsValues.put("listaDeFilhos", getListaFilhosProducaoEstoque(null, dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
            } else if (!temProximo && indexProducaoEstoque == parametroResultSet) {
                //Se não tem registro próximo coloca um principal sem registro para o relatório não ficar em branco
                temProximo = true;
                // Trace with semRegistro true and three rows: calls one to three return rows, call
                // four finds no row at index 0 and returns this placeholder, call five sees index
                // 1 and closes the connection. Only temRegistro is overwritten, so the other keys
                // keep the last row's values.
                fieldsValues.put("temRegistro", false);
                indexProducaoEstoque++;
            } else if (_rsDadosProducaoEstoque.getStatement() != null) {
                //Se chegou no último registro fecha as conexões
                new ConnectionDelegator(_rsDadosProducaoEstoque.getStatement().getConnection()).close();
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

    public List<ValorUnidadeProducaoEstoque> getListaFilhosProducaoEstoque(String tabelaRegistroCodigoEventoBanco, String idPai, String codItem) throws ExcecaoBanco {

        if (listaDeFilhosProducaoEstoque == null)
            listaDeFilhosProducaoEstoque = new ArrayList<ValorUnidadeProducaoEstoque>();
        
        try {
            // The first parameter is not passed to the query. The result set is mapped to entities
            // before its connection is closed, since it must stay open while read; a SQLException
            // becomes an ExcecaoBanco, which next() then turns into a JRException.
            _rsFilhosProducaoEstoque = dmProducaoEstoque.getDaoRCPE().getListaDeFilhosProducaoEstoque(idPai, codItem);
            listaDeFilhosProducaoEstoque = CustomResultSet.getListDomainEnt(new ValorUnidadeProducaoEstoque(), _rsFilhosProducaoEstoque);
            new ConnectionDelegator(_rsFilhosProducaoEstoque.getStatement().getConnection()).close();
        } catch (SQLException e) {
            throw new ExcecaoBanco(e);
        }

        return listaDeFilhosProducaoEstoque;
    }

}
