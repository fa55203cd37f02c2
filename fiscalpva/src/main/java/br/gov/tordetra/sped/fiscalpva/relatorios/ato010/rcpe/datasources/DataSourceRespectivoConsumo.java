/*
 * Feeds the consumption section of the report with one row per item from a consumption query
 * opened on the first next() call. Each row's fields come from its columns and two DAO production
 * lookups, and a child list for a subreport is built from the row's identifiers; getFieldValue
 * reads the current map. An index and the semRegistro flag decide whether a single placeholder row
 * with temRegistro false is returned for an empty query. The main connection is closed when rows
 * run out.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades.FilhosRespectivoConsumo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * DataSource responsável por gerar os dados da seção "RESPECTIVO CONSUMO" do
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
public class DataSourceRespectivoConsumo extends DataSourceRelatorioObservable {
    private ResultSet _rsDadosRespectivoConsumo = null;
    private ResultSet _rsFilhosRespectivoConsumoK235 = null;
    private int quantidadeDadosRespectivoConsumo = 0;
    /**
     * -1 before the query runs, 0 while its rows are read, 1 after the placeholder row.
     */
    private int indexRespectivoConsumo = -1;
    private List<FilhosRespectivoConsumo> listaDeFilhosRespectivoConsumok235 = null;
    private DMRCPE dmRespectivoConsumo;
    private Integer progresso = 0;

    /*
     * Quando semRegistro for true é gerado um registro vazio se a seção não
     * possuir dados.
     */
    private boolean semRegistro;

    public DataSourceRespectivoConsumo( DMRCPE dmRespectivoConsumo, boolean semRegistro ) throws ExcecaoBanco {
        this.dmRespectivoConsumo = dmRespectivoConsumo;
        this.semRegistro = semRegistro;
        // Progress total from two count queries for the parameter id; it only scales the progress
        // display.
        quantidadeDadosRespectivoConsumo =
                dmRespectivoConsumo.getDaoRCPE().selecionarQuantidadeTabelaK230(
                        dmRespectivoConsumo.getIdParametro() ).intValue()
                        + dmRespectivoConsumo.getDaoRCPE().selecionarQuantidadeTabelaK250(
                                dmRespectivoConsumo.getIdParametro() ).intValue();
    }

    /**
     * Field values for the current row; starts empty and is replaced for each row.
     */
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

    @Override
    public Object getFieldValue( JRField field ) throws JRException {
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
            // A true result from the progress callback cancels the run: the exception is caught
            // below and next() returns false.
            if ( atualizaProgresso( progresso, new Integer( quantidadeDadosRespectivoConsumo ),
                    "Buscando registros " ) ) {
                throw new ExcecaoAcaoProgressiva( "Operação cancelada" );
            }
            if ( _rsDadosRespectivoConsumo == null ) {
                _rsDadosRespectivoConsumo =
                        dmRespectivoConsumo.getDaoRCPE().getTabelaViewDadosRespectivoConsumo(
                                dmRespectivoConsumo.getIdParametro() );
                indexRespectivoConsumo++;
            }
            temProximo = ( indexRespectivoConsumo == 0 ) ? _rsDadosRespectivoConsumo.next() : false;
            if ( temProximo ) {
                // Cleared for each row so getListaFilhosRespectivoConsumo starts a fresh list for
                // this item.
                listaDeFilhosRespectivoConsumok235 = null;
                fieldsValues = new HashMap<String, Object>();
                fieldsValues.put( "temRegistro", true );
                fieldsValues.put( "TIPO", _rsDadosRespectivoConsumo.getString( 5 ) );
                fieldsValues.put( "DESCRICAO", _rsDadosRespectivoConsumo.getString( 6 ) );
                // Column 4 is the item code. Column 3 is an id that the production lookups receive
                // in place of the report parameter id.
                fieldsValues.put( "CODIGO", _rsDadosRespectivoConsumo.getString( 4 ) );
                fieldsValues.put( "UNIDADE_MEDIDA", _rsDadosRespectivoConsumo.getString( 7 ) );
                fieldsValues.put(
                        "PRODUCAO_ESTABELECIMENTO",
                        dmRespectivoConsumo.getDaoRCPE().getProducaoEstabelecimento(
                                _rsDadosRespectivoConsumo.getString( 3 ), _rsDadosRespectivoConsumo.getString( 4 ) ) );
                fieldsValues.put(
                        "PRODUCAO_TERCEIROS",
                        dmRespectivoConsumo.getDaoRCPE().getProducaoTerceiros(
                                _rsDadosRespectivoConsumo.getString( 3 ), _rsDadosRespectivoConsumo.getString( 4 ) ) );
                /* Montando os dados do subrelatório */
                fieldsValues.put(
                        "listaDeFilhos",
                        getListaFilhosRespectivoConsumo( _rsDadosRespectivoConsumo.getString( 1 ),
                                _rsDadosRespectivoConsumo.getString( 2 ), dmRespectivoConsumo.getIdParametro(),
                                _rsDadosRespectivoConsumo.getString( 4 ) ) );
            }
            else {
                // Requires progresso to be 0, so the placeholder can appear only on the very first
                // call. With semRegistro true and an empty query, call one returns temRegistro
                // false and sets the index to 1; call two closes the connection and returns false.
                if ( ( !temProximo ) && ( indexRespectivoConsumo == parametroResultSet ) && ( progresso == 0 ) ) {
                    temProximo = true;
                    fieldsValues.put( "temRegistro", false );
                    indexRespectivoConsumo++;
                }
                else {
                    // Rows are exhausted or the placeholder was already returned; closes the
                    // connection behind the main result set when it has a statement.
                    if ( _rsDadosRespectivoConsumo.getStatement() != null ) {
                        new ConnectionDelegator( _rsDadosRespectivoConsumo.getStatement().getConnection() ).close();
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
            // Cancellation is only logged, so next() reports no further rows.
            e.printStackTrace();
        }
        return temProximo;
    }

    public void habilitarPaginacao( boolean habilitar ) {
    }

    @Override
    public void setPaginaDaProximaRequisicao( long pagina ) {
    }

    protected void tratarExcecaoBanco( Throwable e, String msg ) throws JRException {
        System.err.println( "Erro - " + getClass().getName() + " : " + msg );
        e.printStackTrace();
        throw new JRException( e.getMessage(), e );
    }

    /**
     * Runs the child query with the parent id, the id passed as idK100 and the item code, maps
     * every row into FilhosRespectivoConsumo through CustomResultSet and returns that list. SQL
     * errors are rethrown as ExcecaoBanco.
     */
    public List<FilhosRespectivoConsumo> getListaFilhosRespectivoConsumo( String nomeRegistro, String idPai,
            String idK100, String codItem ) throws ExcecaoBanco {

        if ( listaDeFilhosRespectivoConsumok235 == null ) {
            listaDeFilhosRespectivoConsumok235 = new ArrayList<FilhosRespectivoConsumo>();
        }

        try {
            _rsFilhosRespectivoConsumoK235 =
                    dmRespectivoConsumo.getDaoRCPE().getListaDeFilhosRespectivoConsumoParaK235( idPai, idK100, codItem );
            listaDeFilhosRespectivoConsumok235 =
                    (List<FilhosRespectivoConsumo>) CustomResultSet.getListDomainEnt( new FilhosRespectivoConsumo(),
                            _rsFilhosRespectivoConsumoK235 );
            // Closes the child connection only when the result set is still open and positioned
            // past its last row, that is, after mapping has read it to the end.
            if ( !_rsFilhosRespectivoConsumoK235.isClosed() && _rsFilhosRespectivoConsumoK235.isAfterLast() ) {
                new ConnectionDelegator( _rsFilhosRespectivoConsumoK235.getStatement().getConnection() ).close();
            }
        }
        catch ( SQLException e ) {
            throw new ExcecaoBanco( e );
        }
        return listaDeFilhosRespectivoConsumok235;
    }
}
