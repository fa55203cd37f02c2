/*
 * Feeds a JasperReports section with one row per item from a production-and-stock query, which the
 * first next() call opens. For each row, next() fills a fresh field map from the row's columns and
 * from per-item DAO lookups keyed by the item code, and attaches a child list for a subreport;
 * getFieldValue reads from that map. An index field records whether the query is open and whether
 * the placeholder row was already returned. Progress is reported on every call against a total
 * counted in the constructor, and the result set's connection is closed once rows run out.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades.ValorUnidadeProducaoEstoque;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * DataSource responsável por gerar os dados da seção "PRODUÇÃO E ESTOQUE" do
 * RCPE.<br>
 * 
 * semRegistro - modo de exibição da seção quando não há registros.<br>
 * - Se semRegistro for true, então é gerado um único registro com
 * "temRegistro" igual a false.<br>
 * - Se semRegistro for false, então nenhum registro é gerado e a seção fica
 * vazia.<br>
 * 
 */
@SuppressWarnings( "unchecked" )
public class DataSourceProducaoEstoque extends DataSourceRelatorioObservable {
    /**
     * Stays null until the first next() call, which opens it.
     */
    private ResultSet _rsDadosProducaoEstoque = null;
    private ResultSet _rsFilhosProducaoEstoque = null;
    private int quantidadeDadosProducaoEstoque = 0;
    /**
     * -1 before the main query runs, 0 while its rows are read, 1 after the placeholder row with
     * temRegistro false has been returned; the result set is advanced only at 0.
     */
    private int indexProducaoEstoque = -1;
    private List<ValorUnidadeProducaoEstoque> listaDeFilhosProducaoEstoque = null;
    private DMRCPE dmProducaoEstoque;
    /**
     * Number of next() calls so far, including the placeholder and final calls; used as the
     * current progress value.
     */
    private Integer progresso = 0;

    /*
     * Quando semRegistro for true é gerado um registro vazio se a seção não
     * possuir dados.
     */
    private boolean semRegistro;

    /**
     * Read by getFieldValue. It starts empty, and staying empty is how next() knows no real row
     * has been produced yet.
     */
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    public DataSourceProducaoEstoque( DMRCPE dmProducaoEstoque, boolean semRegistro ) throws ExcecaoBanco {
        this.dmProducaoEstoque = dmProducaoEstoque;
        this.semRegistro = semRegistro;
        // Adds the results of several DAO count queries for the same parameter id; the total only
        // scales the progress display and does not limit the rows next() returns.
        quantidadeDadosProducaoEstoque =
                dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK200(
                                dmProducaoEstoque.getIdParametro() ).intValue()
                        + dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK220( dmProducaoEstoque.getIdParametro() ).intValue()
                        + dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK220( dmProducaoEstoque.getIdParametro() ).intValue()
                        + dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK230( dmProducaoEstoque.getIdParametro() ).intValue()
                        + dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK235( dmProducaoEstoque.getIdParametro() ).intValue()
                        + dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK250( dmProducaoEstoque.getIdParametro() ).intValue()
                        + dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK255( dmProducaoEstoque.getIdParametro() ).intValue();
    }

    @Override
    public Object getFieldValue( JRField field ) throws JRException {
        // Returns null for any field not put into the current map, e.g. every field except
        // temRegistro on the placeholder row.
        return fieldsValues.get( field.getName() );
    }

