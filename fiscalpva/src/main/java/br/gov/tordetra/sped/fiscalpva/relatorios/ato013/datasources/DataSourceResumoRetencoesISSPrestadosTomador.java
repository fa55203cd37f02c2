/*
 * Supplies a JasperReports report with the summary of ISS withheld on services rendered to takers,
 * one report row per cursor row. Each row holds amounts plus the participant's document, name,
 * municipality and state. The constructor counts rows with the same "1" type that is later passed
 * to the query. next() opens the cursor lazily and copies each row into fieldsValues for
 * getFieldValue. After the last row, it either returns one temRegistro false row or closes the
 * connection.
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
 * Busca as informacoes de: <br/>
 * Resumo das retenções do ISS de serviços prestados a tomadores. <br/>
 * 
 */
public class DataSourceResumoRetencoesISSPrestadosTomador extends DataSourceRelatorioObservable {

    /**
     * Null until the first next() call runs the query.
     */
    private ResultSet rsRetencoesISSPrestadosTomador = null;
    
    /**
     * Progress denominator from obtemQuantidadeRegistrosB440 with type "1".
     */
    private int quantidadeDadosRetencoesISSPrestadosTomador = 0;
    
    /**
     * Phase marker: -1 before the query, 0 while rows are read, 1 after the temRegistro false row.
     */
    private int indexRetencoesISSPrestadosTomador = -1;
    
    private DMISSAto013 dmRetencoesISSPrestadosTomador;

    private Integer progresso = 0;
    
    /**
     * When true, a final row flagged temRegistro false is added once the cursor is exhausted.
     */
    private boolean semRegistro;
    
    /**
     * Valores dos campos do registro corrente. As chaves sao os valores das tags "field name".
     */
    private HashMap<String,  Object> fieldsValues = new HashMap<>();
    
    /**
     * Construtor da classe.
     * 
     * @param dmRetencoesISSPrestadosTomador
     * @param semRegistro
     * @throws ExcecaoBanco
     */
    public DataSourceResumoRetencoesISSPrestadosTomador(DMISSAto013 dmRetencoesISSPrestadosTomador, boolean semRegistro) throws ExcecaoBanco {
        this.dmRetencoesISSPrestadosTomador = dmRetencoesISSPrestadosTomador;
        this.semRegistro = semRegistro;
        
        // O valor deve ser "1" para localizar as retencoes dos serviços prestados para o tomador
        this.quantidadeDadosRetencoesISSPrestadosTomador = dmRetencoesISSPrestadosTomador.getDaoISS().obtemQuantidadeRegistrosB440("1");
    }
    
    public Object getFieldValue(JRField field) throws JRException {
        return fieldsValues.get(field.getName());
    }

    public boolean next() throws JRException {
    	boolean temProximo = false;
    	// Only 0 can equal the index after the query runs, so -1 disables the temRegistro false
    	// row.
    	int parametroResultSet = (this.semRegistro) ? 0 : -1;
        try {
            // A true return is taken as cancellation and leaves next() as a JRException.
            if (atualizaProgresso(progresso , new Integer(quantidadeDadosRetencoesISSPrestadosTomador) , "Estimados ")) {
                throw new ExcecaoAcaoProgressiva("Operação cancelada");
            }
            if (rsRetencoesISSPrestadosTomador == null) {
                // Uses the same type "1" as the count in the constructor.
                rsRetencoesISSPrestadosTomador = dmRetencoesISSPrestadosTomador.getDaoISS().resumoRetencoesISSServicosPrestadosTomador("1");
                indexRetencoesISSPrestadosTomador++;
            }
            
            // Once the index passes 0 the cursor is no longer read, and this is false.
            temProximo = (indexRetencoesISSPrestadosTomador == 0) ? rsRetencoesISSPrestadosTomador.next() : false;
            if (temProximo) {
            	fieldsValues = new HashMap<String, Object>();
            	this.fieldsValues.put("temRegistro", Boolean.TRUE);
            	// Columns 1 to 7 are read by position and must follow the query's select order.
            	this.fieldsValues.put("VL_CONT_RT", rsRetencoesISSPrestadosTomador.getString(1));
            	this.fieldsValues.put("VL_BC_ISS_RT", rsRetencoesISSPrestadosTomador.getString(2));
            	this.fieldsValues.put("VL_ISS_RT", rsRetencoesISSPrestadosTomador.getString(3));
            	this.fieldsValues.put("CPF_CNPJ_0150", rsRetencoesISSPrestadosTomador.getString(4));
            	this.fieldsValues.put("NOME_0150", rsRetencoesISSPrestadosTomador.getString(5));
            	this.fieldsValues.put("COD_MUN_0150", rsRetencoesISSPrestadosTomador.getString(6));
            	this.fieldsValues.put("UF_0150", rsRetencoesISSPrestadosTomador.getString(7));
            	
            }
            else if (!temProximo && (this.indexRetencoesISSPrestadosTomador == parametroResultSet)) {
            	temProximo = true;
            	// The map is not renewed here, so the previous row's values stay visible beside
            	// temRegistro false.
            	this.fieldsValues.put("temRegistro", Boolean.FALSE);
            	this.indexRetencoesISSPrestadosTomador++;
            }
            else {
            	if (rsRetencoesISSPrestadosTomador.getStatement() != null) {
            		// Ends reading by closing the connection behind the cursor's statement, when
            		// there is one.
            		new ConnectionDelegator(rsRetencoesISSPrestadosTomador.getStatement().getConnection()).close();
            	}
            }
            // Counts every call that completed without an exception, the closing call included.
            progresso++;
        }
        catch (ExcecaoBanco | SQLException | ExcecaoAcaoProgressiva e) {
            e.printStackTrace();
            throw new JRException(e);
        }
        return temProximo;
    }
    
    /**
     * Paging is ignored, and the whole result comes from a single cursor.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * Logs to standard error, then always throws a JRException carrying e and its message.
     */
    protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
        System.err.println("Erro - " + getClass().getName() + " : " + msg);
        e.printStackTrace();
        throw new JRException(e.getMessage(), e);
    }
    
}
