/*
 * Feeds a JasperReports report with the rows of the ISS-to-collect computation query, reading each
 * row's fourteen columns as strings into a field map that getFieldValue serves by field name. The
 * constructor only fetches the row count used for progress. next() runs the query on its first
 * call and then advances the cursor. Once rows run out, it may emit one row flagged temRegistro
 * false before it closes the connection. next() and getFieldValue share fieldsValues, so field
 * values belong to the most recent next() call.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * DataSource para o relatório de Apuração do ISS a recolher.
 * 
 */
public class DataSourceDApuracaoISSRecolher extends DataSourceRelatorioObservable {

    /**
     * Opened lazily by the first next() call, not by the constructor.
     */
    private ResultSet rsApuracaoISSRecolher = null;
    
    /**
     * Row total from obtemQuantidadeRegistrosB470, used only as the progress denominator.
     */
    private int quantidadeDadosApuracaoISSRecolher = 0;
    
    /**
     * Phase marker: -1 before the query runs, 0 while rows are read, 1 after the row flagged
     * temRegistro false has been returned.
     */
    private int indexApuracoesISS = -1;
    
    private DMISSAto013 dmApuracoesISS;
    
    private Integer progresso = 0;
    
    /**
     * When true, next() returns one extra row with temRegistro false after the cursor runs out,
     * even when real rows came before it.
     */
    private boolean semRegistro;
    
    /**
     * Replaced with a new map for each real row; before the first next() it is empty, so every
     * field reads as null.
     */
    private HashMap<String, Object> fieldsValues = new HashMap<>();
    
    /**
     * Construtor da classe.
     * 
     * @param dmConsumoEspecificoPadrao
     * @param semRegistro
     * @throws ExcecaoBanco
     */
    public  DataSourceDApuracaoISSRecolher (DMISSAto013 dmConsumoEspecificoPadrao, boolean semRegistro) throws ExcecaoBanco{
        dmApuracoesISS = dmConsumoEspecificoPadrao;
        this.semRegistro = semRegistro;
        this.quantidadeDadosApuracaoISSRecolher = dmConsumoEspecificoPadrao.getDaoISS().obtemQuantidadeRegistrosB470();
    }
    
    public Object getFieldValue(JRField field) throws JRException {
        return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {
    	boolean temProximo = false;
    	// Index value that allows the temRegistro false row: 0 matches the index after the query
    	// has run, while -1 never matches there, so that row is skipped.
    	int parametroResultSet = (this.semRegistro) ? 0 : -1;
        
        try {
            // A true result is treated as a cancellation and ends the report with a JRException
            // through the catch below.
            if (atualizaProgresso(progresso , quantidadeDadosApuracaoISSRecolher , "Estimados ")) {
                throw new ExcecaoAcaoProgressiva("Operação cancelada");
            }
            if (rsApuracaoISSRecolher == null) {
    	            rsApuracaoISSRecolher = dmApuracoesISS.getDaoISS().apuracaoISSRecolher(dmApuracoesISS.getIdParametro());
                    // Moves the index from -1 to 0, the only phase in which the cursor is
                    // advanced.
                    this.indexApuracoesISS++;
            }
            
            // Worked case, semRegistro true and an empty result: call one gets false here, takes
            // the else-if and returns true with temRegistro false and index 1; call two leaves
            // this false, fails the else-if, closes the connection and returns false.
            temProximo = (this.indexApuracoesISS == 0) ? rsApuracaoISSRecolher.next() : temProximo;
            if (temProximo) {
            	fieldsValues = new HashMap<String, Object>();
            	this.fieldsValues.put("temRegistro", Boolean.TRUE);
            	// Columns are read by position, so the select order of apuracaoISSRecolher must
            	// match columns 1 to 14.
            	this.fieldsValues.put("VL_CONT", rsApuracaoISSRecolher.getString(1));
            	this.fieldsValues.put("VL_MAT_TERC", rsApuracaoISSRecolher.getString(2));
            	this.fieldsValues.put("VL_MAT_PROP", rsApuracaoISSRecolher.getString(3));
            	this.fieldsValues.put("VL_SUB", rsApuracaoISSRecolher.getString(4));
            	this.fieldsValues.put("VL_ISNT", rsApuracaoISSRecolher.getString(5));
            	this.fieldsValues.put("VL_DED_BC", rsApuracaoISSRecolher.getString(6));
            	this.fieldsValues.put("VL_BC_ISS", rsApuracaoISSRecolher.getString(7));
            	this.fieldsValues.put("VL_BC_ISS_RT", rsApuracaoISSRecolher.getString(8));
            	this.fieldsValues.put("VL_ISS", rsApuracaoISSRecolher.getString(9));
            	this.fieldsValues.put("VL_ISS_RT", rsApuracaoISSRecolher.getString(10));
            	this.fieldsValues.put("VL_DED", rsApuracaoISSRecolher.getString(11));
            	this.fieldsValues.put("VL_ISS_REC", rsApuracaoISSRecolher.getString(12));
            	this.fieldsValues.put("VL_ISS_ST", rsApuracaoISSRecolher.getString(13));
            	this.fieldsValues.put("VL_ISS_REC_UNI", rsApuracaoISSRecolher.getString(14));
            }
            else if (this.indexApuracoesISS == parametroResultSet) {
            	temProximo = true;
            	// Writes into the current map, so after real rows this row still carries the last
            	// row's values with only temRegistro changed.
            	this.fieldsValues.put("temRegistro", Boolean.FALSE);
            	this.indexApuracoesISS++;
            }
            else {
            	if (rsApuracaoISSRecolher.getStatement() != null) {
            		// Reached when reading is over; closes the connection behind the result set's
            		// statement.
            		new ConnectionDelegator(rsApuracaoISSRecolher.getStatement().getConnection()).close();
            	}
            }
            // Counts calls to next() that finish without an exception, including the placeholder
            // call and the final closing call.
            progresso++;
        }
        catch (ExcecaoBanco | SQLException | ExcecaoAcaoProgressiva e) {
            e.printStackTrace();
            // Cancellation and database errors alike reach JasperReports as a JRException.
            throw new JRException(e);
        }
        return temProximo;
    }

    /**
     * Logs the message to standard error and always rethrows e wrapped in a JRException that keeps
     * its message.
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
        System.err.println("Erro - " + getClass().getName() + " : " + msg);
        e.printStackTrace();
        throw new JRException(e.getMessage(), e);
    }

    public void habilitarPaginacao(boolean habilitar) {
        // Paging is not supported by this data source, and callers get
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        throw new UnsupportedOperationException();
    }
}