    @SuppressWarnings( "deprecation" )
    @Override
    public boolean next() throws JRException {
        boolean temProximo = false;

        /*
         * Após a primeira consulta o índice vale 0; o registro vazio só é
         * gerado quando semRegistro for true e não houver dados.
         */
        int parametroResultSet = (this.semRegistro) ? 0 : -1;

        try {
            // When the progress callback returns true the run is cancelled: the exception is
            // caught below and next() returns false.
            if ( atualizaProgresso( progresso, new Integer( quantidadeDadosProducaoEstoque ),
                    "Estimados " ) ) {
                throw new ExcecaoAcaoProgressiva( "Operação cancelada" );
            }
            if ( _rsDadosProducaoEstoque == null ) {
                _rsDadosProducaoEstoque =
                        dmProducaoEstoque.getDaoRCPE().getTabelaViewDadosProducaoEstoqueSomasSeparadas(
                                        dmProducaoEstoque.getIdParametro() );
                indexProducaoEstoque++;
            }
            temProximo = ( indexProducaoEstoque == 0 ) ? _rsDadosProducaoEstoque.next() : false;
            if ( temProximo ) {
                // A new map per row keeps values from the previous item out of this one.
                fieldsValues = new HashMap<String, Object>();
                fieldsValues.put( "temRegistro", true );
                fieldsValues.put( "TIPO", _rsDadosProducaoEstoque.getString( 4 ) );
                fieldsValues.put( "DESCRICAO", _rsDadosProducaoEstoque.getString( 5 ) );
                // Column 3 is the item code, which is also the key for every DAO lookup and for
                // the child list below.
                fieldsValues.put( "CODIGO", _rsDadosProducaoEstoque.getString( 3 ) );
                fieldsValues.put( "UNIDADE_MEDIDA", _rsDadosProducaoEstoque.getString( 6 ) );
                fieldsValues.put( "PRODUCAO_ESTABELECIMENTO",
                        dmProducaoEstoque.getDaoRCPE().getProducaoEstabelecimento( dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );
                fieldsValues.put( "PRODUCAO_TERCEIROS",
                        dmProducaoEstoque.getDaoRCPE().getProducaoTerceiros( dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );
                fieldsValues.put( "MOVIMENTACAO_INTERNA_ADICAO",
                        dmProducaoEstoque.getDaoRCPE().getMovimentacaoInternaAdicao( dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );
                fieldsValues.put( "CONSUMO_ESTABELECIMENTO",
                        dmProducaoEstoque.getDaoRCPE().getConsumoEstabelecimento( dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );
                fieldsValues.put( "CONSUMO_TERCEIROS",
                        dmProducaoEstoque.getDaoRCPE().getConsumoTerceiros( dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );
                fieldsValues.put( "MOVIMENTACAO_INTERNA_DEDUCAO",
                        dmProducaoEstoque.getDaoRCPE().getMovimentacaoInternaDeducao( dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );
                fieldsValues.put( "ESTOQUE_FINAL_QUANTIDADE",
                        dmProducaoEstoque.getDaoRCPE().getEstoqueFinalIndEstZero( dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );
                fieldsValues.put( "ESTOQUE_FINAL_QUANTIDADE_1",
                        dmProducaoEstoque.getDaoRCPE().getEstoqueFinalIndEstUm( dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );
                fieldsValues.put( "ESTOQUE_FINAL_QUANTIDADE_2",
                        dmProducaoEstoque.getDaoRCPE().getEstoqueFinalIndEstDois( dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );

                /* Montando os dados do subrelatório */
                fieldsValues.put( "listaDeFilhos",
                        getListaFilhosProducaoEstoque( null, dmProducaoEstoque.getIdParametro(),
                                _rsDadosProducaoEstoque.getString( 3 ) ) );

            }
            else {
                // The map is empty only if no real row was returned earlier, so the placeholder
                // can appear only when the section has no data.
                if ( ( !temProximo ) && ( indexProducaoEstoque == parametroResultSet ) && fieldsValues.isEmpty() ) {
                    temProximo = true;
                    fieldsValues.put( "temRegistro", false );
                    indexProducaoEstoque++;
                }
                else {
                    // Reached when rows are exhausted or the placeholder was already returned;
                    // closes the connection behind the result set, if it has a statement.
                    if ( _rsDadosProducaoEstoque.getStatement() != null ) {
                        new ConnectionDelegator( _rsDadosProducaoEstoque.getStatement().getConnection() ).close();
                    }
                }
            }
            this.progresso++;
        }
        catch ( ExcecaoBanco e ) {
            e.printStackTrace();
            throw new JRException( e );
        }
        catch ( SQLException e ) {
            e.printStackTrace();
            throw new JRException( e );
        }
        catch ( ExcecaoAcaoProgressiva e ) {
            // Cancellation is only logged; temProximo is still false, so the report sees the end
            // of the data.
            e.printStackTrace();
        }
        return temProximo;
    }

    public void habilitarPaginacao( boolean habilitar ) {
    }

    @Override
    public void setPaginaDaProximaRequisicao( long pagina ) {
    }

    /**
     * Writes the message and class name to standard error, prints the trace and rethrows as a
     * JRException keeping the original message and cause.
     */
    protected void tratarExcecaoBanco( Throwable e, String msg ) throws JRException {
        System.err.println( "Erro - " + getClass().getName() + " : " + msg );
        e.printStackTrace();
        throw new JRException( e.getMessage(), e );
    }

    /**
     * Runs the child query for the given id and item code and maps each row into a
     * ValorUnidadeProducaoEstoque through CustomResultSet. The field is replaced on every call, so
     * the returned list holds only the current item's rows. SQL failures are rethrown as
     * ExcecaoBanco.
     */
    public List<ValorUnidadeProducaoEstoque> getListaFilhosProducaoEstoque( String nomeRegistro, String idRegistro,
            String codItem ) throws ExcecaoBanco {

        if ( listaDeFilhosProducaoEstoque == null ) {
            listaDeFilhosProducaoEstoque = new ArrayList<ValorUnidadeProducaoEstoque>();
        }

        try {
            _rsFilhosProducaoEstoque =
                    dmProducaoEstoque.getDaoRCPE().getListaDeFilhosProducaoEstoque( idRegistro, codItem );
            listaDeFilhosProducaoEstoque =
                    (List<ValorUnidadeProducaoEstoque>) CustomResultSet.getListDomainEnt( new ValorUnidadeProducaoEstoque(),
                            _rsFilhosProducaoEstoque );
            // The child rows are already mapped into the list, so their connection is closed
            // before returning.
            new ConnectionDelegator( _rsFilhosProducaoEstoque.getStatement().getConnection() ).close();
        }
        catch ( SQLException e ) {
            throw new ExcecaoBanco( e );
        }

        return listaDeFilhosProducaoEstoque;

    }
}
